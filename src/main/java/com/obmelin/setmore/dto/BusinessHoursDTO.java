/*
 * Holds one business-hours record from JSON, tied to a resource and a company, with all values
 * kept as Strings. Jackson fills the private fields through their annotated JSON names. The
 * getters and setters use different names from the fields, for example getStartTime for
 * BH_StartTime. No value is parsed or checked here.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON properties not declared below are skipped instead of causing a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessHoursDTO {
	
	@JsonProperty("key")
	private String key;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * The JSON name is capitalized ("ResourceKey", "CompanyKey"), unlike "key", so input must
	 * match that case.
	 */
	@JsonProperty("ResourceKey")
	private String ResourceKey;
	

	public String getResourceKey() {
		return ResourceKey;
	}

	public void setResourceKey(String resourcekey) {
		this.ResourceKey = resourcekey;
	}
	
	@JsonProperty("CompanyKey")
	private String CompanyKey;
	
	public String getCompanyKey() {
		return CompanyKey;
	}
	public void setCompanyKey(String companykey) {
		this.CompanyKey = companykey;
	}
	
	
	/**
	 * Fields keep the BH_ prefix of their JSON names, but the accessors drop it, so getStartTime
	 * and getEndTime read BH_StartTime and BH_EndTime.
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
	
	/**
	 * The millisecond values are stored as text; any arithmetic needs an explicit conversion by
	 * the caller.
	 */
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
	 * The two-letter fields mo through su are exposed through weekday-named accessors, such as
	 * getMonday/setMonday for mo. Thursday's pair is spelled getThusday/setThusday.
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
	 * Bound to lowercase JSON "restrictiontype" but exposed as
	 * getRestrictionType/setRestrictionType.
	 */
	@JsonProperty("restrictiontype")
	private String restrictiontype;

	public String getRestrictionType() {
		return restrictiontype;
	}

	public void setRestrictionType(String resttype) {
		this.restrictiontype = resttype;
	}
}
