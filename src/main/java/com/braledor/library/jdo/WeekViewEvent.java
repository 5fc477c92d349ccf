/*
 * Models one calendar event for a week view: an id, start and end Calendars, display strings such
 * as name, location, service and label, and int colors. Events sort by start time through
 * compareTo, while equals looks only at the id, so ordering and equality answer different
 * questions. Hex color strings are parsed once per event and kept in a small cache. Several fields
 * have two accessor pairs, such as getId and getmId, that read and write the same field.
 */
package com.braledor.library.jdo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

/**
 * Wrapper class for events.
 */
public class WeekViewEvent implements Comparable<WeekViewEvent>, Serializable {
    /**
     * String fields start as empty strings rather than null. Setters and the six-argument
     * constructor accept null, though, so a null argument replaces the empty default.
     */
    private String mId="";
    /**
     * Start and end stay null after the no-argument constructor until they are set. compareTo
     * needs a start time on both events.
     */
    private Calendar mStartTime;
    private Calendar mEndTime;
    private String type="";
    private String label="";

    private String mSerivce="";
    private String serviceColor="";
    private String videoUrl="";
    private String source="";
    private String paymentStatus="";
    private String isVideoEnabled="";

    /**
     * Colors are Android packed ARGB ints, the form Color.parseColor returns. Left unset they are
     * 0, which Android draws as fully transparent.
     */
    private int mColor;


    public void setVideoEnabled(String videoEnabled) {
        isVideoEnabled = videoEnabled;
    }

    /**
     * Returns the flag as a String rather than a boolean, so callers compare its text; it is empty
     * until set.
     */
    public String isVideoEnabled() {
        return isVideoEnabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSource() {
        return source;
    }

    private String mName="";
    private String mLocation="";
    private boolean isSelected=false;
    private int borderColor;
    private int textColor;

    /**
     * Per-event memo from a color string, as passed in, to its parsed int. It is not shared
     * between events.
     */
    private HashMap<String,Integer> colorCache=new HashMap<>();

    public WeekViewEvent() {
    }

    /**
     * Adds a leading # only when the string contains none, so "FF0000" is parsed as "#FF0000" and
     * "#FF0000" is used as is. Each spelling is cached under its own original string. A null color
     * throws at the contains call. A string Color.parseColor rejects throws
     * IllegalArgumentException before anything is cached, so the next call parses it again.
     */
    @SuppressLint("ResourceType")
    public int getColorCode(String color, Context context){
        if (!colorCache.containsKey(color)){
            if (color.contains("#")){
                colorCache.put(color,Color.parseColor(color));
            }else {
                colorCache.put(color,Color.parseColor("#" + color));

            }
        }
        return colorCache.get(color);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServiceColor() {
        return serviceColor;
    }

    public void setServiceColor(String serviceColor) {
        this.serviceColor = serviceColor;
    }


    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @Override
    public String toString() {
        return "WeekViewEvent{" +
                "mId='" + mId + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mName='" + mName + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mSerivce='" + mSerivce + '\'' +
                ", mColor=" + mColor +
                ", type='" + type + '\'' +
                ", isSelected=" + isSelected +
                ", isVideoEnabled=" + isVideoEnabled +
                ", videoUrl=" + videoUrl +
                '}';
    }

    public String getServiceName() {
        return mSerivce;
    }

    public void setServiceName(String mSerivce) {
        this.mSerivce = mSerivce;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Calendar getEndTime() {
        return this.mEndTime;
    }

    public void setEndTime(Calendar mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    @Override
    public int compareTo(@NonNull WeekViewEvent other) {
        // Orders by start time in epoch milliseconds: an event at 09:00 sorts before one at 10:00
        // the same day, giving a negative result. Distinct events starting at the same instant
        // compare as 0 even though equals treats them as unequal.
        return Long.valueOf(getStartTime().getTimeInMillis()).compareTo(other.getStartTime().getTimeInMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance is never equal to a plain WeekViewEvent,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        WeekViewEvent that = (WeekViewEvent) o;

        // Identity is the id alone: two events with the same id are equal whatever their times or
        // names. This includes two events both left with the empty default id.
        return Objects.equals(mId, that.mId);
    }

    @Override
    public int hashCode() {
        // Every event returns 0, which keeps hashCode consistent with the id-based equals. Hash
        // collections then place all events in one bucket and rely on equals alone.
        return 0;
    }

    /**
     * Initializes the event for week view.
     * @param id The id of the event.
     * @param name Name of the event.
     * @param startYear Year when the event starts.
     * @param startMonth Month when the event starts.
     * @param startDay Day when the event starts.
     * @param startHour Hour (in 24-hour format) when the event starts.
     * @param startMinute Minute when the event starts.
     * @param endYear Year when the event ends.
     * @param endMonth Month when the event ends.
     * @param endDay Day when the event ends.
     * @param endHour Hour (in 24-hour format) when the event ends.
     * @param endMinute Minute when the event ends.
     */
    public WeekViewEvent(String id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        // Months arrive 1-based and are shifted to Calendar's 0-based field, so startMonth 3
        // becomes Calendar.MONTH 2, which is March. Seconds and milliseconds are never set and
        // keep the values of the moment of construction. Calendar's default lenient mode rolls
        // out-of-range input forward; for example, day 32 of January becomes February 1.
        this.mId=id;
        this.mStartTime = Calendar.getInstance();
        this.mStartTime.set(Calendar.YEAR, startYear);
        this.mStartTime.set(Calendar.MONTH, startMonth -1);
        this.mStartTime.set(Calendar.DAY_OF_MONTH, startDay);
        this.mStartTime.set(Calendar.HOUR_OF_DAY, startHour);
        this.mStartTime.set(Calendar.MINUTE, startMinute);
        this.mEndTime = Calendar.getInstance();
        this.mEndTime.set(Calendar.YEAR, endYear);
        this.mEndTime.set(Calendar.MONTH, endMonth -1);
        this.mEndTime.set(Calendar.DAY_OF_MONTH, endDay);
        this.mEndTime.set(Calendar.HOUR_OF_DAY, endHour);
        this.mEndTime.set(Calendar.MINUTE, endMinute);
        this.mName = name;
    }

    public WeekViewEvent(String id, String name, String service, Calendar startTime, Calendar endTime) {
        // Delegates with a null location, so events built this way hold null rather than the
        // empty-string default.
        this(id, name, service, null, startTime, endTime);
    }

    /**
     * Initializes the event for week view.
     * @param id The id of the event.
     * @param name Name of the event.
     * @param location The location of the event.
     * @param startTime The time when the event starts.
     * @param endTime The time when the event ends.
     */
    public WeekViewEvent(String id, String name, String service, String location, Calendar startTime, Calendar endTime) {
        this.mId=id;
        this.mName = name;
        this.mLocation = location;
        // The Calendars are stored by reference, so later changes to the caller's objects, or to
        // what getStartTime returns, move this event.
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mSerivce=service;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * These m-prefixed accessors read and write the same fields as the plain ones above, so a
     * change through either pair is seen by the other.
     */
    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public Calendar getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(Calendar mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmSerivce() {
        return mSerivce;
    }

    public void setmSerivce(String mSerivce) {
        this.mSerivce = mSerivce;
    }

    public Calendar getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(Calendar mStartTime) {
        this.mStartTime = mStartTime;
    }
}
