package listeners;

import android.app.Dialog;
import android.view.View;

import com.obmelin.setmore.payment.ui.RefundActivity;

/**
 * The yes button of a legacy confirmation dialog: which tells the screen, and the click runs that
 * screen's confirmed step.
 */
public class ConfirmClickListener implements View.OnClickListener {

    private final Object screen;
    private final Dialog dialog;
    private final int which;

    public ConfirmClickListener(Object screen, Dialog dialog, int which) {
        this.screen = screen;
        this.dialog = dialog;
        this.which = which;
    }

    /** The yes of a leave-without-saving prompt (case 3): the dialog closes and so does the screen. */
    public ConfirmClickListener(Object screen, Dialog dialog) {
        this(screen, dialog, 3);
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 4:
                RefundActivity.confirmRefund((RefundActivity) screen, dialog);
                break;
            case 3:
                // The attendee picker's leave-without-saving prompt closes the screen.
                dialog.dismiss();
                new dialogs.DialogHelper().closeActivity((android.app.Activity) screen);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
