/*
 * Shows the locally stored staff members in a swipeable list that can be searched by typing or by
 * voice, and lets the user open, book for or delete a staff member. SetStaffTask loads the rows
 * off the UI thread at creation, and displayResourceList reloads them from ResourceTable on
 * resume, on a staff broadcast and after a delete. mStaffList holds the full sorted list, while
 * the static _staffListDuplicate holds the rows the list view currently shows. Every click, swipe
 * and delete position is looked up in _staffListDuplicate. The search watcher rebuilds that list
 * and its adapter on each change, and DeleteStaffTask calls the server, updates the database and
 * then refreshes the screen.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.adaptar.StrickStaffAdaptar;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceTable;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.obmelin.setmore.widget.SwipeMenu;
import com.obmelin.setmore.widget.SwipeMenuCreator;
import com.obmelin.setmore.widget.SwipeMenuItem;
import com.obmelin.setmore.widget.SwipeMenuListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonNode;

/**
 * Relies on methods inherited from MenuActivity (toggle, showSecondaryMenu, showContent,
 * setMenuSelector, setNotificationCount) for the side menus and badge; only their calls appear
 * here.
 */
public class StaffActivity extends MenuActivity {
	
	StickyListHeadersListView mStaffStickyLV;
	SwipeMenuListView mStaffNormalListView;
	/**
	 * Full list of staff of type "Resources", sorted by resourceName. Each reload replaces it with
	 * a new list rather than editing it in place.
	 */
	List<HashMap<String,Object>> mStaffList;
	/**
	 * Rows currently shown in the normal list view: either all of mStaffList or the search
	 * matches. Click, swipe and delete positions index into this list, so it must match the
	 * adapter's data. Being static, it is shared by every instance of the activity and outlives
	 * each one.
	 */
	public static List<HashMap<String,Object>> _staffListDuplicate=new ArrayList<HashMap<String,Object>>();
	
	StrickStaffAdaptar mResourceAdaptar;
	/**
	 * Adapter of the normal list view, rebuilt around _staffListDuplicate each time the shown rows
	 * change.
	 */
	ResourceAdaptar mResourceNormalAdaptar;
	
	ImageButton mLeftMenu,mRightMenu;
	TextView mPageTitle,mIndexer;
	LayoutInflater mInflater;
	Button mNotificationCount;
	
	Typeface mCustomTextFace;
	EditText mSearchStaffET;
	RelativeLayout mSearchStaffLayout,mNoStaff;
	LinearLayout mOptionLayout,mStaffRowLayout;
	TextView mNoContact;
	ImageView mVoiceSeach;
	float mActionDownXPosition,mActionMoveXPosition;
	/**
	 * Set true by the scroll listener while the list moves and false when it settles.
	 */
	boolean mSwiping=false;
	private View mOptionView;
	
