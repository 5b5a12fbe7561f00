package com.sydarel.chinesebon.bean;

import java.util.List;

/**
 * Payload of the coupon list request.
 */
public class CouponList {

    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }
}
