package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The industries' working-hour schedules from the server, kept in the preferences, and the one
 * marked "default" as the schedule a new company starts with.
 */
public class ScheduleStore {

    static final String SCHEDULES = "industrySchedules";
    static final String DEFAULT_SCHEDULE = "defaultSchedule";

    private final SharedPreferences preferences;

    public ScheduleStore(Context context) {
        preferences = PreferenceStore.getPreferences(context);
    }

    public void saveSchedule(Context context, String schedules) {
        preferences.edit().putString(SCHEDULES, schedules).commit();
    }

    /** Stores the saved reply's "default" schedule, when it has one. */
    public void saveDefaults() throws IOException {
        JsonNode schedule = new ObjectMapper().readTree(preferences.getString(SCHEDULES, "{}")).findValue("default");
        if (schedule != null)
            preferences.edit().putString(DEFAULT_SCHEDULE, schedule.toString()).commit();
    }
}
