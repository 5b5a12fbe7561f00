package com.sydarel.chinesebon.orders.bean;

import com.sydarel.chinesebon.http.bean.BaseListResponse;

/**
 * Reply of the payment ways request: {code, message, data: [PaymentWay]}.
 */
public class PayListResponse extends BaseListResponse<PaymentWay> {
}
