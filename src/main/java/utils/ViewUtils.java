package utils;

import dialogs.DialogHelper;
import android.app.Dialog;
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

    /**
     * Leaves the screen the way back does.
     */
    public void showBackDialog(Activity activity) {
        new DialogHelper().closeScreen(activity);
    }

    public Dialog showAlert(String message, String status, Activity activity, String title) {
        return new DialogHelper().showStatusDialog(message, status, activity, title);
    }

    public Dialog showMessage(String message, String status, Activity activity, String title) {
        return showAlert(message, status, activity, title);
    }

    public Dialog displayProgressDialog(String message, Context context) {
        return new DialogHelper().showProgressDialog(message, context);
    }

    /**
     * The transition of a screen that slid up over the previous one and now leaves: it slides
     * down while the previous one stays.
     */
    public void playExitTransition(Activity activity) {
        activity.overridePendingTransition(com.obmelin.setmore.R.anim.stay, com.obmelin.setmore.R.anim.slide_out_to_bottom);
    }

    // Screen-closing transitions of the payment, premium and integration screens.

    /** Closes the screen the way back does: the previous screen slides in from the left. */
    public void closeScreen(Activity activity) {
        new DialogHelper().closeScreen(activity);
    }

    public void backTransition(Activity activity) {
        closeScreen(activity);
    }

    public void closeActivity(Activity activity) {
        closeScreen(activity);
    }

    public void finishActivity(Activity activity) {
        closeScreen(activity);
    }

    /** Tells the user how an action ended ("success" or "failure"). */
    public Dialog showDialog(String message, String status, Activity activity, String title) {
        return showAlert(message, status, activity, title);
    }

    public Dialog showResultDialog(String message, String status, Activity activity, String title) {
        return showAlert(message, status, activity, title);
    }

    public Dialog showStatusMessage(String message, String status, Activity activity, String title) {
        return showAlert(message, status, activity, title);
    }

    /** Closes a screen shown as a dialog: it slides down. */
    public void closeTransition(Activity activity) {
        new DialogHelper().closeDialog(activity);
    }

    /** The back transition: the previous screen slides in from the left. */
    public void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(com.obmelin.setmore.R.anim.slide_in_left, com.obmelin.setmore.R.anim.slide_out_right);
    }

    /** Tells a free user that the feature needs a premium plan; Upgrade opens the plans screen. */
    public Dialog showUpgradeDialog(final Activity activity) {
        return new android.app.AlertDialog.Builder(activity)
                .setMessage(config.RemoteConfigHolder.mFirebaseRemoteConfig.getString("premium_feature"))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(config.RemoteConfigHolder.mFirebaseRemoteConfig.getString("upgrade"), (dialog, which) ->
                        activity.startActivity(new android.content.Intent().setClassName(activity,
                                "com.obmelin.setmore.premiumupgrade.ui.AccountUpgradePremiumActivity")))
                .show();
    }

    /** Tells how an action ended ("success" or "failure"). */
    public Dialog showMessageDialog(String message, String status, Activity activity, String title) {
        return showAlert(message, status, activity, title);
    }

    /** Hides the keyboard that the screen's focused field may have open. */
    public void hideKeyboard(Activity activity) {
        onBackNavigation(activity);
    }

    /** Leaves the screen the way its back does. */
    public void showExitDialog(Activity activity) {
        new DialogHelper().showExitDialog(activity);
    }
}
