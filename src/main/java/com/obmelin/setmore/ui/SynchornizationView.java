/*
 * Shows an animated logo while a background task processes the stored login response, then routes
 * the user on. onCreate reads the intent's "LoginParameter" list and "actionType". "adminLogin",
 * matched without regard to case, runs AdminLoginTask and any other value runs Synchronize. Both
 * tasks parse GlobalVariables.LOGIN_RESPONSE with Jackson into nested maps under "data" and run
 * helper calls off the UI thread. Back on the UI thread they either open
 * AppointmentActivityNewDesign or show a toast. The screen is kept on from each task's
 * onPreExecute until its onPostExecute clears the flag.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.CurrencyTable;
import com.obmelin.setmore.database.TimeZoneTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class SynchornizationView extends Activity {

    Context context;
    String TAG = getClass().getName();
    SharedPreferences mPreference;
    /**
     * Index 0 is saved as the user id and index 1 as the password; index 1 is also compared with
     * "google" and "facebook" before anything is saved.
     */
    ArrayList<String> mLoginCredentials;
    String mActionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronize_view);
        // Publishes this instance through a static field, so code outside this class can refer to
        // the running activity.
        GlobalVariables.SYNCHRONIZE_ACTIVITY = SynchornizationView.this;
        context = this;
        ImageView image = (ImageView) this.findViewById(R.id.imageLogo);
        mPreference = GlobalVariables.getSharedPreference(context);

        mLoginCredentials = getIntent().getStringArrayListExtra("LoginParameter");
        mActionType = getIntent().getStringExtra("actionType");
        // Raw pixels, not density-independent units, so the visible inset varies with screen
        // density.
        int padding = 15; // Pixels
        image.setPadding(padding, padding, padding, padding);
        // The cast requires the layout's logo drawable to be an AnimationDrawable; any other
        // drawable throws here.
        final AnimationDrawable anim = (AnimationDrawable) image.getDrawable();
        Runnable run = new Runnable() {

            @Override
            public void run() {
                anim.start();
            }
        };

        // Posting defers start() until the view's message queue runs it, after the view is
        // attached, instead of starting inside onCreate.
        image.post(run);
        // mActionType must be present in the intent, since it is dereferenced here.
        if (mActionType.equalsIgnoreCase("adminLogin")) {
            new AdminLoginTask().execute();
        } else {
            new Synchronize().execute();
        }
    }

    /**
     * Handles an already-authenticated admin: stores the company key, validates the user, loads
     * customers, then replaces the whole activity stack.
     */
    private class AdminLoginTask extends AsyncTask<String, Boolean, Boolean> {
        HashMap<String, Object> lLoginMap;
        HashMap<String, Object> lData;
        HashMap<String, Object> lCompanyMap;
        String lLoginResponse, lLoginFailureStatus = "";

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean lResponse = false;
            try {
                lLoginResponse = GlobalVariables.LOGIN_RESPONSE;
                ObjectMapper lMapper = new ObjectMapper();
                lLoginMap = lMapper.readValue(lLoginResponse, HashMap.class);
                lData = (HashMap<String, Object>) lLoginMap.get("data");
                lCompanyMap = (HashMap<String, Object>) lData.get("company");

                SharedPreferences lPreference = GlobalVariables.getSharedPreference(context);
                Editor lEdit = lPreference.edit();
                // The company "key" must be a String; any other type throws ClassCastException,
                // which the catch below turns into false.
                lEdit.putString(GlobalVariables.SM_COMPANY_KEY, (String) lCompanyMap.get("key")).commit();

                publishProgress(true);

                // Only validateUser decides the result; fetchCustomers runs afterwards whatever it
                // returned and cannot change it.
                lResponse = new CreateNewUtility().validateUser(lLoginResponse, context);

                new CreateNewUtility().fetchCustomers(context);


            } catch (Exception localException) {
                // Any failure, such as a missing "data" or "company" entry, ends as false and so
                // shows the invalid-credential toast.
                localException.printStackTrace();
                lResponse = false;
            }
            return lResponse;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // doInBackground here only ever returns true or false, so unboxing result is always
            // defined.
            if (result) {
                new CreateNewUtility().updateSetmoreWidget(context);
                Intent intent = new Intent(context, AppointmentActivityNewDesign.class);
                context.startActivity(intent);
                // Other activities are finished after the new screen is started, so back
                // navigation does not return to the login flow.
                new CreateNewUtility().finishAllActivity();
            } else {
                if ("account expired".equalsIgnoreCase(lLoginFailureStatus)) {
                    new ViewUtilities().displayToast(GlobalVariables.ACCOUNT_EXPIRED, "others",
                            context);
                } else {
                    new ViewUtilities().displayToast(GlobalVariables.INVALID_CREDENTIAL, "failure",
                            context);
                }
            }
            // Cleared on both branches, so a failed login does not leave the screen held on.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPreExecute() {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns a three-state result: TRUE or FALSE from user validation, or null when any exception
     * occurred; onPostExecute shows a different toast for null and for FALSE.
     */
    private class Synchronize extends AsyncTask<String, Boolean, Boolean> {

        HashMap<String, Object> lLoginMap, lData, lCompanyMap, lCompanyWorkingHourMap;
        String lCompanyName = "", lLoginResponse;
        /**
         * Set on the background thread and read in onPostExecute; AsyncTask makes these writes
         * visible to the UI-thread callback.
         */
        Boolean IncompleteCompanyUpdation = false, IncompleteCompanyWorkingWorking = false;

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean lResponse = false;
            try {
                lLoginResponse = GlobalVariables.LOGIN_RESPONSE;
                ObjectMapper lMapper = new ObjectMapper();
                lLoginMap = lMapper.readValue(lLoginResponse, HashMap.class);

                lData = (HashMap<String, Object>) lLoginMap.get("data");
                lCompanyMap = (HashMap<String, Object>) lData.get("company");
                lCompanyWorkingHourMap = (HashMap<String, Object>) lData.get("companyWorkingHours");

                HashMap<String, Object> lLoginUserMap = (HashMap<String, Object>) lData
                        .get("loginUser");
                String lUserKey = lLoginUserMap.get("key").toString().trim();

                String lApiKey = "";
                // The token is written only when none is stored yet. If "data" has no "apiToken",
                // an empty string is stored, so the next run tries again.
                if (mPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "").equals("")) {
                    if (lData.containsKey("apiToken")) {
                        lApiKey = lData.get("apiToken").toString().trim();
                    }
                    mPreference.edit().putString(GlobalVariables.SETMORE_API_TOKEN_KEY, lApiKey)
                            .commit();
                }
                // Logs only whether a token exists, never its value.
                Log.e(TAG, "api key - "
                        + (mPreference.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "").equals("")
                                ? "missing" : "present"));
                if (lCompanyMap.containsKey("CompanyName")) {
                    lCompanyName = (String) lCompanyMap.get("CompanyName");
                }

                // The company-name check comes first, so an admin with both an empty name and no
                // working hours gets IncompleteCompanyUpdation only. Non-admins skip both
                // incomplete branches and are validated normally.
                if (lCompanyName.equals("") && lLoginUserMap.get("privilege").equals("ADMIN")) {
                    IncompleteCompanyUpdation = true;
                    // Time-zone and currency tables are loaded only when empty (count below 1), so
                    // repeat logins reuse the stored rows.
                    if (new TimeZoneTable(context).getAllTimeZoneCount() < 1) {
                        new CreateNewUtility().getAllTimeZone(context);
                    }
                    if (new CurrencyTable(context).getAllCurrencyCount() < 1) {
                        new CreateNewUtility().getAllCurrency(context);
                    }
                    // Success here means the account-completion flow should run; validateUser is
                    // not called on this path.
                    lResponse = true;
                } else if (lCompanyWorkingHourMap == null
                        && lLoginUserMap.get("privilege").equals("ADMIN")) {
                    IncompleteCompanyWorkingWorking = true;
                    if (new TimeZoneTable(context).getAllTimeZoneCount() < 1) {
                        new CreateNewUtility().getAllTimeZone(context);
                    }
                    if (new CurrencyTable(context).getAllCurrencyCount() < 1) {
                        new CreateNewUtility().getAllCurrency(context);
                    }
                    lResponse = true;
                } else {
                    LogCat.infoLog(getClass().getName(), "UUserKey - " + lUserKey);
                    // This value alone becomes TRUE or FALSE; the later calls on this path do not
                    // change it.
                    lResponse = new CreateNewUtility().validateUser(lLoginResponse, context);
                    Log.e("login task ", "getting valid user");
                    new CreateNewUtility().getDeviceSetting(context, lUserKey);

                    new CreateNewUtility().fetchCustomers(context);

                    new CreateNewUtility().getAppointmentLabel(context);

                    // Credentials are kept only when remember-me is on and index 1 is neither
                    // "google" nor "facebook".
                    if (mPreference.getBoolean(GlobalVariables.REMEMBER_ME, false)
                            && !"google".equalsIgnoreCase(mLoginCredentials.get(1))
                            && !"facebook".equalsIgnoreCase(mLoginCredentials.get(1))) {
                        Editor lEdit = mPreference.edit();
                        lEdit.putString(GlobalVariables.LOGIN_USER_ID, mLoginCredentials.get(0));
                        lEdit.putString(GlobalVariables.LOGIN_USER_PASSWORD,
                                mLoginCredentials.get(1));
                        lEdit.commit();

                    }
                }

            } catch (IOException e1) {
                e1.printStackTrace();
                // null, not false, marks an error, so the user sees "something went wrong" rather
                // than "invalid credential".
                lResponse = null;
            } catch (Exception e) {
                e.printStackTrace();
                lResponse = null;
            }
            return lResponse;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogCat.infoLog("createNewUtility", "IncompleteCompanyUpdation = "
                    + IncompleteCompanyUpdation);
            LogCat.infoLog("createNewUtility", "IncompleteCompanyWorkingWorking = "
                    + IncompleteCompanyWorkingWorking);
            try {

                // The incomplete-account flags are checked before result, because those paths also
                // return true and must not open the appointment screen. The boolean pair is (true,
                // true) for a missing company name and (false, true) for missing working hours.
                if (IncompleteCompanyUpdation) {
                    new CommonUtilities().updateDetailsForIncompleteAccount(lLoginResponse, context,
                            SynchornizationView.this, true, true);
                } else if (IncompleteCompanyWorkingWorking) {
                    new CommonUtilities().updateDetailsForIncompleteAccount(lLoginResponse, context,
                            SynchornizationView.this, false, true);
                } else if (Boolean.TRUE.equals(result)) {
                    new CreateNewUtility().updateSetmoreWidget(context);
                    Intent intent = new Intent(context, AppointmentActivityNewDesign.class);
                    context.startActivity(intent);
                    overridePendingTransition(com.obmelin.setmore.R.anim.slide_in_left,
                            com.obmelin.setmore.R.anim.slide_out_left);
                    // Unlike the admin path, only this activity finishes; earlier activities stay
                    // on the stack.
                    finish();
                } else if (result == null) {
                    new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG, "others",
                            context);
                } else {
                    new ViewUtilities().displayToast(GlobalVariables.INVALID_CREDENTIAL, "failure",
                            context);
                }
            } catch (Exception e) {
                // An exception thrown while routing is reported with the generic error toast
                // rather than crashing the callback.
                e.printStackTrace();
                new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG, "others",
                        context);
            }

            // Reached after the try block on every path, so the keep-screen-on flag is always
            // released.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPreExecute() {
            // Keeps the display awake while the background calls run.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
