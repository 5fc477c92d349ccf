/*
 * Routes a click to a step of the screen the listener was built with. A SCAErrorMessageActivity or
 * CreateAccountSelectLoginTypeActivity always goes back, whatever its code. For other screens, the
 * integer code picks a case that casts the screen to the class that case expects and calls its
 * step. The clicked view is read only by code 24, and codes without a case do nothing.
 */
package listeners;

import android.view.View;

import com.obmelin.setmore.customevent.appointment.ui.NotesActivity;
import com.obmelin.setmore.ui.SCAErrorMessageActivity;

/**
 * The back and selector rows of the legacy screens: which tells the screen, and the click runs
 * that screen's step.
 */
public class AccessSelectorClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public AccessSelectorClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // This check runs before the switch, so these two screens go back even when their code
        // matches a case below.
        if (screen instanceof SCAErrorMessageActivity
                || screen instanceof com.obmelin.setmore.mvp.view.CreateAccountSelectLoginTypeActivity) {
            ((android.app.Activity) screen).onBackPressed();
            return;
        }
        // Each case casts without checking, so a code must be paired with the screen class its
        // case names, or the click throws ClassCastException.
        switch (which) {
            case 2:
                ((NotesActivity) screen).onBackRequested((NotesActivity) screen);
                break;
            case 7: // RestorePurchaseActivity's restore button
                ((com.obmelin.setmore.mvp.view.RestorePurchaseActivity) screen).restorePurchases((com.obmelin.setmore.mvp.view.RestorePurchaseActivity) screen);
                break;
            case 8: // RefundActivity's refund button
                com.obmelin.setmore.payment.ui.RefundActivity.showRefundConfirmation((com.obmelin.setmore.payment.ui.RefundActivity) screen);
                break;
            case 10:
                new dialogs.DialogHelper().prepareExit((android.app.Activity) screen);
                break;
            case 22:
                // the remove-staff screen: its close button goes back
                ((android.app.Activity) screen).onBackPressed();
                break;
            case 24:
                // A null or non-Boolean tag fails this equals, so only a tag set to Boolean TRUE
                // leads to the submit.
                if (Boolean.TRUE.equals(view.getTag()))
                    ((com.obmelin.setmore.ui.SchedulingWindow) screen).mPresenter.submit();
                break;
            case 15: // CompanyDetailActivity's company row
                com.obmelin.setmore.ui.CompanyDetailActivity.openBookingPage((com.obmelin.setmore.ui.CompanyDetailActivity) screen);
                break;
            // The target is named by a string, so the compiler does not check it; startActivity
            // throws ActivityNotFoundException if no such activity is declared.
            case 21: // Notification: NotificationSettingActivity
                ((android.app.Activity) screen).startActivity(new android.content.Intent().setClassName((android.app.Activity) screen,
                        "com.obmelin.setmore.ui.NotificationSettingActivity"));
                break;
            default:
                break;
        }
    }
}
