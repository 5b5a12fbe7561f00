package com.sydarel.chinesebon.bean;

/**
 * One banner of the home carousel. picUrl is a path relative to the media or storage
 * base URL, or a full http URL; linkUrl is the page the banner opens.
 */
public class Carousel {

    private String picUrl;
    private String linkUrl;
    private String title;
    private String titleEn;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }
}
