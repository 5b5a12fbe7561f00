package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.TimeZone;

/**
 * Reply of the time zone list on the mobile host: {code, message, data: [TimeZone]}.
 */
public class TimeZoneResponse extends BaseListResponse<TimeZone> {
}
