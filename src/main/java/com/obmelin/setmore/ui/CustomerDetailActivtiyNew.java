/*
 * Shows one customer's details on a collapsing-toolbar screen and routes taps to call, message,
 * mail, map, booking, notes and edit screens. onCreate reads the intent extras and the login role,
 * and wires most action views to this activity's onClick. It also builds a CustomerPresenter
 * around a single PresenterCallbacks instance and calls bindCustomer when a contact is available.
 * bindCustomer copies the contact's fields into activity fields that the click handlers read
 * later, so those handlers see defaults until it has run. Edit and notes screens return under
 * request codes 1001 and 1002, and onActivityResult reloads the contact or the notes from the
 * local database and redraws them. Deleting, and removing from an appointment detail, both go
 * through a confirm dialog whose buttons are handled by listener classes that are given the
 * callbacks and the dialog.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.obmelin.setmore.CustomEvent.CustomerApptActivity;
import com.obmelin.setmore.CustomEvent.appointment.Appointment;
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper;
import com.obmelin.setmore.helper.AccountPrompt;
import com.obmelin.setmore.util.CircleTransform;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.obmelin.setmore.viewhelper.LatoRegularTextview;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.NotesJDO;
import com.braledor.library.util.HtmlImageGetter;
import com.braledor.library.util.PreferenceHelper;
import com.braledor.library.util.AppUtils;
import com.braledor.library.util.SessionHelper;
import com.squareup.picasso.Picasso;

import base.BaseActivity;
import core.app.common.mvp.contract.PresenterListener;
import core.app.common.mvp.presenter.CustomerPresenter;
import core.data.store.db.DatabaseHelper;
import core.data.store.db.NotesDao;
import core.data.store.callback.ActionCallback;
import text.format.markup.util.TextTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the action views registered in onCreate, and as the
 * ActionCallback whose onResultReceived dials or texts a chosen number.
 */
