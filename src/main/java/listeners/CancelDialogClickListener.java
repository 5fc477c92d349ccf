package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * The "stay" button of a prompt: only the prompt closes.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final int which;

    public CancelDialogClickListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
