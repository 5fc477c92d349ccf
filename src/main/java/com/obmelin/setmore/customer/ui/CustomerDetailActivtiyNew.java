/*
 * Shows one customer's contact record on a collapsing-header screen and routes taps to dialing,
 * texting, email, a maps app, booking, notes and the customer editor. onCreate reads the intent
 * extras and the saved login role, resolves the ContactJDO, wires the listeners and then has the
 * inner CustomerActions fill every view through loadCustomerDetails. That method sets shared
 * fields such as email, countryCode, mobileNo, address, customerKey and isActive, which onClick,
 * onPhoneNumberSelected and sendSms read later, so it has to run before those handlers use them.
 * Child screens started with request code 1001 (editor) or 1002 (notes) report back through
 * onActivityResult, which reloads the contact or its first note and redraws. All labels and
 * messages are looked up by key in the Firebase Remote Config instance held by RemoteConfigHolder.
 */
package com.obmelin.setmore.customer.ui;

import data.ContactRepository;
import dao.NotesDao;

import listeners.PhoneNumberListener;

import com.obmelin.setmore.widget.URLImageParser;
import util.NetworkUtils;
import session.UserSession;

import common.AppHelper;
import config.RemoteConfigHolder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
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
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.ui.CommentActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.NotesJDO;
import com.squareup.picasso.Picasso;

import format.NameFormatter;
import base.BaseActivity;
import com.obmelin.setmore.util.CircleTransform;
import dialogs.DialogHelper;
import com.obmelin.setmore.ui.ClosePromptClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticsTracker;

/**
 * Acts as the click listener for its own views and implements PhoneNumberListener, whose callback
 * turns a chosen number into a dial or text intent.
 */
public class CustomerDetailActivtiyNew extends BaseActivity implements View.OnClickListener, PhoneNumberListener {

    String TAG = CustomerDetailActivtiyNew.class.getSimpleName();



    LinearLayout contentLayout;
    AppBarLayout appBar;
    LinearLayout detailsLayout;
    ImageView profileImage, bannerImage, headerImage;
    AppCompatImageView backButton, mapButton, addApptButton, callButton, messageButton, emailButton, moreButton;
    RelativeLayout avatarLayout, addressLayout, appointmentsLayout, notesLayout, additionalFieldsLayout, deleteLayout, editLayout;
    Toolbar toolbar;
    TextView collapsedName, nameTitle, nameSubtitle, otherInfoText, addressView, appointmentsLabel, notesLabel, removeText,
            addressLabel, notesText, additionalFieldsText;
    ImageView floatingButton;
    /**
     * The contact being shown. It comes from the "clientDetail" extra or from a repository lookup,
     * and stays null if neither supplies one; the edit, notes and avatar handlers call
     * customer.getKey() on it.
     */
    public ContactJDO customer;
    /**
     * Role read from shared preferences under "lLoginAccess", defaulting to "ADMIN"; the value
     * "RECEPTIONIST" hides the delete menu and the delete row.
     */
    String loginAccess;
    String firstName;
    String lastName;
    /**
     * Starts as "" rather than null, so the email handler's trim() works even if
     * loadCustomerDetails never ran.
     */
    String email = "";
    /**
     * These three numbers hold "" when the contact has none; loadCustomerDetails replaces null or
     * empty values with "".
     */
    public String mobileNo = "";
    public String officeNumber = "";
    public String homeNumber = "";
    /**
     * Null until loadCustomerDetails runs; after it, either "" or a code that starts with "+". It
     * is prepended to numbers in onPhoneNumberSelected and sendSms.
     */
    public String countryCode;
    /**
     * address, city and zip are filled by loadCustomerDetails and joined into the map query in
     * onClick.
     */
    String address;
    String city;
    String zip;

    /**
     * Intent flags that decide, at the end of onCreate and in the remove handler, whether remove
     * and delete are offered.
     */
    boolean isAttendee = false;
    boolean fromApptDetail = false;
    boolean isPaid = false;
    /**
     * View that the delete popup menu is anchored to.
     */
    View menuAnchor;

    /**
     * "" when the contact has no key; the book-appointment handler refuses to open the booking
     * screen in that case.
     */
    public String customerKey;
    /**
     * Defaults to "createNew". The value "createCustomerOnCreateAppt" makes the book, email,
     * message and call buttons do nothing.
     */
    String actionType;
    /**
     * Image URL for the avatar, loaded with Picasso; "" shows the default avatar instead.
     */
    String companyLogoPath;
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteStrings;
    public String sessionKey;
    /**
     * Always holds a CustomerActions instance, which is why the code can cast it back to reach
     * loadCustomerDetails and showDeleteDialog.
     */
    ActionListener actions;
    /**
     * Raw note text of the first stored note, which may be HTML or a {"value":"..."} wrapper that
     * loadCustomerDetails strips.
     */
    String notes;
    /**
     * Starts true and is recomputed from the contact status on each load; the editor entry points
     * run only while it is true.
     */
    boolean isActive = true;
    /**
     * host and activity are both set to this in onCreate; they give the inner class and lambdas a
     * typed reference to the screen.
     */
    CustomerDetailActivtiyNew host;
    CustomerDetailActivtiyNew activity;
    SharedPreferences preferences;
    CallMessageHelper callMessageHelper;
    /**
     * Starts as an empty NotesJDO, so a customer with no stored notes still has an object to read
     * comments from.
     */
    NotesJDO noteJdo = new NotesJDO();







