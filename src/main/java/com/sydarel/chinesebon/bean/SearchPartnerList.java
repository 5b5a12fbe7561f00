/*
 * Maps the "partnersList" array into SearchPartner objects; SearchPartnersList has the same shape,
 * so either class reads the same JSON.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPartnerList {
    @SerializedName("partnersList")
    private List<SearchPartner> partnersList;

    public List<SearchPartner> getPartnersList() {
        return this.partnersList;
    }

    public void setPartnersList(List<SearchPartner> partnersList) {
        this.partnersList = partnersList;
    }
}
