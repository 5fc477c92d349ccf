/*
 * Lets the user create a customer contact, or view and edit an existing one, using dynamic extra
 * fields, a cropped round photo, a notes pane and an appointment pane reached through tabs.
 * onCreate reads the intent extras and preferences, builds the form and wires the listeners. The
 * text watchers compare the widgets with baseline strings filled by setInputFields and switch the
 * save control on or off; its "true"/"false" tag is what the save, cancel and tab handlers read.
 * Saving runs through addContact to CreateContactTask, which sends a create or update, stores the
 * reply locally and then resets the baseline from the widgets. A photo passes from the chooser
 * dialog through onActivityResult, doCrop and grabImage, and is uploaded only on the next save.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obmelin.setmore.R;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.util.AnalyticsHelper;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.URLImageParser;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class AddNewCustomer extends FragmentActivity {
	final String TAG = AddNewCustomer.class.getSimpleName();
	/**
	 * Holds the "data" map from the last successful image upload. It is only reassigned when a new
	 * photo is uploaded, so a later save without a new photo reuses the blob key and URL it
	 * already holds.
	 */
	HashMap<String, Object> lImageMap;
	/**
	 * mPhotoTaken is set once a cropped image is loaded and cleared after a successful save.
	 * mCustomerSaved becomes true after the first successful save, and from then on
	 * CreateContactTask sends updates instead of creates.
	 */
	private boolean mPhotoTaken = false, mCustomerSaved = false;
	TabHost myTabHost;
	EditText mFirstNameET, mAddressET, mCityET, mLastNameET, mEmailET,
	        mMobilePrefixET, mMobileSufixET, mCustomerNotesET;
	RelativeLayout mHeaderView, mInitialLayout, mTabhostLayout,
	        mContentLayout;
	LinearLayout mFullContenLayout, mFragmentLayout,
	        mAdditionalFieldLayout;
	ImageView profileImg, mEmailButton, mCallButton, mAddAppointment,
	        mMessageButton;
	Uri imageUri;
	/**
	 * mActionType is compared with "createnew", "viewresource" and "createCustomerOnCreateAppt".
	 * mSentFrom is replaced by "none" in onCreate when the extra is absent, so later equals calls
	 * on it have a value to work with.
	 */
	String mActionType, mContactType, mContactKey, mContactStatus, mSentFrom,
	        mCountryCode;
	TextView mTitle, mContactSaveBT;
	/**
	 * mExitBottom starts as the editCustomerInAppt extra and is forced to true for
	 * createCustomerOnCreateAppt. It decides whether a successful save closes the screen with a
	 * result for the calling activity.
	 */
	boolean takenFromCamera = false, mExitBottom = false,
	        mCreateCustomerInAppt, mEditCustomerInAppt;
	/**
	 * Request codes that onActivityResult uses to tell the camera, crop and gallery replies apart.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;
	ImageButton mCancelBT;
	/**
	 * Baseline values of the stored contact, all empty until setInputFields runs. The watchers and
	 * alertChangesToSave compare the live widgets against them to decide whether anything is
	 * unsaved.
	 */
	String mFirstName = "", mLastName = "", mEmail = "", mMobileSufix = "",
	        mMobilePrefix = "", mAddress = "", mFullName = "", mCity = "",
	        mCustomerNotes = "";
	TextView lAboutTV, lNotesTV, lApptTV;
	/**
	 * Name of the tab the user last tapped: "about", "appt" or "notes". The tab click listeners
	 * set it after calling alertChangesToSwitchTab, and the No button of the switch dialog puts
	 * the previous value back.
	 */
	String mTabChangeValidator = "about";
	Bitmap profileImage;
	/**
	 * mAboutSaveStatus and mNotesSaveStatus remember whether save should be enabled when the
	 * detail or notes pane is shown again. mTabContentExpanded is true while the header is
	 * collapsed. mAppointentTabEnabled is true once the NOTES and APPT tab labels exist.
	 */
	Boolean mAppointentTabEnabled = false, mTabContentExpanded = false,
	        mAboutSaveStatus = false, mNotesSaveStatus = false,
	        mContactImageShown = false, mContactImageRemoved = false;

	/**
	 * View selectors for switchTabView. They are not tab widget positions: APPT_VIEW + 1 gives
	 * index 2, the APPT tab, and NOTES_VIEW - 1 gives index 1, the NOTES tab.
	 */
	private static final int ABOUT_VIEW = 0;
	private static final int APPT_VIEW = 1;
	private static final int NOTES_VIEW = 2;
	Context context;
	InputMethodManager mInputManager;
	LayoutInflater mInflater;
	Uri picUri;
	File mTempFile;
	View mAppointmentFragment;
	/** Additional Field -- START **/
	HashMap<String, Object> mAdditionalFieldMapGenarated = new HashMap<String, Object>();
	/**
	 * Additional field values for an existing contact, parsed from the "resourceAdditionFields"
	 * JSON extra, keyed by field name.
	 */
	HashMap<String, Object> mAdditionalFieldMap = new HashMap<String, Object>();
	/**
	 * Names of the dynamic fields, read from preferences, with the built-in fields removed. The
	 * EditText for the entry at index i gets the id mDynamicId + i.
	 */
	ArrayList<String> mAdditionalFieldList = new ArrayList<String>();
	ArrayList<String> mRequiredFieldList = new ArrayList<String>();
	/**
	 * Base for the ids of the dynamic EditTexts: the first field gets 900000, the third 900002.
	 * watcherTextList and CreateContactTask find them again by the same sum.
	 */
	int mDynamicId = 900000;
	/** Additional Field -- END **/
	Button mDeleteCustomer;
	SharedPreferences mPreference;

	/**
	 * Builds the screen from the intent extras. It inflates one EditText per additional field,
	 * adds the DETAIL tab, fills or prepares the form according to mActionType, and attaches the
	 * click listeners and text watchers. The watchers are attached last, so filling the fields
	 * here does not enable save.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_customer);
		context = this;

		mInflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The same extra is read again into mExitBottom, so both flags start equal; only the
		// createCustomerOnCreateAppt branch below changes mExitBottom.
		mEditCustomerInAppt = getIntent().getBooleanExtra(
		        "editCustomerInAppt", false);

		mCreateCustomerInAppt = getIntent().getBooleanExtra(
		        "createCustomerInAppt", false);

		mActionType = getIntent().getStringExtra("actionType");
		mContactType = getIntent().getStringExtra("resourceType");
		mContactKey = getIntent().getStringExtra("resourceKey");
		mContactStatus = getIntent().getStringExtra("resourceStatus");
		mSentFrom = getIntent().getStringExtra("sentFrom");
		mExitBottom = getIntent().getBooleanExtra("editCustomerInAppt", false);

		// Header
		mTitle = (TextView) findViewById(R.id.Create_Category_Service_Header);

		mCancelBT = (ImageButton) findViewById(R.id.NewCategory_CancelBtn);

		// Tab Holder
		myTabHost = (TabHost) findViewById(R.id.tabhost);

		// About Us Initialization
		mEmailET = (EditText) findViewById(R.id.mEmail);
		mMobilePrefixET = (EditText) findViewById(R.id.mMobilePrefix);
		mMobileSufixET = (EditText) findViewById(R.id.mMobileSufix);
		mAddressET = (EditText) findViewById(R.id.mAddress);
		mCityET = (EditText) findViewById(R.id.mCity);
		mFirstNameET = (EditText) findViewById(R.id.First_Name);
		mLastNameET = (EditText) findViewById(R.id.Last_Name);
		profileImg = (ImageView) findViewById(R.id.imageView1);
		mCancelBT = (ImageButton) findViewById(R.id.NewCategory_CancelBtn);
		mContactSaveBT = (TextView) findViewById(R.id.NewCategory_SelectBT);
		mEmailButton = (ImageView) findViewById(R.id.mail_img);
		mCallButton = (ImageView) findViewById(R.id.call_img);
		mMessageButton = (ImageView) findViewById(R.id.sms_img);
		mAddAppointment = (ImageView) findViewById(R.id.appt_img);
		mContentLayout = (RelativeLayout) findViewById(R.id.Customer_content_layout);
		mAppointmentFragment = findViewById(R.id.Appointment_fragment);
		mHeaderView = (RelativeLayout) findViewById(R.id.headerView);
		mInitialLayout = (RelativeLayout) findViewById(R.id.initialsLayout);
		mFullContenLayout = (LinearLayout) findViewById(R.id.fullContent_custmer);
		mTabhostLayout = (RelativeLayout) findViewById(R.id.tabhostLayout);
		mCustomerNotesET = (EditText) findViewById(R.id.customer_notes);
		mFragmentLayout = (LinearLayout) findViewById(R.id.fragment_llayout);
		mPreference = GlobalVariables.getSharedPreference(this);
		mDeleteCustomer = (Button) findViewById(R.id.delStaff);
		mAdditionalFieldLayout = (LinearLayout) findViewById(R.id.addtionalField);
		mContentLayout.setVisibility(View.VISIBLE);
		mAppointmentFragment.setVisibility(View.GONE);
		mCustomerNotesET.setVisibility(View.GONE);
		mFirstNameET.requestFocus();

		/** Additional Field -- START **/
		try {
			// Each readValue that throws ends this whole block through the catch below. An empty
			// or malformed preference therefore leaves the rest of the additional-field setup
			// undone, and the form shows no dynamic fields.
			ObjectMapper lMapper = new ObjectMapper();
			String lAdditionalJson = getIntent().getStringExtra(
			        "resourceAdditionFields");
			if (lAdditionalJson != null
			        && !lAdditionalJson.equalsIgnoreCase("")) {
				mAdditionalFieldMap = lMapper.readValue(lAdditionalJson,
				        HashMap.class);
			}
			String lAdditionalString = mPreference.getString(
			        GlobalVariables.ADDITIONAL_FIELDS, "");
			mAdditionalFieldList = lMapper.readValue(lAdditionalString,
			        ArrayList.class);

			String lRequiredJson = mPreference.getString(
			        GlobalVariables.REQUIRED_FIELDS, "");
			mRequiredFieldList = lMapper.readValue(lRequiredJson,
			        ArrayList.class);
			// Name, email, phone and address already have fixed inputs, so they are removed here
			// to avoid duplicate dynamic fields. ArrayList.remove(Object) drops only the first
			// match.
			if (mAdditionalFieldList != null) {
				if (mAdditionalFieldList.contains("name")) {
					mAdditionalFieldList.remove("name");
				}
				if (mAdditionalFieldList.contains("email")) {
					mAdditionalFieldList.remove("email");
				}
				if (mAdditionalFieldList.contains("phone")) {
					mAdditionalFieldList.remove("phone");
				}
				if (mAdditionalFieldList.contains("address")) {
					mAdditionalFieldList.remove("address");
				}
				for (int i = 0; i < mAdditionalFieldList.size(); i++) {
					// This is the baseline for change detection: every additional field maps to
					// "" until its initial text is set below. watcherTextList compares it with
					// the live values.
					mAdditionalFieldMapGenarated
					        .put(mAdditionalFieldList.get(i), "");
				}
				for (int i = 0; i < mAdditionalFieldList.size(); i++) {
					View lItemView = mInflater.inflate(
					        R.layout.customer_edittext_item, null);
					EditText lEditText = (EditText) lItemView
					        .findViewById(R.id.addtionalField);
					// A field missing from the contact's map starts empty. Stored values are
					// HTML-unescaped before display, so "A &amp; B" shows as "A & B".
					lEditText.setText(mAdditionalFieldMap != null
					        && mAdditionalFieldMap
					                .containsKey(mAdditionalFieldList.get(i)) ? StringEscapeUtils
					        .unescapeHtml4((String) mAdditionalFieldMap
					                .get(mAdditionalFieldList.get(i)))
					        : "");
					// The baseline takes the text actually shown, which makes the change check
					// compare like with like. The watcher is added only afterwards, so this
					// setText does not fire it.
					mAdditionalFieldMapGenarated.put(mAdditionalFieldList.get(i),
					        lEditText.getText().toString());
					lEditText
					        .setHint(mAdditionalFieldList.get(i) + " (Optional)");
					// The id ties each inflated EditText to its field name by position. Removing
					// or reordering entries in mAdditionalFieldList after this point would make
					// the lookups by mDynamicId + i read the wrong field.
					lEditText.setId(mDynamicId + i);
					lEditText.addTextChangedListener(watcherTextList);
					mAdditionalFieldLayout.addView(lItemView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** Additional Field -- END **/

		// Setting default Tabs
		myTabHost.setup();
		// The TabHost is found with findViewById, so setup() has to run before any tab is added;
		// the divider drawable is cleared for the custom tab look.
		myTabHost.getTabWidget().setDividerDrawable(null);

		LogCat.infoLog(TAG, "ActionType - " + mActionType);
		LogCat.infoLog(TAG, "mSentFrom - " + mSentFrom);

		if (mSentFrom != null)
			mSentFrom = getIntent().getStringExtra("sentFrom");
		else
			mSentFrom = "none";

		// Only the DETAIL tab is added here. NOTES and APPT come from setTabs, once a stored
		// contact exists.
		setupTab(new TextView(this), "DETAIL");
		myTabHost.setCurrentTab(ABOUT_VIEW);
		lAboutTV = (TextView) myTabHost.getTabWidget().getChildAt(ABOUT_VIEW)
		        .findViewById(R.id.tabsText);
		lAboutTV.setTextColor(getResources().getColor(R.color.black));

		// Intial assigning of New Create/Edit
		if (mActionType.equals("createnew")) {
			// Both create modes show the keyboard, hide delete and prefill the country prefix,
			// e.g. "+" followed by the code CommonUtilities returns. Only viewresource loads
			// stored values and extra tabs.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mDeleteCustomer.setVisibility(View.GONE);
			mMobilePrefixET
			        .setText("+" + new CommonUtilities().getCountryZipCode(context));

		} else if (mActionType.equals("viewresource")) {

			setContact();
			setTabs();
		} else if (mActionType.equals("createCustomerOnCreateAppt")) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mExitBottom = true;
			mDeleteCustomer.setVisibility(View.GONE);
			mMobilePrefixET
			        .setText("+" + new CommonUtilities().getCountryZipCode(context));
		}

		// When opened from an appointment, delete is hidden whatever the action type, and setTabs
		// later adds no extra tabs.
		if (mSentFrom.equals("appointment")) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mDeleteCustomer.setVisibility(View.GONE);
		}

		/* Button Click Listeners Implementation */

		myTabHost.getTabWidget().getChildAt(ABOUT_VIEW)
		        .setOnClickListener(new OnClickListener() {
			        // Runs the change check only when another tab was active. Tapping DETAIL while
			        // already on it does nothing.
			        @Override
			        public void onClick(View arg0) {
				        if (!mTabChangeValidator.equals("about")) {
					        alertChangesToSwitchTab(ABOUT_VIEW);
					        mTabChangeValidator = "about";
				        }
			        }
		        });

		// Save -- Start

		mAboutSaveStatus = false;
		// Save starts disabled. The watchers enable it only after the user changes something and
		// the first name is not blank.
		saveButtonSelector(false);
		mContactSaveBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tag is the only enabled flag; the button stays clickable while disabled, so
				// every click checks it first.
				if (mContactSaveBT.getTag().equals("true")) {

					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// Notes saves skip the contact-detail check. On the detail pane, a contact
					// with neither email nor mobile number first gets a confirmation whose "Save"
					// button calls addContact.
					if (mTabChangeValidator.equals("notes")) {
						addContact();
					} else {

						if (mEmailET.getText().toString().trim().equals("")
						        && mMobileSufixET.getText().toString().trim()
						                .equals("")) {
							displayAlertDialog(GlobalVariables.NO_EMAIL_PHONE,
							        "No", "Save", true, "exitActivity");
						} else {
							addContact();
						}
					}

				}
			}
		});

		// Save -- End

		profileImg.setOnClickListener(new OnClickListener() {
			// Hides the keyboard before the image-source dialog or the gallery opens.
			@Override
			public void onClick(View arg0) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dispatchTakePictureIntent();
			}
		});

		mCancelBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before any unsaved-changes dialog appears.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mFirstNameET.getWindowToken(), 0);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				alertChangesToSave();
			}
		});

		mCallButton.setOnClickListener(new OnClickListener() {

			// Call, email, SMS and appointment buttons do nothing in createCustomerOnCreateAppt
			// mode. For a call, the trimmed number must be longer than five characters: "12345"
			// gives the invalid-number toast, while "+1" and "5550123" dial "tel:+15550123" if a
			// SIM is present.
			@Override
			public void onClick(View v) {
				if (!mActionType.equals("createCustomerOnCreateAppt")) {
					if (!mMobileSufixET.getText().toString().trim().equals("")) {
						if (mMobileSufixET.getText().toString().trim().length() > 5) {
							if (PhoneUtilities.hasSimCard(AddNewCustomer.this)) {
								Intent intent = new Intent(
								        Intent.ACTION_DIAL,
								        Uri.parse("tel:"
								                + mMobilePrefixET.getText()
								                        .toString().trim()
								                + mMobileSufixET.getText()
								                        .toString().trim()));
								startActivity(intent);
							} else {
								new ViewUtilities()
								        .displayToast(
								                GlobalVariables.NO_SIM_FOUND,
								                "failure", context);
							}
						} else {
							new ViewUtilities()
							        .displayToast(
							                GlobalVariables.INVALID_MOBILE_NUMBER,
							                "failure", context);
						}
					} else {
						new ViewUtilities().displayToast(
						        GlobalVariables.NO_MOBILE_NUMBER, "failure",
						        context);
					}
				}
			}
		});
		mEmailButton.setOnClickListener(new OnClickListener() {

			// Opens a mail app only for a non-empty address that isValidEmailID accepts; otherwise
			// it shows the matching failure toast.
			@Override
			public void onClick(View v) {
				if (!mActionType.equals("createCustomerOnCreateAppt")) {
					if (!mEmailET.getText().toString().trim().equals("")) {
						if (new CreateNewUtility().isValidEmailID(mEmailET
						        .getText().toString().trim())) {
							Intent intent = new Intent(Intent.ACTION_SENDTO,
							        Uri.parse("mailto:"
							                + mEmailET.getText().toString()
							                        .trim()));
							startActivity(intent);
						} else {
							new ViewUtilities().displayToast(
							        GlobalVariables.INVALID_EMAIL, "failure",
							        context);
						}
					} else {
						new ViewUtilities().displayToast(
						        GlobalVariables.NO_EMAIL, "failure", context);
					}
				}

			}
		});

		mMessageButton.setOnClickListener(new OnClickListener() {

			// SMS needs only a non-empty mobile number; no length check is made, unlike calling.
			// The prefix and number are joined into an "sms:" URI.
			@Override
			public void onClick(View v) {
				if (!mActionType.equals("createCustomerOnCreateAppt")) {
					if (!mMobileSufixET.getText().toString().trim().equals("")) {
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent
						        .setData(Uri.parse("sms:"
						                + mMobilePrefixET.getText().toString()
						                        .trim()
						                + mMobileSufixET.getText().toString()
						                        .trim()));
						startActivity(sendIntent);
					} else {
						new ViewUtilities().displayToast(
						        GlobalVariables.NO_MOBILE_NUMBER, "failure",
						        context);
					}
				}
			}
		});

		mAddAppointment.setOnClickListener(new OnClickListener() {

			// Needs mContactKey, which comes from the intent for a stored contact or from the
			// first successful save. The new appointment screen gets the baseline names, not
			// unsaved edits.
			@Override
			public void onClick(View v) {
				if (!mActionType.equals("createCustomerOnCreateAppt")) {
					if ((mContactKey != null) && !mContactKey.equals("")) {
						Intent intent = new Intent(AddNewCustomer.this,
						        CreateAppointmentActivity.class);
						intent.putExtra("lEditAppt", false);
						intent.putExtra("lCreateByCustomer", true);
						intent.putExtra("firstName", mFirstName);
						intent.putExtra("lastName", mLastName);
						intent.putExtra("phone", mMobileSufixET.getText()
						        .toString().trim());
						intent.putExtra("customerKey", mContactKey);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_out_top,
						        R.anim.fixed_position);
					}

					else {
						new ViewUtilities().displayToast(
						        "Create Contact First!", "failure", context);
					}
				}
			}
		});

		mDeleteCustomer.setOnClickListener(new OnClickListener() {

			// The prompt uses the baseline first name, so it names the contact as stored, not as
			// currently typed.
			@Override
			public void onClick(View v) {
				String lAlertMessage = "Delete the \"" + mFirstName
				        + "\" customer?";
				displayAlertDialogForDelete(lAlertMessage);
			}
		});

		mCustomerNotesET.addTextChangedListener(new TextWatcher() {

			// Notes compare the untrimmed text with mCustomerNotes and only switch the save
			// control; mNotesSaveStatus is not touched here.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
			        int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
			        int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!mCustomerNotesET.getText().toString()
				        .equals(mCustomerNotes)) {
					saveButtonSelector(true);
				} else {
					saveButtonSelector(false);
				}
			}
		});

		// First name has its own watcher. Every other fixed field, and each dynamic field, uses
		// watcherTextList, which checks the whole form.
		mFirstNameET.addTextChangedListener(watcherText);

		mLastNameET.addTextChangedListener(watcherTextList);
		mEmailET.addTextChangedListener(watcherTextList);
		mMobilePrefixET.addTextChangedListener(watcherTextList);
		mMobileSufixET.addTextChangedListener(watcherTextList);
		mEmailET.addTextChangedListener(watcherTextList);
		mAddressET.addTextChangedListener(watcherTextList);
		mCityET.addTextChangedListener(watcherTextList);
		mFragmentLayout.setVisibility(View.GONE);

	}

	/**
	 * Back goes straight to exitActivity and returns true, so the default back handling does not
	 * run and no unsaved-changes prompt appears, unlike the cancel button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogCat.infoLog(getClass().getName(), "onKeyDown");
		boolean lTouch = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();

		} else {
			lTouch = super.onKeyDown(keyCode, event);
		}
		return lTouch;
	}

	/**
	 * Broadcasts the reset action each time the screen returns to the foreground;
	 * CreateContactTask sends the same broadcast after a successful save.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent resetIntent = new Intent();
		resetIntent.setAction("com.obmelin.setmore.RESET_APPT");
		sendBroadcast(resetIntent);
	}

	/* Tab Views Loading & Animations Implementation */

	// Tab widget order is DETAIL (0), NOTES (1), APPT (2)
	private void switchTabView(int select) {
		// Does nothing when opened from an appointment, because only the DETAIL tab exists then.
		// ABOUT slides the content down from minus the header height to -1 and restores the
		// header; APPT and NOTES slide it up by the header height and hide it. With a 120-pixel
		// header the ABOUT animation runs from -120 to -1.
		if (!mSentFrom.equals("appointment")) {
			switch (select) {
			case ABOUT_VIEW: {
				Animation lAnimation = new TranslateAnimation(0, 0,
				        -mInitialLayout.getHeight(), -1);
				lAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
				lAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) {
						mCustomerNotesET.setVisibility(View.GONE);
						mContentLayout.setVisibility(View.VISIBLE);
						mInitialLayout.setVisibility(View.VISIBLE);
						myTabHost.setCurrentTab(ABOUT_VIEW);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.black));

						if (mAppointentTabEnabled) {
							lApptTV.setTextColor(getResources().getColor(
							        R.color.light_grey_hint));
							lNotesTV.setTextColor(getResources().getColor(
							        R.color.light_grey_hint));
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					// When the detail pane comes back, save is restored from mAboutSaveStatus, so
					// an unsaved detail edit stays enabled across a trip to another tab.
					public void onAnimationEnd(Animation animation) {
						mContactSaveBT.setVisibility(View.VISIBLE);
						if (mAboutSaveStatus) {
							saveButtonSelector(true);
						} else {
							saveButtonSelector(false);
						}
						mTabhostLayout.clearAnimation();
						mFullContenLayout.clearAnimation();
						mTabContentExpanded = false;
						mInputManager.hideSoftInputFromWindow(
						        mCancelBT.getWindowToken(), 0);
					}
				});
				mFragmentLayout.setVisibility(View.GONE);
				mFullContenLayout.startAnimation(lAnimation);

				break;
			}
			case APPT_VIEW: {
				saveButtonSelector(false);
				// When the header is already collapsed, there is nothing to animate and the
				// appointment pane is shown at once.
				if (mTabContentExpanded) {

					// Index 2 is the APPT tab, since setTabs adds NOTES before APPT.
					myTabHost.getTabWidget().getChildTabViewAt(APPT_VIEW + 1)
					        .setEnabled(true);
					myTabHost.setCurrentTab(APPT_VIEW + 1);
					lAboutTV.setTextColor(getResources().getColor(
					        R.color.light_grey_hint));
					mTitle.setText(StringEscapeUtils.unescapeHtml4(mFullName
					        .trim()));
					if (mAppointentTabEnabled) {
						lApptTV.setTextColor(getResources().getColor(
						        R.color.black));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
					}
					mCustomerNotesET.setVisibility(View.GONE);
					mFragmentLayout.setVisibility(View.VISIBLE);
					mContentLayout.setVisibility(View.GONE);
					mInitialLayout.setVisibility(View.GONE);
					mContactSaveBT.setVisibility(View.INVISIBLE);
					mFullContenLayout.clearAnimation();
					mInputManager.hideSoftInputFromWindow(
					        mCancelBT.getWindowToken(), 0);

				}

				else {
					// The content moves up by the header height; the header is hidden only when
					// the animation ends, and mTabContentExpanded then records the collapsed
					// state.
					Animation lReverseAnimation = new TranslateAnimation(0, 0,
					        0, -mInitialLayout.getHeight());
					lReverseAnimation
					        .setDuration(GlobalVariables.TRANSITION_DURATION);

					lReverseAnimation
					        .setAnimationListener(new AnimationListener() {
						        public void onAnimationStart(Animation animation) {
							        myTabHost.getTabWidget()
							                .getChildTabViewAt(APPT_VIEW + 1)
							                .setEnabled(true);
							        myTabHost.getTabWidget()
							                .getChildTabViewAt(APPT_VIEW + 1)
							                .setSelected(true);

							        myTabHost.setCurrentTab(APPT_VIEW + 1);
							        lAboutTV.setTextColor(getResources()
							                .getColor(R.color.light_grey_hint));
							        mTitle.setText(StringEscapeUtils
							                .unescapeHtml4(mFullName.trim()));

							        if (mAppointentTabEnabled) {
								        lApptTV.setTextColor(getResources()
								                .getColor(R.color.black));
								        lNotesTV.setTextColor(getResources()
								                .getColor(R.color.light_grey_hint));
							        }

						        }

						        @Override
						        public void onAnimationRepeat(Animation animation) {
						        }

						        public void onAnimationEnd(Animation animation) {
							        mCustomerNotesET.setVisibility(View.GONE);
							        mFragmentLayout.setVisibility(View.VISIBLE);
							        mContentLayout.setVisibility(View.GONE);
							        mInitialLayout.setVisibility(View.GONE);
							        mContactSaveBT.setVisibility(View.INVISIBLE);
							        mFullContenLayout.clearAnimation();
							        mTabContentExpanded = true;
							        mInputManager.hideSoftInputFromWindow(
							                mCancelBT.getWindowToken(), 0);

						        }
					        });
					mFullContenLayout.startAnimation(lReverseAnimation);

				}
				break;
			}
			case NOTES_VIEW: {

				// Index 1 is the NOTES tab. The notes editor gets the forced keyboard and the
				// cursor at the end of the text so typing continues the existing notes.
				if (mTabContentExpanded) {
					myTabHost.setCurrentTab(NOTES_VIEW - 1);
					mTitle.setText(StringEscapeUtils.unescapeHtml4(mFullName
					        .trim()));
					if (mAppointentTabEnabled) {
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.black));
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
					}
					mFragmentLayout.setVisibility(View.GONE);
					mContentLayout.setVisibility(View.GONE);
					mInitialLayout.setVisibility(View.GONE);
					mCustomerNotesET.setVisibility(View.VISIBLE);
					mContactSaveBT.setVisibility(View.VISIBLE);
					if (mNotesSaveStatus) {
						saveButtonSelector(true);
					} else {
						saveButtonSelector(false);
					}
					mFullContenLayout.clearAnimation();
					mInputManager.toggleSoftInputFromWindow(
					        mCustomerNotesET.getApplicationWindowToken(),
					        InputMethodManager.SHOW_FORCED, 0);
					mCustomerNotesET.setSelection(mCustomerNotesET.length());
					mCustomerNotesET.requestFocus();

				}

				else {
					Animation lAnimationNotes = new TranslateAnimation(0, 0, 0,
					        -mInitialLayout.getHeight());
					lAnimationNotes
					        .setDuration(GlobalVariables.TRANSITION_DURATION);
					lAnimationNotes.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							myTabHost.setCurrentTab(NOTES_VIEW - 1);
							mTitle.setText(StringEscapeUtils
							        .unescapeHtml4(mFullName.trim()));
							if (mAppointentTabEnabled) {
								lNotesTV.setTextColor(getResources().getColor(
								        R.color.black));
								lAboutTV.setTextColor(getResources().getColor(
								        R.color.light_grey_hint));
								lApptTV.setTextColor(getResources().getColor(
								        R.color.light_grey_hint));
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The save state comes from mNotesSaveStatus, kept apart from the
							// detail pane's flag.
							mContactSaveBT.setVisibility(View.VISIBLE);
							if (mNotesSaveStatus) {
								saveButtonSelector(true);
							} else {
								saveButtonSelector(false);
							}
							mFragmentLayout.setVisibility(View.GONE);
							mContentLayout.setVisibility(View.GONE);
							mInitialLayout.setVisibility(View.GONE);
							mCustomerNotesET.setVisibility(View.VISIBLE);
							mFullContenLayout.clearAnimation();
							mTabContentExpanded = true;
							mInputManager.toggleSoftInputFromWindow(
							        mCustomerNotesET.getApplicationWindowToken(),
							        InputMethodManager.SHOW_FORCED, 0);
							mCustomerNotesET.setSelection(mCustomerNotesET
							        .length());
							mCustomerNotesET.requestFocus();

						}
					});
					mFullContenLayout.startAnimation(lAnimationNotes);

				}
				break;
			}
			}
		}

	}

	/**
	 * Adds a tab whose indicator is the inflated tabs_bg label and whose content is the given
	 * view. The panes themselves are separate layouts that switchTabView shows and hides.
	 */
	private void setupTab(final View view, String tag) {
		View tabview = createTabView(myTabHost.getContext(), tag);
		TabHost.TabSpec setContent = myTabHost.newTabSpec(tag)
		        .setIndicator(tabview)
		        .setContent(new TabHost.TabContentFactory() {
			        @Override
			        public View createTabContent(String tag) {
				        return view;
			        }
		        });
		myTabHost.addTab(setContent);
	}

	/**
	 * Inflates the tab label layout and sets its text; the tab widget later finds this text again
	 * by R.id.tabsText to colour it.
	 */
	private static View createTabView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
		        null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/* Tab Views Loading & Animations Implementation Ends Here */

	protected TextWatcher watcherText = new TextWatcher() {
		// Enables save when the trimmed first name is non-blank and differs from the baseline. It
		// looks at the first name alone, so with baseline "Ann", typing "Anna" enables save and
		// returning to "Ann" disables it, even if other fields differ.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		        int count) {
			if (!(mFirstNameET.getText().toString().trim().equals(""))
			        && !(mFirstNameET.getText().toString().trim()
			                .equals(mFirstName))) {
				saveButtonSelector(true);
				mAboutSaveStatus = true;
			} else {
				saveButtonSelector(false);
				mAboutSaveStatus = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		        int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Shared by the other fixed fields and the dynamic fields. It rebuilds the current map of
	 * dynamic values and compares every field with its baseline.
	 */
	protected TextWatcher watcherTextList = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		        int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		        int count) {
			try {
				// These are the current values of the dynamic fields, keyed by field name, for
				// comparison with the baseline of initial values.
				HashMap<String, Object> lAddtnlField = new HashMap<String, Object>();
				// Each dynamic field is found by the id given in onCreate, so its position in
				// mAdditionalFieldList must match the position it was created with.
				if (mAdditionalFieldList != null) {
					for (int i = 0; i < mAdditionalFieldList.size(); i++) {
						EditText lEditText = (EditText) findViewById(mDynamicId
						        + i);
						lAddtnlField.put(mAdditionalFieldList.get(i),
						        lEditText.getText().toString());
					}
				}
				// HashMap.equals compares entries, so one dynamic field edited away from its
				// initial text makes the maps differ.
				if (mEmailET.getText().toString().trim().equals(mEmail)
				        && mMobilePrefixET.getText().toString().trim()
				                .equals(mMobilePrefix)
				        && mMobileSufixET.getText().toString().trim()
				                .equals(mMobileSufix)
				        && mAddressET.getText().toString().trim()
				                .equals(mAddress)
				        && mCityET.getText().toString().trim().equals(mCity)
				        && mLastNameET.getText().toString().trim()
				                .equals(mLastName)
				        && mAdditionalFieldMapGenarated.equals(lAddtnlField)) {
					// With nothing else changed, save is disabled only when the first name is
					// blank or unchanged. A pending first-name change keeps it enabled.
					if (mFirstNameET.getText().toString().trim().equals("")
					        || mFirstNameET.getText().toString().trim()
					                .equals(mFirstName)) {
						saveButtonSelector(false);
						mAboutSaveStatus = false;
					}
				} else {
					// When something else changed, save is enabled unless the typed first name
					// is blank.
					if (!(mFirstNameET.getText().toString().trim().equals(""))) {
						saveButtonSelector(true);
						mAboutSaveStatus = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Sets the title from the first and last name extras, leaving out the last name when it is
	 * empty. It then loads the baseline and the widgets, and starts the photo download when a logo
	 * URL is given.
	 */
	public void setContact() {
		String mLastName = getIntent().getStringExtra("resourceLastName");
		if (mLastName != null && !mLastName.equals("")) {
			mTitle.setText(StringEscapeUtils
			        .unescapeHtml4(getIntent().getStringExtra(
			                "resourceFirstName"))
			        + " "
			        + StringEscapeUtils.unescapeHtml4(mLastName));
		} else {
			mTitle.setText(StringEscapeUtils
			        .unescapeHtml4(getIntent().getStringExtra(
			                "resourceFirstName")));
		}

		// Outside the bottom-exit mode the cancel control shows a back arrow, matching
		// exitActivity's slide to the right.
		if (!mExitBottom)
			mCancelBT.setImageResource(R.drawable.back_btn);

		setInputFields(getIntent().getStringExtra("resourceFirstName"),
		        getIntent().getStringExtra("resourceLastName"),
		        getIntent().getStringExtra("resourceEmail"),
		        getIntent().getStringExtra("resourcePhone"),
		        getIntent().getStringExtra("resourceCountryCode"),
		        getIntent().getStringExtra("resourceAddress"),
		        getIntent().getStringExtra("resourceCity"),
		        getIntent().getStringExtra("resourceNotes"));
		String lLogoPathUrl = getIntent().getStringExtra("resourceLogoPath");
		// Both the empty string and the literal "null" mean no photo. Even then, the URL has to
		// pass isValidURL and a network must be available before the background download runs.
		if (!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl)) {

			if (new CreateNewUtility().isValidURL(lLogoPathUrl))
				if (new PhoneUtilities().isNetworkAvailable(this))
					new GetContactImageTask().execute(lLogoPathUrl);

		}
		// Must come after setInputFields, which fills the fields that setValues copies.
		setValues();
	}

	/**
	 * Copies the baseline into the widgets. The watchers fire but find every value equal to its
	 * baseline, so save ends up disabled. Notes are rendered as HTML, with URLImageParser loading
	 * any inline images.
	 */
	public void setValues() {
		mFirstNameET.setText(mFirstName);
		mLastNameET.setText(mLastName);
		mEmailET.setText(mEmail);
		mMobilePrefixET.setText(mMobilePrefix);
		mMobileSufixET.setText(mMobileSufix);
		mAddressET.setText(mAddress);
		mCityET.setText(mCity);

		mCustomerNotesET.setText(Html.fromHtml(mCustomerNotes,
		        new URLImageParser(mCustomerNotesET, this), null));

	}

	/**
	 * Offers camera, gallery and, when a photo is shown, removal, in a dialog 80% as wide as the
	 * window. Devices without a camera skip the dialog and open the gallery straight away.
	 */
	private void dispatchTakePictureIntent() {
		PackageManager packageManager = context.getPackageManager();
		final Dialog dialog = new Dialog(AddNewCustomer.this,
		        R.style.DialogCustomTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_dialog_box);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(
		        (int) ((AddNewCustomer.this.getWindow().peekDecorView()
		                .getWidth()) * 0.8), LayoutParams.WRAP_CONTENT);
		TextView lAlertMsg = (TextView) dialog
		        .findViewById(R.id.Alert_Message);
		TextView lUpBtnText = (TextView) dialog.findViewById(R.id.Dialog_UpBtn);
		TextView lDownBtnText = (TextView) dialog
		        .findViewById(R.id.Dialog_bottomBtn);
		TextView lRemoveBtnText = (TextView) dialog
		        .findViewById(R.id.Dialog_Remove);
		lAlertMsg.setText("Choose Image Source");
		lUpBtnText.setText("Take new photo");
		lDownBtnText.setText("Select new photo");
		lRemoveBtnText.setText("Remove photo");
		LinearLayout lGallary = (LinearLayout) dialog
		        .findViewById(R.id.downlayout);

		LinearLayout lCamera = (LinearLayout) dialog.findViewById(R.id.uplayout);
		LinearLayout lRemove = (LinearLayout) dialog
		        .findViewById(R.id.removelayout);

		// The gallery row's background depends on whether the remove row is visible below it.
		if (mContactImageShown) {
			lRemove.setVisibility(View.VISIBLE);
			lGallary.setBackground(getResources().getDrawable(
			        R.drawable.border_bt));
		} else {
			lRemove.setVisibility(View.GONE);
			lGallary.setBackground(getResources().getDrawable(
			        R.drawable.botton_corner_white_4r));
		}
		lGallary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent gallaryIntent = new Intent(Intent.ACTION_PICK,
				        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(gallaryIntent, PICK_FROM_FILE);

			}
		});
		lCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takenFromCamera = true;
				dialog.dismiss();
				Intent cameraIntent = new Intent(
				        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes to a new file in external storage named with the current time
				// in milliseconds. picUri is kept in the instance state because this activity may
				// be recreated before the result arrives.
				picUri = Uri.fromFile(new File(Environment
				        .getExternalStorageDirectory(), "tmp_avatar_"
				        + String.valueOf(System.currentTimeMillis()) + ".jpg"));

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
				try {
					cameraIntent.putExtra("return-data", true);
					startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

		});
		lRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removal shows the default picture and makes the next save send an empty blob key
				// and path. Save turns on only when a first name is present.
				mContactImageRemoved = true;
				mContactImageShown = false;
				profileImg.setImageDrawable(getResources().getDrawable(
				        R.drawable.default_profile));
				if(!mFirstNameET.getText().toString().trim().equals(""))
					saveButtonSelector(true);

				dialog.dismiss();

			}
		});
		if (packageManager.hasSystemFeature((PackageManager.FEATURE_CAMERA))) {
			dialog.show();
		} else {
			Intent i = new Intent(Intent.ACTION_PICK,
			        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, PICK_FROM_FILE);

		}

	}

	/**
	 * Saves picUri so a recreated activity can still find the captured or cropped image.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", picUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Handles only RESULT_OK: a cancelled camera, crop or gallery pick leaves everything
	 * unchanged. Camera and gallery results both go to doCrop, and the crop result is loaded as
	 * the new photo.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
	        Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case PICK_FROM_CAMERA:
				try {
					// picUri still points at the camera output file here; doCrop then repoints it
					// at a new temporary crop file.
					doCrop(picUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CROP_FROM_CAMERA:
				try {
					// After doCrop, picUri is the crop output file, so the bitmap is read from
					// there and the file is deleted once loaded.
					getContentResolver().notifyChange(picUri, null);
					ContentResolver cr = this.getContentResolver();

					try {
						profileImage = MediaStore.Images.Media.getBitmap(
						        cr, picUri);
						// A new photo enables save only when the first name is non-blank, the same
						// rule the watchers follow.
						if (!(mFirstNameET.getText().toString().trim()
						        .equals(""))) {
							saveButtonSelector(true);
							mAboutSaveStatus = true;
						}

						mPhotoTaken = true;
						grabImage(profileImage, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

					File f = new File(picUri.getPath());
					if (f.exists())
						f.delete();

					takenFromCamera = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PICK_FROM_FILE:
				try {
					// The gallery returns a content URI that goes to the crop app unchanged.
					Uri selectedImage = data.getData();
					doCrop(selectedImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}

	}

	/**
	 * Creates a uniquely named file in a ".temp" folder under external storage, creating the
	 * folder first if needed; any failure reaches the caller as an exception.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception {

		File tempDir = Environment.getExternalStorageDirectory();
		tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();

		}
		return File.createTempFile(part, ext, tempDir);

	}

	/**
	 * Sends the image at uri to a crop activity for a 200 by 200, 1:1 result written to a new
	 * temporary file, which becomes picUri. It stops with a toast when that file cannot be made or
	 * no crop activity exists.
	 */
	private void doCrop(Uri uri) throws TransactionTooLargeException {

		Intent lCropIntent = new Intent("com.android.camera.action.CROP");
		lCropIntent.setType("image/*");
		try {
			mTempFile = createTemporaryFile("picture", ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Can not create image file",
			        Toast.LENGTH_SHORT).show();
			return;
		}
		picUri = Uri.fromFile(mTempFile);

		lCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
		        lCropIntent, 0);

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app",
			        Toast.LENGTH_SHORT).show();

			return;
		} else {

			lCropIntent.setData(uri);

			lCropIntent.putExtra("outputX", 200);
			lCropIntent.putExtra("outputY", 200);
			lCropIntent.putExtra("aspectX", 1);
			lCropIntent.putExtra("aspectY", 1);
			lCropIntent.putExtra("scale", true);
			lCropIntent.putExtra("return-data", false);

			// Prefer Google Photos, otherwise fall back to the first crop app
			ResolveInfo lResInfo = null;
			// With crop apps [A, P] where P matches, the first pass sets A, the second sets P and
			// breaks, so P is used. With no match every pass sets A, the first entry.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).activityInfo.packageName
				        .equalsIgnoreCase("com.google.android.apps.photos")) {
					lResInfo = list.get(i);
					break;
				} else {
					lResInfo = list.get(0);
				}
			}
			lCropIntent.setComponent(new ComponentName(
			        lResInfo.activityInfo.packageName,
			        lResInfo.activityInfo.name));
			startActivityForResult(lCropIntent, CROP_FROM_CAMERA);

		}

	}

	/**
	 * Draws the bitmap into a circle of radius half its width, centred on the image, then scales
	 * the result to 150 by 150. A 200 by 200 crop gives radius 100 at (100, 100). It marks the
	 * photo as shown and not removed.
	 */
	public void grabImage(Bitmap mContactBitmap, boolean onCreateNew) {
		if (mContactBitmap != null) {
			try {
				Bitmap circleBitmap = Bitmap.createBitmap(
				        mContactBitmap.getWidth(), mContactBitmap.getHeight(),
				        Bitmap.Config.ARGB_8888);

				BitmapShader shader = new BitmapShader(mContactBitmap,
				        TileMode.CLAMP, TileMode.CLAMP);
				Paint paint = new Paint();
				paint.setShader(shader);

				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				paint.setColor(0xFFBAB399);
				Canvas c = new Canvas(circleBitmap);
				c.drawCircle(mContactBitmap.getWidth() / 2,
				        mContactBitmap.getHeight() / 2,
				        mContactBitmap.getWidth() / 2, paint);

				circleBitmap = Bitmap.createScaledBitmap(circleBitmap, 150, 150,
				        true);

				profileImg.setImageBitmap(circleBitmap);
				mContactImageShown = true;
				mContactImageRemoved = false;
				// Only an image taken through the crop flow removes a file named from picUri; the
				// downloaded contact image passes false.
				if (onCreateNew) {
					File img = new File(picUri.toString());

					if (img.exists()) {
						img.delete();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses how to leave. In createCustomerOnCreateAppt mode, and in the bottom-exit mode while
	 * GlobalVariables.EDIT_APPOINTMENT is set, it returns a result marked "cancel". A stored
	 * contact slides out to the right unless it is edited from an appointment. Every other case
	 * exits to the bottom.
	 */
	private void exitActivity() {
		try {
			if ("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType)) {
				LogCat.infoLog(getLocalClassName(),
				        "Create customer while create appt");
				new ViewUtilities().exitActivityForActivityResult(
				        "cancel", "success",
				        "Successfully Created!", this, mFirstNameET
				                .getText().toString().trim(),
				        mMobileSufixET.getText().toString().trim(),
				        "create");
			} else if (mExitBottom
			        && GlobalVariables.EDIT_APPOINTMENT) {
				LogCat.infoLog(getLocalClassName(),
				        "Create customer while create appt");
				new ViewUtilities().exitActivityForActivityResult(
				        "cancel", "success",
				        "Successfully Created!", this, mFirstNameET
				                .getText().toString().trim(),
				        mMobileSufixET.getText().toString().trim(),
				        "edit");
			} else if ("viewresource"
			        .equalsIgnoreCase(mActionType)) {
				if (!mEditCustomerInAppt) {
					new ViewUtilities().exitActivityToRight(this);
				}
				else {
					new ViewUtilities().exitActivityToBottom(this);
				}

			} else {

				new ViewUtilities().exitActivityToBottom(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts and stops EasyTracker activity tracking in step with the activity's visible lifetime.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Loads the baseline from raw stored values. An empty string or the literal "null" becomes
	 * empty; anything else is HTML-unescaped, so "O&#39;Neil" becomes "O'Neil". It also builds
	 * mFullName, which ends with a space when the last name is empty, so callers trim it.
	 */
	public void setInputFields(String firstname, String lastname, String email,
	        String mobileSufix, String countryCode, String address, String city,
	        String notes) {
		LogCat.infoLog(getLocalClassName(), "setInputFields");
		try {

			mFirstName = (!("null".equalsIgnoreCase(firstname)) && (!""
			        .equalsIgnoreCase(firstname))) ? StringEscapeUtils
			        .unescapeHtml4(firstname) : "";
			mLastName = (!("null".equalsIgnoreCase(lastname)) && (!""
			        .equalsIgnoreCase(lastname))) ? StringEscapeUtils
			        .unescapeHtml4(lastname) : "";
			mEmail = (!("null".equalsIgnoreCase(email)) && (!""
			        .equalsIgnoreCase(email))) ? StringEscapeUtils
			        .unescapeHtml4(email) : "";
			mMobilePrefix = (!("null".equalsIgnoreCase(countryCode)) && (!""
			        .equalsIgnoreCase(countryCode))) ? StringEscapeUtils
			        .unescapeHtml4(countryCode) : "";
			mMobileSufix = (!("null".equalsIgnoreCase(mobileSufix)) && (!""
			        .equalsIgnoreCase(mobileSufix))) ? StringEscapeUtils
			        .unescapeHtml4(mobileSufix) : "";
			mAddress = (!("null".equalsIgnoreCase(address)) && (!""
			        .equalsIgnoreCase(address))) ? StringEscapeUtils
			        .unescapeHtml4(address) : "";
			mCity = (!("null".equalsIgnoreCase(city)) && (!""
			        .equalsIgnoreCase(city))) ? StringEscapeUtils
			        .unescapeHtml4(city) : "";
			// Unlike mMobilePrefix, the country code is kept without unescaping.
			mCountryCode = ("null".equalsIgnoreCase(countryCode) || ""
			        .equalsIgnoreCase(countryCode)) ? "" : countryCode;
			mCustomerNotes = (!("null".equalsIgnoreCase(notes)) && (!""
			        .equalsIgnoreCase(notes))) ? StringEscapeUtils
			        .unescapeHtml4(notes) : "";
			// Notes may arrive as a JSON object holding the text under "value"
			try {
				// Notes given as '{"value":"Call back"}' become "Call back". Plain-text notes fail
				// to parse and are kept as they are.
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, Object> lNotes = lMapper.readValue(
				        mCustomerNotes, HashMap.class);
				mCustomerNotes = lNotes.get("value").toString();
				Log.d(TAG, "Comment - " + mCustomerNotes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFullName = mFirstName + " " + mLastName;
			LogCat.infoLog(getLocalClassName(), "setInputFields - mFullName - "
			        + mFullName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the tag read by the save, cancel and tab handlers, along with the matching green or
	 * gray look. It does not change clickability.
	 */
	private void saveButtonSelector(boolean enabled) {
		if (enabled) {
			mContactSaveBT.setTag("true");
			mContactSaveBT
			        .setBackgroundResource(R.drawable.green_btn_selector);
			mContactSaveBT.setTextColor(getResources().getColor(R.color.white));
		} else {
			mContactSaveBT.setTag("false");
			mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mContactSaveBT.setTextColor(getResources().getColor(
			        R.color.disableTextColor));
		}
	}

	// Image upload
	public HashMap<String, Object> uploadContactImage() {
		// Runs on CreateContactTask's background thread, and only after mPhotoTaken is set, so
		// profileImage is loaded. It posts the bitmap as a JPEG of quality 80 in a multipart body
		// with "type" set to "photo". It returns the reply's "data" map only when "Response" is
		// "Success" in any case, and null on any other reply or error.
		HashMap<String, Object> lImageData = null;
		HttpClient lHttpClient;
		HttpPost lHttpPost;
		try {
			lHttpClient = new DefaultHttpClient();

			lHttpPost = new HttpPost(GlobalVariables.imageUploadURL(this));
			ByteArrayOutputStream lOutputStream;
			MultipartEntity lMultipartEntity;
			HttpResponse response;
			try {
				lOutputStream = new ByteArrayOutputStream();
				profileImage.compress(Bitmap.CompressFormat.JPEG, 80,
				        lOutputStream);

				byte[] data = lOutputStream.toByteArray();

				ByteArrayBody lByteArrayBody = new ByteArrayBody(data,
				        "contact.jpg");

				lMultipartEntity = new MultipartEntity();

				lMultipartEntity.addPart("type", new StringBody("photo"));
				lMultipartEntity.addPart("data", lByteArrayBody);
				lHttpPost.setEntity(lMultipartEntity);

				response = lHttpClient.execute(lHttpPost);
				String lImageUploadResponse = EntityUtils.toString(response
				        .getEntity());
				LogCat.infoLog(getLocalClassName(), "Image Upload respone - "
				        + lImageUploadResponse);
				HashMap<String, Object> lImageUploadResponseMap = new CommonUtilities()
				        .parseJsonReturnHashMap(lImageUploadResponse);
				if ("Success"
				        .equalsIgnoreCase(lImageUploadResponseMap
				                .get("Response").toString().trim())) {
					lImageData = (HashMap<String, Object>) lImageUploadResponseMap
					        .get("data");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lImageData;
	}

	/* ALERT DIALOG SECTION - START */
	private void displayAlertDialog(String alertmessage, String leftbtntitle,
	        final String rightbtntitle, final boolean exitactivity,
	        final String type) {
		// Shows a non-cancellable two-button dialog with an HTML message. The left button only
		// dismisses. The right one acts by type: for "exitActivity", a "Save" title saves and a
		// "Yes" title exits when exitactivity is true; "switchTab" saves.
		try {
			final Dialog dialog = new Dialog(AddNewCustomer.this,
			        R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(
			        (int) ((AddNewCustomer.this.getWindow().peekDecorView()
			                .getWidth()) * 0.8), LayoutParams.WRAP_CONTENT);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);

			TextView leftBtnText = (TextView) dialog
			        .findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog
			        .findViewById(R.id.Dialog_RightBtn);
			text.setText(Html.fromHtml(alertmessage));

			leftBtnText.setText((leftbtntitle));
			rightBtnText.setText(rightbtntitle);
			LinearLayout lYesButton = (LinearLayout) dialog
			        .findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog
			        .findViewById(R.id.CancelLayout);

			lYesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					// The action is picked by the button title, so a caller that wants a save must
					// pass exactly "Save".
					if (type.equals("exitActivity")) {
						if ("Save".equalsIgnoreCase(rightbtntitle)) {
							addContact();
						} else if ("Yes"
						        .equalsIgnoreCase(rightbtntitle)) {
							if (exitactivity)
								exitActivity();

						}
					} else if (type.equals("switchTab")) {
						addContact();
					}

				}
			});
			lNoButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks before leaving a tab with unsaved edits. Yes switches to pTabToSwitch and reloads the
	 * fields, dropping the edits; No leaves the current tab in place.
	 */
	private void displayAlertDialogOnSwitch(String alertmessage,
	        String leftbtntitle, String rightbtntitle,
	        final String pLastTapped, final String pTabToSwitch) {

		try {
			final Dialog dialog = new Dialog(AddNewCustomer.this,
			        R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(
			        (int) ((AddNewCustomer.this.getWindow().peekDecorView()
			                .getWidth()) * 0.85), LayoutParams.WRAP_CONTENT);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);

			((TextView) dialog.findViewById(R.id.Alert_Title))
			        .setText("Switch Alert");
			TextView leftBtnText = (TextView) dialog
			        .findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog
			        .findViewById(R.id.Dialog_RightBtn);
			text.setText(Html.fromHtml(alertmessage));

			leftBtnText.setText((leftbtntitle));
			rightBtnText.setText(rightbtntitle);

			LinearLayout lYesButton = (LinearLayout) dialog
			        .findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog
			        .findViewById(R.id.CancelLayout);

			lYesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The appt and notes branches also hide the detail content and show the
					// appointment container, as the direct switch in alertChangesToSwitchTab does.
					if (pTabToSwitch.equals("about")) {
						switchTabView(ABOUT_VIEW);
					} else if (pTabToSwitch.equals("appt")) {
						switchTabView(APPT_VIEW);
						mContentLayout.setVisibility(View.GONE);
						mAppointmentFragment.setVisibility(View.VISIBLE);
					} else if (pTabToSwitch.equals("notes")) {
						switchTabView(NOTES_VIEW);
						mContentLayout.setVisibility(View.GONE);
						mAppointmentFragment.setVisibility(View.VISIBLE);
					}
					// Reloads the fields from the stored values, dropping the unsaved edits the
					// user agreed to discard.
					setValues();

				}
			});
			lNoButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The tab's click listener set mTabChangeValidator to the new tab after
					// opening this dialog, so declining has to restore the tab the user stayed on.
					mTabChangeValidator = pLastTapped;
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirms deletion; the message is unescaped as plain text, not HTML, and confirming starts
	 * DeleteCustomerTask.
	 */
	private void displayAlertDialogForDelete(String alertmessage) {
		try {
			final Dialog dialog = new Dialog(AddNewCustomer.this,
			        R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(
			        (int) ((AddNewCustomer.this.getWindow().peekDecorView()
			                .getWidth()) * 0.8), LayoutParams.WRAP_CONTENT);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);

			((TextView) dialog.findViewById(R.id.Alert_Title))
			        .setText("Delete Alert");
			text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));

			LinearLayout lDelete = (LinearLayout) dialog
			        .findViewById(R.id.ConfirmLayout);
			LinearLayout lCancel = (LinearLayout) dialog
			        .findViewById(R.id.CancelLayout);

			lDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new DeleteCustomerTask().execute();
				}
			});
			lCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* ALERT DIALOG SECTION - END */
	private void addContact() {
		// Email is optional and validated only when non-empty. An invalid email is reported ahead
		// of a missing network. A duplicate-name check is made only when creating a contact of
		// type "Resources".
		try {
			boolean lValidEmail = true;
			if (!"".equals(mEmailET.getText().toString().trim())) {
				lValidEmail = new CreateNewUtility().isValidEmailID(mEmailET
				        .getText().toString().trim());
			}
			// Both conditions must hold before any request starts; the toast below tells which one
			// failed.
			if (new PhoneUtilities().isNetworkAvailable(AddNewCustomer.this)
			        && lValidEmail) {
				if ("createnew".equalsIgnoreCase(mActionType)
				        && "Resources".equalsIgnoreCase(mContactType)) {
					if (new CommonUtilities().checkAlreadyExists("staff",
					        mFirstNameET.getText().toString().trim(),
					        AddNewCustomer.this))
						new ViewUtilities().displayToast(
						        GlobalVariables.NAME_ALREADY_EXISTS, "others",
						        AddNewCustomer.this);
					else {
						new CreateContactTask().execute();
					}
				} else {
					new CreateContactTask().execute();
				}
			} else {
				if (!lValidEmail) {
					new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "failure", AddNewCustomer.this);
				} else
					new ViewUtilities().displayToast(
					        GlobalVariables.NO_NETWORK, "failure",
					        AddNewCustomer.this);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel handler. In the create modes with save enabled, it asks for confirmation only when
	 * the first name is non-blank and differs from the baseline, and otherwise exits. For a stored
	 * contact, any enabled save triggers the prompt.
	 */
	public void alertChangesToSave() {
		try {
			LogCat.infoLog(getLocalClassName(), "mActionType - " + mActionType);

			if ("createnew".equalsIgnoreCase(mActionType)
			        || "createCustomerOnCreateAppt"
			                .equalsIgnoreCase(mActionType)) {
				if (mContactSaveBT.getTag().equals("true")) {

					{
						// After a first save the baseline holds the saved name, so an unsaved
						// change to other fields alone exits without asking.
						if ((!(("".equals(mFirstNameET.getText().toString()
						        .trim()))))
						        && !(mFirstName.equals(mFirstNameET.getText()
						                .toString().trim()))) {
							displayAlertDialog(
							        GlobalVariables.CUSTOMER_NOT_SAVED, "No",
							        "Yes", true, "exitActivity");
						} else {
							exitActivity();
						}

					}
				} else {

					exitActivity();
				}

			} else if ("viewresource".equalsIgnoreCase(mActionType)) {

				if (mContactSaveBT.getTag().equals("true")) {

					displayAlertDialog(GlobalVariables.CHANGES_NOT_UPDATED,
					        "No", "Yes", true, "exitActivity");
				} else {
					exitActivity();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called before the tab click listener updates mTabChangeValidator, so it still names the
	 * current tab. With save disabled it switches at once. With save enabled it keeps the current
	 * tab highlighted and asks first: leaving notes for DETAIL keeps tab 1 selected and passes
	 * "notes" and "about" to the dialog.
	 */
	public void alertChangesToSwitchTab(int pView) {
		try {
			// When the tapped tab is the current one and save is enabled, no branch matches and
			// nothing happens.
			if (mContactSaveBT.getTag().equals("true")) {
				if (pView == ABOUT_VIEW) {
					if (mTabChangeValidator.equals("appt")) {
						myTabHost.setCurrentTab(APPT_VIEW + 1);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.black));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "appt", "about");
					} else if (mTabChangeValidator.equals("notes")) {
						myTabHost.setCurrentTab(NOTES_VIEW - 1);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.black));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "notes", "about");

					}
				} else if (pView == APPT_VIEW) {
					if (mTabChangeValidator.equals("about")) {
						myTabHost.setCurrentTab(ABOUT_VIEW);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.black));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "about", "appt");
					} else if (mTabChangeValidator.equals("notes")) {
						myTabHost.setCurrentTab(NOTES_VIEW - 1);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.black));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "notes", "appt");

					}
				} else if (pView == NOTES_VIEW) {
					if (mTabChangeValidator.equals("about")) {
						myTabHost.setCurrentTab(ABOUT_VIEW);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.black));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "about", "notes");
					} else if (mTabChangeValidator.equals("appt")) {
						myTabHost.setCurrentTab(APPT_VIEW + 1);
						lAboutTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						lApptTV.setTextColor(getResources().getColor(
						        R.color.black));
						lNotesTV.setTextColor(getResources().getColor(
						        R.color.light_grey_hint));
						displayAlertDialogOnSwitch(
						        GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,
						        "No", "Yes", "appt", "notes");

					}
				}
			} else {
				// Without pending edits the detail content is hidden before switching;
				// switchTabView shows it again when the target is the detail view.
				mContentLayout.setVisibility(View.GONE);
				mAppointmentFragment.setVisibility(View.VISIBLE);
				switchTabView(pView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds NOTES at index 1 and APPT at index 2, takes their labels, and wires their click
	 * listeners. It is called for a stored contact and after a first save, and skipped when opened
	 * from an appointment.
	 */
	private void setTabs() {
		if (!mSentFrom.equals("appointment")) {
			setupTab(new TextView(this), "NOTES");
			setupTab(new TextView(this), "APPT");

			lNotesTV = (TextView) myTabHost
			        .getTabWidget()
			        .getChildAt(ABOUT_VIEW + 1)
			        .findViewById(R.id.tabsText);

			lApptTV = (TextView) myTabHost
			        .getTabWidget()
			        .getChildAt(APPT_VIEW + 1)
			        .findViewById(R.id.tabsText);

			// switchTabView and alertChangesToSwitchTab colour lNotesTV and lApptTV, which exist
			// only from this point on.
			mAppointentTabEnabled = true;

			lNotesTV.setTextColor(getResources().getColor(
			        R.color.light_grey_hint));

			// ---------------Tab Change Listeners -- Start

			myTabHost.getTabWidget().getChildAt(APPT_VIEW + 1)
			        .setOnClickListener(new OnClickListener() {
				        // The check runs first with the old tab name; the new name is recorded
				        // afterwards. The dialog's No button depends on that order.
				        @Override
				        public void onClick(View arg0) {
					        alertChangesToSwitchTab(APPT_VIEW);
					        mTabChangeValidator = "appt";
				        }
			        });

			myTabHost.getTabWidget().getChildAt(NOTES_VIEW - 1)
			        .setOnClickListener(new OnClickListener() {
				        @Override
				        public void onClick(View arg0) {
					        alertChangesToSwitchTab(NOTES_VIEW);
					        mTabChangeValidator = "notes";
				        }
			        });

		}

	}

	private class CreateContactTask extends AsyncTask<Void, Void, Boolean> {
		Dialog lProgressBar;
		String lFailureStatus = "";

		/**
		 * The progress text follows the situation: notes update, contact update for a stored or
		 * already saved contact, or creation in the two create modes.
		 */
		@Override
		protected void onPreExecute() {
			if (mTabChangeValidator.equals("notes"))
				lProgressBar = new ViewUtilities().displayProgressDialog(
				        GlobalVariables.UPDATE_NOTES, AddNewCustomer.this);
			else if ("viewresource".equalsIgnoreCase(mActionType)
			        || mCustomerSaved)
				lProgressBar = new ViewUtilities().displayProgressDialog(
				        GlobalVariables.UPDATE_CUSTOMER, AddNewCustomer.this);
			else if ("createnew".equalsIgnoreCase(mActionType)
			        || "createCustomerOnCreateAppt"
			                .equalsIgnoreCase(mActionType))
				lProgressBar = new ViewUtilities().displayProgressDialog(
				        GlobalVariables.CREATE_NEW_CUSTOMER, AddNewCustomer.this);
			lProgressBar.show();
			lProgressBar.setCancelable(false);

		}

		/**
		 * Builds a ContactDTO from the widgets and sends a create or update. The first "data" node
		 * of the reply is stored locally as a one-element JSON array. It succeeds only when that
		 * data has a "key". Any exception is reported as failure.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean lSuccessfullyCreated = false;
			String lCreateCustomerResponse;
			try {
				String lCompanyPin = GlobalVariables.getSharedPreference(
				        AddNewCustomer.this).getString(
				        GlobalVariables.SM_COMPANY_KEY, "");
				ObjectMapper lMapper = new ObjectMapper();
				HashMap<String, Object> lAddtnlField = new HashMap<String, Object>();
				// Dynamic fields are serialised as a JSON object of name to current text, whether
				// changed or not.
				if (mAdditionalFieldList != null) {
					for (int i = 0; i < mAdditionalFieldList.size(); i++) {
						EditText lEditText = (EditText) findViewById(mDynamicId
						        + i);
						lAddtnlField.put(mAdditionalFieldList.get(i),
						        lEditText.getText().toString());
					}
				}
				ResourceUtilities lCustomerOperation = new ResourceUtilities();
				ContactDTO lCustomer = new ContactDTO();
				lCustomer.set_firstName(mFirstNameET.getText().toString()
				        .trim());
				lCustomer.set_lastName(mLastNameET.getText().toString().trim());
				lCustomer.set_address(mAddressET.getText().toString().trim());
				lCustomer.set_contactType("Customer");
				lCustomer.set_f_key(lCompanyPin);
				lCustomer.set_city(mCityET.getText().toString().trim());
				lCustomer.set_additionFields(lMapper
				        .writeValueAsString(lAddtnlField));
				mCustomerNotes = mCustomerNotesET.getText().toString().trim();
				lCustomer.set_notes(mCustomerNotes);
				if (!"viewresource".equalsIgnoreCase(mActionType)
				        && !mCustomerSaved) {
					// A new key is "c" plus the first 18 hex digits of a random UUID without
					// dashes: "123e4567-e89b-12d3-a456-426614174000" gives "c123e4567e89b12d3a4".
					// It is stored in mContactKey, so later saves update the same contact.
					mContactKey = "c"
					        + UUID.randomUUID().toString().replace("-", "")
					                .substring(0, 18);
					mContactStatus = "Active";

					lCustomer.set_key(mContactKey);
					lCustomer.set_status(mContactStatus);
				} else {
					lCustomer.set_key(mContactKey);
					lCustomer.set_status(mContactStatus);
				}

				// Removal sends empty values. A contact never saved and without a new photo keeps
				// the blob key and path from the intent. Otherwise a new photo is uploaded, or the
				// previous upload's values in lImageMap are reused.
				if (mContactImageRemoved) {
					lCustomer.set_companyLogBlogKey("");
					lCustomer.set_companyLogoPath("");
				}

				else if (!mPhotoTaken && !mCustomerSaved) {
					lCustomer.set_companyLogBlogKey(getIntent()
					        .getStringExtra("resourceBlogKey"));
					lCustomer.set_companyLogoPath(getIntent().getStringExtra(
					        "resourceLogoPath"));
				} else {

					// If the upload fails, lImageMap stays null or keeps an earlier result, and
					// the photo fields are set from whatever it holds.
					if (mPhotoTaken) {
						lImageMap = uploadContactImage();
					}
					if (lImageMap != null) {
						lCustomer.set_companyLogBlogKey(lImageMap.get("blobkey")
						        .toString().trim());
						lCustomer.set_companyLogoPath(lImageMap.get("imageUrl")
						        .toString().trim());
					}
				}

				lCustomer
				        .set_loginId(mEmailET.getText().toString().trim());
				lCustomer.set_mobileNo(mMobileSufixET.getText().toString()
				        .trim());
				lCustomer.set_countryCode(mMobilePrefixET.getText().toString());

				if (!"viewresource".equalsIgnoreCase(mActionType)
				        && !mCustomerSaved) {
					lCreateCustomerResponse = lCustomerOperation
					        .createCustomer(lCustomer, AddNewCustomer.this);
				} else {
					// Updates also send the office and home numbers, state and zip from the intent
					// extras, since this screen has no inputs for them.
					lCustomer.set_officeNumber(getIntent().getStringExtra(
					        "resourceOfficeNumber"));
					lCustomer.set_homeNumber(getIntent().getStringExtra(
					        "resourceHomeNumber"));
					LogCat.infoLog(
					        getLocalClassName(),
					        "Addition Fields - "
					                + getIntent().getStringExtra(
					                        "resourceAdditionFields"));

					lCustomer
					        .set_state(getIntent().getStringExtra("resourceState"));
					lCustomer.set_zip(getIntent().getStringExtra("resourceZip"));

					lCreateCustomerResponse = lCustomerOperation
					        .updateCustomer(lCustomer, AddNewCustomer.this);
				}

				// findValues searches the whole reply tree, so the first "data" field at any depth
				// is used.
				JsonNode lJsonNode = lMapper.readValue(
				        lCreateCustomerResponse, JsonNode.class);

				lCreateCustomerResponse = lJsonNode.findValues("data").get(0)
				        .toString();
				HashMap<String, Object> lResponseMap = null;
				ArrayList<HashMap<String, Object>> lResponseList = new ArrayList<HashMap<String, Object>>();
				Writer lWriter = new StringWriter();

				lResponseMap = lMapper.readValue(lCreateCustomerResponse.trim(),
				        HashMap.class);
				lResponseList.add(lResponseMap);
				lMapper.writeValue(lWriter, lResponseList);
				// A "key" in the returned data is the only sign of success. A reply without it
				// leaves lSuccessfullyCreated false, and nothing is stored locally.
				lSuccessfullyCreated = lResponseMap.containsKey("key");
				if (lSuccessfullyCreated) {
					ResourceUtilities lResourceUtil = new ResourceUtilities();
					lResourceUtil.insertResourceDetailsToDatabase(
					        lWriter.toString(), AddNewCustomer.this, false);
					if (!"viewresource"
					        .equalsIgnoreCase(mActionType)) {
						String lCustomerName = lCustomer.get_firstName() + " "
						        + lCustomer.get_lastName();
						new AnalyticsHelper()
						        .triggerEvent(
						                "Customer",
						                "Customer  " + lCustomerName.trim()
						                        + " created",
						                AddNewCustomer.this);
					}
				}

			} catch (Exception e) {
				lSuccessfullyCreated = false;
				e.printStackTrace();
			}
			return lSuccessfullyCreated;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			lProgressBar.dismiss();
			if (result) {

				// Resets the baseline from the saved widget values before setValues copies it
				// back, so the watchers see no changes and save stays disabled.
				setInputFields(mFirstNameET.getText().toString(),
				        mLastNameET.getText().toString(), mEmailET.getText()
				                .toString(), mMobileSufixET.getText().toString(),
				        mMobilePrefixET.getText().toString(), mAddressET
				                .getText().toString(), mCityET.getText()
				                .toString(), mCustomerNotesET.getText()
				                .toString());
				setValues();

				mFullName = mFirstNameET.getText().toString().trim()
				        + " "
				        + mLastNameET.getText().toString();
				mTitle.setText(StringEscapeUtils.unescapeHtml4(mFullName));
				Intent resetIntent = new Intent();
				resetIntent.setAction("com.obmelin.setmore.RESET_APPT");
				sendBroadcast(resetIntent);

				// In bottom-exit mode a successful save closes the screen, returning the full
				// name, mobile number and contact key to the caller as "create" or "edit".
				if (mExitBottom) {
					if ("createCustomerOnCreateAppt"
					        .equalsIgnoreCase(mActionType)) {
						LogCat.infoLog(getLocalClassName(),
						        "Create customer while create appt");
						new ViewUtilities().exitActivityForActivityResult(
						        "create",
						        "success",
						        "Successfully Created!",
						        AddNewCustomer.this, mFullName, mMobileSufixET
						                .getText().toString().trim(),
						        mContactKey);
					} else {
						LogCat.infoLog(getLocalClassName(),
						        "edit customer while create appt");
						new ViewUtilities().exitActivityForActivityResult(
						        "edit",
						        "success",
						        "Successfully Updated!", AddNewCustomer.this,
						        mFullName,
						        mMobileSufixET.getText().toString().trim(),
						        mContactKey);
					}
				} else if ("createnew".equalsIgnoreCase(mActionType)) {
					// After a first creation the NOTES and APPT tabs and the delete button appear,
					// unless the screen came from an appointment. Later saves only report an
					// update.
					if (!mCustomerSaved) {
						if (!mActionType
						        .equals("createCustomerOnCreateAppt")
						        && !mSentFrom.equals("appointment")) {
							setTabs();
							mDeleteCustomer.setVisibility(View.VISIBLE);
						}
						mFullName = mFirstNameET.getText().toString() + " "
						        + mLastNameET.getText().toString();
						new ViewUtilities().displayToast(
						        "Successfully Created!", "success",
						        context);
					} else
						new ViewUtilities().displayToast(
						        "Successfully Updated!", "success",
						        context);

					mTitle.setText(StringEscapeUtils.unescapeHtml4(mFullName
					        .trim()));
					LogCat.infoLog(getLocalClassName(), "Create new customer");
				} else {

					new ViewUtilities().displayToast(
					        "Successfully Updated!", "success",
					        context);
					LogCat.infoLog(getLocalClassName(), "Edit customer");
				}

				// Every later save is an update of mContactKey, and the next save uploads a photo
				// only if a new one is taken.
				mCustomerSaved = true;
				mPhotoTaken = false;
				saveButtonSelector(false);
				mAboutSaveStatus = false;
				mNotesSaveStatus = false;
				// Remembers the saved contact's key in preferences, except when creating from
				// within appointment creation.
				if (!mActionType
				        .equals("createCustomerOnCreateAppt"))
					mPreference
					        .edit()
					        .putString(GlobalVariables.CUSTOMER_KEY, mContactKey)
					        .commit();

			} else {
				if (!"".equals(lFailureStatus)) {
					new ViewUtilities().displayToast(lFailureStatus, "failure",
					        AddNewCustomer.this);
				} else {
					new ViewUtilities().displayToast(
					        GlobalVariables.SOMETHING_WENT_WRONG, "failure",
					        AddNewCustomer.this);
				}

			}

		}
	}

	/**
	 * Asks the server to delete the contact by mContactKey. On success it stores the returned data
	 * locally, passing true, and exits; a "Have future appointments!" detail gets its own message.
	 */
	public class DeleteCustomerTask extends AsyncTask<Integer, Void, Boolean> {
		Dialog progressDialog;
		boolean hasFutureAppt = false;
		HashMap<String, Object> lCustomerMap = new HashMap<String, Object>();

		@Override
		protected Boolean doInBackground(Integer... params) {

			boolean lStatus = false;
			try {
				// Sends the key the contact was loaded or last saved with.
				lCustomerMap.put("resourceKey", mContactKey);

				String lResponse = new ResourceUtilities().deleteCustomer(
				        lCustomerMap, AddNewCustomer.this);
				HashMap<String, Object> lResponseMap = new CommonUtilities()
				        .parseJsonReturnHashMap(lResponse);
				if ("Success".equalsIgnoreCase(lResponseMap.get(
				        "Response").toString().trim())) {
					ObjectMapper lMapper = new ObjectMapper();
					JsonNode lJsonNode = lMapper.readValue(lResponse,
					        JsonNode.class);
					// The first "data" node of the reply is wrapped in brackets to form the JSON
					// array that insertResourceDetailsToDatabase takes.
					new ResourceUtilities().insertResourceDetailsToDatabase("["
					        + lJsonNode.findValues("data").get(0).toString()
					        + "]", AddNewCustomer.this, true);
					lStatus = true;
				} else {
					if ((lResponseMap.containsKey("Details") && ("Have future appointments!"
					        .equalsIgnoreCase(lResponseMap.get("Details")
					                .toString().trim())))) {
						hasFutureAppt = true;
					}
				}

			} catch (Exception e) {
				lStatus = false;
				e.printStackTrace();
			}
			return lStatus;
		}

		/**
		 * The exit result is "create" in the createnew mode and "edit" otherwise.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				if ("createnew"
				        .equalsIgnoreCase(mActionType))
					new ViewUtilities().exitActivity(
					        "create", "success",
					        GlobalVariables.SUCCESSFULLY_DELETED,
					        AddNewCustomer.this);
				else
					new ViewUtilities().exitActivity("edit",
					        "success",
					        GlobalVariables.SUCCESSFULLY_DELETED,
					        AddNewCustomer.this);
			} else {
				if (hasFutureAppt) {
					new ViewUtilities().displayToast(
					        GlobalVariables.FUUTRE_APPOINTMENT, "others",
					        AddNewCustomer.this);
				} else {
					new ViewUtilities().displayToast(
					        GlobalVariables.UNABLE_TO_DELETE, "failure",
					        AddNewCustomer.this);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ViewUtilities().displayProgressDialog(
			        GlobalVariables.DELETING_CUSTOMER, AddNewCustomer.this);

		}
	}

	/**
	 * Downloads the contact photo off the main thread and shows it round; false tells grabImage
	 * not to delete any file.
	 */
	public class GetContactImageTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap lBitmap = (new ViewUtilities()).getContactImage(params[0]);

			return lBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			LogCat.infoLog(getLocalClassName(), "onPostExecute");
			if (bitmap != null) {
				grabImage(bitmap, false);
			}
		}
	}

}
