package utils;

import java.util.Calendar;
import java.util.Date;

/**
 * What the legacy calendar shows now: its week runs from the start of the current week (the
 * locale's first day) to the same time seven days on.
 */
public class SessionManager {

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    /** Midnight of the first day of the current week. */
    public Date getStartDateOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Midnight after the last day of the current week. */
    public Date getEndDateOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartDateOfWeek());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        return calendar.getTime();
    }

    /** The signed-in staff member's key, or "" for an admin login or before login. */
    public String getStaffKey() {
        android.content.Context context = com.obmelin.setmore.ApplicationContext.getContext();
        if (context == null)
            return "";
        return com.obmelin.setmore.util.GlobalVariables.getSharedPreference(context)
                .getString(com.obmelin.setmore.util.GlobalVariables.SM_STAFF_LOGIN_KEY, "");
    }

    // The day the home calendar shows; new bookings from the home screen start on it.
    private Date selectedDate;

    public Date getSelectedDate() {
        return selectedDate == null ? new Date() : selectedDate;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
    }

    /** The staff whose calendar is shown: a staff login's own key, else "all_staff". */
    public String getStaffFilterKey() {
        String staffKey = getStaffKey();
        return staffKey.isEmpty() ? "all_staff" : staffKey;
    }
}
