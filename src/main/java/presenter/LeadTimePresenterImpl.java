/*
 * Saves booking-policy edits from several screens through one path. Each public method asks a
 * screen for its JSON body, shows progress and hands the body to send. send PUTs the body to the
 * company's booking page URL on a worker thread and keeps the body in BookingPolicyLoader only
 * when the server accepts it. It then posts the server message and "success" or "failure" back to
 * the main thread, where each caller's Outcome hides progress and reports through its own view
 * method. If building the body throws, no request is made and failure is reported directly with
 * the exception's message.
 */
package presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import config.RemoteConfigHolder;
import contract.LeadTimePresenter;
import contract.LeadTimeView;
import util.BookingPolicyLoader;

/**
 * Saves the booking policies that a screen edits: the screen's JSON goes to the company's booking
 * page settings, and what the server accepts is kept for BookingPolicyLoader. The network call
 * runs off the main thread; the screen hears back on it.
 */
public class LeadTimePresenterImpl implements LeadTimePresenter {

    /** How a screen hears the end of one save. */
    private interface Outcome {
        /**
         * Always called on the main thread, with status exactly "success" or "failure".
         */
        void done(String message, String status);
    }

    private final Context context;
    private final LeadTimeView view;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public LeadTimePresenterImpl(Context context, LeadTimeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void saveLeadTime() {
        try {
            String body = view.getRequestBody();
            // Progress is shown only after the body is built, so a throwing body builder never
            // leaves a dialog open.
            view.showProgress(true, updatingText());
            send(body, (message, status) -> {
                view.showProgress(false, null);
                view.onResult(message, status, "");
                view.onComplete();
            });
        } catch (Exception e) {
            view.onResult(e.getMessage(), "failure", "");
        }
    }

    @Override
    public void updateBranding() {
        try {
            String body = view.buildRequestJson();
            view.showProgress(true, updatingText());
            send(body, (message, status) -> {
                view.showProgress(false, null);
                // Any outcome other than "success" refreshes the branding switch before the result
                // is reported, as the catch below does too.
                if (!"success".equals(status))
                    view.refreshBrandingSwitch();
                view.onSaveResult(message, status, "");
            });
        } catch (Exception e) {
            view.refreshBrandingSwitch();
            view.onSaveResult(e.getMessage(), "failure", "");
        }
    }

    @Override
    public void saveBooking() {
        try {
            String body = view.buildRequestBody();
            view.showProgress(true, updatingText());
            send(body, (message, status) -> {
                view.showProgress(false, null);
                view.onResult(message, status, "");
                view.onDataReady();
            });
        } catch (Exception e) {
            view.onResult(e.getMessage(), "failure", "");
        }
    }

    @Override
    public void submit() {
        try {
            String body = view.buildRequestBody();
            view.showProgress(true, updatingText());
            send(body, (message, status) -> {
                view.showProgress(false, null);
                view.onUpdateResult(message, status, "");
                view.onDataReady();
            });
        } catch (Exception e) {
            view.onUpdateResult(e.getMessage(), "failure", "");
        }
    }

    @Override
    public void saveLeadtimes(final LeadTimeView screen) {
        try {
            String body = screen.buildRequestJson();
            screen.toggleProgress(true, updatingText());
            send(body, (message, status) -> {
                screen.toggleProgress(false, null);
                screen.showSaveResult(message, status, "");
                screen.onNoOp();
            });
        } catch (Exception e) {
            screen.showSaveResult(e.getMessage(), "failure", "");
        }
    }

    private String updatingText() {
        return RemoteConfigHolder.mFirebaseRemoteConfig.getString("updating");
    }

    /**
     * PUTs the body to the booking page settings; on {"response": true} the fields are kept. The
     * outcome carries the server's "msg" and "success" or "failure".
     */
    private void send(final String body, final Outcome outcome) {
        new Thread(() -> {
            String message;
            // Starts as failure and changes only after the body has been stored.
            String status = "failure";
            try {
                SharedPreferences prefs = GlobalVariables.getSharedPreference(context);
                // The company key comes from the shared preferences, or "" when none is stored.
                String url = GlobalVariables.getBookingPageURL(prefs.getString(GlobalVariables.SM_COMPANY_KEY, ""));
                String response = CustomHttpClient.executeHttpPut(url, body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                JsonNode root = new ObjectMapper().readTree(response);
                // Read before the response check, so a rejection still carries the server's "msg"
                // ("" when absent).
                message = root.path("msg").asText("");
                if (root.path("response").asBoolean(false)) {
                    // Only a body the server accepted is kept. If storing throws, the outcome is
                    // failure with the exception's message even though the server took it.
                    new BookingPolicyLoader(context).store(body);
                    status = "success";
                }
            } catch (Exception e) {
                message = e.getMessage();
            }
            final String text = message;
            final String result = status;
            mainThread.post(() -> outcome.done(text, result));
        }).start();
    }
}
