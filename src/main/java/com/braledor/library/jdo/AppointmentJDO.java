/*
 * Jackson-bound appointment record in which every mapped value, including times, cost and
 * flag-named values such as isPaid, is kept as a String, so any parsing or comparison happens in
 * the code that reads it. Unknown JSON properties are skipped; fields up to eventId start null
 * when absent, while eventSummary and later ones start as empty strings. Three related objects for
 * the service, customer and staff have no @JsonProperty and are reached through their public
 * getters and setters.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * model class for appointment mapping from api
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentJDO {

    @JsonProperty("key")
    String key;

    @JsonProperty("startTime")
    String startTime;

    @JsonProperty("endTime")
    String endTime;

    @JsonProperty("resourceKey")
    String resourceKey;

    /**
     * The JSON key keeps its capital letter and underscore exactly; From_date and To_date are
     * stored apart from startDate and endDate and are not derived from them.
     */
    @JsonProperty("From_date")
    String From_date;

    @JsonProperty("To_date")
    String To_date;

    @JsonProperty("reminder")
    String reminder;

    @JsonProperty("customerKey")
    String customerKey;

    @JsonProperty("serviceKey")
    String serviceKey;

    @JsonProperty("startDate")
    String startDate;

    @JsonProperty("endDate")
    String endDate;

    /**
     * Capitalised to match the "Comments" JSON key exactly.
     */
    @JsonProperty("Comments")
    String Comments;

    /**
     * Held as a String despite the name, so numeric use needs parsing, and Long.parseLong throws
     * NumberFormatException on null or an empty string.
     */
    @JsonProperty("StartTimeLong")
    String StartTimeLong;

    @JsonProperty("EndTimeLong")
    String EndTimeLong;

    @JsonProperty("status")
    String status;

    @JsonProperty("CreatedDateLong")
    String CreatedDateLong;

    /**
     * No default, so a response without haveRecurring leaves null, whereas the recurring details
     * below default to an empty string; checks must handle both.
     */
    @JsonProperty("haveRecurring")
    String haveRecurring;

    /**
     * Cost stays text; no numeric format is checked when it is read.
     */
    @JsonProperty("cost")
    String cost;

    @JsonProperty("appointmentLabel")
    String appointmentLabel;

    @JsonProperty("eventId")
    String eventId;

    /**
     * From this field down each value starts as "", so an absent property reads as empty rather
     * than null; an explicit JSON null still overwrites it with null.
     */
    @JsonProperty("eventSummary")
    String eventSummary = "";

    @JsonProperty("recurringStartDate")
    String recurringStartDate = "";

    @JsonProperty("recurringEndDate")
    String recurringEndDate = "";

    @JsonProperty("frequency")
    String frequency = "";

    @JsonProperty("interval")
    String interval = "";

    @JsonProperty("days")
    String days = "";

    @JsonProperty("sentReminderType")
    String sentReminderType = "";

    @JsonProperty("recurringKey")
    String recurringKey = "";

    /**
     * Flag-named values here and below are Strings, so a check must compare text rather than test
     * a boolean.
     */
    @JsonProperty("isPaid")
    String isPaid = "";

    @JsonProperty("textEnabledForCustomer")
    String textEnabledForCustomer = "";

    @JsonProperty("emailEnabledForCustomer")
    String emailEnabledForCustomer = "";

    @JsonProperty("bookingId")
    String bookingId = "";

    @JsonProperty("videoUrl")
    String videoUrl = "";

    @JsonProperty("isVideoEnabled")
    String isVideoEnabled = "";

    ServiceJDO serviceJdo;

    /**
     * Both contacts share the ContactJDO type and are told apart only by which field holds them;
     * the same accessor rule makes them Jackson properties customerJdo and staffJdo.
     */
    ContactJDO customerJdo, staffJdo;

    public String getAppointmentLabel() {
        return appointmentLabel;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getComments() {
        return Comments;
    }

    public String getCost() {
        return cost;
    }

    public String getCreatedDateLong() {
        return CreatedDateLong;
    }

    /**
     * Returns null until setCustomerJdo is called or the JSON supplies a customerJdo object.
     */
    public ContactJDO getCustomerJdo() {
        return customerJdo;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getDays() {
        return days;
    }

    public String getEmailEnabledForCustomer() {
        return emailEnabledForCustomer;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeLong() {
        return EndTimeLong;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventSummary() {
        return eventSummary;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFrom_date() {
        return From_date;
    }

    public String getHaveRecurring() {
        return haveRecurring;
    }

    public String getInterval() {
        return interval;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getIsVideoEnabled() {
        return isVideoEnabled;
    }

    public String getKey() {
        return key;
    }

    public String getRecurringEndDate() {
        return recurringEndDate;
    }

    public String getRecurringKey() {
        return recurringKey;
    }

    public String getRecurringStartDate() {
        return recurringStartDate;
    }

    public String getReminder() {
        return reminder;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getSentReminderType() {
        return sentReminderType;
    }

    /**
     * Returns the attached service object or null; nothing here looks it up from serviceKey.
     */
    public ServiceJDO getServiceJdo() {
        return serviceJdo;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public ContactJDO getStaffJdo() {
        return staffJdo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeLong() {
        return StartTimeLong;
    }

    public String getStatus() {
        return status;
    }

    public String getTextEnabledForCustomer() {
        return textEnabledForCustomer;
    }

    public String getTo_date() {
        return To_date;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAppointmentLabel(String appointmentLabel) {
        this.appointmentLabel = appointmentLabel;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setComments(String comments) {
        // No this. is needed because the parameter comments differs in case from the field
        // Comments and does not shadow it; the other capitalised setters rely on the same rule.
        Comments = comments;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreatedDateLong(String createdDateLong) {
        CreatedDateLong = createdDateLong;
    }

    public void setCustomerJdo(ContactJDO customerJdo) {
        this.customerJdo = customerJdo;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setEmailEnabledForCustomer(String emailEnabledForCustomer) {
        this.emailEnabledForCustomer = emailEnabledForCustomer;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeLong(String endTimeLong) {
        EndTimeLong = endTimeLong;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventSummary(String eventSummary) {
        this.eventSummary = eventSummary;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFrom_date(String from_date) {
        From_date = from_date;
    }

    public void setHaveRecurring(String haveRecurring) {
        this.haveRecurring = haveRecurring;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setIsVideoEnabled(String isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRecurringEndDate(String recurringEndDate) {
        this.recurringEndDate = recurringEndDate;
    }

    public void setRecurringKey(String recurringKey) {
        this.recurringKey = recurringKey;
    }

    public void setRecurringStartDate(String recurringStartDate) {
        this.recurringStartDate = recurringStartDate;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setSentReminderType(String sentReminderType) {
        this.sentReminderType = sentReminderType;
    }

    /**
     * Replaces the reference only; serviceKey is not updated to match.
     */
    public void setServiceJdo(ServiceJDO serviceJdo) {
        this.serviceJdo = serviceJdo;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    /**
     * Sets the staff contact without touching any key field.
     */
    public void setStaffJdo(ContactJDO staffJdo) {
        this.staffJdo = staffJdo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeLong(String startTimeLong) {
        StartTimeLong = startTimeLong;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTextEnabledForCustomer(String textEnabledForCustomer) {
        this.textEnabledForCustomer = textEnabledForCustomer;
    }

    public void setTo_date(String to_date) {
        To_date = to_date;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints the nested serviceJdo, customerJdo and staffJdo through their own toString, or
        // null when unset, and wraps plain strings in single quotes; sentReminderType, isPaid,
        // textEnabledForCustomer, emailEnabledForCustomer, videoUrl and isVideoEnabled are not
        // printed.
        return "AppointmentJDO{" +
                "key='" + key + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", resourceKey='" + resourceKey + '\'' +
                ", From_date='" + From_date + '\'' +
                ", To_date='" + To_date + '\'' +
                ", reminder='" + reminder + '\'' +
                ", customerKey='" + customerKey + '\'' +
                ", serviceKey='" + serviceKey + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", Comments='" + Comments + '\'' +
                ", StartTimeLong='" + StartTimeLong + '\'' +
                ", EndTimeLong='" + EndTimeLong + '\'' +
                ", status='" + status + '\'' +
                ", CreatedDateLong='" + CreatedDateLong + '\'' +
                ", haveRecurring='" + haveRecurring + '\'' +
                ", cost='" + cost + '\'' +
                ", appointmentLabel='" + appointmentLabel + '\'' +
                ", eventId='" + eventId + '\'' +
                ", eventSummary='" + eventSummary + '\'' +
                ", recurringStartDate='" + recurringStartDate + '\'' +
                ", recurringEndDate='" + recurringEndDate + '\'' +
                ", frequency='" + frequency + '\'' +
                ", interval='" + interval + '\'' +
                ", days='" + days + '\'' +
                ", recurringKey='" + recurringKey + '\'' +
                ", serviceJdo=" + serviceJdo +
                ", customerJdo=" + customerJdo +
                ", staffJdo=" + staffJdo +
                ", bookingId='" + bookingId + '\'' +
                '}';
    }
}
