package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.Country;

/**
 * Reply of the country list on the mobile host: {code, message, data: [Country]}.
 */
public class CountryResponse extends BaseListResponse<Country> {
}
