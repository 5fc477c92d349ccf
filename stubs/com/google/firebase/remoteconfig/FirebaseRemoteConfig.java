// Stand-in for Firebase Remote Config (firebase-config is not served by Maven Central).
// Keeps the defaults the app sets and the values a fetch activates. There is no Remote Config
// backend here: a fetch activates the values that stubs/remote-config.properties gives (on the
// class path), as the real client activates what its server hands out.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public String getString(String key) {
        return value(key).asString();
    }

    public boolean getBoolean(String key) {
        return value(key).asBoolean();
    }

    public long getLong(String key) {
        return value(key).asLong();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return value(key);
    }

    private synchronized FirebaseRemoteConfigValue value(String key) {
        String v = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return new FirebaseRemoteConfigValue(v);
    }

    /** Fetches the server's values and activates them: true when that changed the active values. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote-config.properties")) {
            if (in != null) fetched.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : fetched.stringPropertyNames()) values.put(key, fetched.getProperty(key));
        boolean changed = !values.equals(activated);
        activated.clear();
        activated.putAll(values);
        return Tasks.forResult(changed);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    /** Reads a defaults XML resource: {@code <defaultsMap><entry><key/><value/></entry>...}. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Map<String, Object> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText();
                    else if (tag.equals("value")) value = parser.getText();
                } else if (ev == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return setDefaultsAsync(values);
    }

    /** The older client's namespaced read: this stand-in keeps one namespace. */
    public String getString(String key, String namespace) {
        return getString(key);
    }
}
