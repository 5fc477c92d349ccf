/*
 * Loads one staff member's name and login email from the local resource table, and the login
 * switch, access type and scope from preferences keyed by the staff key. Saves take their params
 * from the view. The server call runs on a background thread and its outcome is posted back to the
 * main thread. There the view dismisses its dialog and shows the details, an email-in-use prompt
 * or the error. Only a successful save rewrites the preferences that loadStaff reads.
 */
package presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.braledor.library.jdo.ContactJDO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.HashMap;

import views.StaffAccessView;

/**
 * A staff member's login and access: the name and login email come from the local resource
 * table, the login switch, access type and scope from what was last saved (kept in the app's
 * preferences). Changes go to the server's staff update, the way the staff screens save a staff
 * member; the reply's staff record is stored locally.
 */
public class StaffAccessPresenter {

    private final StaffAccessView view;
    private final Context context;
    private final String staffKey;
    /**
     * Posts each save outcome to the main thread, so the view callbacks in save run there rather
     * than on the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StaffAccessPresenter(StaffAccessView view, String staffKey) {
        this.view = view;
        // The view must itself be a Context such as an Activity; any other view fails this cast
        // with a ClassCastException.
        this.context = (Context) view;
        this.staffKey = staffKey;
    }

    private SharedPreferences prefs() {
        return GlobalVariables.getSharedPreference(context);
    }

    /** A fresh copy of the staff member as last saved; the screen edits its copy. */
    public ContactJDO loadStaff() {
        HashMap<String, Object> row = new ResourceTable(context).getResourceByKey(staffKey);
        ContactJDO staff = new ContactJDO();
        staff.setKey(staffKey);
        staff.setFirstName(text(row.get("FirstName")));
        staff.setLastName(text(row.get("LastName")));
        staff.setLoginId(text(row.get("LoginId")));
        // These defaults ("no", "Staff Access" and an empty scope) hold until a save succeeds for
        // this key, since only send writes these preferences.
        staff.setStaffLogin(prefs().getString("staffLogin_" + staffKey, "no"));
        staff.setAccessType(prefs().getString("staffAccessType_" + staffKey, "Staff Access"));
        staff.setScope(prefs().getString("staffScope_" + staffKey, ""));
        return staff;
    }

    public void onStaffChanged() {
        save();
    }

    public void onAccessChanged() {
        save();
    }

    private void save() {
        final HashMap<String, Object> params = view.buildSaveParams();
        // Put after the view's params, so the presenter's key replaces any "key" the view
        // supplied.
        params.put("key", staffKey);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String outcome = send(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissDialog();
                        // Null means saved; any message containing "already", in any case, opens
                        // the email dialog, e.g. "Email already exists".
                        if (outcome == null) {
                            view.showStaffDetails();
                        } else if (outcome.toLowerCase().contains("already")) {
                            view.showEmailInUseDialog();
                        } else {
                            view.showError(outcome);
                        }
                    }
                });
            }
        }).start();
    }

    /** Null when saved, else the server's message. */
    private String send(HashMap<String, Object> params) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The body is one form field named by the staff key whose value is the params as JSON;
            // each & becomes %26 so it is not read as a separator between URL-encoded fields.
            String body = staffKey + "=" + new CommonUtilities().escapeHtml(mapper.writeValueAsString(params)).replaceAll("&", "%26");
            String reply = CustomHttpClient.executeHttpPost(GlobalVariables.updateStaffURL(context), body,
                    CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
            JsonNode root = mapper.readTree(reply);
            // path gives a missing node rather than null, so an absent Response reads as "" and
            // counts as a failure; an absent or empty Message falls back to "Unable to update.".
            if (!"Success".equalsIgnoreCase(root.path("Response").asText())) {
                String message = root.path("Message").asText();
                return message.isEmpty() ? "Unable to update." : message;
            }
            // The returned staff record is wrapped in brackets so the local store receives it as a
            // one-record JSON array.
            if (root.has("data")) {
                new ResourceUtilities().insertResourceDetailsToDatabase("[" + root.get("data") + "]", context, false);
            }
            // Written only after the server accepted, from the params that were sent; the access
            // type is taken from isStaffAdmin.
            prefs().edit()
                    .putString("staffLogin_" + staffKey, text(params.get("StaffLogin")))
                    .putString("staffAccessType_" + staffKey, text(params.get("isStaffAdmin")))
                    .putString("staffScope_" + staffKey, text(params.get("scope")))
                    .apply();
            return null;
        } catch (Exception e) {
            return "Unable to update.";
        }
    }

    /**
     * Null becomes "", so a missing table column or param reads as an empty string.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
