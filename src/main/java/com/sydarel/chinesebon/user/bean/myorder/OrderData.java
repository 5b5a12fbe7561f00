package com.sydarel.chinesebon.user.bean.myorder;

import java.util.List;

/**
 * The data part of the my-orders reply.
 */
public class OrderData {

    private List<OrderDetailBean> orderList;

    public List<OrderDetailBean> getOrderList() {
        return orderList;
    }
}
