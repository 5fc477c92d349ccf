/*
 * Lists the "Customer" records from the local ResourceTable, sorted by "resourceName", in a
 * swipeable list that can be filtered by typed or spoken text. Each row's swipe menu books an
 * appointment for that customer or, after a confirmation dialog, runs DeleteCustomerTask, which
 * calls the server, writes the returned data back to the database and reloads the list. Two lists
 * are kept: mCustomerList holds every loaded customer, and _customerListDuplicate holds the rows
 * on screen, so every click, swipe or delete position indexes the latter. onCreate starts
 * SetCustomer for the first load; onResume reloads synchronously and registers two broadcast
 * receivers, which onPause unregisters.
 */
package com.obmelin.setmore.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.adaptar.StickyCustomerAdaptar;
import com.obmelin.setmore.database.ResourceTable;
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
import org.codehaus.jackson.map.ObjectMapper;

/**
 * CustomerActivity class used for displaying the List of All Customers
 */
@SuppressLint("ClickableViewAccessibility")
public class CustomerActivity extends MenuActivity {

	LayoutInflater				mInflater;
	StickyListHeadersListView	mCustomerListView;
	SwipeMenuListView			mCustomerNormalListView;
	/**
	 * Static adapter; this class never assigns it, but onDestroy clears it and a successful delete
	 * notifies it when it is non-null.
	 */
	public static StickyCustomerAdaptar		mCustomerAdaptar;
	EditText					mSearchCustomerET;
	/**
	 * Full sorted customer list read from the database; the search filter always scans this list,
	 * never the filtered one.
	 */
	List<HashMap<String, Object>>	mCustomerList;
	/**
	 * Static adapter over _customerListDuplicate, rebuilt on every call to
	 * displayResourceListForNormal.
	 */
	public static ResourceAdaptar		mCustomerResouceAdaptar;
	private View				mOptionView;
	TextView					mPageHeader, mNoContact, mIndexer;
	Typeface					mCustomTextFace;
	ImageView					mVoiceSeach;
	ImageButton					mLeftMenu, mRightButton;
	Button						mNotificationCount;
	SharedPreferences			lPreference;
	RelativeLayout				mNoCustomer, mCustomerSearchLayout;
	LinearLayout				mCustomerRowLayout, mOptionLayout;
	/**
	 * The scroll listener sets mSwiping and mScroll: true while the list is flung or dragged,
	 * false once it goes idle.
	 */
	boolean						mSwiping			= false;
	boolean						mScroll				= false;
	boolean						mdismissTouch		= false;
	float						mActionDownXPosition;
	float						mActionMoveXPosition;
	/**
	 * Rows currently shown; list positions index into it, and it is replaced with a new list on
	 * each search change or reload.
	 */
	public static List<HashMap<String, Object>>	_customerListDuplicate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);

		// Publishes this instance globally; onDestroy clears the reference only if it still points
		// here.
		GlobalVariables.CUSTOMER_ACTIVITY = CustomerActivity.this;
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mCustomerListView = (StickyListHeadersListView) findViewById(R.id.contact_listview);
		mCustomerNormalListView = (SwipeMenuListView) findViewById(R.id.contact_listview_normal);
		mSearchCustomerET = (EditText) findViewById(R.id.contact_search);
		mCustomerSearchLayout = (RelativeLayout) findViewById(R.id.contact_search_layout);
		mLeftMenu = (ImageButton) findViewById(R.id.contact_left_menu);
		mRightButton = (ImageButton) findViewById(R.id.contact_right_menu);
		mPageHeader = (TextView) findViewById(R.id.contact_title);
		mNotificationCount = (Button) findViewById(R.id.contact_notify_count);
		mNoCustomer = (RelativeLayout) findViewById(R.id.noCustomerLayout);
		mNoContact = (TextView) findViewById(R.id.no_contact_available);
		lPreference = GlobalVariables.getSharedPreference(CustomerActivity.this);
		mCustomTextFace = Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_300.otf");
		mIndexer = (TextView) findViewById(R.id.indexer);
		mVoiceSeach = (ImageView) findViewById(R.id.voiceSearch);

		mNotificationCount.setTypeface(mCustomTextFace);
		mNoContact.setText("No Customer Available");
		// The sticky-header list stays hidden; displayResourceListForNormal shows the
		// SwipeMenuListView instead.
		mCustomerListView.setVisibility(View.GONE);
		mPageHeader.setText("Customers");
		mSearchCustomerET.setHint("Search Customer");

		// Footer rows take list positions past the end of the data, which is why the item click
		// handler bounds-checks the position.
		mCustomerListView.addFooterView(mInflater.inflate(R.layout.listview_footer_stickylistview, null));

		mCustomerNormalListView.addFooterView(mInflater.inflate(R.layout.footer_divider, null));
		
		// Builds two menu items per row in a fixed order, Book then Delete; onMenuItemClick
		// dispatches on that index, so reordering them swaps the actions. Widths are 90 dp
		// converted to pixels, e.g. 180 px on a screen with density 2.0.
		SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem lBookItem = new SwipeMenuItem(getApplicationContext());
				lBookItem.setBackground(new ColorDrawable(Color.parseColor("#00BDB3")));
				lBookItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
				lBookItem.setTitle("Book");
				lBookItem.setTitleSize(18);
				lBookItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(lBookItem);

				SwipeMenuItem lDeleteItem = new SwipeMenuItem(getApplicationContext());
				lDeleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				lDeleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
				lDeleteItem.setTitle("Delete");
				lDeleteItem.setTitleSize(18);
				lDeleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(lDeleteItem);

			}
		};
		mCustomerNormalListView.setMenuCreator(lMenuCreator);
		mCustomerNormalListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				LogCat.infoLog(CustomerActivity.this.getLocalClassName(), "index - " + index);
				// Booking runs 200 ms later through a Handler on the main thread, and reads the
				// row at the captured position when the Runnable runs.
				if(index == 0){
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String mCustomerKey = (String) _customerListDuplicate.get(position)
									.get("resourceKey");
							// A missing or empty customer key skips booking without any message.
							if (mCustomerKey != null && !mCustomerKey.equals("")) {
								Intent intent = new Intent(
										CustomerActivity.this,
										CreateAppointmentActivity.class);
								// lEditAppt false and lCreateByCustomer true ask
								// CreateAppointmentActivity for a new appointment prefilled with
								// this customer's name, phone and key.
								intent.putExtra("lEditAppt", false);
								intent.putExtra("lCreateByCustomer", true);
								intent.putExtra("firstName", (String) _customerListDuplicate.get(position)
										.get("resourceFirstName"));
								intent.putExtra("lastName", (String) _customerListDuplicate.get(position)
										.get("resourceLastName"));
								intent.putExtra("phone", (String) _customerListDuplicate.get(position)
										.get("resourcePhone"));
								intent.putExtra("customerKey",
										mCustomerKey);
								startActivity(intent);
								overridePendingTransition(
										R.anim.slide_out_top,
										R.anim.fixed_position);
							}
						}
					}, 200);
				}else if (index == 1) {
					// Deleting needs a network connection; otherwise only a failure toast is
					// shown. The prompt quotes the trimmed name, e.g. Delete the "Ann Lee"
					// customer?
					PhoneUtilities phoneUtilities = new PhoneUtilities();
					if (phoneUtilities.isNetworkAvailable(CustomerActivity.this)) {
						String lAlertMessage = "Delete the \""
								+ _customerListDuplicate
										.get(position)
										.get("resourceName")
										.toString()
										.trim() + "\" customer?";
						LogCat.infoLog(CustomerActivity.this.getLocalClassName(), "delete postion - " + position);
						displayAlertDialog(lAlertMessage, position);
					} else {
						ViewUtilities viewUtilities = new ViewUtilities();
						viewUtilities.displayToast(
								GlobalVariables.NO_NETWORK, "failure", CustomerActivity.this);
					}
				}
				return false;
			}
		});

		/**
		 * Voice Search
		 */
		mVoiceSeach.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Free-form speech recognition in the default locale; request code 999 is matched
				// in onActivityResult. If no recognizer activity exists, the
				// ActivityNotFoundException is ignored and nothing happens.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak To Search");
				try {
					startActivityForResult(intent, 999);
				} catch (ActivityNotFoundException a) {
				}
			}
		});

		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the keyboard before the side menu slides in, so it does not cover the
				// menu.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchCustomerET.getWindowToken(), 0);
				toggle();
			}
		});

		mRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearchCustomerET.getWindowToken(), 0);
				showSecondaryMenu();
			}
		});

		mSearchCustomerET.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilds the visible list from mCustomerList on every change. A name matches
				// when its HTML-unescaped, lower-cased, trimmed form contains the trimmed,
				// lower-cased query, e.g. " an " matches "Ann" and "Dan &amp; Co". An empty query
				// matches every entry, which restores the full list.
				_customerListDuplicate = new ArrayList<>();
				String lSearchText = s.toString().trim();
				LogCat.infoLog(TAG, "List item - " + lSearchText);
				try {
					for (int i = 0; i < mCustomerList.size(); i++) {
						String hint = StringEscapeUtils.unescapeHtml4(mCustomerList.get(i).get("resourceName").toString());
						LogCat.infoLog(TAG, "List item - " + mCustomerList.get(i).get("resourceName").toString().toLowerCase().trim());
						if (hint.toLowerCase().trim().contains(lSearchText.toLowerCase())) {
							_customerListDuplicate.add(mCustomerList.get(i));
						}
					}
					// Passes whether a query is present, so the search bar stays visible while
					// filtering even for short result lists.
					if (lSearchText.length() > 0) {
						displayResourceListForNormal(true);
					} else {
						displayResourceListForNormal(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mCustomerNormalListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the footer row fall past the data and are ignored.
				if (position >= _customerListDuplicate.size()) {
					return;
				}
				SharedPreferences lPreference = GlobalVariables.getSharedPreference(CustomerActivity.this);
				LogCat.infoLog(CustomerActivity.this.getLocalClassName(), "position - " + position);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCustomerListView.getWindowToken(), 0);
				Intent lEditResourceIntent = new Intent(CustomerActivity.this, AddNewCustomer.class);
				lEditResourceIntent.putExtra("actionType", "viewresource");
				lEditResourceIntent.putExtra("resourceType", "Customer");
				// Each extra carries the trimmed field value, or "" when the map has no value for
				// that key.
				lEditResourceIntent.putExtra(
						"resourceFirstName",
						_customerListDuplicate.get(position).get("resourceFirstName") != null ? _customerListDuplicate.get(position)
								.get("resourceFirstName").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceLastName",
						_customerListDuplicate.get(position).get("resourceLastName") != null ? _customerListDuplicate.get(position)
								.get("resourceLastName").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceEmail",
						_customerListDuplicate.get(position).get("resourceEmail") != null ? _customerListDuplicate.get(position)
								.get("resourceEmail").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourcePhone",
						_customerListDuplicate.get(position).get("resourcePhone") != null ? _customerListDuplicate.get(position)
								.get("resourcePhone").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceAddress",
						_customerListDuplicate.get(position).get("resourceAddress") != null ? _customerListDuplicate.get(position)
								.get("resourceAddress").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceKey",
						_customerListDuplicate.get(position).get("resourceKey") != null ? _customerListDuplicate.get(position)
								.get("resourceKey").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceStatus",
						_customerListDuplicate.get(position).get("resourceStatus") != null ? _customerListDuplicate.get(position)
								.get("resourceStatus").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceBlogKey",
						_customerListDuplicate.get(position).get("resourceBlogKey") != null ? _customerListDuplicate.get(position)
								.get("resourceBlogKey").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceLogoPath",
						_customerListDuplicate.get(position).get("resourceLogoPath") != null ? _customerListDuplicate.get(position)
								.get("resourceLogoPath").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceOfficeNumber",
						_customerListDuplicate.get(position).get("resourceOfficeNumber") != null ? _customerListDuplicate.get(position)
								.get("resourceOfficeNumber").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceHomeNumber",
						_customerListDuplicate.get(position).get("resourceHomeNumber") != null ? _customerListDuplicate.get(position)
								.get("resourceHomeNumber").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceAdditionFields",
						_customerListDuplicate.get(position).get("resourceAdditionFields") != null ? _customerListDuplicate
								.get(position).get("resourceAdditionFields").toString().trim() : "");

				lEditResourceIntent.putExtra(
						"resourceCity",
						_customerListDuplicate.get(position).get("resourceCity") != null ? _customerListDuplicate.get(position)
								.get("resourceCity").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceState",
						_customerListDuplicate.get(position).get("resourceState") != null ? _customerListDuplicate.get(position)
								.get("resourceState").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceZip",
						_customerListDuplicate.get(position).get("resourceZip") != null ? _customerListDuplicate.get(position)
								.get("resourceZip").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceCountryCode",
						_customerListDuplicate.get(position).get("resourceCountryCode") != null ? _customerListDuplicate.get(position)
								.get("resourceCountryCode").toString().trim() : "");
				lEditResourceIntent.putExtra(
						"resourceNotes",
						_customerListDuplicate.get(position).get("resourceNotes") != null ? _customerListDuplicate.get(position)
								.get("resourceNotes").toString().trim() : "");
				
				startActivity(lEditResourceIntent);
				// Saves the tapped customer's key with commit, which writes synchronously before
				// the screen transition runs.
				lPreference.edit().putString(GlobalVariables.CUSTOMER_KEY, 
						_customerListDuplicate.get(position).get("resourceKey").toString().trim()).commit();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		
		mCustomerNormalListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
				LogCat.infoLog(getClass().getName(), "onScroll:  ");
				mSwiping = true;
				// Shows the upper-cased first letter of the first visible customer's first name in
				// the indexer. Anything that is not an ASCII letter shows "#", e.g. "bob" gives
				// "B", while "3M" or a missing name gives "#".
				if (_customerListDuplicate!=null && _customerListDuplicate.size()>0) {
					Object lFirstName = _customerListDuplicate.get(firstVisibleItem).get("resourceFirstName");
					String indexValue = lFirstName != null && lFirstName.toString().length() > 0 ? lFirstName.toString().substring(0, 1).toUpperCase() : "";
					boolean flag = indexValue.matches(".*[a-zA-Z]+.*");
					if (flag) {
						mIndexer.setText(StringEscapeUtils.unescapeHtml4(indexValue));
					} else {
						mIndexer.setText("#");
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				LogCat.infoLog(getClass().getName(), "onScrollStateChanged:  ");
				LogCat.infoLog(getClass().getName(), "scrollState :  " + scrollState);
				// Idle clears both flags; a fling or touch scroll sets both.
				if (scrollState == SCROLL_STATE_IDLE) {
					mSwiping = false;
					mScroll = false;
				} else if (scrollState == SCROLL_STATE_FLING
						|| scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					mSwiping = true;
					mScroll = true;
				}
			}
		});


		mNoCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the empty-list placeholder opens the secondary menu, then 200 ms later
				// opens AddNewCustomer in "createcustomer" mode.
				showSecondaryMenu();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						ViewUtilities viewUtilities = new ViewUtilities();
						viewUtilities.openCreateNewActivity("createcustomer",
								AddNewCustomer.class, CustomerActivity.this);
					}
				}, 200);

			}
		});
		// First load runs off the UI thread; onResume also reloads synchronously right after this.
		new SetCustomer().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogCat.infoLog(getLocalClassName(), "onResume");
		// Caches the display size globally for other screens.
		GlobalVariables.SCREEN_WIDHT = getWindowManager().getDefaultDisplay().getWidth();
		GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		// Marks entry 2 as selected in the inherited side menu.
		super.setMenuSelector(2);
		displayNotificationCount();
		// Reloads on every resume so edits made on other screens appear on return.
		setCustomerOnResume();
		ViewUtilities viewUtilities = new ViewUtilities();
		viewUtilities.clearNotification(CustomerActivity.this, "customer");
		IntentFilter lNotificationCount = new IntentFilter();
		lNotificationCount.addAction("com.obmelin.setmore.CUSTOMER_SCREEN");
		// Receivers registered here are unregistered in onPause; the two calls must stay paired,
		// because unregistering a receiver that is not registered throws IllegalArgumentException.
		registerReceiver(lNotifcationCountReciever, lNotificationCount);
		IntentFilter lCustomerNotification = new IntentFilter();
		lCustomerNotification.addAction("com.obmelin.setmore.CUSTOMER_NOTIFICATION");
		registerReceiver(lCustomerNotificationReciever, lCustomerNotification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogCat.infoLog(getLocalClassName(), "onDestroy");
		mCustomerAdaptar = null;
		// Clears the global only if a newer instance has not already replaced it.
		if (GlobalVariables.CUSTOMER_ACTIVITY == CustomerActivity.this) {
			GlobalVariables.CUSTOMER_ACTIVITY = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogCat.infoLog(getLocalClassName(), "onPause");
		unregisterReceiver(lNotifcationCountReciever);
		unregisterReceiver(lCustomerNotificationReciever);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogCat.infoLog(getLocalClassName(), "onStart");
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		LogCat.infoLog(getLocalClassName(), "onStop");
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		LogCat.infoLog(getLocalClassName(), "onRestart");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean lIsHandled = false;
		// Back always leaves for AppointmentActivityNewDesign and finishes this screen with no
		// transition animation; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showContent();
			Intent intent = new Intent(CustomerActivity.this,AppointmentActivityNewDesign.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
			lIsHandled = true;
		} else {
			lIsHandled = super.onKeyDown(keyCode, event);
		}
		return lIsHandled;
	};

	/**
	 * A customer notification broadcast reloads the list from the database.
	 */
	public final BroadcastReceiver lCustomerNotificationReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			setCustomerOnResume();
		}
	};

	/**
	 * Refreshes the badge and passes lAppVersion, which defaults to 0 when the extra is missing,
	 * to showApplicationUpdate.
	 */
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			displayNotificationCount();
			int lAppVersion = intent.getIntExtra("lAppVersion", 0);
			ViewUtilities viewUtilities = new ViewUtilities();
			viewUtilities.showApplicationUpdate(CustomerActivity.this, lAppVersion);
		}
	};

	/**
	 * Get Voice search Input
	 */
	@SuppressLint("DefaultLocale")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 999: {
			// Puts the first recognition result into the search box; setText fires the
			// TextWatcher, which does the actual filtering and replaces the list reset here.
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				_customerListDuplicate = new ArrayList<>();
				String lSearchText = result.get(0).toString().trim();
				mSearchCustomerET.setText(lSearchText);
				LogCat.infoLog(TAG, "List item - " + lSearchText);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Display notification count
	 */
	public void displayNotificationCount() {
		try {
			// Shows the badge with the appointment count when it is above zero and hides it
			// otherwise, then lets the parent menu update its own count.
			if (GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0) {
				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			} else {
				mNotificationCount.setVisibility(View.GONE);
			}
			setNotificationCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reload the customer list from the database
	 */
	private void setCustomerOnResume() {
		try {
			// Reads and sorts the customers on the calling thread, then copies each entry into a
			// new list, so later filtering or row removal does not change mCustomerList. With no
			// customers, the view is left as it was.
			mCustomerList = new ResourceTable(CustomerActivity.this).getAllResourceByType("Customer");
			CommonUtilities commonUtilities = new CommonUtilities();
			mCustomerList = commonUtilities.sortCollection(mCustomerList, "resourceName");
			_customerListDuplicate = new ArrayList<HashMap<String, Object>>();
			for (HashMap<String, Object> service : mCustomerList) {
				_customerListDuplicate.add(service);
			}
			if (mCustomerList.size() > 0) {
				updateCustomerView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set data source
	 */
	private void updateCustomerView() {
		try {
			// With search text present, setting the text to itself fires the TextWatcher again,
			// which reapplies the filter to the freshly loaded list. The cursor is then moved to
			// the end. Without a query, the full list is shown with the search bar hidden.
			if (!"".equalsIgnoreCase(mSearchCustomerET.getText().toString().trim())) {
				mSearchCustomerET.setText(mSearchCustomerET.getText());
				mSearchCustomerET.setSelection(mSearchCustomerET.getText().length());
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			} 
			else {
				displayResourceListForNormal(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * display Resource list with normal listview
	 */
	public void displayResourceListForNormal(boolean pIsSearchLayoutVisible) {

		try {
			// Sorts the visible rows again and attaches a new adapter each time. runOnUiThread
			// runs the notify immediately when this is already called on the UI thread.
			mCustomerListView.setVisibility(View.GONE);
			mCustomerNormalListView.setVisibility(View.VISIBLE);
			CommonUtilities commonUtilities = new CommonUtilities();
			_customerListDuplicate = commonUtilities.sortCollection(_customerListDuplicate, "resourceName");

			mCustomerResouceAdaptar = new ResourceAdaptar(CustomerActivity.this, R.layout.select_resource_row, _customerListDuplicate);

			mCustomerNormalListView.setAdapter(mCustomerResouceAdaptar);
			runOnUiThread(new Runnable() {
				public void run() {
					mCustomerResouceAdaptar.notifyDataSetChanged();
				}
			});
			// Visibility rules: more rows than STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT shows the
			// search bar and fast scroll and hides the placeholder. Zero rows keeps the search bar
			// while searching; otherwise it hides the bar and shows the placeholder. Any other
			// count hides the placeholder and shows the bar only while searching.
			if (_customerListDuplicate.size() > GlobalVariables.STAFF_CUSTOMER_SEARCH_VISIBLE_COUNT) {
				mCustomerSearchLayout.setVisibility(View.VISIBLE);
				mCustomerNormalListView.setFastScrollEnabled(true);
				mCustomerNormalListView.setFastScrollAlwaysVisible(true);
				mNoCustomer.setVisibility(View.GONE);
			} else if (_customerListDuplicate.size() == 0) {
				if (pIsSearchLayoutVisible) {
					mCustomerSearchLayout.setVisibility(View.VISIBLE);
				} else {
					mCustomerSearchLayout.setVisibility(View.GONE);
					mNoCustomer.setVisibility(View.VISIBLE);
				}
			} else {
				mNoCustomer.setVisibility(View.GONE);
				if (pIsSearchLayoutVisible) {
					mCustomerSearchLayout.setVisibility(View.VISIBLE);
				} else {
					mCustomerSearchLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The confirmation dialog cannot be dismissed by Back or by an outside touch, so the user must
	 * pick Delete or Cancel. Its width is 80% of the activity's decor width, e.g. 1080 px gives
	 * 864 px.
	 */
	private void displayAlertDialog(String alertmessage, final int position) {
		try {
			final Dialog dialog = new Dialog(CustomerActivity.this, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8),
					LayoutParams.WRAP_CONTENT);
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView mTitle = (TextView) dialog.findViewById(R.id.Alert_Title);
			mTitle.setText("Delete Alert");
			text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
			LinearLayout lDelete = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);	
			LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
			lDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses the dialog before starting the delete, so the task's progress
					// dialog replaces it; the row position is handed to the task.
					dialog.dismiss();
					DeleteCustomerTask deleteCustomerTask = new DeleteCustomerTask();
					deleteCustomerTask.execute(position);									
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
	
	/**
	 * Async Class to Set Customer List
	 */
	private class SetCustomer extends AsyncTask<Void, Void, Void> {
		/**
		 * Result of the background load; it stays null if loading threw, and then onPostExecute
		 * keeps the previous mCustomerList.
		 */
		List<HashMap<String, Object>> lLoadedList;
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				List<HashMap<String, Object>> lList = new ResourceTable(CustomerActivity.this)
						.getAllResourceByType("Customer");
				CommonUtilities commonUtilities = new CommonUtilities();
				lLoadedList = commonUtilities.sortCollection(lList, "resourceName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			try {
				if (lLoadedList != null) {
					// Here both fields point to the same list object until a filter or reload
					// replaces _customerListDuplicate.
					mCustomerList = lLoadedList;
					_customerListDuplicate = mCustomerList;
				}
				// Hides the empty-list placeholder when there is data, shows it otherwise.
				if (mCustomerList.size() > 0) {
					updateCustomerView();
					mNoCustomer.setVisibility(View.GONE);
				} else {
					mNoCustomer.setVisibility(View.VISIBLE);
				}
				// The letter indexer appears only when there are more than 15 customers.
				if (mCustomerList.size() > 15) {
					mIndexer.setVisibility(View.VISIBLE);
				} else {
					mIndexer.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Async Class to delete a customer from table
	 */
	public class DeleteCustomerTask extends
			AsyncTask<Integer, Void, Boolean> {
		/**
		 * Row position removed on success, plus a flag marking a refusal because the customer has
		 * future appointments.
		 */
		int listviewSelectedIndex;
		Dialog progressDialog;
		boolean hasFutureAppt = false;
		@Override
		protected Boolean doInBackground(Integer... params) {
			Boolean lResult = false;
			try {
				// Sends the row's map to the server, then parses the reply; a "Response" value
				// equal to "Success", ignoring case, counts as deleted.
				String lResponse = new ResourceUtilities().deleteCustomer(_customerListDuplicate.get(params[0]),CustomerActivity.this);
				HashMap<String, Object> lResponseMap = new CommonUtilities()
						.parseJsonReturnHashMap(lResponse);
				if ("Success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim())) {
					ObjectMapper lMapper = new ObjectMapper();
					JsonNode lJsonNode = lMapper.readValue(lResponse, JsonNode.class);
					// Wraps the first "data" node in brackets as a one-element JSON array, stores
					// it in the database, then re-reads the customer table.
					new ResourceUtilities().insertResourceDetailsToDatabase("["+ lJsonNode.findValues("data").get(0).toString()+ "]",CustomerActivity.this,true);
					mCustomerList = new ResourceTable(CustomerActivity.this).getAllResourceByType("Customer");
					listviewSelectedIndex = params[0];
					LogCat.infoLog(getLocalClassName(), "listviewSelectedIndex - " + listviewSelectedIndex);
					lResult = true;
				}else {
					// A refusal whose "Details" equals "Have future appointments!" gets its own
					// toast in onPostExecute instead of the generic failure toast.
					if(lResponseMap.containsKey("Details") && "Have future appointments!".equalsIgnoreCase(lResponseMap.get("Details").toString().trim())){
						hasFutureAppt = true;
					}
					lResult = false;
				}
			} catch (Exception e) {
				// Any exception, including a reply without a "Response" key, is treated as a
				// failed delete.
				e.printStackTrace();
				lResult = false;
			}
			return lResult;
		}
		@Override
			protected void onPostExecute(Boolean result) {
				// onPreExecute created this dialog, so it is dismissed first on both outcomes.
				progressDialog.dismiss();
				if (result) {
					// Removes the deleted row and refreshes whichever adapters exist. If the
					// database then holds no customers, the empty placeholder is shown.
					_customerListDuplicate.remove(listviewSelectedIndex);
					if (mCustomerAdaptar != null) {
						mCustomerAdaptar.notifyDataSetChanged();
					}
					if (mCustomerResouceAdaptar != null) {
						mCustomerResouceAdaptar.notifyDataSetChanged();
					}
					ViewUtilities viewUtilities = new ViewUtilities();
					viewUtilities.displayToast(GlobalVariables.SUCCESSFULLY_DELETED, "success",CustomerActivity.this);
					List<HashMap<String, Object>> mListCustomer = new ResourceTable(CustomerActivity.this).getAllResourceByType("Customer");
					if (mListCustomer.size() < 1) {
						mNoCustomer.setVisibility(View.VISIBLE);
					}
				} else {
					if (hasFutureAppt) {
						ViewUtilities viewUtilities = new ViewUtilities();
						viewUtilities.displayToast(GlobalVariables.FUUTRE_APPOINTMENT, "others",CustomerActivity.this);
					} else {
						ViewUtilities viewUtilities = new ViewUtilities();
						viewUtilities.displayToast(GlobalVariables.UNABLE_TO_DELETE, "failure",CustomerActivity.this);
					}
				}
				// Reloads in both outcomes, which replaces the visible list with a fresh sorted
				// copy and reapplies any search text.
				setCustomerOnResume();
			}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and creates the progress dialog that
			// onPostExecute dismisses.
			ViewUtilities viewUtilities = new ViewUtilities();
			progressDialog = viewUtilities.displayProgressDialog(
					GlobalVariables.DELETING_CUSTOMER, CustomerActivity.this);
		};
	}

}
