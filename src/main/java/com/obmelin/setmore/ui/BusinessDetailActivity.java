/*
 * Runs an onboarding screen that collects a company name, industry, currency and dialling code,
 * prefilled from the SIM or locale, the device time zone and stored preferences. The picker
 * screens return their choices through onActivityResult under request codes 2 (industry), 3
 * (currency) and 5 (dialling code). The save button's Boolean tag gates submission, and the text
 * watcher and the result handlers keep it in step with the fields. Saving runs ProfileUpdateTask,
 * which sends two JSON payloads built by the static builders from the activity's fields and
 * preference keys, then closes the screen. CountryLoadTask loads the country list off the main
 * thread so updateCountryFlag can pick a flag.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CountryJDO;
import com.braledor.library.jdo.CurrencyJDO;
import com.braledor.library.jdo.TimeZoneJDO;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;

import io.sentry.Sentry;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import network.ApiRequest;
import base.BaseActivity;
import api.AccountApiClient;
import config.RemoteConfigHolder;
import contacts.ContactManager;
import dao.CurrencyDao;
import dao.TimeZoneDao;
import dialogs.DialogHelper;
import format.NameFormatter;
import util.BroadcastHelper;
import util.NetworkUtils;
import utils.PreferenceStore;

public class BusinessDetailActivity extends BaseActivity {

	/**
	 * Self reference set in onCreate; listeners, tasks and the watcher use it as the Context where
	 * a bare `this` would name the anonymous class.
	 */
	BusinessDetailActivity activityContext;
	RelativeLayout currencyLayout;
	TextView timeZoneView;
	/**
	 * These selections start as empty strings so equals checks and payload building can run before
	 * any picker has returned.
	 */
	String industryName = "";
	String companyName = "";
	String countryCode = "";
	String timeZoneName = "";
	String currencyCode = "";
	String countryIsoAlpha = "";
	ImageView flagView;
	LinearLayout countryCodeLayout;
	String countryName = "";
	/**
	 * Round-tripped through the industry picker under the "custom" extra and sent back to it on
	 * the next open.
	 */
	boolean customIndustry = false;
	TextView saveButton;
	SharedPreferences prefs;
	EditText detailEdit;
	Dialog progressDialog;
	RelativeLayout industryLayout;
	TextView currencyView;
	TextView industryView;
	EditText companyNameEdit;
	TextView countryCodeView;
	/**
	 * Stays null until CountryLoadTask finishes; the dialling-code result handler uses that null
	 * to decide whether to start the load or match the flag at once.
	 */
	ArrayList<CountryJDO> countries;
	/**
	 * Baseline values for the text watcher, which fires an update event whenever a field differs
	 * from its original.
	 */
	String originalCompanyName;
	String originalIndustry;
	String originalCurrency;
	FirebaseRemoteConfig remoteConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_layout);
		this.activityContext = this;
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back);
		currencyLayout = (RelativeLayout) findViewById(R.id.currency_layout);
		timeZoneView = (TextView) findViewById(R.id.time_zone_view);
		currencyView = (TextView) findViewById(R.id.currency_view);
		industryView = (TextView) findViewById(R.id.industry_view);
		saveButton = (TextView) findViewById(R.id.save_detail);
		companyNameEdit = (EditText) findViewById(R.id.compnay_name_edit);
		countryCodeView = (TextView) findViewById(R.id.country_code_view);
		detailEdit = (EditText) findViewById(R.id.detail_edit);
		industryLayout = (RelativeLayout) findViewById(R.id.industry_layout);
		flagView = (ImageView) findViewById(R.id.flag_view);
		countryCodeLayout = (LinearLayout) findViewById(R.id.country_code_layout);
		prefs = getSharedPreferences("com.obmelin.setmore",
				BusinessDetailActivity.this.MODE_PRIVATE);
		// Save stays disabled until all required fields are filled; the click handler casts this
		// tag to Boolean, so it must be set before any click.
		saveButton.setTag(false);
		remoteConfig=RemoteConfigHolder.remoteStrings;

		// A "+1" code uses the bundled US flag directly; any other code needs the country list
		// loaded first to find its flag.
		countryCode = getDefaultCallingCode();
		countryCodeView.setText(countryCode);
		if (countryCode.equals("+1")) {
			flagView.setImageResource(R.drawable.us_flag);
		} else {
			new CountryLoadTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}

		try {
			// The device zone ID is first mapped through findZoneKey; a null or empty mapping
			// falls back to looking up the raw ID.
			String currentTimeZone = TimeZone.getDefault().getID();
			String substitutedTimeZone = new NetworkUtils()
					.findZoneKey(activityContext,
							currentTimeZone);

			TimeZoneJDO tzJDO = null;
			if (substitutedTimeZone != null
					&& !substitutedTimeZone.equalsIgnoreCase(""))
				tzJDO = (new TimeZoneDao(
						activityContext)).findById(substitutedTimeZone);
			else
				tzJDO = (new TimeZoneDao(
						activityContext)).findById(currentTimeZone);

			// No stored zone for either ID leaves only a hint, so timeZoneName stays empty.
			if (tzJDO == null) {
				timeZoneView.setHint("PortLand, USA");
			} else {
				timeZoneName = tzJDO.getTimeZoneFullName();
				timeZoneView
						.setText(NetworkUtils.formatText(timeZoneName));
				String timeZoneShortName = tzJDO
						.getTimeZoneShortName();
			}
			// Inside the same try, so an exception in the time zone lookup also skips the default
			// currency.
			loadDefaultCurrency();

		} catch (Exception e) {
			e.printStackTrace();
			Sentry.captureException(e);

		}

		// Attached before the company name and industry are prefilled below, so those setText
		// calls run the watcher and set the save tag; the default currency was written earlier and
		// is not watched.
		companyNameEdit.addTextChangedListener(textWatcher);
		industryView.addTextChangedListener(textWatcher);
		countryCodeView.addTextChangedListener(textWatcher);
		if (!Smartlook.isRecording()) {
			Smartlook.startRecording();
		}
		Smartlook.startTimedCustomEvent("Signup_Company_Updated");

		Smartlook.registerBlacklistedView(companyNameEdit);
		Smartlook.registerBlacklistedView(industryView);
		Smartlook.registerBlacklistedView(currencyView);
		Smartlook.trackNavigationEvent("Company detail view screen", ViewState.START);

		// Input passes CountryCodeFilter and is capped at five characters, so "+1234" fits and a
		// sixth character is rejected.
		countryCodeView.setFilters(new InputFilter[] { new CountryCodeFilter(),
				new InputFilter.LengthFilter(5) });

		// Opens the currency picker with request code 3, passing the current code and country so
		// the picker knows the present choice; the reply lands in onActivityResult.
		currencyLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Smartlook.trackCustomEvent("onboarding_companyDetails_currency_tap","platform","Android");
				Intent currecyIntent = new Intent(BusinessDetailActivity.this,
						CurrencyActivity.class);
				currecyIntent.putExtra("signup", true);
				currecyIntent.putExtra("currencyselected", currencyCode);
				currecyIntent.putExtra("currencyCountryselected", countryName);

				BusinessDetailActivity.this.startActivityForResult(
						currecyIntent, 3);
				overridePendingTransition(R.anim.right_in, R.anim.normal_in);

			}
		});
		// Opens the industry picker with request code 2, passing the current name and custom flag.
		industryLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Smartlook.trackCustomEvent("onboarding_companyDetails_industry_tap","platform","Android");
				Intent currecyIntent = new Intent(BusinessDetailActivity.this,
						IndustrySetupActivity.class);
				currecyIntent.putExtra("industryname", industryName);
				currecyIntent.putExtra("custom", customIndustry);
				BusinessDetailActivity.this.startActivityForResult(
						currecyIntent, 2);
				overridePendingTransition(R.anim.right_in, R.anim.normal_in);

			}
		});

		saveButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The network check comes before the tag check, so an offline tap shows the
				// failure dialog even while save is disabled.
				if (!NetworkUtils.isNetworkAvailable(activityContext)) {

					DialogHelper dialogHelper=new DialogHelper();
					dialogHelper.showFailureDialog(remoteConfig.getString("no_network"), "failure",
							BusinessDetailActivity.this,"");
					return;
				}

				if ((Boolean) saveButton.getTag()) {
					// These fields are read here, on the UI thread, because the payload builders
					// read companyName and countryCode later from the background task.
					companyName = companyNameEdit.getText().toString().trim();
					String aboutInfo = detailEdit.getText().toString().trim();
					countryCode = countryCodeView.getText().toString().trim();
					// The event name ends with the button's current label, so its text decides
					// which event is logged.
					Smartlook.trackCustomEvent("onboarding_companyDetails_"+saveButton.getText(),"platform","Android");
					new ProfileUpdateTask().execute();

				}
			}
		});
		// Both the layout and the code view open the dialling-code picker with request code 5,
		// passing the current code.
		countryCodeLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent countryCodeIntent = new Intent(
						BusinessDetailActivity.this, CountryCodeActivity.class);
				countryCodeIntent.putExtra("countryCode", countryCode);
				BusinessDetailActivity.this.startActivityForResult(
						countryCodeIntent, 5);
				overridePendingTransition(R.anim.bottom_top_in,
						R.anim.top_bottom_out);

			}
		});
		countryCodeView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent countryCodeIntent = new Intent(
						BusinessDetailActivity.this, CountryCodeActivity.class);
				countryCodeIntent.putExtra("countryCode", countryCode);
				BusinessDetailActivity.this.startActivityForResult(
						countryCodeIntent, 5);
				overridePendingTransition(R.anim.bottom_top_in,
						R.anim.top_bottom_out);

			}
		});
		// The company name comes from the stored "lFullName" value, while industry starts empty,
		// so save stays disabled until an industry is chosen.
		originalCompanyName = NameFormatter.formatName(prefs.getString("lFullName", ""));
		originalIndustry = "";
		// Captured after loadDefaultCurrency has filled the view, so the default currency counts
		// as unchanged.
		originalCurrency = currencyView.getText().toString();
		companyNameEdit.setText(originalCompanyName);
		industryView.setText(originalIndustry);
		industryName = originalIndustry;
	}

	/**
	 * Has two modes: with an ISO code known it matches on that; otherwise it compares dialling
	 * codes without '+' and spaces, so "+44" matches an entry "44", and records that entry's ISO
	 * code. The loop never breaks, so after a dial-code match the remaining entries are checked by
	 * ISO and the last match sets the flag.
	 */
	private void updateCountryFlag() {
		try {
			if (countries != null
					&& countries.size() > 0) {
				for (CountryJDO countryJDO : countries) {
					if (countryIsoAlpha != null
							&& !countryIsoAlpha.equalsIgnoreCase("")) {
						if (countryIsoAlpha.equalsIgnoreCase(countryJDO
								.getmCountryISOAlpha())) {
							flagView.setImageResource(countryJDO.getResId());
						}
					} else {
						String oldLabel = countryCodeView.getText()
								.toString();
						String currentLabel = countryJDO.getCountryCodeStr();
						if (oldLabel.replace("+", "").trim()
								.equals(currentLabel.replace("+", "").trim())) {
							flagView.setImageResource(countryJDO.getResId());
							countryIsoAlpha = countryJDO.getmCountryISOAlpha() != null ? countryJDO
									.getmCountryISOAlpha() : "";
						}
					}

				}
			} else {
				// An empty or missing list falls back to the US flag and resets the label to the
				// default calling code.
				flagView.setImageResource(R.drawable.us_flag);
				countryCodeView.setText(getDefaultCallingCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Sentry.captureException(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Every destroy, including after a successful save, writes loggedIn and loginSuccess as
		// false through PreferenceStore.
		PreferenceStore preferenceStore = new PreferenceStore(activityContext);

		HashMap<String, Object> key_value_pair = new HashMap<String, Object>();

		key_value_pair.put("loggedIn", false);
		key_value_pair.put("loginSuccess", false);
		preferenceStore.saveAll(key_value_pair);
	}

	/**
	 * Runs the account update and then the company update in sequence on a background thread, then
	 * reports the combined result and closes the screen.
	 */
	final class ProfileUpdateTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Reused by both calls; the first call's value is saved aside before the second overwrites
		 * it.
		 */
		boolean succeeded = false;
		ApiRequest request;
		HashMap<String, Object> response = new HashMap<String, Object>();

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// One request object is shared; its body is replaced before the second call.
				request = new ApiRequest();
				ObjectMapper objectMapper = new ObjectMapper();

				// Update the account details
				try {
					String resp = null;
					ArrayList<HashMap<String, Object>> customData;

					String requestBody = buildAccountPayload(BusinessDetailActivity.this);
					if(requestBody!=null) {
						request.setBody(requestBody);

						// Sends the account payload keyed by the stored account key; a null reply
						// skips parsing and leaves succeeded false.
						resp = new AccountApiClient(activityContext, 1).send(request,
								prefs.getString("SetmoreAccountKey", "")).execute();
						if (resp != null) {
							// findValues takes the first "customField" found anywhere in the
							// reply; if none exists, get(0) throws and the catch leaves succeeded
							// false.
							JsonNode res = objectMapper.readValue(resp, JsonNode.class);
							String customField = res.findValues("customField")
									.get(0).toString();
							customData = objectMapper.readValue(customField,
									ArrayList.class);
							response = objectMapper.readValue(resp, HashMap.class);
							// A reply without a "success" key counts as failure.
							succeeded = response.containsKey("success") ? (Boolean) response
									.get("success") : false;
							if (response.containsKey("success")
									&& (Boolean) response.get("success")
									&& customData != null && customData.size() > 0) {
								// Each returned field whose fieldInfoID matches the industry
								// field's identifier has its id stored as industryTypeKey. The
								// company payload built next in this same task already reads that
								// key, so it carries the id.
								for (HashMap<String, Object> account : customData) {
									if (account.get("fieldInfoID").equals(
											"f191a45f-63b6-4779-a147-32b55694a1c7"))
										prefs
												.edit()
												.putString("industryTypeKey",
														(String) account.get("id"))
												.apply();

								}

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Kept because succeeded is reset for the company call.
				boolean accountSucceeded = succeeded;
				succeeded = false;

				// API call to Update Business Details
				try {
					String resp = null;
					ArrayList<HashMap<String, Object>> customData;
					String requestBody = buildCompanyPayload(BusinessDetailActivity.this);
					if (requestBody!=null) {
						request.setBody(requestBody);
						// Sends the company payload keyed by the stored company key.
						resp = new AccountApiClient(activityContext, 1).update(
								request, prefs.getString("SetmoreCompanyKey", ""))
								.execute();
						if (resp != null) {
							JsonNode res = objectMapper.readValue(resp, JsonNode.class);
							// Takes the first "contact" list in the reply and its first element;
							// an empty list throws IndexOutOfBoundsException, which is caught and
							// leaves succeeded false.
							String customField = res.findValues("contact").get(0)
									.toString();
							customData = objectMapper.readValue(customField,
									ArrayList.class);
							response = objectMapper.readValue(resp, HashMap.class);
							HashMap<String, Object> contact = customData.get(0);
							succeeded = response.containsKey("success") ? (Boolean) response
									.get("success") : false;
							if (succeeded) {

								// On success the server's fullName replaces "lFullName", the value
								// onCreate prefills the company name from.
								prefs.edit()
										.putString("lFullName", (String) contact.get("fullName"))
										.apply();

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both requests run even when the first fails, and onPostExecute receives true
				// only when both calls succeeded.
				succeeded = accountSucceeded && succeeded;
			} catch (Exception e) {

			}

			// Returned as a boxed Boolean that is never null, so onPostExecute can unbox it
			// directly.
			return succeeded;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			String serviceContactId = prefs.getString("SetmoreCompanyKey", "");

			// The field may be null if onPreExecute's dialog was not created.
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			if (result) {
				AnalyticsTracker analyticsTracker=new AnalyticsTracker();
				analyticsTracker.trackEvent(BusinessDetailActivity.this, "", "Signup_Company_Updated_v2",
						"Signup_Company_Updated_V2");
				// Tells a skip from an update by comparing the button label with the remote "skip"
				// string.
				if (saveButton.getText().toString().equals(remoteConfig.getString("skip"))){
					new AnalyticsTracker().trackEvent(BusinessDetailActivity.this, "","company_skip", "company_skip");
				}else{
					new AnalyticsTracker().trackEvent(BusinessDetailActivity.this, "", "company_update", "company_update");
				}

			} else {
				AnalyticsTracker analyticsTracker=new AnalyticsTracker();
				analyticsTracker.trackEvent(BusinessDetailActivity.this, "", "Signup_Company_Update_Failure_V2",
						"Signup_Company_Update_Failure_V2");
			}

			// The screen closes after 200 ms for both results, so a failed save also leaves the
			// screen.
			new Handler().postDelayed(new Runnable() {

				public void run() {

					finish();
					overridePendingTransition(R.anim.normal_in, R.anim.right_out);

				}
			}, 200);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can cancel it.
			progressDialog = (new DialogHelper()).showProgress(
					"Updating Company details...", activityContext);
		}

	}

	/**
	 * Shared by the company name, industry and dialling-code views; the currency view is not
	 * watched, so currency changes reach the save state only through the result handler.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if ((BroadcastHelper.getTextLength(companyNameEdit) > 0)
					&& (countryCodeView.getText().toString().length() > 0)
					&& industryView.getText().toString().length() > 0
					&& currencyView.getText().toString().length() > 0) {
				// In dark theme both branches use the same colour, so only the tag shows whether
				// save is enabled.
				saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
						!isDarkTheme() ? R.color.white : R.color.app_trade_mark_color));
				saveButton.setTag(true);
			} else {
				saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
						!isDarkTheme() ? R.color.grey_bg_color : R.color.app_trade_mark_color));
				saveButton.setTag(false);
			}
			// These checks run on every change, so each keystroke after a field differs from its
			// original logs the event again.
			if (!companyNameEdit.getText().toString().equals(originalCompanyName))
				Smartlook.trackCustomEvent("onboarding_companyDetails_businessName_update", "platform", "Android");
			if (!industryView.getText().toString().equals(originalIndustry)) {
				JSONObject props = new JSONObject();
				try {
					props.put("value", industryView.getText().toString());
					props.put("platform", "Android");
				} catch (JSONException e) {}
				Smartlook.trackCustomEvent("onboarding_companyDetails_industry_update", props);
			}
			if (!currencyView.getText().toString().equals(originalCurrency)) {
				JSONObject props = new JSONObject();
				try {
					props.put("value", currencyView.getText().toString());
					props.put("platform", "Android");
				} catch (JSONException e) {}
				Smartlook.trackCustomEvent("onboarding_companyDetails_currency_update", props);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are read, and they assume the picker supplied a data intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
				case 6:
					timeZoneName = data.getStringExtra("timezone");
					String timeZoneSelected = data
							.getStringExtra("timezoneselected");
					timeZoneView.setText(timeZoneName);
					// The result handlers only ever turn save on; turning it off is left to the
					// text watcher.
					if ((BroadcastHelper.getTextLength(companyNameEdit) > 0)
							&& (countryCodeView.getText().toString().trim().length() > 0)
							&& currencyView.getText().toString().length() > 0
							&& industryView.getText().toString().length() > 0) {
						saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
								!isDarkTheme() ? R.color.white : R.color.app_trade_mark_color));
						saveButton.setTag(true);
					}
					break;

				case 5:
					// setText on the code view also runs the text watcher.
					countryCode = data.getStringExtra("countryCode");
					// If this extra is absent the value becomes null, which updateCountryFlag
					// treats like an empty ISO code.
					countryIsoAlpha = data.getStringExtra("countryIsoAlpha");
					countryCodeView.setText(countryCode);
					// Without a loaded list it starts CountryLoadTask, whose completion matches
					// the flag using the ISO code just received.
					if (countries == null) {
						new CountryLoadTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						updateCountryFlag();
					}

					if ((BroadcastHelper.getTextLength(companyNameEdit) > 0)
							&& (countryCodeView.getText().toString().trim().length() > 0)
							&& currencyView.getText().toString().length() > 0
							&& industryView.getText().toString().length() > 0) {
						saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
								!isDarkTheme() ? R.color.white : R.color.app_trade_mark_color));
						saveButton.setTag(true);
					}

					break;
				case 2:
					// setText here also runs the text watcher, which recomputes the save state
					// with all four fields.
					industryView.setText(data.getStringExtra("industryselected"));
					industryName = data.getStringExtra("industryselected");
					customIndustry = data.getBooleanExtra("custom", false);
					if ((BroadcastHelper.getTextLength(companyNameEdit) > 0)
							&& currencyView.getText().toString().length() > 0
							&& timeZoneView.getText().toString().length() > 0) {
						saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
								!isDarkTheme() ? R.color.white : R.color.app_trade_mark_color));
						saveButton.setTag(true);
					}
					break;
				case 3:
					// The code goes into the payloads, the display text into the view, and the
					// country is sent back to the picker next time.
					currencyCode = data.getStringExtra("currencyselected");
					String currencySymbol = data
							.getStringExtra("currencysymbol");
					currencyView.setText(data.getStringExtra("currency"));
					countryName = data.getStringExtra("country");
					if ((BroadcastHelper.getTextLength(companyNameEdit) > 0)
							&& timeZoneView.getText().toString().length() > 0
							&& industryView.getText().toString().length() > 0) {
						saveButton.setTextColor(ContextCompat.getColorStateList(activityContext,
								!isDarkTheme() ? R.color.white : R.color.app_trade_mark_color));
						saveButton.setTag(true);
					}

					break;
			}

		}
	}

	@Override
	public void finish() {
		// Hides the keyboard for both fields before closing; the save task and the back dialog
		// both close through here.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				countryCodeView.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(
				companyNameEdit.getWindowToken(), 0);
		super.finish();
	}

	/**
	 * Consumes the back key with a confirmation dialog; the key counts as handled even if building
	 * the dialog throws.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String message;
			message = remoteConfig.getString("sign_up_progress");
			String remTextId = remoteConfig.getString("cancel");
			String yesId = remoteConfig.getString("yes");
			try {
				final Dialog builder = new Dialog(this,
						R.style.Theme_AppCompat_Dialog_Alert);
				builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
				builder.setContentView(R.layout.error_dialog_popup);
				// The dialog can't be dismissed by an outside touch or by back, so one of its two
				// buttons must be tapped.
				builder.setCanceledOnTouchOutside(false);
				builder.setCancelable(false);
				builder.getWindow().setGravity(Gravity.CENTER);
				TextView idErrormessage = (TextView) builder
						.findViewById(R.id.error_message);
				final TextView remText = (TextView) builder
						.findViewById(R.id.remember_text);
				TextView notNowTv = (TextView) builder.findViewById(R.id.yes);
				idErrormessage.setText(NetworkUtils.formatText(message));

				remText.setText(remTextId);

				notNowTv.setText(yesId);

				final LinearLayout yesButton = (LinearLayout) builder
						.findViewById(R.id.yes_click);
				final LinearLayout cancleButton = (LinearLayout) builder
						.findViewById(R.id.cancle_click);

				// Yes closes the screen through finish, which hides the keyboard first.
				yesButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
						builder.dismiss();
					}
				});

				cancleButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						builder.dismiss();
					}

				});

				builder.show();
			} catch (Exception e) {

			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * Loads the country list on a background thread and writes the shared countries field;
	 * onPostExecute then runs the flag match on the UI thread.
	 */
	protected class CountryLoadTask extends AsyncTask<Void, Void, ArrayList<CountryJDO>> {

		@Override
		protected ArrayList<CountryJDO> doInBackground(Void... params) {
			// The field is set here rather than from the result, and onPostExecute ignores its
			// parameter and reads the field.
			countries = ContactManager.loadCountries();
			return countries;
		}

		@Override
		protected void onPostExecute(ArrayList<CountryJDO> result) {
			updateCountryFlag();
		}

	}

	/**
	 * Returns "+" and the first comma-separated part of the first CountryCodes entry whose second
	 * part equals the device country. For example, an entry "44,GB" with SIM ISO "gb" gives "+44".
	 * No match, or any exception, keeps "+1".
	 */
	public String getDefaultCallingCode() {
		String currentLabel = "";
		String oldLabel = "+1";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			String countryCode = "";
			// Without a SIM card the device locale decides the country
			if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				// The locale path yields a three-letter ISO code, while the SIM path yields the
				// SIM's country ISO code; both are compared against the same field.
				countryCode = activityContext.getResources().getConfiguration().locale
						.getISO3Country();
				countryCode = countryCode.toUpperCase();
			} else {
				countryCode = tm.getSimCountryIso().toUpperCase();
			}

			String[] rl = this.getResources().getStringArray(
					R.array.CountryCodes);
			for (int i = 0; i < rl.length; i++) {
				currentLabel = "";
				String[] parts = rl[i].split(",");
				// An entry without a comma throws here, and the catch returns "+1".
				if (parts[1].trim().equals(countryCode.trim())) {
					currentLabel += "+" + parts[0];
					break;
				}
			}
			if (!currentLabel.equals(""))
				oldLabel = currentLabel;
		} catch (Exception e) {

		}
		return oldLabel;
	}
	/**
	 * Looks up the currency for the detected country, maps some codes to the POUND or EURO groups,
	 * and shows the stored currency, defaulting to US dollars.
	 */
	public void loadDefaultCurrency() {

		try {
			String currencyCode = "";
			try {
				// An empty or unsupported country makes Currency.getInstance throw
				// IllegalArgumentException; the inner catch leaves currencyCode empty and the DAO
				// lookup runs on it.
				Locale locale = new Locale("", new NetworkUtils()
						.getCountryCode(activityContext));
				Currency c = Currency.getInstance(locale);
				currencyCode = c.getCurrencyCode();
				if (currencyCode == null || currencyCode.equals(""))
					currencyCode = Currency.getInstance(Locale.getDefault())
							.getCurrencyCode();
			} catch (Exception e) {
				e.printStackTrace();

			}
			// If any entry of the POUND array contains the code, the code becomes "POUND" before
			// the stored lookup; the EURO array is checked the same way afterward.
			String[] currencies = getResources().getStringArray(R.array.POUND);
			for (String currency : currencies) {
				if (!currencyCode.equals("") && currency.contains(currencyCode)) {
					currencyCode = "POUND";
					break;
				}
			}
			currencies = getResources().getStringArray(R.array.EURO);
			for (String currency : currencies) {
				if (!currencyCode.equals("") && currency.contains(currencyCode)) {
					currencyCode = "EURO";
					break;
				}
			}
			// Get the currency details
			CurrencyJDO currencyJDO = (new CurrencyDao(
					activityContext)).findCurrency(currencyCode);
			// No stored currency falls back to US dollars for the code, text and country name.
			if (currencyJDO == null) {
				currencyView.setHint("$ US Dollar, USD");
				this.currencyCode = "USD";
				currencyView.setText("$ US Dollar, USD");
				countryName = "United States";

			} else {
				countryName = currencyJDO.getCountryName();
				this.currencyCode = currencyJDO.getCurrencyCode();
				String currencySymbol = currencyJDO.getCurrencySymbol();
				// Shown as "symbol name, code", with the symbol passed through formatText.
				currencyView
						.setText(NetworkUtils.formatText(currencyJDO.getCurrencySymbol())
								+ " " + currencyJDO.getCurrencyName() + ", "
								+ currencyJDO.getCurrencyCode());

			}
		} catch (Exception e) {
			Sentry.captureException(e);

		}

	}
	/**
	 * Builds the account JSON: the stored account key as id, the company name, and three dropdown
	 * custom fields for industry, currency and country. Each field gets an id only when its
	 * preference is non-empty, and a serialisation failure returns an empty string.
	 */
	static String buildAccountPayload(BusinessDetailActivity thisObj) {
		String res = "";
		try {
			HashMap<String, Object> fieldsMap = new HashMap<String, Object>();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", thisObj.prefs.getString("SetmoreAccountKey", ""));

			map.put("accountName", thisObj.companyName);
			// Industry, currency and country are sent as dropdown custom fields
			ArrayList<HashMap<String, Object>> customFields = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> industry1099Details = new HashMap<String, Object>();
			industry1099Details.put("dataType", "dropdown");
			industry1099Details.put("deleted", false);
			// The fixed field identifier for the industry entry; ProfileUpdateTask matches replies
			// on this same value to store industryTypeKey.
			industry1099Details.put("fieldInfoID", "f191a45f-63b6-4779-a147-32b55694a1c7");
			if (!thisObj.prefs.getString("industryTypeKey", "").equals(""))
				industry1099Details.put("id",
						thisObj.prefs.getString("industryTypeKey", ""));
			industry1099Details.put("value", thisObj.industryName);

			HashMap<String, Object> currency1099Details = new HashMap<String, Object>();
			currency1099Details.put("dataType", "dropdown");
			currency1099Details.put("deleted", false);
			currency1099Details.put("fieldInfoID", "904b0309-0435-4df3-a3d3-ae90707b6573");
			if (!thisObj.prefs.getString("currencyIdAccount", "").equals(""))
				currency1099Details.put("id",
						thisObj.prefs.getString("currencyIdAccount", ""));
			// Sends the currency code, for example "USD" after the default fallback, rather than
			// the display text.
			currency1099Details.put("value", thisObj.currencyCode);

			HashMap<String, Object> country1099Details = new HashMap<String, Object>();
			country1099Details.put("dataType", "dropdown");
			country1099Details.put("deleted", false);
			country1099Details.put("fieldInfoID", "a7817b12-d247-42b2-8f86-fb51fd5ec614");
			String country = thisObj.prefs.getString("countryIdAccount", "");
			if (!thisObj.prefs.getString("countryIdAccount", "").equals(""))
				country1099Details.put("id",
						thisObj.prefs.getString("countryIdAccount", ""));
			country1099Details.put("value", thisObj.countryName);
			customFields.add(industry1099Details);
			customFields.add(currency1099Details);
			customFields.add(country1099Details);


			map.put("customField", customFields);

			ObjectMapper objectMapper = new ObjectMapper();
			StringWriter w = new StringWriter();
			objectMapper.writeValue(w, map);
			res = w.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}


	/**
	 * Builds the company JSON in the same shape as the account payload, but with the company key
	 * as id, the name as fullName, and the fields under linkedCustomFields. The currency and
	 * country ids come from company-specific preference keys, while the industry id shares
	 * industryTypeKey with the account payload.
	 */
	static String buildCompanyPayload(BusinessDetailActivity thisObj) {
		String res = "";
		try {
			HashMap<String, Object> fieldsMap = new HashMap<String, Object>();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", thisObj.prefs.getString("SetmoreCompanyKey", ""));
			map.put("fullName", thisObj.companyName);
			ArrayList<HashMap<String, Object>> linkedCustomFields = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> industry1099Details = new HashMap<String, Object>();
			industry1099Details.put("dataType", "dropdown");
			industry1099Details.put("deleted", false);
			industry1099Details.put("fieldInfoID", "f191a45f-63b6-4779-a147-32b55694a1c7");
			if (!thisObj.prefs.getString("industryTypeKey", "").equals(""))
				industry1099Details.put("id",
						thisObj.prefs.getString("industryTypeKey", ""));
			// Uses the industry name chosen in the picker, which is empty until an industry has
			// been selected.
			industry1099Details.put("value", thisObj.industryName);

			HashMap<String, Object> currency1099Details = new HashMap<String, Object>();
			currency1099Details
					.put("dataType", "dropdown");
			currency1099Details.put("deleted", false);
			currency1099Details.put("fieldInfoID", "904b0309-0435-4df3-a3d3-ae90707b6573");
			if (!thisObj.prefs.getString("currencyIdCompany", "").equals(""))
				currency1099Details.put("id",
						thisObj.prefs.getString("currencyIdCompany", ""));

			currency1099Details.put("value", thisObj.currencyCode);

			HashMap<String, Object> country1099Details = new HashMap<String, Object>();
			country1099Details.put("dataType", "dropdown");
			country1099Details.put("deleted", false);
			country1099Details.put("fieldInfoID", "a7817b12-d247-42b2-8f86-fb51fd5ec614");

			String country = thisObj.prefs.getString("countryIdCompany", "");
			if (!thisObj.prefs.getString("countryIdCompany", "").equals(""))
				country1099Details.put("id",
						thisObj.prefs.getString("countryIdCompany", ""));
			// Uses the country from the currency selection, not from the dialling code.
			country1099Details.put("value", thisObj.countryName);

			linkedCustomFields.add(industry1099Details);
			linkedCustomFields.add(currency1099Details);
			linkedCustomFields.add(country1099Details);
			map.put("linkedCustomFields", linkedCustomFields);

			ObjectMapper objectMapper = new ObjectMapper();
			StringWriter w = new StringWriter();
			objectMapper.writeValue(w, map);
			res = w.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
