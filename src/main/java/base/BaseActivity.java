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

    // lg-events
    /** Shows an already localized message in a dialog with one button. */
    public void showMessage(String message) {
        new dialogs.DialogHelper().showStatusDialog(message, "", this, "");
    }

    /** Tells the user how an action ended ("success" or "failure"). */
    public void showStatus(String message, String status, String detail) {
        new dialogs.DialogHelper().showStatusDialog(message, status, this, detail);
    }

    /** Whether the device has a connected network. */
    public boolean isNetworkAvailable() {
        return util.NetworkUtils.isNetworkAvailable(this);
    }
}
