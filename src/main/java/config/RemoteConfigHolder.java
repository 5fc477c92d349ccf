package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote configuration that the screens take their texts and switches from.
 */
public class RemoteConfigHolder {

    public static FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /** The same configuration under the other names the screens read it by. */
    public static FirebaseRemoteConfig remoteConfig = mFirebaseRemoteConfig;
    public static FirebaseRemoteConfig remoteStrings = mFirebaseRemoteConfig;
    public static FirebaseRemoteConfig config = mFirebaseRemoteConfig;
    public static FirebaseRemoteConfig instance = mFirebaseRemoteConfig;

    /** Fetches the remote configuration after a login and activates it. */
    public static void initialize(android.content.Context context) {
        remoteConfig.fetchAndActivate();
    }

    /** Fetches the remote configuration again when it was updated, and activates it. */
    public static void refresh(android.content.Context context) {
        initialize(context);
    }
}
