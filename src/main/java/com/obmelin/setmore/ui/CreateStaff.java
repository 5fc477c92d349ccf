/*
 * Runs a screen that creates a new staff record, or edits one passed in as the serialized
 * "staffDetail" extra. onCreate copies the record into plain String snapshots and fills the inputs
 * from them. One shared TextWatcher compares the inputs against those snapshots and sets the save
 * button's tag to "true" or "false"; that tag gates saving and the discard prompt. Photo, address
 * and country are chosen in other activities and come back through onActivityResult under request
 * codes 1 to 5. The inner StaffPresenter validates input, builds the request body, uploads or
 * deletes the photo and shows dialogs, and it hands the save itself to StaffSaver.
 */
package com.obmelin.setmore.ui;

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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CountryJDO;
import com.braledor.library.util.ImageShrinkBehaviour;
import com.smartlook.sdk.smartlook.Smartlook;
import com.squareup.picasso.Picasso;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import contract.StaffPresenterContract;
import core.DataValidator;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import imagepicker.ImagePicker;
import imagepicker.ImagePickerCallback;
import service.StaffSaver;
import format.NameFormatter;
import com.obmelin.setmore.util.CircleTransform;
import util.NetworkUtils;
import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Whether there are unsaved changes is carried by the save button's tag string, "true" or "false",
 * not by its enabled state. The save click, hasNoChanges and onCloseRequested all read that tag,
 * so any code that changes the form must keep the tag current.
 */
public class CreateStaff extends BaseActivity {

    TextView saveButton;
    TextView headerName;
    TextView collapsedName;
    ImageView profileImage;

    EditText nameInput;
    EditText emailInput;
    EditText officeNumberInput;
    TextView countryCodeView;
    TextView addressView;
    EditText ccEmailInput;

    AppCompatImageView backButton;
    ImageView flagImage;
    ImageView avatarPreview;
    ImageView anchorImage;
    ImageView cameraBadge;
    ImageView smallAvatar;

    RelativeLayout shrinkContainer;
    RelativeLayout addressRow;

    /**
     * Sent as "StaffLogin" in the request. When it equals "yes", ignoring case, an edit that
     * clears the email is refused in validateAndSave.
     */
    String staffLogin = "no";
    String logTag = CreateStaff.class.getSimpleName();

    /**
     * Values loaded in onCreate, after "null" strings and nulls have become "". The address result
     * (code 4) later overwrites street, city and zipCode, and buildRequestBody sends those three.
     * The joined address field is built once in onCreate and stays as the comparison value for the
     * watcher.
     */
    String firstName = "";
    String lastName = "";
    String loginId = "";
    String officeNumber = "";
    String countryCode = "";
    String countryIso = "";
    String street = "";
    String city = "";
    String zipCode = "";
    String address = "";
    String altEmail = "";
    /**
     * URL of the stored photo. Picasso draws it when the screen opens, and uploadImage returns it
     * unchanged when the photo was neither replaced nor removed.
     */
    String companyLogoPath = "";
    /**
     * The name as first and last joined by a space, set only in edit mode. validateAndSave uses it
     * so that an unchanged name never counts as a duplicate of itself.
     */
    String originalName;

    /**
     * hasLogo chooses which options the photo picker offers. imageChanged, removeImageRequested
     * and countryChanged record edits that no text field shows, and each one keeps the watcher
     * from turning save off.
     */
    boolean hasLogo;
    boolean imageChanged;
    boolean removeImageRequested;
    boolean countryChanged;

    /**
     * Stays "" for a new staff member. In edit mode buildRequestBody sends it as "key".
     */
    String staffKey = "";
    boolean isEditMode = false;
    CreateStaff activity;
    ImagePicker imagePicker;

    boolean isSignup = false;

    DialogHelper dialogHelper;
    ContactJDO staffDetail;
    /**
     * Parses the JSON body returned when a photo is uploaded.
     */
    ObjectMapper mapper = new ObjectMapper();
    LinearLayout contentLayout;

    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteStrings;
    NetworkUtils utils = new NetworkUtils();

    /**
     * Read from the "lLoginAccess" preference and defaults to "STAFF". The values STAFF and
     * RECEPTIONIST lock both email inputs.
     */
    String loginAccess;

    TextView nameLabel;
    TextView emailLabel;
    TextView phoneLabel;
    TextView ccEmailLabel;
    LinearLayout countryRow;
    AppBarLayout appBar;
    Toolbar toolbar;

    /**
     * Supplied through the setters below. The save click reads all three to decide whether a new
     * staff member would go over the plan's limit.
     */
    String upgradeTitle;
    String upgradeMessage;
    int staffCount;


    StaffPresenterContract presenter;
    StaffSaver staffSaver;

    Dialog progressDialog;

