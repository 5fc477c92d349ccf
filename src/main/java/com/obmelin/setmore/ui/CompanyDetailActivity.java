/*
 * Shows the company profile stored in CompanyStore (name, contact details, address, currency,
 * business type, about text and logo) as an editable form, and lets the user save changes.
 * onCreate binds the views, sets labels and hints from Firebase Remote Config, fills the form
 * through populateForm and then attaches the listeners. Each text edit and each returned
 * sub-screen result runs hasChanges and then updateSaveButton. The save button's "true"/"false"
 * tag that this sets is the shared dirty flag read by confirmDiscard, validateAndSave and
 * isSaveDisabled. The picker callbacks and setLogoFromUri set the logo flags, which hasChanges and
 * uploadLogo read, while collectCompany copies the form back into the stored company.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CompanyJDO;
import com.braledor.library.jdo.CountryJDO;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import activation.ActivationStepListener;
import api.AccountApiClient;
import base.BaseActivity;
import callbacks.ActivityCallbacks;
import country.CountryLoader;
import dialogs.DialogHelper;
import format.NameFormatter;
import imagepicker.ImagePicker;
import imagepicker.ImagePickerCallback;
import listeners.AccessSelectorClickListener;
import session.CompanyStore;
import util.NetworkUtils;
import session.UserSession;
import analytics.AnalyticsTracker;
import com.obmelin.setmore.util.CircleTransform;
import common.AppHelper;

/**
 * Implements ActivityCallbacks, so the overridden dismissDialog, hideKeyboard, showMessage,
 * isBusy, isSaveDisabled and showErrorDialog are the hooks that objects holding this screen as
 * ActivityCallbacks can call.
 */
