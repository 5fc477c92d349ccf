package listeners;

import android.view.View;

import com.obmelin.setmore.customevent.appointment.ui.NotesActivity;

/**
 * The save (done) buttons of the legacy screens: which tells the screen, and the click runs that
 * screen's save step.
 */
public class SaveClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public SaveClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) {
            new utils.ViewUtils().showExitDialog((android.app.Activity) screen);
            return;
        }
        switch (which) {
            case 2:
                ((NotesActivity) screen).onDoneClicked((NotesActivity) screen);
                break;
            case 23:
                ((android.app.Activity) screen).finish();
                break;
            case 24:
                ((com.obmelin.setmore.ui.SchedulingWindow) screen).confirmExit();
                break;
            case 6:
                // the refund form: its back button leaves it
                new dialogs.DialogHelper().closeScreen((android.app.Activity) screen);
                break;
            case 20: // Notification: CustomizationActivity
                ((android.app.Activity) screen).startActivity(new android.content.Intent().setClassName((android.app.Activity) screen,
                        "com.obmelin.setmore.ui.CustomizationActivity"));
                break;
            case 11:
                // the landscape home's activity tab
                com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape.showActivityTab((com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape) screen);
                break;
            case 22:
                // the remove-staff screen: removes the staff picked
                ((com.obmelin.setmore.ui.RemoveStaffActivity) screen).presenter.removeSelectedStaff();
                break;
            case 25:
                // The staff picker's back button
                new dialogs.DialogHelper().closeActivity((android.app.Activity) screen);
                break;
            default:
                break;
        }
    }
}
