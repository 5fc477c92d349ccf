package core;

import android.app.Activity;

import common.EmailValidator;

/** What the app sets up once a login is complete: the notification channel and connectivity receiver. */
public class AppSetupHelper {

    public void initialize(Activity activity) {
        EmailValidator features = new EmailValidator(activity);
        features.initOreoFeatures();
        features.registerOreoFeatures();
    }
}