public class CompanyDetailActivity
        extends BaseActivity
        implements ActivityCallbacks {

    AppBarLayout appBar;

    Toolbar toolbar;

    AppCompatImageView backButton;

    TextView toolbarTitleView;

    TextView headerTitleView;

    ImageView cameraIcon;

    ImageView logoView;

    ImageView logoBorder;

    ImageView logoOverlay;

    ImageView editIcon;

    TextView companyNameLabel;

    EditText companyNameEdit;

    TextView bookingPageLabel;

    TextView bookingPageUrlView;

    TextView businessTypeView;

    TextView emailLabel;

    EditText emailEdit;

    TextView phoneLabel;

    EditText phoneEdit;

    EditText extensionEdit;

    TextView websiteLabel;

    EditText websiteEdit;

    TextView aboutYouLabel;

    TextView aboutView;

    TextView socialMediaLabel;

    TextView socialMediaView;

    TextView currencyLabel;

    TextView currencyView;

    TextView addressLabel;

    TextView streetLabel;

    EditText streetEdit;

    TextView cityLabel;

    EditText cityEdit;

    TextView stateLabel;

    EditText stateEdit;

    TextView zipLabel;

    EditText zipEdit;

    TextView addressView;

    TextView saveButton;

    RelativeLayout headerLayout;

    RelativeLayout companyRow;

    RelativeLayout addressRow;

    /**
     * Covers the address summary. Tapping it calls setLoading(true), which hides it, and
     * setLoading(false) makes it visible again.
     */
    RelativeLayout addressOverlay;

    LinearLayout countryCodeRow;

    RelativeLayout currencyRow;

    RelativeLayout socialMediaRow;

    ImageView flagView;

    TextView countryCodeView;

    NestedScrollView scrollView;

    LinearLayout rootContainer;

    /**
     * Expanded by setLoading(true) and collapsed by setLoading(false), so it is shown exactly
     * while the address overlay is hidden.
     */
    LinearLayout progressContainer;

    /**
     * The only dialog this screen tracks. showErrorDialog replaces it and dismissDialog closes it,
     * but the discard prompt in confirmDiscard is never stored here.
     */
    Dialog currentDialog;

    /**
     * True while a non-placeholder logo is shown. It is passed to imagePicker.showOptions, set by
     * populateForm and setLogoFromUri, and cleared by the remove option.
     */
    boolean hasCustomLogo;

    /**
     * Set by the remove option, and cleared when a stored logo is loaded or a new one is cropped.
     * While it is true, uploadLogo deletes the server image and stores an empty logo URL.
     */
    boolean logoRemoved;

    /**
     * Set only by setLogoFromUri. uploadLogo uploads the picker's image file when this is true and
     * logoRemoved is false.
     */
    boolean logoPicked;

    /**
     * Records a logo change that no field value can show, so hasChanges returns true after a
     * removal or a new crop. Nothing in this class sets it back to false.
     */
    boolean logoDirty = false;

    /**
     * Looks up a CountryJDO (used for its flag resource) from an ISO code and dial code, and
     * supplies the LoadCountriesTask that validateAndSave starts.
     */
    CountryLoader countryLoader;

    /**
     * ISO country shared by the address and the phone. It starts empty, is taken from the stored
     * address by populateForm and replaced by the country-code screen result; hasChanges compares
     * it and collectCompany writes it out.
     */
    String countryIso = "";

    ImagePicker imagePicker;

    /**
     * Source of the labels, hints and validation alert texts, each looked up by key.
     */
    FirebaseRemoteConfig remoteConfig;

    /**
     * Used here only to supply the default dial code when the stored phone has none.
     */
    NetworkUtils helper;

    /**
     * Set to this at the start of onCreate. It serves as the Context for CompanyStore,
     * UserSession, Picasso and the resource lookups.
     */
    CompanyDetailActivity activity;

    AnalyticsTracker analytics;

    @Override
    public final void dismissDialog() {
        // Acts only if a dialog exists and is showing, so repeated calls do nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Back handling shared by the toolbar button and the hardware back key. With unsaved changes
     * it shows a confirm dialog; otherwise it closes the screen.
     */
    public final void confirmDiscard() {
        // Any tag other than "false" counts as unsaved. onCreate sets "false" before any listener
        // is attached, so the tag exists by the time this can run.
        if (!saveButton.getTag().equals("false")) {
            final String message = remoteConfig.getString("company_detail_not_saved");
            final String no = remoteConfig.getString("no");
            final String yes = remoteConfig.getString("yes");

            // Any failure while building or showing the prompt is swallowed, leaving the screen
            // open with no dialog.
            try {
                Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_confirm_dialog);
                // Together with the next line, the prompt ignores outside taps and the back key,
                // so it closes only through its own rows.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);

                TextView messageView = dialog.findViewById(R.id.Message);
                TextView noView = dialog.findViewById(R.id.no);
                TextView yesView = dialog.findViewById(R.id.yes);
                // The ok view only receives its label here; the two clickable rows are disc and
                // can below.
                TextView saveView = dialog.findViewById(R.id.ok);

                messageView.setText(message);
                noView.setText(no);
                yesView.setText(yes);
                saveView.setText(remoteConfig.getString("save"));

                LinearLayout noLayout = dialog.findViewById(R.id.disc);
                LinearLayout yesLayout = dialog.findViewById(R.id.can);

                // The disc row gets DiscardChangesClickListener with this activity and the dialog,
                // and the can row gets ClosePromptClickListener with the dialog only.
                noLayout.setOnClickListener(new DiscardChangesClickListener(this, dialog));
                yesLayout.setOnClickListener(new ClosePromptClickListener(dialog));

                dialog.show();
            } catch (Exception e) {
            }
        } else {
            // finish runs before handleBack, so from here on isBusy returns true.
            finish();

            DialogHelper dialogHelper = new DialogHelper();

            dialogHelper.handleBack(this);
        }
    }

    /**
     * Does nothing unless save is enabled. Email and website are optional: an empty trimmed value
     * passes, and a non-empty one must pass AppHelper.isValidEmail or Patterns.WEB_URL. The first failure
     * shows an alert and stops, so a bad email hides a bad website.
     */
    final void validateAndSave() {

        // Only the tag gates the save here; the save button's listener has already checked
        // hasChanges before calling.
        if (saveButton.getTag().toString().equalsIgnoreCase("true")) {
            String email = emailEdit.getText().toString().trim();
            final String failure = "failure";
            final String empty = "";
            // Example: an email of "   " trims to "" and passes without AppHelper being asked,
            // while any non-empty value must satisfy isValidEmail.
            if (!"".equals(email) && !new AppHelper().isValidEmail(emailEdit.getText().toString().trim())) {
                showMessage(remoteConfig.getString("valid_email_alert"), failure, empty);
                return;
            }
            // matches() requires the whole trimmed text to be one URL, so a value such as "my
            // site" fails because of the space.
            if (!"".equals(websiteEdit.getText().toString().trim()) && !Patterns.WEB_URL.matcher(websiteEdit.getText().toString().trim()).matches()) {
                showMessage(remoteConfig.getString("valid_url_alert"), failure, empty);
                return;
            }

            // Once both checks pass, the rest of the save is handed to a new LoadCountriesTask
            // bound to countryLoader.
            countryLoader.new LoadCountriesTask ().execute();
        }
    }

    public final void setLoading(final boolean isLoading) {
        if (isLoading) {
            DialogHelper.expand(progressContainer);
            addressOverlay.setVisibility(View.GONE);
        } else {
            DialogHelper.collapse(progressContainer);
            addressOverlay.setVisibility(View.VISIBLE);
        }

        // Runs in both states, so the header is expanded whenever loading starts or stops.
        appBar.setExpanded(true);
    }

    /**
     * Opens BookingPageURLActivity with the stored company under "company_object" and request code
     * 1006. That result only reloads the booking URL from CompanyStore, and any failure here is
     * swallowed.
     */
    public static void openBookingPage(CompanyDetailActivity activity) {
        Objects.requireNonNull(activity);
        try {
            Intent i = new Intent(activity, BookingPageURLActivity.class);
            // activity.activity is the screen's own Context field, which onCreate sets.
            i.putExtra("company_object", CompanyStore.getInstance(activity.activity).getCompany());
            activity.startActivityForResult(i, 1006);
            activity.overridePendingTransition(R.anim.enter_t2b, R.anim.stay);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the business type currently shown and custom=false. The choice returns as request code
     * 1007 in "industryselected".
     */
    public static void openIndustrySetup(CompanyDetailActivity activity) {
        Objects.requireNonNull(activity);
        try {
            // Load industry setup
            Intent intent = new Intent(activity, IndustrySetupActivity.class);
            intent.putExtra("industryname", activity.businessTypeView.getText().toString());
            intent.putExtra("custom", false);
            activity.startActivityForResult(intent, 1007);
            activity.overridePendingTransition(R.anim.enter_t2b, R.anim.stay);
        } catch (Exception e) {
        }
    }

    /**
     * Placeholder logo address. populateForm treats a stored logo equal to it, ignoring case, as
     * having no custom logo.
     */
    String defaultLogoUrl = "https://my.scheduler.example/webapp/images/bookappt_v3/logo-placeholder.png";

    /**
     * Copies the stored company into the form, then sets the logo, country and flag, fetching the
     * company again from CompanyStore for each value. An exception from any getter is swallowed
     * and ends the fill at that step, so later fields keep what onCreate gave them.
     */
    public final void populateForm() {
        try {
            companyNameEdit.setText(NameFormatter.formatName(CompanyStore.getInstance(activity).getCompany().getCompanyName()));
            // Caps typed names at 100 characters. The filter is applied after setText, so it only
            // limits later edits and does not cut the loaded name.
            companyNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

            bookingPageUrlView.setText(CompanyStore.getInstance(activity).getCompany().getBookingPageURL());

            businessTypeView.setText(CompanyStore.getInstance(activity).getCompany().getBusinessType());

            emailEdit.setText(CompanyStore.getInstance(activity).getCompany().getEmail());

            phoneEdit.setText(CompanyStore.getInstance(activity).getCompany().getPhone().getNumber());

            extensionEdit.setText(CompanyStore.getInstance(activity).getCompany().getPhone().getExtension());

            websiteEdit.setText(CompanyStore.getInstance(activity).getCompany().getWebsite());

            aboutView.setText(CompanyStore.getInstance(activity).getCompany().getAboutyou());

            // The row is shown only for a non-null, non-empty string with no "null" text anywhere
            // in it. Any value containing "null", even inside a longer string, hides the row and
            // clears the text.
            if (CompanyStore.getInstance(activity).getCompany().getSocialMediaAsString() != null &&
                    !CompanyStore.getInstance(activity).getCompany().getSocialMediaAsString().equals("") &&
                    !CompanyStore.getInstance(activity).getCompany().getSocialMediaAsString().contains("null")) {
                socialMediaRow.setVisibility(View.VISIBLE);
                socialMediaView.setText(CompanyStore.getInstance(activity).getCompany().getSocialMediaAsString());
            } else {
                socialMediaRow.setVisibility(View.GONE);
                socialMediaView.setText("");
            }

            // Falls back to NetworkUtils' default dial code when the stored code is empty after
            // removing "+". For example, "+" alone counts as empty, while "+44" is shown as it is.
            countryCodeView.setText(!CompanyStore.getInstance(activity).getCompany().getPhone().getCountryCode().replace("+", "").equals("")
                    ? CompanyStore.getInstance(activity).getCompany().getPhone().getCountryCode() : helper.getDefaultCountryCode(activity));

            currencyView.setText(UserSession.getInstance(activity).getCurrency());

            addressView.setText(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCompleteCompanyAddress());
            // A logo counts as custom unless it is "", "null" or the placeholder URL. A custom
            // logo is loaded as a circle; otherwise the fallback avatar is shown and hasCustomLogo
            // keeps its earlier value.
            if (!CompanyStore.getInstance(activity).getCompany().getCompanyLogo().equals("") && !CompanyStore.getInstance(activity).getCompany().getCompanyLogo().equals("null") && !CompanyStore.getInstance(activity).getCompany().getCompanyLogo().equalsIgnoreCase(defaultLogoUrl)) {
                Picasso.with(activity).load(CompanyStore.getInstance(activity).getCompany().getCompanyLogo()).placeholder(R.drawable.fallback_avatar_circle).transform(new CircleTransform()).fit().into(logoView);
                editIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.logo_background));
                this.hasCustomLogo = true;
                this.logoRemoved = false;
            } else {
                logoView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fallback_avatar_circle));
                logoOverlay.setImageDrawable(null);
                editIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_company_logo_empty));
            }

            // A null stored country becomes "", so countryIso stays non-null for the
            // equalsIgnoreCase in hasChanges.
            String country = "";
            if(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCountry() != null) {
                country = CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCountry();
            }
            this.countryIso = country;
            // The CountryJDO returned here is discarded; refreshCountryFlag at the end loads it
            // again and uses it for the flag.
            countryLoader.load(this.countryIso, countryCodeView.getText().toString());

            streetEdit.setText(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getAddress());
            cityEdit.setText(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCity());
            // hasChanges compares ignoring case, so if NameFormatter only changes letter case, the
            // state still counts as unchanged.
            stateEdit.setText(NameFormatter.formatName(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getState()));
            zipEdit.setText(CompanyStore.getInstance(activity).getCompany().getAddressDetails().getZipcode());
            // Runs last so that hasChanges inside it sees every filled field; this call sets the
            // initial save state.
            refreshCountryFlag();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the flag for countryIso and the shown dial code, then recomputes the save state. An
     * IOException skips the steps that remain.
     */
    public final void refreshCountryFlag() {
        try {
            final CountryJDO country = countryLoader.load(this.countryIso, countryCodeView.getText().toString());
            flagView.setImageResource(country.getResId());
            updateSaveButton(hasChanges());
        } catch (IOException e) {
        }
    }

    /**
     * The "true"/"false" tag is the single saved-state flag that confirmDiscard, validateAndSave
     * and isSaveDisabled read; the text color only mirrors it.
     */
    public final void updateSaveButton(boolean isEnabled) {
        if (isEnabled) {
            saveButton.setTag("true");
            saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.button_text_green));
        } else {
            saveButton.setTag("false");
            saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.button_disabled));
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_company_detail);

        // Assigned first, because populateForm, the Picasso calls and the listeners below use this
        // field as their Context.
        activity = this;

        headerLayout = findViewById(R.id.header);
        companyRow = findViewById(R.id.company_detail_row);
        RelativeLayout aboutYouRow = findViewById(R.id.about_you_row);
        addressRow = findViewById(R.id.address_row);
        RelativeLayout businessTypeRow = findViewById(R.id.business_type_row);
        RelativeLayout bookingPageRow = findViewById(R.id.booking_page_row);
        RelativeLayout companyInfoRow = findViewById(R.id.company_info_row);
        currencyRow = findViewById(R.id.currency);
        addressOverlay = findViewById(R.id.address_overlay);

        RelativeLayout bookingPageLayout = findViewById(R.id.booking_page_layout);
        socialMediaRow = findViewById(R.id.social_media_layout);

        toolbar = findViewById(R.id.toolbar);
        rootContainer = findViewById(R.id.root_container);

        logoOverlay = findViewById(R.id.logo_overlay);
        cameraIcon = findViewById(R.id.logo_camera_overlay);
        logoBorder = findViewById(R.id.logo_border);
        logoView = findViewById(R.id.company_logo);
        editIcon = findViewById(R.id.image_edit);

        backButton = findViewById(R.id.back_button);
        toolbarTitleView = findViewById(R.id.company_detail_toolbar_title);
        headerTitleView = findViewById(R.id.company_detail_title);
        appBar = findViewById(R.id.appBar);

        companyNameEdit = findViewById(R.id.company_name_editor);
        bookingPageUrlView = findViewById(R.id.booking_url);
        businessTypeView = findViewById(R.id.business_type);
        emailEdit = findViewById(R.id.company_email);
        phoneEdit = findViewById(R.id.company_mobile_number);
        extensionEdit = findViewById(R.id.company_mobile_ext);
        websiteEdit = findViewById(R.id.company_website);
        currencyView = findViewById(R.id.currency_details);
        addressView = findViewById(R.id.company_address);
        aboutView = findViewById(R.id.about_you);
        socialMediaView = findViewById(R.id.social_media);
        streetLabel = findViewById(R.id.street_label);
        cityLabel = findViewById(R.id.city_label);
        stateLabel = findViewById(R.id.state_label);
        zipLabel = findViewById(R.id.zip_label);
        streetEdit = findViewById(R.id.company_street);
        cityEdit = findViewById(R.id.company_city);
        zipEdit = findViewById(R.id.company_zip);
        stateEdit = findViewById(R.id.company_State);
        countryCodeView = findViewById(R.id.countryCode);
        progressContainer = findViewById(R.id.progress_container);
        flagView = findViewById(R.id.company_country_flag);
        countryCodeRow = findViewById(R.id.country_code_row);
        saveButton = findViewById(R.id.include_save);
        scrollView = findViewById(R.id.scrollView);
        emailLabel = findViewById(R.id.company_email_heading);
        currencyLabel = findViewById(R.id.currency_heading);
        addressLabel = findViewById(R.id.company_address_heading);
        websiteLabel = findViewById(R.id.company_website_heading);
        companyNameLabel = findViewById(R.id.business_name_heading);
        aboutYouLabel = findViewById(R.id.about_you_heading);
        socialMediaLabel = findViewById(R.id.social_media_heading);
        phoneLabel = findViewById(R.id.company_mobile_heading);
        bookingPageLabel = findViewById(R.id.booking_page_heading);

        TextView bookingTypeLabel = findViewById(R.id.business_type_heading);

        CoordinatorLayout main = findViewById(R.id.mainLayout);

        countryLoader = new CountryLoader(activity, this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        final NestedScrollView scrollLayout = findViewById(R.id.scrollView);

        Math.round(NetworkUtils.dpToPx(50.0F, activity));

        helper = new NetworkUtils();

        analytics = new AnalyticsTracker();

        imagePicker = new ImagePicker(activity);

        // Starts disabled, so confirmDiscard and validateAndSave find a tag before any edit has
        // happened.
        saveButton.setTag("false");

        // Shows the round fallback avatar until populateForm loads the stored logo.
        Picasso.with(activity).load(R.drawable.fallback_avatar_circle).placeholder(R.drawable.fallback_avatar_circle).transform(new CircleTransform()).fit().into(logoView);

        emailLabel.setText(remoteConfig.getString("email"));

        currencyLabel.setText(remoteConfig.getString("currency_text"));
        // Each address label is the field string followed by the optional string in parentheses,
        // with no space between them; the street, city, state and zip labels follow the same
        // pattern.
        streetLabel.setText(new StringBuilder().append(remoteConfig.getString("street")).append("(").append(remoteConfig.getString("optional")).append(")").toString());
        cityLabel.setText(new StringBuilder().append(remoteConfig.getString("city")).append("(").append(remoteConfig.getString("optional")).append(")").toString());
        stateLabel.setText(new StringBuilder().append(remoteConfig.getString("state")).append("(").append(remoteConfig.getString("optional")).append(")").toString());
        zipLabel.setText(new StringBuilder().append(remoteConfig.getString("zip")).append("(").append(remoteConfig.getString("optional")).append(")").toString());
        streetEdit.setHint(remoteConfig.getString("street"));
        cityEdit.setHint(remoteConfig.getString("city"));
        stateEdit.setHint(remoteConfig.getString("state"));
        zipEdit.setHint(remoteConfig.getString("zip"));
        addressLabel.setText(remoteConfig.getString("address_text"));
        addressView.setHint(remoteConfig.getString("street_city_zip"));
        saveButton.setText(remoteConfig.getString("save"));
        toolbarTitleView.setText(remoteConfig.getString("company_details"));
        headerTitleView.setText(remoteConfig.getString("company_details"));
        websiteLabel.setText(remoteConfig.getString("website"));
        companyNameLabel.setText(remoteConfig.getString("company_name"));
        emailEdit.setHint(remoteConfig.getString("email_sample"));
        websiteEdit.setHint(remoteConfig.getString("add_website"));
        aboutView.setText(remoteConfig.getString("add_note"));
        aboutYouLabel.setText(remoteConfig.getString("about_you"));
        socialMediaLabel.setText(remoteConfig.getString("social_media"));
        phoneLabel.setText(remoteConfig.getString("phone"));
        bookingPageLabel.setText(remoteConfig.getString("booking_page"));
        aboutView.setHint(remoteConfig.getString("add_note"));

        // Tapping the address summary calls setLoading(true), which hides the overlay, and puts
        // the focus on the street field.
        addressOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyDetailActivity.this.setLoading(true);
                CompanyDetailActivity.this.streetEdit.requestFocus();
            }
        });

        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Next collapses the app bar and moves focus
                // to the extension field. Other actions return false so the default handling
                // applies.
                if (actionId != EditorInfo.IME_ACTION_NEXT) {
                    return false;
                }
                CompanyDetailActivity.this.appBar.setExpanded(false);
                CompanyDetailActivity.this.extensionEdit.requestFocus();
                return true;
            }
        });

        // AddressKeyboardListener receives this activity and runs on each global layout pass of
        // the root container.
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AddressKeyboardListener(this));


        // Runs before the text watchers are attached below, so filling the fields does not trigger
        // onTextChanged; the save state comes from refreshCountryFlag at the end of populateForm.
        populateForm();

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasCustomLogo is passed to the picker with the options. The code it returns is
                // mapped to 0 to 3 and handled in the second switch, and unknown codes do nothing.
                CompanyDetailActivity.this.imagePicker.showOptions(CompanyDetailActivity.this.hasCustomLogo, new ImagePickerCallback() {
                    @Override
                    public void onOptionSelected(String optionCode) {
                        int option;
                        switch (optionCode) {
                            case "camera":
                                option = 0;
                                break;
                            case "remove":
                                option = 1;
                                break;
                            case "gallery":
                                option = 2;
                                break;
                            case "cameranotavailable":
                                option = 3;
                                break;
                            default:
                                option = -1;
                                break;
                        }
                        switch (option) {
                            case 0:
                                CompanyDetailActivity.this.imagePicker.dismissOptions();
                                // On API 23 and above without permission, this branch requests
                                // camera and storage access with code 2 and does not start the
                                // camera. Below API 23 nothing happens.
                                if (CompanyDetailActivity.this.imagePicker.hasCameraPermission()) {
                                    // The camera result (1001) is sent on to crop (1002), and the
                                    // crop result sets the logo.
                                    CompanyDetailActivity.this.startActivityForResult(CompanyDetailActivity.this.imagePicker.getCameraIntent(), 1001);
                                } else if (Build.VERSION.SDK_INT >= 23) {
                                    ActivityCompat.requestPermissions(CompanyDetailActivity.this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                                }
                                return;

                            case 1:
                                CompanyDetailActivity.this.imagePicker.dismissOptions();
                                // The removal stays local until uploadLogo deletes the server
                                // image, but the save button is enabled at once.
                                CompanyDetailActivity.this.logoRemoved = true;
                                CompanyDetailActivity.this.hasCustomLogo = false;
                                CompanyDetailActivity.this.logoDirty = true;
                                Picasso.with(CompanyDetailActivity.this.activity).load(R.drawable.fallback_avatar_circle).placeholder(R.drawable.fallback_avatar_circle).transform(new CircleTransform()).fit().into(CompanyDetailActivity.this.logoView);
                                updateSaveButton(true);
                                return;

                            case 2:
                                CompanyDetailActivity.this.imagePicker.dismissOptions();
                                if (CompanyDetailActivity.this.imagePicker.hasGalleryPermission()) {
                                    CompanyDetailActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1003);
                                } else if (Build.VERSION.SDK_INT >= 23) {
                                    ActivityCompat.requestPermissions(CompanyDetailActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                                }
                                return;

                            case 3:
                                // With no camera, this option opens the gallery picker directly,
                                // without dismissing the options or checking permission.
                                CompanyDetailActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1003);
                                return;

                            default:
                                return;
                        }
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyDetailActivity.this.confirmDiscard();
            }
        });

        // verticalOffset is 0 when the bar is fully expanded and becomes more negative as it
        // collapses. At -30 the edit badge stays and the logo can be tapped; at -80 the badge
        // hides and logo taps stop.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset > -50) {
                    CompanyDetailActivity.this.editIcon.setVisibility(View.VISIBLE);
                    CompanyDetailActivity.this.logoView.setClickable(true);
                    return;
                }
                CompanyDetailActivity.this.editIcon.setVisibility(View.INVISIBLE);
                CompanyDetailActivity.this.logoView.setClickable(false);
            }
        });

        // Shared by the email, phone, extension, website and address fields. Gaining focus
        // collapses the app bar and scrolls by the scroll view's top; on both gain and loss the
        // cursor moves to the end.
        View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CompanyDetailActivity.this.appBar.setExpanded(false);
                    CompanyDetailActivity.this.scrollView.scrollBy(0, CompanyDetailActivity.this.scrollView.getTop());
                }
                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        };

        // The name field only gets the cursor moved to the end; its focus does not collapse the
        // app bar.
        companyNameEdit.setOnFocusChangeListener(new FocusSelectAllListener());

        // Saving starts only when hasChanges finds a difference. The analytics event is sent
        // before validation, so a save that fails validation is still tracked.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (hasChanges()) {
                        CompanyDetailActivity.this.analytics.trackEvent(activity,"","","CompanyDetailsUpdate");
                        CompanyDetailActivity.this.validateAndSave();
                    }
                } catch (IOException e) {
                }
            }
        });

        // Opens the currency picker with signup=true and the currency shown; the choice returns as
        // request code 1005.
        currencyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyDetailActivity.this, CurrencyActivity.class);
                intent.putExtra("signup", true);
                intent.putExtra("currencyselected", CompanyDetailActivity.this.currencyView.getText().toString());
                CompanyDetailActivity.this.startActivityForResult(intent, 1005);
                CompanyDetailActivity.this.overridePendingTransition(R.anim.enter_t2b, R.anim.stay);
            }
        });

        // The choice returns as request code 1000 with the countryCode and countryIsoAlpha extras.
        countryCodeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(CompanyDetailActivity.this, CountryCodeActivity.class);
                    intent.putExtra("countryCode", CompanyDetailActivity.this.countryCodeView.getText().toString());
                    CompanyDetailActivity.this.startActivityForResult(intent, 1000);
                    CompanyDetailActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.enter_b2t);
                } catch (Exception e) {
                }
            }
        });

        // The about text is edited on CommentActivity, which returns it as "comment" under request
        // code 1004.
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyDetailActivity.this, CommentActivity.class);
                intent.putExtra("comment", CompanyDetailActivity.this.aboutView.getText().toString());
                intent.putExtra("actionType", "Company");
                CompanyDetailActivity.this.startActivityForResult(intent, 1004);
                CompanyDetailActivity.this.overridePendingTransition(R.anim.enter_t2b, R.anim.stay);
            }
        });

        // The company and address rows get listeners built with this activity and codes 15 and 16.
        companyRow.setOnClickListener(new AccessSelectorClickListener(this, 15));
        addressRow.setOnClickListener(new ActivationStepListener(this, 16));

        // Setup focus handling
        emailEdit.setOnFocusChangeListener(focusHandler);
        phoneEdit.setOnFocusChangeListener(focusHandler);
        extensionEdit.setOnFocusChangeListener(focusHandler);
        websiteEdit.setOnFocusChangeListener(focusHandler);
        streetEdit.setOnFocusChangeListener(focusHandler);
        cityEdit.setOnFocusChangeListener(focusHandler);
        stateEdit.setOnFocusChangeListener(focusHandler);
        zipEdit.setOnFocusChangeListener(focusHandler);

        // Setup text change listeners
        companyNameEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        extensionEdit.addTextChangedListener(textWatcher);
        websiteEdit.addTextChangedListener(textWatcher);
        streetEdit.addTextChangedListener(textWatcher);
        cityEdit.addTextChangedListener(textWatcher);
        stateEdit.addTextChangedListener(textWatcher);
        zipEdit.addTextChangedListener(textWatcher);

    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it. Only
     * onTextChanged does anything, and an IOException leaves the button as it was.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                updateSaveButton(hasChanges());
            } catch (IOException e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Cancelled or failed results are dropped for every request code.
     * The codes are 1000 country code, 1001 camera, 1002 crop, 1003 gallery, 1004 about text, 1005
     * currency, 1006 booking page and 1007 business type.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                try {
                    // The new dial code and ISO are stored before refreshCountryFlag looks up the
                    // flag from both of them.
                    this.countryCodeView.setText(data.getStringExtra("countryCode"));
                    this.countryIso = data.getStringExtra("countryIsoAlpha");
                    this.updateSaveButton(this.hasChanges());
                    this.refreshCountryFlag();
                } catch (IOException e) {
                }
                return;
            case 1001:
                try {
                    // The image is cropped from the picker's stored URI; no data from this result
                    // is read.
                    this.startActivityForResult(imagePicker.getCropIntent(imagePicker.getImageUri()), 1002);
                } catch (ActivityNotFoundException cropReject) {
                    this.showMessage("This device doesn't support the crop action!", "failure", "");
                }
                return;
            case 1002:
                try {
                    // Crop returns the image URI in data. An exception here is swallowed and the
                    // old logo stays.
                    this.setLogoFromUri(data.getData());
                } catch (Exception e) {
                }
                return;
            // The picked gallery URI goes to crop as 1002.
            case 1003: {
                // The picker resolves the gallery URI first, and the image is then cropped like a
                // camera image.
                Uri resolved = this.imagePicker.resolveImageUri(data.getData());

                try {
                    this.startActivityForResult(this.imagePicker.getCropIntent(resolved), 1002);
                } catch (Exception cropReject) {
                    this.showMessage("This device doesn't support the crop action!", "failure", "");
                }
                return;
            }
            case 1004:
                try {
                    this.aboutView.setText(data.getExtras().getString("comment"));
                    // The save state is refreshed only when the returned text differs exactly from
                    // the stored text. Returning "Hi" when "Hi" is stored leaves the button as it
                    // was, even if an earlier edit had enabled it.
                    if (!CompanyStore.getInstance(activity).getCompany().getAboutyou().equals(this.aboutView.getText().toString())) {
                        this.updateSaveButton(hasChanges());
                    }
                } catch (Exception e) {
                }
                return;
            case 1005:
                try {
                    this.currencyView.setText(data.getStringExtra("currencyselected"));
                    this.updateSaveButton(this.hasChanges());
                } catch (IOException e) {
                }
                return;
            case 1006:
                try {
                    // The URL is reloaded from CompanyStore rather than read from data.
                    this.bookingPageUrlView.setText(CompanyStore.getInstance(activity).getCompany().getBookingPageURL());
                } catch (IOException e) {
                }
                return;
            case 1007:
                try {
                    this.businessTypeView.setText(data.getStringExtra("industryselected"));
                    this.updateSaveButton(this.hasChanges());
                } catch (IOException e) {
                }
                return;
            default:
                return;
        }
    }

    public final boolean hasChanges() throws IOException {
        // Every value is read once up front; the results are not used.
        companyNameEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getCompanyName();
        businessTypeView.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getBusinessType();
        emailEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getEmail();
        phoneEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getPhone().getNumber();
        extensionEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getPhone().getExtension();
        websiteEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getWebsite();
        streetEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getAddressDetails().getAddress();
        cityEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCity();
        stateEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getAddressDetails().getState();
        zipEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getAddressDetails().getState();
        websiteEdit.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getWebsite();
        countryCodeView.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getPhone().getCountryCode();
        aboutView.getText().toString();
        CompanyStore.getInstance(activity).getCompany().getAboutyou();
        CompanyStore.getInstance(activity).getCompany().getCompanyLogo();

        if (!companyNameEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getCompanyName())) {
            return true;
        }
        if (!businessTypeView.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getBusinessType())) {
            return true;
        }
        if (!emailEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getEmail())) {
            return true;
        }
        if (!phoneEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getPhone().getNumber())) {
            return true;
        }
        if (!extensionEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getPhone().getExtension())) {
            return true;
        }

        if (!websiteEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getWebsite())) {
            return true;
        }
        if (!streetEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAddressDetails().getAddress())) {
            return true;
        }
        if (!cityEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCity())) {
            return true;
        }
        if (!stateEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAddressDetails().getState())) {
            return true;
        }
        if (!zipEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAddressDetails().getZipcode())) {
            return true;
        }
        if (!websiteEdit.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getWebsite())) {
            return true;
        }
        if (!countryCodeView.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getPhone().getCountryCode())) {
            return true;
        }
        if (!aboutView.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAboutyou())) {
            return true;
        }
        // Compared with the company's own currency, not the UserSession value that populateForm
        // displays.
        if (!currencyView.getText().toString().equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getCurrency())) {
            return true;
        }
        // countryIso starts as "" and populateForm turns a null stored country into "", so in
        // those cases the receiver is non-null.
        if (!countryIso.equalsIgnoreCase( CompanyStore.getInstance(activity).getCompany().getAddressDetails().getCountry())) {
            return true;
        }
        if (this.logoDirty) return true;

        return false;
    }

    /**
     * Receives the cropped image URI; null is ignored. Otherwise it marks a new logo for upload,
     * shows it as a circle and turns save on whatever the fields hold.
     */
    public final void setLogoFromUri(Uri imageUri) {
        if (imageUri != null) {
            try {
                this.logoPicked = true;
                this.logoDirty = true;
                Picasso.with(activity).load(imageUri).placeholder(R.drawable.fallback_avatar_circle).transform(new CircleTransform()).fit().into(logoView);
                updateSaveButton(true);
                this.hasCustomLogo = true;
                this.logoRemoved = false;
                saveButton.setTag("true");
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.button_text_green));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Closes the picker's options when the screen is destroyed.
        this.imagePicker.dismissOptions();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the same discard
        // prompt as the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDiscard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Whether the screen is closing, so that the save task leaves its views alone. */
    @Override
    public final boolean isBusy() {
        return isFinishing();
    }

    /**
     * Writes the form into the object that CompanyStore's getCompany returns and returns that
     * object, or null on IOException. countryIso goes to both the phone and the address. The logo
     * is left to uploadLogo.
     */
    public final CompanyJDO collectCompany() {
        try {
            CompanyJDO company =  CompanyStore.getInstance(activity).getCompany();
            company.setCompanyName(companyNameEdit.getText().toString());
            company.setEmail(emailEdit.getText().toString());
            company.setWebsite(websiteEdit.getText().toString());
            company.setAboutyou(aboutView.getText().toString());
            company.setCurrency(currencyView.getText().toString());
            company.setBusinessType(businessTypeView.getText().toString());
            // phone
            CompanyJDO.Phone phone = company.getPhone();
            phone.setCountryCode(countryCodeView.getText().toString());
            phone.setExtension(extensionEdit.getText().toString());
            phone.setNumber(phoneEdit.getText().toString());
            phone.setCountry(this.countryIso);
            // address
            CompanyJDO.Address address = company.getAddressDetails();
            address.setAddress(streetEdit.getText().toString());
            address.setCity(cityEdit.getText().toString());
            address.setState(stateEdit.getText().toString());
            address.setZipcode(zipEdit.getText().toString());
            address.setCountry(this.countryIso);
            return company;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void hideKeyboard() {
        new DialogHelper().hideKeyboard(this);
    }

    /**
     * Applies the logo change on the server and stores the resulting URL on the company. A removal
     * deletes the image and yields ""; a picked file is uploaded and the "imageUrl" from the
     * response's "data" map is used; otherwise the result is "". An exception prints its trace and
     * returns "" without setting the stored logo.
     */
    public final String uploadLogo() {
        UserSession.getInstance(activity).getCompanyKey();
        try {
            ObjectMapper mapper = new ObjectMapper();
            String logoUrl;
            if (this.logoRemoved) {
                // The deleteImage result is only checked for null, and a null result throws into
                // the catch.
                Objects.requireNonNull(new AccountApiClient(activity, 1).deleteImage(UserSession.getInstance(activity).getCompanyKey()));
                logoUrl = "";
            } else if (this.logoPicked) {
                // The upload response body is parsed as JSON into a map. For example,
                // {"data":{"imageUrl":" u "}} gives "u" after the trim, and a missing data or
                // imageUrl gives "".
                HashMap data = (HashMap) mapper.readValue(new AccountApiClient(activity, 1)
                        .uploadImage(UserSession.getInstance(activity).getCompanyKey(), this.imagePicker.getImageFile())
                        .getBody(), HashMap.class).get("data");
                if (data != null && data.containsKey("imageUrl")) {
                    logoUrl = data.get("imageUrl").toString().trim();
                } else {
                    logoUrl = "";
                }
            } else {
                logoUrl = "";
            }
            CompanyStore.getInstance(activity).getCompany().setCompanyLogo(logoUrl);
            return logoUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void showMessage(String message, String type, String logoURL) {
        // The type and logoURL go straight to DialogHelper.showAlert; this class always passes an
        // empty logo.
        new DialogHelper().showAlert(message, type, this, logoURL);
    }

    @Override
    public final boolean isSaveDisabled() {
        // The opposite of confirmDiscard's test: only the tag "false" counts as disabled.
        return saveButton.getTag().equals("false");
    }

    @Override
    public final void showErrorDialog(String message) {
        // A showing error dialog is dismissed before the new one replaces it, so only the latest
        // one is tracked.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = new DialogHelper().createErrorDialog(message, this.activity);
        currentDialog.show();
    }
}
