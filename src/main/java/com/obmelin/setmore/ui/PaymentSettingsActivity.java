/*
 * Shows and manages the payment integration settings screen, driven by the
 * "enabled_payment_method" preference and by text taken from remote config. onCreate binds the
 * views, may show a Square Point of Sale "not installed" dialog or open the install screen
 * depending on intent extras, and wires the click and switch listeners. onResume re-reads the
 * saved method on every return and switches between the Square layout and the generic intro
 * layout. Turning the switch off while online opens a confirmation dialog for the current method,
 * and DeactivateTask calls the payment API and clears the saved Square settings on a non-empty
 * response.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.sdk.pos.PosSdk;

import analytics.AnalyticsTracker;
import api.PaymentApi;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import utils.JobIds;
import util.NetworkUtils;

public class PaymentSettingsActivity extends BaseActivity {

	String tag = getClass().getName();
	PaymentSettingsActivity activity;
	SharedPreferences preferences;
	AppCompatImageView backButton;
	SwitchCompat enableSwitch;
	LinearLayout locationLayout, openAppLayout;
	/**
	 * Holds the saved method ("square", "stripe" or empty), refreshed only in onResume; the switch
	 * listener and DeactivateTask both read this cached copy rather than the preferences.
	 */
	String paymentMethod = "";
	TextView locationText, activatedLabel, paymentsText, notInstalledText, locationLabel, squareDescText, openAppText;
