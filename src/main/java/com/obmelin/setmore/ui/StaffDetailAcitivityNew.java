/*
 * Shows one staff member's details and lets the user edit them, contact them, manage calendar
 * sync, the booking page and login access. onCreate binds the views, reads the intent extras,
 * hides rows by mode and privilege, and wires click handlers. It then hands data work to
 * StaffDetailPresenter, whose results come back through the inner StaffDetailCallbacks. bindStaff
 * copies the ContactJDO into the String fields that onClick, updateAccessLabel and
 * updateButtonStates read, so those fields stay null until it has run. Child screens start with
 * numbered request codes, and onActivityResult refreshes only the part each one changed. Calendar
 * sign-in returns through onNewIntent as a URI.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.obmelin.setmore.accountdeletion.view.AccountDeletion;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.StaffCalendarSyncInfoJDO;
import com.smartlook.sdk.smartlook.Smartlook;
import com.squareup.picasso.Picasso;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import session.CompanyStore;
import util.NetworkUtils;
import session.PrivilegeLevel;
import session.UserSession;
import contract.StaffDetailView;
import common.AppHelper;
import config.RemoteConfigHolder;
import data.ContactRepository;
import com.obmelin.setmore.database.CustomerPageTable;
import database.StaffCalendarSyncTable;
import format.NameFormatter;
import helpers.ActivityNavigator;
import com.obmelin.setmore.util.CircleTransform;
import com.obmelin.setmore.util.PhoneUtilities;
import dialogs.DialogHelper;
import presentation.StaffDetailPresenter;
import text.TextBuilder;

import java.util.HashMap;
import java.util.Objects;

public class StaffDetailAcitivityNew extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the list index in onSyncResponse and as the subject value in addRule, where
     * RelativeLayout treats 0 as removing that rule.
     */
    public static final int ZERO = 0;
    Toolbar toolbar;
    AppCompatImageView backButton, createAppointmentButton, callButton, messageButton,shareButton, emailButton, moreButton, googleIcon, officeIcon;
    /**
     * Remote Config instance taken from RemoteConfigHolder. Nearly every visible label and message
     * on this screen is fetched from it by key with getString.
     */
    FirebaseRemoteConfig localizer;
    ImageView editIcon, profileImage, backgroundImage, shareIcon, dismissIcon, ownerIcon;
    LinearLayout infoContainer, mainContainer, editRow, shareRow, extraRow, accessRow, adminAccessRow;
    RelativeLayout menuContainer,changeImageRow, servicesRow, workingHoursRow, breaksRow, timeOffRow, unusedRow, googleSyncRow, officeSyncRow, outlookSyncRow,
            deleteAccountRow, passwordRow, staffAccessRow, commentRow, bookingUrlRow;
    TextView nameLabel, collapsedNameLabel, fullNameText, addressText,servicesCountText, mondayHoursText,
            officeSyncTitle,googleSyncTitle,googleCalendarName,officeCalendarName,bookingUrlText,
            tuesdayHoursText, wednesdayHoursText, thursdayHoursText, fridayHoursText, saturdayHoursText, sundayHoursText,
            timeOffLabel, googleEmailText, officeEmailText, outlookEmailText, bookingPageUrl, emailRequiredText, commentText,staffLoginLabel,accessTypeText;
    /**
     * Holds a StaffDetailCallbacks. Code casts it back to that class whenever it needs bindStaff,
     * showDeactivateDialog or loadCalendarSync, which are not part of the StaffDetailView
     * interface.
     */
    StaffDetailView callbacks;
    StaffDetailPresenter presenter;
    Switch googleSwitch, outlookSwitch, officeSwitch;
    /**
     * bindStaff fills staffKey through comment, turning both null and the literal text "null" into
     * an empty string. actionType defaults to "createNew", and the value
     * "createCustomerOnCreateAppt" turns the contact and appointment buttons into no-ops in
     * onClick.
     */
    String actionType, firstName, lastName, staffKey, logoPath, countryCode, phone, email, comment, loginAccess;
    boolean isSignup = false;
    /**
     * Both point at this activity. The callbacks call host.hideLoading, host.showAlert and
     * host.showMessage because an unqualified call from inside the inner class would resolve to
     * the inner method of the same name and call itself.
     */
    StaffDetailAcitivityNew context, host;
    /**
     * Preferences read on this screen include lLoginAccess, privilege, OwnerKey, scope and
     * lShareBookingPageUrl.
     */
    SharedPreferences prefs;
    /**
     * Session captured once in onCreate. The Outlook and Office rows check premium status on this
     * object, while the Google row and the delete-account row call UserSession.get again at click
     * time.
     */
    UserSession subscription;
    /**
     * Stays null when neither the staffDetail extra nor a lookup by the key extra yields a
     * contact. In that case bindStaff never runs, and handlers that read the String fields or
     * staff will throw.
     */
    ContactJDO staff;
    boolean isProfilePage = false;
    AppBarLayout appBar;
    TextView googleSyncLabel, officeSyncLabel,addressLabel, servicesLabel,
            descriptionLabel,workingDaysLabel, breaksLabel;
    String tag = "StaffDetailActivityNew";
    /**
     * Anchor view for the popup menu opened by moreButton.
     */
    View menuAnchor;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_staff_tab);
        context = this;
        host = this;

        // Private preferences file shared with the rest of the app, holding the signed-in user's
        // access level, privilege, owner key and scope.
        prefs = this.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        profileImage = (ImageView) findViewById(R.id.staff_profile_image);
        backButton = (AppCompatImageView) findViewById(R.id.backButton);
        changeImageRow = (RelativeLayout) findViewById(R.id.select_image_row);
        servicesRow = (RelativeLayout) findViewById(R.id.services_row);
        workingHoursRow = (RelativeLayout) findViewById(R.id.working_hours_row);
        breaksRow = (RelativeLayout) findViewById(R.id.breaks_row);
        timeOffRow = (RelativeLayout) findViewById(R.id.time_off_row);
        googleSyncRow = (RelativeLayout) findViewById(R.id.google_sync_row);
        officeSyncRow = (RelativeLayout) findViewById(R.id.office_sync_row);
        outlookSyncRow = (RelativeLayout) findViewById(R.id.outlook_sync_row);
        unusedRow = (RelativeLayout) findViewById(R.id.unused_row);
        editRow = (LinearLayout) findViewById(R.id.edit_row);
        infoContainer = (LinearLayout) findViewById(R.id.info_container);
        accessRow = (LinearLayout) findViewById(R.id.row_access);
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        nameLabel = (TextView) findViewById(R.id.name_label);
        collapsedNameLabel = (TextView) findViewById(R.id.collapsed_name_label);
        fullNameText = (TextView) findViewById(R.id.full_name_text);
        servicesCountText = (TextView) findViewById(R.id.services_count_text);
        mondayHoursText = (TextView) findViewById(R.id.monday_hours_text);
        tuesdayHoursText = (TextView) findViewById(R.id.tuesday_hours_text);
        wednesdayHoursText = (TextView) findViewById(R.id.wednesday_hours_text);
        thursdayHoursText = (TextView) findViewById(R.id.thursday_hours_text);
        fridayHoursText = (TextView) findViewById(R.id.friday_hours_text);
        saturdayHoursText = (TextView) findViewById(R.id.saturday_hours_text);
        sundayHoursText = (TextView) findViewById(R.id.sunday_hours_text);
        addressText = (TextView) findViewById(R.id.address_text);
        officeEmailText = (TextView) findViewById(R.id.staff_office_email_text);
        outlookEmailText = (TextView) findViewById(2131361847);
        googleEmailText = (TextView) findViewById(2131363139);
        editIcon = (ImageView) findViewById(R.id.staff_edit_icon);
        shareIcon = (ImageView) findViewById(R.id.staff_share_icon);
        backgroundImage = (ImageView) findViewById(R.id.staff_background_image);
        createAppointmentButton = (AppCompatImageView) findViewById(R.id.createAppointmentButton);
        callButton = (AppCompatImageView) findViewById(R.id.callButton);
        messageButton = (AppCompatImageView) findViewById(R.id.messageButton);
        emailButton = (AppCompatImageView) findViewById(R.id.emailButton);
        moreButton = (AppCompatImageView) findViewById(R.id.moreButton);
        menuContainer = (RelativeLayout) findViewById(R.id.menuContainer);
        dismissIcon = (ImageView) findViewById(R.id.staff_dismiss_icon);
        officeSwitch = (Switch) findViewById(R.id.office_sync_switch);
        googleSwitch = (Switch) findViewById(R.id.google_sync_switch);
        outlookSwitch = (Switch) findViewById(R.id.outlook_sync_switch);
        appBar = (AppBarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuAnchor = findViewById(R.id.anchorView);

        shareRow = (LinearLayout) findViewById(R.id.share_row);
        extraRow = (LinearLayout) findViewById(R.id.extra_row);
        passwordRow = (RelativeLayout) findViewById(R.id.password_row);
        deleteAccountRow = (RelativeLayout) findViewById(R.id.delete_account_row);
        addressLabel = (TextView) findViewById(R.id.address_label);
        servicesLabel = (TextView) findViewById(R.id.services_label);
        workingDaysLabel = (TextView) findViewById(R.id.working_days_label);
        breaksLabel = (TextView) findViewById(R.id.breaks_label);
        googleSyncLabel = (TextView) findViewById(R.id.google_sync_label);
        officeSyncLabel = (TextView) findViewById(R.id.office_sync_label);
        commentRow = (RelativeLayout) findViewById(R.id.row_add_notes);
        commentText = (TextView) findViewById(R.id.text_add_notes);
        descriptionLabel = (TextView) findViewById(R.id.title_label);
        timeOffLabel = (TextView) findViewById(R.id.time_off_label);
        staffLoginLabel = (TextView) findViewById(R.id.staff_login_label);
        accessTypeText = (TextView) findViewById(R.id.staff_access_status_text);
        emailRequiredText = (TextView) findViewById(R.id.email_required_text);
        staffAccessRow = (RelativeLayout) findViewById(R.id.row_staff_access);
        ownerIcon = (ImageView) findViewById(R.id.owner_icon);
        googleIcon = (AppCompatImageView) findViewById(R.id.google_icon);
        officeIcon = (AppCompatImageView)  findViewById(R.id.office_icon);
        googleSyncTitle = (TextView) findViewById(R.id.google_sync_title);
        officeSyncTitle = (TextView) findViewById(R.id.office_sync_title);
        googleCalendarName = (TextView) findViewById(R.id.google_calendar_name);
        officeCalendarName = (TextView) findViewById(R.id.office_calendar_name);
        bookingUrlRow = (RelativeLayout)  findViewById(R.id.row_booking_url);
        shareButton = (AppCompatImageView) findViewById(R.id.shareButton);
        bookingUrlText = (TextView) findViewById(R.id.booking_url_text);
        adminAccessRow = (LinearLayout) findViewById(R.id.admin_access_row);


        // When the extra is absent the result is false. The true default of getBooleanExtra
        // applies only if the key exists but does not hold a boolean.
        isProfilePage = getIntent().hasExtra("profilepage") ? getIntent().getBooleanExtra("profilepage", true) : false;
        actionType = getIntent().getStringExtra("actionType") != null ? getIntent().getStringExtra("actionType") : "createNew";
        isSignup = getIntent().hasExtra("signup") ? getIntent().getBooleanExtra("signup", false) : false;
        // The serialized contact passed by the caller, or null, in which case the key extra is
        // tried below.
        staff = getIntent().getSerializableExtra("staffDetail") != null ? (ContactJDO) getIntent().getSerializableExtra("staffDetail") : null;
        bookingPageUrl = (TextView) findViewById(R.id.booking_pagez_url);
        localizer = RemoteConfigHolder.mFirebaseRemoteConfig;
        // Read once here. showServicesCount compares it with "STAFF", while bindStaff and the
        // time-off check read the same preference again.
        loginAccess = prefs.getString("lLoginAccess", "STAFF");
        subscription = UserSession.get(context);



        // Marks views showing personal data (names, contact details, booking URL, notes) as hidden
        // from Smartlook session recordings.
        Smartlook.registerBlacklistedView(fullNameText);
        Smartlook.registerBlacklistedView(addressText);
        Smartlook.registerBlacklistedView(servicesCountText);
        Smartlook.registerBlacklistedView(bookingUrlText);
        Smartlook.registerBlacklistedView(commentText);
        Smartlook.registerBlacklistedView(nameLabel);


        // The presenter receives the staff key from the intent and the callbacks object. Its
        // asynchronous results reach the screen only through those callbacks.
        callbacks = new StaffDetailCallbacks();
        presenter = new StaffDetailPresenter(this, getIntent().getStringExtra("key"), callbacks);

        // Fallback for callers that pass only a key. The presenter resolves it to a ContactJDO.
        if (staff == null && getIntent().hasExtra("key")) {
            staff = presenter.findStaff(getIntent().getStringExtra("key"));
        }

        // Own-profile mode: shares, services, extras, the more menu and staff access are hidden,
        // and the password row is shown. Delete-account appears only when the session privilege
        // equals ADMIN_PRIVILEGE, compared case-insensitively.
        if (isProfilePage) {
            shareRow.setVisibility(View.GONE);
            bookingPageUrl.setText(prefs.getString("lShareBookingPageUrl", ""));
            servicesRow.setVisibility(View.GONE);
            extraRow.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            staffAccessRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.VISIBLE);
            if (UserSession.get(context).getPrivilege().equalsIgnoreCase(PrivilegeLevel.ADMIN_PRIVILEGE.toString())) {
                deleteAccountRow.setVisibility(View.VISIBLE);
            } else {
                deleteAccountRow.setVisibility(View.GONE);
            }
            // Second privilege test, against the stored preference string with exact matches. Any
            // value other than the two listed, including the STAFF default, hides both access
            // rows.
            if (!prefs.getString("privilege", "STAFF").equals("admin_privilege") && !prefs.getString("privilege", "STAFF").equals("staff_admin_privilege")) {
                accessRow.setVisibility(View.GONE);
                adminAccessRow.setVisibility(View.GONE);
            }
        } else {
            // In the normal staff view the share row is hidden too, so it is hidden in both
            // branches. Password and account deletion belong to the profile page only.
            shareRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            deleteAccountRow.setVisibility(View.GONE);
        }
        // Signup mode runs after the profile branch and hides its rows whatever that branch
        // decided.
        if (isSignup) {
            extraRow.setVisibility(View.GONE);
            servicesRow.setVisibility(View.GONE);
            accessRow.setVisibility(View.GONE);
            staffAccessRow.setVisibility(View.GONE);
            timeOffRow.setVisibility(View.GONE);
            bookingUrlRow.setVisibility(View.GONE);
            adminAccessRow.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);

        // Section labels come from Remote Config keys rather than string resources.
        addressLabel.setText(localizer.getString("address_text"));
        servicesLabel.setText(localizer.getString("services_provided"));
        workingDaysLabel.setText(localizer.getString("working_days"));
        breaksLabel.setText(localizer.getString("breaks"));
        googleSyncLabel.setText(localizer.getString("google_sync"));
        officeSyncLabel.setText(localizer.getString("office_sync"));
        // Builds the staff_text value plus a trailing space as a prefix. TextBuilder then combines
        // it with the description key and writes the label.
        StringBuilder descriptionBuilder = new StringBuilder();
        TextBuilder.appendWithSuffix(localizer, "staff_text", descriptionBuilder, " ");
        TextBuilder.setFormattedText(localizer, "description", descriptionBuilder, descriptionLabel);
        timeOffLabel.setText(localizer.getString("time_off"));

        staffLoginLabel.setText(localizer.getString("staff_login"));
        emailRequiredText.setText(localizer.getString("email_required"));
        // Starts hidden. updateAccessLabel shows it when the staff member has no email.
        emailRequiredText.setVisibility(View.GONE);

        // These rows are dispatched by view id in onClick. The calendar rows, the notes row and
        // the admin access row get their own listeners further down.
        editRow.setOnClickListener(this);
        callButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        createAppointmentButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dismissIcon.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        servicesRow.setOnClickListener(this);
        workingHoursRow.setOnClickListener(this);
        breaksRow.setOnClickListener(this);
        timeOffRow.setOnClickListener(this);
        changeImageRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        deleteAccountRow.setOnClickListener(this);
        staffAccessRow.setOnClickListener(this);
        bookingUrlRow.setOnClickListener(this);
        shareButton.setOnClickListener(this);


        // Without premium, and always during signup, calendar sync is shown as an upsell. The
        // provider icons and titles are visible and the switches and labels are INVISIBLE, so they
        // keep their space in the layout. Clicking a row then leads to the subscription screen.
        if (!subscription.isPremium() || isSignup) {
            googleIcon.setVisibility(View.VISIBLE);
            officeIcon.setVisibility(View.VISIBLE);

            googleSwitch.setVisibility(View.INVISIBLE);
            officeSwitch.setVisibility(View.INVISIBLE);

            googleSyncLabel.setVisibility(View.INVISIBLE);
            officeSyncLabel.setVisibility(View.INVISIBLE);
            googleEmailText.setVisibility(View.INVISIBLE);
            officeEmailText.setVisibility(View.INVISIBLE);

            googleSyncTitle.setVisibility(View.VISIBLE);
            officeSyncTitle.setVisibility(View.VISIBLE);
            googleSyncTitle.setText(localizer.getString("google_sync"));
            officeSyncTitle.setText(localizer.getString("office_sync"));
        } else {
            // Premium: the icons are removed from layout and the working switches and labels
            // appear.
            googleIcon.setVisibility(View.GONE);
            officeIcon.setVisibility(View.GONE);

            googleSwitch.setVisibility(View.VISIBLE);
            officeSwitch.setVisibility(View.VISIBLE);

            googleSyncLabel.setVisibility(View.VISIBLE);
            officeSyncLabel.setVisibility(View.VISIBLE);
        }


        // Handler() binds to the main looper, so after about 200 ms the presenter is asked on the
        // UI thread to reload services and working hours. Results arrive through showServicesCount
        // and showWeekdays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                presenter.refreshServices();
                presenter.refreshWorkingHours();
            }
        }, 200L);
        // After about 100 ms a LayoutReadyListener is added to mainContainer's view tree.
        // bindStaff adds another one, so when staff is known at start both are registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                StaffDetailCallbacks callbacks = (StaffDetailCallbacks)  StaffDetailAcitivityNew.this.callbacks;
                mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(callbacks));
            }
        }, 100L);


        // Binds immediately only when a contact was found. Otherwise the String fields remain
        // null.
        if (staff != null) {
            ((StaffDetailCallbacks)  callbacks).bindStaff();
        }

        // Admin access row handling is delegated to AdminAccessClickListener with this activity
        // and the value 4.
        adminAccessRow.setOnClickListener(new AdminAccessClickListener(this, 4));
        // Google sync row: offline shows no_network. A premium user with the switch on gets a
        // deactivate confirmation, and with it off starts a connect through the presenter.
        // Non-premium users log a purchase-flow event and open the subscription screen.
        googleSyncRow.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 if (!NetworkUtils.isOnline(context)) {
                                                     DialogHelper dialogHelper = new DialogHelper();
                                                     dialogHelper.showMessage(StaffDetailAcitivityNew.this.localizer.getString("no_network"), "failure", StaffDetailAcitivityNew.this, "");
                                                 } else if (UserSession.get(context).isPremium()) {
                                                     if (StaffDetailAcitivityNew.this.googleSwitch.isChecked()) {
                                                         StaffDetailAcitivityNew.StaffDetailCallbacks staffDetailCallbacks = (StaffDetailCallbacks) StaffDetailAcitivityNew.this.callbacks;
                                                         staffDetailCallbacks.showDeactivateDialog("google");
                                                     } else {
                                                         presenter.connectCalendar("google");
                                                     }
                                                 } else {
                                                     new AnalyticsTracker().trackEvent(StaffDetailAcitivityNew.this.context, "", "Purchase Flow", "Subscription_LandingPage_GoogleCalSync");
                                                     ActivityNavigator.INSTANCE.openSubscription(StaffDetailAcitivityNew.this, 1, "general");
                                                 }
                                             }

                                         }
        );

        // Outlook sync row: same flow as Google but without the network check, and the premium
        // test uses the session captured in onCreate.
        outlookSyncRow.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (subscription.isPremium()) {
                                                      if (outlookSwitch.isChecked()) {
                                                          StaffDetailAcitivityNew.StaffDetailCallbacks staffDetailCallbacks = (StaffDetailCallbacks) StaffDetailAcitivityNew.this.callbacks;
                                                          staffDetailCallbacks.showDeactivateDialog("outlook");
                                                      } else {
                                                          presenter.connectCalendar("outlook");
                                                      }
                                                  } else {
                                                      new AnalyticsTracker().trackEvent(StaffDetailAcitivityNew.this.context, "", "Purchase Flow", "Subscription_LandingPage_OfficeCalSync");
                                                      ActivityNavigator.INSTANCE.openSubscription(StaffDetailAcitivityNew.this, 1, "general");
                                                  }
                                              }

                                          }
        );
        // Office 365 row: passes "office365", the same name onSyncResponse matches. The
        // non-premium branch opens the subscription screen without logging an analytics event.
        officeSyncRow.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 if (subscription.isPremium()) {
                                                     if (officeSwitch.isChecked()) {
                                                         StaffDetailAcitivityNew.StaffDetailCallbacks staffDetailCallbacks = (StaffDetailCallbacks) StaffDetailAcitivityNew.this.callbacks;
                                                         staffDetailCallbacks.showDeactivateDialog("office365");
                                                     } else {
                                                         presenter.connectCalendar("office365");
                                                     }
                                                 } else {
                                                     ActivityNavigator.INSTANCE.openSubscription(StaffDetailAcitivityNew.this, 1, "general");
                                                 }
                                             }

                                         }
        );

        // Opens the notes editor with result code 1006. The current text is passed only when it is
        // neither placeholder ("Add Description" or "Add Notes") and the raw comment has no JSON
        // value prefix; otherwise an empty string is sent. Reading comment requires bindStaff to
        // have run.
        commentRow.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              Intent intent = new Intent(StaffDetailAcitivityNew.this, CommentActivity.class);
                                              if (!commentText.getText().toString().trim().equalsIgnoreCase("Add Description") && !commentText.getText().toString().trim().equals("Add Notes") && !comment.contains("{\"value\":")) {
                                                  intent.putExtra("comment", StaffDetailAcitivityNew.this.commentText.getText().toString().trim());
                                              } else {
                                                  intent.putExtra("comment", "");
                                              }

                                              intent.putExtra("staffDetail", StaffDetailAcitivityNew.this.staff);
                                              intent.putExtra("actionType", "Staff");
                                              StaffDetailAcitivityNew.this.startActivityForResult(intent, 1006);
                                              new AnalyticsTracker().trackEvent(StaffDetailAcitivityNew.this.context, "", "StaffDetail", "WorkingDays");
                                              StaffDetailAcitivityNew.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                                          }
                                      }

        );
        // Expands the collapsing app bar so the header starts fully open.
        appBar.setExpanded(true);
        // THREAD_POOL_EXECUTOR lets this task run alongside the other presenter tasks instead of
        // queuing behind them on the serial default executor.
        presenter.new LoadStaffTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Receives the presenter's results and binds them to the screen.
    final class StaffDetailCallbacks implements StaffDetailView {

        /**
         * An empty URL from the presenter means no booking page yet. The row then shows "off",
         * hides the share button and shows the progress indicator, and if online starts
         * LoadCalendarSyncTask. Otherwise the full URL is built from local tables and the session.
         */
        @Override
        public final void refreshBookingUrl() {
            if (presenter.getStaffBookingUrl(staffKey).equalsIgnoreCase("")) {
                bookingUrlText.setText(localizer.getString("off"));
                shareButton.setVisibility(View.GONE);
                findViewById(R.id.booking_url_loading_progress).setVisibility(View.VISIBLE);

                if (NetworkUtils.isOnline(context)) {
                    presenter.new LoadCalendarSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // Any exception in these lookups, for example a missing customerName entry, skips
                // the update and leaves the earlier text and progress indicator as they were.
                try {
                    // Company name comes from the stored customer page and staffName from the
                    // contact repository's resource key for this staff member. Only the latter is
                    // part of a custom booking URL.
                    String companyName = (String) new CustomerPageTable(context).getCompanyPage().get("customerName");
                    String staffName = new ContactRepository(context).getResourceKey(staffKey);

                    // The session is refreshed, prepared and reloaded in that order before the
                    // company record is read, so the booking page URL and company key reflect the
                    // latest stored data.
                    UserSession.get(context).refresh();
                    UserSession.get(context).prepare();
                    UserSession.get(context).reload();
                    String br = CompanyStore.get(context).getCompany().getBookingPageURL();
                    // A non-empty company booking page URL wins: br "B" with staffName "k1" yields
                    // "B/k1". Otherwise a fixed base is used with /resourcebookingpage/ and the
                    // staff key after the company key when companyName is empty, or with just the
                    // staff key when it is not.
                    String bookingUrl = br.isEmpty() ? (companyName.isEmpty() ? "https://booking.scheduler.example/scheduleappointment/"+UserSession.get(context).getCompanyKey()+"/resourcebookingpage/"+staffKey : "https://booking.scheduler.example/scheduleappointment/"+staffKey) : br + "/" + staffName;
                    bookingPageUrl.setText(bookingUrl);

                    bookingUrlText.setText(bookingUrl.replace("https://", ""));
                    shareButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.booking_url_loading_progress).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void showCalendarSync(StaffCalendarSyncInfoJDO calendarSyncInfo) {

            // For Google and Office 365 the switch mirrors the sync flag. The email text shows the
            // account when synced and "off" when not, and the calendar name line is visible only
            // while synced.
            if (calendarSyncInfo.isGoogleCalendarSync()) {
                googleSwitch.setChecked(true);
                googleEmailText.setText(calendarSyncInfo.getGoogleEmail());
                googleCalendarName.setVisibility(View.VISIBLE);
                googleCalendarName.setText(calendarSyncInfo.getGoogleCalendarName());
            } else {
                googleSwitch.setChecked(false);
                googleEmailText.setText(localizer.getString("off"));
                googleCalendarName.setVisibility(View.GONE);
            }

            if (calendarSyncInfo.isOfficeCalendarSync()) {
                officeSwitch.setChecked(true);
                officeEmailText.setText(calendarSyncInfo.getOfficeEmail());
                officeCalendarName.setVisibility(View.VISIBLE);
                officeCalendarName.setText(calendarSyncInfo.getOffice365CalendarName());
            } else {
                officeSwitch.setChecked(false);
                officeEmailText.setText(localizer.getString("off"));
                officeCalendarName.setVisibility(View.GONE);
            }

            if (calendarSyncInfo.isOutlookCalendarSync()) {
                outlookSwitch.setChecked(true);
                outlookEmailText.setText(localizer.getString("on"));
            } else {
                outlookSwitch.setChecked(false);
                outlookEmailText.setText(calendarSyncInfo.getOutlookEmail());
            }
        }

        @Override
        public final void onSyncResponse(JsonNode response, String name) {
            try {

                // findValues searches the whole tree, so a "response" field at any depth counts,
                // and the first one found is used. When no such field exists, get(0) throws and
                // the catch reports a failed sync.
                JsonNode isResponse = response.findValues("response").get(ZERO);
                if (isResponse.toString().trim().equalsIgnoreCase("true")) {
                    // A reply that reports success but also carries an error field is treated as a
                    // failed deactivation, and the switch is left unchanged.
                    if (response.has("error")) {
                        showMessage(localizer.getString("calendar_deactivated_failed"), "failure","");
                    } else {
                        // Only "google" and "office365" are matched by name. Any other name, in
                        // practice "outlook", resets the Outlook switch.
                        if (name.equals("google")) {
                            googleSwitch.setChecked(false);
                            googleEmailText.setText(localizer.getString("off"));
                            googleCalendarName.setVisibility(View.GONE);
                        } else if (name.equals("office365")) {
                            officeSwitch.setChecked(false);
                            officeEmailText.setText(localizer.getString("off"));
                            officeCalendarName.setVisibility(View.GONE);
                        } else {
                            outlookSwitch.setChecked(false);
                            outlookEmailText.setText(localizer.getString("off"));
                        }

                        showMessage(localizer.getString("calendar_deactivated"), "success","");
                        // After the UI is reset, the local sync record for this staff member and
                        // provider is removed so later reads do not show it as connected.
                        new StaffCalendarSyncTable(context).deleteSync(host.staffKey, name);
                    }
                } else {
                    showMessage(localizer.getString("failed_to_sync_calendar"), "failure","");
                }
            } catch (Exception e) {
                showMessage(localizer.getString("failed_to_sync_calendar"), "failure","");
            }
        }

        @Override
        public final void showWeekdays(String weekDays) {
            // Each character '0' to '6' marks Sunday to Saturday; "135" fills Monday, Wednesday
            // and Friday. Other characters are ignored, and days not listed keep their earlier
            // text, which is why result 1003 clears all seven first.
            for (int i = 0; i < weekDays.length(); i++) {
                switch (weekDays.charAt(i)) {
                    case '0':
                        sundayHoursText.setText(getResources().getString(R.string.sunday_text));
                        break;
                    case '1':
                        mondayHoursText.setText(getResources().getString(R.string.monday_text));
                        break;
                    case '2':
                        tuesdayHoursText.setText(getResources().getString(R.string.tuesday_text));
                        break;
                    case '3':
                        wednesdayHoursText.setText(getResources().getString(R.string.wednesday_text));
                        break;
                    case '4':
                        thursdayHoursText.setText(getResources().getString(R.string.thursday_text));
                        break;
                    case '5':
                        fridayHoursText.setText(getResources().getString(R.string.friday_text));
                        break;
                    case '6':
                        saturdayHoursText.setText(getResources().getString(R.string.saturday_text));
                        break;
                }
            }
        }

        /**
         * Confirmation before disconnecting a provider. The raw name ("google", "office365" or
         * "outlook") appears in the prompt. Yes disconnects only when online and otherwise shows
         * no_network; the dialog closes in both cases. Any exception while building it means no
         * dialog appears.
         */
        public final void showDeactivateDialog(final String name) {
            try {
                final Dialog dialog = new Dialog(context, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_new);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView no = (TextView) dialog.findViewById(R.id.no);
                TextView yes = (TextView) dialog.findViewById(R.id.yes);
                TextView noteText = (TextView) dialog.findViewById(R.id.note_text);
                TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
                titleText.setText(localizer.getString("deactivate"));
                noteText.setText(localizer.getString("deactivate") + " " + name + " sync?");
                yes.setText(localizer.getString("yes"));
                no.setText(localizer.getString("no"));
                LinearLayout okContainer = (LinearLayout) dialog.findViewById(R.id.ok_container);
                LinearLayout noContainer = (LinearLayout) dialog.findViewById(R.id.no_container);
                okContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isOnline(context)) {
                            presenter.disconnectCalendar(name);
                        } else {
                            new DialogHelper().showMessage(localizer.getString("no_network"), "failure", StaffDetailAcitivityNew.this,"");
                        }
                        dialog.dismiss();
                    }
                });
                noContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * The create-appointment button changes only when enableCreateAppointment is true.
         * bindStaff passes false, so it waits for showServicesCount, which enables it only with at
         * least one priced service. Call, message and email are dimmed to half opacity and
         * disabled for an empty or "null" value. phone and email must be non-null.
         */
        public final void updateButtonStates(int servicesCount, boolean enableCreateAppointment) {
            if (enableCreateAppointment) {
                if (servicesCount > 0) {
                    createAppointmentButton.setAlpha(1.0f);
                    createAppointmentButton.setEnabled(true);
                } else {
                    createAppointmentButton.setAlpha(0.5f);
                    createAppointmentButton.setEnabled(false);
                }
            }

            if (!phone.equalsIgnoreCase("") && !(phone.equalsIgnoreCase("null"))) {
                callButton.setAlpha(1.0f);
                messageButton.setAlpha(1.0f);
                callButton.setEnabled(true);
                messageButton.setEnabled(true);
            } else {
                callButton.setAlpha(0.5f);
                messageButton.setAlpha(0.5f);
                callButton.setEnabled(false);
                messageButton.setEnabled(false);
            }

            if (!email.equalsIgnoreCase("") && !(email.equalsIgnoreCase("null"))) {
                emailButton.setAlpha(1.0f);
                emailButton.setEnabled(true);
            } else {
                emailButton.setAlpha(0.5f);
                emailButton.setEnabled(false);
            }
        }

        /**
         * Requires staff to be non-null. It reads the contact into the activity fields, fills the
         * header, notes, avatar and contact block, and applies access rules. It then registers a
         * layout listener, sets the contact buttons and starts the calendar sync load, which also
         * leads to the booking URL.
         */
        public final void bindStaff() {
            staff.toString();
            staffKey = staff.getKey() != null && !staff.getKey().equals("null") ? staff.getKey() : "";
            if (staff.getStaffLogin() != null && !staff.getStaffLogin().equals("null")) {
                staff.getStaffLogin();
            }

            firstName = staff.getFirstName() != null && !staff.getFirstName().equals("null") ? staff.getFirstName() : "";
            lastName = staff.getLastName() != null && !staff.getLastName().equals("null") ? staff.getLastName() : "";
            email = staff.getLoginId() != null && !staff.getLoginId().equals("null") ? staff.getLoginId() : "";
            phone = staff.getOfficeNumber() != null && !staff.getOfficeNumber().equals("null") ? staff.getOfficeNumber() : "";
            countryCode = staff.getCountryCode() != null && !staff.getCountryCode().equals("null") ? staff.getCountryCode() : "";

            if (staff.getAddress() != null && !staff.getAddress().equals("null")) {
                staff.getAddress();
            }

            if (staff.getCity() != null && !staff.getCity().equals("null")) {
                staff.getCity();
            }

            if (staff.getZip() != null && !staff.getZip().equals("null")) {
                staff.getZip();
            }

            if (staff.getAltEmail() != null && !staff.getAltEmail().equals("null")) {
                staff.getAltEmail();
            }

            logoPath = staff.getCompanyLogoPath() != null  && !staff.getCompanyLogoPath().equals("null") ? staff.getCompanyLogoPath() : "";
            comment = staff.getComment() != null  && !staff.getComment().equals("null") ? staff.getComment() : "";
            // Scope is parsed only for STAFF logins and stays empty for every other access level.
            // It is used below to decide whether time off is visible.
            String scope = "";
            if (prefs.getString("lLoginAccess", "STAFF").equals("STAFF")) {
                scope = NetworkUtils.parseScope(prefs.getString("scope", ""));
            }
            // Both name labels are set to wrap their text by changing their current layout params
            // in place.
            ViewGroup.LayoutParams params = nameLabel.getLayoutParams();
            nameLabel.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams collParams = collapsedNameLabel.getLayoutParams();
            collapsedNameLabel.getLayoutParams();
            collParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            nameLabel.setText(NameFormatter.format(firstName + " " + lastName));
            collapsedNameLabel.setText(NameFormatter.format(firstName + " " + lastName));
            // Unwraps a JSON-style comment: {"value":"Hi"} loses the prefix to give "Hi"}, then
            // its quotes to give Hi}, then the brace to give Hi. Any quotes or closing braces
            // inside the text itself are removed as well.
            if (comment.contains("{\"value\":")) {
                comment = comment.replace("{\"value\":", "").replace("\"", "").replace("}", "");
            }
            // An empty comment or the stored "Add Notes" text shows the localized add_description
            // placeholder instead.
            commentText.setText(comment.equalsIgnoreCase("") || comment.equalsIgnoreCase("Add Notes") || comment.contains("{\"value\":") ? localizer.getString("add_description") : NameFormatter.format(comment));
            // Without a logo path the default avatar is shown and the header background is
            // cleared. With one, Picasso loads the same image twice: circle-cropped for the avatar
            // and unchanged for the background.
            if (logoPath.equals("")) {
                profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.profile_avatar));
                backgroundImage.setImageBitmap(null);

            } else {
                Picasso.with(context).load(logoPath).placeholder(R.drawable.profile_avatar).transform(new CircleTransform()).into(profileImage);
                Picasso.with(context).load(logoPath).into(backgroundImage);
            }
            fullNameText.setText(NameFormatter.format(firstName + " " + lastName));


            // Contact block: the email, then a line break only if country code, phone and email
            // are all present, then the country code and a space, then the phone. With email a@b,
            // code 44 and phone 7700 the text is a@b, a new line, then 44 7700.
            StringBuilder addressStringBuilder = new StringBuilder();

            if (!email.equals("")) {
                addressStringBuilder.append(NameFormatter.format(email));
            }
            if (!countryCode.equals("") && !phone.equals("") && !email.equals("")) {
                addressStringBuilder.append(System.getProperty("line.separator"));
            }
            if (!countryCode.equals("") && !phone.equals("")) {
                addressStringBuilder.append(NameFormatter.format(countryCode + " "));
            }
            if (!phone.equals("")) {
                addressStringBuilder.append(NameFormatter.format(phone));
            }

            RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();

            // With contact text, the CENTER_IN_PARENT rule is removed (value 0) so the info block
            // sits in its normal position. With none, the address line is removed and the block is
            // centered in its parent.
            if (!addressStringBuilder.toString().equals("")) {
                addressText.setText(addressStringBuilder.toString());
                addressText.setVisibility(View.VISIBLE);
                slp.addRule(RelativeLayout.CENTER_IN_PARENT, ZERO);
                infoContainer.setLayoutParams(slp);
            } else{
                addressText.setText("");
                addressText.setVisibility(View.GONE);
                slp.addRule(RelativeLayout.CENTER_IN_PARENT);
                infoContainer.setLayoutParams(slp);
            }

            // Time off is hidden for STAFF logins without WORKHOURS_BREAK_ACCESS in their scope
            // and for every RECEPTIONIST. Nothing on this screen shows the row again.
            if (((prefs.getString("lLoginAccess", "STAFF").equals("STAFF") && !scope.contains("WORKHOURS_BREAK_ACCESS")) || prefs.getString("lLoginAccess", "STAFF").equals("RECEPTIONIST"))) {
                timeOffRow.setVisibility(View.GONE);
            }

            updateAccessLabel();

            try {
                // The more menu is hidden for the owner and when the repository holds exactly one
                // staff member, so the last staff member cannot be deleted from here. If the count
                // throws, visibility stays as it was.
                if(prefs.getString("OwnerKey", "").equals(staffKey) || new ContactRepository(context).getStaffCount() == 1) {
                    menuContainer.setVisibility(View.INVISIBLE);
                    ownerIcon.setVisibility(View.INVISIBLE);
                } else{
                    menuContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            unusedRow.setVisibility(View.GONE);
            mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
            updateButtonStates(0, false);
            loadCalendarSync();

        }

        /**
         * Online, the presenter task fetches sync info. Offline, the booking URL is refreshed
         * straight from local data.
         */
        public final void loadCalendarSync() {
            if (NetworkUtils.isOnline(context)) {
                presenter.new LoadCalendarSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                refreshBookingUrl();
            }
        }

        @Override
        public final void showServicesCount(int servicesWithPriceCount, int totalServices) {
            if (loginAccess.equals("STAFF")) {
                TextBuilder.setFormattedText(localizer, "services_active", new StringBuilder().append(servicesWithPriceCount).append(" "), servicesCountText);
            }
            // The final text carries both counts: 3 priced services out of 5 builds "3/5 " before
            // formatting with services_active.
            TextBuilder.setFormattedText(localizer, "services_active", new StringBuilder().append(servicesWithPriceCount).append("/").append(totalServices).append(" "), servicesCountText);
            // Passes the priced count, so create appointment is enabled only when at least one
            // service has a price.
            updateButtonStates(servicesWithPriceCount, true);
        }

        @Override
        public final void hideLoading() {
            // Delegates to the activity through host; an unqualified call here would reach this
            // same method again.
            host.hideLoading();
        }

        @Override
        public final void showAlert(String message) {
            host.showAlert(message);
        }

        @Override
        public final void showMessage(String message, String status, String from) {
            host.showMessage(message, status, from);
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the staff editor with request 1004. A successful return re-fetches the contact
            // and binds it again.
            case R.id.edit_row:
                intent = new Intent(this, CreateStaff.class);
                intent.putExtra("staffDetail", staff);
                intent.putExtra("actionType", actionType);
                Objects.toString(staff);
                startActivityForResult(intent, 1004);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;

            case R.id.emailButton:
                // All contact and appointment buttons do nothing while actionType is
                // createCustomerOnCreateAppt.
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    // A blank email is reported. Otherwise it must pass AppHelper.isValidEmail before a
                    // mailto SENDTO intent is started.
                    if (email.trim().equals("")) {
                        DialogHelper dialogHelper2 = new DialogHelper();
                        dialogHelper2.showMessage(localizer.getString("no_email_available"), "failure", this,"");
                        return;
                    }

                    AppHelper emailValidator = new AppHelper();

                    if(emailValidator.isValidEmail(email.trim())) {
                        startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(TextBuilder.start("mailto:").append(email.trim()).toString())));

                    } else {
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.showMessage(localizer.getString("valid_email_alert"), "failure", this,"");
                    }
                }
                break;

            case R.id.messageButton:
                // The SMS URI is "sms:" followed by the country code and trimmed phone with no
                // separator: code 44 and phone 7700 give sms:447700.
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    if (phone.trim().equals("")) {
                        DialogHelper dialogHelper2 = new DialogHelper();
                        dialogHelper2.showMessage(localizer.getString("no_contact_available"), "failure", this,"");
                        return;
                    }
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    sendIntent.addCategory("android.intent.category.DEFAULT");
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.setData(Uri.parse(TextBuilder.start("sms:").append(countryCode).append(phone.trim()).toString()));
                    startActivity(sendIntent);
                }
                break;
            case R.id.callButton:
                // An empty phone shows no_contact_available. A trimmed length over five opens the
                // dialer, or reports no_sim_card when none is present. "12345" is too short and
                // shows invalid_mobile_number, while "123456" dials. ACTION_DIAL only fills the
                // dialer and never places the call.
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    if (phone.equals("")) {
                        new DialogHelper().showMessage(localizer.getString("no_contact_available"), "failure", this,"");
                        return;
                    } else if (phone.trim().length() > 5) {
                        if (PhoneUtilities.hasSimCard(this)) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(TextBuilder.start("tel:").append(countryCode).append(phone.trim()).toString())));
                        } else {
                            new DialogHelper().showMessage(localizer.getString("no_sim_card"), "failure", this,"");
                        }
                        return;
                    }
                    new DialogHelper().showMessage(localizer.getString("invalid_mobile_number"), "failure", this,"");
                }

                break;

            case R.id.createAppointmentButton:
                // New appointments need a saved staff key. With none, create_account_first is
                // shown and nothing is opened.
                if (!actionType.equals("createCustomerOnCreateAppt")) {

                    if (staffKey != null && !staffKey.equals("")) {
                        intent = new Intent(this, Appointment.class);
                        intent.putExtra("actionType", "actionTypeStaff");
                        intent.putExtra("StaffKey", staffKey);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up_in, R.anim.no_anim);
                        break;
                    }

                        new DialogHelper().showMessage(localizer.getString("create_account_first"), "failure", this,"");

                    }
                break;
            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.share_row:
                // Shares the booking page text only when the presenter reports a non-empty share
                // URL from preferences.
                if (!presenter.getShareUrl(prefs).equalsIgnoreCase("")) {
                    Intent sharingInt = new Intent("android.intent.action.SEND");
                    sharingInt.setType("text/plain");
                    sharingInt.putExtra("android.intent.extra.TEXT", bookingPageUrl.getText());
                    startActivity(Intent.createChooser(sharingInt, getResources().getString(R.string.choose_one)));
                }
                break;
            case R.id.select_image_row:
                // Same editor and request code as edit_row, with changeImage set so it opens for
                // picking a picture.
                intent = new Intent(this, CreateStaff.class);
                intent.putExtra("staffDetail", staff);
                intent.putExtra("changeImage", true);
                intent.putExtra("actionType", actionType);
                Objects.toString(staff);
                startActivityForResult(intent, 1004);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;

            case R.id.moreButton:
                // Single-item menu anchored to menuAnchor. Choosing Delete opens a confirmation
                // that cannot be dismissed by tapping outside or pressing back, so the user must
                // pick Yes or No. DeleteStaffListener performs the deletion with the callbacks and
                // dialog.
                PopupMenu popup = new PopupMenu(this, menuAnchor);

                popup.getMenu().add(0, R.id.delete, 0, localizer.getString("delete"));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                StaffDetailCallbacks staffDetailCallbacks = (StaffDetailCallbacks) StaffDetailAcitivityNew.this.callbacks;
                                try {
                                    final Dialog dialog = new Dialog(StaffDetailAcitivityNew.this, R.style.DialogTheme);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_new);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.getWindow().setGravity(Gravity.CENTER);
                                    TextView no = (TextView) dialog.findViewById(R.id.no);
                                    TextView yes = (TextView) dialog.findViewById(R.id.yes);
                                    TextView noteText = (TextView) dialog.findViewById(R.id.note_text);
                                    TextView title = (TextView) dialog.findViewById(R.id.title_text);
                                    title.setText(localizer.getString("delete"));
                                    noteText.setText(localizer.getString("delete_this_staff"));
                                    yes.setText(localizer.getString("yes"));
                                    no.setText(localizer.getString("no"));
                                    LinearLayout yes_container = (LinearLayout) dialog.findViewById(R.id.ok_container);
                                    LinearLayout no_Container = (LinearLayout) dialog.findViewById(R.id.no_container);
                                    yes_container.setOnClickListener(new DeleteStaffListener(staffDetailCallbacks, dialog));
                                    no_Container.setOnClickListener(new ClosePromptClickListener(dialog));
                                    dialog.show();
                                } catch (Exception e) {
                                }
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.row_staff_access:
                // The owner's access level cannot be changed from here, so the click is ignored
                // for that staff key.
                if (prefs.getString("OwnerKey", "").equals(staffKey)) break;
                intent = new Intent(this, StaffAccessActivity.class);
                intent.putExtra("key", staff.getKey());
                this.startActivityForResult(intent, 1007);
                overridePendingTransition(
                        R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.delete_account_row:
                // Premium accounts are blocked from self-deletion with a message. Others go to the
                // account deletion screen.
                if (UserSession.get(context).isPremium()) {
                    new DialogHelper().showMessage(localizer.getString("premium_account_cant_deleted"), "failure",
                            this, "");
                } else {
                    intent = new Intent(this, AccountDeletion.class);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }

                break;
            case R.id.password_row:
                // The password screen opens only when the presenter reports a non-empty share URL.
                if (presenter.getShareUrl(prefs).equalsIgnoreCase("")) {
                    break;
                }
                intent = new Intent(this, UpdatePasswordActivity.class);
                this.startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;


            case R.id.services_row:
                // Request 1002 returns to a services recount through the presenter.
                intent = new Intent(this, AssignStaffServices.class);
                intent.putExtra("staffDetail", staff);
                this.startActivityForResult(intent, 1002);
                new AnalyticsTracker().trackEvent(context, "", "StaffDetail", "ServicesProvided");
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;

            case R.id.working_hours_row:
                // Request 1003 clears the day labels and reloads working hours on return.
                intent = new Intent(this, WorkingHoursActivity.class);
                intent.putExtra("lKey", staffKey);
                intent.putExtra("actionType", "Resource");
                intent.putExtra("name", staff.getFirstName() + " " + staff.getLastName());
                this.startActivityForResult(intent, 1003);
                new AnalyticsTracker().trackEvent(context, "", "StaffDetail", "Description");
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.breaks_row:
                // Request 1000 has no case in onActivityResult, so nothing on this screen is
                // refreshed when it returns.
                intent = new Intent(this, StaffBreakActivity.class);
                intent.putExtra("lKey", staffKey);
                intent.putExtra("actionType", "Resource");
                intent.putExtra("name", staff.getFirstName() + " " + staff.getLastName());
                this.startActivityForResult(intent, 1000);
                new AnalyticsTracker().trackEvent(context, "", "StaffDetail", "Breaks");
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.time_off_row:
                // The last name is guarded against null and "null" here; the first name is used as
                // stored. Request 1001 also has no refresh case.
                intent = new Intent(this, StaffTimeOffListActivity.class);
                intent.putExtra("staffKey", staffKey);
                intent.putExtra("staffName", staff.getFirstName() + " " +
                        (staff.getLastName() != null && !staff.getLastName().equals("null") ? staff.getLastName() : ""));
                this.startActivityForResult(intent, 1001);
                new AnalyticsTracker().trackEvent(context, "", "StaffDetail", "OffHours");
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.shareButton:
                intent =  new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, TextBuilder.start("https://").append(bookingUrlText.getText()).toString());
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_one)));
                break;

            case R.id.row_booking_url:
                // With a real URL shown, the row opens it in a browser. When empty or "off", and
                // online, it opens the booking URL generator with request 1008; offline it shows
                // no_network.
                if (bookingUrlText.getText().length() > 0 && !bookingUrlText.getText().toString().equalsIgnoreCase(localizer.getString("off"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            (TextBuilder.start("https://").append(bookingUrlText.getText().toString()).toString())));
                } else {
                    if (NetworkUtils.isOnline(context)) {

                        intent = new Intent(this, StaffBookingUrlGenerateActivity.class);
                        intent.putExtra("staff_object", staff);
                        startActivityForResult(intent, 1008);
                        new AnalyticsTracker().trackEvent(context, "", "StaffDetail", "Staff_BookingPage");
                        overridePendingTransition
                                (R.anim.slide_left_in, R.anim.slide_left_out);
                    } else {
                        new DialogHelper().showMessage(localizer.getString("no_network"), "failure", StaffDetailAcitivityNew.this,"");
                    }
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled; cancelled child screens leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case 1002:
                    presenter.refreshServices();
                    break;
                case 1003:
                    // All seven labels are cleared first because showWeekdays only writes the days
                    // present in its input.
                    mondayHoursText.setText("");
                    tuesdayHoursText.setText("");
                    wednesdayHoursText.setText("");
                    thursdayHoursText.setText("");
                    fridayHoursText.setText("");
                    saturdayHoursText.setText("");
                    sundayHoursText.setText("");
                    presenter.refreshWorkingHours();
                    break;
                case 1004:
                    // Re-reads the edited contact by key. setResult(RESULT_OK) tells this screen's
                    // caller that the staff data changed.
                    staff = presenter.fetchStaff(staffKey);
                    if (staff != null) {
                        ((StaffDetailCallbacks)  callbacks).bindStaff();
                        setResult(RESULT_OK);
                        appBar.setExpanded(true);
                    }
                    break;
                case 1005:
                    // Forwards the chosen calendar's name, id, sync key and sync type to the
                    // presenter as one map.
                    HashMap paramsMap = new HashMap<>();
                    paramsMap.put("calendarName", data.getStringExtra("calendarName"));
                    paramsMap.put("calendarId", data.getStringExtra("calendarId"));
                    paramsMap.put("syncKey", data.getStringExtra("syncKey"));
                    paramsMap.put("syncType", data.getStringExtra("syncType"));
                    presenter.updateCalendarSync(paramsMap);
                    break;
                case 1006:
                    // An empty returned comment restores the placeholder. setResult lets the
                    // caller know the notes changed.
                    if (data.hasExtra("comment")) {
                        if (data.getExtras().getString("comment").equalsIgnoreCase("")) {
                            commentText.setText(localizer.getString("add_description"));
                        } else {
                            commentText.setText(data.getExtras().getString("comment", ""));
                        }
                        setResult(RESULT_OK);
                    }
                    break;

                case 1007:
                    // The contact is re-read only when this screen was opened with a key extra;
                    // either way the access label is refreshed.
                    if (getIntent().hasExtra("key")) {
                        staff = presenter.findStaff(getIntent().getStringExtra("key"));
                    }
                    updateAccessLabel();
                    break;
                case 1008:
                    // A newly generated non-empty booking URL reloads calendar sync, which in turn
                    // refreshes the booking URL row.
                    if (data.hasExtra("BookingUrl")) {
                        if (!data.getStringExtra("BookingUrl").equalsIgnoreCase("")) {
                            ((StaffDetailCallbacks)  callbacks).loadCalendarSync();
                        }
                    }

                    break;
            }


        } catch (Exception e) {
        }
    }



    /**
     * Access shows "off" when the staff member has no email, together with the email-required
     * note, and also when staff login is not "yes". The owner shows a fixed "Owner Access".
     * Otherwise the access type picks a localized label, and an unknown type leaves the previous
     * text. email and staff must be set, and a switch on a null accessType throws.
     */
    final void updateAccessLabel() {
        this.emailRequiredText.setVisibility(View.GONE);
        if (this.email.equals("")) {
            this.emailRequiredText.setVisibility(View.VISIBLE);
            this.accessTypeText.setText(this.localizer.getString("off"));
        } else if (this.staff.getStaffLogin() == null || !this.staff.getStaffLogin().equalsIgnoreCase("yes")) {
            this.accessTypeText.setText(this.localizer.getString("off"));
        } else {
            this.emailRequiredText.setVisibility(View.GONE);
            if (this.prefs.getString("OwnerKey", "").equals(this.staffKey)) {
                this.accessTypeText.setText("Owner Access");
                return;
            }

            String accessType = this.staff.getAccessType();
            switch (accessType) {
                case "Admin Access":
                    this.accessTypeText.setText(this.localizer.getString("admin_access"));
                    break;

                case  "Staff Access":
                    this.accessTypeText.setText(this.localizer.getString("staff_access"));
                    break;

                case  "Receptionist Access":
                    this.accessTypeText.setText(this.localizer.getString("receptionist_access"));
                    break;
            }


        }
    }

    @Override
    public void onBackPressed() {
        // During signup the dialog helper's pre-finish step runs; otherwise its usual back
        // handling. In both cases super then finishes the activity.
        if (isSignup) {
            new DialogHelper().beforeFinish(this);
        } else {
            new DialogHelper().handleBack(this);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the dismiss icon, runs the same back handling as onBackPressed, and consumes
        // the key so the default handler does not run it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissIcon.setVisibility(View.GONE);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calendar sign-in ends by relaunching this activity with a URI. Only URIs with
        // success=true that also contain the calendar-sync marker start SyncResultTask, which gets
        // the whole URI.
        Uri data = intent.getData();
        if (null != data) {
            data.toString();
            String success = data.getQueryParameter("success");
            if (success != null && success.equals("true")) {
                if (data.toString().contains("setmorecalsync")) {
                    presenter.new SyncResultTask(data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    protected  void onResume() {
        // Clears every notification this app is showing each time the screen comes to the front.
        super.onResume();
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }


}
