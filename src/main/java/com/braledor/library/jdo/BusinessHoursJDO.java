/*
 * Holds one business-hours record bound from JSON by Jackson, each field tied to its exact JSON
 * key (such as "BH_StartTime") by @JsonProperty, and unknown keys ignored. All values stay
 * Strings, and the class never converts or checks times or day flags. The getters and setters use
 * their own names rather than the field names: getStartTime reads BH_StartTime and getThusday
 * reads th. WorkingDays, status and the seven day fields start as empty strings, so a record
 * missing those keys returns "" for them, while key, the resource and company keys, the times and
 * restrictiontype return null.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessHoursJDO {

	@JsonProperty("key")
	private String key;

	@JsonProperty("ResourceKey")
	private String ResourceKey;

	@JsonProperty("CompanyKey")
	private String CompanyKey;

	// The display start time and the millisecond start time are stored separately, and nothing
	// here keeps the two in step.
	@JsonProperty("BH_StartTime")
	private String BH_StartTime;

	@JsonProperty("BH_EndTime")
	private String BH_EndTime;

	// Milliseconds are kept as text, so callers must parse them before doing any arithmetic.
	@JsonProperty("BH_StrtTimeinMillis")
	private String BH_StrtTimeinMillis;

	@JsonProperty("BH_EndTimeinMillis")
	private String BH_EndTimeinMillis;

	// The "" default only holds when the key is missing; an explicit JSON null replaces it with
	// null.
	@JsonProperty("WorkingDays")
	private String WorkingDays = "";

	// Each of mo to su holds the raw JSON value for one weekday; its meaning is up to the code
	// that reads it.
	@JsonProperty("mo")
	private String mo = "";

	@JsonProperty("tu")
	private String tu = "";

	@JsonProperty("we")
	private String we = "";

	@JsonProperty("th")
	private String th = "";

	@JsonProperty("fr")
	private String fr = "";

	@JsonProperty("sa")
	private String sa = "";

	@JsonProperty("su")
	private String su = "";

	@JsonProperty("status")
	private String status = "";

	// This field has no default, so it is null when the JSON lacks "restrictiontype".
	@JsonProperty("restrictiontype")
	private String restrictiontype;



    @Override
    public String toString() {
        return "BusinessHoursJDO{" +
                "key='" + key + '\'' +
                ", ResourceKey='" + ResourceKey + '\'' +
                ", CompanyKey='" + CompanyKey + '\'' +
                ", BH_StartTime='" + BH_StartTime + '\'' +
                ", BH_EndTime='" + BH_EndTime + '\'' +
                ", BH_StrtTimeinMillis='" + BH_StrtTimeinMillis + '\'' +
                ", BH_EndTimeinMillis='" + BH_EndTimeinMillis + '\'' +
                ", WorkingDays='" + WorkingDays + '\'' +
                ", mo='" + mo + '\'' +
                ", tu='" + tu + '\'' +
                ", we='" + we + '\'' +
                ", th='" + th + '\'' +
                ", fr='" + fr + '\'' +
                ", sa='" + sa + '\'' +
                ", su='" + su + '\'' +
                ", status='" + status + '\'' +
                ", restrictiontype='" + restrictiontype + '\'' +
                '}';
    }

	public String getCompanyKey() {
		return CompanyKey;
	}

	public String getEndTime() {
		return BH_EndTime;
	}

	public String getEndTimeinMillis() {
		return BH_EndTimeinMillis;
	}

	public String getFriday() {
		return fr;
	}

	public String getKey() {
		return key;
	}

	public String getMonday() {
		return mo;
	}

	public String getResourceKey() {
		return ResourceKey;
	}

	public String getRestrictionType() {
		return restrictiontype;
	}

	public String getSaturday() {
		return sa;
	}

	public String getStartTime() {
		return BH_StartTime;
	}

	public String getStatus() {
		return status;
	}

	public String getStrtTimeinMillis() {
		return BH_StrtTimeinMillis;
	}

	public String getSunday() {
		return su;
	}

	// The getter and setter are named getThusday and setThusday, so callers must use that spelling
	// to reach th.
	public String getThusday() {
		return th;
	}

	public String getTuesday() {
		return tu;
	}

	public String getWednesday() {
		return we;
	}

	public String getWorkingDays() {
		return WorkingDays;
	}

	public void setCompanyKey(String companyKey) {
		CompanyKey = companyKey;
	}

	public void setEndTime(String endTime) {
		BH_EndTime = endTime;
	}

	public void setEndTimeinMillis(String endTimeinMillis) {
		BH_EndTimeinMillis = endTimeinMillis;
	}

	public void setFriday(String fr) {
		this.fr = fr;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMonday(String mo) {
		this.mo = mo;
	}

	public void setResourceKey(String resourceKey) {
		ResourceKey = resourceKey;
	}

	public void setRestrictionType(String restrictiontype) {
		this.restrictiontype = restrictiontype;
	}

	public void setSaturday(String sa) {
		this.sa = sa;
	}

	public void setStartTime(String startTime) {
		BH_StartTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStrtTimeinMillis(String strtTimeinMillis) {
		BH_StrtTimeinMillis = strtTimeinMillis;
	}

	public void setSunday(String su) {
		this.su = su;
	}

	public void setThusday(String th) {
		this.th = th;
	}

	public void setTuesday(String tu) {
		this.tu = tu;
	}

	public void setWednesday(String we) {
		this.we = we;
	}

	// A null passed here overwrites the empty-string default, and getWorkingDays then returns
	// null.
	public void setWorkingDays(String workingDays) {
		WorkingDays = workingDays;
	}


}
