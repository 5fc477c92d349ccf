/*
 * Turns a tap into one screen-specific action, chosen by the runtime type of the object the
 * listener was built with. onClick tests that object against a fixed chain of screen classes in
 * order and runs only the first match. The action is a static helper on that screen, an exit
 * prompt, or a new screen started through an Intent. The number which matters only when no screen
 * type matched, and for the separate back-arrow check that runs after the chain whatever the chain
 * did.
 */
package activation;

import android.view.View;

import com.obmelin.setmore.ui.SCAErrorMessageActivity;

/**
 * The link and step rows of the legacy screens: the screen and which tell the click's step, and
 * the click runs it.
 */
public class ActivationStepListener implements View.OnClickListener {

    /**
     * Typed as Object because it may hold an activity or a fragment; every branch casts it only
     * after an instanceof test.
     */
    private final Object screen;
    private final int which;

    public ActivationStepListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // Order matters: an object that matches an earlier type never reaches the later branches.
        if (screen instanceof SCAErrorMessageActivity) {
            SCAErrorMessageActivity.openTermsAndConditions((SCAErrorMessageActivity) screen);
        } else if (screen instanceof com.obmelin.setmore.ui.PasscodeSetting) {
            com.obmelin.setmore.ui.PasscodeSetting.toggleFingerprint((com.obmelin.setmore.ui.PasscodeSetting) screen);
        } else if (screen instanceof com.obmelin.setmore.ui.LoginActivity) {
            new dialogs.DialogHelper().showExitPrompt((com.obmelin.setmore.ui.LoginActivity) screen);
        } else if (screen instanceof com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) {
            android.app.Activity activity = (android.app.Activity) screen;
            // Starts the reset-password screen on top, with the held screen as context; nothing
            // finishes the current screen, so it stays behind.
            activity.startActivity(new android.content.Intent(activity, com.obmelin.setmore.ui.ResetPassword.class));
        } else if (screen instanceof com.obmelin.setmore.ui.Notification) {
            ((android.app.Activity) screen).startActivity(new android.content.Intent((android.app.Activity) screen,
                    com.obmelin.setmore.ui.InAppNotificationActivity.class));
        } else if (screen instanceof com.obmelin.setmore.ui.CompanyDetailActivity) {
            com.obmelin.setmore.ui.CompanyDetailActivity.openIndustrySetup((com.obmelin.setmore.ui.CompanyDetailActivity) screen);
        } else if (which == 25) {
            // The staff picker's clear button empties its search field
            ((android.widget.EditText) ((android.app.Activity) screen).findViewById(com.obmelin.setmore.R.id.search_value)).setText("");
        }
        // Step 1 is the back arrow of a booking-flow fragment (CategorySelectionFragment).
        if (which == 1 && screen instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) screen).requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
