package com.braledor.library.jdo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A repeat rule as the repeat screens edit it: frequency ("No Repeat" until one is chosen, then
 * "daily", "weekly", "monthly" or "yearly"), the interval between repeats, the week days of a
 * weekly rule ("1" Sunday to "7" Saturday), and its end, as a date or as a number of times.
 */
public class RecurringInfoJDO implements Serializable {

    private String frequency = "No Repeat";
    private String interval = "";
    private ArrayList<String> days = new ArrayList<>();
    private Date endDate;
    private String endDateStr;
    private String count = "";

    /**
     * Whether the rule can be saved: it needs a frequency and an interval, and a weekly rule at
     * least one day.
     */
    public boolean checkAllInfoAvailable() {
        return frequency != null && !frequency.isEmpty() && interval != null && !interval.isEmpty()
                && (!frequency.equals("weekly") || !days.isEmpty());
    }

    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public String getInterval() { return interval; }
    public void setInterval(String interval) { this.interval = interval; }
    public ArrayList<String> getDays() { return days; }
    public void setDays(ArrayList<String> days) { this.days = days; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public String getEndDateStr() { return endDateStr; }
    public void setEndDateStr(String endDateStr) { this.endDateStr = endDateStr; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }

    /** Start times (epoch ms) of the occurrences that clash with other bookings and are left out of the series. */
    private ArrayList<Long> conflicts = new ArrayList<>();
    public ArrayList<Long> getConflicts() { return conflicts; }
    public void setConflicts(ArrayList<Long> conflicts) { this.conflicts = conflicts; }
}
