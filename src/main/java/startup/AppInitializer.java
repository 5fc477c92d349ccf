package startup;

import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * Starts the sign-in SDK that a social sign-up screen needs before it asks for a login.
 */
public class AppInitializer {

    public static void init(Context applicationContext) {
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(applicationContext);
    }
}
