package base;

import android.app.Dialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.DialogHelper;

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

    /** Whether the screens use the tablet layout: the smallest width is 600 dp or more. */
    public boolean isTabletLayout() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the tablet layout is shown in landscape, where the landscape home opens. */
    public boolean isLandscapeMode() {
        return isTabletLayout() && getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }


    // The steps that MVP screens inherit as their view's showAlert, showToast and reset.
    private Dialog loadingDialog;

    /** Tells the user how a step ended ("success" or "failure"); title may be empty. */
    public void showAlert(String message, String status, String title) {
        new DialogHelper().showStatusDialog(message, status, this, title);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows a spinner with the given text until reset. */
    public void showLoading(String message) {
        reset();
        loadingDialog = new DialogHelper().showProgressDialog(message, this);
    }

    /** Ends a step: the spinner of showLoading goes, if it is up. */
    public void reset() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Whether the screen holds changes that are not saved yet.
     */
    public boolean hasUnsavedChanges() {
        return false;
    }

    /** Whether the screen holds no unsaved changes. */
    public boolean hasNoUnsavedChanges() {
        return !hasUnsavedChanges();
    }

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

    // The steps that the time-off and week-start screens inherit.
    private android.app.Dialog loaderDialog;

    /** Tells the user how an action ended ("success" or "failure"); extra may be empty. */
    public void showStatusMessage(String message, String status, String extra) {
        new dialogs.DialogHelper().showStatusDialog(message, status, this, extra);
    }

    /** Shows a spinner with the given text until hideLoader. */
    public void showLoader(String message) {
        showLoading(message);
    }

    public void hideLoader() {
        reset();
    }

    /** Whether the screen's fields still hold what is stored; a screen with edits says no. */
    public boolean isUnchanged() {
        return canClose();
    }


    /** A message under a title in a dialog with one button (its label, or OK when empty). */
    public void showAlertDialog(String title, String message, String button) {
        new DialogHelper().showAlertDialog(title, message, this,
                button == null || button.isEmpty() ? getString(android.R.string.ok) : button);
    }

    /** Runs after a screen has set up its views; screens override it to finish their setup. */
    public void onPostCreateView() {
    }

    /** Shows the text as the screen's header (its title). */
    public void setHeaderText(String text) {
        setTitle(text);
    }

    // The staff form reports whether it holds edits.
    /** Whether the screen holds no unsaved changes. */
    public boolean hasNoChanges() {
        return hasNoUnsavedChanges();
    }

    /** Whether the screen shows in the dark (night) theme. */
    public boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the screen may be left now (no unsaved change); as canClose. */
    public boolean canLeaveScreen() {
        return canClose();
    }

    /** Ends a step: the spinner of showLoading goes, if it is up. */
    public void hideLoading() {
        reset();
    }

    /** An already localized message in a dialog with one button. */
    public void showAlert(String message) {
        showAlert(message, "", "");
    }

    /** Tells the user how an action ended ("success" or "failure"); from may be empty. */
    public void showMessage(String message, String status, String from) {
        showStatus(message, status, from);
    }
}
