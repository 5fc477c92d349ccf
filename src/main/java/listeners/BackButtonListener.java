package listeners;

import android.view.View;

import com.obmelin.setmore.ui.CurrencyActivity;

/**
 * The toolbar buttons of the legacy screens: the screen and which tell the click's step, and the
 * click runs it.
 */
public class BackButtonListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public BackButtonListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof CurrencyActivity) {
            CurrencyActivity.onSaveClicked((CurrencyActivity) screen);
        }
    }
}
