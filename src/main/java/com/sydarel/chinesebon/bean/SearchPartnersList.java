package com.sydarel.chinesebon.bean;

import com.google.gson.a.c;

import java.util.List;

/**
 * Has the same shape as SearchPartnerList but is a separate type, so one cannot be assigned to the
 * other.
 */
public class SearchPartnersList {
    @c(a = "partnersList")
    private List<SearchPartner> partnersList;

    public List<SearchPartner> getPartnersList() {
        return this.partnersList;
    }

    public void setPartnersList(List<SearchPartner> partnersList) {
        this.partnersList = partnersList;
    }
}
