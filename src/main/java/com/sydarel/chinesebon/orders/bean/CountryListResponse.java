/*
 * Binds BaseListResponse to Country2, so a country list response parses into concrete elements.
 */
package com.sydarel.chinesebon.orders.bean;

import com.sydarel.chinesebon.http.bean.BaseListResponse;

public class CountryListResponse extends BaseListResponse<Country2> {
}
