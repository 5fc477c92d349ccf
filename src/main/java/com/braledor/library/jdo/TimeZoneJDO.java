/*
 * Describes one time zone entry, bound from JSON by Jackson: its key, full and short names, ID,
 * alias and offset. A separate selected flag has no JSON annotation. Every value except that flag
 * is a String, so the offset is kept as text rather than as a number.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored, so extra fields in a time zone payload do not stop
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeZoneJDO {

    @JsonProperty("key")
    String key;
    /**
     * The only field without a JSON name. It starts false and has a getter that uses the get
     * prefix rather than is.
     */
    boolean selected;
    @JsonProperty("timeZoneFullName")
    String timeZoneFullName;
    @JsonProperty("timeZoneShortName")
    String timeZoneShortName;
    @JsonProperty("timeZoneID")
    String timeZoneID;
    @JsonProperty("timeZoneShortNameAlias")
    String timeZoneShortNameAlias;
    @JsonProperty("timeZoneOffset")
    String timeZoneOffset;

    @Override
    public String toString() {
        // Prints selected last although it is declared second, so log output order differs from
        // field order.
        return "TimeZoneJDO{" +
                "key='" + key + '\'' +
                ", timeZoneFullName='" + timeZoneFullName + '\'' +
                ", timeZoneShortName='" + timeZoneShortName + '\'' +
                ", timeZoneID='" + timeZoneID + '\'' +
                ", timeZoneShortNameAlias='" + timeZoneShortNameAlias + '\'' +
                ", timeZoneOffset='" + timeZoneOffset + '\'' +
                ", selected=" + selected +
                '}';
    }

    public String getKey() {
        return key;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getTimeZoneFullName() {
        return timeZoneFullName;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getTimeZoneShortName() {
        return timeZoneShortName;
    }

    public String getTimeZoneShortNameAlias() {
        return timeZoneShortNameAlias;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTimeZoneFullName(String timeZoneFullName) {
        this.timeZoneFullName = timeZoneFullName;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setTimeZoneShortName(String timeZoneShortName) {
        this.timeZoneShortName = timeZoneShortName;
    }

    public void setTimeZoneShortNameAlias(String timeZoneShortNameAlias) {
        this.timeZoneShortNameAlias = timeZoneShortNameAlias;
    }
}
