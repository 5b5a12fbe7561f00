/*
 * Serializable holder that groups one order's record, its product and its list of execute-order
 * entries; it only stores and returns the references it is given.
 */
package com.sydarel.chinesebon.user.bean;

import com.sydarel.chinesebon.courses.info.ProductBean;

import java.io.Serializable;
import java.util.List;

public class BaseOrderBean implements Serializable{

    private OrderBean orderInfo;

    private ProductBean productInfo;

    /**
     * The setter stores the given list reference directly, and the field stays null until set.
     */
    private List<ExeOrderBean> orderExecuteList;

    public OrderBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ProductBean getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductBean productInfo) {
        this.productInfo = productInfo;
    }

    public List<ExeOrderBean> getOrderExecuteList() {
        return orderExecuteList;
    }

    public void setOrderExecuteList(List<ExeOrderBean> orderExecuteList) {
        this.orderExecuteList = orderExecuteList;
    }

}
