package core;

import android.app.Activity;

import common.AppHelper;

/** What the app sets up once a login is complete: the notification channel and connectivity receiver. */
public class AppSetupHelper {

    public void initialize(Activity activity) {
        AppHelper features = new AppHelper(activity);
        features.initOreoFeatures();
        features.registerOreoFeatures();
    }
}
