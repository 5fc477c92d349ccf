/*
 * Jackson-bound holder for three notification strings; unknown JSON properties are skipped, and
 * each field starts as an empty string, so a missing property reads as "" while an explicit JSON
 * null still stores null.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * model class for ActivityInfoJDO
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityInfoJDO {

    @JsonProperty("headerText")
    String headerText = "";

    /**
     * The JSON name is all lower case, so a property spelled "modelKey" would not bind here.
     */
    @JsonProperty("modelkey")
    String modelkey = "";

    @JsonProperty("notificationText")
    String notificationText = "";

    public String getHeaderText() {
        return headerText;
    }

    public String getModelkey() {
        return modelkey;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setModelkey(String modelkey) {
        this.modelkey = modelkey;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
}
