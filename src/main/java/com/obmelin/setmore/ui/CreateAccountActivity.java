/*
 * Runs the sign-up screen: it checks the name, email and password typed in, posts them to the
 * sign-up service on a background task, and on success stores the returned account keys, saves the
 * login through the Google Credentials API, signs in and opens the business details screen.
 * onCreate must run first, because it sets the context, preferences, views and Google API client
 * that the tasks and buildSignUpParams read. SignUpTask hands off to AccountSetupTask through the
 * shared email, password and customFields fields. The progress dialog it opens stays up until the
 * second task or an error path dismisses it.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.braledor.library.jdo.GeoLocation;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

import analytics.AnalyticsTracker;
import network.ApiRequest;
import base.BaseActivity;
import dialogs.DialogHelper;
import helpers.Base64Encoder;
import common.AppHelper;
import clicks.BackClickListener;
import api.AccountApiClient;
import api.SignUpService;
import utils.DeviceHelper;
import utils.CurrencyStore;
import utils.JobIds;
import utils.LoginService;
import util.NetworkUtils;
import utils.PreferenceStore;
import utils.TimezoneStore;

public class CreateAccountActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	EditText nameField;
	EditText passwordField;
	EditText emailField;
	TextView signupButton;
	AppCompatImageView backButton;
	AppCompatImageView passwordToggle;
	public static final int ZERO = 0;
	RelativeLayout rootLayout;
	ImageView logoImage;
	String email;
	String accountName;
	String password;
	ObjectMapper objectMapper = new ObjectMapper();
	PasswordTransformationMethod passwordTransformation;
	/**
	 * Set to this activity in onCreate; the background tasks and buildSignUpParams use it as their
	 * Context, so they must not run before onCreate.
	 */
	CreateAccountActivity context;
	SharedPreferences preferences;
	Dialog progressDialog;
	/**
	 * Filled from the company contact's linkedCustomFields by SignUpTask and read later by
	 * AccountSetupTask; it stays empty if the response has no company contact.
	 */
	ArrayList<String> customFields = new ArrayList();
	boolean awaitingResult = false;
	/**
	 * Accepts 8 to 20 characters with at least one digit, one lowercase letter, one uppercase
	 * letter and one of the listed symbols. It is only checked inside validateAndSubmit's failure
	 * branch.
	 */
	String passwordPattern = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[~!.@#$%^&*()_+]).{8,20})";
	private GoogleApiClient apiClient;

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * Builds the sign-up request body from the fields validateAndSubmit filled in, so email,
	 * password and accountName must already be set. Any exception is printed and the map is
	 * returned as filled so far.
	 */
	static HashMap buildSignUpParams(CreateAccountActivity activity) {
		StringWriter stringWriter = new StringWriter();
		HashMap<String, Object> params = new HashMap<>();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity.context.getSystemService(Context.TELEPHONY_SERVICE);
			NetworkUtils networkUtils = new NetworkUtils();
			String countryName = networkUtils.getCountryCode(activity.context);
			// The country falls back in three steps: the NetworkUtils code, then the SIM network's
			// ISO code, then the device locale's country. For example, an empty network code with
			// locale en_GB gives "GB".
			if (countryName == null || countryName.equals("")) {
				countryName = !telephonyManager.getNetworkCountryIso().equals("") ? telephonyManager.getNetworkCountryIso() : activity.context.getResources().getConfiguration().locale.getCountry();
			}
			params.put("brandId", "YOUR_BRAND_ID");
			params.put("login", activity.email.toLowerCase());
			params.put("password", activity.password);
			params.put("accountName", activity.accountName);
			// The single name field fills both accountName and firstName, and lastName is sent
			// empty.
			params.put("firstName", activity.accountName);
			params.put("lastName", "");
			AnalyticsTracker analyticsTracker = new AnalyticsTracker();
			params.put("ipAddress", analyticsTracker.getIpAddress());
			params.put("timeZone", TimeZone.getDefault().getID());
			params.put("source", "Android");
			params.put("deviceId", Settings.Secure.getString(activity.context.getContentResolver(), Settings.Secure.ANDROID_ID));
			GeoLocation geoLocation = new GeoLocation("", countryName, "", "", "", "");
			params.put("geoLocation", geoLocation);

			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.writeValue(stringWriter, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Posts the sign-up request off the main thread. doInBackground returns a status string that
	 * onPostExecute turns into the next step or an error dialog.
	 */
	final class SignUpTask extends AsyncTask {
		/**
		 * The server's alreadyCreated flag kept as JSON text, so it reads "true" or "false".
		 */
		String alreadyCreatedValue;
		/**
		 * Kept so that onPostExecute can pass the raw response to reportApiError.
		 */
		ApiRequest response;

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new DialogHelper().showProgressDialog(getResources().getString(R.string.create_account_progress), context);
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			try {
				String isSuccess;

				Base64Encoder encoder = new Base64Encoder();
				// The Base64 form of the raw email, not the lowercased login, goes to the service
				// beside the JSON body.
				String encodedEmailId = encoder.encode(email.getBytes());

				ApiRequest apiRequest = new ApiRequest();
				apiRequest.setBody(new NetworkUtils().toJson(buildSignUpParams(CreateAccountActivity.this)));
				response = new SignUpService(context).signUp(context, apiRequest, encodedEmailId);

				// A missing body returns null, and onPostExecute shows the generic "something went
				// wrong" message for it.
				if (response.getResponse() == null) {
					return null;
				}
				JsonNode rootNode = objectMapper.readValue(response.getResponse(), JsonNode.class);

				// If "success" or "alreadyCreated" is absent, get(0) throws, the outer catch
				// returns null, and the generic message appears.
				isSuccess = rootNode.findValues("success").get(0).toString();
				alreadyCreatedValue = rootNode.findValues("alreadyCreated").get(0).toString();

				// Results: "true" for a new account, "already_created" when the server reports an
				// existing one, otherwise the server's error text, or "" when there is none.
				if (isSuccess.equals("true") && alreadyCreatedValue.equals("false")) {
					HashMap keyParams = new HashMap<String, String>();

					// commit writes synchronously, which this background thread can afford.
					preferences.edit().putString("username", email).commit();

					keyParams.put("userName", email);
					keyParams.put("password", password);

					try {
						JsonNode contacts = rootNode.findValues("contact").get(0);
						ArrayList<HashMap> contactsList = objectMapper.readValue(contacts.toString(), ArrayList.class);

						if (contactsList != null && contactsList.size() > 0) {

							// a failure on one contact stops reading the remaining ones
							for (HashMap contact : contactsList) {
								// For a company contact it records the full name, company id,
								// first linked account key (or "" if none) and custom fields. For
								// a person contact it records the owner id. If several company
								// contacts come back, the last one's values win.
								if (contact.get("category").equals("company")) {

									keyParams.put("lFullName", contact.get("fullName"));
									keyParams.put("SetmoreCompanyKey", contact.get("id"));

									ArrayList accountKeyList = (ArrayList) contact.get("linkedAccounts");

									customFields = (ArrayList) contact.get("linkedCustomFields");

									if (accountKeyList != null && accountKeyList.size() > 0) {
										keyParams.put("SetmoreAccountKey", accountKeyList.get(0));
									} else {
										keyParams.put("SetmoreAccountKey", "");
									}
								} else if (contact.get("category").equals("person")) {
									keyParams.put("OwnerKey", contact.get("id"));
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when reading the contacts failed, so the stored keys hold at least
					// userName and password.
					new PreferenceStore(context).saveAccountKeys(keyParams);

					return "true";

				} else if (alreadyCreatedValue.equals("true")) {
					return "already_created";
				} else {
					JsonNode node = rootNode.findValue("error");
					if (node != null) {
						return node.asText();
					}
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected final void onPostExecute(Object o) {
			String result = (String) o;
			super.onPostExecute(result);
			try {
				if (result != null) {
					// Only the new-account path leaves the progress dialog open: AccountSetupTask
					// dismisses it after signing in. Every other path dismisses it here.
					if (result.equalsIgnoreCase("true")) {
						AnalyticsTracker analyticsTracker = new AnalyticsTracker();
						analyticsTracker.trackEvent(getApplicationContext(), "", "Account_Create_Success_V2", "SignUp_Account_Created_V2");

						Credential.Builder credentialBuilder = new Credential.Builder(email);
						credentialBuilder.setPassword(password);
						Credential credentials = credentialBuilder.build();
						// The save runs asynchronously through apiClient, and its result goes to
						// CredentialSaveCallback, so setup starts without waiting for it.
						saveCredential(CreateAccountActivity.this, credentials);

						AccountSetupTask setupTask = new AccountSetupTask();
						setupTask.execute();
						Smartlook.trackCustomEvent("signup_creationSuccessful", "platform", "Android");

					} else if (result.equals("already_created")) {

						JSONObject obj = new JSONObject();
						obj.put("value", result);
						obj.put("platform", "Android");
						Smartlook.trackCustomEvent("signup_creationFailed", obj);

						new DialogHelper().showMessage("Email already exists", "failure", CreateAccountActivity.this, "");

						AnalyticsTracker analyticsTracker = new AnalyticsTracker();
						analyticsTracker.trackEvent(getApplicationContext(), "", "Account_Create_Failure_V2", "SignUp_Account_Creation_Failure_V2");
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					} else {
						JSONObject obj = new JSONObject();
						obj.put("value", result);
						obj.put("platform", "Android");
						Smartlook.trackCustomEvent("signup_creationFailed", obj);

						// The server's error text is shown as it is; the "" result shows a dialog
						// with an empty message.
						new DialogHelper().showMessage(result, "failure", CreateAccountActivity.this, "");

						AnalyticsTracker analyticsTracker = new AnalyticsTracker();
						analyticsTracker.trackEvent(getApplicationContext(), "", "Account_Create_Failure_V2", "SignUp_Account_Creation_Failure_V2");
						// Only this path sends the raw response to Sentry; the already-created and
						// null paths do not.
						reportApiError(response);

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				} else {
					new DialogHelper().showMessage(getResources().getString(R.string.something_went_wrong_please_try_signing_in_gmail), "failure", CreateAccountActivity.this, "");

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Sends the request type, status code, response body and the URL with the base URL removed to
	 * Sentry at error level. Any exception, such as a null responseData, is swallowed.
	 */
	final void reportApiError(ApiRequest responseData) {
		try {
			JSONObject log = new JSONObject();
			log.put("Origin", "API error - " + responseData.getUrl().replace(JobIds.baseUrl, ""));
			log.put("requesttype", responseData.getRequestType().toString());
			log.put("statusCode", responseData.getStatusCode());
			log.put("msg", responseData.getResponse());
			Sentry.captureMessage(log.toString(), SentryLevel.ERROR);
		} catch (Exception ex) {

		}
	}

	/**
	 * Reads and trims the three fields, then either marks the invalid fields or starts SignUpTask.
	 * Submission needs a valid email, a password of at least 8 characters and a non-empty name.
	 */
	final void validateAndSubmit() {
		try {
			// Errors from the last attempt are cleared first, so only the current problems show.
			emailField.setError(null);
			nameField.setError(null);
			passwordField.setError(null);

			email = emailField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			accountName = nameField.getText().toString().trim();

			// Fields are checked in the order password, email, name, and each failing one requests
			// focus. The last failing field keeps the focus: an empty name wins over a bad email,
			// which wins over a bad password.
			if (!new AppHelper().isValidEmail(email) || password.length() < 8 || accountName.length() < 1) {
				if (password.length() > 0) {
					// A password of at least 8 characters that misses the pattern is flagged only
					// when another field has already failed. A short password that happens to
					// match the pattern gets no message.
					if (!password.matches(passwordPattern)) {
						passwordField.requestFocus();
						passwordField.setError("Passwords must have a minimum of 8 characters");
					}
				} else {
					passwordField.requestFocus();
					passwordField.setError(getString(R.string.error_field_required_4));
				}

				if (email.length() > 0) {
					if (!new AppHelper().isValidEmail(email)) {
						emailField.requestFocus();
						emailField.setError(getString(R.string.error_invalid_email));
					}
				} else {
					emailField.requestFocus();
					emailField.setError(getString(R.string.error_field_required_2));
				}

				if (accountName.length() == 0) {

					nameField.requestFocus();
					nameField.setError(getString(R.string.error_field_required_3));

				}
			} else {
				Smartlook.trackCustomEvent("signup_normal_tap", "platform", "Android");
				Sentry.addBreadcrumb("Signup button clicked", "Create Account");
				new SignUpTask().execute(new Void[0]);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		new AppHelper().setStatusBarColor(this, "#ffffff");
		new AppHelper().setLightStatusBar(this);
		Smartlook.trackNavigationEvent("Create account screen", ViewState.START);
		context = CreateAccountActivity.this;
		nameField = (EditText) findViewById(R.id.fullName);
		passwordField = (EditText) findViewById(R.id.signuppwd);
		emailField = (EditText) findViewById(R.id.etEmail_Address);
		signupButton = (TextView) findViewById(R.id.txt_SignUp);
		passwordToggle = (AppCompatImageView) findViewById(R.id.signuppwd_toggle);
		backButton = (AppCompatImageView) findViewById(R.id.create_account_back);
		rootLayout = (RelativeLayout) findViewById(R.id.signup_parentLayout);
		logoImage = (ImageView) findViewById(R.id.setmore_logo_image);
		passwordTransformation = new PasswordTransformationMethod();
		preferences = context.getSharedPreferences("usernamepref", Context.MODE_PRIVATE);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
		clientBuilder.addConnectionCallbacks(this);
		// enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
		// and sends failures to onConnectionFailed.
		clientBuilder.enableAutoManage(this, this);
		clientBuilder.addApi(Auth.CREDENTIALS_API);
		apiClient = clientBuilder.build();

		passwordField.setTransformationMethod(passwordTransformation);
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling does nothing while the field is empty. Otherwise it switches between
				// masked and plain text and swaps the icon to match.
				if (passwordField.getText().toString().trim().length() > 0) {
					int cursorPosition = passwordField.getSelectionStart();
					if (passwordField.getTransformationMethod() == passwordTransformation) {
						passwordField.setTransformationMethod(null);
						passwordToggle.setImageResource(R.drawable.hide_vector_icon);
					} else {
						passwordField.setTransformationMethod(passwordTransformation);
						passwordToggle.setImageResource(R.drawable.show_vector_icon);
					}
					// The saved caret position is put back, because changing the transformation
					// method can move the selection.
					passwordField.setSelection(cursorPosition);
				}
			}
		});

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts a hardware Enter key-down or the IME Done action, whose event may be
				// null. It returns false in every case, so the default editor handling still runs.
				if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
					if (!NetworkUtils.isConnected(context)) {
						new DialogHelper().showMessage("No Internet Connection", "failure", CreateAccountActivity.this, "");
						return false;
					} else {
						validateAndSubmit();
					}
				}
				return false;
			}
		});
		signupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isConnected(context)) {
					new DialogHelper().showMessage("No Internet Connection", "failure", CreateAccountActivity.this, "");
				} else {
					validateAndSubmit();
					AnalyticsTracker analyticsTracker = new AnalyticsTracker();
					// The tap event is logged after validateAndSubmit whether or not validation
					// passed.
					analyticsTracker.trackEvent(getApplicationContext(), "", "signup_normal_tapped", "signup_normal_tapped");
				}
			}
		});

		backButton.setOnClickListener(new BackClickListener(this, 19));

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public final void onGlobalLayout() {
				Rect r = new Rect();
				rootLayout.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootLayout.getRootView().getHeight();

				// The keyboard height is the root view height minus the visible frame. For
				// example, a 2000 px root with a 1200 px visible frame gives 800 px, which passes
				// a 200 dp threshold at 3x density (600 px).
				int keypadHeight = screenHeight - (r.bottom - r.top);

				DeviceHelper deviceHelper = new DeviceHelper(context);

				// hide the logo while the keyboard takes up the screen
				if (keypadHeight > deviceHelper.dpToPx(200)) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_anim);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The logo is set to GONE only once the slide-up ends, so it animates
							// away before leaving the layout.
							logoImage.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					logoImage.startAnimation(animation);
				} else {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_anim);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							logoImage.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					logoImage.startAnimation(animation);
				}
			}
		});
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears awaitingResult whenever any started activity returns, whatever the request or
		// result code.
		awaitingResult = false;
	}

	@Override
	public final void onBackPressed() {
		// Stops and resets any running Smartlook recording and hides the keyboard before the
		// default back handling closes the screen.
		if (Smartlook.isRecording()) {
			Smartlook.stopRecording();
			Smartlook.resetSession(true);
		}
		DialogHelper helper = new DialogHelper();
		helper.hideKeyboard(this);
		AnalyticsTracker analyticsTracker = new AnalyticsTracker();
		analyticsTracker.trackEvent(getApplicationContext(), "", "signup_close", "signup_close");
		super.onBackPressed();
	}

	@Override
	public final void onConnected(Bundle bundle) {

	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	protected final void onStart() {
		super.onStart();
		AnalyticsTracker analyticsTracker = new AnalyticsTracker();
		analyticsTracker.trackEvent(this, "", "SignUp_Account_Created", "Signup_Screen");
	}

	/**
	 * Runs after a successful sign-up: it signs in with the new credentials, loads local settings,
	 * then opens the business details screen.
	 */
	public final class AccountSetupTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			try {
				LoginService loginService = new LoginService();
				// A failed sign-in is only printed, so the settings steps below still run.
				loginService.login(context, email.trim(), password, true);

			} catch (Exception e) {
				e.printStackTrace();
				e.toString();
			}

			// Currency, timezones, settings refresh and custom fields share one try, so a failure
			// skips the remaining steps and is reported to Sentry. The next screen still opens.
			try {
				AccountApiClient apiClient = new AccountApiClient(context, 1);
				CurrencyStore currencyStore = new CurrencyStore(context);
				AppHelper appHelper = new AppHelper();
				// Saves the currency that AppHelper derives for this activity.
				currencyStore.save(appHelper.getCurrency(CreateAccountActivity.this));

				TimezoneStore timezoneStore = new TimezoneStore(context);
				timezoneStore.save(apiClient.fetchTimezones().getResponse());

				new AppHelper(context).refreshSettings();
				// Stores the custom fields that SignUpTask collected from the company contact.
				new AppHelper(context).saveCustomFields(customFields);
			} catch (Exception e) {
				Sentry.captureMessage("Exception in Pulling Currency and timezone - " + e);
			}

			return null;
		}

		@Override
		protected final void onPostExecute(Object o) {
			super.onPostExecute((String) o);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				Intent i = new Intent(CreateAccountActivity.this, BusinessDetailActivity.class);
				i.putExtra("loginType", "Manual Login");
				startActivity(i);
				overridePendingTransition(R.anim.enter, R.anim.exit);
				// finish removes this screen from the back stack, so back from the business
				// details screen does not return to sign-up.
				finish();

			} catch (Exception e) {
				Toast.makeText(context, "Error launch", Toast.LENGTH_SHORT).show();
				Sentry.captureMessage("Exception on Login - " + e);
			}
		}
	}

	/**
	 * Static helper that saves the credential through the activity's Google API client, so
	 * onCreate must have built apiClient first. Exceptions thrown while starting the save are
	 * printed and ignored.
	 */
	static void saveCredential(CreateAccountActivity activity, Credential credential) {
		try {
			Auth.CredentialsApi.save(activity.apiClient, credential).setResultCallback(new CredentialSaveCallback(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
