/*
 * Holds version details with no Gson annotations, so any JSON binding depends on keys that match
 * the field names exactly. versionCode and forceVersionCode are separate ints, and nothing in this
 * class compares them with each other or with any installed version.
 */
package com.sydarel.chinesebon.bean;

public class VersionInfo {

    private String desc;
    private String fileName;
    /**
     * A primitive int that defaults to 0 when unset, like versionCode, so callers cannot tell a
     * missing value from a real 0.
     */
    private int forceVersionCode;
    private String title;
    private String url;

    private int versionCode;

    private String versionName;

    public String getDesc() {
        return desc;
    }

    public String getFileName() {
        return fileName;
    }

    public int getForceVersionCode() {
        return forceVersionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForceVersionCode(int forceVersionCode) {
        this.forceVersionCode = forceVersionCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
