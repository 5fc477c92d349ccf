package clicks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obmelin.setmore.R;
import com.obmelin.setmore.mvp.view.PasswordConfirmationActivity;
import com.obmelin.setmore.ui.InAppPurchaseDetailActivity;
import com.obmelin.setmore.ui.TermsAndConditions;

/**
 * The sign-in and terms rows of the legacy screens: the screen and which tell the click's step, and
 * the click runs it.
 */
public class ClickActionListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public ClickActionListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof PasswordConfirmationActivity) {
            // the password confirmation's Google row
            ((PasswordConfirmationActivity) screen).mPresenter.confirmSocialLogin("google");
        } else if (screen instanceof InAppPurchaseDetailActivity) {
            // the plan details' terms line: the premium terms page, headed by its remote-config text
            InAppPurchaseDetailActivity activity = (InAppPurchaseDetailActivity) screen;
            Intent intent = new Intent(activity, TermsAndConditions.class);
            intent.putExtra("contenttype", "premiumSupportArticle");
            intent.putExtra("header", activity.remoteConfig.getString("terms_and_condition"));
            intent.putExtra("url", activity.getString(R.string.setmore_premium_terms_and_condition_url));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }
}
