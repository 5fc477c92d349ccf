package dialogs;

import com.obmelin.setmore.R;
import android.content.Context;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;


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

    /**
     * Closes a screen shown as a dialog: it slides down.
     */
    public void closeDialog(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Closes a screen back to the one under it, which slides in from the left.
     */
    public void finishScreen(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows a short message; type is "success" or "failure".
     */
    public void showMessage(String message, String type, Activity activity, String action) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Slides the shown panel out to the right and the previous one in from the left. */
    public void slideBack(View from, View to, int width) {
        slide(from, 0, width);
        slide(to, -width, 0);
    }

    /** Slides the shown panel out to the left and the next one in from the right. */
    public void slideForward(View from, View to, int width) {
        slide(from, 0, -width);
        slide(to, width, 0);
    }

    private void slide(View view, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Leaves the screen the way back does: the previous screen slides in from the left.
     */
    public void closeScreen(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closes a settings screen the way its close button does.
     */
    public void trackClose(Activity activity) {
        closeScreen(activity);
    }

    /**
     * Tells the user how an action ended ("success" or "failure") in a dialog with one button.
     */
    public Dialog showStatusDialog(String message, String status, Activity activity, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /**
     * Shows a spinner with the given text until the caller dismisses the returned dialog.
     */
    public Dialog showProgressDialog(String message, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public Dialog displayProgressDialog(String message, Context context) {
        return showProgressDialog(message, context);
    }

    /**
     * Closes an editing screen the way back does: the previous screen slides in from the left.
     */
    public void finishWithAnimation(Activity activity) {
        closeScreen(activity);
    }

    /**
     * Closes a picker screen the way back does.
     */
    public void close(Activity activity) {
        closeScreen(activity);
    }

    /** The transition of a screen that is dismissed downwards; call before finish. */
    public void applyDismissTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.fixed_position, R.anim.slide_in_top);
    }
}
