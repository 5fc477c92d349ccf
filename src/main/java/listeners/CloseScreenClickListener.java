package listeners;

import android.app.Activity;
import android.view.View;

import utils.ViewUtils;

/**
 * Close and back buttons of the legacy screens: which tells the screen, and the click runs that
 * screen's step.
 */
public class CloseScreenClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public CloseScreenClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof com.obmelin.setmore.ui.CurrencyActivity) {
            // the currency screen's back: asks first when a pick is not saved
            com.obmelin.setmore.ui.CurrencyActivity.showVisible((com.obmelin.setmore.ui.CurrencyActivity) screen);
            return;
        }
        switch (which) {
            case 23:
                // the request-more-staff prompt: it leaves the way its back key does
                Activity activity = (Activity) screen;
                new ViewUtils().playExitTransition(activity);
                activity.finish();
                break;
            case 3:
                // the checkout's close arrow
                ((com.obmelin.setmore.customevent.session.ui.PaymentCheckoutActivity) screen).handleBackPressed();
                break;
            case 6:
                // the card payment screen: back leaves it
                new dialogs.DialogHelper().closeScreen((Activity) screen);
                break;
            default:
                break;
        }
    }
}