	boolean mScroll=false;
	boolean mdismissTouch=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contact_list);
		
		// Stores this instance in a global field so other code can reach the live staff screen.
		GlobalVariables.STAFF_ACTIVITY=this;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mStaffStickyLV=(StickyListHeadersListView) findViewById(R.id.contact_listview);
		mStaffNormalListView=(SwipeMenuListView) findViewById(R.id.contact_listview_normal);
		
		mSearchStaffET=(EditText) findViewById(R.id.contact_search);
		mSearchStaffLayout=(RelativeLayout) findViewById(R.id.contact_search_layout);
		mLeftMenu=(ImageButton) findViewById(R.id.contact_left_menu);
		mRightMenu=(ImageButton) findViewById(R.id.contact_right_menu);
		mPageTitle=(TextView) findViewById(R.id.contact_title);
		mNotificationCount=(Button) findViewById(R.id.contact_notify_count);
		mNoStaff=(RelativeLayout) findViewById(R.id.noCustomerLayout);
		mNoContact=(TextView)findViewById(R.id.no_contact_available);
		// Loaded from the app's assets; applied here only to the notification badge.
		mCustomTextFace=Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_300.otf");
		
		mIndexer=(TextView) findViewById(R.id.indexer);
		mVoiceSeach=(ImageView) findViewById(R.id.voiceSearch);
		
		mNotificationCount.setTypeface(mCustomTextFace);
		
		// The screen reuses the contact_list layout, so its texts are replaced with staff wording.
		mNoContact.setText("No Staff Available");
		mPageTitle.setText("Staff");
		mSearchStaffET.setHint("Search Staff");
	
		// The footer adds one extra position after the last staff row, which is why the item click
		// listener below checks the position against the list size.
		mStaffNormalListView.addFooterView(mInflater.inflate(R.layout.footer_divider, null));
		
		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		
		mRightMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard opened by the search field before the right-hand menu is
				// shown over it.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchStaffET.getWindowToken(), 0);
				showSecondaryMenu();
			}
		});
		
		// Builds the two swipe actions for every row. The order they are added sets the index
		// passed to onMenuItemClick: 0 is Book and 1 is Delete. Their 90 dp width is converted to
		// pixels, for example 180 px at a display density of 2.0.
		SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				
	    		SwipeMenuItem lBook = new SwipeMenuItem(getApplicationContext());
	    		// set item background
	    		lBook.setBackground(new ColorDrawable(Color.parseColor("#00BDB3")));
	    		// set item width
	    		lBook.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
	    		// set item title
	    		lBook.setTitle("Book");
	    		// set item title fontsize
	    		lBook.setTitleSize(18);
	    		
	    		// set item title font color
	    		lBook.setTitleColor(Color.WHITE);
	    		// add to menu
	    		menu.addMenuItem(lBook);
	    		
	    		// create "delete" item
	    		SwipeMenuItem lDelete = new SwipeMenuItem(getApplicationContext());
	    		// set item background
	    		lDelete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
	    		// set item width
	    		lDelete.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
	    		lDelete.setTitle("Delete");
	    		lDelete.setTitleSize(18);
	    		lDelete.setTitleColor(Color.WHITE);
	    		// add to menu
	    		menu.addMenuItem(lDelete);
	    		
	    	}
	    };
	    
	    mStaffNormalListView.setMenuCreator(lMenuCreator);
	    
	    mStaffNormalListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
	    	@SuppressWarnings("deprecation")
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				// Book opens CreateAppointmentActivity with the staff member's name, email and key
				// prefilled; a missing value is sent as an empty string.
				if (index == 0) {
					Intent intent = new Intent(StaffActivity.this, CreateAppointmentActivity.class);
					intent.putExtra("lEditAppt", false);
					intent.putExtra("lCreateByStaff", true);
					intent.putExtra("StaffName", (_staffListDuplicate.get(position).get("resourceName")!=null)?_staffListDuplicate.get(position).get("resourceName").toString().trim():"");
					intent.putExtra("StaffEmail", (_staffListDuplicate.get(position).get("resourceEmail")!=null)?_staffListDuplicate.get(position).get("resourceEmail").toString().trim():"");
					intent.putExtra("StaffKey", (_staffListDuplicate.get(position).get("resourceKey")!=null)?_staffListDuplicate.get(position).get("resourceKey").toString().trim():"");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_out_top,R.anim.fixed_position);
				} 
				else if(index == 1){
					// Delete needs a network connection and at least two staff in the full list,
					// so the last remaining staff member cannot be removed. The confirmation
					// dialog then starts the actual delete.
					if(new PhoneUtilities().isNetworkAvailable(StaffActivity.this)){
						if(mStaffList.size()>1){
							LogCat.infoLog(getLocalClassName(), "delete postion - "+position);
							String lAlertMessage = "Delete the \"" + _staffListDuplicate.get(position).get("resourceName").toString().trim()+ "\" staff?";
							LogCat.infoLog(getLocalClassName(), "delete postion - "+position);
							displayAlertDialog(lAlertMessage,position);
						}else{
							new ViewUtilities().displayToast(GlobalVariables.ONE_STAFF_REQUIRED, "failure", StaffActivity.this);
						}
					}else{
						new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", StaffActivity.this);
					}
				}
				return false;
			}
		});
		
	    mVoiceSeach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Asks for free-form speech recognition in the device's default locale. The result
				// comes back in onActivityResult under request code 999. When no recognizer is
				// installed, the ActivityNotFoundException is caught and the tap does nothing.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Speak To Search");
				
				try {
					startActivityForResult(intent, 999);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
	    
		mSearchStaffET.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
				// A new list is built on every change, so rows already handed to the previous
				// adapter are not altered.
				_staffListDuplicate=new ArrayList<HashMap<String, Object>>();	
				
				
				// Matching is a case-insensitive substring test on the HTML-unescaped, trimmed
				// resourceName. For example, "an" matches "Dana" because "dana" contains "an". An
				// empty query matches every row, since every string contains "".
				String lSearchKeys=s.toString().trim();
				
				try {
					for(int index=0;index<mStaffList.size();index++)
					{
						String hint=StringEscapeUtils.unescapeHtml4(mStaffList.get(index).get("resourceName").toString());
						if(hint.toLowerCase().trim().contains(lSearchKeys.toLowerCase()))
						{
							_staffListDuplicate.add(mStaffList.get(index));
						}
					}
					
					// The adapter is recreated on every keystroke so that list positions match the
					// new _staffListDuplicate.
					mResourceNormalAdaptar=new ResourceAdaptar(StaffActivity.this, R.layout.select_resource_row, _staffListDuplicate);
					mStaffNormalListView.setAdapter(mResourceNormalAdaptar);
					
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
		
		// Both load paths hide the sticky list. Its listener reads the same _staffListDuplicate
		// positions as the normal list.
		mStaffStickyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				Intent lEditResourceIntent=new Intent(StaffActivity.this, AddNewStaff.class);
				lEditResourceIntent.putExtra("actionType", "viewresource");
				lEditResourceIntent.putExtra("resourceType", "Resources");
				lEditResourceIntent.putExtra("resourceFirstName", (_staffListDuplicate.get(position).get("resourceFirstName")!=null)?_staffListDuplicate.get(position).get("resourceFirstName").toString().trim():"");
				lEditResourceIntent.putExtra("resourceLastName", (_staffListDuplicate.get(position).get("resourceLastName")!=null)?_staffListDuplicate.get(position).get("resourceLastName").toString().trim():"");
				lEditResourceIntent.putExtra("resourceEmail", (_staffListDuplicate.get(position).get("resourceEmail")!=null)?_staffListDuplicate.get(position).get("resourceEmail").toString().trim():"");
				lEditResourceIntent.putExtra("resourcePhone", (_staffListDuplicate.get(position).get("resourcePhone")!=null)?_staffListDuplicate.get(position).get("resourcePhone").toString().trim():"");
				lEditResourceIntent.putExtra("resourceAddress", (_staffListDuplicate.get(position).get("resourceAddress")!=null)?_staffListDuplicate.get(position).get("resourceAddress").toString().trim():"");
				lEditResourceIntent.putExtra("resourceKey", (_staffListDuplicate.get(position).get("resourceKey")!=null)?_staffListDuplicate.get(position).get("resourceKey").toString().trim():"");
				lEditResourceIntent.putExtra("resourceStatus", (_staffListDuplicate.get(position).get("resourceStatus")!=null)?_staffListDuplicate.get(position).get("resourceStatus").toString().trim():"");
				lEditResourceIntent.putExtra("resourceBlogKey", (_staffListDuplicate.get(position).get("resourceBlogKey")!=null)?_staffListDuplicate.get(position).get("resourceBlogKey").toString().trim():"");
				lEditResourceIntent.putExtra("resourceLogoPath", (_staffListDuplicate.get(position).get("resourceLogoPath")!=null)?_staffListDuplicate.get(position).get("resourceLogoPath").toString().trim():"");
				lEditResourceIntent.putExtra("staffLogin", (_staffListDuplicate.get(position).get("staffLogin")!=null)?_staffListDuplicate.get(position).get("staffLogin").toString().trim():"");
				lEditResourceIntent.putExtra("resourceAltEmail", (_staffListDuplicate.get(position).get("altEmail")!=null)?_staffListDuplicate.get(position).get("altEmail").toString().trim():"");
				startActivity(lEditResourceIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});
		
		mStaffNormalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The footer divider row has no staff entry behind it.
				if(position>=_staffListDuplicate.size()){
					return;
				}
				
				// Passes every stored field of the chosen staff member to AddNewStaff in
				// "viewresource" mode. Null fields become empty strings, and altEmail is sent
				// under the name resourceAltEmail.
				Intent lEditResourceIntent=new Intent(StaffActivity.this, AddNewStaff.class);
				lEditResourceIntent.putExtra("actionType", "viewresource");
				lEditResourceIntent.putExtra("resourceType", "Resources");
				lEditResourceIntent.putExtra("resourceFirstName", (_staffListDuplicate.get(position).get("resourceFirstName")!=null)?_staffListDuplicate.get(position).get("resourceFirstName").toString().trim():"");
				lEditResourceIntent.putExtra("resourceLastName", (_staffListDuplicate.get(position).get("resourceLastName")!=null)?_staffListDuplicate.get(position).get("resourceLastName").toString().trim():"");
				lEditResourceIntent.putExtra("resourceEmail", (_staffListDuplicate.get(position).get("resourceEmail")!=null)?_staffListDuplicate.get(position).get("resourceEmail").toString().trim():"");
				lEditResourceIntent.putExtra("resourcePhone", (_staffListDuplicate.get(position).get("resourcePhone")!=null)?_staffListDuplicate.get(position).get("resourcePhone").toString().trim():"");
				lEditResourceIntent.putExtra("resourceAddress", (_staffListDuplicate.get(position).get("resourceAddress")!=null)?_staffListDuplicate.get(position).get("resourceAddress").toString().trim():"");
				lEditResourceIntent.putExtra("resourceKey", (_staffListDuplicate.get(position).get("resourceKey")!=null)?_staffListDuplicate.get(position).get("resourceKey").toString().trim():"");
				lEditResourceIntent.putExtra("resourceStatus", (_staffListDuplicate.get(position).get("resourceStatus")!=null)?_staffListDuplicate.get(position).get("resourceStatus").toString().trim():"");
				lEditResourceIntent.putExtra("resourceBlogKey", (_staffListDuplicate.get(position).get("resourceBlogKey")!=null)?_staffListDuplicate.get(position).get("resourceBlogKey").toString().trim():"");
				lEditResourceIntent.putExtra("resourceLogoPath", (_staffListDuplicate.get(position).get("resourceLogoPath")!=null)?_staffListDuplicate.get(position).get("resourceLogoPath").toString().trim():"");
				lEditResourceIntent.putExtra("staffLogin", (_staffListDuplicate.get(position).get("staffLogin")!=null)?_staffListDuplicate.get(position).get("staffLogin").toString().trim():"");
				lEditResourceIntent.putExtra("resourceAltEmail", (_staffListDuplicate.get(position).get("altEmail")!=null)?_staffListDuplicate.get(position).get("altEmail").toString().trim():"");
				startActivity(lEditResourceIntent);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				
			}
		});
				
		mStaffNormalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				
				// When scrolling stops, both flags are cleared and the visible rows are redrawn.
				if (scrollState == SCROLL_STATE_IDLE) {
					mSwiping = false;
					mScroll = false;
					mStaffNormalListView.invalidateViews();
				} 
				else if (scrollState == SCROLL_STATE_TOUCH_SCROLL|| scrollState == SCROLL_STATE_FLING) {
					mSwiping = true;
					mScroll = true;
				}
				
			}

			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
				// Any scroll callback marks the list as swiping, including the one fired when the
				// adapter is first set.
				mSwiping = true;
				if(_staffListDuplicate!=null && _staffListDuplicate.size()>0){
					
					// The indexer shows the upper-cased first character of the first visible staff
					// member's first name, or "#" if it is not an ASCII letter. For example,
					// "anna" shows "A", while "émile" gives "É", which fails [a-zA-Z] and shows
					// "#".
					String indexValue=_staffListDuplicate.get(firstVisibleItem).get("resourceFirstName").toString().substring(0, 1).toUpperCase();				
					boolean flag = indexValue.matches(".*[a-zA-Z]+.*"); 
					
					if(flag)
					{
						mIndexer.setText(StringEscapeUtils.unescapeHtml4(indexValue));
					}
					else{
						mIndexer.setText("#");
					}
				}
			}
		});
		
		// Tapping the empty-state layout opens AddNewStaff to create the first staff member.
		mNoStaff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ViewUtilities().openCreateNewActivity("createstaff", AddNewStaff.class, StaffActivity.this);
			}
		});
		
		// The initial load runs in the background. onResume also calls displayResourceList, so on
		// first launch the list is filled by both paths.
		new SetStaffTask().execute();
		
	}

	@Override
	public void onResume () 
	{
		super.onResume();
		LogCat.infoLog(getLocalClassName(), "onResume");
		// Screen size is stored globally on each resume, so a rotation while away is picked up.
		GlobalVariables.SCREEN_WIDHT = getWindowManager().getDefaultDisplay().getWidth();
		GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		displayNotificationCount();
		
		new ViewUtilities().clearNotification(this, "staff");
		
		super.setMenuSelector(3);
		// Reloading on every resume makes changes saved while another screen was in front appear
		// on return.
		try {
			displayResourceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // Both receivers are registered here and unregistered in onPause. The two must stay
		 // paired, because unregisterReceiver throws IllegalArgumentException for a receiver that
		 // is not registered.
		 IntentFilter lNotificationCount = new IntentFilter();
		 lNotificationCount.addAction("com.obmelin.setmore.STAFF_SCREEN");
	     registerReceiver(lNotifcationCountReciever, lNotificationCount);
	     
			
			IntentFilter lStaffNotification = new IntentFilter();
			lStaffNotification.addAction("com.obmelin.setmore.STAFF_NOTIFICATION");
			registerReceiver(lStaffNotificationReciever, lStaffNotification);
		
	}

	
	/**
	 * Refreshes the badge and passes the intent's lAppVersion extra, defaulting to 0, to
	 * showApplicationUpdate.
	 */
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			displayNotificationCount();
			new ViewUtilities().showApplicationUpdate(StaffActivity.this, intent.getIntExtra("lAppVersion",0));
		}
	};
	
	/**
	 * Reloads the staff list from the database whenever a staff notification broadcast arrives
	 * while the screen is in front.
	 */
	public final BroadcastReceiver lStaffNotificationReciever = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				displayResourceList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onStart() {
		super.onStart();	    
		// Analytics start here and stop in onStop, matching the activity's visible lifetime.
		EasyTracker.getInstance().activityStart(this); 
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogCat.infoLog(getLocalClassName(), "onDestroy");
		// Only the sticky list's adapter reference is released here.
		mResourceAdaptar=null;
	}
	
	@Override
	public void onPause ()
	{
		super.onPause();
		unregisterReceiver(lNotifcationCountReciever);
		unregisterReceiver(lStaffNotificationReciever);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back does not return to the previous activity. It opens AppointmentActivityNewDesign,
		// finishes this screen without a transition animation, and returns true to consume the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showContent();
			Intent	intent=new Intent(this,AppointmentActivityNewDesign.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0,0);
			flag=true;
		}	
		else
		{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 999:
			    if (resultCode == RESULT_OK && null != data) {
			    	// Takes the top recognition result. Putting it in the search field fires the
			    	// text watcher, which filters the list exactly as typing would.
			    	String lSearchKeys=(String) ((ArrayList<?>)data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)).get(0);
			    	lSearchKeys=lSearchKeys.toString().trim();
					mSearchStaffET.setText(lSearchKeys);
					Log.e(TAG,"data - "+lSearchKeys);
			    }
				break;
	
			default:
				break;
		}		
	}
	
	public void displayNotificationCount()
	{
		try 
		{
			// The badge is shown only for a positive count; for example, a count of 3 shows "3"
			// and a count of 0 hides it.
			if(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT>0){
				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			}
			else{
				mNotificationCount.setVisibility(View.GONE);
			}
			setNotificationCount();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * To display resource list from db
	 */
	public void displayResourceList(){
		
		LogCat.infoLog(getLocalClassName(), "displayResourceList");
		// Reads the staff rows fresh from the database and sorts them by resourceName on the
		// calling (UI) thread.
		mStaffList = new ResourceTable(this).getAllResourceByType("Resources");
		mStaffList=new CommonUtilities().sortCollection(mStaffList, "resourceName");
		// A new list holding the same row maps, so removing an entry from it leaves mStaffList
		// unchanged.
		_staffListDuplicate = new ArrayList<HashMap<String,Object>>();
		
		Log.e(TAG,"mStaffList - "+mStaffList.size());
		for (HashMap<String, Object> staff : mStaffList) {
			_staffListDuplicate.add(staff);
		}
				
		if(mStaffList.size()>0){
			// Setting the current text again fires the text watcher synchronously. The watcher
			// replaces _staffListDuplicate with the matches from the freshly loaded mStaffList, so
			// the adapter built at the end shows the filtered rows, not the full list.
			if(!(("").equalsIgnoreCase(mSearchStaffET.getText().toString().trim()))){
				mSearchStaffET.setText(mSearchStaffET.getText());
				mSearchStaffET.setSelection(mSearchStaffET.getText().length());
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}			
			mNoStaff.setVisibility(View.GONE);
		}else{
			mNoStaff.setVisibility(View.VISIBLE);
			// The search bar's final visibility is decided by the count check below, which runs in
			// both branches.
			mSearchStaffLayout.setVisibility(View.GONE);
		}
		
		// The search bar appears only when there are more staff than
		// STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT.
		if (mStaffList.size() > GlobalVariables.STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT) {
			mSearchStaffLayout.setVisibility(View.VISIBLE);
		} else {
			mSearchStaffLayout.setVisibility(View.GONE);
		}	
		
		// This path always uses the swipeable normal list and keeps the sticky list hidden.
		mStaffStickyLV.setVisibility(View.GONE);
		mStaffNormalListView.setVisibility(View.VISIBLE);
		Log.e(TAG,"_staffListDuplicate - "+_staffListDuplicate.size());
		mResourceNormalAdaptar=new ResourceAdaptar(StaffActivity.this, R.layout.select_resource_row, _staffListDuplicate);
		mStaffNormalListView.setAdapter(mResourceNormalAdaptar);
	}
	
	/**
	 * To display delete alert popup
	 */
	private void displayAlertDialog(String alertmessage,final int position)
	{
		try
		{
			// The dialog cannot be dismissed by an outside touch or by Back, so only Confirm or
			// Cancel closes it.
			final Dialog dialog = new Dialog(StaffActivity.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			
			Window window = dialog.getWindow();
		    window.setGravity(Gravity.CENTER);
		    // Width is 80% of the activity's current decor view width; for example, 1080 px gives
		    // 864 px.
		    window.setLayout((int) (getWindow()
					.peekDecorView().getWidth() * 0.80), LayoutParams.WRAP_CONTENT);
			
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			// The message is HTML-unescaped, so a name stored with entities such as &amp; shows as
			// plain text.
			text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
			
			TextView lTitle = (TextView) dialog.findViewById(R.id.Alert_Title);
			lTitle.setText("Delete Alert");

			LinearLayout lDelete = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
			lDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The dialog is dismissed before the task starts, so it is gone before the
					// task's progress dialog appears.
					dialog.dismiss();
					new DeleteStaffTask().execute(position);
				}
			});
			lCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			dialog.show();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Runs in three steps: onPreExecute shows a progress dialog, doInBackground calls the server
	 * and updates the database, and onPostExecute updates the screen on the UI thread. Its single
	 * parameter is a position in _staffListDuplicate.
	 */
	public class DeleteStaffTask extends AsyncTask<Integer, Void, Boolean> {

		Dialog progressDialog;
		/**
		 * Set to "futureappointment" only when the server refuses because of future appointments;
		 * otherwise it stays empty, which selects the generic failure toast.
		 */
		String lFailureStatus = "";
		int listviewSelectedIndex;
		@Override
		protected Boolean doInBackground(Integer... params) {
			Boolean lIsDeletecomplete;
			try{
				// The row is read from the shared list on the background thread, using the
				// position captured when the dialog opened.
				String lResponse = new ResourceUtilities().deleteStaff(_staffListDuplicate.get(params[0]),StaffActivity.this);
				// The same response is parsed twice: as a tree, to pull out the "data" node, and
				// as a map, to read the "Response" and "Message" fields.
				JsonNode lJsonNode = new CommonUtilities().parseJsonReturnJsonNode(lResponse);
				HashMap<String,Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lResponse);
				if("Success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim())){

					// delete staff from db
					String lStaffKey = _staffListDuplicate.get(params[0]).get("resourceKey").toString().trim();

					// The first "data" value is wrapped in brackets as a one-element JSON array,
					// the form passed to insertResourceDetailsToDatabase here.
					String lStaffData = lJsonNode.findValues("data").get(0).toString();
					new ResourceUtilities().insertResourceDetailsToDatabase("["+lStaffData+"]", StaffActivity.this,true);

					//remove staff from service table as well
					new ServiceTable(StaffActivity.this).removeDeletedResourceInService(lStaffKey);

					// The removal happens in onPostExecute on the UI thread; listviewSelectedIndex
					// is an int, so remove(int index) is chosen over remove(Object).
					listviewSelectedIndex=params[0];

					// mStaffList is reloaded so that clearing the search in onPostExecute, which
					// fires the watcher, filters post-delete data.
					mStaffList = new ResourceTable(StaffActivity.this).getAllResourceByType("Resources");

					lIsDeletecomplete = true;
				}
				else{
					// "Message" is read only on a non-success response. Any other message, or an
					// exception such as a missing field, leads to the generic failure toast.
					if("Have future appointments!".equalsIgnoreCase(lResponseMap.get("Message").toString().trim()))
					{
						lFailureStatus = "futureappointment";
					}
					lIsDeletecomplete=false;
				}
			}
			catch(Exception e){
				e.printStackTrace();
				lIsDeletecomplete=false;
			}
			return lIsDeletecomplete;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The progress dialog created in onPreExecute is closed before either outcome is
			// shown.
			progressDialog.dismiss();
			
			if(result)
			{
				_staffListDuplicate.remove(listviewSelectedIndex);
				// Clearing the search fires the watcher, which rebuilds _staffListDuplicate from
				// mStaffList as reloaded in the background.
				mSearchStaffET.setText("");
				if(_staffListDuplicate.size()>GlobalVariables.STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT)
				{
					mResourceNormalAdaptar.notifyDataSetChanged();
				}
				// The full reload then sorts the list again and rebuilds the adapter, so the final
				// screen does not depend on the manual removal above.
				displayResourceList();
				
				new ViewUtilities().displayToast(GlobalVariables.SUCCESSFULLY_DELETED, "success", StaffActivity.this);
			}
			else
			{
				if("futureappointment".equalsIgnoreCase(lFailureStatus))
				{
					new ViewUtilities().displayToast(GlobalVariables.FUUTRE_APPOINTMENT, "others", StaffActivity.this);
				}
				else
				{
					new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_UPDATE, "failure", StaffActivity.this);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DELETE_STAFF, StaffActivity.this);
			// Runs on the UI thread before the background work, together with the progress dialog.
			mResourceNormalAdaptar.notifyDataSetChanged();
			
		}
	}	
		
	/**
	 * Loads the initial staff list off the UI thread and, if any rows exist, shows them.
	 */
	private class SetStaffTask extends AsyncTask<Void, Void, Void> 
	{
	       List<HashMap<String,Object>> lStaffList;
	       protected Void doInBackground(Void... params) 
	       {
				try
				{
					// If the database read throws, lStaffList stays null and the previous lists
					// are kept.
					lStaffList = new ResourceTable(StaffActivity.this).getAllResourceByType("Resources");
					lStaffList=new CommonUtilities().sortCollection(lStaffList, "resourceName");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				return null;
	       }

	       protected void onPostExecute(Void params) 
	       {
	    	   try
	    	   { 
	    		   if(lStaffList!=null)
	    		   {
	    			   mStaffList=lStaffList;
	    			   // Here _staffListDuplicate is the same list object as mStaffList, not a
	    			   // copy. The next search change replaces it with a separate list.
	    			   _staffListDuplicate = mStaffList;
	    		   }
	    		   LogCat.infoLog(getLocalClassName(), "Staff size - "+_staffListDuplicate.size());
	    		   if(mStaffList.size()>0)
		    	   {
	    			   		
				            mResourceNormalAdaptar = new ResourceAdaptar(StaffActivity.this, R.layout.select_resource_row, _staffListDuplicate);
				            mStaffNormalListView.setAdapter(mResourceNormalAdaptar);
				            
				            mStaffStickyLV.setVisibility(View.GONE);
				            mStaffNormalListView.setVisibility(View.VISIBLE);
				            
			            
			            // The search bar is hidden first and shown again only when the count is
			            // above STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT.
			            mSearchStaffLayout.setVisibility(View.GONE);
			            if(_staffListDuplicate.size()>GlobalVariables.STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT)
				        {
				        	mSearchStaffLayout.setVisibility(View.VISIBLE);
				        	mNoStaff.setVisibility(View.GONE);
				        }
				        else if(_staffListDuplicate.size()==0)
				        {
				        	mNoStaff.setVisibility(View.VISIBLE);
				        }
				        else
				        {
				        	mNoStaff.setVisibility(View.GONE);
				        }
			            
		    	   }
		    	   // The letter indexer is shown only for more than 15 staff; for example, 16
		    	   // shows it and 15 hides it.
		    	   if(mStaffList.size()>15)
		    	   {
		    		   mIndexer.setVisibility(View.VISIBLE);
		    	   }
		    	   else
		    	   {
		    		   mIndexer.setVisibility(View.GONE);
		    	   }
		    	 }catch(Exception e){
					e.printStackTrace();
				}
	       }
	}
	
}
