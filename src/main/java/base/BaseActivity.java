package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the legacy screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether the screen may close now; a screen with unsaved work says no.
     */
    public boolean canClose() {
        return true;
    }

    // lg-appts: the steps that the time-off and week-start screens inherit.
    private android.app.Dialog loaderDialog;

    /** Tells the user how an action ended ("success" or "failure"); extra may be empty. */
    public void showStatusMessage(String message, String status, String extra) {
        new dialogs.DialogHelper().showStatusDialog(message, status, this, extra);
    }

    /** Shows a spinner with the given text until hideLoader. */
    public void showLoader(String message) {
        hideLoader();
        loaderDialog = new dialogs.DialogHelper().showProgressDialog(message, this);
    }

    public void hideLoader() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
        loaderDialog = null;
    }

    /** Whether the screen's fields still hold what is stored; a screen with edits says no. */
    public boolean isUnchanged() {
        return canClose();
    }
}
