package data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;

import com.braledor.library.jdo.AppointmentFetchHistoryJDO;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import utils.PreferenceStore;

/**
 * The weeks whose appointments the background fetch has already brought in, per staff member
 * ("staffKey|week-year"), kept in the app's preferences.
 */
public class FetchHistoryStore {

    static final String KEY = "appointmentFetchHistory";
    /** FetchApptService's job id. */
    static final int FETCH_JOB_ID = 1003;

    private final Context context;
    private final SharedPreferences preferences;

    public FetchHistoryStore(Context context) {
        this.context = context;
        this.preferences = PreferenceStore.getPreferences(context);
    }

    /** Records that the week was fetched for the staff member. */
    public void insert(AppointmentFetchHistoryJDO history) {
        Set<String> weeks = new HashSet<String>(preferences.getStringSet(KEY, new HashSet<String>()));
        weeks.add(history.getStaffKey() + "|" + history.getWeekInfo());
        preferences.edit().putStringSet(KEY, weeks).apply();
    }

    /**
     * Forgets the fetched weeks (their numbering follows the first day of the week) and has the
     * background fetch bring the appointments in again.
     */
    public void fetch() {
        preferences.edit().remove(KEY).apply();
        JobIntentService.enqueueWork(context,
                new ComponentName(context, "com.obmelin.setmore.service.FetchApptService"),
                FETCH_JOB_ID, new Intent());
    }

    /**
     * The week's key, "WEEK_OF_YEAR-YEAR", e.g. week 7 gives "7-" followed by the year. In late
     * December, WEEK_OF_YEAR can already be 1: that week counts to the next year.
     */
    public static String weekInfo(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.WEEK_OF_YEAR) == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
            year++;
        return calendar.get(Calendar.WEEK_OF_YEAR) + "-" + year;
    }

    /** Whether the week ("WEEK_OF_YEAR-YEAR") was recorded as fetched for any staff member. */
    public boolean isWeekFetched(String weekInfo) {
        for (String week : preferences.getStringSet(KEY, new HashSet<String>())) {
            if (week.endsWith("|" + weekInfo))
                return true;
        }
        return false;
    }
}
