/*
 * Builds in code a centred vertical column of three buttons: plain login, Google sign-in through
 * SocialLoginActivity, and account creation. Each button clears GlobalVariables.BUSINESS_HOUR_KEY,
 * starts its prepared intent with a slide and finishes this activity, taking it off the back
 * stack. Only the Google button checks the network first; when offline it shows a toast and stays.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;

/**
 * The screen of a signed-out user: sign in, sign in with Google, or create an account. The login
 * and sign-up screens come back here on back.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout lLayout = new LinearLayout(this);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.setGravity(Gravity.CENTER);
		lLayout.addView(button("Sign In", new Intent(this, SetmoreLoginActivity.class), false));
		Intent lGoogle = new Intent(this, SocialLoginActivity.class);
		// SocialLoginActivity receives the provider "google" and the action "start".
		lGoogle.putExtra("oAuthType", "google");
		lGoogle.putExtra("actionType", "start");
		lLayout.addView(button("Sign In with Google", lGoogle, true));
		Intent lCreate = new Intent(this, CreateAccountActivity.class);
		// The account screen opens with "oAuth" false.
		lCreate.putExtra("oAuth", false);
		lLayout.addView(button("Create Account", lCreate, false));
		setContentView(lLayout);
	}

	/**
	 * Each intent is built once in onCreate and reused by every click on its button.
	 */
	private Button button(String text, final Intent target, final boolean needsNetwork) {
		Button lButton = new Button(this);
		lButton.setText(text);
		lButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, only a toast appears, and neither the key reset nor the navigation
				// happens.
				if (needsNetwork && !new PhoneUtilities().isNetworkAvailable(StartActivity.this)) {
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", StartActivity.this);
					return;
				}
				// The key is cleared before every navigation from here, so the next screen starts
				// without a previous value.
				GlobalVariables.BUSINESS_HOUR_KEY = "";
				startActivity(target);
				overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
				// Finishing removes this screen, so back from the opened screen does not return to
				// this instance.
				finish();
			}
		});
		return lButton;
	}
}
