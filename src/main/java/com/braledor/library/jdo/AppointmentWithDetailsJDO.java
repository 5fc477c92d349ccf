/*
 * Holds one appointment as a single flat record that joins appointment, service, resource,
 * customer, staff, recurrence, class and list-display values, so that one object can be
 * serialized, cloned and sorted. Nearly every value is text that starts as an empty string, and
 * the class never parses text except the start time. Identity rests only on key: equals and
 * hashCode use nothing else. Ordering rests only on the numeric text in startTimeLong, which
 * compareTo parses. The class stores whatever callers set and performs no checks between its
 * fields.
 */
package com.braledor.library.jdo;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality and ordering use different fields, key for equals and start time for compareTo. Two
 * records can therefore compare as 0 while not being equal, and two equal records can sort apart.
 */
public class AppointmentWithDetailsJDO implements Comparable<AppointmentWithDetailsJDO>, Serializable, Cloneable {

    /**
     * Only this field decides equality and hash code. Two instances made with the no-argument
     * constructor both hold "" here, so they are equal until one of them gets a key.
     */
    String key = "";
    /**
     * These three keys are stored as plain text, and nothing in this class checks them against the
     * service, resource or customer records they point at.
     */
    String apptResourcekey = "";
    String apptServiceKey = "";
    String apptCustomerkey = "";
    /**
     * The start date is kept as unparsed text. Sorting ignores it and uses startTimeLong instead.
     */
    String apptStartDate = "";
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    String apptStatus = "";
    String serviceName = "";
    /**
     * Cost stays a string, so any arithmetic on it needs parsing by the caller. An empty string is
     * the "not set" value.
     */
    String serviceCost = "";
    String duration = "";
    String resourceName = "";
    String resourceContact = "";
    String customerFirstName = "";
    String customerLastName = "";
    String customerEmail = "";
    String customerPhone = "";
    String customerOfficePhone = "";
    String customerHomePhone = "";
    String customerAddress = "";
    String customerCity = "";
    String customerZipCode = "";
    String customerState = "";
    String customerStatus = "";
    String staffName = "";
    String staffFirstname = "";
    String staffContact = "";
    String staffKey = "";
    String serviceCategoryKey = "";
    String serviceCategoryName = "";
    String serviceResourceKeys = "";
    /**
     * The recurrence flag is a string rather than a boolean, so callers must compare text to test
     * it.
     */
    String haveRecurring = "";
    String serviceStatus = "";
    String staffStatus = "";
    String apptNotes = "";
    /**
     * compareTo runs Long.parseLong on this field, so it must hold decimal digits with an optional
     * sign before any sort. The "" default makes sorting throw a NumberFormatException.
     */
    String startTimeLong = "";
    String serviceColorCode = "";
    String startTime = "";
    String endTime = "";
    String serviceBuffer = "";
    String apptCost = "";
    String apptLabel = "";
    String eventId = "";
    String countryCode = "";
    /**
     * Unlike startTimeLong, this field is never parsed here. It is only stored and returned.
     */
    String endTimeLong = "";
    String durationString = "";
    /**
     * The field name is capitalized, and setDateString writes to it. It is a separate value from
     * date, and setting one never changes the other.
     */
    String DateString = "";
    String date = "";
    String eventSummary = "";
    /**
     * The recurrence fields below (dates, frequency, interval, days and key) are independent text
     * values. The class never combines them or checks them against each other.
     */
    String recurringStartDate = "";
    String recurringEndDate = "";
    String frequency = "";
    String interval = "";
    String days = "";
    String recurringKey = "";
    String classKey = "";
    /**
     * The field name is capitalized, and setClassName writes to it.
     */
    String ClassName = "";
    String classSessionKey = "";
    /**
     * This field has no initializer, unlike most strings here, so it is null until set.
     * getApptDuration then returns null, and toString prints "null".
     */
    String apptDuration;
    /**
     * Both ints default to 0 when never set, and any int value is accepted.
     */
    int whichDay;
    int slots;
    String bookingID = "";
    /**
     * The getter is isToday() and the setter is setToday(), following bean naming for a boolean.
     */
    boolean isToday = false;
    String customerImageUrl = "";
    String sentReminderType = "";
    String reminder = "";
    String apptEndtDate = "";
    boolean isPaid = false;
    /**
     * These flags default to false and change only through their setters.
     */
    boolean hightLightwithBold = false;
    boolean textEnabledForCustomer = false;
    boolean emailEnabledForCustomer = false;
    /**
     * This second pair of text and email flags is kept apart from the pair above it. Setting one
     * pair never updates the other.
     */
    boolean textEnabledForCustomerinContactJDO = false;
    boolean emailEnabledForCustomerinContactJDO = false;
    /**
     * Each instance starts with its own empty list. The getter hands back this same list, so
     * changes a caller makes to it change this object too.
     */
    List<String> CustomersList = new ArrayList<>();
    String pType = "";
    /**
     * The flags from here down hold display or list state. They are all false until set, and this
     * class never sets or reads them itself.
     */
    boolean header = false;
    boolean weeklyIncome = false;
    /**
     * This is a boxed Double with no initializer, so it is null until set. Unboxing the getter's
     * result into a double before it is set throws a NullPointerException.
     */
    Double weekingIncome;
    String day = "";
    boolean hasAppointments = false;
    /**
     * This starts as the NUL character, and toString prints that character as it is.
     */
    char index = '\0';
    boolean noanEvent = false;
    boolean loaderinFooter = false;
    boolean upcominAppt = false;
    boolean isUpcoming = false;
    boolean isNow = false;

