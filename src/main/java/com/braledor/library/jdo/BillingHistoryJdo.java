/*
 * Holds one billing-history entry bound from JSON by Jackson, with every value, including amount
 * and date, kept as a String and unknown JSON properties skipped. Getters and setters only read
 * and write the fields. compareTo parses transactionDate as a long and orders entries newest
 * first, so sorting a list brings the latest transaction to the front.
 */
package com.braledor.library.jdo;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingHistoryJdo  implements Serializable,Comparable<BillingHistoryJdo> {

    @JsonProperty("planType")
    private String planType;
    @JsonProperty("transactionAmount")
    private String transactionAmount;
    @JsonProperty("transactionDate")
    private String transactionDate;
    @JsonProperty("transactionId")
    String transactionId;
    @JsonProperty("transactionStatus")
    private String transactionStatus;
    @JsonProperty("transactionType")
    private String transactionType;


    @Override
    public String toString() {
        return "BillingHistoryJdo{" +
                "transactionId='" + transactionId + '\'' +
                ", transactionType='" + transactionType + '\'' +
                ", planType='" + planType + '\'' +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", transactionAmount='" + transactionAmount + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                '}';
    }

    // sorts by transactionDate in descending order
    @Override
    public int compareTo(@NonNull BillingHistoryJdo billingHistoryJdo) {
        // Long.parseLong throws NumberFormatException when the date is null or not an integer
        // string, so every entry in a sorted list needs a numeric transactionDate.
        Long lastTime = Long.parseLong(this.getTransactionDate());
        Long newTime = Long.parseLong(billingHistoryJdo.getTransactionDate());
        // The operands are swapped to get descending order: with this at 100 and the other at 200,
        // 200.compareTo(100) is positive, so this entry sorts after the newer one.
        return newTime.compareTo(lastTime);
    }

    public String getPlanType() {
        return planType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
