/*
 * Maps a notification JSON object onto four fields through Jackson, ignoring unknown keys, with
 * JSON key names that differ from the Java field names.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationDataJDO {

    /**
     * The keys are mapped as follows: modelkey fills type, headerText fills status, and
     * notificationText fills key.
     */
    @JsonProperty("modelkey")
    String type;

    @JsonProperty("headerText")
    String status;

    /**
     * Primitive long, so a payload without date leaves it at 0 rather than null.
     */
    @JsonProperty("date")
    long date;

    @JsonProperty("notificationText")
    String key;

    //region getter
    public long getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
    //endregion

    //region setter
    public void setData(long date) {
        // Despite its name, this stores the date field.
        this.date = date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
    //endregion
}