    /**
     * One instance is attached to all six inputs, so every edit re-checks the whole form rather
     * than the one field that changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Rebuilt on each change from the loaded names, so trimmed equality with the input
            // means the name was not edited. For example, a record loaded as "Ann Lee" and edited
            // to "Ann Lees" sets the tag to "true"; typing it back to "Ann Lee" sets "false"
            // again.
            String fullName = firstName + " " + lastName;

            // An empty or all-blank name turns save off, whatever else has changed.
            if (!(nameInput.getText().toString().trim().length() == 0)) {
                // Every comparison is against the fields loaded in onCreate. A picked country or
                // a new or removed photo keeps the tag set.
                if (fullName.trim().equals(nameInput.getText().toString().trim())
                        && officeNumber.equals(officeNumberInput.getText().toString().trim())
                        && loginId.equals(emailInput.getText().toString().trim())
                        && address.trim().equals(addressView.getText().toString().trim())
                        && altEmail.equals(ccEmailInput.getText().toString().trim())
                        && !imageChanged && !removeImageRequested && !countryChanged) {


                    saveButton.setTag("false");
                    saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.style_btn_inactive_color));
                } else {


                    saveButton.setTag("true");
                    saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.style_btn_active_color));
                }
            } else {


                saveButton.setTag("false");
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.style_btn_inactive_color));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    SharedPreferences sharedPreferences;

    /**
     * Depends on the tag having been set in onCreate before anything calls this method.
     */
    @Override
    public final boolean hasNoChanges() {
        return saveButton.getTag().equals("false");
    }

    public final String getStaffKey() {
        return staffKey;
    }

    public final boolean isEditMode() {
        return isEditMode;
    }

    public final boolean isSignup() {
        return isSignup;
    }

    public final void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    /**
     * populateCountries walks this list, so it must be set before that call.
     */
    public final void setCountries(ArrayList<CountryJDO> mCountries) {
        countries = mCountries;
    }

    public final void setUpgradeMessage(String upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public final void setStaffCount(int staffCount) {
        this.staffCount = staffCount;
    }

    ArrayList<CountryJDO> countries;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_staff);
        activity = this;
        // All flags read here come from this private preferences file: login access, owner key,
        // staff limit, company key and plan type.
        sharedPreferences = activity.getSharedPreferences("com.obmelin.setmore",
                MODE_PRIVATE);

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        nameInput = findViewById(R.id.nameInput);
        emailInput = findViewById(R.id.emailInput);
        officeNumberInput = findViewById(R.id.officeNumberInput);
        countryCodeView = findViewById(R.id.countryCode);
        addressView = findViewById(R.id.addressReview);
        ccEmailInput = findViewById(R.id.ccEmailInput);
        addressRow = findViewById(R.id.addressRow);
        countryRow = findViewById(R.id.CountryRow);
        appBar = findViewById(R.id.appBar);
        flagImage = findViewById(R.id.flagImage);
        profileImage = findViewById(R.id.profileImage);
        saveButton = findViewById(R.id.SaveUnsaved);
        backButton = findViewById(R.id.backButton);
        headerName = findViewById(R.id.headerName);
        toolbar = findViewById(R.id.toolbar);

        imagePicker = new ImagePicker(activity);

        // The presence of this extra alone decides edit mode versus create mode. isEditMode is set
        // further down, once the fields are filled.
        if (getIntent().getSerializableExtra("staffDetail") != null) {
            staffDetail = (ContactJDO) getIntent().getSerializableExtra("staffDetail");
        } else {
            staffDetail = null;
        }

        if (getIntent().hasExtra("signup")) {
            isSignup = getIntent().getBooleanExtra("signup", false);
        } else {
            isSignup = false;
        }

        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;

        // Read before the edit branch, but applied only after it, at the STAFF/RECEPTIONIST check.
        loginAccess = sharedPreferences.getString("lLoginAccess", "STAFF");

        avatarPreview = findViewById(R.id.profileInitials);
        anchorImage = findViewById(R.id.anchorProfileImage);
        smallAvatar = findViewById(R.id.smallAvatar);
        collapsedName = findViewById(R.id.collapsedName);
        shrinkContainer = findViewById(R.id.ProfileImageParentContainer);
        cameraBadge = findViewById(R.id.cameraBadge);
        LinearLayout headerLayout = findViewById(R.id.header);
        contentLayout = findViewById(R.id.contentLayout);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
        appBar = findViewById(R.id.appBar);

        nameLabel = findViewById(R.id.nameLabel);
        emailLabel = findViewById(R.id.emailLabel);
        phoneLabel = findViewById(R.id.phoneLabel);
        ccEmailLabel = findViewById(R.id.ccEmailLabel);

        dialogHelper = new DialogHelper();

        // Label and hint texts come from remote config keys rather than from string resources.
        nameLabel.setText(remoteStrings.getString("name_text"));
        emailLabel.setText(remoteStrings.getString("email_optional"));
        phoneLabel.setText(remoteStrings.getString("phone_optional"));
        ccEmailLabel.setText(remoteStrings.getString("cc_email_optional"));

