package com.braledor.library.util;

import android.content.Context;

import com.obmelin.setmore.util.CreateNewUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The slot blocker's questions to the server about a staff member's free slots.
 */
public class AppointmentNotifier {

    /** How many days the search for the next opening looks ahead. */
    static final int SEARCH_DAYS = 14;

    private final Context context;

    public AppointmentNotifier(Context context) {
        this.context = context;
    }

    /**
     * The free slots of a staff member for a day (date is MM/dd/yyyy; apptKey is "noKey" unless an
     * existing blocker moves). With findNext, the days after date are searched instead, up to
     * SEARCH_DAYS of them. The result holds "AvailableSlot" (the slots, each with "starttime",
     * "endtime" and "offHourTiming"; null when none), "isAvailable" and "nextAvailableDate" (the
     * day the opening was found on, dd/MM/yyyy, or ""). reserved is false at every caller: the
     * slot request has no field for it.
     */
    public HashMap<String, Object> fetchTimeSlots(String staffKey, int duration, String date, String apptKey,
                                                  boolean reserved, boolean findNext) throws ParseException {
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        day.setTime(dayFormat.parse(date));
        ArrayList<HashMap<String, Object>> slots = null;
        for (int tries = findNext ? SEARCH_DAYS : 1; slots == null && tries > 0; tries--) {
            if (findNext)
                day.add(Calendar.DATE, 1);
            slots = new CreateNewUtility().getAvailableTimeSlot(staffKey, String.valueOf(duration),
                    dayFormat.format(day.getTime()), apptKey, context);
        }
        if (slots != null) {
            for (HashMap<String, Object> slot : slots) {
                // The server lists only slots that may be blocked, each inside the staff's hours.
                if (!slot.containsKey("offHourTiming"))
                    slot.put("offHourTiming", Boolean.FALSE);
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("AvailableSlot", slots);
        result.put("isAvailable", slots != null);
        result.put("nextAvailableDate", findNext && slots != null
                ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime()) : "");
        return result;
    }
}
