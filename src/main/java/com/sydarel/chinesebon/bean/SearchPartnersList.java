/*
 * Maps the "partnersList" array into SearchPartner objects, with the same field, key and accessors
 * as SearchPartnerList.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchPartnersList {
    @SerializedName("partnersList")
    private List<SearchPartner> partnersList;

    public List<SearchPartner> getPartnersList() {
        return this.partnersList;
    }

    public void setPartnersList(List<SearchPartner> partnersList) {
        this.partnersList = partnersList;
    }
}
