/*
 * Runs the screen for creating a staff member or viewing and editing one, chosen by the
 * "actionType" extra. The detail form holds first name, last name, email, mobile, CC email and
 * photo; once a staff record exists, HOURS, BREAKS and optionally SERVICE tabs are added, and
 * switchTabView slides the form away to show them. One save button serves every page. Its tag,
 * "true" or "false" and set only by saveButtonSelector, is the dirty flag that the text watchers,
 * the service list, the photo flow and the SAVE_HOURS receiver all write, and that the save, exit
 * and tab-switch paths read. mVisualPage decides what a save does: addContact,
 * AssigningServiceToStaff, or a broadcast to the hours or breaks component. Server calls run in
 * AsyncTasks that write their results into local tables before the UI refreshes.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ServiceListAdaptar;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.database.StaffBusinessHourTable;
import com.obmelin.setmore.dto.BusinessHoursDTO;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.FlipAnimation;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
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
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds the form state for one staff member; the inner AsyncTasks read and write these fields
 * directly, so they are shared between the UI thread and background work.
 */
public class AddNewStaff extends FragmentActivity{

	/**
	 * Cropped photo read back in onActivityResult; uploadContactImage compresses this bitmap when
	 * mPhotoTaken is set.
	 */
	Bitmap			  profileImage;
	/**
	 * Comes from the "staffLogin" extra in view mode; when it is "yes" and the email is empty,
	 * addContact asks first, and a "Yes" answer sets it to "no".
	 */
	String			  staffLogin;
	/**
	 * Temporary crop output file made by createTemporaryFile; its URI replaces picUri before the
	 * crop activity starts.
	 */
	File 			  mTempFile;
	Context 		  context;
	ImageView 		  profileImg;
	ListView 		  mServiceListView;
	TabHost			  myTabHost;
	EditText		  mFirstNameET,mLastNameET,mEmailET,mMobileET,mCCemailET,mSearchET;
	ImageButton 	  mCancelBT;
	/**
	 * Starts as the camera's output file, then is replaced by doCrop with the crop target; the
	 * CROP_FROM_CAMERA result loads the bitmap from it and deletes the file.
	 */
	Uri 			  picUri;
	TextView 		  mTitle,mContactSaveBT,mServiceTV,mBreakesTV, mDetailTV,mHoursTV;
	Button			  mDeleteStaff;
	/**
	 * mVisualPage is one of "staffdetail", "hours", "breaks" or "assignservice" and chooses the
	 * save button's action; mContactKey stays null in create mode until CreateContactTask assigns
	 * one.
	 */
	String 			  mActionType,mContactType,mContactKey,mContactStatus,mVisualPage;
	LinearLayout 	  mFullContenLayout,mHourFragmentLayout,mBreaksFragmenLayout;
	RelativeLayout 	  mInitialLayout,mTabhostLayout,mSerachLayout;
	RelativeLayout    mStaffContent;
	ImageView 		  mEmailButton,mCallButton,mMessageButton,mAddAppointment,mCCEmailButton;
	/**
	 * mExitBottom is true only for the appointment-flow action type and picks the result-returning
	 * exit; mPhotoTaken makes the next save upload profileImage.
	 */
	boolean           takenFromCamera = false, mExitBottom = false, mPhotoTaken = false,
					  mCreateCustomerInAppt;
	
	/**
	 * Tab indexes follow the order tabs are added: DETAIL in onCreate, then HOURS, BREAKS and
	 * SERVICE in setTabs. SERVICE exists only when sentType is not "profile".
	 */
	private static final int DETAIL_VIEW 	= 0;
	private static final int HOURS_VIEW 	= 1;
	private static final int BREAK_VIEW 	= 2;
	private static final int SERVICE_VIEW 	= 3;
	
    /**
     * Request codes that onActivityResult dispatches on; both pick codes lead into doCrop, and the
     * crop code finishes the photo.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE   = 3;
    
    /**
     * Snapshot of the last saved field values, written only by setInputFields; the watchers
     * compare the EditTexts against these to decide whether save is enabled.
     */
    String 	mFirstName = "",mLastName = "",mEmail = "",mMobile = "",mCCemail = "",mFullName = "",mSentType = "";

    /**
     * mAllServiceMap is the full service list and mAllServiceMapDuplicate the possibly filtered
     * list behind the adapter. Both hold the same HashMap objects, so toggling "serviceSelected"
     * through the filtered list also changes the full one.
     */
    List<HashMap<String, Object>> 	 mAllServiceMap 		= new ArrayList<HashMap<String,Object>>();
    List<HashMap<String, Object>>	 mAllServiceMapDuplicate;
    /**
     * mServiceListForStaff is the staff's assigned keys as stored locally; mServiceGeneratedList
     * is the working copy that list taps toggle, compared as a set against the stored list to
     * decide dirtiness.
     */
    List<String> 			 		 mServiceListForStaff;
    List<String> 			 		 mServiceGeneratedList;
    /**
     * Deltas sent to the server: keys tapped on go to the assigned list, keys tapped off go to the
     * unassigned list.
     */
    List<String>				 	 mAssignedServiceList   = new ArrayList<String>();
    List<String>				 	 mUnAssignedServiceList = new ArrayList<String>();
    ServiceListAdaptar		 		 mServiceAdapter;
    /**
     * mStaffSaved turns true after the first successful save, so later saves in create mode update
     * the same key instead of creating another staff.
     */
    Boolean 						 mDetailSaveState 		= false;
    Boolean 						 mServiceSaveState 		= false;
    Boolean 						 mTabContentExpanded	= false;
    Boolean							 mStaffSaved			= false;
    Boolean							 mContactImageShown		= false;
    Boolean							 mContactImageRemove	= false;
    /**
     * Name of the tab currently shown. Tab click listeners call alertChangesToSwitchTab before
     * overwriting it, so that check still sees the previous tab.
     */
    String 					 		 mTabChangeValidator	= "detail";
    /**
     * Login access level from preferences, "ADMIN" when unset; "STAFF" suppresses the extra tabs
     * in view mode and their colour changes.
     */
    String 					 		 mIsStaffAccess;
    
