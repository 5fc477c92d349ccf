/*
 * Final sign-up screen. It shows a formatted URL, and its continue button reads the new account's
 * username, password and company name from shared preferences. It then reports a completion
 * analytics event, logs in with the trimmed credentials and finishes the earlier account-creation
 * activity. While alive, the screen publishes itself in
 * GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY, and it keeps the Back key from closing it.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.AnalyticsHelper;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.google.analytics.tracking.android.EasyTracker;

public class AccountCreationDone extends Activity {

	String TAG = getClass().getName();
	TextView mUrl;
	Button mContinueButton;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_done);
		GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY = this;
		mUrl = (TextView) findViewById(R.id.setmore_url);
		mContinueButton = (Button) findViewById(R.id.setup_done);

		// The string resource holds HTML markup, so Html.fromHtml renders its formatting instead
		// of showing raw tags.
		mUrl.setText(Html.fromHtml(getResources().getString(R.string.setmore_url)));

		mContinueButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(final View v) {
				
				String lUserName = GlobalVariables.getSharedPreference(AccountCreationDone.this).getString(GlobalVariables.NEW_AC_USERNAME, ""); 
				String lPassword = GlobalVariables.getSharedPreference(AccountCreationDone.this).getString(GlobalVariables.NEW_AC_PASSWORD, ""); 
				String lCompany = GlobalVariables.getSharedPreference(AccountCreationDone.this).getString(GlobalVariables.NEW_AC_COMPANY_NAME, ""); 
				new AnalyticsHelper().triggerAccountCreationEvent("Setup Completed", lCompany+ " | "+lUserName, "Sign up done. Account created successfully.", AccountCreationDone.this);
				LogCat.infoLog(getClass().getName(), "USERNAME - "+lUserName);
				
				// Username and password are trimmed, so leading or trailing spaces in the stored
				// values never reach the login call.
				new CreateNewUtility().login(AccountCreationDone.this, AccountCreationDone.this, "Loading...", lUserName.trim(), lPassword.trim(), "flush");
				// Finishes the account-creation activity kept in GlobalVariables, so it does not
				// stay behind the logged-in screens.
				GlobalVariables.CREATE_ACCOUNT_ACTIVITY.finish();
			}

		}); 

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics counts this screen as active exactly
		// while it is started.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		LogCat.infoLog(getClass().getName(), "onKeyDown");
		// Returning false without calling super leaves Back unhandled, so the default handling
		// that would close this screen never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the global only if it still points to this instance, so a newer instance that has
        // replaced it keeps its reference.
        if (GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY == this) {
            GlobalVariables.CREATE_ACCOUNT_DONE_ACTIVITY = null;
        }
        super.onDestroy();
    }
}
