package dialogs;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.obmelin.setmore.R;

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
     * Closes a screen that was opened over another; it slides out to the right.
     */
    public void closeScreen(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
