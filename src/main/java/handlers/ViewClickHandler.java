package handlers;

import android.view.View;

import com.obmelin.setmore.ui.SMSCustomizationActivity;

/**
 * The save buttons of the legacy editors: which tells the screen, and the click runs its save.
 */
public class ViewClickHandler implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public ViewClickHandler(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 24:
                SMSCustomizationActivity.saveAndFinish((SMSCustomizationActivity) screen);
                break;
            default:
                break;
        }
    }
}
