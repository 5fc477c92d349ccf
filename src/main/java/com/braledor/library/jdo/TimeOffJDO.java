/*
 * Carries one time-off record for a resource within a company. Jackson reads and writes it as JSON
 * through the @JsonProperty names on its fields. Each field has a plain getter and setter with no
 * checks, and nothing is validated. The start and end values, both clock times and milliseconds,
 * are held as Strings, so any parsing into numbers or dates falls to the code that reads them.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of raising an error, so a payload may carry extra fields
 * without breaking deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeOffJDO implements Serializable{

    @JsonProperty("key")
    private String key;

    @Override
    public String toString() {
        // Labels each value with its Java field name, not its JSON key. For example,
        // RestrictionType is printed under that name though its JSON key is restrictiontype, and a
        // null String shows as 'null'.
        return "TimeOffJDO{" +
                "key='" + key + '\'' +
                ", ResourceKey='" + ResourceKey + '\'' +
                ", CompanyKey='" + CompanyKey + '\'' +
                ", BH_StartTime='" + BH_StartTime + '\'' +
                ", BH_EndTime='" + BH_EndTime + '\'' +
                ", BH_StrtTimeinMillis='" + BH_StrtTimeinMillis + '\'' +
                ", BH_EndTimeinMillis='" + BH_EndTimeinMillis + '\'' +
                ", RestrictionType='" + RestrictionType + '\'' +
                ", DailyRepeat='" + DailyRepeat + '\'' +
                ", WeeklyRepeat='" + WeeklyRepeat + '\'' +
                ", MonthlyRepeat='" + MonthlyRepeat + '\'' +
                ", WeeklyDays='" + WeeklyDays + '\'' +
                ", TimeOffNote='" + TimeOffNote + '\'' +
                ", TimeOff_StartDateLong='" + TimeOff_StartDateLong + '\'' +
                ", TimeOff_EndDateLong='" + TimeOff_EndDateLong + '\'' +
                '}';
    }

    @JsonProperty("ResourceKey")
    private String ResourceKey;

    @JsonProperty("CompanyKey")
    private String CompanyKey;

    @JsonProperty("BH_StartTime")
    private String BH_StartTime;

    @JsonProperty("BH_EndTime")
    private String BH_EndTime;

    @JsonProperty("BH_StrtTimeinMillis")
    private String BH_StrtTimeinMillis;

    @JsonProperty("BH_EndTimeinMillis")
    private String BH_EndTimeinMillis;

    /**
     * The JSON key is all lower-case and differs from the field name. Jackson matches keys by
     * exact case, so a payload key spelled RestrictionType is dropped as unknown and this field
     * stays null.
     */
    @JsonProperty("restrictiontype")
    private String RestrictionType;

    /**
     * The three repeat counts are primitive ints, so a missing JSON key leaves them at 0 rather
     * than null. Callers cannot tell an absent value from an explicit 0.
     */
    @JsonProperty("dailyRepeat")
    private int DailyRepeat;

    @JsonProperty("weeklyRepeat")
    private int WeeklyRepeat;

    @JsonProperty("monthlyRepeat")
    private int MonthlyRepeat;

    /**
     * Stays null when the JSON has no weeklyDays key; no empty list is supplied in its place.
     */
    @JsonProperty("weeklyDays")
    private List<Integer> WeeklyDays;

    /**
     * Free-form notes keyed by string. Values keep whatever types Jackson builds for untyped JSON,
     * such as nested maps, lists, strings or numbers.
     */
    @JsonProperty("timeOffNotes")
    private HashMap<String,Object> TimeOffNote;

    /**
     * The JSON keys StartTimeLong and EndTimeLong fill the fields named TimeOff_StartDateLong and
     * TimeOff_EndDateLong, so search by JSON key when tracing where these values come from.
     */
    @JsonProperty("StartTimeLong")
    private String TimeOff_StartDateLong;

    @JsonProperty("EndTimeLong")
    private String TimeOff_EndDateLong;

    /**
     * The incoming JSON must use exactly this spelling, RecuringType, for the field to be filled.
     */
    @JsonProperty("RecuringType")
    private String RecuringType;

    public String getBH_EndTime() {
        return BH_EndTime;
    }

    public String getBH_EndTimeinMillis() {
        return BH_EndTimeinMillis;
    }

    public String getBH_StartTime() {
        return BH_StartTime;
    }

    public String getBH_StrtTimeinMillis() {
        return BH_StrtTimeinMillis;
    }

    public String getCompanyKey() {
        return CompanyKey;
    }

    public int getDailyRepeat() {
        return DailyRepeat;
    }

    public String getKey() {
        return key;
    }

    public int getMonthlyRepeat() {
        return MonthlyRepeat;
    }

    public String getRecuringType() {
        return RecuringType;
    }

    public String getResourceKey() {
        return ResourceKey;
    }

    public String getRestrictionType() {
        return RestrictionType;
    }

    public HashMap<String, Object> getTimeOffNote() {
        return TimeOffNote;
    }

    public String getTimeOff_EndDateLong() {
        return TimeOff_EndDateLong;
    }

    public String getTimeOff_StartDateLong() {
        return TimeOff_StartDateLong;
    }

    public List<Integer> getWeeklyDays() {
        return WeeklyDays;
    }

    public int getWeeklyRepeat() {
        return WeeklyRepeat;
    }

    public void setBH_EndTime(String BH_EndTime) {
        this.BH_EndTime = BH_EndTime;
    }

    public void setBH_EndTimeinMillis(String BH_EndTimeinMillis) {
        this.BH_EndTimeinMillis = BH_EndTimeinMillis;
    }

    public void setBH_StartTime(String BH_StartTime) {
        this.BH_StartTime = BH_StartTime;
    }

    public void setBH_StrtTimeinMillis(String BH_StrtTimeinMillis) {
        this.BH_StrtTimeinMillis = BH_StrtTimeinMillis;
    }

    public void setCompanyKey(String companyKey) {
        CompanyKey = companyKey;
    }

    public void setDailyRepeat(int dailyRepeat) {
        DailyRepeat = dailyRepeat;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMonthlyRepeat(int monthlyRepeat) {
        MonthlyRepeat = monthlyRepeat;
    }

    public void setRecuringType(String recuringType) {
        RecuringType = recuringType;
    }

    public void setResourceKey(String resourceKey) {
        ResourceKey = resourceKey;
    }

    public void setRestrictionType(String restrictionType) {
        RestrictionType = restrictionType;
    }

    public void setTimeOffNote(HashMap<String, Object> timeOffNote) {
        TimeOffNote = timeOffNote;
    }

    public void setTimeOff_EndDateLong(String timeOff_EndDateLong) {
        TimeOff_EndDateLong = timeOff_EndDateLong;
    }

    public void setTimeOff_StartDateLong(String timeOff_StartDateLong) {
        TimeOff_StartDateLong = timeOff_StartDateLong;
    }

    public void setWeeklyDays(List<Integer> weeklyDays) {
        WeeklyDays = weeklyDays;
    }

    public void setWeeklyRepeat(int weeklyRepeat) {
        WeeklyRepeat = weeklyRepeat;
    }
}
