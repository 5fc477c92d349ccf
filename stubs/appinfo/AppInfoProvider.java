/*
 * Stand-in for the app store's in-app update service (Play's app-update library, served by no
 * Maven Central artifact): a store that is not rebuilt. See AppInfoHolder.
 */
package appinfo;

import android.content.Context;

public class AppInfoProvider {

    public static AppInfoHolder create(Context context) {
        return new AppInfoHolder(context);
    }
}
