package util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Small helpers of the legacy screens: the in-app broadcasts a screen listens to, and the length
 * of a field's text.
 */
public class BroadcastHelper {

    /** Lets receiver hear the in-app broadcasts of the given action. */
    public static void registerReceiver(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    /** The number of characters in the field; 0 when it is empty. */
    public static int textLength(TextView field) {
        return field.getText().length();
    }

    /** The field's text length (the account screens call it by this name). */
    public static int getTextLength(TextView field) {
        return textLength(field);
    }

    /** Copies one stored switch (or its default) into a settings section under the server's name. */
    public static void putPreference(android.content.SharedPreferences prefs, String key, boolean defaultValue,
                                     java.util.Map<String, Object> section, String name) {
        section.put(name, prefs.getBoolean(key, defaultValue));
    }

    public static void registerLocalReceiver(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        registerReceiver(action, manager, receiver);
    }
}
