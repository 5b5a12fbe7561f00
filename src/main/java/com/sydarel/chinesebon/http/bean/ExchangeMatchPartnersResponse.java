package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ExchangeMatchPartner;

/**
 * Reply of the partner matching request on the mobile host:
 * {code, message, data: [ExchangeMatchPartner]}.
 */
public class ExchangeMatchPartnersResponse extends BaseListResponse<ExchangeMatchPartner> {
}