    /**
     * The video setting is text, not a boolean. Its getter and setter are named getIsVideoEnabled
     * and setIsVideoEnabled.
     */
    String isVideoEnabled = "";
    String videoUrl = "";

    /**
     * These four strings, along with the video fields, isUpcoming and isNow, do not appear in
     * toString's output.
     */
    String type = "";
    String parent = "";
    String source = "";
    String deleted = "";

    // Constructor of AppointmentWithDetailsJDO
    public AppointmentWithDetailsJDO() {
    }

    // Constructor with default key
    public AppointmentWithDetailsJDO(String key) {
        // A null argument is stored as is. hashCode then returns 0, but equals called on this
        // instance reaches this.key.equals and throws a NullPointerException.
        this.key = key;
    }

    // HashCode of AppointmentWithDetailsJDO
    @Override
    public int hashCode() {
        // This uses the same single field as equals, which keeps equal objects in the same hash
        // bucket. A null key hashes to 0 rather than throwing.
        return key == null ? 0 : key.hashCode();
    }

    // Equals method of AppointmentWithDetailsJDO: equal when the keys match
    @Override
    public boolean equals(Object obj) {
        // The null check must come before getClass and the cast, or a null argument would throw
        // instead of returning false.
        if (obj == null) {
            return false;
        }
        // This requires the exact same runtime class, so a subclass instance never equals a base
        // instance, even when both hold the same key.
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The cast cannot fail here, because the class check above has already matched.
        final AppointmentWithDetailsJDO other = (AppointmentWithDetailsJDO) obj;
        // String.equals returns false when the other key is null. Example: keys "a1" and "a1" give
        // true, while "a1" and "" give false.
        if (this.key.equals(other.getKey())) {
            return true;
        } else {
            return false;
        }
    }

    // Clone method of AppointmentWithDetailsJDO
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. The strings are immutable, so sharing them does no
        // harm, but the copy and the original share one CustomersList. Because the class
        // implements Cloneable, this call does not throw.
        return super.clone();
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getApptResourcekey() {
        return this.apptResourcekey;
    }

    public void setApptResourcekey(String apptResourcekey) {
        this.apptResourcekey = apptResourcekey;
    }

    public String getApptServiceKey() {
        return this.apptServiceKey;
    }

    public void setApptServiceKey(String apptServiceKey) {
        this.apptServiceKey = apptServiceKey;
    }

    public String getApptCustomerkey() {
        return this.apptCustomerkey;
    }

    public void setApptCustomerkey(String apptCustomerkey) {
        this.apptCustomerkey = apptCustomerkey;
    }

    public String getApptStartDate() {
        return this.apptStartDate;
    }

    public void setApptStartDate(String apptStartDate) {
        this.apptStartDate = apptStartDate;
    }

    public String getApptStatus() {
        return this.apptStatus;
    }

