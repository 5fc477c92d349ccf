/*
 * Stand-in for the app store's in-app update service (see AppInfoProvider): asked for the app's
 * update info, it answers with the installed version, since no store offers a newer one here.
 */
package appinfo;

import android.content.Context;

public class AppInfoHolder {

    /** Receives the version code that the store offers. */
    public interface Listener {
        void onAppInfo(int availableVersionCode);
    }

    /** The pending answer of the store. */
    public class AppInfo {
        public void addListener(Listener listener) {
            listener.onAppInfo(installedVersion());
        }
    }

    private final Context context;

    AppInfoHolder(Context context) {
        this.context = context;
    }

    public AppInfo getAppInfo() {
        return new AppInfo();
    }

    @SuppressWarnings("deprecation")
    int installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
