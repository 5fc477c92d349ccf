/*
 * Jackson-bound summary of a fetched appointment holding its key, start date and status as
 * strings, skipping unknown JSON properties and leaving absent ones null.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * model class for AppointmentFetchedInfoJDO
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentFetchedInfoJDO {

    @JsonProperty("key")
    String key;

    @JsonProperty("startDate")
    String startDate;

    @JsonProperty("status")
    String status;

    public String getKey() {
        return key;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and cannot be told
        // apart from the text "null"; e.g. key k1 with nothing else set gives
        // AppointmentFetchedInfoJDO{key='k1', startDate='null', status='null'}.
        return "AppointmentFetchedInfoJDO{" +
                "key='" + key + '\'' +
                ", startDate='" + startDate + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
