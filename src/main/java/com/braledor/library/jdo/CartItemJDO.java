/*
 * Holds one shopping-cart line bound from JSON by Jackson, with unknown properties ignored and
 * every field except amount kept as a String, including the isDeleted and isService flags. Either
 * Jackson fills an instance through the no-argument constructor and the annotated fields, or code
 * builds one with the three-argument constructor and sets the rest through setters. Serializable
 * lets the object be passed whole between components. toString prints every field, amount without
 * quotes since it is numeric.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartItemJDO implements Serializable {
    @JsonProperty("itemId")
    private String itemId;

    @JsonProperty("companyKey")
    private String companyKey;

    @JsonProperty("businessId")
    private String businessId;

    @JsonProperty("customerKey")
    private String customerKey;

    /**
     * The JSON key is spelled "appoitnmentKey", unlike the field, and the two must stay as they
     * are; renaming the key would stop the incoming value from binding.
     */
    @JsonProperty("appoitnmentKey")
    private String appointmentKey;

    /**
     * The deleted flag is free text, not a boolean, so callers compare strings to read it.
     */
    @JsonProperty("isDeleted")
    private String isDeleted;

    @JsonProperty("itemType")
    private String itemType;

    @JsonProperty("itemName")
    private String itemName;

    /**
     * Boxed Double, so amount is null when the JSON omits it.
     */
    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("creationTime")
    private String creationTime;

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("paymentType")
    private String paymentType;

    @JsonProperty("gateWayType")
    private String gateWayType;

    /**
     * Like isDeleted, the service flag is kept as a string, in whatever form the sender or the
     * three-argument constructor supplies.
     */
    @JsonProperty("isService")
    private String isService;

    /**
     * Because another constructor is declared, this explicit no-argument one is needed for Jackson
     * to create instances while binding.
     */
    public CartItemJDO() {}

    @Override
    public String toString() {
        return "CartItemJDO{" +
                "itemId='" + itemId + '\'' +
                ", companyKey='" + companyKey + '\'' +
                ", businessId='" + businessId + '\'' +
                ", customerKey='" + customerKey + '\'' +
                ", appointmentKey='" + appointmentKey + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemName='" + itemName + '\'' +
                ", amount=" + amount +
                ", creationTime='" + creationTime + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", gateWayType='" + gateWayType + '\'' +
                ", isService='" + isService + '\'' +
                '}';
    }

    /**
     * Sets only the name, amount and service flag; every key, id and time field stays null until a
     * setter fills it.
     */
    public CartItemJDO(String itemName, Double amount, String isService) {
        this.itemName = itemName;
        this.amount = amount;
        this.isService = isService;
    }

    /**
     * Returns the boxed value, so assigning it to a double when it is null throws
     * NullPointerException.
     */
    public Double getAmount() {
        return amount;
    }

    public String getAppointmentKey() {
        return appointmentKey;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getGateWayType() {
        return gateWayType;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getIsService() {
        return isService;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Accepts null, which getAmount then returns.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAppointmentKey(String appointmentKey) {
        this.appointmentKey = appointmentKey;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setGateWayType(String gateWayType) {
        this.gateWayType = gateWayType;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsService(String isService) {
        this.isService = isService;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
