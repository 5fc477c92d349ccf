/*
 * Routes a click to a step of the screen the listener was built with. A
 * PasswordConfirmationActivity always sends its email and password to its presenter, whatever its
 * code. For other screens, the integer code picks a case that casts the screen to the class that
 * case expects and runs its step. Codes without a case do nothing, and the clicked view is never
 * read.
 */
package listeners;

import android.view.View;

import com.obmelin.setmore.ui.EasyShareActivity;

/**
 * The close and link rows of the legacy screens: which tells the screen, and the click runs that
 * screen's step.
 */
public class ActivityClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public ActivityClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) {
            com.obmelin.setmore.mvp.view.PasswordConfirmationActivity activity = (com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) screen;
            // The fields are read at click time, so the values sent are whatever the screen holds
            // when the tap happens.
            activity.mPresenter.confirmPassword(activity.mUserEmailId, activity.password);
            return;
        }
        switch (which) {
            case 24:
                ((EasyShareActivity) screen).onBackPressed();
                break;
            case 11:
                // handleBackPress runs on the screen before finish is called, while the activity
                // is still open.
                new dialogs.DialogHelper().handleBackPress((android.app.Activity) screen);
                ((android.app.Activity) screen).finish();
                break;
            case 2:
                // the event screen's delete link
                ((com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity) screen).showDeleteDialog((com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity) screen);
                break;
            case 6:
                // the checkout's discount row: removes the discount
                ((com.obmelin.setmore.customevent.session.ui.PaymentCheckoutActivity) screen).onRemoveDiscountClick();
                break;
            // As with the other name-based starts, an undeclared class makes startActivity throw
            // ActivityNotFoundException, which is not caught here.
            case 28: // Notification: MobilePushNotificationsActivity
                ((android.app.Activity) screen).startActivity(new android.content.Intent().setClassName((android.app.Activity) screen,
                        "com.obmelin.setmore.ui.MobilePushNotificationsActivity"));
                break;
            default:
                break;
        }
    }
}
