package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ExchangeLanguage;

/**
 * Reply of the language list (nothing calls it yet) on the mobile host:
 * {code, message, data: [ExchangeLanguage]}.
 */
public class LanguageResponse extends BaseListResponse<ExchangeLanguage> {
}
