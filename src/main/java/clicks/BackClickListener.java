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
		activity.onBackPressed();
	}
}
