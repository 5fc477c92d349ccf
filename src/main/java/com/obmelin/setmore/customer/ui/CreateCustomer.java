/*
 * Runs a form screen that creates a new customer contact or edits an existing one, including a
 * profile photo, country code, split address fields and a configurable list of extra fields.
 * onCreate binds the views, reads the launch extras, loads the existing contact through
 * ContactManager when a key is given, and builds the extra-field rows from lists stored in
 * SharedPreferences. The inner CustomerFormPresenter is handed to ContactManager, which calls back
 * into it for the form data, the image upload, progress display, country lookup and the result
 * after a save. Every edit re-checks the form against baseline copies of the loaded values and
 * stores the outcome as the Save button's "true"/"false" tag. Back, save and isUnchanged all read
 * that tag to decide what to do.
 */
package com.obmelin.setmore.customer.ui;

import util.NetworkUtils;

import common.AppHelper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.CountryCodeActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CountryJDO;
import com.braledor.library.util.ImageShrinkBehaviour;
import com.squareup.picasso.Picasso;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsTracker;

import common.FieldText;
import api.AccountApiClient;
import utils.DeviceHelper;
import com.obmelin.setmore.util.CircleTransform;
import config.RemoteConfigHolder;
import imagepicker.ImagePicker;
import imagepicker.ImagePickerCallback;
import format.NameFormatter;
import base.BaseActivity;
import contacts.ContactManager;
import presenter.PresenterContract;

/**
 * Holds the views, the baseline values loaded from an existing contact, and the image and country
 * state shared by the presenter, the listeners and the activity callbacks.
 */
public class CreateCustomer extends BaseActivity {
    /**
     * App-private preferences that supply the company key and name sent on save, and the extra,
     * required and hidden field name lists.
     */
    SharedPreferences preferences;
    LinearLayout additionalFieldsContainer;
    LayoutInflater layoutInflater;
    EditText nameEdit, emailEdit, mobileEdit, officeEdit, homeEdit, addressEdit, streetEdit, cityEdit, stateEdit, zipEdit;
    TextView nameLabel, emailLabel, phoneLabel, officeLabel, homeLabel, addressLabel, streetLabel, cityLabel, stateLabel, zipLabel;
    ImagePicker imagePicker;
    AppBarLayout appBar;
    TextView nameTitle, nameSubtitle, countryCodeText;
    ImageView backButton, profileImage, avatarOverlay, flagImage, anchorImage, defaultAvatar;
    TextView saveButton;
    RelativeLayout addressPanel;
    LinearLayout extraAddressLayout;
    FirebaseRemoteConfig labels;
    Toolbar toolbar;
    LinearLayout contentLayout, countryCodeLayout;
    RelativeLayout imageHeader;
    Dialog progressDialog;

    /**
     * View id given to the first generated extra-field EditText; the field at list index i gets
     * firstFieldId + i, so with names ["Notes", "Age"] the ids are 90000 and 90001. Every later
     * lookup of an extra field uses the same formula, so the list order must not change after the
     * rows are built.
     */
    int firstFieldId = 90000;
    String tag = "CreateCustomer";
    /**
     * suggestedName, actionType and key come from the launch intent and default to "" when
     * missing; key is replaced by the stored contact key once a contact is loaded.
     */
    String suggestedName, addressText = "", actionType, key = "";
    /**
     * imageUploadPending means a newly picked image must be uploaded on save, and imageRemoved
     * means the stored image must be deleted; they are set in opposite ways, so uploadImage sees
     * at most one of them true at a time. editMode becomes true only after an existing contact has
     * been filled in.
     */
    boolean hasImage, imageUploadPending, imageRemoved, editMode = false;
    Uri imageUri;
    ArrayList<CountryJDO> countryList;
    ContactManager contactHelper;
    PresenterContract presenter;
    /**
     * Reference to this activity used as the Context inside inner and anonymous classes.
     */
    CreateCustomer activity;
    ContactJDO contact;
    /**
     * True when launched with the "customer_address" extra; in edit mode the address section then
     * opens with the street field focused.
     */
    boolean fromCustomerAddress = false;
    /**
     * Baseline values of the loaded contact, or "" for a new one; hasUnsavedChanges compares the
     * EditTexts against them. countryCode holds the dial code with a leading "+", countryIso holds
     * the alpha ISO code sent as "Country".
     */
    String firstName = "", lastName = "", loginId = "", mobileNumber = "", officeNumber = "", homeNumber = "", countryCode = "", countryIso = "", street = "", city = "", zip = "", state = "", companyLogoPath = "";
    /**
     * Dial code of the country last matched by updateCountry or loaded from the contact.
     */
    String originalCountryCode = "";
    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Extra-field values parsed from the contact's stored JSON, keyed by field name.
     */
    HashMap<String, Object> additionalValues = new HashMap<>();
    /**
     * Baseline extra-field values, one entry per shown extra field, compared as a whole with the
     * current values to detect changes.
     */
    HashMap<String, Object> originalValues = new HashMap<>();
    /**
     * Names of the extra fields actually shown, after the built-in and hidden names are removed in
     * onCreate.
     */
    List<String> additionalFieldNames = new ArrayList<>();
    List<String> requiredFieldNames = new ArrayList<>();
    List<String> hiddenFieldNames = new ArrayList<>();
    /**
     * When set by the "scroll_to_additional_field" extra, focus moves to the first extra field
     * once the rows exist.
     */
    boolean scrollToAdditionalField = false;
    /**
     * Values read from the extra-field EditTexts on each Save click, serialised to JSON by
     * getContactData under "additionalFields".
     */
    HashMap<String, Object> additionalFieldValues = new HashMap<>();
    NetworkUtils utils = new NetworkUtils();

