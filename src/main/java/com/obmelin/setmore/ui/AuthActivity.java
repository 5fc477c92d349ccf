/*
 * Signs a user in or up through a Google account or Facebook, chosen by the mLoginType extra,
 * while a looping loading animation plays. For Google, a delayed runnable opens the account
 * chooser, whose result stores the account name and asks AccountManager for an OAuth2 token.
 * AccountCallback stores that token under socailAccessToken, which the tasks and buildSignUpParams
 * read back from shared preferences. startAccountCreation then runs SignUpTask when mFromSignUp is
 * set, or else SyncTask, which falls back to SignUpTask when login fails. A successful sign-up
 * chains into LoginCompletionTask, which logs in, caches currency and timezones, and opens
 * business details or synchronisation.
 */
package com.obmelin.setmore.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.GeoLocation;
import com.smartlook.sdk.smartlook.Smartlook;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import io.sentry.Sentry;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import api.SignUpService;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import network.ApiRequest;
import startup.AppInitializer;
import utils.CurrencyStore;
import utils.LoginService;
import util.NetworkUtils;
import utils.PreferenceStore;
import utils.TimezoneStore;

/**
 * The activity keeps itself in the context field and is passed to the static helpers, which read
 * its context, preferences, remoteConfig and fromSignUp fields directly.
 */
public class AuthActivity extends BaseActivity {
    /**
     * Holds google or another value that routes to Facebook. It is sent to the login and sign-up
     * services, used in analytics labels, and passed on with " Login" appended, for example
     * "google Login".
     */
    String loginType;
    String tag = "AuthActivity";

    AuthActivity context;

    ImageView loadingImage;

    private AccountManager accountManager;

    SharedPreferences preferences;
    CallbackManager callbackManager;
    DialogHelper dialogHelper = new DialogHelper();

    /**
     * When true, startAccountCreation skips the login attempt and goes straight to SignUpTask.
     */
    boolean fromSignUp;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        AppInitializer.init(this.getApplicationContext());
        context = this;
        loadingImage = findViewById(R.id.loading_Image);
        accountManager = AccountManager.get(context);
        preferences = PreferenceStore.getPreferences(context);

        // The launching intent must carry mLoginType, because it is compared with equals here and
        // in onActivityResult. mFromSignUp defaults to false when absent.
        loginType = getIntent().getStringExtra("mLoginType");
        fromSignUp = getIntent().getBooleanExtra("mFromSignUp", false);
        remoteConfig = RemoteConfigHolder.remoteConfig;

        loadingImage.setPadding(15, 15, 15, 15);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        // The start call is posted so it runs once the view is attached. Starting a frame
        // animation directly in onCreate may leave it on its first frame.
        loadingImage.post(animationDrawable::start);

