/*
 * Holds one payment method as parsed by Gson, which maps the JSON keys payMethodName, payId and
 * pm_id onto these fields.
 */
package com.sydarel.chinesebon.orders.bean;

import com.google.gson.annotations.SerializedName;

public class PaymentWay {
    @SerializedName("payMethodName")
    private String payMethodName;
    /**
     * payId has only a getter, so parsing is what sets it.
     */
    @SerializedName("payId")
    private int payId;
    
    /**
     * pmId is kept as a string, which the adapter compares with "-1".
     */
    @SerializedName("pm_id")
    private String pmId;

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public int getPayId() {
        return payId;
    }

	public void setPmId(String pmId) {
		this.pmId = pmId;
	}

	public String getPmId() {
		return pmId;
	}

}
