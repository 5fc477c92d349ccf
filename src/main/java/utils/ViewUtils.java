package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the legacy screens.
 */
public class ViewUtils {

    /**
     * Run when the user goes back from a screen: hides the keyboard it may have open.
     */
    public void onBackNavigation(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
