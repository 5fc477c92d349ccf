package config;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * What the application sets up as it starts.
 */
public class StartupInitializer {

    public void init(Application application) {
        RemoteConfigHolder.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }
}