    /**
     * Number of staff in the local table, filled by GetStaffCount and read in its onPostExecute.
     */
    int mCountOfStaffExists;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_staff);
		
		context = this;
		
		//Reciving Staff KEY
		mCreateCustomerInAppt = getIntent().getBooleanExtra("createCustomerInAppt", false);
		mActionType 			= getIntent().getStringExtra("actionType");
		mContactType 			= getIntent().getStringExtra("resourceType");
		mContactKey 			= getIntent().getStringExtra("resourceKey");
		mContactStatus 			= getIntent().getStringExtra("resourceStatus");
		mExitBottom 			= "createCustomerOnCreateAppt".equalsIgnoreCase(mActionType);
		
		//Header Title
		mTitle 					= (TextView) findViewById(R.id.Create_Category_Service_Header);

		mCancelBT				= (ImageButton) findViewById(R.id.NewCategory_CancelBtn);
		myTabHost 				= (TabHost)findViewById(R.id.tabhost);
		mEmailET 				= (EditText) findViewById(R.id.mEmail_Staff);
		mMobileET				= (EditText) findViewById(R.id.mMobilePrefix_Staff);
		mCCemailET				= (EditText) findViewById(R.id.mCCemail);
		profileImg 				= (ImageView) findViewById(R.id.imageView1);
		mContactSaveBT			= (TextView) findViewById(R.id.NewCategory_SelectBT);
		mFirstNameET 			= (EditText) findViewById(R.id.First_Name);
		mLastNameET 			= (EditText) findViewById(R.id.Last_Name);
		mEmailButton			= (ImageView) findViewById(R.id.mail_img);
		mCallButton 			= (ImageView) findViewById(R.id.call_img);
		mMessageButton 			= (ImageView) findViewById(R.id.sms_img);
		mAddAppointment         = (ImageView) findViewById(R.id.appt_img);
		mCCEmailButton			= (ImageView) findViewById(R.id.emailCCbutton);
		mStaffContent			= (RelativeLayout) findViewById(R.id.Staff_content_layout);
		mInitialLayout		    = (RelativeLayout) findViewById(R.id.initialStaffLayout);
		mFullContenLayout	    = (LinearLayout) findViewById(R.id.fullContent_staff);
		mTabhostLayout		    = (RelativeLayout) findViewById(R.id.tabhostLayout);
		mServiceListView        = (ListView)findViewById(R.id.staffServiceList);
		mSearchET               = (EditText)findViewById(R.id.select_service_search_text);
		mSerachLayout    		= (RelativeLayout)findViewById(R.id.select_service_search_layout);
		mDeleteStaff      		= (Button)findViewById(R.id.delStaff);
		mHourFragmentLayout		= (LinearLayout) findViewById(R.id.hour_fragment_layout);
		mBreaksFragmenLayout	= (LinearLayout) findViewById(R.id.break_fragment_layout);
		
		
		// Read before any tab set-up, because the view-mode branch below and switchTabView both
		// depend on it.
		mIsStaffAccess = GlobalVariables.getSharedPreference(this).getString(GlobalVariables.SM_LOGIN_ACCESS, "ADMIN");
		
		//default layout.
		mStaffContent.setVisibility(View.VISIBLE);
		mSerachLayout.setVisibility(View.GONE);
		
		// Sets the first name field as initial focus and chains the keyboard's next action from
		// last name to email.
		mFirstNameET.requestFocus();
		mLastNameET.setNextFocusDownId(R.id.mEmail_Staff);
		mTitle.setText("New Staff");//from header title
		
		mVisualPage = "staffdetail";
		
		// A missing "sentType" becomes "" so the plain equals calls elsewhere, such as the
		// add-appointment click, don't fail on null.
		try {
			mSentType = getIntent().getStringExtra("sentType");
			if(mSentType==null) {
				mSentType="";
			}
		}catch(Exception e){
			
		}
		
		//To Disply Delete Button
		new GetStaffCount().execute();
		
		// TabHost.setup is required before tabs can be added to a TabHost outside a TabActivity.
		myTabHost.setup();

		myTabHost.getTabWidget().setDividerDrawable(null);
		// Only the DETAIL tab exists at first; setTabs adds the others in view mode or after the
		// first successful create.
		setupServiceTab(new TextView(this), "DETAIL");
		mDetailTV = (TextView)myTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabsText);
		mDetailTV.setTextColor(getResources().getColor(R.color.black));
		myTabHost.setCurrentTab(0);
		

		// The caller must supply "actionType", since it is dereferenced here; any other value,
		// such as the appointment-flow one, falls through both branches and keeps the plain create
		// form.
		if (mActionType.equals("createnew")) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}else if(mActionType.equals("viewresource")){
			switchTabView(DETAIL_VIEW);
			mCancelBT.setImageResource(R.drawable.back_btn);
			setContact();
			// && binds tighter than ||, so the extra tabs are skipped when sentType is
			// "AccountCreation" or when the user has STAFF access; the empty branch is that skip.
			if (mSentType != null && mSentType.equals("AccountCreation") || mIsStaffAccess.equalsIgnoreCase("STAFF")) {
				
			} else {
				setTabs();
				displayServiceForStaff();
			}
			
		}
		
		mDeleteStaff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The staff's first name from the saved snapshot is quoted in the confirmation;
				// the dialog's confirm button starts DeleteStaffTask.
				String lAlertMessage = "Delete the \""+mFirstName+"\" staff?";
				displayAlertDialogForDelete(lAlertMessage);
			}
		});
		
		// Replaces the tab widget's own selection handling, so every switch to DETAIL passes the
		// unsaved-changes check first.
		myTabHost.getTabWidget().getChildAt(0).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertChangesToSwitchTab(DETAIL_VIEW);
				mTabChangeValidator = "detail";
			}
		});
		
		
		// Only the look is set here; clicks act only when saveButtonSelector has set the tag to
		// "true".
		mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mContactSaveBT.setTextColor(getResources().getColor(R.color.disableTextColor));
		mContactSaveBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dispatches on the page being shown; the hours and breaks pages don't save here,
				// they broadcast to whatever component owns that data.
				if(mContactSaveBT.getTag().equals("true")){
					if(mVisualPage.equals("staffdetail")){
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						// When both email and mobile are empty, the save still runs but only after
						// the dialog's "Save" button, which calls addContact.
						if(mEmailET.getText().toString().trim().equals("") && mMobileET.getText().toString().trim().equals("")){
							displayAlertDialog(GlobalVariables.NO_EMAIL_PHONE,"No","Save",true);
						}else{
							addContact();
						}
					}else if(mVisualPage.equals("assignservice")){
						new AssigningServiceToStaff().execute();
					}else if(mVisualPage.equals("hours")) {
						// Broadcast with "saveHour" true on the SAVE_PERMISSION action; the breaks
						// branch below sends the same action with "saveBreak" instead.
						Intent saveIntent = new Intent();
						saveIntent.setAction("com.obmelin.setmore.SAVE_PERMISSION");
						saveIntent.putExtra("saveHour", true);
						sendBroadcast(saveIntent);
					}else if(mVisualPage.equals("breaks")) {
						Intent saveIntent = new Intent();
						saveIntent.setAction("com.obmelin.setmore.SAVE_PERMISSION");
						saveIntent.putExtra("saveBreak", true);
						sendBroadcast(saveIntent);
					}
				}
			}
		});
		
		// Hides the keyboard before opening the photo source chooser so it doesn't cover the
		// dialog.
		profileImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dispatchTakePictureIntent();
			}
		});

		// Hides the keyboard, then lets alertChangesToSave decide between leaving at once and
		// asking about unsaved changes.
		mCancelBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mFirstNameET.getWindowToken(), 0);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				alertChangesToSave();
			}
		});
		
		mCallButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialling needs a non-empty mobile field and a SIM card; otherwise a failure
				// toast names the missing piece.
				if(!mMobileET.getText().toString().trim().equals("")){
					if(PhoneUtilities.hasSimCard(AddNewStaff.this)){
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mMobileET.getText().toString().trim()));
				        startActivity(intent);	
					}else{
						new ViewUtilities().displayToast(GlobalVariables.NO_SIM_FOUND, "failure",context);
					}
				}else{
					new ViewUtilities().displayToast(GlobalVariables.NO_MOBILE_NUMBER, "failure",context);
				}
			}
		});
		
		mEmailButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Email and CC are read from the fields, not the saved snapshot, so unsaved edits
				// are used; the CC extra is added only when the CC field is non-empty.
				String lEmail 	  = mEmailET.getText().toString().trim();
				String lCCEmail   = mCCemailET.getText().toString().trim();
				
				if(!lEmail.equals("")){
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+lEmail));
					if(!lCCEmail.equals("")){
						intent.putExtra(Intent.EXTRA_CC, new String[] { lCCEmail });	
					}
			        startActivity(intent);	
				}
				
				else{
					new ViewUtilities().displayToast(GlobalVariables.NO_EMAIL, "failure",context);
				}
				
			}
		});
		
		mMessageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the messaging app through an "sms:" URI for the current mobile field text.
				if(!mMobileET.getText().toString().trim().equals("")){
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("sms:"+mMobileET.getText().toString().trim()));
					startActivity(sendIntent);
				}else{
					new ViewUtilities().displayToast(GlobalVariables.NO_MOBILE_NUMBER,"failure",context);
				}
			}
		});
		
		mAddAppointment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appointments can be created only outside the account-creation flow and only once
				// the staff has a key, which means it has been saved or was opened in view mode.
				if(!mSentType.equals("AccountCreation")){

					if(mContactKey != null && !mContactKey.equals("")){
						Intent intent = new Intent(AddNewStaff.this,CreateAppointmentActivity.class);
						intent.putExtra("lEditAppt", false); 
						intent.putExtra("lCreateByStaff", true); 
						intent.putExtra("StaffName", new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()); 
						intent.putExtra("StaffEmail", mEmailET.getText().toString().trim()); 
						intent.putExtra("StaffKey", mContactKey); 
						startActivity(intent);
						overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
					}else {
						new ViewUtilities().displayToast("Create Contact First!", "failure",context);
					}
				}else {
					new ViewUtilities().displayToast("Plz Complete Signup Process First!","failure",context);
				}
			}
		});
		
		//Staff Service List Item ClickListener
		mServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,int pos, long arg3) {
				// pos indexes the adapter's list, which is the filtered mAllServiceMapDuplicate,
				// not the full list. Tapping moves the key between the assigned and unassigned
				// delta lists. Example: key c, not assigned at first: one tap puts c in the
				// generated and assigned lists; a second tap takes it out of both and puts it in
				// the unassigned list.
				final String lServiceKey = (String)mAllServiceMapDuplicate.get(pos).get("serviceKey");
				if(mServiceGeneratedList.contains(lServiceKey)){
					mServiceGeneratedList.remove(lServiceKey);
					if(mAssignedServiceList.contains(lServiceKey)){
						mAssignedServiceList.remove(lServiceKey);
					}
					mUnAssignedServiceList.add(lServiceKey);
				}else {
					mServiceGeneratedList.add(lServiceKey);
					if(mUnAssignedServiceList.contains(lServiceKey)){
						mUnAssignedServiceList.remove(lServiceKey);
					}
					mAssignedServiceList.add(lServiceKey);
				}
				
				// The flag flip and adapter refresh wait for the flip animation to end, so the row
				// redraws its new state after the image has turned.
				FlipAnimation flipAnimation = new FlipAnimation(view.findViewById(R.id.selector_image),view.findViewById(R.id.selector_image),300);
				view.findViewById(R.id.selector_image).startAnimation(flipAnimation);
				
				flipAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if((Boolean)mAllServiceMapDuplicate.get(pos).get("serviceSelected")){
							mAllServiceMapDuplicate.get(pos).put("serviceSelected",false);
						}else{
							mAllServiceMapDuplicate.get(pos).put("serviceSelected",true);
						}
						// Fallback for a click that arrives before any adapter exists; normally
						// displayServiceForStaff or the search watcher has already set one.
						if(mServiceAdapter == null){
							mServiceAdapter = new ServiceListAdaptar(context,R.layout.create_service_category_row,mAllServiceMapDuplicate);
							mServiceListView.setAdapter(mServiceAdapter);
						}
						mServiceAdapter.notifyDataSetChanged();
					}
				});
				
				// containsAll both ways is set equality, ignoring order and duplicates. Example:
				// stored [a,b], tap c gives [a,b,c] and enables save; tap c again gives [a,b] and
				// disables it.
				if (mServiceGeneratedList.containsAll(mServiceListForStaff) && mServiceListForStaff.containsAll(mServiceGeneratedList)) {
					saveButtonSelector(false);
					mServiceSaveState = false;
				}else {
					mServiceSaveState = true;
					saveButtonSelector(true);
				}
			}
		});
		
		//Search the service.
		mSearchET.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {
						try {
							// Rebuilds the filtered list on every keystroke with a
							// case-insensitive substring match on the HTML-unescaped name. An
							// empty query matches every service. Example: stored name "Hair &amp;
							// Cut" unescapes to "Hair & Cut", so the query "& c" matches.
							mAllServiceMapDuplicate = new ArrayList<HashMap<String,Object>>();
						    String lConstraint = s.toString().trim();
						    
						    for (int index = 0; index < mAllServiceMap.size(); index++) {
						    	String hint = StringEscapeUtils.unescapeHtml4(mAllServiceMap.get(index).get("serviceName").toString());
						    	if (hint.toLowerCase().trim().contains(lConstraint.toLowerCase())) {
						    		LogCat.infoLog(getClass().getName(),"lServiceList - "+mAllServiceMap.get(index).get("serviceName").toString().trim());
						    		mAllServiceMapDuplicate.add(mAllServiceMap.get(index));
						    	}
						    }
						    
						    Log.e(getClass().getName(), " mAllServiceMap size "+mAllServiceMap.size());
						    Log.e(getClass().getName(), " mAllServiceMapDuplicate size "+mAllServiceMapDuplicate.size());
						    
							// A new adapter is bound each time, so item clicks index into the
							// freshly filtered list.
							mServiceAdapter = new ServiceListAdaptar(context, R.layout.create_service_category_row,mAllServiceMapDuplicate);
							mServiceListView.setAdapter(mServiceAdapter);
							mServiceAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		
		//TextWatcher for EditText.
		mFirstNameET.addTextChangedListener(watcherText);
		mLastNameET.addTextChangedListener(watcherText);
		mEmailET.addTextChangedListener(watcherTextList);
		mMobileET.addTextChangedListener(watcherTextList);
		mCCemailET.addTextChangedListener(watcherTextList);
		
		//Broadcasting the staff key
		Intent rKeyIntent=new Intent();
		rKeyIntent.setAction("com.obmelin.setmore.STAFF_KEY_RECIEVER");
		rKeyIntent.putExtra("ResourceKey",mContactKey);
		rKeyIntent.putExtra("actionType", "Resource");
		sendBroadcast(rKeyIntent);
		
		//Receiver that toggles the save button.
		IntentFilter HourRecieverIntent = new IntentFilter();
		HourRecieverIntent.addAction("com.obmelin.setmore.SAVE_HOURS");
		registerReceiver(HourReciever, HourRecieverIntent);
		
	}
	
    @Override
    protected void onDestroy() {
    	// Pairs with the registerReceiver call at the end of onCreate.
    	unregisterReceiver(HourReciever);
    	super.onDestroy();
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	LogCat.infoLog(getClass().getName(), "onKeyDown");
    	boolean lReturnValue;
    	// Back leaves through exitActivity directly, without the unsaved-changes prompt that the
    	// cancel button goes through.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		exitActivity();
    		lReturnValue = true; 
    	}else {
    		lReturnValue = super.onKeyDown(keyCode, event);
    	}
    	return lReturnValue;
    }
    
    /**
     * Save is off when the first name is empty or when both names equal the saved snapshot. Only
     * the two name fields are looked at. Example: saved "Ann"/"Lee": typing "Anna" enables save;
     * deleting back to "Ann" disables it.
     */
    protected TextWatcher watcherText = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mFirstNameET.getText().toString().trim().equals("") || 
				(mFirstNameET.getText().toString().trim().equals(mFirstName)&& mLastNameET.getText().toString().trim().equals(mLastName))) {
				saveButtonSelector(false);
				mDetailSaveState = false;
			}else{
				saveButtonSelector(true);
				mDetailSaveState = true;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * When email, mobile and CC all match the snapshot, save is disabled only if the first name is
	 * empty or unchanged (last name is not checked). When any of them differs, save is enabled
	 * only for a non-empty first name. If a field differs and the first name is empty, the state
	 * is left as it was.
	 */
	protected TextWatcher watcherTextList = new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
			if(mEmailET.getText().toString().trim().equals(mEmail) && 
			   mMobileET.getText().toString().trim().equals(mMobile)&&
			   mCCemailET.getText().toString().trim().equals(mCCemail))
			{
				if (mFirstNameET.getText().toString().trim().equals("") || 
					mFirstNameET.getText().toString().trim().equals(mFirstName)) {
					saveButtonSelector(false);
					mDetailSaveState = false;
				}
				
			}else if(!mFirstNameET.getText().toString().trim().equals("")) {
					saveButtonSelector(true);
					mDetailSaveState = true;
							
			}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		/**
		 * DETAIL slides the full content back down and restores the form. The other tabs either
		 * slide the header up the first time or, once mTabContentExpanded is true, switch
		 * instantly with the same visibility changes. Visibility and colours change at animation
		 * start; page state and the expanded flag change at the end, after which clearAnimation
		 * removes the translation.
		 */
		private void switchTabView(int select) {
			
			switch (select) {
			case DETAIL_VIEW:
					// Moves on the Y axis from minus the header height to -1, the reverse of the
					// collapsing animations below, which go from 0 to minus the height.
					Animation lAnimationDown = new TranslateAnimation(0,0,-mInitialLayout.getHeight(),-1);
					lAnimationDown.setDuration(GlobalVariables.TRANSITION_DURATION);
					lAnimationDown.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							mStaffContent.setVisibility(View.VISIBLE);
							mInitialLayout.setVisibility(View.VISIBLE);
							myTabHost.setCurrentTab(0);
							mServiceListView.setVisibility(View.GONE);
							mSerachLayout.setVisibility(View.GONE);
							mHourFragmentLayout.setVisibility(View.GONE);
							mBreaksFragmenLayout.setVisibility(View.GONE);
							// Null and access checks are needed because the SERVICE tab is absent
							// for "profile", and the hour and break labels exist only once setTabs
							// has run.
							if (mSentType == null || !mSentType.equals("AccountCreation")) {
								if (mServiceTV != null && (mSentType == null || !mSentType.equals("profile"))) {
									mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								}
								if(!mIsStaffAccess.equalsIgnoreCase("STAFF")){
									mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
									mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								}
							}
							mDetailTV.setTextColor(getResources().getColor(R.color.black));
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// Returning to details always ends with save disabled and the expanded
							// flag cleared, so the next non-detail tab animates again.
							saveButtonSelector(false);
							mVisualPage = "staffdetail";
							mTabChangeValidator = "detail";
							mContactSaveBT.setVisibility(View.VISIBLE);
							mTabhostLayout.clearAnimation();
							mFullContenLayout.clearAnimation();
							mTabContentExpanded = false;
						}
					});
					mFullContenLayout.startAnimation(lAnimationDown);
					break;
				case HOURS_VIEW:	
					// Tells the hours component to reset before showing it, so edits left there
					// earlier are dropped.
					Intent resetIntent = new Intent();
					resetIntent.setAction("com.obmelin.setmore.RESET_HOUR");
					sendBroadcast(resetIntent);
					// Already expanded: the header is already hidden, so the tab switches without
					// animation.
					if (mTabContentExpanded) {
						myTabHost.getTabWidget().getChildTabViewAt(HOURS_VIEW).setEnabled(true);
						mTabChangeValidator = "hours";
						myTabHost.setCurrentTab(1);
						// Once the form is hidden, the header shows the staff's saved full name
						// instead of "New Staff".
						mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
						if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						}
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mHoursTV.setTextColor(getResources().getColor(R.color.black));
						mStaffContent.setVisibility(View.GONE);
						mHourFragmentLayout.setVisibility(View.GONE);
						mInitialLayout.setVisibility(View.GONE);
						mBreaksFragmenLayout.setVisibility(View.GONE);
						mHourFragmentLayout.setVisibility(View.VISIBLE);
						mVisualPage = "hours";
						mServiceListView.setVisibility(View.GONE);
						saveButtonSelector(false);
					} else {
						// First switch away from details: slides the whole content up by the
						// header height so the tab content takes its place.
						Animation lAnimationHours = new TranslateAnimation(0,0,0,-mInitialLayout.getHeight());
						lAnimationHours.setDuration(GlobalVariables.TRANSITION_DURATION);
						lAnimationHours.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								myTabHost.getTabWidget().getChildTabViewAt(HOURS_VIEW).setEnabled(true);
								mTabChangeValidator = "hours";
								myTabHost.setCurrentTab(1);
								mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
								if (mSentType == null || !mSentType.equals("profile")) {
									mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								}
								mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mHoursTV.setTextColor(getResources().getColor(R.color.black));
								mStaffContent.setVisibility(View.GONE);
								mBreaksFragmenLayout.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								saveButtonSelector(false);
								mVisualPage = "hours";
								mInitialLayout.setVisibility(View.GONE);
								mServiceListView.setVisibility(View.GONE);
								mHourFragmentLayout.setVisibility(View.VISIBLE);
								mFullContenLayout.clearAnimation();
								mTabContentExpanded = true;
							}
						});
						mFullContenLayout.startAnimation(lAnimationHours);
					}
					break;
				case BREAK_VIEW:
					// Sends the reset with the staff key so the breaks component reloads that
					// staff's breaks.
					Intent rKeyIntent=new Intent();
					rKeyIntent.setAction("com.obmelin.setmore.RESET_BREAK");
					rKeyIntent.putExtra("ResourceKey",mContactKey);
					sendBroadcast(rKeyIntent);
					if (mTabContentExpanded) {
						myTabHost.getTabWidget().getChildTabViewAt(BREAK_VIEW).setEnabled(true);
						mTabChangeValidator = "breaks";
						myTabHost.setCurrentTab(2);
						mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
						if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						}
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mBreakesTV.setTextColor(getResources().getColor(R.color.black));
						mStaffContent.setVisibility(View.GONE);
						mHourFragmentLayout.setVisibility(View.GONE);
						mInitialLayout.setVisibility(View.GONE);
						mHourFragmentLayout.setVisibility(View.GONE);
						mServiceListView.setVisibility(View.GONE);
						mBreaksFragmenLayout.setVisibility(View.VISIBLE);
						mVisualPage = "breaks";
						saveButtonSelector(false);
					} else {
						Animation lAnimationHours = new TranslateAnimation(0,0,0,-mInitialLayout.getHeight());
						lAnimationHours.setDuration(GlobalVariables.TRANSITION_DURATION);
						lAnimationHours.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								myTabHost.getTabWidget().getChildTabViewAt(BREAK_VIEW).setEnabled(true);
								mTabChangeValidator = "breaks";
								myTabHost.setCurrentTab(2);
								mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
								if (mSentType == null || !mSentType.equals("profile")) {
									mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								}
								mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mBreakesTV.setTextColor(getResources().getColor(R.color.black));
								mStaffContent.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								saveButtonSelector(false);
								mVisualPage = "breaks";
								mInitialLayout.setVisibility(View.GONE);
								mServiceListView.setVisibility(View.GONE);
								mHourFragmentLayout.setVisibility(View.GONE);
								mBreaksFragmenLayout.setVisibility(View.VISIBLE);
								mFullContenLayout.clearAnimation();
								mTabContentExpanded = true;
							}
						});
						mFullContenLayout.startAnimation(lAnimationHours);
					}
					break;
				case SERVICE_VIEW:
					// Reloads services from the local table on every switch, so selections that
					// were never saved are replaced by the stored ones.
					displayServiceForStaff();
					if (mTabContentExpanded) {
						myTabHost.getTabWidget().getChildTabViewAt(SERVICE_VIEW).setEnabled(true);
						mTabChangeValidator = "service";
						myTabHost.setCurrentTab(3);
						mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
						if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.black));
						}
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mStaffContent.setVisibility(View.GONE);
						mHourFragmentLayout.setVisibility(View.GONE);
						mBreaksFragmenLayout.setVisibility(View.GONE);
						saveButtonSelector(false);
						mVisualPage = "assignservice";
						// The search bar appears only when there are more services than
						// GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT.
						if(mAllServiceMap.size() > GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT){
							mSerachLayout.setVisibility(View.VISIBLE);
						}else{
							mSerachLayout.setVisibility(View.GONE);
						}
						mInitialLayout.setVisibility(View.GONE);
						mFullContenLayout.clearAnimation();
						mServiceListView.setVisibility(View.VISIBLE);
					} else {
						Animation lAnimation = new TranslateAnimation(0,0,0,-mInitialLayout.getHeight());
						lAnimation.setDuration(GlobalVariables.TRANSITION_DURATION);
						lAnimation.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								myTabHost.getTabWidget().getChildTabViewAt(SERVICE_VIEW).setEnabled(true);
								mTabChangeValidator = "service";
								myTabHost.setCurrentTab(3);
								mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mEmailET.getWindowToken(), 0);	
								if (mSentType == null || !mSentType.equals("profile")) {
									mServiceTV.setTextColor(getResources().getColor(R.color.black));
								}
								mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
								mStaffContent.setVisibility(View.GONE);
								mHourFragmentLayout.setVisibility(View.GONE);
								mBreaksFragmenLayout.setVisibility(View.GONE);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								saveButtonSelector(false);
								mVisualPage = "assignservice";
								if(mAllServiceMap.size() > GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT){
									mSerachLayout.setVisibility(View.VISIBLE);
								}else{
									mSerachLayout.setVisibility(View.GONE);
								}
								mInitialLayout.setVisibility(View.GONE);
								mFullContenLayout.clearAnimation();
								mServiceListView.setVisibility(View.VISIBLE);
								mTabContentExpanded = true;
							}
						});
						mFullContenLayout.startAnimation(lAnimation);
					}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Loads every service, keeps an unfiltered copy, and marks each with "serviceSelected" by
	 * matching its key against the staff's stored keys. It also resets the working key list to the
	 * stored one. A null mContactKey would fail here, so callers reach this only once a key
	 * exists.
	 */
	private void displayServiceForStaff() {
		mAllServiceMapDuplicate = new ServiceTable(this).getAllServiceByCategory("all");                 			   
		mAllServiceMap = new ArrayList<HashMap<String,Object>>(); 					
		mAllServiceMap.addAll(mAllServiceMapDuplicate);
		if(!mContactKey.equals("")){
			mServiceListForStaff = new ServiceTable(this).getServiceKeyByResource(mContactKey); 
			mServiceGeneratedList = new ArrayList<String>();										
			mServiceGeneratedList.addAll(mServiceListForStaff);										
			// The inner loop stops at the first match with true, and every non-matching key before
			// it writes false. Example: stored [s2], services s1, s2, s3 give false, true, false.
			// With no stored keys the inner loop never runs and each flag stays as ServiceTable
			// returned it.
			for(int i =0;i<mAllServiceMapDuplicate.size();i++){
				for(int j = 0;j<mServiceListForStaff.size();j++){
					if(mServiceListForStaff.get(j).toString().trim().equals(mAllServiceMapDuplicate.get(i).get("serviceKey").toString().trim())){
						mAllServiceMapDuplicate.get(i).put("serviceSelected", true);
						break;
					}else{
						mAllServiceMapDuplicate.get(i).put("serviceSelected", false);					
					}
				}
			}
		}
		mServiceAdapter = new ServiceListAdaptar(context,R.layout.create_service_category_row,mAllServiceMapDuplicate);
		mServiceListView.setAdapter(mServiceAdapter);
	}
	
	/**
	 * Each tab's content is the empty view passed in; the real pages are this activity's own
	 * layouts, toggled by switchTabView.
	 */
	private void setupServiceTab(final View view, String tag) {
		View tabview = createTabView(myTabHost.getContext(), tag);
		TabHost.TabSpec setContent = myTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {return view;}
		});
		myTabHost.addTab(setContent);
	}
	
	/**
	 * Inflates the shared tab indicator layout; callers find its label by R.id.tabsText to
	 * recolour it.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	/**
	 * Fills the form from the view-mode extras through setInputFields, which also records them as
	 * the saved snapshot. The title omits an empty last name. The logo is fetched only when the
	 * path is non-empty, not the text "null", a valid URL, and the network is available.
	 */
	public void setContact() {
		setInputFields(getIntent().getStringExtra("resourceFirstName"),
					   getIntent().getStringExtra("resourceLastName"), 
					   getIntent().getStringExtra("resourceEmail"),
					   getIntent().getStringExtra("resourcePhone"),
					   getIntent().getStringExtra("resourceAltEmail"));
		if(mLastName == null || mLastName.equals("")){
			mTitle.setText(StringEscapeUtils.unescapeHtml4(mFirstName));
		} else {
			mTitle.setText(new StringBuilder(String.valueOf(StringEscapeUtils.unescapeHtml4(mFirstName))).append(" ").append(StringEscapeUtils.unescapeHtml4(mLastName)).toString());
		}
		staffLogin = getIntent().getStringExtra("staffLogin");
		String lLogoPathUrl 	= getIntent().getStringExtra("resourceLogoPath");
	    if (!"".equals(lLogoPathUrl) && !("null".equals(lLogoPathUrl))&& new CreateNewUtility().isValidURL(lLogoPathUrl) && new PhoneUtilities().isNetworkAvailable(this)) {
	    	new GetContactImageTask().execute(lLogoPathUrl);
	    }
	}
	
	/**
	 * Builds the photo source chooser: take, select, and remove. Remove appears only when a photo
	 * is shown, and the gallery row's background switches accordingly. On a device without a
	 * camera the dialog is skipped and the gallery opens directly, so remove isn't offered.
	 */
	private void dispatchTakePictureIntent() {
	    PackageManager packageManager = context.getPackageManager();
	    final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
	   	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_dialog_box);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Dialog width is 80% of the activity window's current width, read from its decor view.
		window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
		TextView lAlertMsg 		= (TextView)dialog.findViewById(R.id.Alert_Message);
		TextView lUpBtnText 	= (TextView)dialog.findViewById(R.id.Dialog_UpBtn);
		TextView lDownBtnText   = (TextView)dialog.findViewById(R.id.Dialog_bottomBtn);
		TextView lRemoveBtnText = (TextView)dialog.findViewById(R.id.Dialog_Remove);
		lAlertMsg.setText("Choose Image Source");
		lUpBtnText.setText("Take new photo");
		lDownBtnText.setText("Select new photo");
		lRemoveBtnText.setText("Remove photo");
		LinearLayout lGallary = (LinearLayout)dialog.findViewById(R.id.downlayout);
		LinearLayout lCamera  = (LinearLayout)dialog.findViewById(R.id.uplayout);
		LinearLayout lRemove  = (LinearLayout)dialog.findViewById(R.id.removelayout);
		
		if(mContactImageShown){
			lRemove.setVisibility(View.VISIBLE);
			lGallary.setBackground(getResources().getDrawable(R.drawable.border_bt));
		}else{
			lRemove.setVisibility(View.GONE);
			lGallary.setBackground(getResources().getDrawable(R.drawable.botton_corner_white_4r));
		}
		
		lGallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_FROM_FILE);
			}
		});
		lCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takenFromCamera = true;
				dialog.dismiss();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes to a time-stamped file in external storage; picUri keeps it
				// because onActivityResult reads the photo from picUri, not from the returned
				// intent.
				picUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_"+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			    // With no camera app to handle the intent, the exception is only printed and the
			    // chooser stays closed.
			    try {
			        intent.putExtra("return-data", true);
			         startActivityForResult(intent, PICK_FROM_CAMERA);
			        } catch (ActivityNotFoundException e) {
			    			e.printStackTrace();
			        }
			}});
		lRemove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Marks the photo for removal, which CreateContactTask sends as an empty blob key
				// and logo path; save is enabled only when a first name is present.
				mContactImageRemove = true;
				mContactImageShown = false;
				profileImg.setImageDrawable(getResources().getDrawable(R.drawable.default_profile));
				if(!mFirstNameET.getText().toString().trim().equals("")){
					saveButtonSelector(true);
				}
				dialog.dismiss();
			}
		});
		
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Log.i("camera", "This device has camera!");
		    dialog.show();
		} else {
			Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, PICK_FROM_FILE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result does nothing, so the current photo and flags stay
		// unchanged.
		if (resultCode != RESULT_OK){
			return;
		}
		
		switch(requestCode) { 
		// A gallery pick crops the returned content URI; a camera result crops the file in picUri.
		// Both then return under CROP_FROM_CAMERA.
		case PICK_FROM_FILE:
			try {
				Uri selectedImage = data.getData();
				doCrop(selectedImage);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		case PICK_FROM_CAMERA:
			try {
				doCrop(picUri);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;

		case CROP_FROM_CAMERA:
			try {
				// By now picUri points at doCrop's temporary output file, so the cropped image is
				// read from there.
				getContentResolver().notifyChange(picUri,null);
				ContentResolver cr = getContentResolver();
				try {
					profileImage = MediaStore.Images.Media.getBitmap(cr, picUri);
					// A new photo counts as a change only when a first name is present, matching
					// the rule the text watchers apply.
					if(!mFirstNameET.getText().toString().trim().equals("")){
						saveButtonSelector(true);
						mDetailSaveState = true;
					}
					mPhotoTaken = true;
					grabImage(profileImage,true);
				} catch (Exception e) 
		        {
		        	e.printStackTrace();
		        }  
				// The temporary file is deleted after decoding, since the bitmap now holds the
				// image.
				File f = new File(picUri.getPath());
				if (f.exists()){
					f.delete();
				}
				takenFromCamera = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a hidden ".temp" folder directly under external storage; mkdir makes only that one
	 * level. createTempFile adds a generated number between prefix and suffix, for example
	 * "picture" + digits + ".jpg".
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
	 * Builds an implicit crop intent and asks for a 200 by 200 scaled result written to the
	 * temporary file rather than returned as data. If no activity can handle cropping, a toast is
	 * shown and the photo flow stops.
	 */
	private void doCrop(Uri uri) {
		/* this Intent is used to populate cropping choices */
		Intent lCropIntent = new Intent("com.android.camera.action.CROP");
		lCropIntent.setType("image/*");
		/* set temporary file for saving */
		try {
			mTempFile = createTemporaryFile("picture", ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Can not create image file",Toast.LENGTH_SHORT).show();
			return;
		}
		picUri = Uri.fromFile(mTempFile);
		
		lCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);	
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(lCropIntent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app",Toast.LENGTH_SHORT).show();
		} else {
			lCropIntent.setData(uri);
			lCropIntent.putExtra("outputX", 200);
			lCropIntent.putExtra("outputY", 200);
			lCropIntent.putExtra("aspectX", 0);
			lCropIntent.putExtra("aspectY", 0);
			lCropIntent.putExtra("scale", true);
			lCropIntent.putExtra("return-data", false);
			ResolveInfo lResInfo = null;
			// Prefers the activity from the one hard-coded package, otherwise takes the first
			// match. Example: matches [A, B] where neither is that package leaves list.get(0),
			// which is A. setComponent then makes the intent explicit.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.plus")) {
					lResInfo = list.get(i);
					break;
				} else {
					lResInfo = list.get(0);
				}
			}
			
			        
			lCropIntent.setComponent(new ComponentName(lResInfo.activityInfo.packageName,lResInfo.activityInfo.name));
			startActivityForResult(lCropIntent, CROP_FROM_CAMERA);
		}	
	}
	
	/**
	 * Draws a circle filled with the image (via a clamped BitmapShader) onto a transparent bitmap
	 * of the same size, then scales it to 150 by 150. Radius is half the width, centred. Example:
	 * a 200 by 200 crop gives a circle of radius 100 at (100,100), shown at 150 by 150.
	 */
	public void grabImage(Bitmap mContactBitmap,boolean onCreateNew) {
		if (mContactBitmap != null) {
			try {
				Bitmap circleBitmap = Bitmap.createBitmap(mContactBitmap.getWidth(),mContactBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				BitmapShader shader = new BitmapShader(mContactBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				Paint paint = new Paint();
				paint.setShader(shader);
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				paint.setColor(Color.parseColor("#BAB399"));
				Canvas c = new Canvas(circleBitmap);
				c.drawCircle(mContactBitmap.getWidth() / 2,mContactBitmap.getHeight() / 2,mContactBitmap.getWidth() / 2, paint);
				circleBitmap = Bitmap.createScaledBitmap(circleBitmap, 150, 150,true);
				profileImg.setImageBitmap(circleBitmap);
				mContactImageShown = true;
				mContactImageRemove = false;
				// onCreateNew is true for the local crop path and false for the downloaded logo,
				// which has no local file.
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
	
	private void exitActivity() {
		try{
			// Appointment-flow callers get a "cancel" result carrying the current name and mobile;
			// otherwise the screen closes with a bottom slide in create mode or a right slide in
			// view mode.
			if ("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType)) {
				LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
				new ViewUtilities().exitActivityForActivityResult("cancel", "success", "Successfully Created!", this, mFirstNameET.getText().toString().trim(), mMobileET.getText().toString().trim(), "create");
			}else if (mExitBottom && GlobalVariables.EDIT_APPOINTMENT) {
				LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
				new ViewUtilities().exitActivityForActivityResult("cancel", "success", "Successfully Created!", this, mFirstNameET.getText().toString().trim(), mMobileET.getText().toString().trim(), "edit");
			}else if(!"viewresource".equalsIgnoreCase(mActionType)) {
				new ViewUtilities().exitActivityToBottom(this);
			}else {
				new ViewUtilities().exitActivityToRight(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Analytics start and stop are paired with the activity's visible lifetime.
	  EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Stores each value as the saved snapshot, turning "null" or empty into "" and unescaping
	 * HTML, then writes them into the fields. The snapshot is assigned before setText because each
	 * setText fires a watcher. The last setText leaves every field equal to the snapshot, so save
	 * ends disabled. Example: email "null" is stored and shown as "".
	 */
	public void setInputFields(String firstname,String lastname,String email,String Mobile,String CCemail) {
		LogCat.infoLog(getLocalClassName(), "setInputFields");
		try {
			mFirstName = !("null".equalsIgnoreCase(firstname) || "".equalsIgnoreCase(firstname)) ? StringEscapeUtils.unescapeHtml4(firstname) : ""; 
			mLastName  = !("null".equalsIgnoreCase(lastname) || "".equalsIgnoreCase(lastname)) ? StringEscapeUtils.unescapeHtml4(lastname) : "";
			mEmail     = !("null".equalsIgnoreCase(email) || "".equalsIgnoreCase(email)) ? StringEscapeUtils.unescapeHtml4(email) : "";
			mMobile    = !("null".equalsIgnoreCase(Mobile) || "".equalsIgnoreCase(Mobile)) ? StringEscapeUtils.unescapeHtml4(Mobile) : "";
			mCCemail   = !("null".equalsIgnoreCase(CCemail) || "".equalsIgnoreCase(CCemail)) ? StringEscapeUtils.unescapeHtml4(CCemail) : "";
			mFullName  = new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString();
			LogCat.infoLog(getLocalClassName(), "setInputFields - mFullName - "+mFullName);
			LogCat.infoLog(getLocalClassName(), "setInputFields - Mobile - "+Mobile);
			mFirstNameET.setText(mFirstName);
			mLastNameET.setText(mLastName);
			mEmailET.setText(mEmail);
			mMobileET.setText(mMobile);
			mCCemailET.setText(mCCemail);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Runs on the background thread of CreateContactTask. Sends profileImage as an 80-quality JPEG
	 * named contact.jpg in a multipart POST with a "type" part of "photo". It returns the
	 * response's "data" map only when "Response" is Success; any other reply or any exception
	 * returns null.
	 */
	public HashMap<String, Object> uploadContactImage(){
		HashMap<String, Object>  lImageData = null;
		HttpClient lHttpClient;
		try{
			lHttpClient = new DefaultHttpClient();
			HttpPost lHttpPost = new HttpPost(GlobalVariables.imageUploadURL(this));
			HttpResponse response;
			try {
					ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream();
					profileImage.compress(Bitmap.CompressFormat.JPEG, 80, lOutputStream);
					byte[] data = lOutputStream.toByteArray();
					ByteArrayBody lByteArrayBody = new ByteArrayBody(data,"contact.jpg");
					MultipartEntity lMultipartEntity = new MultipartEntity();
					lMultipartEntity.addPart("type", new StringBody("photo"));
					lMultipartEntity.addPart("data", lByteArrayBody);
					lHttpPost.setEntity(lMultipartEntity);
					response = lHttpClient.execute(lHttpPost);
					String lImageUploadResponse = EntityUtils.toString(response.getEntity());
					LogCat.infoLog(getLocalClassName(), "Image Upload respone - "+lImageUploadResponse);
					HashMap<String, Object> lImageUploadResponseMap = new CommonUtilities().parseJsonReturnHashMap(lImageUploadResponse);
					if("Success".equalsIgnoreCase(lImageUploadResponseMap.get("Response").toString().trim())){
						lImageData = (HashMap<String, Object>) lImageUploadResponseMap.get("data");
					}
			}catch (ClientProtocolException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return lImageData;
	}
	
	/**
	 * The right button's title picks its action: "Save" calls addContact, and "Yes" exits when
	 * exitactivity is true. The left button only closes. The dialog can't be dismissed by back or
	 * an outside touch.
	 */
	private void displayAlertDialog(final String alertmessage,String leftbtntitle,
			 final String rightbtntitle,final boolean exitactivity) {
		 try{
			 final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
		     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	 dialog.setContentView(R.layout.alert_popup);
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setCancelable(false);
		     Window window = dialog.getWindow();
		 	 window.setGravity(Gravity.CENTER);
		 	 window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
		     TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
		     TextView view = (TextView) dialog.findViewById(R.id.Alert_Title);
		     TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
		     TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
		 	 text.setText(Html.fromHtml(alertmessage));
		 	 leftBtnText.setText(leftbtntitle);
	 		 rightBtnText.setText(rightbtntitle);
		 	 LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
		 	 LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
		 	 lYesButton.setOnClickListener(new OnClickListener() {
		 		 @Override
		 		 public void onClick(View v) {
		 			 dialog.dismiss();
		 			 if ("Save".equalsIgnoreCase(rightbtntitle)) {
		 				 addContact();
		 			 }else if ("Yes".equalsIgnoreCase(rightbtntitle) && exitactivity){
		 				 exitActivity();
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
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Confirmation for deletion; confirming runs DeleteStaffTask, whose result decides whether the
	 * screen closes.
	 */
	private void displayAlertDialogForDelete(final String alertmessage) {
		 try{
			 final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
		     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	 dialog.setContentView(R.layout.alert_popup);
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setCancelable(false);
		     Window window = dialog.getWindow();
		 	 window.setGravity(Gravity.CENTER);
		 	 window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
		     TextView text 	= (TextView) dialog.findViewById(R.id.Alert_Message);
		     TextView view 	= (TextView) dialog.findViewById(R.id.Alert_Title);
		     view.setText("Delete Alert");
		 	 text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
		 	 LinearLayout lDelete = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
		 	 LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
		 	 lDelete.setOnClickListener(new OnClickListener() {
		 		 @Override
		 		 public void onClick(View v) {
		 			 dialog.dismiss();
		 			 new DeleteStaffTask().execute();
		 		}
		 	 });
		 	 lCancel.setOnClickListener(new OnClickListener() {
		 		 @Override
		 		 public void onClick(View v) {
		 			 dialog.dismiss();
		 		 }
		 	 });
		 	 dialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * "Yes" discards the changes: it switches to pTabToSwitch, restores the fields from the saved
	 * snapshot, and clears a newly taken photo back to the default image. "No" sets
	 * mTabChangeValidator back to pLastTapped, the tab still shown, because the tab's click
	 * listener has already overwritten it with the tapped tab.
	 */
	private void displayAlertDialogOnSwitch(final String alertmessage,String leftbtntitle,
			 String rightbtntitle,final String pLastTapped,final String pTabToSwitch) {
		 try{
			 final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
		     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	 dialog.setContentView(R.layout.alert_popup);
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setCancelable(false);
		     Window window = dialog.getWindow();
		 	 window.setGravity(Gravity.CENTER);
		 	 window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
		     TextView text 	= (TextView) dialog.findViewById(R.id.Alert_Message);
		     TextView view 	= (TextView) dialog.findViewById(R.id.Alert_Title);
		     view.setText("Switch Alert");
		     TextView leftBtnText 	= (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
		     TextView rightBtnText 	= (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
		 	 text.setText(Html.fromHtml(alertmessage));
		 	 leftBtnText.setText(leftbtntitle);
	 		 rightBtnText.setText(rightbtntitle);
		 	 LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
		 	 LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
		 	 lYesButton.setOnClickListener(new OnClickListener() {
		 		 @Override
		 		 public void onClick(View v) {
		 			dialog.dismiss();
		 			if(pTabToSwitch.equals("detail")){
		 				switchTabView(DETAIL_VIEW);
		 			}else if(pTabToSwitch.equals("service")){
		 				switchTabView(SERVICE_VIEW);
		 			}else if(pTabToSwitch.equals("hours")){
		 				switchTabView(HOURS_VIEW);
		 			}else if(pTabToSwitch.equals("breaks")) {
		 				switchTabView(BREAK_VIEW);
		 			}
		 			setInputFields(mFirstName, mLastName, mEmail, mMobile, mCCemail);
		 			if (mPhotoTaken) {
		 				profileImg.setImageResource(R.drawable.default_profile);
		 				mContactImageShown = false;
		 			}
		 			mPhotoTaken = false;
		 		}
		 	 });
		 	 lNoButton.setOnClickListener(new OnClickListener() {
		 		 @Override
		 		 public void onClick(View v) {
		 			 dialog.dismiss();
		 			 mTabChangeValidator = pLastTapped;
		 		 }
		 	 });
		 	 dialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Email and CC are checked only when non-empty, and the network must be up. In create mode,
	 * before the first save, a staff with the same escaped full name blocks the save. In view mode
	 * with staff login on, an empty email needs confirmation. Example: first "Ann", empty last
	 * name checks "Ann " with a trailing space.
	 */
	private void addContact() {
		boolean lValidEmail   = true;
		boolean lValidCCEmail = true;
		try {
			if (!"".equals(mEmailET.getText().toString().trim())) {
          	  lValidEmail = new CreateNewUtility().isValidEmailID(mEmailET.getText().toString().trim());
			}
			if (!"".equals(mCCemailET.getText().toString().trim())) {
          	  lValidCCEmail = new CreateNewUtility().isValidEmailID(mCCemailET.getText().toString().trim());
			}
			if (new PhoneUtilities().isNetworkAvailable(this) && lValidEmail && lValidCCEmail) {
				if ("createnew".equalsIgnoreCase(mActionType) && new CommonUtilities().checkAlreadyExists("staff", new CommonUtilities().escapeHtml(new StringBuilder(String.valueOf(mFirstNameET.getText().toString().trim())).append(" ").append(mLastNameET.getText().toString().trim()).toString()), this) && !mStaffSaved) {
					new ViewUtilities().displayToast(GlobalVariables.NAME_ALREADY_EXISTS,"others",this);
				} else if("viewresource".equalsIgnoreCase(mActionType)){
					if(staffLogin.equals("yes") && mEmailET.getText().toString().trim().equals("")){
						displayAlertForStaffLogin();
					}else{
						new CreateContactTask().execute();
					}
				}else{
					new CreateContactTask().execute();
				}
			}else {		
				// The first failing check decides the toast: invalid email, then invalid CC, then
				// no network.
				if(!lValidEmail){
					new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "failure", this);
				}else if(!lValidCCEmail){
					new ViewUtilities().displayToast(GlobalVariables.INVALID_CCEMAIL, "failure", this);
				}else {
					new ViewUtilities().displayToast( GlobalVariables.NO_NETWORK, "failure", this);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Choosing "Yes" turns staff login off before saving, so a staff with login enabled can be
	 * saved without an email.
	 */
	public void displayAlertForStaffLogin() {
		try {
			final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
			TextView text 			= (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView leftBtnText 	= (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText   = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			TextView view 			= (TextView) dialog.findViewById(R.id.Alert_Title);
			view.setText("Alert");
			text.setText("No Email Address Found , Continue Without Staff Login");
			leftBtnText.setText("No");
			rightBtnText.setText("Yes");

			LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

			lYesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					staffLogin = "no";
					new CreateContactTask().execute();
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
	 * Offers the main and the CC address; each choice is checked with isValidEmailID before the
	 * mail app opens.
	 */
	public void showAvailableEmailAddress(final String email,final String ccEmail) {
		try {
			final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.choose_dialog_box);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),LayoutParams.WRAP_CONTENT);
			TextView text 			= (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView upBtnText 		= (TextView) dialog.findViewById(R.id.Dialog_UpBtn);
			TextView downBtnText   	= (TextView) dialog.findViewById(R.id.Dialog_bottomBtn);

			text.setText(Html.fromHtml("Choose Email"));
			upBtnText.setText(email);
			downBtnText.setText(ccEmail);
			
			LinearLayout lFirstOption = (LinearLayout)dialog.findViewById(R.id.uplayout);
			LinearLayout lSecondOption  = (LinearLayout)dialog.findViewById(R.id.downlayout);
			
			lFirstOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(new CreateNewUtility().isValidEmailID(email)){
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+email));
						startActivity(intent);
					}else{
						new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "failure", context);
					}
				}
			});
			lSecondOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(new CreateNewUtility().isValidEmailID(ccEmail)){
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+ccEmail));
						startActivity(intent);
					}else{
						new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "failure", context);
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the detail form to the server and mirrors the result into the local tables. It updates
	 * when in view mode or already saved, otherwise creates. The boolean result and lFailureStatus
	 * tell onPostExecute which message to show.
	 */
	private class CreateContactTask extends AsyncTask<Void, Void, Boolean>
	{
		Dialog lProgressBar;
		String lFailureStatus = "";

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean lSuccessFullyCreated = false;
			try{
				String lCompanyPin 		= GlobalVariables.getSharedPreference(AddNewStaff.this).getString(GlobalVariables.SM_COMPANY_KEY, "");
				ObjectMapper lMapper 	= new ObjectMapper();
				ResourceUtilities lCustomerOperation = new ResourceUtilities();
				ContactDTO lStaff = new  ContactDTO();
				lStaff.set_firstName(mFirstNameET.getText().toString().trim());
				lStaff.set_lastName(mLastNameET.getText().toString().trim());
				lStaff.set_contactType(mContactType);
				lStaff.set_f_key(lCompanyPin);
				if("viewresource".equalsIgnoreCase(mActionType) || mStaffSaved){
					lStaff.set_key(mContactKey);
					lStaff.set_status(mContactStatus);
					lStaff.set_staffLogin(staffLogin);
				}else{
					// New keys are "r" plus the first 18 hex characters of a random UUID with
					// dashes removed, giving 19 characters. The key is stored in the field at
					// once, so the rest of the task and later saves use it.
					mContactKey = "r"+UUID.randomUUID().toString().replace("-", "").substring(0, 18);
					mContactStatus = "Active";
					lStaff.set_key(mContactKey);
					lStaff.set_status(mContactStatus);
					lStaff.set_staffLogin("no");
				}	
				// Image fields: removal sends empty values, a new photo sends the upload's blobkey
				// and imageUrl, otherwise the values from the launch extras are sent back
				// unchanged. If the upload returns null, the get here throws and the catch below
				// reports failure.
				if(mContactImageRemove){
					lStaff.set_companyLogBlogKey("");
					lStaff.set_companyLogoPath("");
				}else if(mPhotoTaken){
					HashMap<String, Object> lImageMap = uploadContactImage();
					lStaff.set_companyLogBlogKey((String)lImageMap.get("blobkey"));
					lStaff.set_companyLogoPath((String)lImageMap.get("imageUrl"));	
				}else{
					lStaff.set_companyLogBlogKey(getIntent().getStringExtra("resourceBlogKey"));
					lStaff.set_companyLogoPath(getIntent().getStringExtra("resourceLogoPath"));
				}
				lStaff.set_loginId(mEmailET.getText().toString().trim());
				lStaff.set_mobileNo(mMobileET.getText().toString().trim());
				lStaff.set_altEmail(mCCemailET.getText().toString().trim());
				String lCreateCustomerResponse = "";
				String lBusinessHour = "";
				if("viewresource".equalsIgnoreCase(mActionType) || mStaffSaved){
					lCreateCustomerResponse = lCustomerOperation.updateStaff(lStaff, AddNewStaff.this);
					JsonNode lJsonNode 		= lMapper.readValue(lCreateCustomerResponse, JsonNode.class);
					lCreateCustomerResponse = lJsonNode.findValues("data").get(0).toString();
				}else {
					lCreateCustomerResponse = lCustomerOperation.createStaff(lStaff, AddNewStaff.this);
					JsonNode lJsonNode = lMapper.readValue(lCreateCustomerResponse, JsonNode.class);
					// toString on a JSON text node keeps its quotes, so they are stripped before
					// comparing; for example "\"Success\"" becomes "Success".
					if("Success".equalsIgnoreCase(lJsonNode.findValues("Response").get(0).toString().replace("\"", ""))){
						lCreateCustomerResponse = lJsonNode.findValues("data").get(0).toString();
						lBusinessHour = lJsonNode.findValues("workingHours").get(0).toString();
					}else if("Staff limit has exceeded!".equalsIgnoreCase(lJsonNode.findValues("Message").get(0).toString().replace("\"", ""))){
						lFailureStatus = "Staff limit has exceeded!";
						return lSuccessFullyCreated;
					}
				}
				
				HashMap<String,Object> lResponseMap = new HashMap<String,Object>();
				ArrayList<HashMap<String,Object>> lResponseList = new ArrayList<HashMap<String,Object>>();
				Writer lWriter = new StringWriter();
				// Wraps the single response object in a one-element JSON array, the shape
				// insertResourceDetailsToDatabase is given here and in DeleteStaffTask.
				lResponseMap = lMapper.readValue(lCreateCustomerResponse.trim(),HashMap.class);
				lResponseList.add(lResponseMap);
				lMapper.writeValue(lWriter, lResponseList);
				lSuccessFullyCreated  = lResponseMap.containsKey("key");
				
				if (lSuccessFullyCreated){
					ResourceUtilities lResourceUtil = new ResourceUtilities();					
					lResourceUtil.insertResourceDetailsToDatabase(lWriter.toString(), AddNewStaff.this,false);
					
					// Working hours come back only from a first create, so they are stored only
					// then, converted to a BusinessHoursDTO by a JSON round-trip.
					if("createnew".equalsIgnoreCase(mActionType) && !mStaffSaved){
						HashMap<String, Object> lHours = lMapper.readValue(lBusinessHour.trim(), HashMap.class);
						Writer lWriterBusinessHour = new StringWriter();
						lMapper.writeValue(lWriterBusinessHour, lHours);
						BusinessHoursDTO lHourDTO = lMapper.readValue(lWriterBusinessHour.toString(), BusinessHoursDTO.class);
						ArrayList<BusinessHoursDTO> lHourDTOList = new ArrayList<BusinessHoursDTO>();
						lHourDTOList.add(lHourDTO);
						new StaffBusinessHourTable(AddNewStaff.this).insertBusinessHours(lHourDTOList);
					}

					// The analytics event is sent for creates only; its label joins the company
					// name and login from preferences with " | ".
					if (!"viewresource".equalsIgnoreCase(mActionType)) {
						EasyTracker.getTracker().sendEvent("Staff", "Android",
								new StringBuilder(String.valueOf(GlobalVariables
										.getSharedPreference(AddNewStaff.this)
										.getString(
												GlobalVariables.COMPANY_NAME,
												"")))
										.append(" | ")

										.append(GlobalVariables
												.getSharedPreference(
														AddNewStaff.this)
												.getString(
														GlobalVariables.SM_LOGIN,
														"")).toString(), 0L);
					
					}	
				}						
			}catch(Exception e){
				e.printStackTrace();
				lSuccessFullyCreated = false;
			}
			return lSuccessFullyCreated;
		}//end of doInBackground
		
	
	@Override
	protected void onPreExecute() {
		// The progress text depends on whether this save will update or create, using the same
		// test as doInBackground.
		if("viewresource".equalsIgnoreCase(mActionType) || mStaffSaved){
			lProgressBar = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_STAFF, AddNewStaff.this);
		}else{
			lProgressBar = new ViewUtilities().displayProgressDialog(GlobalVariables.CREATE_NEW_STAFF, AddNewStaff.this);
		}
		lProgressBar.show();
		lProgressBar.setCancelable(false);
	}
	
	/**
	 * On success the saved snapshot is refreshed from the fields so the watchers compare against
	 * the new values, and the key is broadcast again now that it exists. Appointment-flow callers
	 * get the result and the screen closes; create mode adds the tabs once, loads services and
	 * shows delete. mStaffSaved is set last, so the tabs aren't added twice on later saves.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		lProgressBar.dismiss();
		if (result){
			saveButtonSelector(false);
			mDetailSaveState = false;
			setInputFields(mFirstNameET.getText().toString().trim(), mLastNameET.getText().toString().trim(),
						   mEmailET.getText().toString().trim(), mMobileET.getText().toString().trim(),
						   mCCemailET.getText().toString().trim());
			mTitle.setText(StringEscapeUtils.unescapeHtml4(new StringBuilder(String.valueOf(mFirstName)).append(" ").append(mLastName).toString()));
			//Broadcasting the staff key
			Intent rKeyIntent=new Intent();
			rKeyIntent.setAction("com.obmelin.setmore.STAFF_KEY_RECIEVER");
			rKeyIntent.putExtra("ResourceKey",mContactKey);
			rKeyIntent.putExtra("actionType", "Resource");
			sendBroadcast(rKeyIntent); 
			if(mExitBottom){
				if ("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType)) {
					LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
					new ViewUtilities().exitActivityForActivityResult("create", "success", "Successfully Created!", AddNewStaff.this, mFirstNameET.getText().toString().trim(), mMobileET.getText().toString().trim(), mContactKey);
				}else{
					LogCat.infoLog(getLocalClassName(), "edit customer while create appt");
					new ViewUtilities().exitActivityForActivityResult("edit", "success", "Successfully Updated!", AddNewStaff.this, mFirstNameET.getText().toString().trim(), mMobileET.getText().toString().trim(), mContactKey);
				}
			}else if("createnew".equalsIgnoreCase(mActionType)) {
				if(mSentType != null && mSentType.equals("AccountCreation")){
					new ViewUtilities().exitActivity("create","success","Successfully Created!",AddNewStaff.this);
				}else{
					if(!mStaffSaved){
						setTabs();
					}
					displayServiceForStaff();
					mDeleteStaff.setVisibility(View.VISIBLE);
					new ViewUtilities().displayToast("Successfully Created!", "success", context);
				}	
				LogCat.infoLog(getLocalClassName(), "Create new customer");
			} else {
				if(mSentType != null && mSentType.equals("AccountCreation")){
					new ViewUtilities().exitActivity("edit","success","Successfully Updated!",AddNewStaff.this);
				}else {
					new ViewUtilities().displayToast("Successfully Updated!", "success", context);
				}
				LogCat.infoLog(getLocalClassName(), "Edit customer");
			}
			mStaffSaved = true;
		}else{
			// A non-empty lFailureStatus holds the server's staff-limit text; any other failure
			// shows the generic message.
			if(!"".equals(lFailureStatus)){
				new ViewUtilities().displayToast(lFailureStatus, "failure",AddNewStaff.this);
			}else{
				new ViewUtilities().displayToast(GlobalVariables.SOMETHING_WENT_WRONG, "failure",AddNewStaff.this);
			}
		}
	}
}

	/**
	 * Deletes the current staff on the server. On Success it stores the returned staff record in
	 * the local table (with the flag set to true) and removes the key from local services. A "Have
	 * future appointments!" message is reported separately from other failures.
	 */
	public class DeleteStaffTask extends AsyncTask<Integer, Void, Boolean>{
		
		Dialog progressDialog;
		int listviewSelectedIndex;
		HashMap<String, Object> lStaffMap = new HashMap<String, Object>();
		String lFailureStatus = "";

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean  lResonseResult = false;
			try{
				lStaffMap.put("resourceKey",mContactKey);
				String lDeleteResponse = new ResourceUtilities().deleteStaff(lStaffMap, AddNewStaff.this);
				JsonNode lJsonNode = new CommonUtilities().parseJsonReturnJsonNode(lDeleteResponse);
				HashMap<String, Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lDeleteResponse);
				if("Success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim())){
					String lStaffData = lJsonNode.findValues("data").get(0).toString();
					new ResourceUtilities().insertResourceDetailsToDatabase("["+lStaffData+"]", AddNewStaff.this,true);
					new ServiceTable(AddNewStaff.this).removeDeletedResourceInService(mContactKey);
					lResonseResult = true;
				}else if("Have future appointments!".equalsIgnoreCase(lResponseMap.get("Message").toString().trim())){
						lFailureStatus = "futureappointment";
				}
			}catch(Exception e){
				lResonseResult = false;
				e.printStackTrace();
			}
			return lResonseResult;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DELETE_STAFF, AddNewStaff.this);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				
				// After a delete the screen always closes, with a "create" or "edit" result
				// depending on the launch mode.
				if("createnew".equalsIgnoreCase(mActionType)) {
					new ViewUtilities().exitActivity("create","success",GlobalVariables.SUCCESSFULLY_DELETED,AddNewStaff.this);
				}else {
					new ViewUtilities().exitActivity("edit","success",GlobalVariables.SUCCESSFULLY_DELETED,AddNewStaff.this);
				}
			}else {
				if("futureappointment".equalsIgnoreCase(lFailureStatus)){
					new ViewUtilities().displayToast(GlobalVariables.FUUTRE_APPOINTMENT,"others",AddNewStaff.this);
				}else{
					new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_UPDATE,"failure",AddNewStaff.this);
				}
			}
		}
	}

	
	/**
	 * Sends the service assignment changes as JSON and, on success, applies the server's assigned
	 * and unassigned lists to the local ServiceTable before reloading the list.
	 */
	public class AssigningServiceToStaff extends AsyncTask<String, Void, HashMap<String, Object>>{
	
		Dialog lProgressBar;
		String lRequestParams,lResponse;
		HashMap<String, Object> lRequestMap  = new HashMap<String, Object>();
		HashMap<String, Object> lResponseMap;
		
		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			//Removing Similar Keys
			for(int count =0; count < mAssignedServiceList.size(); count++){
				if(mUnAssignedServiceList.contains(mAssignedServiceList.get(count))){
					mUnAssignedServiceList.remove(mAssignedServiceList.get(count));
				}
			}
			for(int count = 0; count < mUnAssignedServiceList.size(); count++){
				if(mAssignedServiceList.contains(mUnAssignedServiceList.get(count))){
					mAssignedServiceList.remove(mUnAssignedServiceList.get(count));
				}
			}
			
			// Request body: company key from preferences, staff key, the two delta lists and the
			// device id.
			lRequestMap.put("companyKey", GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_COMPANY_KEY,""));
			lRequestMap.put("staffKey", mContactKey);
			lRequestMap.put("assignServices", mAssignedServiceList);
			lRequestMap.put("unAssignServices", mUnAssignedServiceList);
			lRequestMap.put("deviceUniqueKey", GlobalVariables.getDeviceUniqueID(context));
			ObjectMapper lMapper = new ObjectMapper();
			Writer lWriter = new StringWriter();
			try {
				lMapper.writeValue(lWriter,lRequestMap);
				lRequestParams = lWriter.toString();
				LogCat.infoLog(getClass().getName(), "lStaffServiceAssignURL - "+GlobalVariables.getStaffServiceUpdateURL());
				LogCat.infoLog(getClass().getName(), "lStaffServiceAssignResquest - "+lRequestParams);
				lResponse = CustomHttpClient.executeHttpPost(GlobalVariables.getStaffServiceUpdateURL(), lRequestParams, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
				LogCat.infoLog(getClass().getName(), "lStaffServiceAssignResponse - "+lResponse);
				// Any JSON or IO failure is only printed, leaving lResponseMap null, which
				// onPostExecute treats as failure.
				lResponseMap = lMapper.readValue(lResponse, HashMap.class);
				
			} catch(JsonGenerationException e1) {
				e1.printStackTrace();
			}catch (JsonMappingException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			return lResponseMap;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lProgressBar = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_STAFF_SERVICE, AddNewStaff.this);
		}
		@Override
		protected void onPostExecute(HashMap<String, Object> lResponseMap) {
			lProgressBar.dismiss();
			
			// Success requires a Boolean "response" entry that is true; a missing map or key shows
			// the failure toast.
			if(lResponseMap != null && lResponseMap.containsKey("response")&& (Boolean)lResponseMap.get("response")){
				new ViewUtilities().displayToast(GlobalVariables.UPDATED_SUCCESSFULY,"success",context);
				saveButtonSelector(false);
				mServiceSaveState = false;
				try{
					
					// Joins the returned keys with commas and drops the trailing comma. Example:
					// s1, s2 becomes "s1,s2," and then "s1,s2". Empty lists leave empty strings,
					// which skip the table update.
					StringBuilder lAssingedKey = new StringBuilder();
					StringBuilder lUnassigedList = new StringBuilder();
					
					@SuppressWarnings("unchecked")
					HashMap<String, Object> lData = (HashMap<String, Object>) lResponseMap.get("data");
					
					@SuppressWarnings("unchecked")
					List<HashMap<String, Object>> lAssignedServices = (List<HashMap<String, Object>>) lData.get("assignedServices");
					@SuppressWarnings("unchecked")
					List<HashMap<String, Object>> lUnAssignedServices = (List<HashMap<String, Object>>) lData.get("unAssignedServices");
					
					if(lAssignedServices != null && lAssignedServices.size() > 0){
						for(HashMap<String, Object> services : lAssignedServices){
							lAssingedKey.append(new StringBuilder(String.valueOf((String)services.get("key"))).append(",").toString());
						}
						lAssingedKey.deleteCharAt(lAssingedKey.length()-1);
					}
					if(lUnAssignedServices != null && lUnAssignedServices.size() > 0){
						for(HashMap<String, Object> services : lUnAssignedServices){
							lUnassigedList.append(new StringBuilder(String.valueOf((String)services.get("key"))).append(",").toString());
						}
						lUnassigedList.deleteCharAt(lUnassigedList.length()-1);
					}
					Log.e(getClass().getName(), "lAssingedKey - "+lAssingedKey);
					Log.e(getClass().getName(), "lUnassigedList - "+lUnassigedList);
					if(!lAssingedKey.toString().equals("") && lAssingedKey!=null ){
						new ServiceTable(context).assignStaffFromService(lAssingedKey.toString(), mContactKey);
					}
					if(!lUnassigedList.toString().equals("") && lUnassigedList !=null) {
						new ServiceTable(context).unAssignStaffFromServices(lUnassigedList.toString(), mContactKey);
					}
					displayServiceForStaff();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_UPDATE,"failure",context);
			}
		}
	}
	
	/**
	 * On the detail page in create modes, a change prompts only when the first name is non-empty;
	 * an empty first name exits silently. View mode prompts whenever there are changes. On the
	 * other pages only the save tag counts. The prompt's "Yes" exits without saving.
	 */
	public void alertChangesToSave() {
		try {
			if (mVisualPage.equals("staffdetail")) {
				LogCat.infoLog(getLocalClassName(), "mActionType - "+mActionType);
				if ("createnew".equalsIgnoreCase(mActionType) || "createCustomerOnCreateAppt".equalsIgnoreCase(mActionType)){
					if (mContactSaveBT.getTag().equals("true") || mDetailSaveState || mServiceSaveState) {
						if ("".equals(mFirstNameET.getText().toString().trim())) {
							exitActivity();
						} else {
							displayAlertDialog(GlobalVariables.STAFF_NOT_SAVED,"No","Yes",true);
						}
					} else {
						exitActivity();
					}
				}else if ("viewresource".equalsIgnoreCase(mActionType)) {
					if (mContactSaveBT.getTag().equals("true") || mDetailSaveState || mServiceSaveState) {
						displayAlertDialog(GlobalVariables.CHANGES_NOT_UPDATED,"No","Yes",true);
					}else{
						exitActivity();
					}
				}
			}else{
				if (mContactSaveBT.getTag().equals("true")) {
					displayAlertDialog(GlobalVariables.CHANGES_NOT_UPDATED,"No","Yes",true);
				}else{
					exitActivity();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With unsaved changes it keeps the current tab selected and coloured, then asks before
	 * switching; with none it switches at once. Tapping the tab already shown while dirty matches
	 * no branch and does nothing. Example: dirty on hours and tapping hours gives pView HOURS_VIEW
	 * with validator "hours".
	 */
	public void alertChangesToSwitchTab(int pView) {
		try {
			if (mContactSaveBT.getTag().equals("true")) {
					if(pView == DETAIL_VIEW) {
						if (mTabChangeValidator.equals("service")) {
							// Shows the service tab, which mTabChangeValidator says is still
							// current, while the dialog asks whether to discard and go to details.
							myTabHost.setCurrentTab(3);
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mServiceTV.setTextColor(getResources().getColor(R.color.black));
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","service","detail");
						}else if(mTabChangeValidator.equals("hours")){
							myTabHost.setCurrentTab(1);
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							if (mSentType == null || !mSentType.equals("profile")) {
								mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							}
							mHoursTV.setTextColor(getResources().getColor(R.color.black));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","hours","detail");
						}else if(mTabChangeValidator.equals("breaks")){
							myTabHost.setCurrentTab(2);
							mBreakesTV.setTextColor(getResources().getColor(R.color.black));
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							}
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","breaks","detail");
						}
					}else if(pView == SERVICE_VIEW) {
						if (mTabChangeValidator.equals("detail")) {
							myTabHost.setCurrentTab(0);
							mDetailTV.setTextColor(getResources().getColor(R.color.black));
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","detail","service");
						}else if(mTabChangeValidator.equals("hours")){
							myTabHost.setCurrentTab(1);
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mHoursTV.setTextColor(getResources().getColor(R.color.black));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","hours","service");
						}else if(mTabChangeValidator.equals("breaks")){
							myTabHost.setCurrentTab(2);
							mBreakesTV.setTextColor(getResources().getColor(R.color.black));
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","breaks","service");
						}
					}else if(pView == HOURS_VIEW) {
						if (mTabChangeValidator.equals("detail")) {
							myTabHost.setCurrentTab(0);
							mDetailTV.setTextColor(getResources().getColor(R.color.black));
							if (mSentType == null || !mSentType.equals("profile")) {
								mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							}
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","detail","hours");
						}else if(mTabChangeValidator.equals("service")){
							myTabHost.setCurrentTab(3);
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mServiceTV.setTextColor(getResources().getColor(R.color.black));
							mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","service","hours");
						}else if(mTabChangeValidator.equals("breaks")){
							myTabHost.setCurrentTab(2);
							mBreakesTV.setTextColor(getResources().getColor(R.color.black));
							mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							}
							mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
							displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","breaks","hours");
						}
					}else if(pView == BREAK_VIEW) {
					if (mTabChangeValidator.equals("detail")) {
						myTabHost.setCurrentTab(0);
						mDetailTV.setTextColor(getResources().getColor(R.color.black));
						mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						}
						mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","detail","breaks");
					}else if(mTabChangeValidator.equals("service")){
						myTabHost.setCurrentTab(3);
						mServiceTV.setTextColor(getResources().getColor(R.color.black));
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mBreakesTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","service","breaks");
					}else if(mTabChangeValidator.equals("hours")){
						myTabHost.setCurrentTab(1);
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						if (mSentType == null || !mSentType.equals("profile")) {
							mServiceTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						}
						mDetailTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
						mHoursTV.setTextColor(getResources().getColor(R.color.black));
						displayAlertDialogOnSwitch(GlobalVariables.CHANGES_NOT_UPDATED_ON_SWITCH_TAB,"No","Yes","hours","breaks");
					}
				}
			}else {
				switchTabView(pView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds HOURS at index 1 and BREAKS at index 2, and SERVICE at index 3 unless sentType is
	 * "profile". The labels are captured for recolouring, and each tab's click listener routes
	 * through alertChangesToSwitchTab.
	 */
	private void setTabs() {
		setupServiceTab(new TextView(this), "HOURS");
		setupServiceTab(new TextView(this), "BREAKS");
		mHoursTV = (TextView)myTabHost.getTabWidget().getChildAt(1).findViewById(R.id.tabsText);
		mBreakesTV = (TextView)myTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tabsText);
		mHoursTV.setTextColor(getResources().getColor(R.color.light_grey_hint));
		myTabHost.getTabWidget().getChildAt(1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertChangesToSwitchTab(HOURS_VIEW);
				// Set after the check, so a "No" answer in displayAlertDialogOnSwitch can restore
				// the previous tab name.
				mTabChangeValidator = "hours";
			}
		});
		myTabHost.getTabWidget().getChildAt(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertChangesToSwitchTab(BREAK_VIEW);
				mTabChangeValidator = "breaks";
			}
		});

		if (mSentType == null || !mSentType.equals("profile")) {
			setupServiceTab(new TextView(this), "SERVICE");
			mServiceTV = (TextView)myTabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabsText);
			myTabHost.getTabWidget().getChildAt(3).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertChangesToSwitchTab(SERVICE_VIEW);
					mTabChangeValidator = "service";
				}
			});
		}
	}
	
	/**
	 * The tag string, not the colour, is what the save click and the exit and switch checks read,
	 * so the tag and the look must always change together here.
	 */
	private void saveButtonSelector(Boolean enabled) {
		if (enabled) {
			mContactSaveBT.setTag("true");
			mContactSaveBT.setBackgroundResource(R.drawable.green_btn_selector);
			mContactSaveBT.setTextColor(getResources().getColor(R.color.white));
		}else {
			mContactSaveBT.setTag("false");
			mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mContactSaveBT.setTextColor(getResources().getColor(R.color.disableTextColor));
		}
	}
	
	public class GetContactImageTask extends AsyncTask<String, Void, Bitmap> {	
		@Override
		protected Bitmap doInBackground(String... params) {
			// Downloads the logo off the UI thread; a null bitmap leaves the default image in
			// place.
			return new ViewUtilities().getContactImage(params[0]);
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if(bitmap != null){
				grabImage(bitmap,false);
			}
		}
	}
	
	//Receiver that toggles the save button.
	public final BroadcastReceiver HourReciever  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "saveHour" extra counts as false, so a bare broadcast disables the save
			// button.
			LogCat.infoLog(getLocalClassName(),"onReciever in AddnewStaff");
			boolean saveHours = intent.getBooleanExtra("saveHour", false);
			saveButtonSelector(saveHours);
		}
	};
	
	
	/**
	 * The count is read from the local table in the background; doInBackground always returns
	 * null, and onPostExecute reads the field instead.
	 */
	public class GetStaffCount extends AsyncTask<Integer, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Integer... params) {
			try{
				mCountOfStaffExists = new ResourceTable(AddNewStaff.this).getAllStaffCount();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Delete shows only for an existing staff when at least two staff exist. Example: a
			// count of 1 hides it, so the only staff can't be deleted here.
			if(mCountOfStaffExists >= 2 && !mActionType.equals("createnew")){
				mDeleteStaff.setVisibility(View.VISIBLE);
			}else{
				mDeleteStaff.setVisibility(View.GONE);
			}
		}
	}
}
