/*
 * Holds a company-wide business-hours record from JSON, with every value kept as a String. Jackson
 * binds the private fields by their annotated names, and callers use the differently named
 * accessors. The layout mirrors BusinessHoursDTO but has no resource key or restriction type. It
 * adds advance-booking and restricted-booking fields, and its company key is read from lowercase
 * "companyKey".
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Extra JSON properties are skipped, so only the names declared below are read and the rest are
 * dropped without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyBusinessHourDTO {

	@JsonProperty("key")
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The JSON name here is "companyKey" in lower camel case, while BusinessHoursDTO reads
	 * "CompanyKey". Input meant for one class will not fill this field in the other.
	 */
	@JsonProperty("companyKey")
	private String companyKey;

	public String getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(String companykey) {
		this.companyKey = companykey;
	}

	/**
	 * As in BusinessHoursDTO, the BH_-prefixed JSON fields are reached through unprefixed
	 * accessors such as getStartTime and getStrtTimeinMillis.
	 */
	@JsonProperty("BH_StartTime")
	private String BH_StartTime;

	public String getStartTime() {
		return BH_StartTime;
	}

	public void setStartTime(String starttime) {
		this.BH_StartTime = starttime;
	}

	@JsonProperty("BH_EndTime")
	private String BH_EndTime;

	public String getEndTime() {
		return BH_EndTime;
	}

	public void setEndTime(String endtime) {
		this.BH_EndTime = endtime;
	}

	@JsonProperty("BH_StrtTimeinMillis")
	private String BH_StrtTimeinMillis;

	public String getStrtTimeinMillis() {
		return BH_StrtTimeinMillis;
	}

	public void setStrtTimeinMillis(String strtTimeinMillis) {
		this.BH_StrtTimeinMillis = strtTimeinMillis;
	}

	@JsonProperty("BH_EndTimeinMillis")
	private String BH_EndTimeinMillis;

	public String getEndTimeinMillis() {
		return BH_EndTimeinMillis;
	}

	public void setEndTimeinMillis(String endTimeinMillis) {
		this.BH_EndTimeinMillis = endTimeinMillis;
	}

	@JsonProperty("WorkingDays")
	private String WorkingDays;

	public String getWorkingDays() {
		return WorkingDays;
	}

	public void setWorkingDays(String workingDays) {
		this.WorkingDays = workingDays;
	}

	/**
	 * The weekday accessors wrap the two-letter fields, such as getMonday for mo, and keep the
	 * getThusday spelling, so code handling both hour DTOs can use the same method names.
	 */
	@JsonProperty("mo")
	private String mo;

	public String getMonday() {
		return mo;
	}

	public void setMonday(String mo) {
		this.mo = mo;
	}

	@JsonProperty("tu")
	private String tu;

	public String getTuesday() {
		return tu;
	}

	public void setTuesday(String tu) {
		this.tu = tu;
	}

	@JsonProperty("we")
	private String we;

	public String getWednesday() {
		return we;
	}

	public void setWednesday(String we) {
		this.we = we;
	}

	@JsonProperty("th")
	private String th;

	public String getThusday() {
		return th;
	}

	public void setThusday(String th) {
		this.th = th;
	}

	@JsonProperty("fr")
	private String fr;

	public String getFriday() {
		return fr;
	}

	public void setFriday(String fr) {
		this.fr = fr;
	}

	@JsonProperty("sa")
	private String sa;

	public String getSaturday() {
		return sa;
	}

	public void setSaturday(String sa) {
		this.sa = sa;
	}

	@JsonProperty("su")
	private String su;

	public String getSunday() {
		return su;
	}

	public void setSunday(String su) {
		this.su = su;
	}

	@JsonProperty("status")
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String stat) {
		this.status = stat;
	}

	/**
	 * The advance-booking limit comes as three separate strings for days, hours and minutes. They
	 * are not combined or checked here, so callers must convert and add them themselves.
	 */
	@JsonProperty("advanceBookingDays")
	private String advanceBookingDays;

	public String getAdvanceBookingDays() {
		return advanceBookingDays;
	}

	public void setAdvanceBookingDays(String advanceBookingDays) {
		this.advanceBookingDays = advanceBookingDays;
	}

	@JsonProperty("advanceBookingHours")
	private String advanceBookingHours;

	public String getAdvanceBookingHours() {
		return advanceBookingHours;
	}

	public void setAdvanceBookingHours(String advanceBookingHours) {
		this.advanceBookingHours = advanceBookingHours;
	}

	@JsonProperty("advanceBookingMins")
	private String advanceBookingMins;

	public String getAdvanceBookingMins() {
		return advanceBookingMins;
	}

	public void setAdvanceBookingMins(String advanceBookingMins) {
		this.advanceBookingMins = advanceBookingMins;
	}

	/**
	 * The restricted-booking range is held as separate day and month strings, unparsed, just as
	 * the server sent them.
	 */
	@JsonProperty("restrictedBookingDays")
	private String restrictedBookingDays;

	public String getRestrictedBookingDays() {
		return restrictedBookingDays;
	}

	public void setRestrictedBookingDays(String restrictedBookingDays) {
		this.restrictedBookingDays = restrictedBookingDays;
	}

	@JsonProperty("restrictedBookingMonths")
	private String restrictedBookingMonths;

	public String getRestrictedBookingMonths() {
		return restrictedBookingMonths;
	}

	public void setRestrictedBookingMonths(String restrictedBookingMonths) {
		this.restrictedBookingMonths = restrictedBookingMonths;
	}

	

}
