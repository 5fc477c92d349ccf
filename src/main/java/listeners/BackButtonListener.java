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
        if (screen instanceof com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) {
            // the password field's eye: shows or masks the password
            com.obmelin.setmore.mvp.view.PasswordConfirmationActivity activity = (com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) screen;
            android.widget.EditText field = activity.findViewById(com.obmelin.setmore.R.id.pc_password);
            field.setTransformationMethod(field.getTransformationMethod() == null ? activity.mPasswordTransformationMethod : null);
            field.setSelection(field.getText().length());
            return;
        }
        if (which == 7 && screen instanceof com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape) {
            // the landscape home's calendar tab
            com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape.showCalendarTab((com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape) screen);
            return;
        }
        if (screen instanceof CurrencyActivity) {
            CurrencyActivity.onSaveClicked((CurrencyActivity) screen);
        } else if (screen instanceof com.obmelin.setmore.ui.Notification) {
            new dialogs.DialogHelper().exitScreen((android.app.Activity) screen);
        } else if (screen instanceof com.obmelin.setmore.ui.ReminderPopupActivity.ReminderFragment) {
            // a reminder popup's page opens its event
            com.obmelin.setmore.ui.ReminderPopupActivity.ReminderFragment.openReminderEvent(
                    (com.obmelin.setmore.ui.ReminderPopupActivity.ReminderFragment) screen);
        }
    }
}