    /**
     * Joins countryCode and the number with all whitespace removed. With countryCode "+1" and
     * phones " 555 0100 ", the result is "tel:+15550100". Only the exact method "Call" opens the
     * dialer (ACTION_DIAL, so nothing is dialed automatically); any other value opens a text
     * message to the same number.
     */
    @Override
    public final void onPhoneNumberSelected(String phones, String method) {
        if (method.equals("Call")) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + countryCode + phones.trim().replaceAll("\\s", "")));
            startActivity(callIntent);
        } else {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.setData(Uri.parse("sms:" + countryCode + phones.trim().replaceAll("\\s", "")));
            startActivity(smsIntent);
        }
    }

    /**
     * Acts only on RESULT_OK. Code 1001 (editor) reloads the contact and redraws everything, and
     * 1002 (notes) reloads just the note. Other codes, including 1003 from the appointments list,
     * change nothing, and exceptions in either branch are swallowed.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    try {
                        // Marks this screen's own result as OK, so whoever opened it learns the
                        // customer may have changed.
                        setResult(RESULT_OK);
                        // Looks the contact up again by customerKey as a "Customer". If it comes
                        // back null, loadCustomerDetails is skipped and the views keep their
                        // previous content.
                        customer = ContactRepository.getInstance(activity).getContact(customerKey, "Customer");
                        if (null != customer) {
                            ((CustomerActions) actions).loadCustomerDetails();
                            // Re-expands the header so the refreshed name and avatar are visible
                            // after returning from the editor.
                            appBar.setExpanded(true);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1002:
                    try {
                        List<NotesJDO> customerNotes = new NotesDao(activity).getNotes(customer.getKey());
                        // Keeps the first stored note. An empty list keeps whatever noteJdo
                        // already held.
                        noteJdo = customerNotes.size() > 0 ? customerNotes.get(0) : noteJdo;
                        // Exactly "" shows the add_notes prompt; null comments fall through both
                        // branches and leave the text unchanged.
                        if ("".equals(noteJdo.getComments())) {
                            notesText.setText(remoteStrings.getString("add_notes"));
                        } else if (null != noteJdo.getComments() && noteJdo.getComments().length() > 0) {
                            // Notes containing an <img tag show the image_available label instead
                            // of being rendered inline.
                            if (noteJdo.getComments().contains("<img")) {
                                notesText.setText(remoteStrings.getString("image_available"));
                            } else {
                                // Other notes are rendered as HTML, with URLImageParser supplying
                                // any image sources.
                                notesText.setText(Html.fromHtml(NameFormatter.format(noteJdo.getComments()), new URLImageParser(notesText, activity), null));
                            }
                            // notes is updated only in this non-empty branch, so an emptied note
                            // leaves the previous notes value in place.
                            notes = null != noteJdo.getComments() && noteJdo.getComments().length() > 0 ?
                                    noteJdo.getComments() : "";
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Always reports RESULT_OK and hides the soft keyboard before the default back handling closes
     * the screen.
     */
    @Override
    public final void onBackPressed() {
        setResult(RESULT_OK);
        DialogHelper r = new DialogHelper();
        r.hideKeyboard(activity);
        super.onBackPressed();
    }

    /**
     * Dispatches on view id. Every route into CreateCustomer uses request code 1001 and is gated
     * on isActive. The extra passed picks the section to open: "customer_address" for the address,
     * "scroll_to_additional_field" for additional fields, or none for a plain edit.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Opens the editor focused on the address; inactive customers get no response.
            case R.id.addressLayout:
                if (isActive) {
                    intent = new Intent(activity, CreateCustomer.class);
                    intent.putExtra("key", customer.getKey());
                    intent.putExtra("customer_address", true);
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.addAppt:
                // Booking needs a non-empty customerKey; without one the user sees
                // create_account_first.
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    if (null != customerKey && !customerKey.equals("")) {
                        intent = new Intent(activity,
                                Appointment.class);
                        intent.putExtra("customerKey", customerKey);
                        intent.putExtra("actionType", "actionTypeCustomer");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    } else {
                        actions.showMessage(remoteStrings.getString("create_account_first"), "failure", "");

                    }
                }
                // The BookAppointment event is tracked on every tap, even when actionType or a
                // missing key blocked the booking.
                new AnalyticsTracker().trackEvent(activity, "", "ApptFlow", "BookAppointment");
                break;
            // Opens the customer's appointment list with the whole contact as "clientDetail".
            case R.id.apptLayout:
                intent = new Intent(activity, CustomerApptActivity.class);
                intent.putExtra("clientDetail", customer);
                startActivityForResult(intent, 1003);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            // Opens the notes editor with request code 1002; onActivityResult then reloads the
            // first note.
            case R.id.comments:
                intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("actionType", "actionTypeCustomer");
                intent.putExtra("customerKey", customer.getKey());
                intent.putExtra("clientDetail", customer);
                startActivityForResult(intent, 1002);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Plain edit of the whole contact; inactive customers get no response.
            case R.id.edit:
                if (isActive) {
                    intent = new Intent(activity, CreateCustomer.class);
                    intent.putExtra("key", customer.getKey());
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.emailButton:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    // The address is trimmed before both checks. Blank gives no_email_available,
                    // and a value AppHelper.isValidEmail rejects gives valid_email_alert.
                    if (!email.trim().equals("")) {
                        AppHelper validator = new AppHelper();
                        if (validator.isValidEmail(email.trim())) {
                            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
                            startActivity(intent);
                        } else {
                            actions.showMessage(remoteStrings.getString("valid_email_alert"), "failure", "");
                        }
                    } else {
                        actions.showMessage(remoteStrings.getString("no_email_available"), "failure", "");
                    }
                    // The Mail event is tracked whether the mail app opened or an error message
                    // was shown.
                    new AnalyticsTracker().trackEvent(activity, "", "ApptFlow", "Mail");
                }
                break;
            // callMessageHelper shows a number picker, "Msg" for texting and "Call" for calling
            // below.
            case R.id.messageButton:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    callMessageHelper.showNumberPicker("Msg");
                    new AnalyticsTracker().trackEvent(activity, "", "ApptFlow", "Message");

                }
                break;
            case R.id.callButton:
                if (!actionType.equals("createCustomerOnCreateAppt")) {
                    callMessageHelper.showNumberPicker("Call");
                    new AnalyticsTracker().trackEvent(activity, "", "ApptFlow", "PhoneCall");
                }
                break;
            // Receptionists get nothing here. Everyone else gets a one-item popup anchored at
            // menuAnchor, and choosing delete opens the confirmation dialog in showDeleteDialog.
            case R.id.deleteLayout:

                if (!loginAccess.equals("RECEPTIONIST")) {
                    PopupMenu popup = new PopupMenu(this, menuAnchor);
                    popup.getMenu().add(Menu.NONE, R.id._delete, 0, remoteStrings.getString("delete"));
                    popup.setOnMenuItemClickListener(item -> {
                        if (item.getItemId() == R.id._delete) {
                            ((CustomerActions) actions).showDeleteDialog();
                        }
                        return true;
                    });

                    popup.show();
                }

                break;
            case R.id.mapButton:
                // Builds a geo query from the encoded address plus city and zip joined with "+".
                // For address "1 Main St", city "Springfield" and zip "12345", Uri.encode gives
                // "geo:0,0?q=1%20Main%20St+Springfield+12345".
                Uri gmURI = Uri.parse("geo:0,0?q=" + Uri.encode(address).replace(" ", "+") + "+" + city + "+" + zip);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmURI);
                // Limits the intent to the named maps package. If no installed activity resolves
                // it, no_map_app_available is shown instead.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    actions.showMessage(remoteStrings.getString("no_map_app_available"), "failure", "");
                }
                // Tracked whether or not a maps app was found.
                new AnalyticsTracker().trackEvent(this, "", "Map_Customer_Location_Customer_Detail", "Map_Customer_Location_Customer_Detail");
                break;
            // Opens the editor scrolled to the additional fields; inactive customers get no
            // response.
            case R.id.additonalFieldsLayout:
                if (isActive) {
                    intent = new Intent(activity, CreateCustomer.class);
                    intent.putExtra("key", customer.getKey());
                    intent.putExtra("scroll_to_additional_field", true);
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

        }
    }

    /**
     * Finds the views, then reads extras and preferences, resolves the contact, wires listeners
     * and fills content. Visibility of the remove and delete controls is decided last, from the
     * role and the intent flags.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_new);
        activity = this;
        host = this;
        // Private preferences file used here only for the saved login role.
        preferences = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        profileImage = findViewById(R.id.profileImg);
        backButton = findViewById(R.id.back_button);
        mapButton = findViewById(R.id.mapButton);
        headerImage = findViewById(R.id.header_image);
        bannerImage = findViewById(R.id.banner_image);
        ImageView headerGradient = findViewById(R.id.header_gradient);
        addApptButton = findViewById(R.id.addAppt);
        callButton = findViewById(R.id.callButton);
        messageButton = findViewById(R.id.messageButton);
        emailButton = findViewById(R.id.emailButton);
        moreButton = findViewById(R.id.moreButton);
        floatingButton = findViewById(R.id.fab);
        headerGradient = findViewById(R.id.header_gradient);
        avatarLayout = findViewById(R.id.avatarLayout);
        appointmentsLayout = findViewById(R.id.apptLayout);
        notesLayout = findViewById(R.id.comments);
        additionalFieldsLayout = findViewById(R.id.additonalFieldsLayout);
        deleteLayout = findViewById(R.id.deleteLayout);
        editLayout = findViewById(R.id.edit);
        addressLayout = findViewById(R.id.addressLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        LinearLayout editBarLayout = findViewById(R.id.editBarLayout);
        contentLayout = findViewById(R.id.contentLayout);
        appBar = findViewById(R.id.appbar);
        nameTitle = findViewById(R.id.name_title);
        nameSubtitle = findViewById(R.id.name_subtitle);
        removeText = findViewById(R.id.removeText);
        addressView = findViewById(R.id.address_View);
        collapsedName = findViewById(R.id.collapsedname);
        otherInfoText = findViewById(R.id.other_info_text);
        notesText = findViewById(R.id.notes_value);
        toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        CoordinatorLayout customerLayout = findViewById(R.id.customer_layout);
        menuAnchor = findViewById(R.id.menu_anchor);
        appointmentsLabel = findViewById(R.id.appointments_text);
        notesLabel = findViewById(R.id.notes_text);
        addressLabel = findViewById(R.id.address_text);
        additionalFieldsText = findViewById(R.id.additional_fields_value);
        // A missing "actionType" extra becomes "createNew".
        actionType = getIntent().getStringExtra("actionType") != null ?
                getIntent().getStringExtra("actionType") : "createNew";
        // Takes the serialized contact when the caller passed one, otherwise null.
        customer = getIntent().getSerializableExtra("clientDetail") != null ?
                (ContactJDO) getIntent().getSerializableExtra("clientDetail") : null;
        isAttendee = getIntent().getBooleanExtra("attendee", false);
        sessionKey = getIntent().getStringExtra("SessionKey");
        fromApptDetail = getIntent().getBooleanExtra("fromApptDetail", false);

        loginAccess = preferences.getString("lLoginAccess", "ADMIN");
        isPaid = getIntent().getBooleanExtra("isPaid", false);

        // Must be assigned before the label setText calls below, which all read from it.
        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;

        // A "key" extra replaces any serialized contact with a fresh repository lookup.
        if (getIntent().hasExtra("key")) {
            customer = ContactRepository.getInstance(activity).getContact(getIntent().getStringExtra("key"), "Customer");
        }
        appointmentsLabel.setText(remoteStrings.getString("appointments_text"));
        notesLabel.setText(remoteStrings.getString("notes"));
        removeText.setText(remoteStrings.getString("remove"));
        addressLabel.setText(remoteStrings.getString("address_text"));
        setSupportActionBar(toolbar);

        editLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        addApptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        appointmentsLayout.setOnClickListener(this);
        additionalFieldsLayout.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        // actions is created before callMessageHelper because the helper is constructed with it.
        actions = new CustomerActions();
        callMessageHelper = new CallMessageHelper(activity, actions, host);
        // Attendees are removed directly through RemoveAttendeeTask. When coming from an
        // appointment, a confirmation dialog is shown first. In any other case the tap does
        // nothing.
        removeText.setOnClickListener(v -> {
            if (isAttendee) {
                callMessageHelper.new RemoveAttendeeTask().execute();
            } else if (fromApptDetail) {
                    try {
                        Dialog acceptCancelDialog = new Dialog(activity, R.style._setmore_DialogSlideAnimation);
                        acceptCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        acceptCancelDialog.setContentView(R.layout.accept_cancel_dialog_new);
                        // The dialog can be closed only by its two buttons, not by touching
                        // outside or pressing back.
                        acceptCancelDialog.setCanceledOnTouchOutside(false);
                        acceptCancelDialog.setCancelable(false);
                        acceptCancelDialog.getWindow().setGravity(Gravity.CENTER);
                        TextView yes = acceptCancelDialog.findViewById(R.id.yes);
                        TextView no = acceptCancelDialog.findViewById(R.id.no);
                        TextView header = acceptCancelDialog.findViewById(R.id.header);
                        TextView message = acceptCancelDialog.findViewById(R.id.message);

                        header.setText(remoteStrings.getString("remove"));
                        // Inserts firstName, which loadCustomerDetails sets, in bold inside the
                        // HTML prompt.
                        message.setText(NetworkUtils.fromHtml("Remove <b>" + firstName + "</b> from this appointment?"));
                        yes.setText(remoteStrings.getString("yes"));
                        no.setText(remoteStrings.getString("no"));
                        LinearLayout yesLayout = acceptCancelDialog.findViewById(R.id.accept_layout);
                        LinearLayout noLayout = acceptCancelDialog.findViewById(R.id.cancelLayout);
                        // "Yes" hands CustomerActions and the dialog to RemoveClickListener; "no"
                        // only needs the dialog so it can close it.
                        yesLayout.setOnClickListener(new RemoveClickListener((CustomerActions) actions, acceptCancelDialog));

                        noLayout.setOnClickListener(new CancelClickListener(acceptCancelDialog));
                        acceptCancelDialog.show();
                    } catch (Exception e) {
                    }
                }
        });
        // Opens the editor in image-changing mode, also under request code 1001, for active
        // customers only.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActive) {
                    Intent intent = new Intent(activity, CreateCustomer.class);
                    intent.putExtra("cameFrom", "CustomersList");
                    intent.putExtra("key", customer.getKey());
                    intent.putExtra("changeImage", true);
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // After 100 ms, adds a CustomerLayoutListener to contentLayout's layout pass.
        // loadCustomerDetails also adds one each time it runs.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CustomerLayoutListener((CustomerActions) actions));
            }
        }, 100);

        // Content is filled only when a contact was resolved; otherwise the views keep their
        // layout defaults.
        if (null != customer) {
            ((CustomerActions) actions).loadCustomerDetails();
        }
        // For receptionists, the delete row is shown only when coming from an appointment's detail
        // screen.
        if (loginAccess.equals("RECEPTIONIST")) {
            if (fromApptDetail) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        }

        // Runs after the receptionist rule, so an attendee always gets the delete row and remove
        // text, with the more button hidden.
        if (isAttendee) {
            deleteLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            removeText.setVisibility(View.VISIBLE);
        } else {
            if (fromApptDetail) {
                moreButton.setVisibility(View.GONE);
                // A paid appointment makes the delete row unclickable and hides remove; otherwise
                // remove is offered.
                if (isPaid) {
                    deleteLayout.setClickable(false);
                    removeText.setVisibility(View.GONE);
                } else {
                    removeText.setVisibility(View.VISIBLE);

                }
            }
        }

        appBar.setExpanded(true);
    }

    /**
     * Implements ActionListener for this screen. It fills the views from customer, reloads notes,
     * builds the delete dialog and composes texts, and passes loader and message calls to the host
     * activity.
     */
    final class CustomerActions implements ActionListener {
        /**
         * Copies each contact field into the activity's fields, turning null or empty values into
         * "", then derives every view's text, visibility and enabled state from them. It also
         * starts a sync and a notes refresh depending on network state and plan.
         */
        public final void loadCustomerDetails() {

            //   Content  Update

            firstName = null != customer.getFirstName() && !customer.getFirstName().equals("") ?
                    NameFormatter.format(customer.getFirstName()) : "";
            lastName = null != customer.getLastName() && !customer.getLastName().equals("") ?
                    NameFormatter.format(customer.getLastName()) : "";
            email = null != customer.getLoginId() && !customer.getLoginId().equals("") ?
                    customer.getLoginId() : "";
            mobileNo = customer.getMobileNo() != null && !customer.getMobileNo().equals("")
                    ? customer.getMobileNo() : "";
            officeNumber = customer.getOfficeNumber() != null && !customer.getOfficeNumber().equals("")
                    ? customer.getOfficeNumber() : "";
            homeNumber = customer.getHomeNumber() != null && !customer.getHomeNumber().equals("")
                    ? customer.getHomeNumber() : "";
            countryCode = customer.getCountryCode() != null && !customer.getCountryCode().equals("")
                    ? customer.getCountryCode() : "";
            address = customer.getAddress() != null && !customer.getAddress().equals("")
                    ? NameFormatter.format(customer.getAddress()) : "";
            city = customer.getCity() != null && !customer.getCity().equals("")
                    ? NameFormatter.format(customer.getCity()) : "";
            // A zip stored as the literal text "null" also becomes "".
            zip = customer.getZip() != null && !customer.getZip().equals("null")
                    ? customer.getZip() : "";
            companyLogoPath = customer.getCompanyLogoPath() != null
                    && !customer.getCompanyLogoPath().equals("") ? customer.getCompanyLogoPath() : "";
            // customerKey is reset here from the contact, so handlers that check it see the latest
            // key.
            customerKey = null != customer.getKey() && !customer.getKey().equals("") ? customer.getKey() : "";
            List<NotesJDO> customerNotes = new NotesDao(activity).getNotes(customer.getKey());
            noteJdo = customerNotes.size() > 0 ? customerNotes.get(0) : noteJdo;
            notes = noteJdo.getComments() != null ? noteJdo.getComments() : "";
            // Status must equal "Active" ignoring case; a null status makes the customer inactive.
            isActive = customer.getStatus() != null && customer.getStatus().equalsIgnoreCase("Active");
            // Both name views are reset to wrap their content before new text is set.
            nameTitle.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            nameSubtitle.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            // A first name of "#unknown" (any case) shows "Name not available" in all three name
            // views.
            if (firstName.equalsIgnoreCase("#unknown")) {
                collapsedName.setText("Name not available");
                nameTitle.setText(NameFormatter.format("Name not available"));
                nameSubtitle.setText(NameFormatter.format("Name not available"));
            } else {
                collapsedName.setText(NameFormatter.format(firstName + " " + lastName));
                nameTitle.setText(NameFormatter.format(firstName + " " + lastName));
                nameSubtitle.setText(NameFormatter.format(firstName + " " + lastName));
            }
            // Loads the logo URL into a circle-cropped avatar, with the default avatar as
            // placeholder and as error image.
            if (!companyLogoPath.equals("")) {
                Picasso.with(activity).load(companyLogoPath).error(R.drawable.black_default_avatar).placeholder(R.drawable.black_default_avatar).fit()
                        .transform(new CircleTransform()).into(profileImage);
            } else {
                profileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.black_default_avatar));
            }
            // An empty note shows the add_notes prompt at 16sp, and notes is set to the text "Add
            // Notes".
            if (notes.equals("")) {
                notesText.setText(remoteStrings.getString("add_notes"));
                notesText.setTextSize(16);
                notes = "Add Notes";
            } else {
                try {
                    if (notes.contains("<img")) {
                        notesText.setText(remoteStrings.getString("image_available"));
                    } else {
                        // Strips a JSON wrapper from the note text, so {"value":"Prefers
                        // mornings"} renders as Prefers mornings.
                        notes = notes.replace("{\"value\":\"", "");
                        notes = notes.replace("\"}", "");
                        notesText.setText(Html.fromHtml(NameFormatter.format(notes), new URLImageParser(notesText, getApplicationContext()), null));
                    }
                } catch (Exception e) {
                }
            }

            // Collects the email, then one phone number, for the other_info line under the name.
            StringBuilder otherInfo = new StringBuilder();
            // Starts true and is cleared only when none of the three numbers is usable; it decides
            // centring below.
            boolean hasPhoneNumber = true;
            boolean hasEmail;
            if (!email.equals("") && !email.equalsIgnoreCase("null")) {
                otherInfo.append(NameFormatter.format(email));
                hasEmail = true;
            } else {
                hasEmail = false;
            }

            //Additional fields
            try {
                // Additional fields are stored as a JSON object string, which Jackson parses into
                // a map. A parse failure is caught and leaves the layout's visibility as it was.
                String additionalFieldsObject = "";
                if (null != customer.getAdditionalFields() && !customer.getAdditionalFields().equals(""))
                    additionalFieldsObject = customer.getAdditionalFields();
                Map<String, Object> additionalFieldsMap = new HashMap<>();
                if (null != additionalFieldsObject && !additionalFieldsObject.equalsIgnoreCase("")) {
                    ObjectMapper as = new ObjectMapper();
                    additionalFieldsMap = as.readValue(additionalFieldsObject, HashMap.class);

                }
                StringBuilder additionalFields = new StringBuilder();

                // Writes one "key : value" line per entry and skips null or empty keys and values.
                // With {"Pet":"Dog","Ref":""}, the text is "Pet : Dog\n", and the layout stays
                // hidden when no line is written.
                for (Map.Entry<String, Object> entry : additionalFieldsMap.entrySet()) {
                    if (null != entry.getKey() && !entry.getKey().equals("") && null != entry.getValue() && !entry.getValue().equals("")) {
                        additionalFields.append(entry.getKey() + " : " + entry.getValue());
                        additionalFields.append("\n");
                    }
                }
                if (!additionalFields.toString().isEmpty()) {
                    additionalFieldsLayout.setVisibility(View.VISIBLE);
                    additionalFieldsText.setText(NameFormatter.format(additionalFields.toString()));
                } else {
                    additionalFieldsLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // A line separator is added only when country code, mobile number and email are all
            // present. Email plus an office number, with no mobile, is appended on the same line.
            if (!countryCode.equals("") && !mobileNo.equals("") && !email.equals("")) {
                otherInfo.append(System.getProperty("line.separator"));
            }
            // Forces a leading "+". For example, "44" becomes "+44", and "" stays "".
            if (!countryCode.equals("") && !countryCode.contains("+")) {
                countryCode = "+" + countryCode;
            }
            // Only one number is shown, chosen in the order mobile, office, home, and the text
            // "null" counts as missing. With countryCode "+1" and mobile "5550100", it appends "+1
            // 5550100".
            if (!mobileNo.equals("") && !mobileNo.equalsIgnoreCase("null")) {
                if (!countryCode.equals("")) {
                    otherInfo.append(NameFormatter.format("" + countryCode + " " + mobileNo));
                } else {
                    otherInfo.append(NameFormatter.format(mobileNo));
                }
            } else if (!officeNumber.equals("") && !officeNumber.equalsIgnoreCase("null")) {
                if (!countryCode.equals("")) {
                    otherInfo.append(NameFormatter.format("" + countryCode + " " + officeNumber));
                } else {
                    otherInfo.append(NameFormatter.format(officeNumber));
                }
            } else if (!homeNumber.equals("") && !homeNumber.equalsIgnoreCase("null")) {
                if (!countryCode.equals("")) {
                    otherInfo.append(NameFormatter.format("" + countryCode + " " + homeNumber));
                } else {
                    otherInfo.append(NameFormatter.format(homeNumber));
                }
            } else {
                hasPhoneNumber = false;
            }
            // Text of more than three characters is shown; anything shorter falls back to the
            // no_other_info label.
            if (!otherInfo.toString().equals("") && otherInfo.length() > 3) {
                otherInfo.substring(0, otherInfo.length() - 3);
                otherInfoText.setText(otherInfo.toString());
            } else {
                otherInfoText.setText(remoteStrings.getString("no_other_info"));
            }
            // With neither phone nor email, the other-info line is hidden and the details block is
            // centred. Passing 0 to addRule in the else branch removes that centring again.
            RelativeLayout.LayoutParams addressParams = (RelativeLayout.LayoutParams) detailsLayout.getLayoutParams();
            if (!hasPhoneNumber && !hasEmail) {
                otherInfoText.setVisibility(View.GONE);
                addressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                detailsLayout.setLayoutParams(addressParams);
            } else {
                otherInfoText.setVisibility(View.VISIBLE);
                addressParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                detailsLayout.setLayoutParams(addressParams);

            }
            // Address, city and zip are joined with newlines, and the result is trimmed before
            // display.
            StringBuilder addressBuilder = new StringBuilder();
            if (!address.equals("")) {
                addressBuilder.append(NameFormatter.format(address));
            }
            if (!city.equals("")) {
                addressBuilder.append(NameFormatter.format("\n" + city));
            }
            if (!zip.equals("")) {
                addressBuilder.append(NameFormatter.format("\n" + zip));
            }
            if (!addressBuilder.toString().trim().equals("")) {
                addressView.setText(addressBuilder.toString().trim());
                addressView.setTextColor(ContextCompat.getColorStateList(activity, R.color.black_87));
                addressLayout.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
            } else {
                // With no address parts, the row still shows, reading no_address, and only the map
                // button is hidden.
                addressView.setText(addressBuilder.append(remoteStrings.getString("no_address")).toString());
                addressView.setTextColor(ContextCompat.getColorStateList(activity, R.color.black_87));
                addressLayout.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.GONE);
            }


            // Adds another layout listener on each load, in addition to the one posted from
            // onCreate.
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CustomerLayoutListener(this));

            // Call and message are enabled when any one of the three numbers is real; otherwise
            // both are dimmed to half alpha and disabled.
            if (!mobileNo.equalsIgnoreCase("") && !mobileNo.equalsIgnoreCase("null")
                    || !officeNumber.equalsIgnoreCase("") && !officeNumber.equalsIgnoreCase("null")
                    || !homeNumber.equalsIgnoreCase("") && !homeNumber.equalsIgnoreCase("null")) {
                callButton.setEnabled(true);
                messageButton.setEnabled(true);
                callButton.setAlpha(1f);
                messageButton.setAlpha(1f);
            } else {
                callButton.setAlpha(0.5f);
                messageButton.setAlpha(0.5f);
                callButton.setEnabled(false);
                messageButton.setEnabled(false);
            }
            // An empty email or the text "null" dims and disables the email button.
            if (email.equalsIgnoreCase("") || email.equalsIgnoreCase("null")) {
                emailButton.setAlpha(0.5f);
                emailButton.setEnabled(false);
            } else {
                emailButton.setEnabled(true);
                emailButton.setAlpha(1f);
            }
            // Booking is allowed only for status "Active" ignoring case; a null status disables
            // it.
            if (customer.getStatus() != null) {
                if (customer.getStatus().equalsIgnoreCase("Active")) {
                    addApptButton.setEnabled(true);
                    addApptButton.setAlpha(1f);
                } else {
                    addApptButton.setEnabled(false);
                    addApptButton.setAlpha(0.5f);
                }
            } else {
                addApptButton.setEnabled(false);
                addApptButton.setAlpha(0.5f);
            }
            // Inactive customers lose the floating button (kept in layout as INVISIBLE) and the
            // notes row.
            if (isActive) {
                floatingButton.setVisibility(View.VISIBLE);
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                floatingButton.setVisibility(View.INVISIBLE);
                notesLayout.setVisibility(View.GONE);
            }
            // When online, paid or trial users get a background SyncTask, and notes are redrawn
            // only if the DAO reports stored notes for this key. When offline, a no_network
            // message is shown and notes are redrawn from local storage.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (UserSession.getInstance(activity).isPaidUser() || UserSession.getInstance(activity).isTrialUser()) {
                    callMessageHelper.new SyncTask().execute();
                }
                NotesDao dao = new NotesDao(activity);
                if (dao.hasNotes(customerKey)) {
                    refreshNotes();
                }
            } else {
                DialogHelper helper = new DialogHelper();
                helper.showMessage(remoteStrings.getString("no_network"), "failure",
                        CustomerDetailActivtiyNew.this, "");
                refreshNotes();
            }
            // This runs last, so the plan decides notes visibility: it overrides the active-status
            // setting above and can show notes for an inactive paid customer.
            if (UserSession.getInstance(activity).isPaidUser() || UserSession.getInstance(activity).isTrialUser()) {
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                notesLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public final void refreshNotes() {
            List<NotesJDO> customerNotes = new NotesDao(activity).getNotes(customer.getKey());
            noteJdo = customerNotes.size() > 0 ? customerNotes.get(0) : noteJdo;
            notes = noteJdo.getComments() != null ? noteJdo.getComments() : "";
            if ("".equalsIgnoreCase(notes)) {
                notesText.setText(remoteStrings.getString("add_notes"));
            } else if (notes.contains("<img")) {
                notesText.setText(remoteStrings.getString("image_available"));
            } else {
                notesText.setText(Html.fromHtml(NameFormatter.format(notes), new URLImageParser(notesText, getApplicationContext()), null));
            }
        }
        /**
         * Passes to the host's status message; callers here pass "failure" as buttonText and "" as
         * url.
         */
        @Override
        public void showMessage(String title, String buttonText, String url) {
            host.showStatusMessage(title, buttonText, url);
        }
        @Override
        public void hideLoader() {
            host.hideLoader();
        }

        /**
         * Asks for confirmation before deleting. The dialog can be closed only by its buttons, and
         * "yes" hands this listener to DeleteCustomerClickListener.
         */
        public final void showDeleteDialog() {
            try {
                Dialog acceptCancelDialog = new Dialog(activity, R.style._setmore_DialogSlideAnimation);
                acceptCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                acceptCancelDialog.setContentView(R.layout.accept_cancel_dialog_new);
                acceptCancelDialog.setCanceledOnTouchOutside(false);
                acceptCancelDialog.setCancelable(false);
                acceptCancelDialog.getWindow().setGravity(Gravity.CENTER);
                TextView yes = acceptCancelDialog.findViewById(R.id.yes);
                TextView no = acceptCancelDialog.findViewById(R.id.no);
                TextView header = acceptCancelDialog.findViewById(R.id.header);
                TextView message = acceptCancelDialog.findViewById(R.id.message);

                header.setText(remoteStrings.getString("delete"));
                message.setText(remoteStrings.getString("delete_this_customer"));
                yes.setText(remoteStrings.getString("yes"));
                no.setText(remoteStrings.getString("no"));
                LinearLayout yesLayout = acceptCancelDialog.findViewById(R.id.accept_layout);
                LinearLayout noLayout = acceptCancelDialog.findViewById(R.id.cancelLayout);
                // "Yes" passes this listener and the dialog to DeleteCustomerClickListener; "no"
                // only closes the dialog through ClosePromptClickListener.
                yesLayout.setOnClickListener(new DeleteCustomerClickListener(this, acceptCancelDialog));

                noLayout.setOnClickListener(new ClosePromptClickListener(acceptCancelDialog));
                acceptCancelDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public final void showLoader(String message) {
            host.showLoader(message);
        }

        @Override
        public final void sendSms(Map<String, String> phoneMap) {
            String tag = TAG;
            Objects.toString(phoneMap);
            if ((phoneMap.containsKey("mobile"))) {
                phoneMap.put("mobile", countryCode + phoneMap.get("mobile"));
            }
            // Flatten the map into a comma-separated list of recipient numbers
            String s = phoneMap.toString().
                    replace("}", "").
                    replace("{", "")
                    .replaceAll("\\s","").replace("mobile=","").replace("officeMobile=","").replace("homeMobile=","");


            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.setData(Uri.parse("sms:" + s));
            startActivity(smsIntent);
        }
    }


    /**
     * The back key hides the floating button, runs the same back handling as onBackPressed, and
     * returns true so the key is consumed.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            floatingButton.setVisibility(View.GONE);
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Clears every notification this app has posted each time the screen comes to the foreground.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(activity.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
