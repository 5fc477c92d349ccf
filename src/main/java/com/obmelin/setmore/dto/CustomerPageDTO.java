/*
 * Carries a set of values read from JSON, one String per key, mapped by explicit @JsonProperty
 * names on package-private fields. Jackson 1.x fills the fields during deserialization and,
 * because of ignoreUnknown, skips any key not listed here, so extra keys cause no error but their
 * values are lost. Flags, counts and dates all arrive and stay as text; no accessor parses, trims
 * or validates, so callers must convert values such as a boolean flag or a long timestamp
 * themselves. Each annotated name equals the name Jackson derives from its getter and setter, so
 * field and accessors describe the same property.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPageDTO {

	/**
	 * Fields have no access modifier, so other classes in this package can read or write them
	 * directly and bypass the accessors.
	 */
	@JsonProperty("key")
	String key;
	@JsonProperty("customerName")
	String customerName;
	/**
	 * requiredFields, additionalFields and the other list-like keys are one string each; any list
	 * or structure inside is not split here.
	 */
	@JsonProperty("requiredFields")
	String requiredFields;
	@JsonProperty("additionalFields")
	String additionalFields;
	@JsonProperty("customerNotes")
	String customerNotes;
	@JsonProperty("socialMedia")
	String socialMedia;
	/**
	 * Although the name reads like a boolean, the value is held as a String exactly as the JSON
	 * gave it.
	 */
	@JsonProperty("isNextAvailableDate")
	String isNextAvailableDate;
	@JsonProperty("showLabel")
	String showLabel;
	@JsonProperty("businessType")
	String businessType;
	@JsonProperty("paymentStatus")
	String paymentStatus;
	@JsonProperty("resourcesInOrder")
	String resourcesInOrder;
	@JsonProperty("skipStaff")
	String skipStaff;
	/**
	 * A timestamp kept as text; turning it into a long, for example with Long.parseLong, is left
	 * to callers and fails on null or non-digit text.
	 */
	@JsonProperty("lastActivityDateLong")
	String lastActivityDateLong;
	@JsonProperty("branding")
	String branding;
	@JsonProperty("removeCache")
	String removeCache;
	@JsonProperty("showReviews")
	String showReviews;
	@JsonProperty("bookAnotherApptbutton")
	String bookAnotherApptbutton;
	@JsonProperty("preferredLanguage")
	String preferredLanguage;
	@JsonProperty("customisedLabels")
	String customisedLabels;
	@JsonProperty("requiredContactFields")
	String requiredContactFields;
	@JsonProperty("timeFormat")
	String timeFormat;
	@JsonProperty("confirmApptAutomatically")
	String confirmApptAutomatically;
	@JsonProperty("disabledTabs")
	String disabledTabs;
	/**
	 * This flag and the enable keys below hold whatever text the JSON carried, such as "true" or
	 * "false"; comparing them needs String.equals, not ==.
	 */
	@JsonProperty("isPaymentEnabled")
	String isPaymentEnabled;
	@JsonProperty("enableBookingId")
	String enableBookingId;
	@JsonProperty("enableLocalTimezone")
	String enableLocalTimezone;
	@JsonProperty("enableBusinessHours")
	String enableBusinessHours;
	@JsonProperty("initialSetupStep")
	String initialSetupStep;
	@JsonProperty("customCheckbox")
	String customCheckbox;
	@JsonProperty("openAppoint")
	String openAppoint;
	/**
	 * Binds only the exact key staus; a JSON key spelled status is not recognised here and is
	 * dropped under ignoreUnknown.
	 */
	@JsonProperty("staus")
	String staus;
	/**
	 * cuid is the last mapped key; any key added to the JSON later needs a field here or it is
	 * ignored.
	 */
	@JsonProperty("cuid")
	String cuid;

	
	
	/**
	 * Getters return the stored reference as is, which is null when the key was absent from the
	 * JSON or was null there.
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * Setters assign without checks, so null or empty text is stored unchanged.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getRequiredFields() {
		return this.requiredFields;
	}

	public void setRequiredFields(String requiredFields) {
		this.requiredFields = requiredFields;
	}

	public String getAdditionalFields() {
		return this.additionalFields;
	}

	public void setAdditionalFields(String additionalFields) {
		this.additionalFields = additionalFields;
	}

	public String getCustomerNotes() {
		return this.customerNotes;
	}

	public void setCustomerNotes(String customerNotes) {
		this.customerNotes = customerNotes;
	}

	public String getSocialMedia() {
		return this.socialMedia;
	}

	public void setSocialMedia(String socialMedia) {
		this.socialMedia = socialMedia;
	}

	/**
	 * The prefix get plus IsNextAvailableDate gives the Jackson name isNextAvailableDate, not
	 * nextAvailableDate, which is why it lines up with the field's key.
	 */
	public String getIsNextAvailableDate() {
		return this.isNextAvailableDate;
	}

	public void setIsNextAvailableDate(String isNextAvailableDate) {
		this.isNextAvailableDate = isNextAvailableDate;
	}

	public String getShowLabel() {
		return this.showLabel;
	}

	public void setShowLabel(String showLabel) {
		this.showLabel = showLabel;
	}

	public String getBusinessType() {
		return this.businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getPaymentStatus() {
		return this.paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getResourcesInOrder() {
		return this.resourcesInOrder;
	}

	public void setResourcesInOrder(String resourcesInOrder) {
		this.resourcesInOrder = resourcesInOrder;
	}

	public String getSkipStaff() {
		return this.skipStaff;
	}

	public void setSkipStaff(String skipStaff) {
		this.skipStaff = skipStaff;
	}

	public String getLastActivityDateLong() {
		return this.lastActivityDateLong;
	}

	public void setLastActivityDateLong(String lastActivityDateLong) {
		this.lastActivityDateLong = lastActivityDateLong;
	}

	public String getBranding() {
		return this.branding;
	}

	public void setBranding(String branding) {
		this.branding = branding;
	}

	public String getRemoveCache() {
		return this.removeCache;
	}

	public void setRemoveCache(String removeCache) {
		this.removeCache = removeCache;
	}

	public String getShowReviews() {
		return this.showReviews;
	}

	public void setShowReviews(String showReviews) {
		this.showReviews = showReviews;
	}

	public String getBookAnotherApptbutton() {
		return this.bookAnotherApptbutton;
	}

	public void setBookAnotherApptbutton(String bookAnotherApptbutton) {
		this.bookAnotherApptbutton = bookAnotherApptbutton;
	}

	public String getPreferredLanguage() {
		return this.preferredLanguage;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public String getCustomisedLabels() {
		return this.customisedLabels;
	}

	public void setCustomisedLabels(String customisedLabels) {
		this.customisedLabels = customisedLabels;
	}

	public String getRequiredContactFields() {
		return this.requiredContactFields;
	}

	public void setRequiredContactFields(String requiredContactFields) {
		this.requiredContactFields = requiredContactFields;
	}

	public String getTimeFormat() {
		return this.timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public String getConfirmApptAutomatically() {
		return this.confirmApptAutomatically;
	}

	public void setConfirmApptAutomatically(String confirmApptAutomatically) {
		this.confirmApptAutomatically = confirmApptAutomatically;
	}

	public String getDisabledTabs() {
		return this.disabledTabs;
	}

	public void setDisabledTabs(String disabledTabs) {
		this.disabledTabs = disabledTabs;
	}

	public String getIsPaymentEnabled() {
		return this.isPaymentEnabled;
	}

	public void setIsPaymentEnabled(String isPaymentEnabled) {
		this.isPaymentEnabled = isPaymentEnabled;
	}

	public String getEnableBookingId() {
		return this.enableBookingId;
	}

	public void setEnableBookingId(String enableBookingId) {
		this.enableBookingId = enableBookingId;
	}

	public String getEnableLocalTimezone() {
		return this.enableLocalTimezone;
	}

	public void setEnableLocalTimezone(String enableLocalTimezone) {
		this.enableLocalTimezone = enableLocalTimezone;
	}

	public String getEnableBusinessHours() {
		return this.enableBusinessHours;
	}

	public void setEnableBusinessHours(String enableBusinessHours) {
		this.enableBusinessHours = enableBusinessHours;
	}

	public String getInitialSetupStep() {
		return this.initialSetupStep;
	}

	public void setInitialSetupStep(String initialSetupStep) {
		this.initialSetupStep = initialSetupStep;
	}

	public String getCustomCheckbox() {
		return this.customCheckbox;
	}

	public void setCustomCheckbox(String customCheckbox) {
		this.customCheckbox = customCheckbox;
	}

	public String getOpenAppoint() {
		return this.openAppoint;
	}

	public void setOpenAppoint(String openAppoint) {
		this.openAppoint = openAppoint;
	}

	/**
	 * getStaus and setStaus follow the field's spelling, so callers must use these exact names to
	 * reach the staus value.
	 */
	public String getStaus() {
		return this.staus;
	}

	public void setStaus(String staus) {
		this.staus = staus;
	}

	public String getCuid() {
		return this.cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

}
