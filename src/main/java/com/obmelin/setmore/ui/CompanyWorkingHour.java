/*
 * Runs the company working-hour screen and coordinates with another component through broadcasts
 * inside this app. On creation it broadcasts the company key with actionType "Company", then
 * listens for "SAVE_HOURS" broadcasts that turn the save button on or off and can ask the screen
 * to close. The save button's tag holds a Boolean that both click handlers read, so
 * activateSaveButton must set it before any click. Pressing save only broadcasts
 * "SAVE_PERMISSION", and this activity writes nothing itself. Every way out goes through
 * exitActivity, which opens SettingsActivity and finishes this screen.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

public class CompanyWorkingHour extends FragmentActivity {

	String TAG;

	Context mContext;

	SharedPreferences mPreference;

	ImageButton mBack;

	String mCompanyKey;

	TextView mSaveBT;

	Handler mHandler = new Handler();

	/**
	 * Registered in onCreate and unregistered in onDestroy. A missing "saveHour" extra reads as
	 * false, so any broadcast without it turns the save button off.
	 */
	public final BroadcastReceiver EnableSaveButton = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogCat.infoLog(getLocalClassName(),
					"onReciever for Staff Working Hour");
			Boolean lSaveHours = intent
					.getBooleanExtra("saveHour", false);
			activateSaveButton(lSaveHours);
			Boolean lExitActivity = intent.getBooleanExtra(
					"exitActivity", false);
			if (lExitActivity) {
				// Waits 2000 ms before leaving. onDestroy clears this handler's queue so a pending
				// exit does not run after the activity is gone.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						exitActivity();
					}
				}, 2000);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_working_hour);
		TAG = getClass().getSimpleName();
		mContext = this;
		mPreference = GlobalVariables.getSharedPreference(mContext);
		mBack = (ImageButton) findViewById(R.id.CancelBtn);
		mSaveBT = (TextView) findViewById(R.id.SaveButton);
		// Falls back to an empty string when no company key is stored, and that value is still
		// broadcast below.
		mCompanyKey = mPreference.getString(GlobalVariables.SM_COMPANY_KEY, "");
		// Gives the tag a Boolean before the listeners can read it; getTag() would otherwise
		// return null, and the equals and cast in the click handlers would fail.
		activateSaveButton(false);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A false tag means nothing is pending, so the screen leaves at once; otherwise
				// the user is asked to confirm discarding changes.
				if (mSaveBT.getTag().equals(false)) {
					exitActivity();
				} else {
					alertToSave();
				}
			}
		});
		mSaveBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((Boolean) mSaveBT.getTag()) {
					Intent rKeyIntent = new Intent();
					rKeyIntent.setAction("com.obmelin.setmore.SAVE_PERMISSION");
					// setPackage limits delivery to receivers in this application.
					rKeyIntent.setPackage(getPackageName());
					rKeyIntent.putExtra("saveHour", true);
					sendBroadcast(rKeyIntent);
				}
			}
		});

		// Tells the working-hours component which resource to load and marks it as a company
		// rather than a staff member.
		Intent rKeyIntent = new Intent();
		rKeyIntent.setAction("com.obmelin.setmore.STAFF_KEY_RECIEVER");
		rKeyIntent.setPackage(getPackageName());
		rKeyIntent.putExtra("ResourceKey", mCompanyKey);
		rKeyIntent.putExtra("actionType", "Company");
		sendBroadcast(rKeyIntent);

		IntentFilter lEnableSaveButtonIntent = new IntentFilter();
		lEnableSaveButtonIntent.addAction("com.obmelin.setmore.SAVE_HOURS");
		// This registration must be matched by the unregisterReceiver call in onDestroy.
		registerReceiver(EnableSaveButton, lEnableSaveButtonIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lValue = false;
		// The hardware back key leaves without the unsaved-changes prompt that the on-screen back
		// button shows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			lValue = true;
		} else
			lValue = super.onKeyDown(keyCode, event);
		return lValue;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(EnableSaveButton);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void exitActivity() {
		Intent comingSoon = new Intent(this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}

	/** Subroutine to notify user to save settings
	 * 
	 */
	private void alertToSave() {
		// The message is rendered as HTML by displayAlertDialog; that method does not read the
		// exitactivity and type arguments.
		displayAlertDialog(GlobalVariables.SETTINGS_NOT_SAVED, "No", "Yes",
				true, "exitActivity");
	}

	/** Subroutine to activate or deactivate SaveButton
	 * 
	 * @param save
	 */
	private void activateSaveButton(Boolean save) {
		if (save) {
			mSaveBT.setBackgroundResource(R.drawable.green_btn);
			mSaveBT.setTag(true);
		} else {
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		}

	}

	/** Subroutine to Display Dialog
	 * 
	 * @param alertmessage
	 * @param leftbtntitle
	 * @param rightbtntitle
	 * @param exitactivity
	 * @param type
	 */
	private void displayAlertDialog(String alertmessage, String leftbtntitle,
			String rightbtntitle, boolean exitactivity, String type) {
		try {
			final Dialog lDialog = new Dialog(CompanyWorkingHour.this,
					R.style.DialogCustomTheme);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.alert_popup);
			lDialog.setCanceledOnTouchOutside(false);
			lDialog.setCancelable(false);
			Window window = lDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// Makes the dialog 80% as wide as the activity's decor view, for example 1080 px
			// becomes 864 px. The width is 0 if the decor view has not been laid out yet.
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),
					LayoutParams.WRAP_CONTENT);
			TextView ltitle = (TextView) lDialog
					.findViewById(R.id.Alert_Message);
			TextView lleftbtn = (TextView) lDialog
					.findViewById(R.id.Dialog_LeftBtn);
			TextView lRightBtn = (TextView) lDialog
					.findViewById(R.id.Dialog_RightBtn);
			ltitle.setText(Html.fromHtml(alertmessage));
			lleftbtn.setText(leftbtntitle);
			lRightBtn.setText(rightbtntitle);
			LinearLayout lYesButton, lNoButton;
			lYesButton = (LinearLayout) lDialog
					.findViewById(R.id.ConfirmLayout);
			lNoButton = (LinearLayout) lDialog.findViewById(R.id.CancelLayout);
			// Confirm discards changes and leaves; cancel only closes the dialog and leaves the
			// save button state unchanged.
			lYesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
					exitActivity();
				}
			});
			lNoButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
				}
			});
			lDialog.show();

		} catch (Exception e) {
			// If building the dialog fails, the error is only printed and the user stays on the
			// screen.
			e.printStackTrace();
		}
	}

}
