/*
 * Holds a company's business-hour settings that Jackson reads from or writes to JSON, ignoring
 * unknown properties. Every value is a private String, including those named for milliseconds or
 * for booking days, hours and minutes, and each is null until set. Several JSON keys differ from
 * the accessor names. BH_EndTime, BH_StartTime and the two millisecond keys are reached through
 * getEndTime, getStartTime and similar, and the two-letter day keys through getMonday to
 * getSunday. Each accessor only reads or replaces a single field, so no call order matters.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyBusinessHourJDO {

    @JsonProperty("key")
    private String key;
    @JsonProperty("companyKey")
    private String companyKey;
    @JsonProperty("status")
    private String status;
    /**
     * Reached in code only through getEndTime and setEndTime. The BH_ prefix exists in the field
     * name and JSON key, not in the accessor names.
     */
    @JsonProperty("BH_EndTime")
    private String BH_EndTime;
    /**
     * Milliseconds are kept as text, so callers must parse the value, for example with
     * Long.parseLong, before comparing times. A null or non-numeric value makes that parse throw
     * NumberFormatException.
     */
    @JsonProperty("BH_EndTimeinMillis")
    private String BH_EndTimeinMillis;
    @JsonProperty("BH_StartTime")
    private String BH_StartTime;
    /**
     * The spelling Strt is used in the field, the JSON key and the accessors alike:
     * getStrtTimeinMillis and setStrtTimeinMillis.
     */
    @JsonProperty("BH_StrtTimeinMillis")
    private String BH_StrtTimeinMillis;
    /**
     * The seven two-letter day fields, mo to su, map to getMonday through getSunday. Thursday is
     * read and written as getThusday and setThusday.
     */
    @JsonProperty("mo")
    private String mo;
    @JsonProperty("tu")
    private String tu;
    @JsonProperty("we")
    private String we;
    @JsonProperty("th")
    private String th;
    @JsonProperty("fr")
    private String fr;
    @JsonProperty("sa")
    private String sa;
    @JsonProperty("su")
    private String su;

    /**
     * The accessors for the two restricted-booking fields sit above the fields they use.
     */
    public String getRestrictedBookingMonths() {
        return restrictedBookingMonths;
    }

    public void setRestrictedBookingMonths(String restrictedBookingMonths) {
        this.restrictedBookingMonths = restrictedBookingMonths;
    }

    public String getRestrictedBookingDays() {
        return restrictedBookingDays;
    }

    public void setRestrictedBookingDays(String restrictedBookingDays) {
        this.restrictedBookingDays = restrictedBookingDays;
    }

    @JsonProperty("restrictedBookingDays")
    private String restrictedBookingDays;
    @JsonProperty("restrictedBookingMonths")
    private String restrictedBookingMonths;

    public String getAdvanceBookingDays() {
        return advanceBookingDays;
    }

    public void setAdvanceBookingDays(String advanceBookingDays) {
        this.advanceBookingDays = advanceBookingDays;
    }

    /**
     * setAdvanceBookingHours sits here, apart from getAdvanceBookingHours further down, and both
     * touch advanceBookingHours.
     */
    public void setAdvanceBookingHours(String advanceBookingHours) {
        this.advanceBookingHours = advanceBookingHours;
    }

    @JsonProperty("advanceBookingDays")
    private String advanceBookingDays;

    public String getAdvanceBookingMins() {
        return advanceBookingMins;
    }

    public void setAdvanceBookingMins(String advanceBookingMins) {
        this.advanceBookingMins = advanceBookingMins;
    }

    public String getAdvanceBookingHours() {
        return advanceBookingHours;
    }

    @JsonProperty("advanceBookingHours")
    private String advanceBookingHours;

    @JsonProperty("advanceBookingMins")
    private String advanceBookingMins;

    /**
     * The JSON key and the field name are both capitalised as WorkingDays, and the value is
     * reached in code through getWorkingDays and setWorkingDays.
     */
    @JsonProperty("WorkingDays")
    private String WorkingDays;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndTime() {
        return BH_EndTime;
    }

    public void setEndTime(String bH_EndTime) {
        this.BH_EndTime = bH_EndTime;
    }

    public String getEndTimeinMillis() {
        return BH_EndTimeinMillis;
    }

    public void setEndTimeinMillis(String bH_EndTimeinMillis) {
        this.BH_EndTimeinMillis = bH_EndTimeinMillis;
    }

    public String getStartTime() {
        return BH_StartTime;
    }

    public void setStartTime(String bH_StartTime) {
        this.BH_StartTime = bH_StartTime;
    }

    public String getStrtTimeinMillis() {
        return BH_StrtTimeinMillis;
    }

    public void setStrtTimeinMillis(String bH_StrtTimeinMillis) {
        this.BH_StrtTimeinMillis = bH_StrtTimeinMillis;
    }

    public String getMonday() {
        return mo;
    }

    public void setMonday(String mo) {
        this.mo = mo;
    }

    public String getTuesday() {
        return tu;
    }

    public void setTuesday(String tu) {
        this.tu = tu;
    }

    public String getWednesday() {
        return we;
    }

    public void setWednesday(String we) {
        this.we = we;
    }

    public String getThusday() {
        return th;
    }

    public void setThusday(String th) {
        this.th = th;
    }

    public String getFriday() {
        return fr;
    }

    public void setFriday(String fr) {
        this.fr = fr;
    }

    public String getSaturday() {
        return sa;
    }

    public void setSaturday(String sa) {
        this.sa = sa;
    }

    public String getSunday() {
        return su;
    }

    public void setSunday(String su) {
        this.su = su;
    }

    public String getWorkingDays() {
        return WorkingDays;
    }

    public void setWorkingDays(String workingDays) {
        this.WorkingDays = workingDays;
    }


}