public class CustomerDetailActivtiyNew extends BaseActivity implements View.OnClickListener, ActionCallback {
    String tag = "CustomerDetailActivtiyNew";
    RelativeLayout staffImageLayout, addressLayout, appointmentsLayout, notesLayout, additionalInfoLayout, popupLayout, personalDetailLayout;
    LinearLayout toolbarViewGroupBehind, actionLayout;
    ImageView collapsebarBackgroundImage, staffImageToolbar, staffImage, staffImageToolbarBehind, selectImage;
    AppCompatImageView closeButton, bookApptButton, callButton, msgButton, mailButton, popupMenuButton, locationButton;
    /**
     * loginId starts empty so the mail handler's trim call works before bindCustomer has run; the
     * other strings here stay null until bindCustomer fills them.
     */
    String firstName, lastName, loginId = "", zip, logoPath, actionType, notes, address, city;
    /**
     * Phone fields default to empty, which the call and message checks treat as absent;
     * countryCode stays null until bindCustomer sets it, and it becomes an empty string when the
     * contact has none.
     */
    public String customerKey, mobileNo = "", officeNumber = "", homeNumber = "", countryCode;
    LatoRegularMediumTextview staffName, staffNameBehind, removeButton;
    LatoRegularTextview addressText, staffNameText, personalDetail, addNotes, nameHeader, notesHeader, addressHeader, additionalInfo;
    View menuPlace;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    Context context;
    SharedPreferences preferences;
    public ContactJDO contact;
    public String sessionKey;
    /**
     * isActive starts true, is lowered in onCreate when a key lookup finds no contact, and is
     * recomputed from the contact status in bindCustomer.
     */
    boolean isAttendee = false, fromApptDetail = false, isPaid = false, isActive = true;
    public FirebaseRemoteConfig remoteConfig;
    Activity activity;
    PresenterListener presenterListener;
    CustomerDetailActivtiyNew customerDetailActivity;
    CustomerPresenter presenter;
    /**
     * Fallback notes object kept when the local store returns no notes for the customer, so
     * getComments is read from an empty object rather than from nothing.
     */
    NotesJDO notesJDO = new NotesJDO();
    /**
     * Role string from preferences, defaulting to ADMIN; RECEPTIONIST hides the overflow layout
     * outside appointment detail and gets no delete menu.
     */
    String loginAccess;
    /**
     * Binds views, reads the intent extras, creates the presenter, binds the contact when there is
     * one, then applies the role, attendee and appointment-detail visibility rules.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        context = this;
        activity = this;
        customerDetailActivity = this;
        preferences = PreferenceHelper.getPreferences(CustomerDetailActivtiyNew.this);

        staffImage = (ImageView) findViewById(R.id.staffImage);
        closeButton = (AppCompatImageView) findViewById(R.id.close);
        locationButton = findViewById(R.id.location);

        staffImageToolbar = (ImageView) findViewById(R.id.staffImageToolbar);
        staffImageToolbarBehind = (ImageView) findViewById(R.id.staffImageToolbarBehind);
        collapsebarBackgroundImage = (ImageView) findViewById(R.id.collapsebarBackgroundImage);

        bookApptButton = (AppCompatImageView) findViewById(R.id.book_appt);
        callButton = (AppCompatImageView) findViewById(R.id.call);
        msgButton = (AppCompatImageView) findViewById(R.id.msg);
        mailButton = (AppCompatImageView) findViewById(R.id.mail);
        popupMenuButton = (AppCompatImageView) findViewById(R.id.popupMenu);
        selectImage = (ImageView) findViewById(R.id.selectImage);

        ImageView collapsebarImage = findViewById(R.id.collapsebarBackgroundImage);

        staffImageLayout = (RelativeLayout) findViewById(R.id.staffImagelayout);
        appointmentsLayout = (RelativeLayout) findViewById(R.id.appointmentsLayout);
        notesLayout = (RelativeLayout) findViewById(R.id.notesLayout);
        additionalInfoLayout = (RelativeLayout) findViewById(R.id.additionalInfoLayout);
        popupLayout = (RelativeLayout) findViewById(R.id.popupLayout);
        addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        personalDetailLayout = (RelativeLayout) findViewById(R.id.personalDetailLayout);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);

        LinearLayout toolBarLayout = (LinearLayout) findViewById(R.id.toolbarViewGroup);
        toolbarViewGroupBehind = (LinearLayout) findViewById(R.id.toolbarViewGroupBehind);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        staffName = (LatoRegularMediumTextview) findViewById(R.id.staffname);
        staffNameBehind = (LatoRegularMediumTextview) findViewById(R.id.staffnameBehind);
        removeButton = (LatoRegularMediumTextview) findViewById(R.id.remove);

        addressText = (LatoRegularTextview) findViewById(R.id.address);
        staffNameText = (LatoRegularTextview) findViewById(R.id.staff_name);
        LatoRegularTextview apptText = (LatoRegularTextview) findViewById(R.id.apptText);

        personalDetail = (LatoRegularTextview) findViewById(R.id.personal_detail);
        addNotes = (LatoRegularTextview) findViewById(R.id.addNotes);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinateLayout);

        menuPlace = findViewById(R.id.menuPlace);

        nameHeader = findViewById(R.id.nameheader);
        notesHeader = findViewById(R.id.notesheader);
        addressHeader = findViewById(R.id.address_header);
        additionalInfo = findViewById(R.id.addAdditionalInfo);

        // actionType defaults to createNew; the value createCustomerOnCreateAppt makes onClick
        // ignore the book, mail, call and message buttons.
        actionType = getIntent().getStringExtra("actionType") != null ? getIntent().getStringExtra("actionType") : "createNew";
        // The serialized contact from the caller is used unless a key extra is present, in which
        // case the stored copy replaces it.
        contact = getIntent().getSerializableExtra("clientDetail") != null ? (ContactJDO) getIntent().getSerializableExtra("clientDetail") : null;
        isAttendee = getIntent().getBooleanExtra("attendee", false);
        sessionKey = getIntent().getStringExtra("SessionKey");
        fromApptDetail = getIntent().getBooleanExtra("fromApptDetail", false);
        loginAccess = preferences.getString("lLoginAccess", "ADMIN");
        isPaid = getIntent().getBooleanExtra("isPaid", false);

        // Remote config comes from a static holder and is used at once for labels, so it has to be
        // set up before this screen starts.
        remoteConfig = FirebaseRemoteConfigHelper.remoteConfig;
        // With a key extra the contact is loaded from the local database; a missing record sets
        // isActive false, which blocks the edit screens, and leaves contact null so bindCustomer
        // is skipped below.
        if (getIntent().hasExtra("key")) {
            contact = DatabaseHelper.getInstance(context).getContact(getIntent().getStringExtra("key"), "Customer");
            isActive = contact != null;
        }
        // Header and button labels are read from remote config by key.
        nameHeader.setText(remoteConfig.getString("appointments_text", "configns:firebase"));
        notesHeader.setText(remoteConfig.getString("notes", "configns:firebase"));
        removeButton.setText(remoteConfig.getString("remove", "configns:firebase"));
        addressHeader.setText(remoteConfig.getString("address_text", "configns:firebase"));
        setSupportActionBar(toolbar);
        // These views all go to onClick, which switches on the view id.
        personalDetailLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        bookApptButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        appointmentsLayout.setOnClickListener(this);
        additionalInfoLayout.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        // A single PresenterCallbacks object is shared by the presenter and the casts from
        // presenterListener below; those casts rely on this being the only assignment of
        // presenterListener in the class.
        PresenterCallbacks callbacks = new PresenterCallbacks();
        presenterListener = callbacks;
        presenter = new CustomerPresenter(CustomerDetailActivtiyNew.this,callbacks,customerDetailActivity);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An attendee is removed straight away through the presenter's RemoveTask; from
                // appointment detail a confirm dialog is shown first; in any other case the tap
                // does nothing.
                if (isAttendee)
                    presenter.new RemoveTask().execute();
                else if (fromApptDetail) {
                    PresenterCallbacks callbacks = (PresenterCallbacks) presenterListener;
                    try {
                        Dialog pd = new Dialog(CustomerDetailActivtiyNew.this, R.style.DialogCustomTheme);
                        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pd.setContentView(R.layout.alert_popup);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(false);
                        Window window = pd.getWindow();
                        window.setGravity(Gravity.CENTER);
                        // The dialog width is 80% of the activity window's decor width, for
                        // example 1080 px gives 864 px; the height wraps its content.
                        window.setLayout((int) (activity.getWindow().peekDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                        TextView tv_left = (TextView) pd.findViewById(R.id.Dialog_LeftBtn);
                        TextView tv_right = (TextView) pd.findViewById(R.id.Dialog_RightBtn);
                        TextView messageTextView = (TextView) pd.findViewById(R.id.Alert_Message);
                        TextView title = (TextView) pd.findViewById(R.id.Alert_Title);

                        title.setText(remoteConfig.getString("remove", "configns:firebase"));
                        // firstName comes from bindCustomer, and the markup shows it in bold
                        // inside the message.
                        messageTextView.setText(AppUtils.fromHtml("Remove <b>" + firstName + "</b> from this appointment?"));
                        tv_right.setText(remoteConfig.getString("yes", "configns:firebase"));
                        tv_left.setText(remoteConfig.getString("no", "configns:firebase"));
                        LinearLayout ll_ok = (LinearLayout) pd.findViewById(R.id.ConfirmLayout);
                        LinearLayout ll_cancel = (LinearLayout) pd.findViewById(R.id.CancelLayout);

                        // Confirm and cancel are handled by the listener classes, which receive
                        // the callbacks and the dialog to close.
                        ll_ok.setOnClickListener(new RemoveConfirmListener(callbacks, pd));
                        ll_cancel.setOnClickListener(new RemoveCancelListener(callbacks, pd));
                        pd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        staffImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image editing opens only for active customers; the result comes back under 1001,
                // which reloads and rebinds the contact.
                if (isActive) {
                    Intent createCustomerIntent = new Intent(CustomerDetailActivtiyNew.this, CreateCustomer.class);
                    createCustomerIntent.putExtra("key", contact.getKey());
                    createCustomerIntent.putExtra("changeImage", true);
                    startActivityForResult(createCustomerIntent, 1001);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
        // The layout listener is attached after a 100 ms delay through a handler on the current
        // (main) thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PresenterCallbacks callbacks = (PresenterCallbacks) presenterListener;
                // Each registration adds one more global layout listener to the behind toolbar
                // group; bindCustomer adds another on every call.
                toolbarViewGroupBehind.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(callbacks));
            }
        }, 100);


        // Binding needs a contact; without one the views keep their layout defaults.
        if (contact != null) {
            ((PresenterCallbacks) presenterListener).bindCustomer();
        }
        // Receptionists see the overflow layout only when the screen was opened from appointment
        // detail.
        if (loginAccess.equals("RECEPTIONIST")) {
            if (fromApptDetail)
                popupLayout.setVisibility(View.VISIBLE);
            else
                popupLayout.setVisibility(View.GONE);
        }

        // These checks run after the receptionist rule, so for any role an attendee sees the
        // overflow layout, with the remove button shown in place of the menu button.
        if (isAttendee) {
            popupLayout.setVisibility(View.VISIBLE);
            popupMenuButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        } else if (fromApptDetail) {
            popupMenuButton.setVisibility(View.GONE);
            // For a paid appointment the remove button is hidden and the layout stops taking
            // clicks.
            if (isPaid) {
                popupLayout.setClickable(false);
                removeButton.setVisibility(View.GONE);
            } else
                removeButton.setVisibility(View.VISIBLE);
        }


        // The screen starts with the collapsing app bar fully open.
        appBarLayout.setExpanded(true);
    }

    /**
     * Receives presenter events and redraws the screen from the contact; its methods read and
     * write the outer activity's fields and views, so they have to run on the main thread.
     */
    class PresenterCallbacks implements PresenterListener {
        /**
         * Builds an sms URI by flattening the map's text form. With countryCode 44 and
         * {mobile=7700}, mobile becomes 447700 and toString gives {mobile=447700}; braces, spaces
         * and the mobile= label are then stripped, so the data is sms:447700. With several entries
         * the numbers end up comma-separated in the map's iteration order, because officeMobile=
         * and homeMobile= are removed separately.
         */
        @Override
        public void sendIntentDataForMsg(Map<String, String> callNmsgMap) {
            // Only the mobile entry gets the country code prefix, and the map passed in is changed
            // in place.
            if (callNmsgMap.containsKey("mobile"))
                callNmsgMap.put("mobile", countryCode + callNmsgMap.get("mobile"));
            String str = callNmsgMap.toString();
            str = str.replace("}", "");
            str = str.replace("{", "");
            // Whitespace is removed before the labels are, so the separator left between entries
            // is a bare comma.
            str = str.replaceAll("\\s", "");
            str = str.replace("mobile=", "");
            str = str.replace("officeMobile=", "");
            str = str.replace("homeMobile=", "");

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.setData(Uri.parse("sms:" + str));
            startActivity(sendIntent);
        }

