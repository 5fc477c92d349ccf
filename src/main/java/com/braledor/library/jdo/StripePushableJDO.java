/*
 * Binds a record of six text values from JSON, one of them read from the snake_case key
 * refresh_token. The fields are declared after the accessors, which makes no difference to
 * Jackson's mapping.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StripePushableJDO {


    public String getBusinessID() {
        return businessID;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getStatus() {
        return status;
    }

    public String getStripUserId() {
        return stripUserId;
    }

    public String getStripePushableKey() {
        return stripePushableKey;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStripUserId(String stripUserId) {
        this.stripUserId = stripUserId;
    }

    public void setStripePushableKey(String stripePushableKey) {
        this.stripePushableKey = stripePushableKey;
    }

    /**
     * The JSON uses refresh_token while the field and accessors use refreshToken; the annotation
     * bridges the two, so the getter's name does not decide the key.
     */
    @JsonProperty("refresh_token")
    String refreshToken;
    @JsonProperty("stripePushableKey")
    String stripePushableKey;
    @JsonProperty("businessID")
    String businessID;
    @JsonProperty("stripUserId")
    String stripUserId;
    /**
     * dateAdded is plain text; no date parsing or format check happens here.
     */
    @JsonProperty("dateAdded")
    String dateAdded;
    @JsonProperty("status")
    String status;

    @Override
    public String toString() {
        // Lists all six fields, each wrapped in single quotes, so a null one shows as 'null'.
        return "StripePushableJDO{" +
                "refreshToken='" + refreshToken + '\'' +
                ", stripePushableKey='" + stripePushableKey + '\'' +
                ", businessID='" + businessID + '\'' +
                ", stripUserId='" + stripUserId + '\'' +
                ", dateAdded='" + dateAdded + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
