/*
 * Holds one payment record as read from JSON with Jackson: each field is bound by the key in its
 * annotation, and keys the class does not declare are skipped rather than failing the read. Most
 * values, amounts and times included, stay as strings, so any parsing or arithmetic happens in
 * callers. Refund details come in two forms, flat refund fields and a nested RefundInfoJDO, and
 * line items also come in two forms, a typed CartItemJDO list and an untyped itemList. The getters
 * and setters only read and write the fields, and toString prints them for logging.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Because unknown keys are ignored, extra server fields do not break parsing; a missing key leaves
 * its field null, or 0 or false for the primitive fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentJDO implements Serializable {

    /**
     * Nested refund object read from the key refundInfo into a RefundInfoJDO; it is null when that
     * key is absent.
     */
    @JsonProperty("refundInfo")
    private RefundInfoJDO refundInfoJdo;
    @JsonProperty("last4")
    private String last4;
    /**
     * The amount is kept as text exactly as received, and no number format is checked here.
     */
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("staffKey")
    private String staffKey;
    @JsonProperty("customerKey")
    private String customerKey;
    @JsonProperty("businessId")
    private String businessId;
    @JsonProperty("appointmentKey")
    private String appointmentKey;
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read it
     * directly; Jackson still binds it through the annotation.
     */
    @JsonProperty("key")
    String key;

    /**
     * Prints every field except header, with string values in single quotes and nested objects and
     * lists through their own toString; a null field prints as null.
     */
    @Override
    public String toString() {
        return "PaymentJDO{" +
                "key='" + key + '\'' +
                ", paidforType='" + paidforType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", appointmentKey='" + appointmentKey + '\'' +
                ", paymentTime='" + paymentTime + '\'' +
                ", itemInfo=" + itemInfo +
                ", paymentGateway='" + paymentGateway + '\'' +
                ", requestType='" + requestType + '\'' +
                ", refundTransactionId='" + refundTransactionId + '\'' +
                ", amount='" + amount + '\'' +
                ", payeeName='" + payeeName + '\'' +
                ", productKey='" + productKey + '\'' +
                ", serviceKey='" + serviceKey + '\'' +
                ", staffKey='" + staffKey + '\'' +
                ", customerKey='" + customerKey + '\'' +
                ", businessId='" + businessId + '\'' +
                ", last4='" + last4 + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", refundInfoJdo=" + refundInfoJdo +
                ", itemList=" + itemList +
                ", isClassPayment=" + isClassPayment +
                ", refundAmount='" + refundAmount + '\'' +
                ", refundTime='" + refundTime + '\'' +
                '}';
    }

    /**
     * The JSON key is paidForType with a capital F, while the field and its accessors spell it
     * paidforType; only the annotation ties them together, so a rename must keep this key string.
     */
    @JsonProperty("paidForType")
    private String paidforType;

    @JsonProperty("sourceType")
    private String sourceType;

    @JsonProperty("transactionId")
    private String transactionId;
    @JsonProperty("paymentTime")
    private String paymentTime;

    public List<CartItemJDO> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<CartItemJDO> itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * Typed list of line items: Jackson builds a CartItemJDO for each element, and the list stays
     * null when itemInfo is missing.
     */
    @JsonProperty("itemInfo")
    private List<CartItemJDO> itemInfo;

    @JsonProperty("paymentGateway")
    private String paymentGateway;

    @JsonProperty("requestType")
    private String requestType;

    @JsonProperty("refundTransactionId")
    private String refundTransactionId;


    @JsonProperty("payeeName")
    private String payeeName;

    @JsonProperty("productKey")
    private String productKey;

    @JsonProperty("serviceKey")
    private String serviceKey;
    @JsonProperty("serviceName")
    private String serviceName;

    /**
     * Declared as Object, so Jackson keeps whatever JSON shape arrives here as its generic maps,
     * lists or scalars; callers must check the runtime type before use.
     */
    @JsonProperty("itemList")
    private Object itemList;
    /**
     * Read from the key type as an int despite the boolean-like name; when type is missing the
     * field stays 0.
     */
    @JsonProperty("type")
    private int isClassPayment;
    @JsonProperty("refundAmount")
    private String refundAmount;
    @JsonProperty("refundTime")
    private String refundTime;
    /**
     * Flag read from header, defaulting to false; it is the only field that toString leaves out.
     */
    @JsonProperty("header")
    private boolean header;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public RefundInfoJDO getRefundInfoJdo() {
        return refundInfoJdo;
    }

    public void setRefundInfoJdo(RefundInfoJDO refundInfoJdo) {
        this.refundInfoJdo = refundInfoJdo;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getRefundTransactionId() {
        return refundTransactionId;
    }

    public void setRefundTransactionId(String refundTransactionId) {
        this.refundTransactionId = refundTransactionId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getAppointmentKey() {
        return appointmentKey;
    }

    public void setAppointmentKey(String appointmentKey) {
        this.appointmentKey = appointmentKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getPaidforType() {
        return paidforType;
    }

    public void setPaidforType(String paidforType) {
        this.paidforType = paidforType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStaffKey() {
        return staffKey;
    }

    public void setStaffKey(String staffKey) {
        this.staffKey = staffKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public Object getItemList() {
        return itemList;
    }

    public void setItemList(Object itemList) {
        this.itemList = itemList;
    }

    public int getIsClassPayment() {
        return isClassPayment;
    }

    public void setIsClassPayment(int isClassPayment) {
        this.isClassPayment = isClassPayment;
    }
}
