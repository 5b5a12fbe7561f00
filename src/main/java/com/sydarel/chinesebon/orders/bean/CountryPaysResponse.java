package com.sydarel.chinesebon.orders.bean;

import com.sydarel.chinesebon.http.bean.BaseListResponse;

/**
 * Reply of the payment countries request: {code, message, data: [Country2]}.
 */
public class CountryPaysResponse extends BaseListResponse<Country2> {
}
