/*
 * Stand-in for Firebase Remote Config (firebase-config is served by no Maven registry). No remote
 * configuration server can be had here: the values are those the app sets, and a key that was
 * never set reads as "", as the real client reads it. Only the members that the code calls.
 */
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
