/*
 * Serializable holder for one product's class number, id, name and service id, all kept as
 * strings. Being Serializable lets a whole instance be put into an Intent extra or a Bundle and
 * read back on the other side.
 */
package com.sydarel.chinesebon.courses.info;

import java.io.Serializable;

//商品信息
public class ProductBean implements Serializable{
    private String classNum;
    private String productId;
    private String productName;
    private String serviceId;

    public String getClassNum() {
        return classNum;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
