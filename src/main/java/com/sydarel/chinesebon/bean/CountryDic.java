package com.sydarel.chinesebon.bean;

/**
 * A country as the teacher details give it, with its Chinese and English names.
 */
public class CountryDic {

    private String nameZh;
    private String nameEn;

    public String getNameZh() {
        return nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }
}