        // Either path opens its login screen 200 ms later, after this layout has been shown.
        if (loginType.equals("google")) {
            new Handler().postDelayed(new GoogleStartRunnable(this), 200);
        } else {
            // The callback manager must exist before the Facebook login starts, because
            // onActivityResult forwards every non-Google result to it.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookLoginCallback(this));
            new Handler().postDelayed(new FacebookStartRunnable(this), 200);
        }
    }

    /*--- Request Account Chooser Dialog -----*/
    static void startAccountChooser(AuthActivity authActivity) {
        // On API 23 and above, the overload without the alwaysPromptForAccount flag is used. Older
        // versions pass false for that flag. Both versions limit the list to Google accounts and
        // report back under request 1601.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            authActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[] {"com.google"}, null, null, null, null), 1601);
        } else {
            authActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[] {"com.google"}, false, null, null, null, null), 1601);
        }
    }

    /*---- Start Google Auth Token Creation ------*/
    private void requestAuthToken(Intent intent) {
        // Both request paths in onActivityResult pass their result intent here, so it must carry
        // the account name and account type extras.
        Account account = new Account(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
                intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        // The oauth2: prefix asks for an OAuth2 access token, and the profile and email scopes are
        // separated by a single space.
        String scope = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email";
        // The result arrives in AccountCallback. Because the handler is null, that callback runs
        // on the main thread.
        accountManager.getAuthToken(account, scope, null, AuthActivity.this,
                new AccountCallback(), null);
    }

    /*---------------- AuthActivity Result --------------*/
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results are handled here. Every other result belongs to the Facebook login flow.
        if (loginType.equals("google")) {
            if (resultCode == RESULT_OK) {
                // 1993 is the approval screen that AccountCallback relaunches. 1601 is the account
                // chooser, and its picked name is saved before the token is requested.
                if (requestCode == 1993) {
                    requestAuthToken(data);
                } else if (requestCode == 1601) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    new PreferenceStore(context).putString("socailAccountName", accountName);
                    requestAuthToken(data);
                }
            } else {
                // A cancelled chooser or approval screen closes the activity with nothing stored.
                finish();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    /*------- Get Auth Token Response from Google Server ---*/
    private final class AccountCallback implements AccountManagerCallback<Bundle> {
        @Override
        public final void run(AccountManagerFuture<Bundle> future) {
            try {
                Bundle bundle = future.getResult();
                Intent launch = (Intent) bundle.get(AccountManager.KEY_INTENT);
                // A returned intent means the user still has to approve access. It is launched
                // under 1993, and its result retries the token request.
                if (launch != null) {
                    startActivityForResult(launch, 1993);
                    Smartlook.trackCustomEvent("signup_creationFailed", "value", "token not received");
                } else {
                    //AuthToken received
                    String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    // The token must be stored before account creation starts, because every later
                    // step reads it back from preferences.
                    preferenceStore.putString("socailAccessToken", authToken);
                    startAccountCreation(AuthActivity.this);
                }
            } catch (Exception e) {
                // Any failure here, including a cancelled token request, closes the activity.
                finish();
            }
        }
    }

    static void startAccountCreation(AuthActivity authActivity) {
        // A no-network state shows an alert with the no_network text from remote config and starts
        // no task. Exceptions raised while starting a task are caught and dropped.
        if (NetworkUtils.isNetworkAvailable(authActivity.context)) {
            try {
                if (NetworkUtils.isNetworkAvailable(authActivity.context)) {
                    // With fromSignUp set, the login attempt is skipped. Otherwise SyncTask tries
                    // to log in first and only creates an account if that fails.
                    if (authActivity.fromSignUp) {
                        authActivity.new SignUpTask().execute();
                    } else {
                        authActivity.new SyncTask().execute();
                    }
                } else {
                    new DialogHelper().showAlert(authActivity.remoteConfig.getString("no_network"), "failure", authActivity, "");
                }
            } catch (Exception e) { }
        } else {
            new DialogHelper().showAlert(authActivity.remoteConfig.getString("no_network"), "failure", authActivity, "");
        }
    }

    /**
     * Tries to log an existing account in with the stored token. Only status 200 counts as
     * success. Any other code, including the initial 0, falls through to SignUpTask.
     */
    public final class SyncTask extends AsyncTask<String, String, String> {
        int statusCode = 0;

        @Override
        protected final String doInBackground(String... uri) {
            // The status code is kept in a field for onPostExecute, because the String result is
            // unused.
            statusCode = new LoginService().login(context, loginType, preferences.getString("socailAccessToken", ""), false);
            return "";
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            if (statusCode == 200) {
                Intent intent = new Intent(AuthActivity.this, SynchronisationActivity.class);
                intent.putExtra("fromSignUp", false);
                intent.putExtra("loadPremium", false);
                intent.putExtra("fromV2SignUp", false);
                intent.putExtra("loginType", loginType + " Login");
                startActivity(intent);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                // finishAffinity closes this activity and those below it in the task, so Back
                // cannot return to the login flow.
                finishAffinity();
            } else {
                // No existing account could be logged in, so create one
                new SignUpTask().execute();
            }
        }
    }

    /**
     * Runs after a successful sign-up. Its Boolean argument goes to login and also picks the next
     * screen. True always opens BusinessDetailActivity. False opens synchronisation only on status
     * 200 and otherwise shows a login-failed alert.
     */
    public final class LoginCompletionTask extends AsyncTask<Boolean, String, String> {
        Boolean openBusiness = false;
        int statusCode = 0;

        @Override
        protected final String doInBackground(Boolean... uri) {
            try {
                // openBusiness is set before login, so onPostExecute sees the argument even if
                // login throws.
                openBusiness = uri[0];
                statusCode = new LoginService().login(context, loginType, preferences.getString("socailAccessToken", ""), uri[0]);
                // Currency and timezone caching has its own try block. A failure there is reported
                // to Sentry without undoing the login or triggering retryLogin.
                try {
                    AccountApiClient apiClient2 = new AccountApiClient(context, 1);
                    CurrencyStore currencyStore = new CurrencyStore(context);
                    currencyStore.save(new AppHelper().getCurrency(AuthActivity.this));
                    TimezoneStore timezoneStore = new TimezoneStore(context);
                    timezoneStore.save(apiClient2.fetchTimezones().getResponse());
                    String logTag = tag;
                } catch (Exception e) {
                    Sentry.captureMessage("Exception in Pulling Currency and timezone - " + e);
                }
            } catch (Exception ex) {
                try {
                    // Only an exception from login itself reaches here. Then retryLogin is tried
                    // once with empty strings for its last two arguments. The message returned is
                    // not read by onPostExecute.
                    new LoginService().retryLogin(context, loginType, preferences.getString("socailAccessToken", ""), "", "");
                } catch (Exception e) {
                    return e.getMessage();
                }
                return ex.getMessage();
            }
            return "";
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject properties = new JSONObject();
                // The type is read again from the launch intent. The success event is sent before
                // the status is checked, so it is recorded even when the alert is shown.
                properties.put("type", getIntent().getStringExtra("mLoginType"));
                properties.put("platform", "Android");
                Smartlook.trackCustomEvent("signup_creationSuccessful", properties);
                if (openBusiness) {
                    Intent intent = new Intent(AuthActivity.this, BusinessDetailActivity.class);
                    intent.putExtra("loginType", loginType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_right_diagonal_animation_enter, R.anim.animation_enter);
                    finish();
                } else if (statusCode == 200) {
                    Intent intent = new Intent(AuthActivity.this, SynchronisationActivity.class);
                    intent.putExtra("fromSignUp", false);
                    intent.putExtra("loadPremium", false);
                    intent.putExtra("fromV2SignUp", false);
                    intent.putExtra("loginType", loginType + " Login");
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    finishAffinity();
                } else {
                    new DialogHelper().showAlert(getResources().getString(R.string.login_failed), "failure", context, "edit");
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sends the sign-up request and stores the company and owner keys from the reply in the
     * background. It then picks the next step on the main thread. A null result means the request
     * or parsing of alreadyCreated failed.
     */
    public final class SignUpTask extends AsyncTask<Void, Void, String> {

        String alreadyCreated;
        ApiRequest request;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final String doInBackground(Void... params) {
            try {
                request = new ApiRequest();
                // buildSignUpParams runs on this background thread, and its map is serialised to
                // JSON as the request body.
                request.setBody(new NetworkUtils().toJson(buildSignUpParams(AuthActivity.this)));
                String logTag = tag;
                SignUpService service = new SignUpService(context);
                // The service returns the request with its response filled in, and onPostExecute
                // parses that response again.
                request = service.signUp(context, request, loginType);

                ObjectMapper mapper = new ObjectMapper();
                JsonNode root = mapper.readValue(request.getResponse(), JsonNode.class);
                // findValues searches the whole tree, so the first alreadyCreated found at any
                // depth is used. toString of a JSON boolean gives true or false without quotes,
                // which onPostExecute compares against. A missing key makes get(0) throw, so the
                // method returns null.
                alreadyCreated = root.findValues("alreadyCreated").get(0).toString();

                try {
                    HashMap myMap = new HashMap();
                    // Keys found before a parsing error are still saved
                    try {
                        List<JsonNode> contactList = root.findValues("contact");

                        // The first contact node is re-serialised and read as a list of maps. For
                        // example, a company entry with id C and linkedAccounts [A], plus a person
                        // entry with id P, store SetmoreCompanyKey C, SetmoreAccountKey A and
                        // OwnerKey P. A company with no linked accounts stores an empty account
                        // key.
                        ArrayList myObjects = mapper.readValue((contactList.get(0)).toString(), ArrayList.class);
                        if(myObjects!=null && myObjects.size()>0) {
                            Iterator it = myObjects.iterator();
                            while (it.hasNext()) {
                                HashMap individual = (HashMap) it.next();
                                // An entry without a category throws here. This stops the loop, so
                                // later entries are not read.
                                if (individual.get("category").equals("company")) {
                                    myMap.put("lFullName", individual.get("fullName"));
                                    myMap.put("SetmoreCompanyKey", individual.get("id"));
                                    ArrayList linkedAcc = (ArrayList) individual.get("linkedAccounts");
                                    myMap.put("SetmoreAccountKey", linkedAcc!=null && linkedAcc.size()>0 ? linkedAcc.get(0) : "");
                                } else if (individual.get("category").equals("person")) {
                                    myMap.put("OwnerKey", individual.get("id"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    // The map is saved even when no contact could be read, in which case it is
                    // empty.
                    preferenceStore.savePreferences(myMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logTag = tag;
                return request.getResponse();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    // The response is parsed twice: as a tree to find success, and as a map to
                    // read a top-level error message.
                    JsonNode root = mapper.readValue(request.getResponse(), JsonNode.class);
                    HashMap errors = mapper.readValue(request.getResponse(), HashMap.class);

                    // Like alreadyCreated, success is taken from the first match anywhere in the
                    // tree. If it is missing, get(0) throws and the catch shows the sign-up-failed
                    // alert.
                    String successString = root.findValues("success").get(0).toString();
                    String logTag = tag;
                    if (successString.equals("true")) {
                        // An account that already existed logs in at once with false. A new
                        // account waits 3000 ms and passes true, which leads to business details.
                        if (alreadyCreated.equals("true")) {
                            new LoginCompletionTask().execute(false);
                        } else {
                            new Handler().postDelayed(() -> new LoginCompletionTask().execute(true), 3000);
                        }

                    } else {
                        // Only a top-level error key is shown, and its value must be a String.
                        // Otherwise the generic sign-up-failed text appears.
                        if (errors.containsKey("error")) {
                            new DialogHelper().showAlert((String) errors.get("error"), "failure", AuthActivity.this, "edit");
                        }
                        else {
                            new DialogHelper().showAlert(getResources().
                                            getString(R.string.signup_failed),
                                    "failure", AuthActivity.this, "edit");
                        }
                    }

                    // Sent only for a parsed response whose success is true; the branches
                    // below use the Creation_Failure label.
                    if (successString.equals("true")) {
                        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                        analyticsTracker.trackEvent(getApplicationContext(), "",
                                "Account_Create_Success_" + loginType + "_V2",
                                "SignUp_Account_Created_" + loginType + "_V2");
                    }
                } else {
                    // A null result comes from an exception in doInBackground, such as a failed
                    // request or an unreadable response.
                    new DialogHelper().showAlert(getResources().getString(R.string.signup_failed), "failure", AuthActivity.this, "edit");
                    AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                    analyticsTracker.trackEvent(getApplicationContext(), "",
                            "Account_Create_Success_" + loginType + "_V2",
                            "SignUp_Account_Creation_Failure_" + loginType + "_V2");
                }
            } catch (Exception ex) {
                // Any exception while parsing or branching, such as a missing success key, ends
                // here with the same alert and analytics event.
                new DialogHelper().showAlert(getResources().getString(R.string.signup_failed), "failure", AuthActivity.this, "edit");
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                analyticsTracker.trackEvent(getApplicationContext(), "",
                        "Account_Create_Success_" + loginType + "_V2",
                        "SignUp_Account_Creation_Failure_" + loginType + "_V2");
            }
        }
    }

    // Builds the sign-up request parameters from the device and the stored token
    static HashMap buildSignUpParams(AuthActivity authActivity) {
        ObjectMapper mapper = new ObjectMapper();
        StringWriter json = new StringWriter();
        HashMap map = new HashMap();
        try {
            // The network country from the telephony service is used when it is non-empty.
            // Otherwise the locale country is used, so an empty network ISO with locale en_US
            // gives US.
            TelephonyManager tm = (TelephonyManager) authActivity.context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = "";
            if (!tm.getNetworkCountryIso().equals("")) {
                countryCode = tm.getNetworkCountryIso();
            } else {
                countryCode = authActivity.context.getResources().getConfiguration().locale.getCountry();
            }
            map.put("brandId", "YOUR_BRAND_ID");
            map.put("accessToken", authActivity.preferences.getString("socailAccessToken", ""));
            map.put("source", "");
            map.put("countryCode", countryCode);
            map.put("nationalNumber", "");
            map.put("lastName", "");

            // This later put replaces the earlier empty source, so the request sends Android.
            map.put("source", "Android");
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            map.put("ipAddress", analyticsTracker.getIpAddress());
            map.put("timeZone", TimeZone.getDefault().getID());

            // deviceId is the platform's ANDROID_ID string from secure settings.
            String android_id = Settings.Secure.getString(authActivity.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            map.put("deviceId", android_id);
            // The location carries only the country code. Every other field is an empty string.
            GeoLocation location = new GeoLocation("", countryCode, "", "", "", "");
            map.put("geoLocation", location);
            mapper.writeValue(json, map);
        } catch (Exception ex) {
            // On any exception, the keys put so far are still returned, and the caller sends them
            // as they are.
            ex.printStackTrace();
        }
        return map;
    }
}
