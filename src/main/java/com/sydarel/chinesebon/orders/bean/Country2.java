package com.sydarel.chinesebon.orders.bean;

/**
 * A country on the payment screen. code picks its payment ways; id 39 is the country
 * without PayPal. imageUrl is a full URL of its flag.
 */
public class Country2 {

    private int id;
    private String code;
    private String chineseName;
    private String englishName;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
