package actions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/**
 * The "leave" button of a quit-without-saving prompt: the prompt closes and so does the screen.
 */
public class LeaveScreenClickListener implements View.OnClickListener {

    private final Activity screen;
    private final Dialog dialog;
    private final int which;

    public LeaveScreenClickListener(Activity screen, Dialog dialog, int which) {
        this.screen = screen;
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().closeScreen(screen);
    }
}
