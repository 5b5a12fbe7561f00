package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ExchangeLanguage;

/**
 * Reply of the exchange language list on the mobile host:
 * {code, message, data: [ExchangeLanguage]}.
 */
public class ExchangeLanguageResponse extends BaseListResponse<ExchangeLanguage> {
}
