/*
 * Edits one staff member's login access: the email used as login ID, whether staff login is on,
 * which of three access types (Admin, Staff, Receptionist) applies, and, for Staff Access only, a
 * work-hours permission. The activity is the view side of StaffAccessPresenter. It takes a
 * ContactJDO from presenter.loadStaff() and writes the user's choices into that object as they are
 * made. It hands changes to presenter.onStaffChanged() and onAccessChanged(), while
 * buildSaveParams() turns the object and switches into a parameter map. Three panels share the
 * screen (the email input, the main settings and the access-type list), and they are switched by
 * DialogHelper slide animations plus explicit visibility changes. Whether saving is allowed is
 * kept as the string "true" or "false" in the save button's tag, matched by its green or grey text
 * color.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;

import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import format.NameFormatter;
import dialogs.DialogHelper;
import presenters.StaffAccessPresenter;
import text.TextBuilder;
import views.StaffAccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//implementation staff access screen 
public class StaffAccessActivity extends BaseActivity implements StaffAccessView
{
    LinearLayout emailInputLayout;
    EditText emailEditText;
    TextView assignEmailText;
    TextView emailNoteText;
    TextView nameText;
    /**
     * Its tag holds "true" or "false" as the save-allowed flag, which the save click listener
     * reads.
     */
    TextView saveButton;
    /**
     * Holds only the dialog created in showError, so showError and dismissDialog can close it;
     * null until the first error.
     */
    Dialog progressDialog;
    TextView staffLoginText;
    TextView activateStaffLoginText;
    TextView accessTypeText;
    TextView workHoursText;
    TextView accessSettingsText;
    RelativeLayout accessSettingsLayout;
    LinearLayout staffLoginLayout;
    StaffAccessPresenter presenter;
    RelativeLayout staffAccessRow;
    RelativeLayout adminAccessRow;
    RelativeLayout staffLoginRow;
    RelativeLayout receptionistAccessRow;
    LinearLayout mainLayout;
    SwitchCompat workHoursSwitch;
    SwitchCompat staffLoginSwitch;
    FirebaseRemoteConfig remoteConfig;
    TextView learnMoreText;
    ImageView adminAccessIcon;
    ImageView staffAccessIcon;
    ImageView receptionistAccessIcon;
    TextView emailTitleText;
    /**
     * Pixel width of the display, passed to every DialogHelper slide call.
     */
    int screenWidth;
    TextView staffAccessLabel;
    TextView adminAccessLabel;
    TextView receptionistAccessLabel;
    Typeface regularFont;
    Typeface boldFont;
    RelativeLayout accessSelectorLayout;
    AppHelper emailValidator;
    /**
     * Contact being edited; null until showStaffDetails assigns it at the end of onCreate, after
     * which the text and click listeners write login ID, access type and scope into it directly.
     */
    ContactJDO staff;
    /**
     * Set to this in onCreate; used inside anonymous listeners, where this would mean the
     * listener.
     */
    StaffAccessActivity context;
    AppCompatImageView backButton;

    /**
     * Shows title and message through BaseActivity's showAlertDialog, passing an empty string as
     * its third argument.
     */
    @Override
    public void showMessage(String title, String message) {

        showAlertDialog(title, message, "");

    }

    /**
     * Binds views, loads fonts, sets every label from remote config keys, wires the listeners,
     * then calls showStaffDetails to fill the screen. The listeners dereference staff, so they
     * rely on that last call having run before any user event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffaccess);
        context = this;

        emailInputLayout = findViewById(R.id.email_input_layout);
        staffLoginLayout = findViewById(R.id.staff_login_layout);
        mainLayout = findViewById(R.id.main_layout);
        saveButton = findViewById(R.id.save_button_staff_access_activity);
        emailEditText = findViewById(R.id.staff_login_email_input);
        assignEmailText = findViewById(R.id.email_staff_login_for);
        emailNoteText = findViewById(R.id.email_need_note);
        staffLoginText = findViewById(R.id.staff_login);
        nameText = findViewById(R.id.staff_login_staff_name);
        accessSelectorLayout = findViewById(R.id.staff_access_selection_layout);
        accessSettingsLayout = findViewById(R.id.access_setting_layout);
        staffAccessRow = findViewById(R.id.staff_access_update_business_hours_row);
        activateStaffLoginText = findViewById(R.id.activate_staff_login);
        accessTypeText = findViewById(R.id.staff_access);
        workHoursText = findViewById(R.id.staff_access_update_busines_hours);
        staffLoginSwitch = findViewById(R.id.staff_login_switch);
        workHoursSwitch = findViewById(R.id.work_hours_toggle);
        accessSettingsText = findViewById(R.id.access_settings);
        backButton = findViewById(R.id.on_back);
        staffLoginLayout = findViewById(R.id.staff_login_layout);
        adminAccessRow = findViewById(R.id.admin_access_row);
        staffLoginRow = findViewById(R.id.staff_login_btn_row);
        receptionistAccessRow = findViewById(R.id.receptionist_access_row);
        staffAccessIcon = findViewById(R.id.staff_access_icon);
        adminAccessIcon = findViewById(R.id.admin_access_icon_staff_login);
        receptionistAccessIcon = findViewById(R.id.receptionist_access_icon);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        learnMoreText = findViewById(R.id.Learn_More);
        emailTitleText = findViewById(R.id.email_heading);
        staffAccessLabel = findViewById(R.id.staff_access_title);
        adminAccessLabel = findViewById(R.id.admin_access_title_staff_login);
        receptionistAccessLabel = findViewById(R.id.receptionist_access_label);
        boldFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/lato_bold.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/lato_regular_medium.ttf");
        emailValidator = new AppHelper();
        // The "key" extra is passed unchanged to the presenter; it is null when the starting
        // intent omits it.
        String key = getIntent().getStringExtra("key");

        presenter = new StaffAccessPresenter(this, key);
        // The returned contact is not kept here; staff is taken from a second loadStaff() call
        // inside showStaffDetails.
        presenter.loadStaff();
        // Must be filled before this screen opens, as every label below is read from it; getString
        // gives an empty string for a key with no value.
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // The builder first gets the "learn_more" text through TextBuilder with a " " suffix
        // argument, then the "staff_login" text and a closing ">", forming one link-style label.
        StringBuilder learnMoreBuilder = new StringBuilder();
        TextBuilder.appendWithSuffix(remoteConfig, "learn_more", learnMoreBuilder, " ");
        learnMoreText.setText(learnMoreBuilder.append(remoteConfig.getString("staff_login")).append(">").toString());
        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TermsAndConditions with contenttype "stafflogin";
                // overridePendingTransition must follow startActivity so the new screen enters
                // with first_screen_in while this one stays.
                Intent staffLoginIntent = new Intent(StaffAccessActivity.this, TermsAndConditions.class);
                staffLoginIntent.putExtra("contenttype", "stafflogin");
                startActivity(staffLoginIntent);
                StaffAccessActivity.this.overridePendingTransition(R.anim.first_screen_in, R.anim.stay);
            }
        });
        assignEmailText.setText(remoteConfig.getString("assign_email"));
        emailNoteText.setText(remoteConfig.getString("email_required_note"));
        staffLoginText.setText(remoteConfig.getString("staff_login"));
        emailNoteText.setText(remoteConfig.getString("email_required_note"));
        activateStaffLoginText.setText(remoteConfig.getString("actiate_staff_login"));
        emailTitleText.setText(remoteConfig.getString("email"));
        emailEditText.setHint(remoteConfig.getString("email"));
        accessSettingsText.setText(remoteConfig.getString("access_setting"));
        workHoursText.setText(remoteConfig.getString("allow_update_business_hour"));
        staffAccessLabel.setText(remoteConfig.getString("staff_access"));
        adminAccessLabel.setText(remoteConfig.getString("admin_access"));
        receptionistAccessLabel.setText(remoteConfig.getString("receptionist_access"));

        //enables the save button only while the email field holds a valid email
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (emailEditText.getText().toString().trim().length() != 0
                        && emailValidator.isValidEmail(emailEditText.getText().toString().trim())) {
                    saveButton.setTag("true");
                    saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.activey_green));
                    staff.setLoginId(emailEditText.getText().toString().trim());
                } else {
                    saveButton.setTag("false");
                    saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.inactive_grey));
                    staff.setLoginId("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "true" tag passes; showStaffDetails sets the tag at the end of
                // onCreate, so getTag() has a value by the time of a tap.
                if (saveButton.getTag().toString().equalsIgnoreCase("true")) {
                    presenter.onStaffChanged();
                }
            }
        });

        accessSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the staff-login switch and at once asks the presenter to handle the
                // change, with no check of the save flag. The contact's staff-login field is not
                // written here; buildSaveParams reads the switch itself.
                if (staffLoginSwitch.isChecked()) {
                    staffLoginSwitch.setChecked(false);
                } else {
                    staffLoginSwitch.setChecked(true);
                }
                presenter.onStaffChanged();
            }
        });

        // Opens the access-type list panel.
        accessSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPanel();
            }
        });

        // The access-type strings set by these three rows must match the case labels in
        // updateAccessTypeViews and showStaffDetails exactly, since a String switch is
        // case-sensitive. Only Staff Access shows the work-hours row. Each row ends with
        // updateSaveState, which enables or disables saving against the saved contact.
        staffLoginRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staff.setAccessType("Staff Access");
                accessTypeText.setText(remoteConfig.getString("staff_access"));
                staffAccessRow.setVisibility(View.VISIBLE);
                updateAccessTypeViews();
                updateSaveState();
            }
        });

        adminAccessRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staff.setAccessType("Admin Access");
                updateAccessTypeViews();
                accessTypeText.setText(remoteConfig.getString("admin_access"));
                staffAccessRow.setVisibility(View.GONE);
                updateSaveState();
            }
        });

        receptionistAccessRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staff.setAccessType("Receptionist Access");
                accessTypeText.setText(remoteConfig.getString("receptionist_access"));
                staffAccessRow.setVisibility(View.GONE);
                updateAccessTypeViews();
                updateSaveState();
            }
        });

        // Toggles the work-hours permission; the scope stored is the bare "WORKHOURS_BREAK_ACCESS"
        // or "", not the bracketed list form that buildSaveParams sends.
        staffAccessRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (workHoursSwitch.isChecked()) {
                    workHoursSwitch.setChecked(false);
                    staff.setScope("");
                } else {
                    workHoursSwitch.setChecked(true);
                    staff.setScope("WORKHOURS_BREAK_ACCESS");
                }
                presenter.onAccessChanged();
            }
        });

        // Fills names, panels and switches from the presenter's contact, and sets the save tag
        // that the save click listener reads.
        showStaffDetails();
    }

    @Override
    public void showError(String message) {
        // Closes any dialog still held before replacing it, so only one tracked dialog is open at
        // a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new DialogHelper().createErrorDialog(message, context);
        progressDialog.show();
    }


    /**
     * Shows a dialog that back or an outside tap cannot cancel. "Update email" relabels the email
     * panel and slides from the main panel to it; "Close" dismisses and runs handleBack, which
     * finishes the activity unless the access-type panel is open. Any exception while building,
     * such as a missing view id, leaves no dialog shown and is not reported.
     */
    @Override
    public void showEmailInUseDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.CustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            TextView message = dialog.findViewById(R.id.alert_dailog_message);
            TextView close = dialog.findViewById(R.id.alert_dialog_button_cancel);
            TextView update = dialog.findViewById(R.id.alert_dialog_button_update);
            ((TextView)dialog.findViewById(R.id.text)).setText(remoteConfig.getString("email_already_exists"));

            message.setText(remoteConfig.getString("email_already_use"));
            close.setText("Close");
            update.setText("Update email");
            LinearLayout positive_button = (LinearLayout) dialog.findViewById(R.id.alert_dialog_button);
            LinearLayout negative_button = (LinearLayout) dialog.findViewById(R.id.alert_dialog_button_cancel_layout);
            positive_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assignEmailText.setText(remoteConfig.getString("update_email"));
                    emailNoteText.setText(remoteConfig.getString("email_already_in_use"));
                    new DialogHelper().slideForward(mainLayout, emailInputLayout, screenWidth);
                    mainLayout.setVisibility(View.GONE);
                    emailInputLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            negative_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleBack();
                }
            });
            dialog.show();
        } catch (Exception dismiss) {
        }
    }

    @Override
    public void showStaffDetails() {
        // Saving starts disabled on every refresh, whatever the earlier tag held.
        saveButton.setTag("false");
        saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.inactive_grey));

        // staff is reassigned from the presenter on every call of this method.
        staff = presenter.loadStaff();
        staff.toString();
        String firstName = "";

        // A null name or the literal text "null" counts as missing. The joined string is trimmed,
        // so a contact with only a first name gets no trailing space.
        if (staff.getFirstName() != null && !staff.getFirstName().equals("null")) {
            firstName = NameFormatter.format(staff.getFirstName());
        }


        String lastName = "";
        if (staff.getLastName() != null && !staff.getLastName().equals("null")) {
            lastName = NameFormatter.format(staff.getLastName());
        }
        nameText.setText((firstName + " " + lastName).trim());
        // With no login ID the email panel is shown, and 400 ms later, on this thread's Looper,
        // the field gets focus and the soft keyboard is toggled; toggleSoftInput flips the
        // keyboard's current state rather than forcing it open.
        if (staff.getLoginId()==null || staff.getLoginId().equalsIgnoreCase("")) {
            emailInputLayout.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    emailEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) StaffAccessActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 0);
                }
            }, 400);

        }

        // Once a login ID exists while the email panel is still up, for example on a refresh after
        // an email was entered, the screen slides to the main panel.
        if (emailInputLayout.getVisibility() == View.VISIBLE && (staff.getLoginId()!=null && !staff.getLoginId().equalsIgnoreCase("")))
        {
            new DialogHelper().slideForward(emailInputLayout, mainLayout, screenWidth);
            emailInputLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

        }
        // A refresh while the access-type list is open returns to the main panel.
        if(mainLayout.getVisibility() == View.GONE && staffLoginLayout.getVisibility() == View.VISIBLE) {
            new DialogHelper().slideBack(staffLoginLayout, mainLayout, screenWidth);
            staffLoginLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        staff.toString();
        // getStaffLogin() must be non-null, and with login on, getAccessType() must be too, as a
        // switch on a null String throws NullPointerException. An access type matching no case
        // leaves the label and work-hours row unchanged. The work-hours switch follows contains(),
        // so both "[WORKHOURS_BREAK_ACCESS]" and "WORKHOURS_BREAK_ACCESS" check it.
        if (staff.getStaffLogin().equalsIgnoreCase("yes")) {
            staffLoginSwitch.setChecked(true);
            accessSettingsText.setVisibility(View.VISIBLE);
            accessSettingsLayout.setVisibility(View.VISIBLE);
            updateAccessTypeViews();
            switch (staff.getAccessType()) {

                case "Admin Access":
                    accessTypeText.setText(remoteConfig.getString("admin_access"));
                    staffAccessRow.setVisibility(View.GONE);
                    break;

                case "Receptionist Access":
                    accessTypeText.setText(remoteConfig.getString("receptionist_access"));
                    staffAccessRow.setVisibility(View.GONE);
                    break;

                case "Staff Access":
                    accessTypeText.setText(remoteConfig.getString("staff_access"));
                    staffAccessRow.setVisibility(View.VISIBLE);
                    if (staff.getScope().contains("WORKHOURS_BREAK_ACCESS")) {
                        workHoursSwitch.setChecked(true);
                    } else {
                        workHoursSwitch.setChecked(false);
                    }
                    break;
            }
        } else {

            // With login off, both the settings entry and the work-hours row are hidden.
            staffLoginSwitch.setChecked(false);
            accessSettingsText.setVisibility(View.GONE);
            accessSettingsLayout.setVisibility(View.GONE);
            staffAccessRow.setVisibility(View.GONE);
        }

    }

    /**
     * Back from the access-type panel slides to the main panel and keeps the activity open. From
     * any other state, the email panel included, it returns RESULT_OK and finishes with
     * DialogHelper's exit transition.
     */
    void handleBack(){
        if(staffLoginLayout.getVisibility()==View.VISIBLE){
            if(mainLayout.getVisibility() == View.GONE && staffLoginLayout.getVisibility() == View.VISIBLE) {
                new DialogHelper().slideBack(staffLoginLayout, mainLayout, screenWidth);
                staffLoginLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        setResult(RESULT_OK);
        finish();
        new DialogHelper().finishTransition(this);
    }

    /**
     * Marks the selected access type: only its icon is visible and only its label is bold. A value
     * matching none of the three cases changes nothing.
     */
    void updateAccessTypeViews(){
        switch (staff.getAccessType()) {
            case "Admin Access":
                staffAccessIcon.setVisibility(View.GONE);
                receptionistAccessIcon.setVisibility(View.GONE);
                adminAccessIcon.setVisibility(View.VISIBLE);
                adminAccessLabel.setTypeface(boldFont);
                staffAccessLabel.setTypeface(regularFont);
                receptionistAccessLabel.setTypeface(regularFont);
                break;
            case "Staff Access":
                staffAccessIcon.setVisibility(View.VISIBLE);
                receptionistAccessIcon.setVisibility(View.GONE);
                adminAccessIcon.setVisibility(View.GONE);
                staffAccessLabel.setTypeface(boldFont);
                adminAccessLabel.setTypeface(regularFont);
                receptionistAccessLabel.setTypeface(regularFont);

                break;
            case "Receptionist Access":
                staffAccessIcon.setVisibility(View.GONE);
                receptionistAccessIcon.setVisibility(View.VISIBLE);
                adminAccessIcon.setVisibility(View.GONE);
                receptionistAccessLabel.setTypeface(boldFont);
                staffAccessLabel.setTypeface(regularFont);
                adminAccessLabel.setTypeface(regularFont);
                break;

        }
    }


    /**
     * Enables save when the edited staff differs from what presenter.loadStaff() returns now in
     * staff login, access type or login ID, compared case-insensitively, or, for Staff Access
     * only, in scope. The scope comparison removes only the literal "[]", so an empty list "[]"
     * equals "". Every compared getter on both objects must be non-null.
     */
    void updateSaveState(){
        ContactJDO currentContact = presenter.loadStaff();
        if (!(staff.getStaffLogin().equalsIgnoreCase(currentContact.getStaffLogin()) &&
                staff.getAccessType().equalsIgnoreCase(currentContact.getAccessType()) &&
                staff.getLoginId().equalsIgnoreCase(currentContact.getLoginId()) &&
                (!staff.getAccessType().equalsIgnoreCase("Staff Access") ||
                        staff.getScope().replace("[]", "").equalsIgnoreCase(currentContact.getScope().replace("[]", ""))))) {
            saveButton.setTag("true");
            saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.activey_green));
        } else {
            saveButton.setTag("false");
            saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.inactive_grey));
        }
    }



    /**
     * StaffLogin comes from the switch, not the contact, as "yes" or "no". isStaffAdmin carries
     * the whole access-type string, such as "Receptionist Access", rather than a boolean.
     */
    @Override
    public HashMap<String, Object> buildSaveParams() {


        staff.toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("FirstName", staff.getFirstName());
        params.put("LoginId", staff.getLoginId());
        params.put("StaffLogin", staffLoginSwitch.isChecked() ? "yes" : "no");
        params.put("isStaffAdmin", staff.getAccessType());
        if(staffLoginSwitch.isChecked() && staff.getAccessType().equalsIgnoreCase("Staff Access")){
            staff.getScope();
        }
        // Scope is sent as the List's string form, so a checked switch with staff login on and
        // Staff Access gives "[WORKHOURS_BREAK_ACCESS]" and otherwise "". The bracketed form is
        // why readers of scope use contains() or strip "[]".
        if (workHoursSwitch.isChecked() && staffLoginSwitch.isChecked()
                && staff.getAccessType().equalsIgnoreCase("Staff Access")) {
            List<String> access = new ArrayList<>();
            access.add("WORKHOURS_BREAK_ACCESS");
            params.put("scope", access.toString());
        } else {
            params.put("scope", "");
        }
        return params;
    }

    /**
     * Slides from the main panel to the access-type list; the visibility changes set the end state
     * that handleBack and showStaffDetails test.
     */
    void showNextPanel(){
        new DialogHelper().slideForward(mainLayout, staffLoginLayout, screenWidth);
        mainLayout.setVisibility(View.GONE);
        staffLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog held in progressDialog, which in this class is set only by showError.
     */
    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The back key goes through handleBack and is consumed by returning true, so default handling
     * does not finish the activity while the access-type panel is open; other keys keep default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
