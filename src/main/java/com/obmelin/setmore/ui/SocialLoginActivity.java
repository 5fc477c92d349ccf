/*
 * Hosts a social sign-in page in a WebView (Google when the "oAuthType" extra is "google",
 * otherwise Facebook) and reads each finished page's title as a possible JSON login result. When
 * that JSON carries a "data" map, the user id and API token go to shared preferences and
 * GlobalVariables. An existing account then logs in through CreateNewUtility.login, while a new
 * one runs SocialLoginSignUp, which fetches company info and opens CreateAccountActivity. Titles
 * of the provider's own pages only hide the progress dialog. mProgressDialog is shared by every
 * path: it is replaced on refresh and by each AsyncTask, shown when a page starts and dismissed at
 * each outcome.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.database.TimeZoneTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.HashMap;

public class SocialLoginActivity extends Activity {

	Button mCancelButton;
	ImageButton mRefreshButton;
	WebView mOAuthWebView;
	/**
	 * Set once a provider page title has hidden the dialog, so the Google sign-in title hides it
	 * only the first time; onResume clears it again.
	 */
	boolean mCredentialUpdated = false;
	String mProgressMessage = "Loading...";
	Dialog mProgressDialog;

	/**
	 * lOAuthType picks the provider URL and is later stored as NEW_AC_PASSWORD; mActionType picks
	 * which screen exitActivity returns to.
	 */
	String lOAuthType, mActionType;

	final String TAG = "SocialLoginActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.social_login);

		mOAuthWebView = (WebView) findViewById(R.id.OAuth_Webview);
		mCancelButton = (Button) findViewById(R.id.SocialLogin_CancelBtn);
		mRefreshButton = (ImageButton) findViewById(R.id.SocialLogin_RefreshBtn);
		// Created here so WebClient.onPageStarted can show it and the parse paths can dismiss it.
		mProgressDialog = new ViewUtilities().displayProgressDialog(
				mProgressMessage, SocialLoginActivity.this);

		mOAuthWebView.setWebViewClient(new WebClient());
		mOAuthWebView.getSettings().setJavaScriptEnabled(true);
		// Page script can call window.HTMLOUT.showHTML(text), which feeds the same parseLoginJson
		// path as page titles.
		mOAuthWebView.addJavascriptInterface(new MyJavaScriptInterface(),
				"HTMLOUT");
		mOAuthWebView.getSettings().setSavePassword(false);

		// Published statically so other code can reach this instance; onDestroy clears it only
		// while it still points here.
		GlobalVariables.SOCIALLOGIN_ACTIVITY = this;

		lOAuthType = getIntent().getStringExtra("oAuthType");
		mActionType = getIntent().getStringExtra("actionType");

		loadUrl(lOAuthType);

		mRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old dialog is dismissed before the field is overwritten, otherwise it would
				// stay on screen with no reference left to close it.
				mProgressDialog.dismiss();
				mProgressDialog = new ViewUtilities().displayProgressDialog(
						"Loading...", SocialLoginActivity.this);
				loadUrl(lOAuthType);
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		mCredentialUpdated = false;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Both a CreateNewUtility dialog and this screen's progress dialog are closed so neither
		// outlives the paused window.
		if (new CreateNewUtility().dialog != null) {
			new CreateNewUtility().dialog.dismiss();
		}
		if (mProgressDialog != null) {

			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips the reset when a newer instance has already registered itself.
		if (GlobalVariables.SOCIALLOGIN_ACTIVITY == this) {
			GlobalVariables.SOCIALLOGIN_ACTIVITY = null;
		}

		overridePendingTransition(R.anim.fixed_position, R.anim.slide_in_top);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the dialog and returns to the caller screen, then still passes the key
			// to the default handling.
			mProgressDialog.dismiss();
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadUrl(String pOAuthType) {
		try {
			String lUrl = "";
			// Any other value, including null, loads the Facebook URL.
			if ("google".equalsIgnoreCase(pOAuthType)) {

				lUrl = GlobalVariables.getSocialLoginURL(this, "google");
			} else {
				lUrl = GlobalVariables.getSocialLoginURL(this, "facebook");
			}
			LogCat.infoLog(TAG, "lUrl - " + lUrl);
			mOAuthWebView.loadUrl(lUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyJavaScriptInterface {
		public void showHTML(String html) {
			try {
				parseLoginJson(html);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void exitActivity() {
		try {
			Intent i1 = null;
			// "start" returns to StartActivity, "signin" to SetmoreLoginActivity, and anything
			// else to CreateAccountActivity.
			if (mActionType.equals("start")) {
				i1 = new Intent(SocialLoginActivity.this, StartActivity.class);

			} else if (mActionType.equals("signin")) {
				i1 = new Intent(SocialLoginActivity.this,
						SetmoreLoginActivity.class);

			} else {
				i1 = new Intent(SocialLoginActivity.this,
						CreateAccountActivity.class);
			}
			startActivity(i1);
			
			finish();
			overridePendingTransition(R.anim.fixed_position,
					R.anim.slide_in_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void successfulLogin(String pLoginJson) {
		try {
			// The current dialog is closed because SuccessfulLogin.onPreExecute opens a fresh one
			// in the same field.
			mProgressDialog.dismiss();
			new SuccessfulLogin().execute(pLoginJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class WebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogCat.infoLog(TAG, "onPageStarted");
			if (!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation stays inside this WebView, so redirects end in onPageFinished,
			// where the title is checked.
			view.loadUrl(url);

			Log.d(TAG, "socialloginUrl " + url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				LogCat.infoLog(TAG, "page finished - " + view.getTitle());
				String pageTitle = view.getTitle();
				// The page title, not the body, is treated as the login payload.
				parseLoginJson(pageTitle);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registers for GCM, parses the login response and fetches customers off the UI thread, then
	 * opens AppointmentActivityNewDesign as single-top and finishes this screen.
	 */
	private class SuccessfulLogin extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ViewUtilities().displayProgressDialog(
					"Loading...", SocialLoginActivity.this);

		}

		@Override
		protected Void doInBackground(String... params) {

			CommonUtilities lUtility = new CommonUtilities();

			lUtility.triggerGCMRequest(SocialLoginActivity.this);
			lUtility.parseLoginResponse(params[0], SocialLoginActivity.this);

			new CreateNewUtility().fetchCustomers(SocialLoginActivity.this);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mProgressDialog.dismiss();

			Intent i = new Intent(SocialLoginActivity.this,
					AppointmentActivityNewDesign.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			finish();

		}

	}

	/**
	 * Handles the page title (or page source) of the OAuth web view: a JSON
	 * payload carries the login result, otherwise known provider page titles
	 * hide the progress dialog.
	 */
	private void parseLoginJson(String pLoginJson) {
		try {

			// Null titles and the literal text "null" are ignored entirely.
			if (pLoginJson != null && !pLoginJson.equalsIgnoreCase("null")) {
				if (new CommonUtilities().isValidJSON(pLoginJson)) {

					HashMap<String, Object> lOAuthResponse = new CommonUtilities()
							.parseJsonReturnHashMap(pLoginJson);
					HashMap<String, Object> lData = null;

					if (lOAuthResponse != null
							&& lOAuthResponse.containsKey("data")) {
						lData = (HashMap<String, Object>) lOAuthResponse
								.get("data");

						// Missing keys become empty strings, so null is never stored; only the
						// in-memory token copy is trimmed.
						String lLoginId = (lData.containsKey("userId")) ? (String) lData.get("userId") : "";
						String lApiToken = (lData.containsKey("apiToken")) ? (String) lData.get("apiToken") : "";
						GlobalVariables
								.getSharedPreference(SocialLoginActivity.this)
								.edit()
								.putString(
										GlobalVariables.SETMORE_SOCIAL_LOGIN_ID,
										lLoginId).commit();
						
						GlobalVariables.getSharedPreference(SocialLoginActivity.this).edit().putString(GlobalVariables.SETMORE_API_TOKEN_KEY, lApiToken).commit();
						GlobalVariables.SETMORE_API_TOKEN = lApiToken.trim();
						
						GlobalVariables.SETMORE_SOCIAL_ID = lLoginId;

					}

					SharedPreferences.Editor lEditor = GlobalVariables
							.getSharedPreference(SocialLoginActivity.this)
							.edit();

					LogCat.infoLog(TAG, "lOAuthResponse keys - "
							+ (lOAuthResponse != null ? lOAuthResponse.keySet() : null));

					// No "data" key: only a "result" of "failure" reacts, with a toast; any other
					// JSON is ignored.
					if (lData == null) {
						LogCat.infoLog(TAG, "lOAuthResponse - " + lOAuthResponse);
						if (lOAuthResponse != null && lOAuthResponse.containsKey("result") && "failure".equalsIgnoreCase(lOAuthResponse
										.get("result").toString().trim())) {
							mProgressDialog.dismiss();
							new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG, 
						    "failure", this);
						}
					} else {

						// isExisting true stores the provider name and token as
						// NEW_AC_PASSWORD/NEW_AC_USERNAME and logs in with them; false starts
						// sign-up; a missing flag falls through to the failure check.
						if (lData.containsKey("isExisting") && (Boolean) lData.get("isExisting")) {
							mProgressDialog.dismiss();
							lEditor.putString(GlobalVariables.NEW_AC_PASSWORD, lOAuthType).commit();
							lEditor.putString(GlobalVariables.NEW_AC_USERNAME,
									lData.get("token").toString().trim())
									.commit();

							new CreateNewUtility().login(SocialLoginActivity.this,
									SocialLoginActivity.this, "Loading...",
									(lData.get("token").toString().trim()), lOAuthType, "noflush");

						} else if (lData.containsKey("isExisting") && !(Boolean) lData.get("isExisting")) {
							SocialSignup(lData);

						} else if (lOAuthResponse.containsKey("result") && "failure".equalsIgnoreCase(lOAuthResponse
										.get("result").toString().trim())) {
							mProgressDialog.dismiss();
							new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG, 
						    "failure", this);
						}
					}
				} else {
					// A non-JSON title of "Error" only hides the dialog; other titles are just
					// logged.
					if (("Error").equalsIgnoreCase(pLoginJson)) {
						mProgressDialog.dismiss();
					} else {
						LogCat.infoLog(TAG, "Unable to parse the json.. - "
								+ pLoginJson);
					}

				}

				// Runs after either branch above. Any title containing "Facebook"
				// (case-sensitive), e.g. "Log in to Facebook", hides the dialog every time. The
				// Google title does so only while mCredentialUpdated is false.
				if (("Welcome to Facebook").equalsIgnoreCase(pLoginJson)
						|| pLoginJson.contains("Facebook")
						|| ("Request for Permission")
								.equalsIgnoreCase(pLoginJson)
						|| ("Facebook").equalsIgnoreCase(pLoginJson)) {

					mProgressDialog.dismiss();
					mCredentialUpdated = true;
				} else if (("Sign in - Google Accounts")
						.equalsIgnoreCase(pLoginJson) && !mCredentialUpdated) {
					mProgressDialog.dismiss();
					mCredentialUpdated = true;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-up path for a new social account. It saves the credentials, fetches the sign-up
	 * response for the token and fills empty lookup tables in the background. It then hands the
	 * response to CreateAccountActivity as "companyInfo", with "oAuth" set to true.
	 */
	public class SocialLoginSignUp extends
			AsyncTask<HashMap<String, Object>, Void, Void> {

		String lSignUpResponse;
		String lCompanyJson;

		@Override
		protected Void doInBackground(HashMap<String, Object>... lData) {
			try {

				// The provider token doubles as the login id and as the stored NEW_AC_USERNAME.
				String lLoginId = lData[0].get("token").toString();
				String lLoginType = lOAuthType;

				SharedPreferences.Editor lEditor = GlobalVariables
						.getSharedPreference(SocialLoginActivity.this).edit();

				LogCat.infoLog(TAG, "loginType - " + lLoginType);

				lEditor.putString(GlobalVariables.NEW_AC_PASSWORD, lLoginType)
						.commit();
				lEditor.putString(GlobalVariables.NEW_AC_USERNAME, lLoginId)
						.commit();

				String lUrl = GlobalVariables.getSocialSignUpURL(
						SocialLoginActivity.this, lLoginId, false);

				lSignUpResponse = CustomHttpClient.executeHttpGet(lUrl);

				LogCat.infoLog(TAG, "Social SignUp lUrl - " + lUrl);
				LogCat.infoLog(TAG, "Social lSignUpResponse - "
						+ lSignUpResponse);

				// A count below 1 means the table is empty, so the time zone and currency lists
				// are downloaded only on first use.
				if(new TimeZoneTable(SocialLoginActivity.this).getAllTimeZoneCount() < 1)
				{
					new CreateNewUtility().getAllTimeZone(SocialLoginActivity.this);
				}

				if(new CurrencyTable(SocialLoginActivity.this).getAllCurrencyCount() < 1)
				{
					new CreateNewUtility().getAllCurrency(SocialLoginActivity.this);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();

			// A null response, from a failed fetch or an exception above, shows a toast and keeps
			// this screen open.
			if (lSignUpResponse == null) {
				new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG,
						"failure", SocialLoginActivity.this);
				return;
			}

			Intent i1 = new Intent(SocialLoginActivity.this,
					CreateAccountActivity.class);
			i1.putExtra("companyInfo", lSignUpResponse);
			i1.putExtra("oAuth", true);
			startActivity(i1);

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

		}

	}

	public void SocialSignup(HashMap<String, Object> lData) {
		new SocialLoginSignUp().execute(lData);
	}
}