        nameInput.setHint(remoteStrings.getString("first_name"));
        emailInput.setHint(remoteStrings.getString("email"));
        ccEmailInput.setHint(remoteStrings.getString("cc_email"));
        headerName.setText(remoteStrings.getString("new_staff"));

        // Save starts off. The watchers are attached only later, by attachTextWatchers, so the
        // setText calls below do not count as edits.
        saveButton.setTag("false");

        // Keeps these personal-data views out of Smartlook session recordings.
        Smartlook.registerBlacklistedView(nameInput);
        Smartlook.registerBlacklistedView(emailInput);
        Smartlook.registerBlacklistedView(officeNumberInput);
        Smartlook.registerBlacklistedView(ccEmailInput);
        Smartlook.registerBlacklistedView(headerName);

        presenter = new StaffPresenter();

        // Each field below treats both null and the literal text "null" as missing. Names and
        // address parts also go through NameFormatter.
        if (staffDetail != null) {
            if (staffDetail.getKey() != null
                    && !staffDetail.getKey().equals("null")) {
                staffKey = staffDetail.getKey();
            } else {
                staffKey = "";
            }

            if (staffDetail.getStaffLogin() != null
                    && !staffDetail.getStaffLogin().equals("null")) {
                staffLogin = staffDetail.getStaffLogin();
            } else {
                staffLogin = "no";
            }

            if (staffDetail.getFirstName() != null
                    && !staffDetail.getFirstName().equals("null")) {
                firstName = NameFormatter.format(staffDetail.getFirstName());
            } else {
                firstName = "";
            }

            if (staffDetail.getLastName() != null
                    && !staffDetail.getLastName().equals("null")) {
                lastName = NameFormatter.format(staffDetail.getLastName());
            } else {
                lastName = "";
            }

            if (staffDetail.getLoginId() != null
                    && !staffDetail.getLoginId().equals("null")) {
                loginId = staffDetail.getLoginId();
            } else {
                loginId = "";
            }

            if (staffDetail.getOfficeNumber() != null
                    && !staffDetail.getOfficeNumber().equals("null")) {
                officeNumber = staffDetail.getOfficeNumber();
            } else {
                officeNumber = "";
            }

            if (staffDetail.getCountryCode() != null
                    && !staffDetail.getCountryCode().equals("null")) {
                countryCode = staffDetail.getCountryCode();
            } else {
                // A record with no country code takes the device's default code.
                countryCode = new NetworkUtils().getDefaultCountryCode(activity);
            }

            if (staffDetail.getAddress() != null
                    && !staffDetail.getAddress().equals("null")) {
                street = NameFormatter.format(staffDetail.getAddress());
            } else {
                street = "";
            }

            if (staffDetail.getCity() != null
                    && !staffDetail.getCity().equals("null")) {
                city = NameFormatter.format(staffDetail.getCity());
            } else {
                city = "";
            }
            if (staffDetail.getZip() != null
                    && !staffDetail.getZip().equals("null")) {
                zipCode = NameFormatter.format(staffDetail.getZip());
            } else {
                zipCode = "";
            }

            if (staffDetail.getAltEmail() != null
                    && !staffDetail.getAltEmail().equals("null")) {
                altEmail = staffDetail.getAltEmail();
            } else {
                altEmail = "";
            }

            if (staffDetail.getCompanyLogoPath() != null
                    && !staffDetail.getCompanyLogoPath().equals("null")) {
                companyLogoPath = staffDetail.getCompanyLogoPath();
            } else {
                companyLogoPath = "";
            }

            originalName = firstName + " " + lastName;
            // A null or empty country becomes ""; populateCountries then fills countryIso from the
            // dialing code.
            if (!(staffDetail.getCountry() != null && !staffDetail.getCountry().equalsIgnoreCase(""))) {
                countryIso = "";
            } else {
                countryIso = staffDetail.getCountry();
            }

            // A stored photo is drawn circle-cropped in the large image and plain in the small
            // avatar. The badge switches to the edit icon, and hasLogo makes the picker offer
            // removal.
            if (!companyLogoPath.equals("") && !companyLogoPath.equals("null")) {
                Picasso.with(activity).load(companyLogoPath)
                        .transform(new CircleTransform()).into(profileImage);
                Picasso.with(activity).load(companyLogoPath).into(smallAvatar);
                cameraBadge.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_camera_edit_white));
                hasLogo = true;
                removeImageRequested = false;
            }

            nameInput.setText(NameFormatter.format(firstName + " " + lastName));
            // Puts the cursor at the end of the loaded name.
            nameInput.setSelection(NameFormatter.format(firstName + " " + lastName).length());
            emailInput.setText(NameFormatter.format(loginId));
            officeNumberInput.setText(officeNumber);

            // Makes sure the code starts with "+": "44" becomes "+44", while "+44" stays the same.
            if (!countryCode.contains("+")) {
                countryCode = "+" + countryCode;
            }
            countryCodeView.setText(countryCode);

            // Joins the non-empty parts with ", ". Example: street "1 Main St", city "", zip
            // "12345" gives "1 Main St, 12345"; street "", city "Leeds", zip "LS1" gives "Leeds,
            // LS1".
            address = address + ((street.trim().length() != 0) ? street : "");
            if (!street.equals("")) {
                if (!city.equals("") || !zipCode.equals("")) {
                    address = address + ", ";
                }
            }

            address = address + ((city.trim().length() != 0) ? city : "");

            if (!zipCode.equals("") && !city.equals("")) {
                address = address + ", ";
            }

            address = address + ((zipCode.trim().length() != 0) ? zipCode : "");

            // Opening the screen with actionType "profile" locks the email input.
            if (getIntent().getStringExtra("actionType")
                    .equals("profile")) {
                emailInput.setEnabled(false);
            }

            try {
                // For an admin, the email is locked only when this record's key matches the stored
                // "OwnerKey". The admin check runs after the profile rule, so it can re-enable the
                // email.
                if (UserSession.getInstance(activity).isAdmin()) {
                    String mAccessStaffKey = sharedPreferences.getString("OwnerKey", "");
                    if (mAccessStaffKey.equals(staffKey)) {
                        emailInput.setEnabled(false);
                    } else {


                        emailInput.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same join of parts becomes the displayed address, and it is also the value the
            // watcher compares against.
            addressView.setText(NameFormatter.format(NameFormatter.format(address)));
            ccEmailInput.setText(NameFormatter.format(NameFormatter.format(altEmail)));

            headerName.setText(NameFormatter.format(NameFormatter.format(firstName + " " + lastName)));
            collapsedName.setText(NameFormatter.format(NameFormatter.format(firstName + " " + lastName)));
            appBar.setExpanded(true);

            isEditMode = true;
            saveButton.setText(remoteStrings.getString("save"));
            backButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.icn_back_arrow_new));

            // Opens the photo options 500 ms after creation, as if the user had tapped the image.
            if (getIntent().hasExtra("changeImage")
                    && getIntent().getBooleanExtra("changeImage", false)) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        profileImage.performClick();
                    }
                }, 500);
            }
        } else {
            saveButton.setText(remoteStrings.getString("create"));
        }

        // StaffSaver receives the presenter, which gives it access to buildRequestBody,
        // uploadImage and the dialog helpers.
        staffSaver = new StaffSaver(activity, presenter);
        staffSaver.init();

        setSupportActionBar(toolbar);

        // Runs after the edit-mode rules, so STAFF and RECEPTIONIST access locks both emails even
        // where the admin branch had enabled them.
        if (loginAccess.equals("STAFF") || loginAccess.equals("RECEPTIONIST")) {
            emailInput.setClickable(false);
            emailInput.setEnabled(false);
            ccEmailInput.setClickable(false);
            ccEmailInput.setEnabled(false);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner is not counted against the limit when the session includes the owner.
                // Example: staffCount 5 with the owner included gives 4, which meets the default
                // "StaffMaxLimit" of 4 and shows the upgrade dialog. Edits never check the limit,
                // and with the tag "false" the click does nothing.
                int count = staffCount;
                if (UserSession.getInstance(activity).isOwnerIncluded()) {
                    count = staffCount - 1;
                }
                if (!isEditMode && saveButton.getTag().equals("true") &&
                        (count >= sharedPreferences.getInt("StaffMaxLimit", 4))) {

                    CreateStaff activity1 = activity;
                    String title = upgradeTitle;
                    String message = upgradeMessage;
                    dialogHelper.showUpgradeDialog(activity1, title, message);
                } else if (saveButton.getTag().equals("true")) {
                    ((StaffPresenter) presenter).validateAndSave();
                }
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes used here: camera capture is 1 and gallery pick is 3, and both
                // feed the crop at 2. The permission request code 2 is separate, because
                // permission results go to onRequestPermissionsResult.
                imagePicker.showOptions(hasLogo, new ImagePickerCallback() {
                    @Override
                    public void onOptionSelected(String selected) {
                        switch (selected) {
                            case "camera":
                                imagePicker.dismissOptions();
                                if (imagePicker.hasCameraPermission()) {
                                    Intent cameraIntent = imagePicker.getCameraIntent();
                                    startActivityForResult(cameraIntent, 1);
                                } else {
                                    // Android 13 and later ask for the camera and media images.
                                    // Android 6 to 12 ask for the camera and external storage.
                                    // Below API 23 nothing is requested.
                                    // onRequestPermissionsResult acts only on a denial, so after a
                                    // grant the user must choose the option again.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        ActivityCompat.requestPermissions(
                                                activity,
                                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                                                2);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ActivityCompat.requestPermissions(
                                                activity,
                                                new String[]{Manifest.permission.CAMERA,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                                    }
                                }
                                break;
                            case "remove":
                                imagePicker.dismissOptions();
                                // Only marks the photo for removal; uploadImage deletes it during
                                // save. Save is turned on here without the empty-name check the
                                // watcher makes.
                                removeImageRequested = true;
                                hasLogo = false;
                                profileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_nologo));
                                smallAvatar.setImageBitmap(null);
                                enableSave(CreateStaff.this);
                                break;
                            case "gallery":
                                imagePicker.dismissOptions();

                                if (imagePicker.hasGalleryPermission()) {
                                    Intent choiceIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(choiceIntent, 3);
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        ActivityCompat.requestPermissions(
                                                activity,
                                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                                2);
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ActivityCompat.requestPermissions(
                                                activity,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                                2);
                                    }
                                }
                                break;
                            // Goes straight to the gallery pick, code 3, without closing the
                            // options or checking permission.
                            case "cameranotavailable":
                                Intent choiceIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(choiceIntent, 3);
                                break;
                        }
                    }
                });
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and grows more negative as it
                // collapses. Example: at -30 the photo can be tapped; at -80 the badge is hidden
                // and taps are ignored.
                if (verticalOffset > -50) {
                    cameraBadge.setVisibility(View.VISIBLE);
                    profileImage.setClickable(true);
                } else {
                    cameraBadge.setVisibility(View.INVISIBLE);
                    profileImage.setClickable(false);
                }
            }
        });

        addressRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openAddressScreen(CreateStaff.this);
            }
        });

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressScreen(CreateStaff.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StaffPresenter) presenter).onCloseRequested();
            }
        });

        // Focusing a lower field collapses the header so the field has room above the keyboard.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });
        countryCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });

        officeNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    appBar.setExpanded(false);
                }
            }
        });

        countryRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent countyCodeIntent = new Intent(CreateStaff.this, CountryCodeActivity.class);
                // The picked country returns under request code 5 with "countryCode" and
                // "countryIsoAlpha" extras.
                startActivityForResult(countyCodeIntent, 5);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        });

        // Runs after the fields are filled, so loading a record does not turn save on.
        presenter.attachTextWatchers();

        // If the record gave no country and the code is +1, the US flag is shown.
        staffSaver.load();
        if (countryIso.equals("") && countryCode.equals("+1")) {
            flagImage.setImageResource(R.drawable.us);
        }

        // Any "changeImage" extra, even false, skips the automatic focus and keyboard on the name
        // field.
        if (!getIntent().hasExtra("changeImage")) {
            nameInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameInput, 0);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog and the picker options, so neither is left attached to a
        // destroyed activity.
        presenter.dismissProgress();
        imagePicker.dismissOptions();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the toolbar back button, including the
        // discard prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((StaffPresenter) presenter).onCloseRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean someDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                someDenied = true;
            }
        }
        if (someDenied) {
            ((StaffPresenter) presenter).showPermissionDialog();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing. Exceptions in the cases below are caught and
        // dropped.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {
            switch (requestCode) {
                case 1:
                    // The camera result carries no data; the crop uses the URI that imagePicker
                    // kept when it built the camera intent.
                    try {
                        Uri source = imagePicker.getImageUri();
                        Intent cropIntent = imagePicker.getCropIntent(source);
                        startActivityForResult(cropIntent, 2);
                    } catch (ActivityNotFoundException anfe) {
                        new DialogHelper().showMessage("This device doesn't support the crop action!", "failure", activity, "");
                    }
                    break;
                case 2:
                    // The crop result's URI goes to showCroppedPhoto, which marks the photo as
                    // changed.
                    Uri uri = data.getData();
                    ((StaffPresenter) presenter).showCroppedPhoto(uri);
                    break;
                case 3:
                    // The gallery URI is resolved through imagePicker before it is handed to the
                    // crop.
                    Uri source = imagePicker.resolveImageUri(data.getData());
                    try {
                        Intent intent = imagePicker.getCropIntent(source);
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        new DialogHelper().showMessage("This device doesn't support the crop action!", "failure", activity, "");
                    }
                    break;
                case 4:
                    street = data.getStringExtra("street");
                    zipCode = data.getStringExtra("zipcode");
                    city = data.getStringExtra("city");
                    // Uses the same joining as onCreate but writes into a local variable, so the
                    // address field keeps its loaded value. setText on addressView fires the
                    // watcher, which compares the new text with that value.
                    String address = "";
                    address += (street.trim().length() != 0) ? street : "";
                    if (!street.equals("")) {
                        if (!city.equals("") || !zipCode.equals("")) {
                            address += ", ";
                        }
                    }

                    address += (city.trim().length() != 0) ? city : "";
                    if (!zipCode.equals("") && !city.equals("")) {
                        address += ", ";
                    }
                    address += (zipCode.trim().length() != 0) ? zipCode : "";
                    addressView.setText(address);

                    break;
                case 5:
                    // This setText fires the watcher before countryChanged is updated;
                    // setSaveEnabled below then sets the tag from isoChanged alone.
                    countryCodeView.setText(data.getStringExtra("countryCode"));
                    String currentIso = countryIso;
                    countryIso = data.getStringExtra("countryIsoAlpha");

                    presenter.populateCountries();
                    boolean isoChanged = !data.getStringExtra("countryIsoAlpha").equalsIgnoreCase(currentIso);
                    // Stays true once set, so picking the original country again does not clear it
                    // for later watcher checks.
                    countryChanged = countryChanged || isoChanged;
                    setSaveEnabled(isoChanged);
                    break;
            }


        } catch (Exception e) {

        }

    }

    /**
     * Passes the current parts, with all-blank ones sent as "". The edited parts return under
     * request code 4.
     */
    static void openAddressScreen(CreateStaff staff) {
        Intent addAddressIntent = new Intent(staff, AddressInfoAcitivity.class);
        addAddressIntent.putExtra("street", staff.street.trim().length() == 0 ? "" : staff.street);
        addAddressIntent.putExtra("city", staff.city.trim().length() == 0 ? "" : staff.city);
        addAddressIntent.putExtra("zipcode", staff.zipCode.trim().length() != 0 ? staff.zipCode : "");

        staff.startActivityForResult(addAddressIntent, 4);
        staff.overridePendingTransition(R.anim.right_to_middle, R.anim.middle_to_left);
    }

    static void enableSave(CreateStaff staff) {
        staff.setSaveEnabled(true);
    }

    /**
     * Sets the tag and the text color together; the tag is what the save, close and hasNoChanges
     * checks read.
     */
    private void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveButton.setTag("true");
            saveButton.setTextColor(
                    ContextCompat.getColorStateList(activity, R.color.style_btn_active_color)
            );
        } else {
            saveButton.setTag("false");
            saveButton.setTextColor(
                    ContextCompat.getColorStateList(activity, R.color.style_btn_inactive_color)
            );
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Runs on every start, so the screen view is recorded again each time the activity returns
        // to the foreground.
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackScreen(activity, "", "Create Staff", "Create_Staff_Screen");
    }

    @Override
    protected final void onResume() {
        super.onResume();

    }

    /**
     * Inner class, so it reads and writes the activity's fields directly. Casts of presenter to
     * StaffPresenter reach methods that are not part of the contract.
     */
    final class StaffPresenter implements StaffPresenterContract {

        @Override
        public final HashMap<String, Object> buildRequestBody() {
            try {
                HashMap<String, Object> body = new HashMap<>();
                HashMap staff = new HashMap<>();
                staff.put("LoginId", emailInput.getText().toString());
                staff.put("F_Key", sharedPreferences.getString("SetmoreCompanyKey", ""));
                // Index 0 becomes the first name and index 1 the last name.
                String[] nameParts = new NetworkUtils().splitName(nameInput.getText().toString());
                staff.put("FirstName", nameParts[0]);
                staff.put("LastName", nameParts[1]);
                staff.put("AltEmail", utils.sanitize(ccEmailInput.getText().toString()));
                staff.put("OfficeNumber", officeNumberInput.getText().toString());
                staff.put("countryCode", countryCodeView.getText().toString());
                staff.put("ContactType", "Resources");
                staff.put("StaffLogin", staffLogin);
                staff.put("Address", utils.sanitize(street));
                staff.put("Country", countryIso);
                staff.put("City", utils.sanitize(city));
                staff.put("Zip", utils.sanitize(zipCode));
                body.put("staff", staff);
                body.put("planType", sharedPreferences.getString("lPlanType", ""));
                // An update sends the staff fields alone, keyed by the existing staff key
                if (isEditMode) {
                    staff.put("key", staffKey);
                    return staff;
                }
                // The UUID without dashes is exactly 32 hex characters, so the key is "a" followed
                // by all 32, which makes 33 characters.
                staff.put("key", "a" + UUID.randomUUID().toString().replace("-", "").substring(0, 32));
                return body;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public final String uploadImage(String key) {
            try {
                String imageUrl;
                if (removeImageRequested) {
                    new AccountApiClient(activity, 1).deleteImage(key);
                    imageUrl = "";
                } else {
                    imageUrl = companyLogoPath;
                    if (imageChanged) {
                        String response = new AccountApiClient(activity, 1)
                                .uploadImage(key, imagePicker.getImageFile()).getBody();
                        // A response with no "data" keeps the old path. A "data" without
                        // "imageUrl" gives "".
                        HashMap data = (HashMap) mapper.readValue(response, HashMap.class).get("data");
                        if (data == null) {
                            imageUrl = companyLogoPath;
                        } else if (data.containsKey("imageUrl")) {
                            imageUrl = data.get("imageUrl").toString().trim();
                        } else {
                            imageUrl = "";
                        }
                    }
                }
                return imageUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public final void dismissProgress() {
            Dialog dialog = progressDialog;
            // Safe to call more than once: it does nothing when no dialog was shown or it is
            // already closed.
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public final void populateCountries() {
            try {
                String code = countryCodeView.getText().toString().replace("+", "").trim();
                String deviceIso;
                // A new staff, or one without a code, takes the device's country
                if (!isEditMode || code.equals("")) {
                    NetworkUtils networkUtils = new NetworkUtils();
                    try {
                        deviceIso = networkUtils.getRegionCode(activity);
                    } catch (Exception e) {
                        deviceIso = "";
                    }
                } else {
                    deviceIso = "";
                }
                for (CountryJDO country : countries) {
                    if (deviceIso.equals("")) {
                        if (code.equals(country.getCountryCodeStr().replace("+", "").trim())) {
                            flagImage.setImageResource(country.getResId());
                            countryCodeView.setText(country.getCountryCodeStr());
                            countryIso = country.getmCountryISOAlpha();
                            countryCode = country.getCountryCodeStr();
                        }
                        continue;
                    }
                    if (deviceIso.equalsIgnoreCase(country.getCountryISO())) {
                        flagImage.setImageResource(country.getResId());
                        countryCodeView.setText(country.getCountryCodeStr());
                        countryIso = country.getmCountryISOAlpha();
                        countryCode = country.getCountryCodeStr();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void attachTextWatchers() {
            // Measures once, after the first layout, then removes the listener. The image's
            // position relative to the content root configures the shrink behaviour on the
            // collapsing header.
            contentLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    View content = anchorImage.getRootView().findViewById(android.R.id.content);
                    int[] headerLocation = new int[2];
                    int[] collapsedLocation = new int[2];
                    headerName.getLocationOnScreen(headerLocation);
                    collapsedName.getLocationOnScreen(collapsedLocation);
                    int[] anchorLocation = new int[2];
                    anchorImage.getLocationInWindow(anchorLocation);
                    int[] contentLocation = new int[2];
                    content.getLocationInWindow(contentLocation);
                    // Example: anchor at (40, 300) and content at (0, 80) in the window give the
                    // offsets (40, 220).
                    int offsetX = anchorLocation[0] - contentLocation[0];
                    int offsetY = anchorLocation[1] - contentLocation[1];
                    ImageShrinkBehaviour behavior = (ImageShrinkBehaviour) ((CoordinatorLayout.LayoutParams) shrinkContainer.getLayoutParams())
                            .getBehavior();
                    behavior.configure(offsetX, offsetY, headerName, toolbar.getHeight(), activity, collapsedName.getWidth());
                    anchorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // Attached only here, so edits count only after this call.
            nameInput.addTextChangedListener(textWatcher);
            emailInput.addTextChangedListener(textWatcher);
            officeNumberInput.addTextChangedListener(textWatcher);
            countryCodeView.addTextChangedListener(textWatcher);
            ccEmailInput.addTextChangedListener(textWatcher);
            addressView.addTextChangedListener(textWatcher);
        }

        @Override
        public final void updateHeader() {
            String name = nameInput.getText().toString();
            headerName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            collapsedName.setText(name);
            headerName.setText(name);
            appBar.setExpanded(true);
        }

        public final void onCloseRequested() {
            // With no pending changes the screen closes at once. Otherwise a discard prompt worded
            // for edit or for create is shown.
            if (saveButton.getTag().equals("false")) {
                closeScreen();
            } else if (isEditMode) {
                showDiscardDialog(remoteStrings.getString("staff_not_updated"), remoteStrings.getString("no"), remoteStrings.getString("yes"));
            } else {
                showDiscardDialog(remoteStrings.getString("staff_detail_not_saved"), remoteStrings.getString("no"),
                        remoteStrings.getString("yes"));
            }
        }

        public final void closeScreen() {
            // Leaves the screen through DialogHelper's edit or create exit.
            if (isEditMode) {
                new DialogHelper().exitEdit(CreateStaff.this);
            } else {
                new DialogHelper().exitCreate(CreateStaff.this);
            }
        }

        public final void showDiscardDialog(String message, String noText, String yesText) {
            try {
                // The dialog cannot be dismissed by back or by an outside tap. "Yes" closes the
                // screen without saving, and "No" only closes the dialog.
                final Dialog dialog = new Dialog(CreateStaff.this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView messageView = dialog.findViewById(R.id.alert_message);
                TextView negativeText = dialog.findViewById(R.id.alert_negative_text);
                TextView positiveText = dialog.findViewById(R.id.alert_positive_text);
                TextView titleView = dialog.findViewById(R.id.alert_title);
                messageView.setText(message);
                negativeText.setText(noText);
                positiveText.setText(yesText);
                titleView.setText(remoteStrings.getString("save"));
                LinearLayout positiveButton = dialog.findViewById(R.id.alert_positive_button);
                LinearLayout negativeButton = dialog.findViewById(R.id.alert_negative_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        closeScreen();
                    }
                });
                negativeButton.setOnClickListener(new DismissDialogListener(dialog));
                dialog.show();
            } catch (Exception e) {
            }
        }

        public final void showCroppedPhoto(Uri uri) {
            // A null URI, as from a crop that returned nothing, changes nothing. Save turns on
            // only when the name is not blank, matching the watcher's rule.
            if (uri != null) {
                try {
                    imageChanged = true;
                    Picasso.with(activity).load(uri).transform(new CircleTransform()).fit().into(profileImage);
                    Picasso.with(activity).load(uri).into(smallAvatar);
                    hasLogo = true;
                    removeImageRequested = false;
                    if (nameInput.getText().toString().trim().length() != 0) {
                        saveButton.setTag("true");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.style_btn_active_color));
                    } else {
                        saveButton.setTag("false");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.style_btn_inactive_color));
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Blank emails count as valid. The failure message shown first is for an invalid email,
         * then an invalid CC email, then no network. Example: an invalid email while offline shows
         * the email message. The duplicate-name checks run only once all three pass.
         */
        public final void validateAndSave() {
            try {
                boolean validEmail;
                if (!"".equals(emailInput.getText().toString().trim())) {
                    validEmail = new DataValidator().isValidEmail(emailInput.getText().toString().trim());
                } else {
                    validEmail = true;
                }
                boolean validCcEmail;
                if (!"".equals(ccEmailInput.getText().toString().trim())) {
                    validCcEmail = new DataValidator().isValidEmail(ccEmailInput.getText().toString().trim());
                } else {
                    validCcEmail = true;
                }
                if (NetworkUtils.isNetworkAvailable(activity) && validEmail && validCcEmail) {
                    if (!isEditMode) {
                        DataValidator validator = new DataValidator(activity);
                        if (validator.isNameTaken("staff", utils.sanitize(nameInput.getText().toString().trim()),
                                CreateStaff.this, true)) {
                            new DialogHelper().showMessage(remoteStrings.getString("name_already_exits"), "failure", CreateStaff.this, "");
                            return;
                        }
                    }
                    if (isEditMode) {
                        // The lookup runs only when the sanitized input differs, ignoring case,
                        // from the stored first and last names joined. Even then, a match is
                        // ignored when the trimmed input equals originalName.
                        String storedName = staffDetail.getFirstName() + staffDetail.getLastName();
                        if (!storedName.equalsIgnoreCase(utils.sanitize(nameInput.getText().toString().trim()))) {
                            DataValidator validator = new DataValidator(activity);
                            if (validator.isNameTaken("staff", utils.sanitize(nameInput.getText().toString().trim()),
                                    CreateStaff.this, false)
                                    && !originalName.trim().equals(nameInput.getText().toString().trim())) {
                                new DialogHelper().showMessage(remoteStrings.getString("name_already_exits"), "failure", CreateStaff.this, "");
                                return;
                            }
                        }
                        // A staff member who can log in must keep an email address
                        if (staffLogin.equalsIgnoreCase("yes")
                                && emailInput.getText().toString().trim().equals("")) {
                            new DialogHelper().showMessage(remoteStrings.getString("deactivate_staff_login_for_email_removal"), "", CreateStaff.this, "");
                        } else {
                            staffSaver.save();
                        }
                    } else {
                        staffSaver.save();
                    }
                } else if (!validEmail) {
                    new DialogHelper().showMessage(remoteStrings.getString("valid_email_alert"), "failure", CreateStaff.this, "");
                } else if (!validCcEmail) {
                    new DialogHelper().showMessage(remoteStrings.getString("invalid_cc_email"), "failure", CreateStaff.this, "");
                } else {
                    new DialogHelper().showMessage(remoteStrings.getString("no_network"), "failure", CreateStaff.this, "");
                }
            } catch (Exception e) {
            }
        }

        public final void showPermissionDialog() {
            try {
                // Not cancelable. The settings button is handled by PermissionSettingsListener,
                // and the other button only closes the dialog.
                Dialog dialog = new Dialog(CreateStaff.this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView negativeText = dialog.findViewById(R.id.alert_negative_text);
                TextView positiveText = dialog.findViewById(R.id.alert_positive_text);
                TextView messageView = dialog.findViewById(R.id.alert_message);
                ((TextView) dialog.findViewById(R.id.alert_title)).setText(remoteStrings.getString("permission"));
                messageView.setText(remoteStrings.getString("camera_permission"));
                positiveText.setText(remoteStrings.getString("action_settings"));
                negativeText.setText(remoteStrings.getString("cancel"));
                LinearLayout positiveButton = dialog.findViewById(R.id.alert_positive_button);
                LinearLayout negativeButton = dialog.findViewById(R.id.alert_negative_button);
                positiveButton.setOnClickListener(new PermissionSettingsListener(this, dialog));
                negativeButton.setOnClickListener(new ClosePromptClickListener(dialog));
                dialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public final void showAlert(Activity target, String message, String type, String extra) {
            new DialogHelper().showMessage(message, type, target, extra);
        }

        @Override
        public final void showProgress(String message) {
            // Keeps the dialog so that dismissProgress and onDestroy can close it.
            progressDialog = new DialogHelper().showProgressDialog(message, activity);
        }
    }
}
