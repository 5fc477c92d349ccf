/*
 * Holds the nested refund details of a payment, read from JSON with Jackson with unknown keys
 * ignored, and toString lists all three fields.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundInfoJDO implements Serializable {

    @Override
    public String toString() {
        return "RefundInfoJDO{" +
                "refundTransactionId='" + refundTransactionId + '\'' +
                ", refundProcessTime='" + refundProcessTime + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                '}';
    }

    @JsonProperty("refundTransactionId")
    private String refundTransactionId;

    /**
     * Read from processTime as a boxed Long, so a missing key leaves null rather than 0; callers
     * must check for null before unboxing.
     */
    @JsonProperty("processTime")
    private Long refundProcessTime;
    /**
     * The JSON key is amount, but the field and its accessors call it refundAmount; the value
     * stays as text.
     */
    @JsonProperty("amount")
    private String refundAmount;

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Long getRefundProcessTime() {
        return refundProcessTime;
    }

    public void setRefundProcessTime(Long refundProcessTime) {
        this.refundProcessTime = refundProcessTime;
    }

    public String getRefundTransactionId() {
        return refundTransactionId;
    }

    public void setRefundTransactionId(String refundTransactionId) {
        this.refundTransactionId = refundTransactionId;
    }


}
