/*
 * Binds BaseListResponse to PaymentWay, so a payment list response parses into concrete elements.
 */
package com.sydarel.chinesebon.orders.bean;

import com.sydarel.chinesebon.http.bean.BaseListResponse;

public class PaymentWayListResponse extends BaseListResponse<PaymentWay>{
}