        /**
         * Timeout, status and message events are passed on to the activity's own display methods.
         */
        @Override
        public void onTimeout() {
            customerDetailActivity.showTimeoutDialog();
        }

        @Override
        public void onStatus(String symbol) {
            customerDetailActivity.showStatus(symbol);
        }

        @Override
        public void onMessage(String msg, String type, String symbol) {
            customerDetailActivity.showMessage(msg, type, symbol);
        }

        /**
         * Copies each contact field into an activity field, turning null or empty values into
         * empty strings. It then fills the header, notes, contact line, additional fields, address
         * and button states, and finally syncs or reloads the notes.
         */
        public void bindCustomer() {
            // Names and address parts pass through TextTransformer; keys, phone numbers and the
            // login id are kept raw.
            firstName = (contact.getFirstName() != null && !contact.getFirstName().equals("")) ? TextTransformer.transform(contact.getFirstName()) : "";
            lastName = (contact.getLastName() != null && !contact.getLastName().equals("")) ? TextTransformer.transform(contact.getLastName()) : "";
            loginId = (contact.getLoginId() != null && !contact.getLoginId().equals("")) ? contact.getLoginId() : "";
            mobileNo = (contact.getMobileNo() != null && !contact.getMobileNo().equals("")) ? contact.getMobileNo() : "";
            officeNumber = (contact.getOfficeNumber() != null && !contact.getOfficeNumber().equals("")) ? contact.getOfficeNumber() : "";
            homeNumber = (contact.getHomeNumber() != null && !contact.getHomeNumber().equals("")) ? contact.getHomeNumber() : "";
            countryCode = (contact.getCountryCode() != null && !contact.getCountryCode().equals("")) ? contact.getCountryCode() : "";
            address = (contact.getAddress() != null && !contact.getAddress().equals("")) ? TextTransformer.transform(contact.getAddress()) : "";
            city = (contact.getCity() != null && !contact.getCity().equals("")) ? TextTransformer.transform(contact.getCity()) : "";
            // zip is compared with the text null rather than with empty: an empty zip stays empty,
            // and the literal null becomes empty.
            zip = (contact.getZip() != null && !contact.getZip().equals("null")) ? contact.getZip() : "";
            logoPath = (contact.getCompanyLogoPath() != null && !contact.getCompanyLogoPath().equals("")) ? contact.getCompanyLogoPath() : "";
            customerKey = (contact.getKey() != null && !contact.getKey().equals("")) ? contact.getKey() : "";

            NotesDao notesDao = new NotesDao(context);
            List<NotesJDO> notesJDOList = notesDao.getNotes(contact.getKey());
            // The first stored note is used; with none, the previous notesJDO is kept, which on
            // the first bind is the empty starting object.
            notesJDO = (notesJDOList.size() > 0) ? notesJDOList.get(0) : notesJDO;
            notes = notesJDO.getComments() != null ? notesJDO.getComments() : "";

            // Only a status equal to Active, ignoring case, counts as active; a null status makes
            // the customer inactive.
            isActive = contact.getStatus() != null && contact.getStatus().equalsIgnoreCase("Active");

            ViewGroup.LayoutParams mlp_staffLocationAddress = staffName.getLayoutParams();
            ViewGroup.LayoutParams mlp_staffLocationAddress1 = staffName.getLayoutParams();
            // Both name labels are set to wrap their text by changing their layout params objects.
            mlp_staffLocationAddress.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            ViewGroup.LayoutParams mlp_staffLocationAddress_behind = staffNameBehind.getLayoutParams();
            ViewGroup.LayoutParams mlp_staffLocationAddress1_behind = staffNameBehind.getLayoutParams();
            mlp_staffLocationAddress_behind.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            staffName.setText(TextTransformer.transform(firstName + " " + lastName));
            staffNameBehind.setText(TextTransformer.transform(firstName + " " + lastName));
            // With a logo path Picasso loads the image twice: circle-cropped into the avatar, with
            // the placeholder shown while loading and on error, and unchanged into the collapsing
            // background. Without a logo path the placeholder is shown and the background is
            // cleared.
            if (!logoPath.equals("")) {
                Picasso.with(context).load(logoPath).error(R.drawable.icons_default_user_placeholder).
                        placeholder(R.drawable.icons_default_user_placeholder)
                        .fit().transform(new CircleTransform()).into(staffImage);

                Picasso.with(context).load(logoPath).into(collapsebarBackgroundImage);
            } else {
                staffImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icons_default_user_placeholder));
                collapsebarBackgroundImage.setImageBitmap(null);
            }

