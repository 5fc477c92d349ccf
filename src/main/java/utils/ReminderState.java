package utils;

import android.content.SharedPreferences;

import com.obmelin.setmore.ApplicationContext;

/**
 * The appointment reminder's state as last saved: whether reminders run and how many minutes
 * before an appointment they fire.
 */
public class ReminderState {

    private static ReminderState instance;

    public static synchronized ReminderState getInstance() {
        if (instance == null)
            instance = new ReminderState();
        return instance;
    }

    private SharedPreferences prefs() {
        return ApplicationContext.getContext().getSharedPreferences("com.obmelin.setmore", android.content.Context.MODE_PRIVATE);
    }

    public Boolean isReminderEnabled() {
        return prefs().getBoolean("lReminderRunning", false);
    }

    /** Whether the reminders run, which the reminder pushes need. */
    public boolean isReminderServiceRunning() {
        return isReminderEnabled();
    }

    /** Minutes before an appointment; 15 until one is saved. */
    public int getReminderDuration() {
        return prefs().getInt("lReminderDuration", 15);
    }

    // The reminder staff picker closes the loading overlay once the staff are loaded.

    private android.app.Dialog overlay;

    /** Closes the loading overlay, if one is shown. */
    public void dismiss() {
        if (overlay != null && overlay.isShowing())
            overlay.dismiss();
        overlay = null;
    }
}
