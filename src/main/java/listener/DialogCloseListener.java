package listener;

import android.app.Dialog;
import android.view.View;

import com.obmelin.setmore.ui.FeedbackActivity;

import dialogs.DialogHelper;

/**
 * The confirm button of a legacy screen's dialog: closes the dialog, and where the dialog asked
 * to leave the screen, closes the screen too.
 */
public class DialogCloseListener implements View.OnClickListener {

    private final Object screen;
    private final Dialog dialog;
    private final int which;

    public DialogCloseListener(Object screen, Dialog dialog, int which) {
        this.screen = screen;
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (screen instanceof FeedbackActivity) {
            new DialogHelper().closeScreen((FeedbackActivity) screen);
        } else if (screen instanceof views.WorkingHoursView) {
            ((views.WorkingHoursView) screen).quitWithoutSaving(dialog);
        }
    }

    // The slot screen hands the dialog first.
    public DialogCloseListener(Dialog dialog, Object screen, int which) {
        this(screen, dialog, which);
    }
}