View separator;
	RelativeLayout squareAppLayout;
	ImageView paymentIcon;
	FirebaseRemoteConfig remoteConfig;
	DialogHelper alertHelper;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_settings);
		activity = this;
		// Private preference store that holds the payment method, merchant id and default location
		// keys read and cleared by this screen.
		preferences = getSharedPreferences("com.obmelin.setmore", Activity.MODE_PRIVATE);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		backButton = findViewById(R.id.back_btn);
		enableSwitch = findViewById(R.id.enable_payment_switch);
		locationLayout = findViewById(R.id.location_layout);
		locationText = findViewById(R.id.location_textview);
		separator = findViewById(R.id.separator);
		squareAppLayout = findViewById(R.id.square_app_info_layout);
		openAppText = findViewById(R.id.open_app_txt);
		paymentIcon = findViewById(R.id.square_imageview);
		squareDescText = findViewById(R.id.square_app_txt);
		openAppLayout = findViewById(R.id.open_app_layout);
		paymentsText = findViewById(R.id.account_payment_txt);
		locationLabel = findViewById(R.id.location_label_txt);
		activatedLabel = findViewById(R.id.activated_label);
		notInstalledText = findViewById(R.id.app_not_installed_txt);

		// All user-facing text on this screen is looked up by key in this shared remote config
		// instance, so it must already be set before this activity starts.
		remoteConfig = RemoteConfigHolder.remoteConfig;
		// to generate alerts
		alertHelper = new DialogHelper();
		paymentsText.setText(remoteConfig.getString("payments_text"));
		locationLabel.setText(remoteConfig.getString("location"));
		activatedLabel.setText(remoteConfig.getString("activated"));

		// show alert if square pos is not installed
		if (getIntent().getBooleanExtra("activation", false)) {
			// Builds a Point of Sale client with the app's Square application id only to ask
			// whether the POS app is on the device.
			if (!PosSdk.createClient(PaymentSettingsActivity.this, JobIds.squareApplicationId).isPointOfSaleInstalled()) {
				String alertHeader = remoteConfig.getString("install_square_activation");
				String alertMsg = remoteConfig.getString("pos_not_installed");
				// Any exception while building the dialog is swallowed, so the screen still opens
				// with no alert shown.
				try {
					Dialog dialog = new Dialog(activity, R.style.DialogTheme);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.square_not_installed_dialog);
					dialog.setCanceledOnTouchOutside(true);
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					dialog.setCancelable(true);
					dialog.getWindow().setGravity(Gravity.CENTER);
					TextView titleTextView = dialog.findViewById(R.id.header_txt);
					TextView messageTextView = dialog.findViewById(R.id.message_txt);
					View closeButton = dialog.findViewById(R.id.back_btn);
					titleTextView.setText(alertMsg);
					messageTextView.setText(alertHeader);
					closeButton.setOnClickListener(new DismissDialogListener(dialog));
					dialog.show();
				} catch (Exception e) {
				}
			}
		}
		// Opens the install screen on top of this one with request code 10 when
		// "showInstallScreen" is true, sliding it up from below.
		if (getIntent().hasExtra("showInstallScreen") && getIntent().getBooleanExtra("showInstallScreen", false)) {
			Intent install_intent = new Intent(this, SquareAppInstallActivity.class);
			startActivityForResult(install_intent, 10);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
		}

		// Finishing goes through DialogHelper, and onKeyDown sends the hardware back key here too,
		// so both exits take the same path.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper helper = new DialogHelper();
				helper.finishActivity(PaymentSettingsActivity.this);
			}
		});

		squareAppLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageManager manager = getPackageManager();
				// Returns null when the package is not installed, in which case the Play Store
				// listing for the same package is opened instead.
				Intent intent = manager.getLaunchIntentForPackage("com.squareup");
				if (intent == null) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.squareup"));
				}
				// NEW_TASK makes the POS app or store listing start in its own task rather than on
				// this app's back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		enableSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (NetworkUtils.isNetworkAvailable(activity)) {
					// Only switching off does anything; switching on, or switching off with an
					// empty or unknown method, shows no dialog.
					if (!isChecked) {
						if (paymentMethod.equals("square")) {
							showConfirmDialog(PaymentSettingsActivity.this,
									remoteConfig.getString("disconnect_square_text"),
									remoteConfig.getString("disconnect_square_header"),
									remoteConfig.getString("no"),
									remoteConfig.getString("yes"));
						}
						else if(paymentMethod.equals("stripe")){
							showConfirmDialog(PaymentSettingsActivity.this,
									remoteConfig.getString("disconnect_stripe_text"),
									remoteConfig.getString("disconnect_stripe_header"),
									remoteConfig.getString("no"),
									remoteConfig.getString("yes"));
						}
					}
				} else {
					// Offline, the switch is put back to its earlier state and a failure alert is
					// shown instead of a confirmation.
					enableSwitch.setChecked(!isChecked);
					alertHelper.showAlert(remoteConfig.getString("no_network"), "failure", PaymentSettingsActivity.this, "");
				}
			}
		});
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location picker is opened with "fromSettingsPage" only when a network is
				// available; otherwise the same no-network alert as the switch is shown.
				if (NetworkUtils.isNetworkAvailable(activity)) {
					Intent intent = new Intent(PaymentSettingsActivity.this, SquareLocationActivity.class);
					intent.putExtra("fromSettingsPage", true);
					startActivity(intent);
				} else {
					alertHelper.showAlert(remoteConfig.getString("no_network"), "failure", PaymentSettingsActivity.this, "");
				}
			}
		});

	}
	/**
	 * Handles only the back key by clicking the on-screen back button; every other key goes to the
	 * default handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton.performClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so that changes made on the location screen or by a
		// deactivation appear on return.
		paymentMethod = preferences.getString("enabled_payment_method", "");
		// Square shows the location row, separator and POS info with the saved default location
		// name; any other value, including "stripe" and empty, shows the generic intro and hides
		// the location row.
		if (paymentMethod.equals("square")) {
			String locationName = preferences.getString("default_location_name", "");
			locationText.setText(locationName);
			locationLayout.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			squareAppLayout.setVisibility(View.VISIBLE);
			paymentIcon.setBackgroundResource(R.drawable.squarelogo);
			squareDescText.setText(remoteConfig.getString("square_integrate_desc"));
			paymentsText.setText(getResources().getString(R.string.square_draw));
			notInstalledText.setVisibility(View.GONE);
		} else {
			paymentsText.setText(getResources().getString(R.string.payment_intro));
			notInstalledText.setVisibility(View.VISIBLE);
			locationLayout.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
		// Whether the POS package is installed decides the open-app row: installed hides it,
		// missing shows it with install text.
		if (NetworkUtils.isAppInstalled(activity, "com.squareup")) {
			openAppText.setText(remoteConfig.getString("open_square_app"));
			openAppLayout.setVisibility(View.GONE);
		} else {
			openAppText.setText(R.string.install_square_app);
			openAppLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so it reaches the screen only through the activity argument, and the argument order
	 * is message, header, then the negative and positive labels.
	 */
	static void showConfirmDialog(final PaymentSettingsActivity activity, String confirmMsg, String headerText, String no, String yes) {
		try {
			final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.confirmation_dialog_box_layout);
			// Neither an outside touch nor the back key can close this dialog, so the user must
			// tap one of its two buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER);

			TextView headerTextView = dialog.findViewById(R.id.info_tv); // header
			TextView confirmMsgTextView = dialog.findViewById(R.id.confirm_tv); // message
			TextView negTextView = dialog.findViewById(R.id.btn_dialog_ok_text); // no
			TextView posTextView = dialog.findViewById(R.id.btn_confirm_dialog_text); // yes

			headerTextView.setText(headerText);
			confirmMsgTextView.setText(confirmMsg);
			negTextView.setText(no);
			posTextView.setText(yes);

			LinearLayout posBtn = dialog.findViewById(R.id.ok_btn); // yes button
			LinearLayout negBtn = dialog.findViewById(R.id.btn_dialog_ok); // no button
			// Both button listeners get the activity and the dialog so they can act on the screen
			// and close the dialog themselves.
			posBtn.setOnClickListener(new DisconnectConfirmListener(activity, dialog));

			negBtn.setOnClickListener(new DisconnectCancelListener(activity, dialog));
			dialog.show();
			
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a progress dialog, calls the deactivate endpoint for the cached method off the main
	 * thread, then updates preferences and UI back on the main thread.
	 */
	final class DeactivateTask extends AsyncTask<String, String, Void> {
		Dialog progressDialog;
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper helper = new DialogHelper();
			progressDialog = helper.showProgressDialog(remoteConfig.getString("processing"), activity);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Any exception leaves response null, which onPostExecute treats as a failure.
			try {
				response = new PaymentApi(activity)
						.deactivatePayment(paymentMethod).execute();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void s) {
			super.onPostExecute(s);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Only a non-null, non-empty response counts as success; the body's content is not
			// checked.
			if (response != null && !response.equals("")) {
				// Clears the merchant id, default location id and name, and the method itself, so
				// the next onResume shows the generic layout.
				preferences.edit().putString("square_merchant_id", "").apply();
				preferences.edit().putString("default_location_id", "").apply();
				preferences.edit().putString("default_location_name", "").apply();
				preferences.edit().putString("enabled_payment_method", "").apply();
				AnalyticsTracker tracker = new AnalyticsTracker();
				// paymentMethod still holds the old value here because only onResume reloads it,
				// so "square" gives the label "deactivating_square".
				String label = "deactivating_" + paymentMethod;
				tracker.trackEvent(activity, "", "PaymentsSettingsActivity", label);
				Intent intent = new Intent();
				intent.putExtra("status", paymentMethod);
				// Returns the deactivated method under "status" with RESULT_OK to whichever screen
				// started this one for a result.
				setResult(RESULT_OK, intent);

				DialogHelper helper = new DialogHelper();
				helper.showAlert(remoteConfig.getString("deactivated_successfully"), "success", PaymentSettingsActivity.this, "edit");
			} else {
				// On failure the switch is turned back on to match the still-active integration.
				enableSwitch.setChecked(true);
			}
		}
	}
}
