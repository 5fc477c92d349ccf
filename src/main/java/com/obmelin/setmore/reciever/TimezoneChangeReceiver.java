/*
 * Reacts to a broadcast by checking this process's importance. When it is foreground or visible,
 * it relaunches LaunchActivity in a fresh task through a PendingIntent and passes on the pullSync
 * flag. Otherwise it only marks the app's first task as excluded from recents.
 */
package com.obmelin.setmore.reciever;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmelin.setmore.ui.LaunchActivity;

import java.util.List;

public class TimezoneChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Relaunch the app only while it is in the foreground or visible; otherwise keep its task out of recents.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();

        // getMyMemoryState fills the supplied object in place, so importance is read from that
        // object rather than from a return value.
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            /* App in foreground → direct launch */
            Intent i = new Intent(context, LaunchActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // pullSync defaults to true when the incoming broadcast does not carry it.
            i.putExtra("pullSync", intent.getBooleanExtra("pullSync", true));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 24234, i, PendingIntent.FLAG_MUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
            }
        } else {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
                List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                if (tasks != null && tasks.size() > 0) {
                    // Only the first task returned is changed; an empty or null list leaves
                    // recents untouched.
                    tasks.get(0).setExcludeFromRecents(true);
                }
            }
        }
    }
}
