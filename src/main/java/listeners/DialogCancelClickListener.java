package listeners;

import android.app.Dialog;
import android.view.View;

import com.obmelin.setmore.ui.CurrencyActivity;

/**
 * The leave button of a legacy screen's unsaved-change dialog: closes the dialog and leaves the
 * screen without saving.
 */
public class DialogCancelClickListener implements View.OnClickListener {

    private final Object screen;
    private final Dialog dialog;
    private final int which;

    public DialogCancelClickListener(Object screen, Dialog dialog, int which) {
        this.screen = screen;
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (screen instanceof CurrencyActivity) {
            ((CurrencyActivity) screen).goBack();
        } else if (screen instanceof views.WorkingHoursView) {
            ((views.WorkingHoursView) screen).quitWithoutSaving(dialog);
        }
    }
}
