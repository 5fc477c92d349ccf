package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote configuration that the screens take their texts and switches from.
 */
public class RemoteConfigHolder {

    public static FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
}
