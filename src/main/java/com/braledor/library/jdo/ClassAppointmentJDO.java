/*
 * Holds one class appointment that Jackson reads from or writes to JSON, and drops any JSON
 * property that has no matching field. Nearly all values are kept as Strings, including ones named
 * for times, counts and cost, so callers parse them themselves. Four fields are typed Object and
 * take whatever shape the JSON has. The getters for allDays, eventIds and eventIdClasses hand that
 * value back as text, while getStaffKey returns it as stored. Each method only reads or replaces
 * its own field, so fields may be set and read in any order.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassAppointmentJDO {


    @JsonProperty("key")
    String key;


    @JsonProperty("sendEmail")
    String sendEmail;

    @JsonProperty("classKey")
    String classKey;


    @JsonProperty("classSessionKey")
    String classSessionKey;


    @JsonProperty("companyKey")
    String companyKey;

    /**
     * Typed Object so the JSON may carry a string, number, array or object here, and Jackson then
     * stores a String, a Number, a List or a Map. getStaffKey returns it unchanged, so callers
     * must check its type before casting.
     */
    @JsonProperty("staffKey")
    Object staffKey;


    /**
     * Each JSON array element becomes a CustomerClassAppointmentJDO. The field stays null when the
     * property is missing, so callers that iterate it need a null check.
     */
    @JsonProperty("customerList")
    List<CustomerClassAppointmentJDO> customerList;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes keys changes
     * this object. It is null when customerKeysList was never set and was absent from the JSON.
     */
    public List<String> getCustomerKeysList() {
        return customerKeysList;
    }

    @JsonProperty("customerKeysList")
    List<String> customerKeysList;

    @JsonProperty("startTimeMins")
    String startTimeMins;


    @JsonProperty("endTimeMins")
    String endTimeMins;

    @JsonProperty("startTimeLong")
    String startTimeLong;


    @JsonProperty("endTimeLong")
    String endTimeLong;

    @JsonProperty("startDateAndTime")
    String startDateAndTime;

    @JsonProperty("endDateAndTime")
    String endDateAndTime;

    @JsonProperty("reminder")
    String reminder;


    @JsonProperty("reminderStaff")
    String reminderStaff;

    @JsonProperty("haveCustTextReminder")
    String haveCustTextReminder;

    @JsonProperty("haveCustEmailReminder")
    String haveCustEmailReminder;

    @JsonProperty("haveStaffEmailReminder")
    String haveStaffEmailReminder;

    @JsonProperty("status")
    String status;


    /**
     * Holds any JSON shape, like staffKey, but is read back only as text through getAllDays.
     */
    @JsonProperty("allDays")
    Object allDays;

    @JsonProperty("haveStaffTextReminder")
    String haveStaffTextReminder;


    @JsonProperty("noOfDays")
    String noOfDays;

    @JsonProperty("slots")
    String slots;

    @JsonProperty("customerCount")
    String customerCount;

    @JsonProperty("cost")
    String cost;

    @JsonProperty("label")
    String label;

    /**
     * Read through getEventIds, which turns null into an empty string, while eventIdClasses below
     * is read through getEventIdClasses, which does not.
     */
    @JsonProperty("eventIds")
    Object eventIds;

    @JsonProperty("eventIdClasses")
    Object eventIdClasses;



    @JsonProperty("isFull")
    String isFull;

    @JsonProperty("bookAllSession")
    String bookAllSession;

    @JsonProperty("textEnabledForCustomer")
    String textEnabledForCustomer;

    @JsonProperty("emailEnabledForCustomer")
    String emailEnabledForCustomer;

    @JsonProperty("emailEnabledForStaff")
    String emailEnabledForStaff;

    @JsonProperty("textEnabledForStaff")
    String textEnabledForStaff;

    /**
     * Starts as an empty string, so an object built without this property returns "" from
     * getVideoUrl. An explicit JSON null or setVideoUrl(null) still stores null. isVideoEnabled
     * below works the same way.
     */
    @JsonProperty("videoUrl")
    String videoUrl = "";

    @JsonProperty("isVideoEnabled")
    String isVideoEnabled = "";

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIsVideoEnabled() {
        return isVideoEnabled;
    }

    public void setIsVideoEnabled(String isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    /**
     * Quotes String fields but prints Object and List fields bare, so a list of keys appears as
     * [a, b], and customerList shows each element's own toString. The two video fields are not
     * part of this text.
     */
    @Override
    public String toString() {
        return "ClassAppointmentJDO{" +
                "key='" + key + '\'' +
                ", sendEmail='" + sendEmail + '\'' +
                ", classKey='" + classKey + '\'' +
                ", classSessionKey='" + classSessionKey + '\'' +
                ", companyKey='" + companyKey + '\'' +
                ", staffKey=" + staffKey +
                ", customerList=" + customerList +
                ", customerKeysList=" + customerKeysList +
                ", startTimeMins='" + startTimeMins + '\'' +
                ", endTimeMins='" + endTimeMins + '\'' +
                ", startTimeLong='" + startTimeLong + '\'' +
                ", endTimeLong='" + endTimeLong + '\'' +
                ", startDateAndTime='" + startDateAndTime + '\'' +
                ", endDateAndTime='" + endDateAndTime + '\'' +
                ", reminder='" + reminder + '\'' +
                ", reminderStaff='" + reminderStaff + '\'' +
                ", haveCustTextReminder='" + haveCustTextReminder + '\'' +
                ", haveCustEmailReminder='" + haveCustEmailReminder + '\'' +
                ", haveStaffEmailReminder='" + haveStaffEmailReminder + '\'' +
                ", status='" + status + '\'' +
                ", allDays=" + allDays +
                ", haveStaffTextReminder='" + haveStaffTextReminder + '\'' +
                ", noOfDays='" + noOfDays + '\'' +
                ", slots='" + slots + '\'' +
                ", customerCount='" + customerCount + '\'' +
                ", cost='" + cost + '\'' +
                ", label='" + label + '\'' +
                ", eventIds=" + eventIds +
                ", eventIdClasses=" + eventIdClasses +
                ", isFull='" + isFull + '\'' +
                ", bookAllSession='" + bookAllSession + '\'' +
                ", textEnabledForCustomer='" + textEnabledForCustomer + '\'' +
                ", emailEnabledForCustomer='" + emailEnabledForCustomer + '\'' +
                ", emailEnabledForStaff='" + emailEnabledForStaff + '\'' +
                ", textEnabledForStaff='" + textEnabledForStaff + '\'' +
                '}';
    }

    /**
     * Declared Object, yet always returns a String built by String.valueOf. A JSON array
     * ["mo","tu"] stored as a List comes back as "[mo, tu]", a number 5 as "5", and a null field
     * as the text "null" rather than null.
     */
    public Object getAllDays() {
        return String.valueOf(allDays);
    }

    public String getBookAllSession() {
        return bookAllSession;
    }

    public String getClassKey() {
        return classKey;
    }

    public String getClassSessionKey() {
        return classSessionKey;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCost() {
        return cost;
    }

    public String getCustomerCount() {
        return customerCount;
    }

    public List<CustomerClassAppointmentJDO> getCustomerList() {
        return customerList;
    }

    public String getEmailEnabledForCustomer() {
        return emailEnabledForCustomer;
    }

    public String getEmailEnabledForStaff() {
        return emailEnabledForStaff;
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

    /**
     * Same conversion as getAllDays: String.valueOf, so a null field becomes "null" and a List or
     * Map becomes its toString text.
     */
    public Object getEventIdClasses() {
        return String.valueOf(eventIdClasses);
    }

    /**
     * Unlike getAllDays and getEventIdClasses, a null field gives an empty string. Any other value
     * goes through String.valueOf, so the JSON array [3,7] stored as a List gives "[3, 7]".
     */
    public Object getEventIds() {
        if(null!=eventIds)
        return String.valueOf(eventIds);
        else
            return "";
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

    public String getIsFull() {
        return isFull;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public String getReminder() {
        return reminder;
    }

    public String getReminderStaff() {
        return reminderStaff;
    }

    public String getSendEmail() {
        return sendEmail;
    }

    public String getSlots() {
        return slots;
    }

    /**
     * Returns the raw stored value, not a String form, in contrast to getAllDays.
     */
    public Object getStaffKey() {
        return staffKey;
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

    public String getTextEnabledForCustomer() {
        return textEnabledForCustomer;
    }

    public String getTextEnabledForStaff() {
        return textEnabledForStaff;
    }

    /**
     * Accepts any object and keeps it as given. It becomes text only when getAllDays is called.
     */
    public void setAllDays(Object allDays) {
        this.allDays = allDays;
    }

    public void setBookAllSession(String bookAllSession) {
        this.bookAllSession = bookAllSession;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public void setClassSessionKey(String classSessionKey) {
        this.classSessionKey = classSessionKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCustomerCount(String customerCount) {
        this.customerCount = customerCount;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getCustomerKeysList.
     */
    public void setCustomerKeysList(List<String> customerKeysList) {
        this.customerKeysList = customerKeysList;
    }

    /**
     * Stores the given list reference. null is accepted and is then returned by getCustomerList.
     */
    public void setCustomerList(List<CustomerClassAppointmentJDO> customerList) {
        this.customerList = customerList;
    }

    public void setEmailEnabledForCustomer(String emailEnabledForCustomer) {
        this.emailEnabledForCustomer = emailEnabledForCustomer;
    }

    public void setEmailEnabledForStaff(String emailEnabledForStaff) {
        this.emailEnabledForStaff = emailEnabledForStaff;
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

    public void setEventIdClasses(Object eventIdClasses) {
        this.eventIdClasses = eventIdClasses;
    }

    public void setEventIds(Object eventIds) {
        this.eventIds = eventIds;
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

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setReminderStaff(String reminderStaff) {
        this.reminderStaff = reminderStaff;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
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

    public void setTextEnabledForCustomer(String textEnabledForCustomer) {
        this.textEnabledForCustomer = textEnabledForCustomer;
    }

    public void setTextEnabledForStaff(String textEnabledForStaff) {
        this.textEnabledForStaff = textEnabledForStaff;
    }
}
