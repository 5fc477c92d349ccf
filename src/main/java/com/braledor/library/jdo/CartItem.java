/*
 * Holds one cart entry as a mutable bean that Jackson binds to and from JSON, with each field's
 * key fixed by its @JsonProperty annotation. The no-argument constructor and setters let the
 * object be filled field by field. Most values are kept as text, including the isDeleted and
 * isService flags, while amount is a nullable Double. toString builds a one-line description by
 * chaining ToStringHelper calls in a fixed order that differs from the declaration order.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import util.strings.builder.support.ToStringHelper;

import java.io.Serializable;

/**
 * JSON keys that match no property are skipped instead of failing deserialization, so payloads
 * with extra fields still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartItem implements Serializable {

    @JsonProperty("amount")
    private Double amount;

    /**
     * The key read and written is the annotation's spelling "appoitnmentKey", not the field name,
     * so an incoming "appointmentKey" matches nothing, is ignored and leaves this null; editing
     * the annotation changes which key binds.
     */
    @JsonProperty("appoitnmentKey")
    private String appointmentKey;

    @JsonProperty("businessId")
    private String businessId;

    @JsonProperty("companyKey")
    private String companyKey;

    @JsonProperty("creationTime")
    private String creationTime;

    @JsonProperty("customerKey")
    private String customerKey;

    @JsonProperty("gateWayType")
    private String gateWayType;

    /**
     * Stored as text rather than a boolean, so callers compare string values; nothing in this
     * class checks or normalises the content.
     */
    @JsonProperty("isDeleted")
    private String isDeleted;

    @JsonProperty("isService")
    private String isService;

    @JsonProperty("itemId")
    private String itemId;

    @JsonProperty("itemName")
    private String itemName;

    @JsonProperty("itemType")
    private String itemType;

    @JsonProperty("paymentType")
    private String paymentType;

    @JsonProperty("transactionId")
    private String transactionId;

    /**
     * Lets Jackson create an empty instance before filling it; every field starts null.
     */
    public CartItem() {
    }

    /**
     * Sets only the name, amount and service flag. For example, new CartItem("Cut", 25.0, "true")
     * leaves itemId, transactionId and the other fields null.
     */
    public CartItem(String itemName, Double amount, String isService) {
        this.itemName = itemName;
        this.amount = amount;
        this.isService = isService;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into a double would throw.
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

    @Override
    public String toString() {
        // Each appendField call gets a field, the quote character and the label of the next field,
        // so a label sits one call ahead of its value; moving a field in the output means moving
        // its label into the preceding call.
        StringBuilder seedBuilder = ToStringHelper.begin("CartItem{itemId='");
        ToStringHelper.appendField(seedBuilder, this.itemId, '\'', ", companyKey='");
        ToStringHelper.appendField(seedBuilder, this.companyKey, '\'', ", businessId='");
        ToStringHelper.appendField(seedBuilder, this.businessId, '\'', ", customerKey='");
        ToStringHelper.appendField(seedBuilder, this.customerKey, '\'', ", appointmentKey='");
        ToStringHelper.appendField(seedBuilder, this.appointmentKey, '\'', ", isDeleted='");
        ToStringHelper.appendField(seedBuilder, this.isDeleted, '\'', ", itemType='");
        ToStringHelper.appendField(seedBuilder, this.itemType, '\'', ", itemName='");
        // amount is not quoted: its label ends without a quote, the Double is appended directly,
        // and creationTime's label is then appended on its own.
        ToStringHelper.appendField(seedBuilder, this.itemName, '\'', ", amount=");
        seedBuilder.append(this.amount);
        seedBuilder.append(", creationTime='");
        ToStringHelper.appendField(seedBuilder, this.creationTime, '\'', ", transactionId='");
        ToStringHelper.appendField(seedBuilder, this.transactionId, '\'', ", paymentType='");
        ToStringHelper.appendField(seedBuilder, this.paymentType, '\'', ", gateWayType='");
        ToStringHelper.appendField(seedBuilder, this.gateWayType, '\'', ", isService='");
        // isService is the last value, handed to end along with the closing brace to produce the
        // finished string.
        return ToStringHelper.end(seedBuilder, this.isService, '\'', '}');
    }
}
