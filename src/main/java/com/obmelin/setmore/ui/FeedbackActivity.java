/*
 * Shows a screen where the user types free-text feedback and submits it as a support ticket. All
 * visible strings come from the shared Firebase Remote Config instance. A text watcher shows the
 * send button only when the trimmed input is non-empty, and it keeps the button's tag
 * ("true"/"false") in step with that. The back button and the hardware back key close the screen
 * at once when the input is empty; otherwise they show an exit confirmation dialog. sendFeedback
 * checks the text and the network, then starts SendFeedbackTask, which takes the text on the UI
 * thread, builds a report from device and stored account details, posts a JSON ticket through
 * AccountApiClient and shows a success or failure message.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obmelin.setmore.CustomEvent.appointment.CancelClickListener;
import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import common.FieldText;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import format.NameFormatter;
import listener.DialogCloseListener;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;

public class FeedbackActivity extends BaseActivity {
    /**
     * Passed as the flags argument of hideSoftInputFromWindow; zero requests no special hiding
     * behaviour.
     */
    public static final int defaultFlag = 0;
    /**
     * Self-reference assigned in onCreate; the task and the analytics calls use it, so it is null
     * until onCreate runs.
     */
    FeedbackActivity activity;
    LinearLayout backButton, sendButton;
    EditText feedbackInput;
    TextView feedbackText, sendLabel;

    /**
     * Filled in onCreate from PreferenceStore; the task reads only the account key for
     * searchRelationships from here, while its other account values come from a named preferences
     * file.
     */
    SharedPreferences preferences;
    FirebaseRemoteConfig remoteConfig;

    /**
     * Builds a centered full-bottom-sheet dialog from the exit_dialog layout with a title, a
     * message and two button labels. DialogCloseListener handles the close layout and
     * CancelClickListener handles the cancel layout. Any exception during setup is swallowed, so
     * no dialog appears.
     */
    private void showExitDialog(String message, String noText, String yesText) {
        try {
            Context context = this;
            Dialog dialog = new Dialog(context, R.style.FullBottomSheetDesign);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_dialog);
            // Both are false, so an outside touch or the back key cannot dismiss the dialog; the
            // user has to tap one of the two layouts.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView messageText = dialog.findViewById(R.id.message);
            TextView noButton = dialog.findViewById(R.id.no_button);
            TextView exitButton = dialog.findViewById(R.id.exit_button);
            TextView title = dialog.findViewById(R.id.exit_text);
            title.setText(remoteConfig.getString("exit"));
            // The message goes through NetworkUtils.formatText before display, while the button
            // labels are set as given.
            messageText.setText(NetworkUtils.formatText(message));
            noButton.setText(noText);
            exitButton.setText(yesText);
            LinearLayout closeBtn = dialog.findViewById(R.id.close_layout);
            LinearLayout cancelBtn = dialog.findViewById(R.id.cancel_layout);
            closeBtn.setOnClickListener(new DialogCloseListener(this, dialog, 5));
            cancelBtn.setOnClickListener(new CancelClickListener(dialog));
            dialog.show();
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        backButton = findViewById(R.id.llBack);
        sendButton = findViewById(R.id.llSend);
        feedbackInput = findViewById(R.id.etFeedbackText);
        feedbackText = findViewById(R.id.tvFeedbackText);
        sendLabel = findViewById(R.id.send);
        preferences = PreferenceStore.getPreferences(activity);
        // This must be assigned before the three setText/setHint calls below, and before any
        // listener that reads remoteConfig can fire.
        remoteConfig = RemoteConfigHolder.remoteConfig;
        feedbackText.setText(remoteConfig.getString("feedback_text"));
        feedbackInput.setHint(remoteConfig.getString("feedback_hint"));
        sendLabel.setText(remoteConfig.getString("send"));

        // Sets the initial state to match the empty input; from here on, onTextChanged is the only
        // place that flips the tag and visibility.
        sendButton.setTag("false");
        sendButton.setVisibility(View.GONE);
        feedbackInput.requestFocus();
        // An empty field closes the screen after hiding the keyboard; any text asks for
        // confirmation so typed feedback is not lost silently.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (FieldText.textEquals(feedbackInput, "")) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(
                            backButton.getWindowToken(), defaultFlag);
                    new DialogHelper().closeScreen(FeedbackActivity.this);
                } else {
                    showExitDialogFrom(FeedbackActivity.this, remoteConfig.getString("quit_without_saving"), remoteConfig.getString("no"), remoteConfig.getString("yes"));
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The tag, not the visibility, gates the send; the watcher sets both together, so
                // a hidden button also carries "false".
                if (sendButton.getTag().toString().equalsIgnoreCase("true")) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(
                            sendButton.getWindowToken(), defaultFlag);
                    sendFeedback(FeedbackActivity.this);
                }
            }
        });

        // The IME Done action sends without checking the tag, so blank input reaches sendFeedback
        // and gets its empty_feedback message. Returning false leaves the event unconsumed so
        // default editor handling still runs.
        feedbackInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendFeedback(FeedbackActivity.this);
                }
                return false;
            }
        });

        feedbackInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Lowercasing has no effect on the emptiness test; only trim matters. For example,
                // "   " trims to "", which hides the button, while " hi " shows it.
                String str = arg0.toString().toLowerCase().trim();
                if ("".equals(str)) {
                    sendButton.setTag("false");
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setTag("true");
                    sendButton.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    /**
     * Static bridge that lets the anonymous back-button listener reach the private showExitDialog
     * of a given activity instance.
     */
    static void showExitDialogFrom(FeedbackActivity feedbackActivity, String notMakeAChoiceRight, String no, String yes) {
        feedbackActivity.showExitDialog(notMakeAChoiceRight, no, yes);
    }

    /**
     * Mirrors the back button for the hardware back key. Returning true consumes the key, so the
     * default finish never runs and closing happens only through DialogHelper.closeScreen. Other
     * keys fall through to the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FieldText.textEquals(feedbackInput, "")) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                inputMethodManager
                        .hideSoftInputFromWindow(backButton.getWindowToken(), defaultFlag);
                new DialogHelper().closeScreen(this);
            } else {
                showExitDialog(remoteConfig.getString("quit_without_saving"), remoteConfig.getString("no"), remoteConfig.getString("yes"));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gets its outcome through three branches: blank text after trimming (for example "  \n")
     * shows empty_feedback; no network shows no_network; otherwise a toast is shown and a new task
     * starts. Exceptions anywhere are swallowed, so nothing is shown.
     */
    static void sendFeedback(FeedbackActivity feedbackActivity) {
        try {
            if ("".equalsIgnoreCase(feedbackActivity.feedbackInput.getText().toString().trim())) {
                new DialogHelper().showMessage(feedbackActivity.remoteConfig.getString("empty_feedback"), "failure", feedbackActivity, "edit");
            } else {
                boolean isAvailbleNet = NetworkUtils.isNetworkAvailable(feedbackActivity);
                if (isAvailbleNet) {
                    Toast.makeText(feedbackActivity.activity, feedbackActivity.remoteConfig.getString("sending_feedback"), Toast.LENGTH_SHORT).show();
                    // Runs on the shared thread pool instead of the default serial executor, so
                    // the task does not wait behind other AsyncTasks queued in the app.
                    feedbackActivity.new SendFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new DialogHelper().showMessage(feedbackActivity.remoteConfig.getString("no_network"), "failure", feedbackActivity, "");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs in three stages: it captures the text on the UI thread, builds and submits the ticket
     * off the UI thread, then reports the Boolean result back on the UI thread.
     */
    private final class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the trimmed text captured in onPreExecute, so doInBackground never touches the
         * EditText from a worker thread.
         */
        private String feedbackMessage = "";

        protected void onPreExecute() {
            feedbackMessage = feedbackInput.getText().toString().trim();
        }

        /**
         * Returns true only when every step succeeds and submitTicket returns non-null. Any
         * exception, including the NullPointerException from requireNonNull on a null response, is
         * turned into false.
         */
        protected Boolean doInBackground(Void... arg0) {
            try {
                String model = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;
                int sdkVersion = android.os.Build.VERSION.SDK_INT;
                String deviceId = Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);

                // Reads account state from the private preferences file named here; missing keys
                // default to false or "".
                SharedPreferences preferences = getSharedPreferences(
                        "com.obmelin.setmore", Context.MODE_PRIVATE);

                boolean isLogin = preferences.getBoolean(
                        "SetmoreStaffLogin", false);
                String socailLoginType = preferences.getString(
                        "socailLoginType", "");

                String setmoreCompanyKey = preferences.getString(
                        "SetmoreCompanyKey", "");
                String setmoreCompanyName = preferences.getString(
                        "SetmoreCompanyName", "");

                String lLogin = preferences.getString(
                        "lLogin", "");
                String lLoginAccess = preferences.getString(
                        "lLoginAccess", "");

                String setmoreStaffLoginKey = preferences.getString(
                        "SetmoreStaffLoginKey", "");

                String version_name = "4.2.16.20240604";
                boolean devMode = JobIds.devMode;

                String serviceUrl = "https://api.booking.example";

                String lastSyncTime = preferences.getString(
                        "lastSyncTime", "");

                // Device and account details attached to the ticket history
                StringBuilder stringBuilder = new StringBuilder();
                // Lines in the report are separated with <br> and aligned with tabs. The user's
                // message comes first, followed by three breaks before the device section.
                stringBuilder
                        .append(feedbackMessage + "<br><br><br>");
                stringBuilder.append("============ DeviceJDO Info ============ <br>");
                stringBuilder.append("Device ID " + "\t\t\t\t\t- " + deviceId + "<br>");
                stringBuilder.append("Device " + "\t\t\t\t\t\t- " + Build.DEVICE + "<br>");
                stringBuilder.append("Model " + "\t\t\t\t\t\t- " + model + "<br>");
                stringBuilder.append("Android Sdk Release" + "\t " + "\t\t- " + version + "<br>");
                stringBuilder.append("Android Sdk Version" + "\t " + "\t\t- " + sdkVersion + "<br><br>");
                stringBuilder.append("============ Application Info ============ <br>");
                stringBuilder.append("Application Version Name" + "\t " + "\t- " + version_name + "<br>");
                stringBuilder.append("App Service Url" + "\t " + "\t\t\t- " + serviceUrl + "<br>");
                stringBuilder.append("Login ID " + "\t\t\t\t\t- " + lLogin + "<br>");
                stringBuilder.append("Company Key " + "\t\t\t\t- " + setmoreCompanyKey + "<br>");
                stringBuilder.append("Company Name " + "\t\t\t\t- " + setmoreCompanyName + "<br>");
                stringBuilder.append("Privilege " + "\t\t\t\t\t- " + lLoginAccess + "<br>");
                // The social login line appears only when a type is stored, and the staff key line
                // only when the staff-login flag is true.
                if (!socailLoginType.equals("")) {
                    stringBuilder.append("Social Login" + "\t " + "\t\t\t\t- " + socailLoginType + " <br>");
                }
                if (isLogin) {
                    stringBuilder.append("Staff Login Key" + "\t\t " + "\t\t   - " + setmoreStaffLoginKey
                            + "<br>");
                }
                // An English locale keeps day and month names the same whatever the device
                // language is; zzz adds the device's time zone name.
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                Date previousTime = new Date();

                String dateToStr = formatter.format(previousTime);
                stringBuilder.append("Date and Timezone " + "\t\t\t- " + dateToStr + "<br>");

                stringBuilder.append("Last Sync Time " + "\t\t\t\t- "
                        + lastSyncTime + "<br>");
                // Byte counts are turned into megabytes by integer division, which drops the
                // fraction: 50,331,648 bytes gives 48MB and 1,572,864 bytes gives 1MB.
                stringBuilder.append("App Allocated Memory " + "\t\t- "
                        + (Runtime.getRuntime().totalMemory() / (1024 * 1024))
                        + "MB<br>");
                stringBuilder.append("Free Memory " + "\t\t\t\t- "
                        + (Runtime.getRuntime().freeMemory() / (1024 * 1024))
                        + "MB<br>");

                // The history array holds one note entry carrying the full report after
                // NameFormatter, while the top-level comments field carries only the raw message.
                JSONArray history = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("historyComments",
                        NameFormatter.format(stringBuilder.toString()));
                object.put("type", "note");
                object.put("departmentID", "486a0382-b82c-4c4c-9e15-4051f58eeaba");
                history.put(object);

                JSONObject jsonData = new JSONObject();
                jsonData.put("source", "Booking Android");
                jsonData.put("comments", feedbackMessage);
                jsonData.put("department", "234d5270-63bc-46e2-ab47-bd502e35d0e1");
                // Uses the same departmentID value as the note entry above.
                jsonData.put("departmentID", "486a0382-b82c-4c4c-9e15-4051f58eeaba");
                jsonData.put("type", "93e9b653-282a-426e-9c41-2389c2bf1728");
                jsonData.put("history", history);

                JSONObject searchRelationships = new JSONObject();
                // Links the ticket to the account through the company key read from the activity's
                // preferences; an empty string is sent when none is stored.
                searchRelationships.put("accountsID", FeedbackActivity.this.preferences.getString("SetmoreCompanyKey", ""));

                jsonData.put("searchRelationships", searchRelationships);

                AccountApiClient apiClient = new AccountApiClient(activity, 1);
                Objects.requireNonNull(apiClient.submitTicket(jsonData.toString()));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Runs on the UI thread. On success it shows feedback_sent and logs a Feedback_Sent event;
         * on failure it shows feedback_failed and logs nothing.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                new DialogHelper().showMessage(remoteConfig.getString("feedback_sent"), "success", FeedbackActivity.this, "edit");
                new AnalyticsTracker().trackEvent(FeedbackActivity.this.activity, "", "Feedback_Sent", "Feedback_Sent");
            } else {
                new DialogHelper().showMessage(remoteConfig.getString("feedback_failed"), "failure", FeedbackActivity.this, "");
            }
        }
    }

    /**
     * Logs a screen event on every start, so coming back from the background logs it again.
     */
    @Override
    public final void onStart() {
        super.onStart();
        new AnalyticsTracker().trackEvent(activity, "", "Feedback", "Feedback_Screen");
    }

    /**
     * These lifecycle overrides only delegate to the base class; marking them final stops
     * subclasses from overriding them.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
