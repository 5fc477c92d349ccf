/*
 * Carries a customer's booking-page settings as Jackson binds them from and to JSON, with each
 * field tied to one key by its annotation. Every setting, flags included, is held as a String, so
 * callers compare text rather than booleans or numbers. Two fields start with defaults that stay
 * in place when their key is absent from the JSON, while the rest start null. toString prints
 * every field, and the getters and setters read and write the fields without any checks.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are dropped during deserialization, so the payload may carry more settings than are
 * declared here without an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPageJDO {

    /**
     * Starts as "completed" because Jackson builds the object first and then sets only the keys
     * present. A payload without initialSetupStep therefore reads back as "completed", while an
     * explicit JSON null replaces it with null.
     */
    @JsonProperty(value = "initialSetupStep")
    String initialSetupStep = "completed";

    /**
     * Like every other field here, this is raw text; structured content, if any, is left for the
     * caller to parse.
     */
    @JsonProperty("additionalFields")
    String additionalFields;

    @JsonProperty("bookAnotherApptbutton")
    String bookAnotherApptbutton;

    @JsonProperty("branding")
    String branding;

    @JsonProperty("businessType")
    String businessType;

    @JsonProperty("confirmApptAutomatically")
    String confirmApptAutomatically;

    @JsonProperty("cuid")
    String cuid;

    @JsonProperty("customCheckbox")
    String customCheckbox;

    @JsonProperty("customerName")
    String customerName;

    @JsonProperty("customerNotes")
    String customerNotes;

    @JsonProperty("customisedLabels")
    String customisedLabels;

    @JsonProperty("disabledTabs")
    String disabledTabs;

    /**
     * The Java field keeps the "is" prefix, but its accessors are getDoubleBooking and
     * setDoubleBooking. The JSON key isDoubleBooking comes from this annotation, not from the
     * accessor names.
     */
    @JsonProperty("isDoubleBooking")
    String isDoubleBooking;

    @JsonProperty("enableBookingId")
    String enableBookingId;

    @JsonProperty("enableBusinessHours")
    String enableBusinessHours;

    @JsonProperty("enableLocalTimezone")
    String enableLocalTimezone;

    @JsonProperty("isNextAvailableDate")
    String isNextAvailableDate;

    @JsonProperty("isPaymentEnabled")
    String isPaymentEnabled;

    @JsonProperty("key")
    String key;

    @JsonProperty("lastActivityDateLong")
    String lastActivityDateLong;

    /**
     * Defaults to an empty string instead of null. A payload that omits openAppoint leaves it "",
     * so callers can call string methods on it without a null check unless the JSON sent an
     * explicit null.
     */
    @JsonProperty("openAppoint")
    String openAppoint = "";

    @JsonProperty("paymentStatus")
    String paymentStatus;

    @JsonProperty("preferredLanguage")
    String preferredLanguage;

    @JsonProperty("removeCache")
    String removeCache;

    @JsonProperty("requiredContactFields")
    String requiredContactFields;

    @JsonProperty("requiredFields")
    String requiredFields;

    @JsonProperty("resourcesInOrder")
    String resourcesInOrder;

    @JsonProperty("showLabel")
    String showLabel;

    @JsonProperty("showReviews")
    String showReviews;

    @JsonProperty("skipStaff")
    String skipStaff;

    @JsonProperty("smsContent")
    String smsContent;

    @JsonProperty("socialMedia")
    String socialMedia;

    /**
     * The key is matched exactly as spelled, so a payload using any other spelling is ignored
     * under ignoreUnknown and leaves this field null.
     */
    @JsonProperty("staus")
    String staus;

    @JsonProperty("timeFormat")
    String timeFormat;

    @Override
    public String toString() {
        // Fields are printed in their own fixed order, not declaration order, and each value is
        // wrapped in single quotes. A null prints as the text null inside the quotes, for example
        // key='null', so an empty string ('') and a missing value can be told apart.
        return "CustomerPageJDO{" +
                "key='" + key + '\'' +
                ", customerName='" + customerName + '\'' +
                ", requiredFields='" + requiredFields + '\'' +
                ", additionalFields='" + additionalFields + '\'' +
                ", customerNotes='" + customerNotes + '\'' +
                ", socialMedia='" + socialMedia + '\'' +
                ", isNextAvailableDate='" + isNextAvailableDate + '\'' +
                ", showLabel='" + showLabel + '\'' +
                ", businessType='" + businessType + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", resourcesInOrder='" + resourcesInOrder + '\'' +
                ", skipStaff='" + skipStaff + '\'' +
                ", lastActivityDateLong='" + lastActivityDateLong + '\'' +
                ", branding='" + branding + '\'' +
                ", removeCache='" + removeCache + '\'' +
                ", showReviews='" + showReviews + '\'' +
                ", bookAnotherApptbutton='" + bookAnotherApptbutton + '\'' +
                ", preferredLanguage='" + preferredLanguage + '\'' +
                ", customisedLabels='" + customisedLabels + '\'' +
                ", requiredContactFields='" + requiredContactFields + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", confirmApptAutomatically='" + confirmApptAutomatically + '\'' +
                ", disabledTabs='" + disabledTabs + '\'' +
                ", isPaymentEnabled='" + isPaymentEnabled + '\'' +
                ", enableBookingId='" + enableBookingId + '\'' +
                ", enableLocalTimezone='" + enableLocalTimezone + '\'' +
                ", enableBusinessHours='" + enableBusinessHours + '\'' +
                ", initialSetupStep='" + initialSetupStep + '\'' +
                ", customCheckbox='" + customCheckbox + '\'' +
                ", openAppoint='" + openAppoint + '\'' +
                ", staus='" + staus + '\'' +
                ", cuid='" + cuid + '\'' +
                ", isDoubleBooking='" + isDoubleBooking + '\'' +
                ", smsContent='" + smsContent + '\'' +
                '}';
    }

    /*getters*/
    public String getAdditionalFields() {
        // Each getter returns the stored text unchanged: null when the key was absent and the
        // field has no default.
        return additionalFields;
    }

    public String getBookAnotherApptbutton() {
        return bookAnotherApptbutton;
    }

    public String getBranding() {
        return branding;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getConfirmApptAutomatically() {
        return confirmApptAutomatically;
    }

    public String getCuid() {
        return cuid;
    }

    public String getCustomCheckbox() {
        return customCheckbox;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public String getCustomisedLabels() {
        return customisedLabels;
    }

    public String getDisabledTabs() {
        return disabledTabs;
    }

    /**
     * Reads the isDoubleBooking field; the "is" prefix is dropped only from the method name.
     */
    public String getDoubleBooking() {
        return isDoubleBooking;
    }

    public String getEnableBookingId() {
        return enableBookingId;
    }

    public String getEnableBusinessHours() {
        return enableBusinessHours;
    }

    public String getEnableLocalTimezone() {
        return enableLocalTimezone;
    }

    public String getInitialSetupStep() {
        // Returns "completed" unless a payload or setInitialSetupStep has replaced that value.
        return initialSetupStep;
    }

    public String getIsNextAvailableDate() {
        return isNextAvailableDate;
    }

    public String getIsPaymentEnabled() {
        return isPaymentEnabled;
    }

    public String getKey() {
        return key;
    }

    public String getLastActivityDateLong() {
        return lastActivityDateLong;
    }

    public String getOpenAppoint() {
        // Returns "" on a fresh instance; null comes back only when null was set, either through a
        // setter or from the JSON.
        return openAppoint;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public String getRemoveCache() {
        return removeCache;
    }

    public String getRequiredContactFields() {
        return requiredContactFields;
    }

    public String getRequiredFields() {
        return requiredFields;
    }

    public String getResourcesInOrder() {
        return resourcesInOrder;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public String getShowReviews() {
        return showReviews;
    }

    public String getSkipStaff() {
        return skipStaff;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getSocialMedia() {
        return socialMedia;
    }

    public String getStaus() {
        return staus;
    }

    public String getTimeFormat() {
        return timeFormat;
    }


    /*setter*/
    public void setAdditionalFields(String additionalFields) {
        // Setters store their argument as given, null and empty strings included, with no format
        // or value checks.
        this.additionalFields = additionalFields;
    }

    public void setBookAnotherApptbutton(String bookAnotherApptbutton) {
        this.bookAnotherApptbutton = bookAnotherApptbutton;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setConfirmApptAutomatically(String confirmApptAutomatically) {
        this.confirmApptAutomatically = confirmApptAutomatically;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setCustomCheckbox(String customCheckbox) {
        this.customCheckbox = customCheckbox;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }

    public void setCustomisedLabels(String customisedLabels) {
        this.customisedLabels = customisedLabels;
    }

    public void setDisabledTabs(String disabledTabs) {
        this.disabledTabs = disabledTabs;
    }

    public void setDoubleBooking(String doubleBooking) {
        // Writes the isDoubleBooking field, the same field that getDoubleBooking reads.
        isDoubleBooking = doubleBooking;
    }

    public void setEnableBookingId(String enableBookingId) {
        this.enableBookingId = enableBookingId;
    }

    public void setEnableBusinessHours(String enableBusinessHours) {
        this.enableBusinessHours = enableBusinessHours;
    }

    public void setEnableLocalTimezone(String enableLocalTimezone) {
        this.enableLocalTimezone = enableLocalTimezone;
    }

    public void setInitialSetupStep(String initialSetupStep) {
        // Overwrites the "completed" default; passing null removes it for this instance.
        this.initialSetupStep = initialSetupStep;
    }

    public void setIsNextAvailableDate(String isNextAvailableDate) {
        this.isNextAvailableDate = isNextAvailableDate;
    }

    public void setIsPaymentEnabled(String isPaymentEnabled) {
        this.isPaymentEnabled = isPaymentEnabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastActivityDateLong(String lastActivityDateLong) {
        this.lastActivityDateLong = lastActivityDateLong;
    }

    public void setOpenAppoint(String openAppoint) {
        // Passing null here loses the empty-string default that getOpenAppoint otherwise returns.
        this.openAppoint = openAppoint;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setRemoveCache(String removeCache) {
        this.removeCache = removeCache;
    }

    public void setRequiredContactFields(String requiredContactFields) {
        this.requiredContactFields = requiredContactFields;
    }

    public void setRequiredFields(String requiredFields) {
        this.requiredFields = requiredFields;
    }

    public void setResourcesInOrder(String resourcesInOrder) {
        this.resourcesInOrder = resourcesInOrder;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public void setShowReviews(String showReviews) {
        this.showReviews = showReviews;
    }

    public void setSkipStaff(String skipStaff) {
        this.skipStaff = skipStaff;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public void setSocialMedia(String socialMedia) {
        this.socialMedia = socialMedia;
    }

    public void setStaus(String staus) {
        // Stores the value that is written under the key staus.
        this.staus = staus;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}
