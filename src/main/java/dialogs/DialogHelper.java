package dialogs;

import android.app.Activity;

/**
 * Dialog and screen-closing helpers of the legacy screens.
 */
public class DialogHelper {

    /**
     * Closes the screen without a transition animation.
     */
    public void closeActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
