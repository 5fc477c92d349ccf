package data;

import android.content.Context;

import com.obmelin.setmore.database.NotificationTable;
import com.obmelin.setmore.database.SetMoreDatabaseHelper;

/**
 * The daily activity sync of the background service: recounts the unread activity notifications
 * (GlobalVariables.SM_NOTIIFICATION_APPT_COUNT) that the activity badge shows.
 */
public class ActivitySync {

    private final Context context;

    public ActivitySync(Context context) {
        this.context = context;
    }

    public void sync() {
        new NotificationTable(context).getUnreadNotificationCount(new SetMoreDatabaseHelper(context).getWritableDatabase());
    }
}
