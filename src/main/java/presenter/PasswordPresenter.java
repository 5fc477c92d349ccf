/*
 * Changes the user's password with a JSON body of the old and new passwords, sent from a worker
 * thread. The parsed result is posted to onResult on the main thread. onResult either shows a
 * failure dialog or updates the stored password and the saved device credential, confirms, and
 * finishes the activity.
 */
package presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.Credential;
import com.obmelin.setmore.ui.UpdatePasswordActivity;

import org.json.JSONObject;

import api.AccountApiClient;
import config.RemoteConfigHolder;
import contract.UpdatePasswordView;
import network.ApiRequest;
import utils.PreferenceStore;

/**
 * Changes the signed-in user's password on the server, off the main thread. On success the
 * stored login password and the device's saved credential follow the new one.
 */
public class PasswordPresenter {

    private final UpdatePasswordView view;
    private final UpdatePasswordActivity activity;

    public PasswordPresenter(UpdatePasswordView view, UpdatePasswordActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void changePassword(final String oldPassword, final String newPassword) {
        activity.showProgressDialog();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean changed;
            String message;
            try {
                JSONObject body = new JSONObject()
                        .put("oldPassword", oldPassword)
                        .put("newPassword", newPassword);
                ApiRequest reply = new AccountApiClient(activity, 1).changePassword(body.toString());
                JSONObject result = new JSONObject(reply.getResponse());
                changed = result.optBoolean("response", false);
                message = result.optString("msg", "");
            } catch (Exception e) {
                changed = false;
                message = "";
            }
            final boolean done = changed;
            final String text = message;
            // The new password is passed along so that onResult can store it only after the server
            // confirms the change.
            main.post(() -> onResult(done, text, newPassword));
        }).start();
    }

    private void onResult(boolean changed, String message, String newPassword) {
        activity.dismissProgressDialog();
        if (!changed) {
            // A server "msg" is shown as is. Only an empty message falls back to the remote-config
            // text.
            view.showDialog(message.isEmpty() ? RemoteConfigHolder.remoteConfig.getString("please_try_again") : message, "failure", "");
            return;
        }
        // The user name comes from the preferences, "" when absent, and becomes the id of the
        // rebuilt credential.
        String userName = PreferenceStore.getPreferences(activity).getString("userName", "");
        // The old credential is deleted before the new one is saved, so the saved credential
        // follows the new password.
        activity.deleteSavedCredential();
        new PreferenceStore(activity).put("password", newPassword);
        activity.saveCredential(new Credential.Builder(userName).setPassword(newPassword).build());
        view.showDialog(RemoteConfigHolder.remoteConfig.getString("password_updated"), "success", "edit");
        activity.finish();
    }
}
