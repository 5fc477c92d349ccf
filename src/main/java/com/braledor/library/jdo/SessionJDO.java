/*
 * Holds one session record as Jackson binds it from JSON and writes it back, keeping most values
 * as text and a few free-form values in whatever form Jackson produced. Deserialization fills the
 * annotated fields and skips any keys the class does not declare. The getters for the Object-typed
 * fields turn their values into text first, so anything reading through them, Jackson included
 * when it writes JSON, sees strings rather than lists or maps. toString reads the fields directly
 * and prints every one of them.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown set, extra keys in the incoming JSON are dropped instead of making Jackson
 * throw, so the payload may carry more than the fields below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionJDO {

    /**
     * Each String field here also accepts JSON numbers and booleans, because Jackson coerces
     * scalars to text by default: a count of 3 arrives as "3". A missing key leaves the field
     * null.
     */
    @JsonProperty("appointmentCount")
    String appointmentCount;

    @JsonProperty("bookAllSession")
    String bookAllSession;

    @JsonProperty("classKey")
    String classKey;

    @JsonProperty("companyKey")
    String companyKey;

    @JsonProperty("cost")
    String cost;

    @JsonProperty("createdDateAndTime")
    String createdDateAndTime;

    @JsonProperty("createdFrom")
    String createdFrom;

    @JsonProperty("customerCount")
    String customerCount;

    /**
     * The JSON key is customerKeysList, with an s, while the field and its accessors use
     * customerKeyList; the annotation ties them together, so editing the annotation string changes
     * which key is read and written.
     */
    @JsonProperty("customerKeysList")
    Object customerKeyList;

    /**
     * Object fields take whatever Jackson builds for the value: a JSON array becomes a List, an
     * object becomes a Map, and a string, number or boolean keeps its scalar type.
     */
    @JsonProperty("customerList")
    Object customerList;

    @JsonProperty("days")
    Object days;

    @JsonProperty("duration")
    String duration;

    @JsonProperty("endDateAndTime")
    String endDateAndTime;

    @JsonProperty("endTimeLong")
    String endTimeLong;

    @JsonProperty("endTimeMins")
    String endTimeMins;

    @JsonProperty("haveCustEmailReminder")
    String haveCustEmailReminder;

    @JsonProperty("haveCustTextReminder")
    String haveCustTextReminder;

    @JsonProperty("haveStaffEmailReminder")
    String haveStaffEmailReminder;

    @JsonProperty("haveStaffTextReminder")
    String haveStaffTextReminder;

    @JsonProperty("interval")
    String interval;

    @JsonProperty("isReturnAppts")
    String isReturnAppts;

    @JsonProperty("key")
    String key;

    @JsonProperty("location")
    String location;

    @JsonProperty("recurrenceFrequency")
    String recurrenceFrequency;

    @JsonProperty("reminderSentTime")
    Object reminderSentTime;

    @JsonProperty("slots")
    String slots;

    /**
     * staffKey is Object here rather than String, so a single key string and a list of keys are
     * both stored as they arrive.
     */
    @JsonProperty("staffKey")
    Object staffKey;

    @JsonProperty("startDateAndTime")
    String startDateAndTime;

    @JsonProperty("startTimeLong")
    String startTimeLong;

    @JsonProperty("startTimeMins")
    String startTimeMins;

    @JsonProperty("status")
    String status;

    /**
     * updatedDate and updatedFrom are Object-typed like reminderSentTime, so the value keeps
     * whatever form the JSON had and is not parsed as a date.
     */
    @JsonProperty("updatedDate")
    Object updatedDate;

    @JsonProperty("updatedFrom")
    Object updatedFrom;

    public String getAppointmentCount() {
        return appointmentCount;
    }

    public String getBookAllSession() {
        return bookAllSession;
    }

    public String getClassKey() {
        return classKey;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCost() {
        return cost;
    }

    public String getCreatedDateAndTime() {
        return createdDateAndTime;
    }

    public String getCreatedFrom() {
        return createdFrom;
    }

    public String getCustomerCount() {
        return customerCount;
    }

    /**
     * Always returns a String despite the Object return type. String.valueOf gives the value's own
     * toString, so a stored List of a and b comes back as the text [a, b]. An unset field comes
     * back as the four letters null, never a null reference, so callers can't cast the result back
     * to a list.
     */
    public Object getCustomerKeyList() {
        return String.valueOf(customerKeyList);
    }

    /**
     * Same conversion as getCustomerKeyList: a Map stored here is returned as text such as {id=7},
     * not as the map itself.
     */
    public Object getCustomerList() {
        return String.valueOf(customerList);
    }

    public Object getDays() {
        return String.valueOf(days);
    }

    public String getDuration() {
        return duration;
    }

    public String getEndDateAndTime() {
        return endDateAndTime;
    }

    public String getEndTimeLong() {
        return endTimeLong;
    }

    public String getEndTimeMins() {
        return endTimeMins;
    }

    public String getHaveCustEmailReminder() {
        return haveCustEmailReminder;
    }

    public String getHaveCustTextReminder() {
        return haveCustTextReminder;
    }

    public String getHaveStaffEmailReminder() {
        return haveStaffEmailReminder;
    }

    public String getHaveStaffTextReminder() {
        return haveStaffTextReminder;
    }

    public String getInterval() {
        return interval;
    }

    public String getIsReturnAppts() {
        return isReturnAppts;
    }

    public String getKey() {
        return key;
    }

    public String getLocation() {
        return location;
    }

    public String getRecurrenceFrequency() {
        return recurrenceFrequency;
    }

    /**
     * Jackson writes through getters, so serializing this object emits reminderSentTime as a JSON
     * string. A stored number 5 goes out as "5", and a missing value goes out as the text "null".
     */
    public Object getReminderSentTime() {
        return String.valueOf(reminderSentTime);
    }

    public String getSlots() {
        return slots;
    }

    /**
     * A list of keys becomes one bracketed, comma-separated string.
     */
    public Object getStaffKey() {
        return String.valueOf(staffKey);
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public String getStartTimeLong() {
        return startTimeLong;
    }

    public String getStartTimeMins() {
        return startTimeMins;
    }

    public String getStatus() {
        return status;
    }

    public Object getUpdatedDate() {
        return String.valueOf(updatedDate);
    }

    public Object getUpdatedFrom() {
        return String.valueOf(updatedFrom);
    }

    /**
     * Setters store values as given without checks, so empty or malformed text is kept; Jackson
     * calls them when binding.
     */
    public void setAppointmentCount(String appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setBookAllSession(String bookAllSession) {
        this.bookAllSession = bookAllSession;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreatedDateAndTime(String createdDateAndTime) {
        this.createdDateAndTime = createdDateAndTime;
    }

    public void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }

    public void setCustomerCount(String customerCount) {
        this.customerCount = customerCount;
    }

    /**
     * Stores the reference as given; only the getter converts it to text, so the field and
     * toString still see the original List or Map.
     */
    public void setCustomerKeyList(Object customerKeyList) {
        this.customerKeyList = customerKeyList;
    }

    public void setCustomerList(Object customerList) {
        this.customerList = customerList;
    }

    public void setDays(Object days) {
        this.days = days;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndDateAndTime(String endDateAndTime) {
        this.endDateAndTime = endDateAndTime;
    }

    public void setEndTimeLong(String endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setEndTimeMins(String endTimeMins) {
        this.endTimeMins = endTimeMins;
    }

    public void setHaveCustEmailReminder(String haveCustEmailReminder) {
        this.haveCustEmailReminder = haveCustEmailReminder;
    }

    public void setHaveCustTextReminder(String haveCustTextReminder) {
        this.haveCustTextReminder = haveCustTextReminder;
    }

    public void setHaveStaffEmailReminder(String haveStaffEmailReminder) {
        this.haveStaffEmailReminder = haveStaffEmailReminder;
    }

    public void setHaveStaffTextReminder(String haveStaffTextReminder) {
        this.haveStaffTextReminder = haveStaffTextReminder;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIsReturnAppts(String isReturnAppts) {
        this.isReturnAppts = isReturnAppts;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRecurrenceFrequency(String recurrenceFrequency) {
        this.recurrenceFrequency = recurrenceFrequency;
    }

    public void setReminderSentTime(Object reminderSentTime) {
        this.reminderSentTime = reminderSentTime;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public void setStaffKey(Object staffKey) {
        this.staffKey = staffKey;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }

    public void setStartTimeLong(String startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setStartTimeMins(String startTimeMins) {
        this.startTimeMins = startTimeMins;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedDate(Object updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUpdatedFrom(Object updatedFrom) {
        this.updatedFrom = updatedFrom;
    }

    @Override
    public String toString() {
        // Built from the fields, not the getters. String fields are wrapped in single quotes and
        // Object fields are printed bare, so a null cost shows as cost='null' while a null days
        // shows as days=null. The text opens with a bare brace and no class name.
        return "{" +
                "key='" + key + '\'' +
                ", classKey='" + classKey + '\'' +
                ", companyKey='" + companyKey + '\'' +
                ", customerList=" + customerList +
                ", customerKeyList=" + customerKeyList +
                ", staffKey=" + staffKey +
                ", cost='" + cost + '\'' +
                ", slots='" + slots + '\'' +
                ", recurrenceFrequency='" + recurrenceFrequency + '\'' +
                ", interval='" + interval + '\'' +
                ", duration='" + duration + '\'' +
                ", days=" + days +
                ", location='" + location + '\'' +
                ", startTimeMins='" + startTimeMins + '\'' +
                ", endTimeMins='" + endTimeMins + '\'' +
                ", startTimeLong='" + startTimeLong + '\'' +
                ", endTimeLong='" + endTimeLong + '\'' +
                ", startDateAndTime='" + startDateAndTime + '\'' +
                ", endDateAndTime='" + endDateAndTime + '\'' +
                ", reminderSentTime=" + reminderSentTime +
                ", haveCustTextReminder='" + haveCustTextReminder + '\'' +
                ", haveCustEmailReminder='" + haveCustEmailReminder + '\'' +
                ", haveStaffTextReminder='" + haveStaffTextReminder + '\'' +
                ", haveStaffEmailReminder='" + haveStaffEmailReminder + '\'' +
                ", createdDateAndTime='" + createdDateAndTime + '\'' +
                ", createdFrom='" + createdFrom + '\'' +
                ", updatedDate=" + updatedDate +
                ", updatedFrom=" + updatedFrom +
                ", status='" + status + '\'' +
                ", bookAllSession='" + bookAllSession + '\'' +
                ", customerCount='" + customerCount + '\'' +
                ", appointmentCount='" + appointmentCount + '\'' +
                ", isReturnAppts='" + isReturnAppts + '\'' +
                '}';
    }
}
