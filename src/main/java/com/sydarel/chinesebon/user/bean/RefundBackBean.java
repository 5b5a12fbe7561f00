/*
 * Holds one refund record of an order: its status, reason, refund id and the creation and audit
 * times as long values, each with a plain getter and setter.
 */
package com.sydarel.chinesebon.user.bean;

public class RefundBackBean {

    /**
     * The status is a plain int code read as zero until set.
     */
    private int status;
    private long orderId;
    private String reason;
    /**
     * The times are kept as raw long values with no conversion in this class.
     */
    private long createDatetime;
    private int refundId;
    private long auditDatetime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public long getAuditDatetime() {
        return auditDatetime;
    }

    public void setAuditDatetime(long auditDatetime) {
        this.auditDatetime = auditDatetime;
    }
}