    /*
     * TextWatcher on EditText for changing the state of Save button
     * */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Each keystroke in any watched field recomputes whether there is something to save and
        // recolours and re-tags the Save button to match.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((CustomerFormPresenter) presenter).setSaveButtonState(((CustomerFormPresenter) presenter).hasUnsavedChanges());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Callback object given to ContactManager; it also holds the form logic the activity's
     * listeners call, and works directly on the outer activity's views and fields.
     */
    class CustomerFormPresenter implements PresenterContract {
        /**
         * After a successful save, a launch with actionType "globalMenu" opens the customer detail
         * screen for the new key; any other launch returns the key, name, email, phone and address
         * parts to the caller as an OK result, with an update or create message chosen by
         * editMode. Both paths then send a local broadcast so other screens can reload their
         * customer data.
         */
        @Override
        public void onContactSaved(String key) {
            /*
             * Navigation after saving the contact
             * */
            if(actionType.equals("globalMenu")) {
                Intent intent = new Intent(CreateCustomer.this, CustomerDetailActivtiyNew.class);
                intent.putExtra("key", key);
                startActivity(intent);
                new DialogHelper().showMessage(labels.getString("created_success"), "success", CreateCustomer.this, "create");
                new AnalyticsTracker().track(CreateCustomer.this, "", "Customer_Create", "Customer_Create");
            } else {
                Intent resultIntent;
                // The address summary is refreshed through the helper before addressEdit is set
                // from addressText, so the returned "address" extra holds the current summary.
                contactHelper.updateAddressText();
                addressEdit.setText(addressText);
                resultIntent = new Intent();
                resultIntent.putExtra("resourceKey", key);
                resultIntent.putExtra("resourceName", new NetworkUtils().sanitize(nameEdit.getText().toString()));
                resultIntent.putExtra("resourceEmail", emailEdit.getText().toString());
                resultIntent.putExtra("resourcePhone", mobileEdit.getText().toString());
                resultIntent.putExtra("address", addressEdit.getText().toString());
                resultIntent.putExtra("streetAddress", streetEdit.getText().toString());
                resultIntent.putExtra("customerCity", cityEdit.getText().toString());
                setResult(RESULT_OK, resultIntent);
                if (editMode) {
                    new DialogHelper().showMessage(labels.getString("update_success"), "success", CreateCustomer.this, "edit");
                    new AnalyticsTracker().track(CreateCustomer.this, "", "Customer_Update", "Customer_Update");
                } else {
                    new DialogHelper().showMessage(labels.getString("created_success"), "success", CreateCustomer.this, "create");
                    new AnalyticsTracker().track(CreateCustomer.this, "", "Customer_Create", "Customer_Create");
                }
            }
            Intent intentRefresh = new Intent();
            intentRefresh.setAction("com.braledor.CustomerContentRefresh");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intentRefresh);
        }

