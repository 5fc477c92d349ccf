/*
 * Binds a staff member's calendar-sync settings from JSON: for each of three calendars it keeps an
 * on/off flag, an account email and a calendar name. The flags arrive under shorter JSON keys than
 * their field names. The name fields carry no annotation and are bound through their public
 * accessors under their own names.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffCalendarSyncInfoJDO {

    private String googleCalendarName;

    /**
     * The JSON key googleCalendar feeds this field. The is-getter shares the field's name, so the
     * rename covers it too and output also uses googleCalendar. As a primitive boolean it stays
     * false when the key is absent or null.
     */
    @JsonProperty("googleCalendar")
    private boolean googleCalendarSync;

    @JsonProperty("googleEmail")
    private String googleEmail;

    private String office365CalendarName;

    /**
     * Same pattern as the first flag: the key officeCalendar maps to officeCalendarSync and
     * defaults to false.
     */
    @JsonProperty("officeCalendar")
    private boolean officeCalendarSync;

    @JsonProperty("officeEmail")
    private String officeEmail;

    private String outlookCalendarName;

    @JsonProperty("outlookCalendar")
    private boolean outlookCalendarSync;

    @JsonProperty("outlookEmail")
    private String outlookEmail;

    @JsonProperty("staffKey")
    private String staffKey;

    public String getGoogleCalendarName() {
        return googleCalendarName;
    }

    public String getGoogleEmail() {
        return googleEmail;
    }

    public String getOffice365CalendarName() {
        return office365CalendarName;
    }

    public String getOfficeEmail() {
        return officeEmail;
    }

    public String getOutlookCalendarName() {
        return outlookCalendarName;
    }

    public String getOutlookEmail() {
        return outlookEmail;
    }

    public String getStaffKey() {
        return staffKey;
    }

    public boolean isGoogleCalendarSync() {
        return googleCalendarSync;
    }

    public boolean isOfficeCalendarSync() {
        return officeCalendarSync;
    }

    public boolean isOutlookCalendarSync() {
        return outlookCalendarSync;
    }

    public void setGoogleCalendarName(String googleCalendarName) {
        this.googleCalendarName = googleCalendarName;
    }

    public void setGoogleCalendarSync(boolean googleCalendarSync) {
        this.googleCalendarSync = googleCalendarSync;
    }

    public void setGoogleEmail(String googleEmail) {
        this.googleEmail = googleEmail;
    }

    public void setOffice365CalendarName(String office365CalendarName) {
        this.office365CalendarName = office365CalendarName;
    }

    public void setOfficeCalendarSync(boolean officeCalendarSync) {
        this.officeCalendarSync = officeCalendarSync;
    }

    public void setOfficeEmail(String officeEmail) {
        this.officeEmail = officeEmail;
    }

    public void setOutlookCalendarName(String outlookCalendarName) {
        this.outlookCalendarName = outlookCalendarName;
    }

    public void setOutlookCalendarSync(boolean outlookCalendarSync) {
        this.outlookCalendarSync = outlookCalendarSync;
    }

    public void setOutlookEmail(String outlookEmail) {
        this.outlookEmail = outlookEmail;
    }

    public void setStaffKey(String staffKey) {
        this.staffKey = staffKey;
    }

    @Override
    public String toString() {
        // Prints the staff key in quotes and the flags and emails bare, so a null email shows as
        // googleEmail=null; the three calendar names are not included.
        return "StaffCalendarSyncInfoJDO{" +
                "staffKey='" + staffKey + '\'' +
                ", googleCalendarSync=" + googleCalendarSync +
                ", outlookCalendarSync=" + outlookCalendarSync +
                ", officeCalendarSync=" + officeCalendarSync +
                ", googleEmail=" + googleEmail +
                ", officeEmail=" + officeEmail +
                ", outlookEmail=" + outlookEmail +
                '}';
    }
}
