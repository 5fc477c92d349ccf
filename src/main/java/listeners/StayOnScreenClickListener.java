package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * The stay button of a legacy screen's unsaved-change dialog: closes the dialog, the screen and
 * its changes stay.
 */
public class StayOnScreenClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final int which;

    public StayOnScreenClickListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
