/*
 * Mutable holder for the filter and paging values of a trusted-device lookup, each with a plain
 * getter and setter.
 */
package com.synorix.api.model;

public class TrustedDeviceQueryRequest {
    private String clientId;
    private String cursor;
    private String deviceToken;
    /**
     * Starts at 0 when never set. The class applies no range check, so zero or negative values
     * pass through unchanged.
     */
    private int limit;
    private String sort;
    private String userId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSort() {
        return sort;
    }

    public String getUserId() {
        return userId;
    }

    public int getLimit() {
        return limit;
    }

    public String getCursor() {
        return cursor;
    }
}
