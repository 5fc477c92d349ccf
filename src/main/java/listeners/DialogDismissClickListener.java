package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * The no button of a legacy confirmation dialog: the dialog closes and nothing changes.
 */
public class DialogDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final int which;

    public DialogDismissClickListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
