/*
 * Lets a user edit reminder notification settings: the sender name, the email signature, the SMS
 * template with a live preview, and an SMS sender ID. The values start from SharedPreferences.
 * Edits stay in fields and views until saved, and updateSaveButtonState compares them with the
 * stored values to enable saving and to decide whether leaving needs a prompt. On start,
 * FetchSmsConfigTask queries the SMS config and sets smsSenderNameDisabled and isSmsConfigMissing.
 * SaveSmsSettingsTask reads those flags to skip, create or update the sender-ID config before it
 * posts the settings. The SMS template and the signature are edited in other activities, and their
 * results come back through onActivityResult.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.obmelin.setmore.viewhelper.SMSCustomizationTextview;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import api.RequestBuilder;
import base.BaseActivity;
import dialogs.DialogHelper;
import format.NameFormatter;
import session.CompanyStore;
import utils.DateFormats;
import util.NetworkUtils;
import utils.PreferenceStore;
import helpers.SmsSettingsService;
import session.UserSession;
import network.ApiRequest;
import data.ContactRepository;
import data.ServiceRepository;

public class CustomizationActivity extends BaseActivity {
    TextView customizeNotificationTitle;
    TextView emailNotificationLabel;
    TextView senderNameLabel;
    TextView emailSignatureLabel;
    TextView emailSignatureText;
    TextView remainingCharCountText;
    TextView smsSenderNameHint;
    TextView saveButton;
    TextView smsPreviewText;
    TextView resetButton;
    TextView smsCustomizationLabel;
    TextView messagePreviewLabel;
    TextView healthNoteText;
    Dialog progressDialog;
    SMSCustomizationTextview smsCustomizationView;
    CustomizationActivity context;

    EditText senderNameEdit;
    EditText smsSenderNameEdit;
    RelativeLayout emailSignatureLayout;
    RelativeLayout smsCustomizationLayout;
    SharedPreferences preferences;
    /**
     * Sample token values for the preview, built on the first updateSmsPreview call and reused
     * after that; null means the map has not been built yet.
     */
    HashMap<String, String> placeholderValues;
    ImageView backButton;
    FirebaseRemoteConfig remoteConfig;
    LinearLayout smsSection;
    LinearLayout smsSenderNameSection;
    LinearLayout healthWarningLayout;
    AnalyticsTracker analyticsTracker;

    String className = getClass().getName();
    /**
     * Working copy of the SMS template with its {$...SmsPH} tokens. It starts from the stored
     * template and is replaced by a reset, by a result from SMSCustomizationActivity, and by the
     * spacing pass in buildSettingsParams.
     */
    String smsContent = "";
    String emailSignature = "";
    /**
     * Set when the config fetch answers "no config found"; the save task then creates a config
     * instead of updating one, and clears the flag once the create call returns.
     */
    boolean isSmsConfigMissing = false;
    /**
     * Set when the config fetch fails, or reports an unsupported country or active two-way SMS. It
     * hides the sender-name section, keeps that field out of the change check and skips the config
     * call on save.
     */
    boolean smsSenderNameDisabled = false;
    /**
     * Allows one or more letters, digits, spaces and hyphens; the four-character minimum is
     * checked separately in validateSenderName.
     */
    Pattern senderNamePattern = Pattern.compile("^[ a-zA-Z0-9-]+$");
    public static final int DEFAULT_STATE = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.customization);
        this.emailNotificationLabel = findViewById(R.id.emailNotification);
        this.senderNameLabel = findViewById(R.id.senderNameLabel);
        this.senderNameEdit = findViewById(R.id.senderNameEditText);
        this.emailSignatureLabel = findViewById(R.id.emailSignaturelabel);
        this.emailSignatureText = findViewById(R.id.emailSignatureedit);
        this.smsCustomizationView = findViewById(R.id.cancellationSmsCustomization);
        this.emailSignatureLayout = findViewById(R.id.emailsignatureRl);
        this.smsCustomizationLayout = findViewById(R.id.smsCustomizationRl);
        this.saveButton = findViewById(R.id.saveCustomizationTxt);
        this.smsPreviewText = findViewById(R.id.smsText);
        this.backButton = findViewById(R.id.leavecustomization);
        this.resetButton = findViewById(R.id.resetTxt);
        this.smsSection = findViewById(R.id.smsPlaceHolderLl);
        this.smsCustomizationLabel = findViewById(R.id.smsCustomizationLabel);
        this.messagePreviewLabel = findViewById(R.id.messagePreviewLabel);
        this.customizeNotificationTitle = findViewById(R.id.customizationnotificationtxtview);
        this.smsSenderNameEdit = findViewById(R.id.senderNameSMSEditText);
        this.smsSenderNameHint = findViewById(R.id.senderNameText);
        this.smsSenderNameSection = findViewById(R.id.senderNamellInventoryOnBoard);
        this.healthWarningLayout = findViewById(R.id.setmoreHealthWarning);
        this.healthNoteText = findViewById(R.id.stateMentMessage);
        this.remainingCharCountText = findViewById(R.id.remaningCharCountText);
        this.context = this;
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Assigns preferences as a side effect, so this line must run before loadSettings and any
        // watcher, since both read it.
        smsContent = NameFormatter.format((this.preferences = PreferenceStore.getPreferences(this.context)).getString("reminderSmsContent", ""));
        this.analyticsTracker = new AnalyticsTracker();

        this.customizeNotificationTitle.setText(NameFormatter.format(this.remoteConfig.getString("customize_notification")));
        this.emailNotificationLabel.setText(NameFormatter.format(this.remoteConfig.getString("email_notification")));
        this.senderNameLabel.setText(NameFormatter.format(this.remoteConfig.getString("sender_name")));
        this.emailSignatureLabel.setText(NameFormatter.format(remoteConfig.getString("email_signature")));
        this.smsCustomizationLabel.setText(NameFormatter.format(remoteConfig.getString("sms_customization")));
        this.messagePreviewLabel.setText(NameFormatter.format(remoteConfig.getString("message_preview")));
        this.resetButton.setText(NameFormatter.format(remoteConfig.getString("reset")));
        // The learn-more text is appended inside a coloured font tag with a trailing ">" and
        // rendered through Html.fromHtml.
        String str = remoteConfig.getString("setmore_health_sms_customization_note") + " <font color='#6285FF'>" + (this.remoteConfig.getString("learnmore") + ">") + "</font>";
        this.healthNoteText.setText(Html.fromHtml(str));
        // Health accounts cannot reset or open the SMS editor; the warning row replaces them.
        if (UserSession.get(context).isHealthAccount()) {
            this.resetButton.setVisibility(View.GONE);
            this.smsCustomizationLayout.setVisibility(View.GONE);
            this.healthWarningLayout.setVisibility(View.VISIBLE);
        }
        this.healthWarningLayout.setOnClickListener(new ActionClickListener(this, 18));
        this.resetButton.setOnClickListener(view -> {
            analyticsTracker.track(context, "", "CustomizationActivity", "Customization Reset");
            // Restores the stored default template, or the built-in one when none is stored, only
            // in memory; it still has to be saved, and the recheck below usually enables the save
            // button.
            smsContent = preferences.getString("reminderSmsDefaultTemplate", "Reminder: {$ServiceNameSmsPH} on {$ApptDateAndTimeSmsPH} with {$staffFirstNameSmsPH}");
            updateSmsPreview();
            updateSaveButtonState();

        });
        this.emailSignatureLayout.setOnClickListener(view -> {
            analyticsTracker.track(context, "", "CustomizationActivity", "Email Signature");
            Intent intent = new Intent(CustomizationActivity.this, CommentActivity.class);
            intent.putExtra("comment", emailSignature);
            intent.putExtra("actionType", "actionTypeSignature");
            startActivityForResult(intent, 1002);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        });
        this.backButton.setOnClickListener(view -> {
            // Pending changes bring up the confirmation prompt; with none the screen closes
            // directly, the same rule the back key follows.
            if (updateSaveButtonState()) {
                showUnsavedChangesDialog(remoteConfig.getString("settings_not_saved"), remoteConfig.getString("no"), remoteConfig.getString("yes"));
            } else {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.closeScreen(CustomizationActivity.this);
            }
        });
        // Keeps the save button's tag and colour in step with the pending-change check on every
        // sender-name edit.
        this.senderNameEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int state = DEFAULT_STATE;
                if (updateSaveButtonState()) {
                    saveButton.setTag("true");
                    saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.login_setmore_button));

                } else {
                    saveButton.setTag("false");
                    saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.setting_disabled_text));

                }
            }
        });
        this.smsSenderNameEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshes the hint text and colour for the current value; the boolean is ignored
                // here because updateSaveButtonState below validates again when the field differs
                // from the stored one.
                CustomizationActivity.this.validateSenderName(editable.toString());
                // Counts down from eleven characters: "Clinic" shows 5. Only exactly zero switches
                // the counter to the error colour.
                int length = 11 - editable.toString().length();
                remainingCharCountText.setText("" + length);
                if (length == 0) {
                    remainingCharCountText.setTextColor(ContextCompat.getColor(context, R.color.ErrorTextColor));
                } else {
                    remainingCharCountText.setTextColor(ContextCompat.getColor(context, R.color.calenderTimeSlotColor));
                }
                updateSaveButtonState();

            }
        });
        this.smsCustomizationLayout.setOnClickListener(view -> {
            analyticsTracker.track(context, "", "CustomizationActivity", "Customization Edit SMS Content");
            Intent intent = new Intent(CustomizationActivity.this, SMSCustomizationActivity.class);
            intent.putExtra("content", smsContent);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        });

        this.saveButton.setOnClickListener(view -> {
            // The tag string set by updateSaveButtonState serves as the enabled flag; clicks while
            // it is "false" do nothing.
            if (saveButton.getTag().toString().equals("true")) {
                SaveSmsSettingsTask saveSmsSettingsTask = new SaveSmsSettingsTask();
                saveSmsSettingsTask.execute();
            }
        });
        this.senderNameEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButtonState();
            }
        });
        // Runs after all watchers are registered, so the setText calls in loadSettings fire them
        // and give the save button its first tag before any click reads it.
        loadSettings();
        // Started last; its result can hide the sender-name section that loadSettings has just
        // shown and then recomputes the save state.
        FetchSmsConfigTask fetchSmsConfigTask = new FetchSmsConfigTask();
        fetchSmsConfigTask.execute();
    }

    /**
     * Fills the form from stored preferences and sets section visibility. It runs at start and
     * again after a successful save, so it always shows what is stored at that moment. The
     * sender-name section shows only for paid users whose SMS config has not disabled it.
     */
    public void loadSettings() {
        this.emailSignature = this.preferences.getString("reminderEmailSignature", "");
        this.senderNameEdit.setText(NameFormatter.format(this.preferences.getString("reminderSenderName", "")));
        // Puts the cursor at the end of the formatted name.
        this.senderNameEdit.setSelection(NameFormatter.format(this.preferences.getString("reminderSenderName", "")).length());
        this.emailSignatureText.setText(NameFormatter.format(this.emailSignature));
        if (isSmsReminderEnabled()) {
            this.smsSection.setVisibility(View.VISIBLE);
            updateSmsPreview();
        } else {
            this.smsSection.setVisibility(View.GONE);
        }
        if (UserSession.get(context).isPaidUser()) {
            if (!smsSenderNameDisabled) {
                smsSenderNameSection.setVisibility(View.VISIBLE);
            } else {
                smsSenderNameSection.setVisibility(View.GONE);
            }
        } else {
            smsSenderNameSection.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the raw template in the placeholder view and a filled-in preview below it. For
     * example, with no stored service name, "Reminder: {$ServiceNameSmsPH} on ..." previews as
     * "Reminder: Service on ...". The appointment tokens take the current date and time.
     */
    private void updateSmsPreview() {
        smsCustomizationView.setTextWithPlaceholders(smsContent);

        // Sample values that replace the placeholder tokens in the preview
        HashMap<String, String> values = placeholderValues;
        if (values == null) {
            placeholderValues = new HashMap<>();
            values = placeholderValues;
            try {
                Date date = new Date();
                String serviceName = new ServiceRepository(context).getServiceName();
                ContactJDO contactJDO = ContactRepository.get(context).getContact();
                placeholderValues.put("{$companyNameSmsPH}", CompanyStore.get(context).getCompany().getCompanyName());
                placeholderValues.put("{$staffFirstNameSmsPH}", contactJDO.getFirstName() != null ? contactJDO.getFirstName() : "Firstname");
                // A missing or empty last name removes the token entirely, and the final trim
                // drops whitespace left at the ends of the text.
                placeholderValues.put("{$staffLastNameSmsPH}", (contactJDO.getLastName() == null || contactJDO.getLastName().equals("")) ? "" : contactJDO.getLastName());
                placeholderValues.put("{$ApptDateAndTimeSmsPH}", DateFormats.dateFormat.format(date) + " @ " + DateFormats.timeFormat.format(date));
                placeholderValues.put("{$ApptDateSmsPH}", DateFormats.dateFormat.format(date));
                placeholderValues.put("{$ApptTimeSmsPH}", DateFormats.timeFormat.format(date));
                placeholderValues.put("{$ServiceNameSmsPH}", serviceName == null ? "Service" : serviceName);
            } catch (IOException ignored) {
                // Values found so far serve this preview; the map is rebuilt on the next one.
                placeholderValues = null;
            }
        }
        StringBuffer stringBuffer = new StringBuffer(smsContent);
        // Replaces each occurrence of each token, resuming the search one character after the
        // start of the last replacement.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            int indexOf = stringBuffer.indexOf(entry.getKey());
            while (indexOf >= 0) {
                stringBuffer.replace(indexOf, entry.getKey().length() + indexOf, NameFormatter.format(entry.getValue()));
                indexOf = stringBuffer.indexOf(entry.getKey(), indexOf + 1);
            }
        }
        this.smsPreviewText.setText(stringBuffer.toString().trim());
    }

    /**
     * Fetches the SMS sender-ID config behind a progress dialog and turns its string result into
     * the two flags that steer the sender-name field and the save path.
     */
    final class FetchSmsConfigTask extends AsyncTask {
        FetchSmsConfigTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String str = "";
            try {
                // The value returned here is the status string that onPostExecute compares; an
                // IOException yields null instead.
                return new SmsSettingsService(context).fetchConfig(new RequestBuilder(context).fetchSmsConfigRequest().send());
            } catch (IOException ignored) {
                str = null;
            }
            return str;
        }

        @Override
        protected void onPostExecute(Object obj) {
            String result = (String) obj;
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null result, returned when the request throws IOException, leaves the config state
            // unknown, so the sender-name field is hidden and not sent on save.
            if (result == null) {
                smsSenderNameSection.setVisibility(View.GONE);
                smsSenderNameDisabled = true;
                showStatus(remoteConfig.getString("something_went_wrong"), "failure", "");
            } else if (result.equals("success")) {
                isSmsConfigMissing = false;
                // Loads the stored sender ID into the field, which fires its watcher and updates
                // the counter and the hint.
                smsSenderNameEdit.setText(preferences.getString("SmsSenderName", ""));
            } else if (result.equals("Country Not Supported") || result.equals("TwoWaySMS is active")) {
                smsSenderNameSection.setVisibility(View.GONE);
                smsSenderNameDisabled = true;
            } else if (result.equals("no config found")) {
                isSmsConfigMissing = true;
            }

            // Any other string changes neither flag. The save state is recomputed in every case,
            // since the sender field may have been filled or excluded.
            updateSaveButtonState();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomizationActivity customizationActivity = CustomizationActivity.this;
            customizationActivity.progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("fetching_payment_config"), context);
            progressDialog.show();
        }
    }

    @Override
    public boolean canLeaveScreen() {
        // Leaving is allowed only with no pending changes; the check also repaints the save
        // button.
        return !this.updateSaveButtonState();
    }

    /**
     * Saves in two network steps: first the SMS sender-ID config unless it is disabled, then the
     * general settings request built from buildSettingsParams. The result is true only when the
     * second call leaves a non-empty body and saveSettings accepts it.
     */
    final class SaveSmsSettingsTask extends AsyncTask {
        ApiRequest request = new ApiRequest();
        String requestBody = "";

        SaveSmsSettingsTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            boolean saved = false;
            try {
                // An exception from the sender-name call ends the save as failed before the
                // settings request below is sent.
                if (!smsSenderNameDisabled) {
                    // Creates the config when the fetch reported none and otherwise updates it,
                    // both with the country and sender-ID JSON prepared in onPreExecute.
                    if (isSmsConfigMissing) {
                        new SmsSettingsService(context).fetchConfig(new RequestBuilder(context).createSmsConfigRequest(requestBody).send());
                        isSmsConfigMissing = false;
                    } else {
                        new SmsSettingsService(context).fetchConfig(new RequestBuilder(context).updateSmsConfigRequest(requestBody).send());
                    }
                }

            } catch (Exception e) {
                return false;
            }
            // Reached only when the config step succeeded or was skipped; an IOException here also
            // ends the save as failed.
            try {
                new AccountApiClient(context, 1).execute(request);
            } catch (IOException e) {
                return false;
            }
            // A null or empty body on the request after execute counts as failure, as does a false
            // from saveSettings.
            if (request.getBody() != null && !request.getBody().equalsIgnoreCase("")) {
                if (new SmsSettingsService(context).saveSettings(request.getBody())) {
                    saved = true;
                }
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the form is reloaded from preferences and the save button is disabled
            // directly, not through updateSaveButtonState.
            if (success) {
                loadSettings();
                saveButton.setTag("false");
                saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.setting_disabled_text));
                showStatus(remoteConfig.getString("update_success"), "success", "");
                new AnalyticsTracker().track(context, "", "Setting_Notification", "Notification_text_customization_change");
            } else {
                showStatus(remoteConfig.getString("something_went_wrong"), "failure", "");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both JSON bodies are built here on the main thread because they read the edit texts;
            // doInBackground only uses the stored results. If constructJson throws, requestBody
            // stays empty and the task still runs.
            progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("processing"), context);
            progressDialog.show();
            try {
                request.setBody(new NetworkUtils().constructJson(buildSettingsParams()));
                String msg = className;
                Objects.requireNonNull(request);
                NetworkUtils networkUtils = new NetworkUtils();
                CustomizationActivity.this.getClass();
                HashMap<String, String> hashMap = new HashMap<>();
                // The config body always carries the fixed country "aus" together with the current
                // sender-ID text.
                hashMap.put("country", "aus");
                hashMap.put("senderId", smsSenderNameEdit.getText().toString());
                requestBody = networkUtils.constructJson(hashMap);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Collects the values for the settings request: the trimmed sender name, the email signature
     * with line breaks turned into "|", and the SMS template only when SMS reminders are enabled.
     * It rewrites smsContent in place, so the working template keeps the spaced form after a save
     * attempt.
     */
    public HashMap<String, Object> buildSettingsParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("senderName", this.senderNameEdit.getText().toString().trim());
        hashMap.put("emailSignature", this.emailSignature.replace("\n", "|"));
        if (isSmsReminderEnabled()) {
            // Separates placeholder tokens from the surrounding text with spaces
            this.smsContent = this.smsContent.replaceAll("\\}\\{\\$", "} {\\$").replaceAll("(\\S)\\{\\$", "$1 {\\$").replaceAll("\\}(\\S)", "} $1").replaceAll("\n", "");
            hashMap.put("smsContent", this.smsContent);
        }
        return hashMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 returns SMS content and 1002 returns the email
        // signature.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                data.getStringExtra("content");
                // The returned text replaces the working template; nothing is stored until a save
                // succeeds.
                this.smsContent = data.getStringExtra("content");
                updateSmsPreview();
                updateSaveButtonState();
            } else if (requestCode == 1002) {
                data.getStringExtra("comment");
                this.emailSignature = data.getStringExtra("comment");
                this.emailSignatureText.setText(this.emailSignature);
                updateSaveButtonState();
            }
        }
    }

    // Returns true when the sender name is valid
    private boolean validateSenderName(String senderName) {

        // Four characters is the minimum: "ABC" fails with the length hint, "A&B Co" fails the
        // pattern, and "Dr-Lee 1" passes. Each branch also rewrites the hint text and its colour.
        if (senderName.length() >= 4) {
            if (senderNamePattern.matcher(senderName).matches()) {
                smsSenderNameHint.setText("Sender name can contain only alphabets, space, hyphen or number characters.");
                smsSenderNameHint.setTextColor(ContextCompat.getColor(context, 2131099863));
                return true;
            } else {
                smsSenderNameHint.setText("Sender name can contain only alphabets, space, hyphen or number characters.");
                smsSenderNameHint.setTextColor(ContextCompat.getColor(context, R.color.ErrorTextColor));
                return false;
            }
        } else {
            smsSenderNameHint.setText("Sender name should have a minimum of 4 characters.");
            smsSenderNameHint.setTextColor(ContextCompat.getColor(context, R.color.ErrorTextColor));
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the activity only leaves through
        // one of the dialogs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (updateSaveButtonState()) {
            showUnsavedChangesDialog(remoteConfig.getString("settings_not_saved"), remoteConfig.getString("no"), remoteConfig.getString("yes"));
        } else {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.closeScreen(this);
        }
        return true;
    }

    /**
     * Decides whether anything differs from the stored values and paints the save button to match;
     * callers use the return value as the pending-change flag. The sender name and the template
     * are compared with their formatted stored forms, the template only when SMS reminders are
     * enabled.
     */
    final boolean updateSaveButtonState() {
        String senderName = this.senderNameEdit.getText().toString();
        this.preferences.getString("reminderSenderName", "");
        this.preferences.getString("reminderSmsContent", "");
        this.preferences.getString("reminderEmailSignature", "");
        boolean changed = !senderName.equals(NameFormatter.format(this.preferences.getString("reminderSenderName", "")));
        if (!changed && isSmsReminderEnabled()) {
            changed = !this.smsContent.equals(NameFormatter.format(this.preferences.getString("reminderSmsContent", "")));
        }
        // The signature is compared with both sides passed through NameFormatter.
        if (changed || !NameFormatter.format(this.emailSignature).equals(NameFormatter.format(this.preferences.getString("reminderEmailSignature", "")))) {
            changed = true;
        }
        // When the SMS sender name is not disabled and differs from the stored one, the result
        // comes from validateSenderName, so an invalid sender name cannot be saved.
        if (!smsSenderNameDisabled && !this.smsSenderNameEdit.getText().toString().equals(NameFormatter.format(this.preferences.getString("SmsSenderName", "")))) {
            // For example, an edited email signature together with a two-letter sender ID gives
            // false, because validateSenderName rejects the ID and its result replaces the earlier
            // one.
            changed = validateSenderName(this.smsSenderNameEdit.getText().toString());
        }
        if (changed) {
            this.saveButton.setTag("true");
            this.saveButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.login_setmore_button));
        } else {
            this.saveButton.setTag("false");
            this.saveButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.setting_disabled_text));
        }
        return changed;
    }

    public boolean isSmsReminderEnabled() {
        // All three must hold: the plan type does not contain "freePlan_v3", the user is paid, and
        // the customerremindersms preference is set.
        return !this.preferences.getString("lPlanType", "").contains("freePlan_v3") && UserSession.get(context).isPaidUser() && this.preferences.getBoolean("customerremindersms", false);
    }

    /**
     * Builds a prompt that cannot be cancelled or dismissed by an outside touch, so only its two
     * action layouts close it. Any exception while building it is swallowed, and then no prompt
     * appears.
     */
    public void showUnsavedChangesDialog(String title, String message, String dismissText) {
        try {
            final Dialog dialog = new Dialog(this, R.style.MyAlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_popup_view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView titleView = dialog.findViewById(R.id.dialoghead);
            TextView messageView = dialog.findViewById(R.id.message);
            TextView saveView = dialog.findViewById(R.id.yes);
            TextView dismissView = dialog.findViewById(R.id.no);
            titleView.setText(title);
            messageView.setText(message);
            dismissView.setText(dismissText);
            // The confirm label always comes from the "save" remote string, whatever the
            // parameters are.
            saveView.setText(this.remoteConfig.getString("save"));
            LinearLayout discardLayout = dialog.findViewById(R.id.exitapp);
            LinearLayout stayLayout = dialog.findViewById(R.id.stayonpage);
            discardLayout.setOnClickListener(new DiscardChangesClickListener(this, dialog));
            stayLayout.setOnClickListener(new ClosePromptClickListener(dialog));
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
