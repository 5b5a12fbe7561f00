package com.sydarel.chinesebon.bean;

/**
 * A forum section: its id (a String on the forum host) and its Chinese and English names.
 */
public class ForumTitle {

    private String id;
    private String nameCn;
    private String nameEn;

    public String getId() {
        return id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }
}
