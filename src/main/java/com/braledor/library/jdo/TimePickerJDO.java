/*
 * Holds the state of a start and end time and date selection in plain, unannotated fields with
 * getters and setters, with no JSON mapping or serialization support. Every time and date is kept
 * as a String, including the minute counts, so any arithmetic needs conversion by the code that
 * uses them.
 */
package com.braledor.library.jdo;

public class TimePickerJDO {

    /**
     * Fields are package-private, so other classes in the same package can read and write them
     * directly, bypassing the setters. Strings start as null and booleans as false.
     */
    String startTimeString;
    String endTimeString;
    /**
     * Minute values are Strings, so parse them before comparing: compared as text, "90" sorts
     * after "600".
     */
    String startTimeInMinute;
    String endTimeInMinute;
    String daySelected;
    /**
     * The field is named isFromSelected, so its accessors follow the boolean bean convention:
     * isFromSelected() to read and setFromSelected() to write.
     */
    boolean isFromSelected;


    String workingDays;

    @Override
    public String toString() {
        // Prints every field for logging; a null String appears as 'null' inside the quotes.
        return "TimePickerJDO{" +
                "startTimeString='" + startTimeString + '\'' +
                ", endTimeString='" + endTimeString + '\'' +
                ", startTimeInMinute='" + startTimeInMinute + '\'' +
                ", endTimeInMinute='" + endTimeInMinute + '\'' +
                ", daySelected='" + daySelected + '\'' +
                ", isFromSelected=" + isFromSelected +
                ", workingDays='" + workingDays + '\'' +
                ", startDateString='" + startDateString + '\'' +
                ", endDateString='" + endDateString + '\'' +
                ", completeDayValue='" + completeDayValue + '\'' +
                ", isTimePickerSelected=" + isTimePickerSelected +
                '}';
    }

    String startDateString;
    String endDateString;

    public String getCompleteDayValue() {
        return completeDayValue;
    }

    public String getDaySelected() {
        return daySelected;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public String getEndTimeInMinute() {
        return endTimeInMinute;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public String getStartTimeInMinute() {
        return startTimeInMinute;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    String completeDayValue;

    public boolean isFromSelected() {
        return isFromSelected;
    }

    public boolean isTimePickerSelected() {
        return isTimePickerSelected;
    }

    boolean isTimePickerSelected;

    public void setCompleteDayValue(String completeDayValue) {
        this.completeDayValue = completeDayValue;
    }

    public void setDaySelected(String daySelected) {
        this.daySelected = daySelected;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public void setEndTimeInMinute(String endTimeInMinute) {
        this.endTimeInMinute = endTimeInMinute;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setFromSelected(boolean fromSelected) {
        isFromSelected = fromSelected;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public void setStartTimeInMinute(String startTimeInMinute) {
        this.startTimeInMinute = startTimeInMinute;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public void setTimePickerSelected(boolean timePickerSelected) {
        isTimePickerSelected = timePickerSelected;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }
}
