/*
 * Sends one change to the reminder settings as a JSON PUT from a worker thread. Back on the UI
 * thread, it either shows a failure message or runs the listener's update callbacks in a fixed
 * order. The activity passed in serves as both the screen that runs UI work and the listener, so
 * one object gets every callback. The two public entry points differ only in whether a staff list
 * is sent and stored.
 */
package api;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;

import java.util.HashMap;
import java.util.List;

import config.RemoteConfigHolder;
import contract.ReminderSettingsListener;
import dialogs.DialogHelper;

/**
 * Saves the appointment reminder settings on the server (on/off, minutes before, and for admins
 * and receptionists the staff whose appointments remind), then stores what was accepted and tells
 * the screen. The call runs off the main thread.
 */
public class ReminderApi {

    private final Activity activity;
    private final ReminderSettingsListener listener;

    /**
     * The type bound makes the caller's activity both an Activity and a ReminderSettingsListener,
     * so both fields refer to the same object.
     */
    public <T extends Activity & ReminderSettingsListener> ReminderApi(T activity) {
        this.activity = activity;
        this.listener = activity;
    }

    public void updateReminderSettings(boolean enabled, int minutes) {
        save(enabled, minutes, null);
    }

    public void updateStaffReminderSettings(boolean enabled, int minutes, List<String> staffKeys) {
        save(enabled, minutes, staffKeys);
    }

    /**
     * The progress dialog opens on the calling thread before the worker starts. A null staffKeys
     * leaves "staffKeys" out of the body and keeps the stored staff list as it is.
     */
    private void save(final boolean enabled, final int minutes, final List<String> staffKeys) {
        listener.showProgressDialog(RemoteConfigHolder.mFirebaseRemoteConfig.getString("updating_settings"));
        new Thread(() -> {
            boolean saved = false;
            try {
                HashMap<String, Object> body = new HashMap<>();
                body.put("reminderEnabled", enabled);
                body.put("reminderDuration", minutes);
                if (staffKeys != null)
                    body.put("staffKeys", staffKeys);
                ObjectMapper mapper = new ObjectMapper();
                String reply = CustomHttpClient.executeHttpPut(AccountApiClient.url("reminder/settings"),
                        mapper.writeValueAsString(body), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                // Any exception in this block, such as one from a reply that cannot be read,
                // counts as not saved. A missing "response" reads as false.
                JsonNode root = mapper.readTree(reply);
                saved = root.path("response").asBoolean(false);
            } catch (Exception e) {
                saved = false;
            }
            // saved is reassigned above, so the UI lambda needs this final copy.
            final boolean accepted = saved;
            activity.runOnUiThread(() -> {
                listener.hideProgressDialog();
                if (!accepted) {
                    new DialogHelper().showMessage(RemoteConfigHolder.mFirebaseRemoteConfig.getString("update_failed"),
                            "failure", activity, "");
                    return;
                }
                if (staffKeys != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("com.obmelin.setmore", Activity.MODE_PRIVATE);
                    // The keys are stored joined by commas: [k1, k2] becomes "k1,k2" and an empty
                    // list becomes "". commit finishes the write before reloadStaffKeys runs.
                    prefs.edit().putString("lListOfReminderStaffKeys", String.join(",", staffKeys)).commit();
                    listener.reloadStaffKeys();
                }
                listener.onReminderDurationChanged(minutes);
                listener.onEnabledChanged(enabled);
                listener.setResultOk();
                listener.onSaveResult(enabled);
                listener.refreshState();
            });
        }).start();
    }
}
