package com.sydarel.chinesebon.bean;

/**
 * A language that an exchange partner speaks or learns. icon is a full image URL.
 */
public class ExchangeLanguage {

    private int languageId;
    private String name;
    private String icon;

    public int getLanguageId() {
        return languageId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
