/*
 * Plain holder for a time zone entry with no Gson annotations, so any JSON binding relies on keys
 * that match the field names. User keeps one as its zoneDic.
 */
package com.sydarel.chinesebon.bean;

public class TimeZone {
    
    private String localeKey;

    private String zoneEnName;

    /**
     * Starts at 0 rather than null, so a fresh object or a parse missing "zoneId" reports 0; only
     * setZoneId(null) makes the getter return null.
     */
    private Integer zoneId = 0;

    private String zoneName;

    /**
     * Same 0 default as zoneId, and likewise null only after setZoneValue(null).
     */
    private Integer zoneValue = 0;

    public String getLocaleKey() {
        return localeKey;
    }

    public String getZoneEnName() {
        return zoneEnName;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public Integer getZoneValue() {
        return zoneValue;
    }

    public void setLocaleKey(String localeKey) {
        this.localeKey = localeKey;
    }

    public void setZoneEnName(String zoneEnName) {
        this.zoneEnName = zoneEnName;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneValue(Integer zoneValue) {
        this.zoneValue = zoneValue;
    }
}
