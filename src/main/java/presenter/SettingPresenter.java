/*
 * Applies settings-screen changes along three paths. View options are written to local preferences
 * only, and the matching activity state is reloaded. Booking-page fields go through
 * UpdateCustomerPageTask, which PUTs them and stores the page the server returns. Account switches
 * go through UpdateSettingTask, which PUTs one boolean for the user and keeps it in the
 * preferences only after the server accepts. Both tasks show progress before running and hide it
 * on the main thread before they report.
 */
package presenter;

import android.os.AsyncTask;

import com.obmelin.setmore.ui.SettingActivity;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.CustomerPageUtility;
import com.obmelin.setmore.util.GlobalVariables;

import org.json.JSONObject;

import java.util.HashMap;

import config.RemoteConfigHolder;
import contract.SettingView;
import utils.PreferenceStore;

/**
 * The settings screen's changes: booking-page switches go to the server and the stored page,
 * account switches to the server and the preferences, view options to the preferences. The
 * screen's switches are then read again.
 */
public class SettingPresenter {

    private final SettingView view;
    private final SettingActivity activity;

    public SettingPresenter(SettingView view, SettingActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /** One booking-page field and its new value, as UpdateCustomerPageTask takes them. */
    public HashMap<String, Object> buildParams(String field, String value) {
        // The company key comes from "SetmoreCompanyKey", "" when absent. A field named "key"
        // would overwrite it, since it is put second.
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", PreferenceStore.getPreferences(activity).getString("SetmoreCompanyKey", ""));
        params.put(field, value);
        return params;
    }

    public void setGoogleEventsEnabled(boolean enabled) {
        // Local only: nothing is sent to the server before the state is reloaded.
        new PreferenceStore(activity).put(GlobalVariables.GOOGLE_EVENT_ENABLED, enabled);
        activity.loadGoogleEventState();
    }

    public void setOutlookEventsEnabled(boolean enabled) {
        new PreferenceStore(activity).put("outlookEventEnabled", enabled);
        activity.loadOutlookEventState();
    }

    public void setSlotBlockerEnabled(boolean enabled) {
        new PreferenceStore(activity).put(GlobalVariables.SLOT_BLOCKER_ENABLED, enabled);
        activity.loadSlotBlockerState();
    }

    /** Sends booking-page fields; the page the server returns is stored and shown. */
    public final class UpdateCustomerPageTask extends AsyncTask<HashMap, Void, String> {

        @Override
        protected void onPreExecute() {
            view.showProgress(RemoteConfigHolder.remoteConfig.getString("saving"));
        }

        @Override
        protected String doInBackground(HashMap... params) {
            // Only the first map passed to execute is sent. Any exception returns null.
            try {
                return CustomHttpClient.executeHttpPut(GlobalVariables.getCustomerPageUpdateUrl(activity),
                        new JSONObject(params[0]).toString(), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            view.hideProgress();
            try {
                // A null or unparsable reply throws here or fails the response check, and either
                // way ends at the failure message.
                JSONObject result = new JSONObject(reply);
                if (result.optBoolean("response", false)) {
                    JSONObject page = result.optJSONObject("data");
                    // Stores data.customerPage when present, otherwise data itself. With "data"
                    // absent, toString throws and the failure message shows even though the server
                    // answered true.
                    new CustomerPageUtility().updateCustomerPage(activity, (page != null && page.has("customerPage") ? page.get("customerPage") : page).toString());
                    activity.loadOpenAppointState();
                    activity.loadDoubleBookingState();
                    return;
                }
            } catch (Exception ignored) {
            }
            // Reached for a false or missing "response" and for every exception above.
            view.showMessage(RemoteConfigHolder.remoteConfig.getString("please_try_again"), "failure", "");
        }
    }

    /** Sends one account switch (customDuration, customCost, calendarStats) and keeps it. */
    public final class UpdateSettingTask extends AsyncTask<HashMap, Void, Boolean> {
        /**
         * The value and the setting name sent, and the preference key used unless the setting is
         * "calendarStats".
         */
        private final boolean enabled;
        private final String setting;

        public UpdateSettingTask(boolean enabled, String setting) {
            this.enabled = enabled;
            this.setting = setting;
        }

        @Override
        protected void onPreExecute() {
            view.showProgress(RemoteConfigHolder.remoteConfig.getString("saving"));
        }

        @Override
        protected Boolean doInBackground(HashMap... unused) {
            try {
                // The body holds the user key ("" when absent) and one boolean named after the
                // setting, for example {"userKey": "...", "customCost": true}.
                JSONObject body = new JSONObject()
                        .put("userKey", PreferenceStore.getPreferences(activity).getString(GlobalVariables.SM_USER_KEY, ""))
                        .put(setting, enabled);
                String reply = CustomHttpClient.executeHttpPut(GlobalVariables.getDeviceSettingUpdateURL(), body.toString(), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                return new JSONObject(reply).optBoolean("response", false);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            view.hideProgress();
            if (!saved) {
                view.showMessage(RemoteConfigHolder.remoteConfig.getString("please_try_again"), "failure", "");
                return;
            }
            // The weekly income switch reads its value under "weekIncomeDisplyed".
            new PreferenceStore(activity).put("calendarStats".equals(setting) ? "weekIncomeDisplyed" : setting, enabled);
            // All three switches are refreshed whichever setting changed.
            activity.refreshCustomDurationSwitch();
            activity.refreshCustomCostSwitch();
            activity.loadWeeklyIncomeState();
        }
    }
}