            // Empty notes show the add-notes label and set notes to the text Add Notes.
            if (notes.equals("")) {
                addNotes.setText(remoteConfig.getString("add_notes", "configns:firebase"));
                addNotes.setTextSize(16F);
                notes = "Add Notes";
            } else {
                try {
                    // Notes that contain an img tag are not rendered; a fixed label says an image
                    // is present.
                    if (notes.contains("<img")) {
                        addNotes.setText(remoteConfig.getString("image_available", "configns:firebase"));
                    } else {
                        // A JSON-style value wrapper is stripped before the text is rendered as
                        // HTML; for example {"value":"<b>Hi</b>"} becomes <b>Hi</b>.
                        notes = notes.replace("{\"value\":\"", "");
                        notes = notes.replace("\"}", "");
                        addNotes.setText(Html.fromHtml(TextTransformer.transform(notes), new HtmlImageGetter(addNotes, getApplicationContext()), null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            staffNameText.setText(TextTransformer.transform(firstName + " " + lastName));
            StringBuilder loginBuilder = new StringBuilder();
            // isloginId and isLoginCredentials decide further down whether the contact line is
            // shown at all.
            boolean isloginId = true;
            boolean isLoginCredentials = false;
            // The login id is shown unless it is empty or the text null.
            if (!loginId.equals("") && !loginId.equalsIgnoreCase("null")) {
                loginBuilder.append(TextTransformer.transform(loginId));
            } else {
                isloginId = false;
            }

            // Any parse error here is swallowed, and the additional info section keeps whatever
            // visibility it had.
            try {
                String additionalInformation = null;
                // Additional fields arrive as a JSON object string and are parsed with Jackson
                // into a map.
                if (contact.getAdditionalFields() != null && !contact.getAdditionalFields().equals("")) {
                    additionalInformation = contact.getAdditionalFields();
                }
                StringBuilder additionalFields = new StringBuilder();
                Map<String, Object> testMap = new HashMap<>();

                ObjectMapper mapper = new ObjectMapper();

                if (additionalInformation != null && !additionalInformation.equalsIgnoreCase("")) {
                    testMap = mapper.readValue(additionalInformation, HashMap.class);

                }
                // Each entry with a non-empty key and a value that is neither null nor an empty
                // string becomes one line of the form key : value. For example
                // {"Pet":"Dog","Note":"","Visits":3} gives Pet : Dog and Visits : 3, in HashMap
                // order.
                for (Map.Entry<String, Object> entry : testMap.entrySet()) {
                    if (entry.getKey() != null && !entry.getKey().equals("") && entry.getValue() != null && !entry.getValue().equals("")) {
                        additionalFields.append(entry.getKey() + " : " + entry.getValue());
                        additionalFields.append("\n");
                    }
                }
                // The section is shown only when at least one line was built.
                if (!additionalFields.toString().isEmpty()) {
                    additionalInfoLayout.setVisibility(View.VISIBLE);
                    additionalInfo.setConvertedText(additionalFields.toString());
                } else {
                    additionalInfoLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
            // A line break separates the login id from the phone only when country code, mobile
            // and login id are all present.
            if (!countryCode.equals("") && !mobileNo.equals("") && !loginId.equals("")) {
                loginBuilder.append(System.getProperty("line.separator"));
            }
            // Only one number is shown, chosen in the order mobile, office, home, skipping empty
            // values and the text null. With a country code it becomes a space followed by (code)
            // and the number; for example 44 and 7700 give " (44) 7700".
            if (!mobileNo.equals("") && !mobileNo.equalsIgnoreCase("null")) {
                isLoginCredentials = true;
                if (!countryCode.equals(""))
                    loginBuilder.append(TextTransformer.transform(" (" + countryCode + ") " + mobileNo));
                else
                    loginBuilder.append(TextTransformer.transform(mobileNo));
            } else if (!officeNumber.equals("") && !officeNumber.equalsIgnoreCase("null")) {
                isLoginCredentials = true;
                if (!countryCode.equals(""))
                    loginBuilder.append(TextTransformer.transform(" (" + countryCode + ") " + officeNumber));
                else
                    loginBuilder.append(TextTransformer.transform(officeNumber));
            } else if (!homeNumber.equals("") && !homeNumber.equalsIgnoreCase("null")) {
                isLoginCredentials = true;
                if (!countryCode.equals(""))
                    loginBuilder.append(TextTransformer.transform(" (" + countryCode + ") " + homeNumber));
                else
                    loginBuilder.append(TextTransformer.transform(homeNumber));
            }

            // The contact line falls back to the no-other-info label unless it holds more than
            // three characters.
            if (loginBuilder.toString().equals("") || !(loginBuilder.length() > 3)) {
                personalDetail.setText(remoteConfig.getString("no_other_info", "configns:firebase"));
            } else {
                loginBuilder.substring(0, loginBuilder.length() - 3);
                personalDetail.setText(loginBuilder.toString());
            }

            RelativeLayout.LayoutParams layoutParamsForActionLayout = (RelativeLayout.LayoutParams) actionLayout.getLayoutParams();

            // With neither a login id nor a phone, the contact line is hidden and rule 13 is added
            // to the action layout's params; otherwise that rule is cleared by passing 0 as its
            // subject.
            if (!isLoginCredentials && !isloginId) {
                personalDetail.setVisibility(View.GONE);
                layoutParamsForActionLayout.addRule(13);
                actionLayout.setLayoutParams(layoutParamsForActionLayout);
            } else {
                personalDetail.setVisibility(View.VISIBLE);
                layoutParamsForActionLayout.addRule(13, 0);
                actionLayout.setLayoutParams(layoutParamsForActionLayout);
            }

            // Address, city and zip are joined with line breaks, skipping empty parts. Trimming
            // drops the leading break when the address is empty; for example city Leeds and zip
            // LS1 give Leeds, then LS1 on the next line.
            StringBuilder addressBuilder = new StringBuilder();
            if (!address.equals(""))
                addressBuilder.append(TextTransformer.transform(address));
            if (!city.equals(""))
                addressBuilder.append(TextTransformer.transform("\n" + city));
            if (!zip.equals(""))
                addressBuilder.append(TextTransformer.transform("\n" + zip));
            if (!addressBuilder.toString().trim().equals("")) {
                addressText.setText(addressBuilder.toString().trim());
                addressText.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
                addressLayout.setVisibility(View.VISIBLE);
                locationButton.setVisibility(View.VISIBLE);
            } else {
                // With no address part a muted no-address label is shown and the map button is
                // hidden, but the address row stays visible and tappable.
                addressBuilder.append(remoteConfig.getString("no_address", "configns:firebase"));
                addressText.setText(addressBuilder.toString());
                addressText.setTextColor(ContextCompat.getColor(context, R.color.header_color_50_transperency));
                addressLayout.setVisibility(View.VISIBLE);
                locationButton.setVisibility(View.GONE);
            }

            // Each bind adds another layout listener to the behind toolbar group.
            toolbarViewGroupBehind.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

            // Call and message are enabled when any of the three numbers is present; disabled
            // buttons are drawn half transparent.
            if ((!mobileNo.equalsIgnoreCase("") && !mobileNo.equalsIgnoreCase("null")) || (!officeNumber.equalsIgnoreCase("") && !officeNumber.equalsIgnoreCase("null")) || (!homeNumber.equalsIgnoreCase("") && !homeNumber.equalsIgnoreCase("null"))) {
                callButton.setEnabled(true);
                msgButton.setEnabled(true);
                callButton.setAlpha(1.0F);
                msgButton.setAlpha(1.0F);
            } else {
                callButton.setAlpha(0.5F);
                msgButton.setAlpha(0.5F);
                callButton.setEnabled(false);
                msgButton.setEnabled(false);
            }

            // Mail needs a login id that is neither empty nor the text null.
            if (loginId.equalsIgnoreCase("") || loginId.equalsIgnoreCase("null")) {
                mailButton.setAlpha(0.5F);
                mailButton.setEnabled(false);
            } else {
                mailButton.setEnabled(true);
                mailButton.setAlpha(1.0F);
            }

            // Inactive customers cannot book, change the image or reach the notes row; the notes
            // permission check below can show the notes row again.
            if (isActive) {
                bookApptButton.setEnabled(true);
                bookApptButton.setAlpha(1.0F);
            } else {
                bookApptButton.setEnabled(false);
                bookApptButton.setAlpha(0.5F);
            }

            if (isActive) {
                selectImage.setVisibility(View.VISIBLE);
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.INVISIBLE);
                notesLayout.setVisibility(View.GONE);
            }

            // Online, notes are fetched through the presenter's SyncTask only when none are stored
            // locally and the session has notes access or the notes feature; stored notes are
            // redrawn directly. Offline, an alert is shown and the local notes are redrawn.
            if (AppUtils.isNetworkAvailable(context)) {
                NotesDao notesdao = new NotesDao(context);
                // fetch the notes from the server when none are stored locally
                if (!notesdao.hasNotes(customerKey)) {
                    if (SessionHelper.getInstance(context).hasNotesAccess() || SessionHelper.getInstance(context).hasNotesFeature()) {
                        presenter.new SyncTask().execute();
                    }
                } else
                    ((PresenterCallbacks) presenterListener).refreshNotes();
            } else {
                new DialogHelper().showAlert(remoteConfig.getString("no_network", "configns:firebase"), "failure", CustomerDetailActivtiyNew.this, "");
                ((PresenterCallbacks) presenterListener).refreshNotes();
            }

            // In the end, notes row visibility depends only on the session's notes access or notes
            // feature, overriding the isActive choice above.
            if (SessionHelper.getInstance(context).hasNotesAccess() || SessionHelper.getInstance(context).hasNotesFeature()) {
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                notesLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Reloads the first stored note for the contact and redraws the notes label, using
         * bindCustomer's empty and image rules but without stripping the value wrapper.
         */
        @Override
        public void refreshNotes() {
            List<NotesJDO> notesList = new NotesDao(context).getNotes(contact.getKey());
            notesJDO = (notesList.size() > 0) ? notesList.get(0) : notesJDO;
            notes = notesJDO.getComments() != null ? notesJDO.getComments() : "";
            if ("".equalsIgnoreCase(notes)) {
                addNotes.setText(remoteConfig.getString("add_notes", "configns:firebase"));
            } else {
                if (notes.contains("<img")) {
                    addNotes.setText(remoteConfig.getString("image_available", "configns:firebase"));
                } else {
                    addNotes.setText(Html.fromHtml(TextTransformer.transform(notes), new HtmlImageGetter(addNotes, getApplicationContext()), null));
                }
            }
        }
    }

    /**
     * ActionCallback hook: Call opens the dialer, and any other source opens the messaging app.
     * The number is the country code followed by the item with all whitespace removed; for example
     * countryCode 91 and item " 98 76 " give tel:919876.
     */
    @Override
    public void onResultReceived(String item, String from) {
        if (from.equals("Call")) {
            Uri number = Uri.parse(new StringBuilder("tel:").append(countryCode).append(item.trim().replaceAll("\\s", "")).toString());
            startActivity(new Intent(Intent.ACTION_DIAL, number));
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.setType("vnd.android-dir/mms-sms");
            Uri uri = Uri.parse(new StringBuilder("sms:").append(countryCode).append(item.trim().replaceAll("\\s", "")).toString());
            sendIntent.setData(uri);
            startActivity(sendIntent);
        }
    }

    /**
     * Cancels all notifications this app has posted each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    /**
     * Acts only on RESULT_OK: 1001 rereads the contact by customerKey and rebinds, 1002 redraws
     * the notes, and 1003 is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        final PresenterCallbacks mPresenter = (PresenterCallbacks) presenterListener;
        switch (requestCode) {
            case 1001:
                try {
                    // The OK result is set before the reload, so the caller gets it even if the
                    // reload ends early.
                    setResult(RESULT_OK);
                    contact = DatabaseHelper.getInstance(context).getContact(customerKey, "Customer");
                    // If the customer no longer exists locally, the screen keeps its current
                    // content.
                    if (contact == null)
                        return;
                    mPresenter.bindCustomer();
                    appBarLayout.setExpanded(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002:
                try {
                    NotesDao notesdao = new NotesDao(context);
                    List<NotesJDO> notesList = notesdao.getNotes(contact.getKey());
                    notesJDO = (notesList.size() > 0) ? notesList.get(0) : notesJDO;
                    // Empty comments show the add-notes label; null comments match neither branch
                    // and leave the label as it was.
                    if ("".equals(notesJDO.getComments())) {
                        addNotes.setText(remoteConfig.getString("add_notes", "configns:firebase"));
                    } else {
                        if (notesJDO.getComments() != null && notesJDO.getComments().length() > 0) {
                            if (notesJDO.getComments().contains("<img")) {
                                addNotes.setText(remoteConfig.getString("image_available", "configns:firebase"));
                            } else {
                                addNotes.setText(Html.fromHtml(TextTransformer.transform(notesJDO.getComments()), new HtmlImageGetter(addNotes, CustomerDetailActivtiyNew.this), null));
                            }
                            // notes is updated only when new text has been drawn.
                            notes = notesJDO.getComments() != null && notesJDO.getComments().length() > 0 ? notesJDO.getComments() : "";
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 1003:
                break;
        }


    }
    /**
     * Reports RESULT_OK to the caller, runs the dialog helper's close step, then finishes through
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        DialogHelper closescreen = new DialogHelper();
        closescreen.closeScreen(CustomerDetailActivtiyNew.this);
        super.onBackPressed();
    }
    /**
     * The back key hides the image picker icon and goes through onBackPressed, and the event is
     * consumed; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            selectImage.setVisibility(View.GONE);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Handles taps by view id. Edit screens open only for active customers and return under 1001;
     * call, message, mail and booking do nothing while actionType is createCustomerOnCreateAppt.
     */
    @Override
    public void onClick(final View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.location:
                // The query is the URI-encoded address followed by the raw city and zip, joined
                // with plus signs; for example address 1 Main, city Leeds and zip LS1 give
                // geo:0,0?q=1%20Main+Leeds+LS1.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address).replace(" ", "+")
                        + "+" + city + "+" + zip);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // The intent is limited to the maps app package; if no activity resolves, a
                // failure message is shown instead.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    customerDetailActivity.showMessage(remoteConfig.getString("no_map_app_available", "configns:firebase"), "failure", "");
                }

                // The analytics event is logged whether or not the map opened; logging errors are
                // only printed.
                try {
                    FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Map_Customer_Location_Customer_Detail");
                    bundle.putString("content", SessionHelper.getInstance(this).getSessionData());
                    mfirebaseAnalytics.logEvent("Map_Customer_Location_Customer_Detail", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.personalDetailLayout:
                if (isActive) {
                    Intent launchCreateAttendeeIntent = new Intent(CustomerDetailActivtiyNew.this, CreateCustomer.class);
                    launchCreateAttendeeIntent.putExtra("key", contact.getKey());
                    startActivityForResult(launchCreateAttendeeIntent, 1001);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;

            case R.id.notesLayout:
                // Notes need the contact's key; the result comes back under 1002 and redraws the
                // notes.
                if (contact == null)
                    break;
                Intent launchAddNotes = new Intent(CustomerDetailActivtiyNew.this, CommentActivity.class);
                launchAddNotes.putExtra("actionType", "actionTypeCustomer");
                launchAddNotes.putExtra("customerKey", contact.getKey());
                launchAddNotes.putExtra("clientDetail", contact);
                startActivityForResult(launchAddNotes, 1002);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.additionalInfoLayout:
                if (isActive) {
                    Intent createCustomerIntent = new Intent(CustomerDetailActivtiyNew.this, CreateCustomer.class);
                    createCustomerIntent.putExtra("key", contact.getKey());
                    createCustomerIntent.putExtra("scroll_to_additional_field", true);
                    startActivityForResult(createCustomerIntent, 1001);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;

            // Appointments open for any customer, active or not; results under 1003 are ignored.
            case R.id.appointmentsLayout:
                Intent launchCustomerApptIntent = new Intent(CustomerDetailActivtiyNew.this, CustomerApptActivity.class);
                launchCustomerApptIntent.putExtra("clientDetail", contact);
                startActivityForResult(launchCustomerApptIntent, 1003);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.addressLayout:
                if (isActive) {
                    Intent createCustomerIntent = new Intent(CustomerDetailActivtiyNew.this, CreateCustomer.class);
                    createCustomerIntent.putExtra("key", contact.getKey());
                    createCustomerIntent.putExtra("customer_address", true);
                    startActivityForResult(createCustomerIntent, 1001);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;

            // Booking needs a non-empty customerKey, which bindCustomer sets; without it a
            // create-account-first message is shown.
            case R.id.book_appt:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    if (customerKey != null && !customerKey.equals("")) {
                        intent = new Intent(CustomerDetailActivtiyNew.this, Appointment.class);
                        intent.putExtra("customerKey", customerKey);
                        intent.putExtra("actionType", "actionTypeCustomer");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
                    } else {
                        String msg = remoteConfig.getString("create_account_first", "configns:firebase");
                        customerDetailActivity.showMessage(msg, "failure", "");
                    }
                }
                break;

            case R.id.mail:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    if (!loginId.trim().equals("")) {
                        // The trimmed login id has to pass the email check before a mailto intent
                        // is sent.
                        if (new AccountPrompt().isValidEmail(loginId.trim())) {
                            Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse(new StringBuilder("mailto:").append(loginId.trim()).toString()));
                            startActivity(intent1);
                        } else {
                            String msg = remoteConfig.getString("valid_email_alert", "configns:firebase");
                            customerDetailActivity.showMessage(msg, "failure", "");
                        }
                    } else {
                        String msg = remoteConfig.getString("no_email_available", "configns:firebase");
                        customerDetailActivity.showMessage(msg, "failure", "");
                    }
                }
                break;

            case R.id.call:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    // Call and message are handed to the presenter along with the action name.
                    presenter.sendAction("Call");
                }
                break;

            case R.id.msg:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    presenter.sendAction("Msg");
                }
                break;

            case R.id.close:
                onBackPressed();
                break;

            case R.id.popupLayout:
                // Receptionists get no menu here; other roles get a one-item popup anchored to
                // menuPlace, whose delete entry opens a confirm dialog.
                if (!loginAccess.equals("RECEPTIONIST")) {
                    PopupMenu popup = new PopupMenu(CustomerDetailActivtiyNew.this,menuPlace);
                    android.view.Menu menu = popup.getMenu();
                    menu.add(0, R.id.deleteStaff, 0, remoteConfig.getString("delete", "configns:firebase"));
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();
                            if (id == R.id.deleteStaff) {
                                PresenterCallbacks callbacks = (PresenterCallbacks) presenterListener;
                                Dialog pd;
                                TextView tv_left;
                                TextView tv_right;
                                LinearLayout ll_cancel, ll_ok;

                                try {
                                    pd = new Dialog(CustomerDetailActivtiyNew.this,
                                            R.style.DialogCustomTheme);
                                    pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    pd.setContentView(R.layout.alert_popup);
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.setCancelable(false);
                                    Window window = pd.getWindow();
                                    window.setGravity(Gravity.CENTER);
                                    // Sized like the remove dialog, at 80% of the window width.
                                    window.setLayout((int) (activity.getWindow().peekDecorView().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                                    tv_left = (TextView) pd.findViewById(R.id.Dialog_LeftBtn);
                                    tv_right = (TextView) pd.findViewById(R.id.Dialog_RightBtn);
                                    TextView messageTextView = (TextView) pd.findViewById(R.id.Alert_Message);
                                    TextView title = (TextView) pd.findViewById(R.id.Alert_Title);

                                    title.setText(remoteConfig.getString("delete", "configns:firebase"));
                                    String message = remoteConfig.getString("delete_this_customer", "configns:firebase");
                                    messageTextView.setText(message);
                                    tv_right.setText(remoteConfig.getString("yes", "configns:firebase"));
                                    tv_left.setText(remoteConfig.getString("no", "configns:firebase"));
                                    ll_ok = (LinearLayout) pd.findViewById(R.id.ConfirmLayout);
                                    ll_cancel = (LinearLayout) pd.findViewById(R.id.CancelLayout);

                                    // Confirm and cancel are handled by the delete listener
                                    // classes, which get the callbacks and the dialog.
                                    ll_ok.setOnClickListener(new DeleteConfirmListener(callbacks, pd));
                                    ll_cancel.setOnClickListener(new DeleteCancelListener(callbacks, pd));
                                    pd.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning true marks every menu click as handled, including ids
                            // other than delete.
                            return true;
                        }
                    });
                    popup.show();
                }
                break;
        }
    }
}
