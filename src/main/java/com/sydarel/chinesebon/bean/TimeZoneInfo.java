/*
 * Holds time zone data as TeacherInfo receives it under "timeZone", bound by Gson through explicit
 * keys. It carries TimeZone's zone fields without localeKey, but uses primitive ints, so zoneId
 * and zoneValue read 0 when absent and can never be null.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class TimeZoneInfo {

    @SerializedName(value = "zoneEnName")
    private String zoneEnName;

    @SerializedName(value = "zoneId")
    private int zoneId;

    @SerializedName(value = "zoneName")
    private String zoneName;

    @SerializedName(value = "zoneValue")
    private int zoneValue;

    public String getZoneEnName() {
        return zoneEnName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getZoneValue() {
        return zoneValue;
    }

    public void setZoneEnName(String zoneEnName) {
        this.zoneEnName = zoneEnName;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneValue(int zoneValue) {
        this.zoneValue = zoneValue;
    }
}
