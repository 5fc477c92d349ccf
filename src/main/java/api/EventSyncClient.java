package api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.obmelin.setmore.util.GlobalVariables;

import java.util.List;

import utils.JobIds;

/**
 * Follows up events just fetched and stored: while reminders are on, ReminderService runs again so
 * that the next reminder alarm counts the new events.
 */
public class EventSyncClient {

    private final Context context;

    public EventSyncClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The events with these keys were stored; reschedules the reminders when they are on. */
    public void syncEvents(List<String> eventKeys) {
        if (eventKeys.isEmpty() || !GlobalVariables.getSharedPreference(context).getBoolean(GlobalVariables.REMINDER_IS_RUNNING, false))
            return;
        JobIntentService.enqueueWork(context, new ComponentName(context, "com.obmelin.setmore.service.ReminderService"),
                JobIds.REMINDER_JOB_ID, new Intent());
    }
}
