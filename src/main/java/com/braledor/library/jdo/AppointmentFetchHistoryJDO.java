/*
 * Gson-named pair of strings, a staff key and a week value, with plain accessors and no defaults,
 * so either field stays null until set or read from JSON.
 */
package com.braledor.library.jdo;

import com.google.gson.annotations.SerializedName;

/**
 * model class for appointment history
 */

public class AppointmentFetchHistoryJDO {

    @SerializedName("staffKey")
    private String staffKey;

    @SerializedName("weekInfo")
    private String weekInfo;

    public String getStaffKey() {
        return staffKey;
    }

    public String getWeekInfo() {
        return weekInfo;
    }

    public void setStaffKey(String staffKey) {
        this.staffKey = staffKey;
    }

    public void setWeekInfo(String weekInfo) {
        this.weekInfo = weekInfo;
    }
}
