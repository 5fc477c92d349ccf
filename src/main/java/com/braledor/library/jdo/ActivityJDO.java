/*
 * Activity record mapped by Gson through @SerializedName, carrying keys, a change type, a creation
 * time, a list of read-list keys and nested notification text. Its notificationInfo field uses the
 * member class declared at the bottom, not the same-package ActivityInfoJDO, because the member's
 * simple name shadows it inside this class. The class-level @JsonIgnoreProperties is read only by
 * Jackson; Gson already skips JSON members it has no field for.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * model class for ActivityJDO
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityJDO {

    @SerializedName("modelType")
    @Expose
    private String modelType;

    /**
     * Resolves to the nested ActivityJDO.ActivityInfoJDO and stays null when the JSON has no
     * notificationInfo object.
     */
    @SerializedName("notificationInfo")
    @Expose
    private ActivityInfoJDO notificationInfo;

    @SerializedName("staffKey")
    @Expose
    private String staffKey;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("searchToken")
    @Expose
    private String searchToken;

    @SerializedName("changeType")
    @Expose
    private String changeType;

    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    /**
     * Boxed Long, so a missing dateAdded leaves null rather than 0, and unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("dateAdded")
    @Expose
    private Long dateAdded;

    /**
     * Null until set or read, not an empty list, so callers must check before iterating.
     */
    @SerializedName("readListKeys")
    @Expose
    private List<String> readListKeys = null;

    @SerializedName("companyKey")
    @Expose
    private String companyKey;

    public String getChangeType() {
        return changeType;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public Long getDateAdded() {
        return dateAdded;
    }

    public String getKey() {
        return key;
    }

    public String getModelType() {
        return modelType;
    }

    public ActivityInfoJDO getNotificationInfo() {
        return notificationInfo;
    }

    public List getReadListKeys() {
        return readListKeys;
    }

    public String getSearchToken() {
        return searchToken;
    }

    public String getStaffKey() {
        return staffKey;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setDateAdded(Long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setNotificationInfo(ActivityInfoJDO notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public void setReadListKeys(List readListKeys) {
        this.readListKeys = readListKeys;
    }

    public void setSearchToken(String searchToken) {
        this.searchToken = searchToken;
    }

    public void setStaffKey(String staffKey) {
        this.staffKey = staffKey;
    }

    /**
     * Non-static member class, so each instance belongs to an enclosing ActivityJDO; unlike the
     * top-level ActivityInfoJDO it is bound by Gson names, adds selectedAttendeeKey and leaves
     * every field null by default.
     */
    public class ActivityInfoJDO {
        @SerializedName("modelkey")
        @Expose
        private String modelkey;

        @SerializedName("notificationText")
        @Expose
        private String notificationText;

        @SerializedName("selectedAttendeeKey")
        @Expose
        private String selectedAttendeeKey;

        @SerializedName("headerText")
        @Expose
        private String headerText;

        public String getHeaderText() {
            return headerText;
        }

        public String getModelkey() {
            return modelkey;
        }

        public String getNotificationText() {
            return notificationText;
        }

        public String getSelectedAttendeeKey() {
            return selectedAttendeeKey;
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

        public void setSelectedAttendeeKey(String selectedAttendeeKey) {
            this.selectedAttendeeKey = selectedAttendeeKey;
        }
    }
}
