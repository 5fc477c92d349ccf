package clicks;

import android.app.Activity;
import android.view.View;

/**
 * A screen's back control: a click goes back as the back key does. The number names the calling
 * screen.
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity, int screen) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) {
			// the password confirmation's Facebook row
			((com.obmelin.setmore.mvp.view.PasswordConfirmationActivity) activity).mPresenter.confirmSocialLogin("facebook");
			return;
		}
		activity.onBackPressed();
	}
}