    public void setApptStatus(String apptStatus) {
        this.apptStatus = apptStatus;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCost() {
        return this.serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceContact() {
        return this.resourceContact;
    }

    public void setResourceContact(String resourceContact) {
        this.resourceContact = resourceContact;
    }

    public String getCustomerFirstName() {
        return this.customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getCustomerLastName() {
        return this.customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerEmail() {
        return this.customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerPhone() {
        return this.customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerOfficePhone() {
        return this.customerOfficePhone;
    }

    public void setCustomerOfficePhone(String customerOfficePhone) {
        this.customerOfficePhone = customerOfficePhone;
    }

    public String getCustomerHomePhone() {
        return this.customerHomePhone;
    }

    public void setCustomerHomePhone(String customerHomePhone) {
        this.customerHomePhone = customerHomePhone;
    }

    public String getCustomerAddress() {
        return this.customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerZipCode() {
        return customerZipCode;
    }

    public void setCustomerZipCode(String customerZipCode) {
        this.customerZipCode = customerZipCode;
    }

    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    public String getCustomerStatus() {
        return this.customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getStaffName() {
        return this.staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffFirstname() {
        return this.staffFirstname;
    }

    public void setStaffFirstname(String staffFirstname) {
        this.staffFirstname = staffFirstname;
    }

    public String getStaffContact() {
        return this.staffContact;
    }

    public void setStaffContact(String staffContact) {
        this.staffContact = staffContact;
    }

    public String getStaffKey() {
        return this.staffKey;
    }

    public void setStaffKey(String staffKey) {
        this.staffKey = staffKey;
    }

    public String getServiceCategoryKey() {
        return this.serviceCategoryKey;
    }

    public void setServiceCategoryKey(String serviceCategoryKey) {
        this.serviceCategoryKey = serviceCategoryKey;
    }

    public String getServiceCategoryName() {
        return this.serviceCategoryName;
    }

    public void setServiceCategoryName(String serviceCategoryName) {
        this.serviceCategoryName = serviceCategoryName;
    }

    public String getServiceResourceKeys() {
        return this.serviceResourceKeys;
    }

    public void setServiceResourceKeys(String serviceResourceKeys) {
        this.serviceResourceKeys = serviceResourceKeys;
    }

    public String getHaveRecurring() {
        return this.haveRecurring;
    }

    public void setHaveRecurring(String haveRecurring) {
        this.haveRecurring = haveRecurring;
    }

    public String getServiceStatus() {
        return this.serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getStaffStatus() {
        return this.staffStatus;
    }

    public void setStaffStatus(String staffStatus) {
        this.staffStatus = staffStatus;
    }

    public String getApptNotes() {
        return this.apptNotes;
    }

    public void setApptNotes(String apptNotes) {
        this.apptNotes = apptNotes;
    }

    public String getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(String startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public String getServiceColorCode() {
        return serviceColorCode;
    }

    public void setServiceColorCode(String serviceColorCode) {
        this.serviceColorCode = serviceColorCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getServiceBuffer() {
        return serviceBuffer;
    }

    public void setServiceBuffer(String serviceBuffer) {
        this.serviceBuffer = serviceBuffer;
    }

    public String getApptCost() {
        return apptCost;
    }

    public void setApptCost(String apptCost) {
        this.apptCost = apptCost;
    }

    public String getApptLabel() {
        return apptLabel;
    }

    public void setApptLabel(String apptLabel) {
        this.apptLabel = apptLabel;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEndTimeLong() {
        return endTimeLong;
    }

    public void setEndTimeLong(String endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public String getDateString() {
        return DateString;
    }

    /**
     * This writes the capitalized DateString field, not the separate date field.
     */
    public void setDateString(String dateString) {
        DateString = dateString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEventSummary() {
        return eventSummary;
    }

    public void setEventSummary(String eventSummary) {
        this.eventSummary = eventSummary;
    }

    public String getRecurringStartDate() {
        return recurringStartDate;
    }

    public void setRecurringStartDate(String recurringStartDate) {
        this.recurringStartDate = recurringStartDate;
    }

    public String getRecurringEndDate() {
        return recurringEndDate;
    }

    public void setRecurringEndDate(String recurringEndDate) {
        this.recurringEndDate = recurringEndDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getRecurringKey() {
        return recurringKey;
    }

    public void setRecurringKey(String recurringKey) {
        this.recurringKey = recurringKey;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * This writes the capitalized ClassName field. classKey is left unchanged.
     */
    public void setClassName(String className) {
        ClassName = className;
    }

    /**
     * This returns null until setApptDuration is called, because the field has no initializer.
     */
    public String getApptDuration() {
        return apptDuration;
    }

    public void setApptDuration(String apptDuration) {
        this.apptDuration = apptDuration;
    }

    public String getClassSessionKey() {
        return classSessionKey;
    }

    public void setClassSessionKey(String classSessionKey) {
        this.classSessionKey = classSessionKey;
    }

    public int getWhichDay() {
        return whichDay;
    }

    public void setWhichDay(int whichDay) {
        this.whichDay = whichDay;
    }

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }


    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    /**
     * This reads the isToday field. The method name and the field name are the same.
     */
    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public String getCustomerImageUrl() {
        return customerImageUrl;
    }

    public void setCustomerImageUrl(String customerImageUrl) {
        this.customerImageUrl = customerImageUrl;
    }

    public String getSentReminderType() {
        return sentReminderType;
    }

    public void setSentReminderType(String sentReminderType) {
        this.sentReminderType = sentReminderType;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getApptEndtDate() {
        return apptEndtDate;
    }

    public void setApptEndtDate(String apptEndtDate) {
        this.apptEndtDate = apptEndtDate;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isHightLightwithBold() {
        return hightLightwithBold;
    }

    public void setHightLightwithBold(boolean hightLightwithBold) {
        this.hightLightwithBold = hightLightwithBold;
    }

    public boolean isTextEnabledForCustomer() {
        return textEnabledForCustomer;
    }

    public void setTextEnabledForCustomer(boolean textEnabledForCustomer) {
        this.textEnabledForCustomer = textEnabledForCustomer;
    }

    public boolean isEmailEnabledForCustomer() {
        return emailEnabledForCustomer;
    }

    public void setEmailEnabledForCustomer(boolean emailEnabledForCustomer) {
        this.emailEnabledForCustomer = emailEnabledForCustomer;
    }

    /**
     * This returns the live list rather than a copy. Adding to it here shows up in toString and in
     * any clone made from this object.
     */
    public List<String> getCustomersList() {
        return CustomersList;
    }

    /**
     * The reference is stored as is, so a null argument is kept and toString then prints
     * "CustomersList=null".
     */
    public void setCustomersList(List<String> customersList) {
        CustomersList = customersList;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isWeeklyIncome() {
        return weeklyIncome;
    }

    public void setWeeklyIncome(boolean weeklyIncome) {
        this.weeklyIncome = weeklyIncome;
    }

    /**
     * This may return null, since the field has no default value.
     */
    public Double getWeekingIncome() {
        return weekingIncome;
    }

    public void setWeekingIncome(Double weekingIncome) {
        this.weekingIncome = weekingIncome;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isHasAppointments() {
        return hasAppointments;
    }

    public void setHasAppointments(boolean hasAppointments) {
        this.hasAppointments = hasAppointments;
    }

    /**
     * This returns '\0' until setIndex is called.
     */
    public char getIndex() {
        return index;
    }

    public void setIndex(char index) {
        this.index = index;
    }

    public boolean isNoanEvent() {
        return noanEvent;
    }

    public void setNoanEvent(boolean noanEvent) {
        this.noanEvent = noanEvent;
    }

    public boolean isLoaderinFooter() {
        return loaderinFooter;
    }

    public void setLoaderinFooter(boolean loaderinFooter) {
        this.loaderinFooter = loaderinFooter;
    }

    public boolean isUpcominAppt() {
        return upcominAppt;
    }

    public void setUpcominAppt(boolean upcominAppt) {
        this.upcominAppt = upcominAppt;
    }

    public boolean isEmailEnabledForCustomerinContactJDO() {
        return emailEnabledForCustomerinContactJDO;
    }

    public void setEmailEnabledForCustomerinContactJDO(boolean emailEnabledForCustomerinContactJDO) {
        this.emailEnabledForCustomerinContactJDO = emailEnabledForCustomerinContactJDO;
    }

    public boolean isTextEnabledForCustomerinContactJDO() {
        return textEnabledForCustomerinContactJDO;
    }

    public void setTextEnabledForCustomerinContactJDO(boolean textEnabledForCustomerinContactJDO) {
        this.textEnabledForCustomerinContactJDO = textEnabledForCustomerinContactJDO;
    }

    public boolean isUpcoming() {
        return isUpcoming;
    }

    public void setUpcoming(boolean upcoming) {
        isUpcoming = upcoming;
    }

    public boolean isNow() {
        return isNow;
    }

    public void setNow(boolean now) {
        isNow = now;
    }

    @Override
    public String toString() {
        // The output builds the fields into one string. Text fields are quoted, but apptDuration,
        // bookingID and the final customer city, zip code and state are printed without quotes. A
        // null field prints as the word null. The output includes the customer's email, phones and
        // address.
        return "AppointmentWithDetailsJDO{" +
                "key='" + key + '\'' +
                ", apptResourcekey='" + apptResourcekey + '\'' +
                ", apptServiceKey='" + apptServiceKey + '\'' +
                ", apptCustomerkey='" + apptCustomerkey + '\'' +
                ", apptStartDate='" + apptStartDate + '\'' +
                ", apptStatus='" + apptStatus + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceCost='" + serviceCost + '\'' +
                ", duration='" + duration + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceContact='" + resourceContact + '\'' +
                ", customerFirstName='" + customerFirstName + '\'' +
                ", customerLastName='" + customerLastName + '\'' +
                ", customerEmail='" + customerEmail + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerOfficePhone='" + customerOfficePhone + '\'' +
                ", customerHomePhone='" + customerHomePhone + '\'' +
                ", customerAddress='" + customerAddress + '\'' +
                ", customerStatus='" + customerStatus + '\'' +
                ", staffName='" + staffName + '\'' +
                ", staffFirstname='" + staffFirstname + '\'' +
                ", staffContact='" + staffContact + '\'' +
                ", staffKey='" + staffKey + '\'' +
                ", serviceCategoryKey='" + serviceCategoryKey + '\'' +
                ", serviceCategoryName='" + serviceCategoryName + '\'' +
                ", serviceResourceKeys='" + serviceResourceKeys + '\'' +
                ", haveRecurring='" + haveRecurring + '\'' +
                ", serviceStatus='" + serviceStatus + '\'' +
                ", staffStatus='" + staffStatus + '\'' +
                ", apptNotes='" + apptNotes + '\'' +
                ", startTimeLong='" + startTimeLong + '\'' +
                ", serviceColorCode='" + serviceColorCode + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", serviceBuffer='" + serviceBuffer + '\'' +
                ", apptCost='" + apptCost + '\'' +
                ", apptLabel='" + apptLabel + '\'' +
                ", eventId='" + eventId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", endTimeLong='" + endTimeLong + '\'' +
                ", durationString='" + durationString + '\'' +
                ", DateString='" + DateString + '\'' +
                ", date='" + date + '\'' +
                ", eventSummary='" + eventSummary + '\'' +
                ", recurringStartDate='" + recurringStartDate + '\'' +
                ", recurringEndDate='" + recurringEndDate + '\'' +
                ", frequency='" + frequency + '\'' +
                ", interval='" + interval + '\'' +
                ", days='" + days + '\'' +
                ", recurringKey='" + recurringKey + '\'' +
                ", classKey='" + classKey + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", classSessionKey='" + classSessionKey + '\'' +
                ", whichDay=" + whichDay +
                ", slots=" + slots +
                ", isToday=" + isToday +
                ", customerImageUrl='" + customerImageUrl + '\'' +
                ", sentReminderType='" + sentReminderType + '\'' +
                ", reminder='" + reminder + '\'' +
                ", apptEndtDate='" + apptEndtDate + '\'' +
                ", isPaid=" + isPaid +
                ", hightLightwithBold=" + hightLightwithBold +
                ", textEnabledForCustomer=" + textEnabledForCustomer +
                ", emailEnabledForCustomer=" + emailEnabledForCustomer +
                ", textEnabledForCustomerinContactJDO=" + textEnabledForCustomerinContactJDO +
                ", emailEnabledForCustomerinContactJDO=" + emailEnabledForCustomerinContactJDO +
                ", CustomersList=" + CustomersList +
                ", pType='" + pType + '\'' +
                ", header=" + header +
                ", weeklyIncome=" + weeklyIncome +
                ", weekingIncome=" + weekingIncome +
                ", day='" + day + '\'' +
                ", hasAppointments=" + hasAppointments +
                ", index=" + index +
                ", noanEvent=" + noanEvent +
                ", loaderinFooter=" + loaderinFooter +
                ", upcominAppt=" + upcominAppt +
                ", apptDuration=" + apptDuration +
                ", bookingID=" + bookingID +
                ", customerCity=" + customerCity +
                ", customerZipCode=" + customerZipCode +
                ", customerState=" + customerState +
                '}';
    }



    /**
     * Sorts in ascending order by parsing both startTimeLong values. For example, "1000" against
     * "2000" gives a negative result, so the 1000 record sorts first. Equal times give 0 even when
     * the keys differ, so a TreeSet keeps only one of them. An empty, null or non-numeric value
     * throws a NumberFormatException.
     */
    @Override
    public int compareTo(@NonNull AppointmentWithDetailsJDO appointmentJDO) {
        //ascending order
        return Long.valueOf(Long.parseLong(this.getStartTimeLong())).compareTo(Long
                .parseLong(appointmentJDO.getStartTimeLong()));
    }

    /**
     * The getter name keeps the "Is" prefix because the value is a String and not a boolean.
     */
    public String getIsVideoEnabled() {
        return isVideoEnabled;
    }

    /**
     * The parameter name drops the prefix, but the call still writes the isVideoEnabled field.
     */
    public void setIsVideoEnabled(String videoEnabled) {
        isVideoEnabled = videoEnabled;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * The type, parent, source and deleted values are stored as text and returned unchanged. The
     * class reads none of them.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The deleted value is a string, so a caller deciding whether this record is deleted must
     * compare its text. The class itself never checks it.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
