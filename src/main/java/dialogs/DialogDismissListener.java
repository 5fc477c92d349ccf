package dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * The dismiss button of a legacy screen's message dialog: closes the dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    private final int which;

    public DialogDismissListener(Dialog dialog) {
        this(dialog, 0);
    }

    public DialogDismissListener(Dialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
