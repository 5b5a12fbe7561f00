/*
 * Holds one string that Gson reads from the "resServer" JSON key; it is null if the response lacks
 * that key.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SystemResource {

    @SerializedName(value = "resServer")
    private String resServer;

    public String getResServer() {
        return resServer;
    }

    public void setResServer(String resServer) {
        this.resServer = resServer;
    }
}
