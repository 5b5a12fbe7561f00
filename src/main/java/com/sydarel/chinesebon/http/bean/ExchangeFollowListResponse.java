package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ExchangeFollowListItem;

/**
 * Reply of the exchange follow list on the mobile host:
 * {code, message, data: [ExchangeFollowListItem]}.
 */
public class ExchangeFollowListResponse extends BaseListResponse<ExchangeFollowListItem> {
}