        /**
         * Builds the request map for a save from the current screen contents; the full name is
         * split by NetworkUtils.splitName into the FirstName and LastName entries. Any exception,
         * including one from JSON serialisation of the extra fields, makes it return null instead
         * of a partial map.
         */
        @Override
        public HashMap<String, Object> getContactData() {
            try {
                HashMap<String, Object> contactMap = new HashMap<>();
                HashMap<String, Object> additionalFieldMap = new HashMap<>();
                String abc = tag;
                // CompanyLogoPath is sent only when a path is known, so a new contact without an
                // image has no such entry.
                if (!companyLogoPath.equals("")) {
                    contactMap.put("CompanyLogoPath", companyLogoPath);
                }
                contactMap.put("LoginId", emailEdit.getText().toString());
                contactMap.put("F_Key", preferences.getString("SetmoreCompanyKey", ""));
                contactMap.put("CompanyName", preferences.getString("SetmoreCompanyName", ""));
                String[] nameArray = new NetworkUtils().splitName(nameEdit.getText().toString());
                contactMap.put("FirstName", nameArray[0]);
                contactMap.put("LastName", nameArray[1]);
                contactMap.put("SmsNo", "");
                contactMap.put("Ext", "");
                contactMap.put("MobileNo", mobileEdit.getText().toString());
                contactMap.put("OfficeNumber", officeEdit.getText().toString());
                contactMap.put("HomeNumber", homeEdit.getText().toString());
                contactMap.put("countryCode", countryCodeText.getText().toString());
                contactMap.put("Country", countryIso);
                contactMap.put("ContactType", "Customer");
                contactMap.put("deviceToken", new DeviceHelper(activity).getDeviceKey());
                contactMap.put("Address", new NetworkUtils().sanitize(streetEdit.getText().toString().trim()));
                contactMap.put("City", new NetworkUtils().sanitize(cityEdit.getText().toString().trim()));
                contactMap.put("Zip", new NetworkUtils().sanitize(zipEdit.getText().toString().trim()));
                contactMap.put("State", new NetworkUtils().sanitize(stateEdit.getText().toString().trim()));
                contactMap.put("additionalFields", objectMapper.writeValueAsString(additionalFieldValues));
                // Copying the trimmed address parts into the baseline fields means
                // hasUnsavedChanges treats these values as saved from now on.
                street = streetEdit.getText().toString().trim();
                city = cityEdit.getText().toString().trim();
                zip = zipEdit.getText().toString().trim();
                state = stateEdit.getText().toString().trim();
                return contactMap;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Decides what image path to store after the contact is saved: a removed image is deleted
         * and yields "", a pending upload yields the "imageUrl" from the response's "data" object,
         * and an untouched image keeps companyLogoPath. If the response has no "data" object the
         * old path is kept, and if "data" lacks "imageUrl" the result is "".
         */
        @Override
        public String uploadImage(String key) {
            String imageName = "";
            try {
                if (imageRemoved) {
                    // requireNonNull turns a null delete result into an exception, which the catch
                    // below turns into a "" return.
                    Objects.requireNonNull(new AccountApiClient(activity, 1).deleteImage(key));
                } else if (imageUploadPending) {
                    String res = new AccountApiClient(activity, 1).uploadImage(key, imagePicker.getImageFile()).getBody();
                    String abc = tag;
                    HashMap hashMap = objectMapper.readValue(res, HashMap.class);
                    HashMap myDatas = (HashMap) hashMap.get("data");
                    if (myDatas == null) {
                        imageName = companyLogoPath;
                    } else if (myDatas.containsKey("imageUrl")) {
                        imageName = myDatas.get("imageUrl").toString().trim();
                    }
                } else {
                    imageName = companyLogoPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            String abc = tag;
            return imageName;
        }

        /**
         * Keeps the shown dialog in progressDialog so dismissProgress and onDestroy can close it
         * later.
         */
        @Override
        public void showProgress(String message) {
            progressDialog = new DialogHelper().showProgressDialog(message, activity);
        }

        @Override
        public void dismissProgress() {
            // Dismissing only a shown dialog makes repeated calls, and a call before any
            // showProgress, do nothing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Matches the form's country against countryList and updates the flag, dial code, ISO code
         * and baselines from the matching entry. With no ISO code yet, a region is derived first:
         * from the typed dial code and mobile number through libphonenumber, or from
         * NetworkUtils.getRegionCode when the dial code is empty. Any exception, such as a
         * non-numeric code or number or a countryList never supplied through setCountryList, is
         * printed and leaves the form as it was.
         */
        @Override
        public void updateCountry() {
            try {
                String abc = tag;
                String region = "";
                if (countryIso.equalsIgnoreCase("")) {
                    // The "+" is stripped so the dial code parses as an integer; for "+44" this
                    // gives 44.
                    String mCountryCode = countryCodeText.getText().toString().replace("+", "");
                    abc = tag;
                    if (!mCountryCode.equals("")) {
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                        phoneNumber.setCountryCode(Integer.parseInt(mCountryCode));
                        // The national number is added only when a mobile is typed; libphonenumber
                        // uses it to pick among regions that share one dial code.
                        if (!mobileEdit.getText().toString().trim().equals("")) {
                            phoneNumber.setNationalNumber(Long.parseLong(mobileEdit.getText().toString()));
                        }
                        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                        phoneUtil.getRegionCodeForNumber(phoneNumber);
                        region = phoneUtil.getRegionCodeForNumber(phoneNumber);
                        abc = tag;
                        phoneUtil.getRegionCodeForNumber(phoneNumber);
                    } else {
                        NetworkUtils utils = new NetworkUtils();
                        CreateCustomer activity = CreateCustomer.this.activity;
                        try {
                            region = utils.getRegionCode(activity);
                        } catch (Exception e) {
                            region = "";
                        }
                    }

                }

                abc = tag;
                abc = countryIso;
                for (int i = 0; i < countryList.size(); i++) {
                    // Once an entry matches by region, countryIso is filled in, so the following
                    // iterations compare against the alpha ISO code through the else branch
                    // instead.
                    if (countryIso.equals("")) {
                        if (region.equalsIgnoreCase(countryList.get(i).getCountryISO())) {
                            flagImage.setImageResource(countryList.get(i).getResId());
                            countryCodeText.setText(countryList.get(i).getCountryCodeStr());
                            countryIso = countryList.get(i).getmCountryISOAlpha();
                            originalCountryCode = countryList.get(i).getCountryCodeStr();
                            countryCode = countryList.get(i).getCountryCodeStr();
                            abc = tag;
                            countryList.get(i).getCountryISO();
                        }
                    } else {
                        // When an ISO code is already known, such as one returned by the country
                        // picker, the match is on the alpha ISO code, ignoring case.
                        if (countryIso.equalsIgnoreCase(countryList.get(i).getmCountryISOAlpha())) {
                            flagImage.setImageResource(countryList.get(i).getResId());
                            countryCodeText.setText(countryList.get(i).getCountryCodeStr());
                            countryIso = countryList.get(i).getmCountryISOAlpha();
                            originalCountryCode = countryList.get(i).getCountryCodeStr();
                            countryCode = countryList.get(i).getCountryCodeStr();
                            abc = tag;
                            countryList.get(i).getCountryCodeStr();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Copies the typed name into both header titles, expands the app bar, re-runs header setup
         * and then warns about extra fields marked Required that are still empty, unless the user
         * already chose to continue past that warning.
         */
        @Override
        public void onFormReady() {
            String nameStr = nameEdit.getText().toString();
            nameTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            nameSubtitle.setText(nameStr);
            nameTitle.setText(nameStr);
            appBar.setExpanded(true);
            setupHeader();
            if (additionalFieldNames != null) {
                for (int i = 0; i < additionalFieldNames.size(); i++) {
                    EditText tmpEdit = (EditText) findViewById(firstFieldId + i);
                    String tmpValue = tmpEdit.getText().toString();
                    String abc = tag;
                    Objects.toString(tmpEdit.getTag());
                    abc = tag;
                    if (!skipRequiredCheck && tmpEdit.getTag().equals("Required") && tmpValue.equals(""))
                        showConfirmDialog(labels.getString("required_field_empty"), labels.getString("no"), labels.getString("continue_text"), true);
                }
            }

        }

        /**
         * The Save button's tag records whether there is anything to save: "false" leaves at once,
         * and any other value asks first whether to quit without saving.
         */
        public void handleBack() {
            if (saveButton.getTag().equals("false"))
                discardAndFinish();
            else
                showConfirmDialog(labels.getString("quit_before_save_changes"), labels.getString("no"), labels.getString("yes"), false);
        }

        /**
         * Reports whether the form differs from its baseline and the name is not blank. In edit
         * mode the name is compared, ignoring case, with firstName + " " + lastName, so "ann lee"
         * against the stored "Ann" and "Lee" counts as unchanged; for a new contact any typed name
         * counts as a change. The other fields go through FieldText.textEquals, and the extra
         * fields are compared as a whole map against originalValues.
         */
        public boolean hasUnsavedChanges() {
            HashMap<String, String> map = new HashMap<>();
            if (additionalFieldNames != null) {
                for (int i = 0; i < additionalFieldNames.size(); i++) {
                    // A missing extra-field view is recorded as "", the same value a field without
                    // stored data has in originalValues.
                    EditText tmpEdit = (EditText) findViewById(firstFieldId + i);
                    map.put(additionalFieldNames.get(i), tmpEdit != null ? tmpEdit.getText().toString() : "");
                }
            }
            boolean isNameCHanged = editMode ? !(firstName.trim() + " " + lastName.trim()).equalsIgnoreCase(nameEdit.getText().toString()) : !"".equalsIgnoreCase(nameEdit.getText().toString());
            mobileEdit.getText().toString().trim();
            officeEdit.getText().toString().trim();
            homeEdit.getText().toString().trim();
            addressEdit.getText().toString().trim();
            countryCodeText.getText().toString();
            emailEdit.getText().toString().trim();
            streetEdit.getText().toString().trim();
            cityEdit.getText().toString().trim();
            stateEdit.getText().toString().trim();
            zipEdit.getText().toString().trim();
            originalValues.toString();
            map.toString();
            // Something changed and the name is filled in
            return (isNameCHanged || !FieldText.textEquals(mobileEdit, (mobileNumber)) ||
                    !FieldText.textEquals(officeEdit, (officeNumber)) || !FieldText.textEquals(homeEdit, (homeNumber)) ||
                    !FieldText.textEquals(streetEdit, (street)) || !FieldText.textEquals(cityEdit, (city)) ||
                    !FieldText.textEquals(stateEdit, (state)) || !FieldText.textEquals(zipEdit, (zip)) || !FieldText.textEquals(emailEdit, (loginId)) ||
                    !originalValues.equals(map)) && (nameEdit.getText().toString().trim().length() > 0);

        }

        /**
         * Deletes the temporary image file and closes the screen without saving
         */
        public void discardAndFinish() {
            // If the temporary picked image exists but cannot be deleted, the method returns early
            // and the screen stays open; an exception while checking is ignored and closing
            // continues.
            try {
                if (imagePicker.getImageFile().exists()) {
                    if (!imagePicker.getImageFile().delete()) {
                        return;
                    }
                }
            } catch (Exception e) {
            }
            Intent intent = new Intent();
            // The caller receives RESULT_CANCELED with dataSetUpdated set to false, telling it
            // nothing was changed.
            intent.putExtra("dataSetUpdated", false);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            // Editing a contact, when not launched as "updateCustomer", uses the dismiss
            // transition; every other case uses the exit transition.
            if (editMode && !actionType.equalsIgnoreCase("updateCustomer")) {
                new DialogHelper().applyDismissTransition(CreateCustomer.this);
            } else {
                new DialogHelper().applyExitTransition(CreateCustomer.this);
            }
        }

        /**
         * Starts the save through ContactManager only when the email is acceptable and a network
         * is available; otherwise one failure message is shown. Exceptions are swallowed, so a
         * failure leaves the form open and unchanged.
         */
        public void validateAndSave() {
            try {
                // An empty email is accepted. A non-empty one must pass AppHelper.isValidEmail. When the
                // email is invalid, the email message is shown even if the network is also down.
                boolean emailValidity = !"".equals(emailEdit.getText().toString().trim()) ? new AppHelper().isValidEmail(emailEdit.getText().toString().trim()) : true;
                if (NetworkUtils.isNetworkAvailable(CreateCustomer.this) && emailValidity) {
                    contactHelper.saveContact();
                } else {
                    if (!emailValidity)
                        new DialogHelper().showMessage(labels.getString("valid_email_alert"), "failure", CreateCustomer.this, "");
                    else
                        new DialogHelper().showMessage(labels.getString("no_network"), "failure", CreateCustomer.this, "");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Shows a modal two-button prompt that cannot be cancelled by tapping outside or pressing
         * back, so one of its buttons must be chosen. The title is always the "save" label.
         */
        public void showConfirmDialog(String alertMessage, String noText, String yesText, boolean isContinue) {

            try {
                final Dialog dialog = new Dialog(CreateCustomer.this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancel_alert);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView quiteText = (TextView) dialog.findViewById(R.id.message);
                TextView dialog_cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
                TextView dialog_ok = (TextView) dialog.findViewById(R.id.dialog_ok);
                TextView txtAlert = (TextView) dialog.findViewById(R.id.txtAlert);

                quiteText.setText(alertMessage);
                dialog_cancel.setText(noText);
                dialog_ok.setText(yesText);

                txtAlert.setText(labels.getString("save"));

                LinearLayout dialog_ok_click = (LinearLayout) dialog.findViewById(R.id.dialog_ok_click);
                LinearLayout dialog_cancel_click = (LinearLayout) dialog.findViewById(R.id.dialog_cancel_click);
                dialog_ok_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // With isContinue, OK accepts empty required extra fields for the rest of
                        // this screen's life and saves if Save is enabled; without it, OK discards
                        // and closes.
                        if (isContinue) {
                            skipRequiredCheck = true;
                            if (saveButton.getTag().equals("true"))
                                validateAndSave();
                        } else {
                            discardAndFinish();
                        }
                    }
                });

                // The negative button only closes the prompt, leaving the form as it was.
                dialog_cancel_click.setOnClickListener(new CreateCustomer.CancelClickListener(dialog));
                dialog.show();
            } catch (Exception e) {
            }
        }

        /*
         * Dialog shown when a permission was denied, offering to open the settings
         * */
        public void showPermissionDialog() {
            // Reuses the two-button alert layout with permission texts; both buttons get their own
            // listeners, and the dialog cannot be dismissed any other way.
            try {
                Dialog dialog = new Dialog(CreateCustomer.this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancel_alert);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView dialog_cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
                TextView dialog_ok = (TextView) dialog.findViewById(R.id.dialog_ok);
                TextView quiteText = (TextView) dialog.findViewById(R.id.message);
                ((TextView) dialog.findViewById(R.id.txtAlert)).setText(labels.getString("permission"));
                quiteText.setText(labels.getString("camera_permission"));
                dialog_ok.setText(labels.getString("action_settings"));
                dialog_cancel.setText(labels.getString("cancel"));
                LinearLayout dialog_ok_click = (LinearLayout) dialog.findViewById(R.id.dialog_ok_click);
                LinearLayout dialog_cancel_click = (LinearLayout) dialog.findViewById(R.id.dialog_cancel_click);
                dialog_ok_click.setOnClickListener(new PermissionSettingsClickListener(this, dialog));
                dialog_cancel_click.setOnClickListener(new com.obmelin.setmore.ui.ClosePromptClickListener(dialog));
                dialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * The tag string "true" or "false" is the only record of whether Save is enabled; the save
         * click, handleBack, showConfirmDialog and isUnchanged all read it, so the tag and the
         * text colour must be set together.
         */
        public void setSaveButtonState(boolean state) {
            if (state == true) {
                saveButton.setTag("true");
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.MainColor));
            } else {
                saveButton.setTag("false");
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.DarkGray));
            }
        }

        /**
         * Reveals the street, city, state and zip fields and hides the one-line address panel; the
         * Next action on the home number field, taps on the address panel or address field, and
         * the address launch extra all lead here.
         */
        public void expandAddress() {
            DialogHelper.expand(extraAddressLayout);
            addressPanel.setVisibility(View.GONE);
        }

        /**
         * Shows a picked or cropped image as a circle and marks it for upload on the next save. A
         * null URI changes nothing.
         */
        public void showSelectedImage(Uri imageUri) {
            if (imageUri != null) {
                try {
                    imageUploadPending = true;
                    Picasso.with(activity)
                            .load(imageUri)
                            .transform(new CircleTransform())
                            .fit()
                            .into(profileImage);
                    // The change check runs first, but the lines below then set the button from
                    // the name alone, so a new image enables Save whenever the name is not blank,
                    // even if no text changed.
                    setSaveButtonState(hasUnsavedChanges());
                    hasImage = true;
                    imageRemoved = false;
                    if (nameEdit.getText().toString().trim().length() != 0) {
                        saveButton.setTag("true");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.MainColor));
                    } else {
                        saveButton.setTag("false");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.DarkGray));
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Copies the loaded contact into the baseline fields, with null or empty values stored as
         * ""; zip and state instead treat the literal text "null" as absent. It then fills the
         * header, the EditTexts, the country code and the profile image from those baselines.
         */
        public void fillContactDetails() {
            firstName = contact.getFirstName() != null && !contact.getFirstName().equals("") ? NameFormatter.format(contact.getFirstName()) : "";
            lastName = contact.getLastName() != null && !contact.getLastName().equals("") ? NameFormatter.format(contact.getLastName()) : "";
            loginId = contact.getLoginId() != null && !contact.getLoginId().equals("") ? contact.getLoginId() : "";
            mobileNumber = contact.getMobileNo() != null && !contact.getMobileNo().equals("") ? contact.getMobileNo() : "";
            officeNumber = contact.getOfficeNumber() != null && !contact.getOfficeNumber().equals("") ? contact.getOfficeNumber() : "";
            homeNumber = contact.getHomeNumber() != null && !contact.getHomeNumber().equals("") ? contact.getHomeNumber() : "";
            countryCode = contact.getCountryCode() != null && !contact.getCountryCode().equals("") ? contact.getCountryCode() : "";
            street = contact.getAddress() != null && !contact.getAddress().equals("") ? NameFormatter.format(contact.getAddress()) : "";
            city = contact.getCity() != null && !contact.getCity().equals("") ? NameFormatter.format(contact.getCity()) : "";
            zip = contact.getZip() != null && !contact.getZip().equals("null") ? contact.getZip() : "";
            state = contact.getState() != null && !contact.getState().equals("null") ? contact.getState() : "";
            companyLogoPath = contact.getCompanyLogoPath() != null && !contact.getCompanyLogoPath().equals("") ? contact.getCompanyLogoPath() : "";
            key = contact.getKey() != null && !contact.getKey().equals("") ? contact.getKey() : "";
            countryIso = contact.getCountry() != null && !contact.getCountry().equals("") ? contact.getCountry() : "";
            originalCountryCode = countryCode;
            final String photoUrl = companyLogoPath;
            final String country = countryIso;
            // The stored image is loaded only when its path is neither "" nor the text "null";
            // hasImage then offers the remove option in the picker.
            if (!photoUrl.equals("") && !companyLogoPath.equals("null")) {
                Picasso.with(activity)
                        .load(companyLogoPath)
                        .transform(new CircleTransform())
                        .fit()
                        .into(profileImage);
                defaultAvatar.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_new));
                hasImage = true;
                imageRemoved = false;
            }

            // A first name of "#unknown" in any case leaves the name field and the headers blank.
            if (firstName.equalsIgnoreCase("#unknown")) {
                nameEdit.setText("");
                nameTitle.setText(NameFormatter.format(""));
                nameSubtitle.setText(NameFormatter.format(""));
            } else {
                // The baseline is first + " " + last, the same form hasUnsavedChanges compares
                // against in edit mode.
                String fullName = firstName + " " + lastName;
                nameEdit.setText(NameFormatter.format(fullName));
                nameTitle.setText(NameFormatter.format(fullName));
                nameSubtitle.setText(NameFormatter.format(fullName));
            }
            nameEdit.setSelection(nameEdit.getText().length());
            emailEdit.setText(NameFormatter.format(NameFormatter.format(loginId)));
            mobileEdit.setText(mobileNumber);
            officeEdit.setText(officeNumber);
            homeEdit.setText(homeNumber);
            // A "+" is added when missing: "44" becomes "+44", while "+1" and "" stay as they are.
            countryCode = countryCode.contains("+") || countryCode.equals("") ? countryCode : "+" + countryCode;
            countryCodeText.setText(countryCode);
            contactHelper.updateAddressText();
            addressEdit.setText(NameFormatter.format(NameFormatter.format(addressText)));
            streetEdit.setText(NameFormatter.format(NameFormatter.format(street)));
            cityEdit.setText(NameFormatter.format(NameFormatter.format(city)));
            stateEdit.setText(NameFormatter.format(NameFormatter.format(state)));
            zipEdit.setText(NameFormatter.format(NameFormatter.format(zip)));
        }

        /**
         * Sets up the shrinking header image once laid out and attaches the text watchers
         */
        public void setupHeader() {
            // Header positions can be measured only after layout, so the shrinking-image behaviour
            // is set up in a global layout listener.
            contentLayout.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            View windowview = anchorImage.getRootView().findViewById(Window.ID_ANDROID_CONTENT);
                            int[] loc1 = new int[2];
                            int[] loc2 = new int[2];
                            nameTitle.getLocationOnScreen(loc1);
                            nameSubtitle.getLocationOnScreen(loc2);
                            int ori[] = new int[2];
                            anchorImage.getLocationInWindow(ori);
                            int ori1[] = new int[2];
                            windowview.getLocationInWindow(ori1);
                            // The anchor image's window position minus the content view's gives
                            // the image start point relative to the content; an anchor at (40,
                            // 300) and content at (0, 80) give (40, 220).
                            final int originX = ori[0] - ori1[0];
                            final int originY = (ori[1] - ori1[1]);
                            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) imageHeader.getLayoutParams();
                            ImageShrinkBehaviour mAwesomeAvatarBehaviour = ((ImageShrinkBehaviour) params.getBehavior());
                            mAwesomeAvatarBehaviour.configure(originX, originY, nameTitle, toolbar.getHeight(), activity, nameSubtitle.getWidth());
                            // The listener removes itself after its first run, so the behaviour is
                            // configured once per call.
                            anchorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            // Each watched field re-evaluates the Save button on every text change; extra fields
            // get the same watcher when they are created in onCreate.
            nameEdit.addTextChangedListener(textWatcher);
            emailEdit.addTextChangedListener(textWatcher);
            mobileEdit.addTextChangedListener(textWatcher);
            countryCodeText.addTextChangedListener(textWatcher);
            addressEdit.addTextChangedListener(textWatcher);
            officeEdit.addTextChangedListener(textWatcher);
            homeEdit.addTextChangedListener(textWatcher);
            streetEdit.addTextChangedListener(textWatcher);
            cityEdit.addTextChangedListener(textWatcher);
            stateEdit.addTextChangedListener(textWatcher);
            zipEdit.addTextChangedListener(textWatcher);
        }

        /**
         * Every error passed in is shown as a failure message on the given activity.
         */
        @Override
        public void showError(Activity act, String message, String status, String extra) {
            new DialogHelper().showMessage(message, "failure", act, "");
        }
    }

    int REQUEST_CODE_TAKEPHOTO = 1, REQUEST_CODE_CAMERA_NOT_AVAILABLE = 3, REQUEST_COUNTRY_CODE = 5, PERMISSIONS_REQUEST_CODE = 2;

    boolean skipRequiredCheck = false;

    /**
     * Binds the views, reads the launch extras, sets the labels from remote config, loads the
     * contact if a key was given, builds the extra-field rows and attaches every listener. It ends
     * with header setup and ContactManager.initialize, after all views and baselines exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
         * Initiliazing views
         * */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        // activity must be set before any presenter or helper code runs, since they use it as
        // their Context.
        activity = this;
        preferences = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addressPanel = (RelativeLayout) findViewById(R.id.addressPanel);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        avatarOverlay = (ImageView) findViewById(R.id.avatarOverlay);
        anchorImage = (ImageView) findViewById(R.id.anchor_image);
        defaultAvatar = (ImageView) findViewById(R.id.img_default_avatar);
        ImageView toolbarImage = (ImageView) findViewById(2131362559);
        imageHeader = (RelativeLayout) findViewById(R.id.image_header);
        nameEdit = (EditText) findViewById(R.id.etxt_cnt_name);
        emailEdit = (EditText) findViewById(R.id.etxt_cnt_email);
        mobileEdit = (EditText) findViewById(R.id.etxt_cnt_phone_number);
        officeEdit = (EditText) findViewById(R.id.etxt_cnt_office_number);
        homeEdit = (EditText) findViewById(R.id.etxt_cnt_home_number);
        countryCodeText = (TextView) findViewById(R.id.country_code_text);
        addressEdit = (EditText) findViewById(R.id.etxt_cnt_address);
        saveButton = (TextView) findViewById(R.id.save_text);
        countryCodeLayout = (LinearLayout) findViewById(R.id.layout_country_code);
        backButton = (ImageView) findViewById(R.id.back_button);
        flagImage = (ImageView) findViewById(R.id.countryFlag);
        additionalFieldsContainer = (LinearLayout) findViewById(R.id.linearLayoutAdditionalFields);
        nameTitle = (TextView) findViewById(R.id.tvTitle);
        nameSubtitle = (TextView) findViewById(R.id.subtitle);
        LinearLayout toolbarLayout = (LinearLayout) findViewById(2131364785);
        contentLayout = (LinearLayout) findViewById(R.id.content_create_customer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        nameLabel = (TextView) findViewById(R.id.name_label);
        emailLabel = (TextView) findViewById(R.id.email_label);
        phoneLabel = (TextView) findViewById(R.id.phone_number_label);
        officeLabel = (TextView) findViewById(R.id.office_number_label);
        homeLabel = (TextView) findViewById(R.id.home_number_label);
        addressLabel = (TextView) findViewById(R.id.address_label);
        extraAddressLayout = (LinearLayout) findViewById(R.id.extraAddressLayout);
        streetLabel = (TextView) findViewById(R.id.street_label);
        cityLabel = (TextView) findViewById(R.id.city_label);
        stateLabel = (TextView) findViewById(R.id.state_label);
        zipLabel = (TextView) findViewById(R.id.zip_label);
        streetEdit = (EditText) findViewById(R.id.etxt_cnt_street);
        cityEdit = (EditText) findViewById(R.id.etxt_cnt_city);
        zipEdit = (EditText) findViewById(R.id.etxt_cnt_zip);
        stateEdit = (EditText) findViewById(R.id.etxt_cnt_state);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        /*
         * Getting information from intent
         * */
        suggestedName = getIntent().getStringExtra("SuggestedName") != null ? getIntent().getStringExtra("SuggestedName") : "";
        actionType = getIntent().getStringExtra("actionType") != null ? getIntent().getStringExtra("actionType") : "";
        key = getIntent().getStringExtra("key") != null ? getIntent().getStringExtra("key") : "";
        fromCustomerAddress = getIntent().getBooleanExtra("customer_address", false);
        scrollToAdditionalField = getIntent().getBooleanExtra("scroll_to_additional_field", false);

        // Every label, hint and message on this screen is read from this shared remote config
        // instance.
        labels = RemoteConfigHolder.mFirebaseRemoteConfig;
        /*
         * Setting label from remote strings
         * */
        nameLabel.setText(labels.getString("name_text"));
        emailLabel.setText(labels.getString("email"));
        phoneLabel.setText(labels.getString("phone_optional"));
        officeLabel.setText(labels.getString("office_number") + " (" + labels.getString("optional") + ")");
        homeLabel.setText(labels.getString("home_number") + " (" + labels.getString("optional") + ")");
        addressLabel.setText(labels.getString("address_optional"));
        nameTitle.setText(labels.getString("new_customer"));
        saveButton.setText(labels.getString("save"));
        streetLabel.setText(labels.getString("street") + " (" + labels.getString("optional") + ")");
        cityLabel.setText(labels.getString("city") + " (" + labels.getString("optional") + ")");
        stateLabel.setText(labels.getString("state") + " (" + labels.getString("optional") + ")");
        zipLabel.setText(labels.getString("zip") + " (" + labels.getString("optional") + ")");
        streetEdit.setHint(labels.getString("street"));
        cityEdit.setHint(labels.getString("city"));
        stateEdit.setHint(labels.getString("state"));
        zipEdit.setHint(labels.getString("zip_code"));
        nameEdit.setHint(labels.getString("name_text"));
        emailEdit.setHint(labels.getString("email"));
        addressEdit.setHint(labels.getString("address_text"));
        imagePicker = new ImagePicker(activity);
        /*
         * Analytics navigation track
         * */
        if (getIntent().hasExtra("cameFrom"))
            new AnalyticsTracker().track(this, "", "CreateCustomer", getIntent().getStringExtra("cameFrom") + "_New_Customer");
        /*
         * Initializing the contact manager with CustomerFormPresenter
         * */
        presenter = new CustomerFormPresenter();
        // ContactManager receives the presenter, which it uses for its callbacks.
        contactHelper = new ContactManager(activity, presenter);
        /*
         * Opening keyboard unless the screen was opened to change the image
         * */
        if (!getIntent().hasExtra("changeImage")) {
            nameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameEdit, 0);
        }

        // A non-empty key loads the existing contact; if the lookup yields null, the screen
        // behaves as a new-customer form.
        if (key != null && !key.equalsIgnoreCase("")) {
            contact = contactHelper.getContact(key);
        }

        /*
         * Setting save button state to disabled since there is no changes to save.
         * */
        ((CustomerFormPresenter) presenter).setSaveButtonState(false);
        /*
         * If there is a contact, its values are filled in, otherwise the suggested name is used
         * */
        if (contact != null) {
            ((CustomerFormPresenter) presenter).fillContactDetails();
            editMode = true;
            saveButton.setText(labels.getString("save"));
            backButton.setImageResource(R.drawable.ic_toolbar_save);
            // With changeImage true, the image picker opens by itself 500 ms after the screen
            // starts, as if the profile image had been tapped.
            if (getIntent().hasExtra("changeImage") && getIntent().getBooleanExtra("changeImage", false))
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        profileImage.performClick();
                    }
                }, 500);

            if (fromCustomerAddress) {
                ((CustomerFormPresenter) presenter).expandAddress();
                streetEdit.requestFocus();
            }
        } else {
            // A suggested name prefills the name field with the cursor at its end, relabels the
            // button "create" and enables it straight away, since a non-blank name is all a new
            // contact needs.
            if (suggestedName != null && !suggestedName.equals("")) {
                nameEdit.setText(suggestedName);
                nameEdit.setSelection(suggestedName.length());
                saveButton.setText(labels.getString("create"));
                if (!suggestedName.equals("")) {
                    ((CustomerFormPresenter) presenter).setSaveButtonState(true);
                }
            }
        }

        // Launched as "updateCustomer", the back control shows an arrow, replacing the icon set in
        // edit mode.
        if (actionType.equalsIgnoreCase("updateCustomer"))
            backButton.setImageResource(R.drawable.ic_tollbar_back_arrow);
        /*
         * Vertical offset changed listener for app bar when toolbar is expanded or collapse
         * */
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                if (verticalOffset > -50) {
                    defaultAvatar.setVisibility(View.VISIBLE);
                    profileImage.setClickable(true);
                } else {
                    defaultAvatar.setVisibility(View.INVISIBLE);
                    profileImage.setClickable(false);
                }
            }
        });
        /*
         * Setting a custom InputFilter and a length limit on the country code
         * */
        countryCodeText.setFilters(new InputFilter[]{new CreateCustomer.CountryCodeInputFilter(), new InputFilter.LengthFilter(5)});

        /*
         * On focus change listener so that appbar will be collapsed
         * */
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });

        countryCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });
        officeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });
        homeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });
        // The street, city, state and zip listeners collapse the app bar on any focus change,
        // including losing focus.
        streetEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                appBar.setExpanded(false);
            }
        });
        cityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                appBar.setExpanded(false);
            }
        });
        stateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                appBar.setExpanded(false);
            }
        });
        zipEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                appBar.setExpanded(false);
            }
        });
        /*
        * On next action on input panel, its will navigate to address part
        * */
        homeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ((CustomerFormPresenter) presenter).expandAddress();
                    streetEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });
        /*
         * Adding additional fields.
         * */
        try {
            // Builds one row per configured extra field. Any exception here is swallowed and stops
            // the rows being built, leaving the form with whatever rows were already added.
            ObjectMapper mapper = new ObjectMapper();
            if (contact != null) {
                String additionalJSON = contact.getAdditionalFields() != null && !contact.getAdditionalFields().equals("") ? contact.getAdditionalFields() : "";
                if (additionalJSON != null && !additionalJSON.equalsIgnoreCase("")) {
                    additionalValues = mapper.readValue(additionalJSON, HashMap.class);
                }
            }
            // The lists of extra, required and hidden field names are read from preferences under
            // their stored keys and parsed by NetworkUtils.parseList.
            additionalFieldNames = utils.parseList(NameFormatter.format(preferences.getString("addtionalFieled", "")));
            requiredFieldNames = utils.parseList(NameFormatter.format(preferences.getString("requiredFieled", "")));
            hiddenFieldNames = utils.parseList(NameFormatter.format(preferences.getString("notSelectedContactField", "")));
            Objects.toString(requiredFieldNames);
            if (additionalFieldNames != null) {
                // The built-in field names are removed so they are not repeated as extra rows.
                additionalFieldNames.remove("name");
                additionalFieldNames.remove("email");
                additionalFieldNames.remove("phone");
                additionalFieldNames.remove("address");
                if (hiddenFieldNames != null && hiddenFieldNames.size() > 0) {
                    for (String name : hiddenFieldNames) {
                        additionalFieldNames.remove(name);
                    }
                }
                // The baseline for each shown extra field is its formatted stored value, or ""
                // when there is none.
                for (int i = 0; i < additionalFieldNames.size(); i++) {
                    originalValues.put(additionalFieldNames.get(i), (this.additionalValues.get(additionalFieldNames.get(i)) != null ? NameFormatter.format(this.additionalValues.get(additionalFieldNames.get(i)).toString()) : ""));
                }
                for (int i = 0; i < additionalFieldNames.size(); i++) {
                    View itemView = layoutInflater.inflate(R.layout.item_additional_field_view, null);
                    TextView labelTv = (TextView) itemView.findViewById(R.id.etxt_label);
                    EditText fieldEt = (EditText) itemView.findViewById(R.id.etxt_placeholder_name);
                    fieldEt.setText(this.additionalValues != null && this.additionalValues.containsKey(additionalFieldNames.get(i)) ? NameFormatter.format(Objects.toString(this.additionalValues.get(additionalFieldNames.get(i)), "")) : "");
                    fieldEt.setHint(NameFormatter.format(additionalFieldNames.get(i)));
                    // A field whose trimmed name is in the required list gets the "Required" tag,
                    // which the save click and onFormReady check before saving.
                    if (requiredFieldNames.contains(additionalFieldNames.get(i).trim())) {
                        labelTv.setText(NameFormatter.format(additionalFieldNames.get(i)) + " (" + labels.getString("required") + ")");
                        fieldEt.setTag("Required");
                    } else {
                        labelTv.setText(NameFormatter.format(additionalFieldNames.get(i)) + " (" + labels.getString("optional") + ")");
                        fieldEt.setTag("Optional");
                    }
                    // The id must follow the firstFieldId + i scheme, since all later reads of
                    // extra fields look them up by that id.
                    fieldEt.setId(firstFieldId + i);
                    fieldEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    fieldEt.addTextChangedListener(textWatcher);
                    additionalFieldsContainer.addView(itemView);
                }
                // The scroll request focuses the first extra field only when at least one row
                // exists.
                if (additionalFieldNames.size() > 0 && scrollToAdditionalField) {
                    View et = findViewById(firstFieldId + 0);
                    et.requestFocus();
                }
            }
        } catch (Exception e) {
        }


        /*
         *  Listener for back button press
         * */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerFormPresenter) presenter).handleBack();
            }
        });
        /*
         * Listener for Save button click. It will be performed when save button is enabled
         * */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveButton.getTag().equals("true")) {
                    if (!mobileEdit.getText().toString().equals("") && countryCodeText.getText().toString().equals("")) {
                        new DialogHelper().showMessage(labels.getString("please_select_country_code"), "failure", CreateCustomer.this, "");
                    } else {
                        String abc = tag;
                        Objects.toString(additionalFieldNames);
                        if (additionalFieldNames != null) {
                            // A new map is built on each click, so fields removed since the last
                            // click are not sent.
                            additionalFieldValues = new HashMap<>();
                            for (int i = 0; i < additionalFieldNames.size(); i++) {
                                EditText tmpEdit = (EditText) findViewById(firstFieldId + i);
                                String itemValue = tmpEdit.getText().toString();
                                additionalFieldValues.put(additionalFieldNames.get(i), itemValue);
                            }
                            for (int i = 0; i < additionalFieldNames.size(); i++) {
                                EditText tmpEdit = (EditText) findViewById(firstFieldId + i);
                                String tmpValue = tmpEdit.getText().toString();
                                // The first empty required field stops the save with a prompt;
                                // choosing continue there sets skipRequiredCheck and saves.
                                if (!skipRequiredCheck && tmpEdit.getTag().equals("Required") && tmpValue.equals("")) {
                                    ((CustomerFormPresenter) presenter).showConfirmDialog(labels.getString("required_field_empty"), labels.getString("no"), labels.getString("continue_text"), true);
                                    return;
                                }
                            }
                            ((CustomerFormPresenter) presenter).validateAndSave();
                        }
                    }
                }
            }
        });
        /*
         * Listener for address panel. Revealing hidden address fields
         * */
        addressPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerFormPresenter) presenter).expandAddress();
            }
        });
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerFormPresenter) presenter).expandAddress();
            }
        });
        /*
         * Listener for profile image. Choosing images
         * */
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker options depend on hasImage, so the remove option is tied to whether
                // an image is shown.
                imagePicker.showOptions(hasImage, new ImagePickerCallback() {
                    @Override
                    public void onOptionSelected(String imageType) {
                        switch (imageType) {
                            case "camera":
                                imagePicker.dismissOptions();
                                if (imagePicker.hasCameraPermission()) {
                                    startActivityForResult(imagePicker.getCameraIntent(), REQUEST_CODE_TAKEPHOTO);
                                } else {
                                    // On API 33 and above the media-images permission is requested
                                    // with the camera; from API 23 the storage permissions are
                                    // used instead. Below API 23 nothing is requested here.
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        ActivityCompat.requestPermissions(CreateCustomer.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, PERMISSIONS_REQUEST_CODE);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ActivityCompat.requestPermissions(CreateCustomer.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                                    }
                                }
                                break;
                            case "gallery":
                                imagePicker.dismissOptions();
                                if (imagePicker.hasGalleryPermission()) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, REQUEST_CODE_CAMERA_NOT_AVAILABLE);
                                } else {
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        ActivityCompat.requestPermissions(CreateCustomer.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSIONS_REQUEST_CODE);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ActivityCompat.requestPermissions(CreateCustomer.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                                    }
                                }
                                break;
                            case "remove":
                                imagePicker.dismissOptions();
                                // Removing the image enables Save and makes uploadImage delete the
                                // stored image on the next save.
                                imageRemoved = true;
                                hasImage = false;
                                profileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dark_circle));
                                ((CustomerFormPresenter) presenter).setSaveButtonState(true);
                                break;
                            // With no camera available, the gallery picker opens directly under
                            // the same request code as a normal gallery pick.
                            case "cameranotavailable":
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CODE_CAMERA_NOT_AVAILABLE);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        /*
         * Opening the country code picker.
         * */
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateCustomer.this, CountryCodeActivity.class);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("countryISO", countryIso);
                startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_fade_out);
            }
        });
        ((CustomerFormPresenter) presenter).setupHeader();
        contactHelper.initialize();
    }

    /**
     * Negative-button listener that only closes the given dialog.
     */
    class CancelClickListener implements View.OnClickListener {
        Dialog dialog;

        public CancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * The progress dialog and the picker options are closed so neither is left showing after the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CustomerFormPresenter) presenter).dismissProgress();
        imagePicker.dismissOptions();
    }

    /**
     * Only OK results are handled. A camera photo (1) or gallery pick (3) is sent to the crop
     * screen under request 2, the cropped image (2) is shown and marked for upload, and a country
     * choice (5) updates the code, flag and Save state. The crop uses code 2, the same value as
     * PERMISSIONS_REQUEST_CODE, but the two arrive through different callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            /*
             * Showing the cropped image once it is returned back
             * */
            case 2:
                try {
                    imageUri = intent.getData();
                    ((CustomerFormPresenter) presenter).showSelectedImage(imageUri);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    // The gallery URI is first resolved by the image picker before it is passed to
                    // the crop screen.
                    Uri selectedImage = imagePicker.resolveImageUri(intent.getData());
                    try {
                        startActivityForResult(imagePicker.getCropIntent(selectedImage), 2);
                    } catch (Exception anfe) {
                        String errorMessage = "This device doesn't support the crop action!";
                        new DialogHelper().showMessage(errorMessage, "failure", activity, "");
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    try {
                        Uri uri = imagePicker.getImageUri();
                        // The camera writes to the picker's own URI, so that URI, not the result
                        // intent's data, is sent to cropping.
                        startActivityForResult(imagePicker.getCropIntent(uri), 2);
                    } catch (ActivityNotFoundException e) {
                        String errorMessage = "This device doesn't support the crop action!";
                        new DialogHelper().showMessage(errorMessage, "failure", activity, "");
                    }
                } catch (Exception e) {
                }
                break;
            /*
             * Setting the selected country code once it is returned back
             * */
            case 5:
                try {
                    // With the picked ISO code set, updateCountry matches on it directly, and the
                    // Save state is then recomputed against the baseline.
                    countryCode = intent.getStringExtra("countryCode");
                    countryIso = intent.getStringExtra("countryIsoAlpha");
                    countryCodeText.setText(countryCode);
                    ((CustomerFormPresenter) presenter).updateCountry();
                    ((CustomerFormPresenter) presenter).setSaveButtonState(((CustomerFormPresenter) presenter).hasUnsavedChanges());
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Back press listener. It will check if there is any changes to save.
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same unsaved-changes check as the on-screen back
        // button and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((CustomerFormPresenter) presenter).handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /*
     * Checks whether there are no unsaved changes
     * */
    @Override
    public boolean isUnchanged() {
        // Derived solely from the Save tag, so it tracks whatever setSaveButtonState last
        // recorded.
        return saveButton.getTag().equals("false");
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getKey() {
        return key;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Supplies the country table that updateCountry searches; until it is set, updateCountry fails
     * inside its catch and changes nothing.
     */
    public void setCountryList(ArrayList<CountryJDO> countryList) {
        this.countryList = countryList;
    }

    /**
     * Sets the one-line address summary read into addressEdit when the form is filled and after a
     * save.
     */
    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    /*
     * InputFilter applied to the country code text
     * */
    class CountryCodeInputFilter implements InputFilter {

        public CountryCodeInputFilter() {
        }

        /**
         * Returning null tells Android to accept the typed text unchanged, so the length limit is
         * the only restriction on this field.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            return null;
        }
    }

    /**
     * If any requested permission was denied, a dialog pointing to the settings is shown. An empty
     * result array, as from a cancelled request, shows nothing, and when everything is granted the
     * user has to pick the option again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAdded = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                isAdded = true;
        }
        if (isAdded)
            ((CustomerFormPresenter) presenter).showPermissionDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A screen view is tracked on every start, including each return from the picker, crop or
     * country screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new AnalyticsTracker().track(this, "", "Create Customer", "Create_Customer_Screen");
    }
}
