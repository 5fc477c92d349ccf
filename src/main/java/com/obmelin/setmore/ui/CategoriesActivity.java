/*
 * Shows the service categories from the local table as a swipeable list, with a live text filter,
 * voice search, tap-to-edit and swipe-to-delete. displayCategoriesList reloads mCategoriesData
 * from ServiceCategoryTable and points mCategoriesDuplicate at it. mCategoriesDuplicate is the
 * list the adapter and every click handler index into, and the text watcher replaces it with a
 * filtered copy. Swiping a row and tapping Delete opens a confirmation dialog. Its confirm button
 * runs DeleteCategoryTask, which calls the server, updates the local tables and then reloads the
 * list. Two broadcast receivers, registered in onResume and unregistered in onPause, refresh the
 * list and the notification badge.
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
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.obmelin.setmore.adaptar.CategoryAdaptar;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ServiceUtilities;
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

public class CategoriesActivity extends MenuActivity
{
	Context context;
	CategoryAdaptar mCategoryAdapter;
	
	/**
	 * The full category list as loaded from the table, minus its first row.
	 */
	List<HashMap<String, Object>> mCategoriesData;
	/**
	 * The rows currently shown. Positions from list taps, the swipe menu and the delete task all
	 * index into this list, so it must match the adapter's contents. After a reload it is the same
	 * list object as mCategoriesData; after filtering it is a separate list.
	 */
	List<HashMap<String, Object>> mCategoriesDuplicate;
	
	RelativeLayout mNoCategoryFound;
	ImageButton mLeftMenu;
	ImageButton mRightMenu;
	LayoutInflater mInflater;
	EditText mCategoryHint;
	ImageView mVoiceSearch;
	Typeface mCustomTextFace;
	LinearLayout mOptionLayout;
	LinearLayout mItemLayout;
	RelativeLayout mSearchLayout;
	SwipeMenuListView mCategoriesListView;
	float deltaX;
	View mDownView;
	
	float mDownX;
	Button mNotificationCount;
	
	/**
	 * Scroll flags set by the scroll listener. mSwiping is set true on every onScroll callback and
	 * is cleared only when scrolling goes idle.
	 */
	boolean mSwiping = false;
	boolean mScroll = false;
	boolean mdismissTouch = false;
	int mOnTouchIndex = 0;
	/**
	 * Row count after the first row is dropped; it decides whether the empty view and the search
	 * bar are shown.
	 */
	int mCategoriesCount = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		
		// Publishes this instance through a static field. onDestroy clears the field only if it
		// still points here, so a newer instance is not wiped out.
		GlobalVariables.CATEGORIES_ACTIVITY = this;
		context = this;
		
		mLeftMenu = (ImageButton) findViewById(R.id.categories_left_menu);
		mRightMenu = (ImageButton) findViewById(R.id.categories_right_menu);
		mInflater = (LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		
		mSearchLayout = (RelativeLayout)findViewById(R.id.service_search_layout);
		mCategoriesListView = (SwipeMenuListView) findViewById(R.id.categories_listivew);
		mNotificationCount = (Button)findViewById(R.id.category_notify_btn);
		mCategoryHint = (EditText)findViewById(R.id.search_category);
		mNoCategoryFound = (RelativeLayout)findViewById(R.id.noCategoryLayout);
		mVoiceSearch = (ImageView)findViewById(R.id.voiceSearch);
		
		mCustomTextFace = Typeface.createFromAsset(this.getAssets(), "fonts/MuseoSans_300.otf");
		mNotificationCount.setTypeface(mCustomTextFace);
		
		// The footer adds one list position past the last data row, which is why the item click
		// handler checks the position against mCategoriesDuplicate's size.
		mCategoriesListView.addFooterView(mInflater.inflate(R.layout.listview_footer_divider, null));
		GlobalVariables.SCREEN_WIDHT = this.getWindowManager().getDefaultDisplay().getWidth();
		GlobalVariables.SCREEN_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
		
		
		// Builds the single red Delete action revealed by swiping a row, 90dp wide, converted to
		// pixels for the current screen density.
		SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() 
		{
			
			@Override	
			public void create(SwipeMenu menu) 
			{
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90 , getResources().getDisplayMetrics()));
				// set item title
				deleteItem.setTitle("Delete");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		mCategoriesListView.setMenuCreator(lMenuCreator);
		mCategoriesListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() 
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,int index) 
			{
				// Deletion is only offered while the network is up, because DeleteCategoryTask
				// must reach the server; otherwise a toast is shown and nothing changes.
				if (new PhoneUtilities().isNetworkAvailable(CategoriesActivity.this)) 
				{
					LogCat.infoLog(CategoriesActivity.this.getLocalClassName(), "service count - " + mCategoryAdapter.getCount());

					// The position indexes mCategoriesDuplicate, so the name in the confirmation
					// matches the swiped row even while the list is filtered.
					String lCategoryName = mCategoriesDuplicate.get(position).get("categoryName").toString().trim();
					String lAlertMessage = "Delete the \"" + lCategoryName + "\" Category?";
	
					displayAlertDialog("category", lAlertMessage, position);
					
					mCategoriesListView.requestDisallowInterceptTouchEvent(false);
				} 
				else 
				{
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", CategoriesActivity.this);
				}
				
				
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		
		mLeftMenu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				toggle();
			}
		});
		
		mRightMenu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showSecondaryMenu();
			}
		});
		
		// The initial load must happen before the watcher and click listeners below can index into
		// mCategoriesData and mCategoriesDuplicate.
		displayCategoriesList(false);
		
		mCategoryHint.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				try 
				{
					LogCat.infoLog(TAG, "inside textwatcher...");
					
					// Each keystroke builds a fresh filtered list from the full data, so both
					// narrowing and widening the query work without any state left from the
					// previous query.
					mCategoriesDuplicate = new ArrayList<HashMap<String,Object>>();
					
					String lConstraint = s.toString().trim();
					LogCat.infoLog(this.getClass().getName(), "lConstraint - " + lConstraint + " = " + new CommonUtilities().escapeHtml(lConstraint));
					for (int i = 0; i < mCategoriesData.size(); i++) 
					{	
						// Names are stored HTML-escaped, so they are unescaped before matching,
						// letting a typed "&" match a stored "&amp;". The match is a
						// case-insensitive substring test, and an empty query keeps every row.
						String lServiceName1 = StringEscapeUtils.unescapeHtml4(mCategoriesData.get(i).get("categoryName").toString());
						if(lServiceName1.toLowerCase().trim().contains(lConstraint.toLowerCase()))
						{
							LogCat.infoLog(this.getClass().getName(), "lServiceList - " + mCategoriesData.get(i).get("categoryName").toString().trim());
							mCategoriesDuplicate.add(mCategoriesData.get(i));
						}
					}
					
					// A new adapter is set on each change, so the adapter and mCategoriesDuplicate
					// refer to the same list. Example: with rows "Hair" and "Nails", typing "ai"
					// keeps both, while "ail" keeps only "Nails".
					mCategoryAdapter = new CategoryAdaptar(context, R.layout.category_row, mCategoriesDuplicate);
					mCategoriesListView.setAdapter(mCategoryAdapter);
					mCategoryAdapter.notifyDataSetChanged();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		
		mVoiceSearch.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Starts the system speech recognizer. The result comes back in onActivityResult
				// under request code 999, where the spoken text is written into the search box.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak To Search");
				// If no app can handle speech recognition, ActivityNotFoundException is caught and
				// the tap does nothing.
				try {
					startActivityForResult(intent, 999);
				}catch (ActivityNotFoundException a) {}
				
			}
		});
	
		
		
		mCategoriesListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Idle clears both flags; touch scrolling and flinging set both.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
				{
					mSwiping = false;
					mScroll = false;
				} 
				else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL  
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					mSwiping = true;
					mScroll = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
				mSwiping = true;
			}
		});
		
		mCategoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int possition, long id) 
			{
				
				// Taps on the footer row fall past the data and are ignored.
				if (possition >= mCategoriesDuplicate.size())
				{
					return;
				}
				String lCategoryName = mCategoriesDuplicate.get(possition).get("categoryName").toString();
				// A row named "All Services" is not editable. Any other row opens
				// CreateServiceCategory in edit mode with its key and name.
				if(!lCategoryName.equals("All Services"))
				{
					String lCategoryKey = (String) mCategoriesDuplicate.get(possition).get("categoryKey");
					
					Intent createServiceCategoryIntent = new Intent(CategoriesActivity.this, CreateServiceCategory.class);
					
					createServiceCategoryIntent.putExtra("categoryKey", lCategoryKey);
					createServiceCategoryIntent.putExtra("categoryName", lCategoryName);
					createServiceCategoryIntent.putExtra("actionType", "edit");
					
					startActivity(createServiceCategoryIntent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});
		
		
		// The empty-state view opens the secondary menu, then after a 200 ms delay opens the
		// create-category screen.
		mNoCategoryFound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSecondaryMenu();
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						new ViewUtilities().openCreateNewActivity("createcategory", CreateServiceCategory.class, CategoriesActivity.this);
						
					}
				}, 200);
				
			}
		});
	}
	
	/**
	 * Registered for CATEGORY_NOTIFICATION in onResume. Reloads the list from the table and keeps
	 * the list view disabled during the reload.
	 */
	final public BroadcastReceiver lCategoryNotificationReciever = new BroadcastReceiver() 
	{
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			LogCat.infoLog(CategoriesActivity.this.getLocalClassName(), "=================== onRecive ====================");
			mCategoriesListView.setEnabled(false);
			displayCategoriesList(false);
			mCategoriesListView.setEnabled(true);
		}
	};
	
	/**
	 * Registered for CATEGORY_SCREEN. Refreshes the badge and passes the lAppVersion extra (0 when
	 * absent) to the update prompt.
	 */
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() 
	{
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			displayNotificationCount();
			ViewUtilities lViewUtilities = new ViewUtilities();
			int lAppVersion = intent.getIntExtra("lAppVersion", 0);
			lViewUtilities.showApplicationUpdate(CategoriesActivity.this, lAppVersion);
		}
	};
		
	public void onResume()
	{
		super.onResume();
		setMenuSelector(7);
		
		displayNotificationCount();
		// The list is reloaded only when the search box is empty, so a filter typed before leaving
		// the screen stays applied on return.
		if(mCategoryHint.getText().toString().trim().equals(""))
		{
			displayCategoriesList(false);
		}
		new ViewUtilities().clearNotification(this, "category");
		
		// Receivers are registered here and unregistered in onPause, so they only fire while the
		// screen is in the foreground. The calls must stay paired, because unregistering a
		// receiver that is not registered throws.
		IntentFilter lNotificationCount = new IntentFilter();
		lNotificationCount.addAction("com.obmelin.setmore.CATEGORY_SCREEN");
		registerReceiver(lNotifcationCountReciever, lNotificationCount);
		
		IntentFilter lServiceNotification = new IntentFilter();
		lServiceNotification.addAction("com.obmelin.setmore.CATEGORY_NOTIFICATION");
		registerReceiver(lCategoryNotificationReciever, lServiceNotification);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(lNotifcationCountReciever);
		unregisterReceiver(lCategoryNotificationReciever);
	}
	
	@Override
	public void onDestroy()
	{
		if (GlobalVariables.CATEGORIES_ACTIVITY == this)
		{
			GlobalVariables.CATEGORIES_ACTIVITY = null;
		}
		super.onDestroy();
	}
	
	@Override
  	public void onStart()
  	{
  		super.onStart();
  		LogCat.infoLog(this.getLocalClassName(), "onStart");
  		// Analytics tracking starts here and is stopped in onStop, matching the activity's visible
  		// lifetime.
  		EasyTracker.getInstance().activityStart(this);
  	}
  	
  	@Override
  	public void onStop()
  	{
  		super.onStop();
  		LogCat.infoLog(this.getLocalClassName(), "onStop");
  		EasyTracker.getInstance().activityStop(this);
  	}
	
	/**
	 * Reloads every category from the local table; fromNotification is not read. The search bar
	 * appears only when there are more rows than CATEGORIES_SEARCH_VISIBLE_COUNT.
	 */
	public void displayCategoriesList(boolean fromNotification)
	{
		mCategoriesData = new ServiceCategoryTable(this.context).getAllServiceCategory();
		// The first row returned is dropped. On an empty result the remove throws, the exception
		// is caught, and the list stays empty.
		try	{mCategoriesData.remove(0);}	catch (Exception e) {e.printStackTrace();}
    	
		// Both fields now point at the same list, so a removal through one is seen through the
		// other until the next filter builds a separate list.
		mCategoriesDuplicate = mCategoriesData;
		mCategoriesCount = mCategoriesData.size();
		
		if(mCategoriesCount == 0)
		{
			mNoCategoryFound.setVisibility(View.VISIBLE);
		}
		else
		{
			mNoCategoryFound.setVisibility(View.GONE);
		}
		
		if(mCategoriesCount <= GlobalVariables.CATEGORIES_SEARCH_VISIBLE_COUNT)
		{
			mSearchLayout.setVisibility(View.GONE);
		}
		else
		{
			mSearchLayout.setVisibility(View.VISIBLE);
		}
        Log.i("sending data to adapter on notification ", mCategoriesData.toString());
		mCategoryAdapter = new CategoryAdaptar(this.context, R.layout.select_service_row, mCategoriesDuplicate);
		mCategoriesListView.setAdapter(mCategoryAdapter);
	}
	
	/**
	 * Deletes the category at a given mCategoriesDuplicate position. It shows a progress dialog,
	 * calls the server in the background, and on success removes the category locally and reloads
	 * the screen.
	 */
	public class DeleteCategoryTask extends AsyncTask<Integer, Void, Boolean>
	{
		int position;
		Dialog progressDialog;
		String lFailureMessage = "Failed to delete!";
		@Override
		protected void onPreExecute() 
		{
			this.progressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DELETING_CATEGORY, CategoriesActivity.this);
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) 
		{
			boolean lSucceeded = false;
			
			try
			{
				// The key is read from the displayed list by position, so the position must still
				// be valid when the task runs.
				String lCategoryKey = mCategoriesDuplicate.get(params[0]).get("categoryKey").toString().trim();
				
				// The request body is "data=" followed by a JSON object holding the category key
				// and this device's id.
				String lParams = "data={\"key\":\"" + lCategoryKey + "\",\"deviceToken\":\"" + GlobalVariables.getDeviceUniqueID(CategoriesActivity.this.context) + "\"}";
				String lResponse = new ServiceUtilities().deleteServiceCategory(lCategoryKey, lParams.trim(), CategoriesActivity.this);
				
				HashMap<String, Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lResponse);
				
				// A success response counts as deleted. So does a failure whose data says "Deleted
				// already", so the local copy is removed in both cases. Any other response, or a
				// parse error or missing Response key caught below, leaves local data unchanged.
				if("success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim()) || ("failure".equalsIgnoreCase(lResponseMap.get("Response").toString().trim()) 
						&& lResponseMap.containsKey("data") && "Deleted already".equalsIgnoreCase(lResponseMap.get("data").toString().trim())))
				{
					// Removes the category row and unassigns it from the services in the service
					// table, keeping the two tables consistent.
					new ServiceCategoryTable(CategoriesActivity.this).deleteCategoryByKey(lCategoryKey);
					new ServiceTable(CategoriesActivity.this).unAssignCategoryFromService(lCategoryKey);
					
					mCategoriesData = new ServiceCategoryTable(CategoriesActivity.this).getAllServiceCategory();
			    	mCategoriesData.remove(0);
					
					// The cast to int makes this call List.remove(int), removing by index, rather
					// than remove(Object) with an Integer.
					mCategoriesDuplicate.remove((int) params[0]);
					position = params[0];
					lSucceeded = true;
				}
				else
				{
					lSucceeded = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				lSucceeded = false;
			}
			
			return lSucceeded;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			progressDialog.dismiss();
			
			if (result)
			{
				// Clearing the search box fires the text watcher, which rebuilds the filtered
				// list; displayCategoriesList then reloads the full list from the table.
				mCategoryHint.setText("");
				mCategoryAdapter.notifyDataSetChanged();
				new ViewUtilities().displayToast(GlobalVariables.SUCCESSFULLY_DELETED, "success", CategoriesActivity.this);
				displayCategoriesList(false);
			}
			else
			{
				new ViewUtilities().displayToast(lFailureMessage, "failure", CategoriesActivity.this);
			}
		}
	}
	
	/**
	 * Shows the badge with the pending appointment count when it is above zero, hides it
	 * otherwise, then calls setNotificationCount. Any exception is caught and printed.
	 */
	public void displayNotificationCount()
	{
		try
		{
			if (GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0)
			{
				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			}
			else
			{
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
	 * Builds a non-cancelable confirmation dialog 80% as wide as this window. Only the confirm
	 * button starts DeleteCategoryTask for the position; cancel just dismisses. The type argument
	 * is not read.
	 */
	private void displayAlertDialog(String type, String alertmessage, int position)
	{
		try 
		{

			final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.alert_popup);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setCancelable(false);
	        
	        Window window = dialog.getWindow();
		    window.setGravity(Gravity.CENTER);
		    window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
	        
	        TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
	        
	        TextView title = (TextView)dialog.findViewById(R.id.Alert_Title);
	        title.setText("Delete Alert");
	        // HTML entities are unescaped so that a stored name containing "&amp;" shows as "&".
	        text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
	        
	        LinearLayout lConfirmLayout = (LinearLayout)dialog.findViewById(R.id.ConfirmLayout);
	        LinearLayout lCancelLayout = (LinearLayout)dialog.findViewById(R.id.CancelLayout);
	        
	        
	        
	        lConfirmLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					dialog.dismiss();
					new DeleteCategoryTask().execute(position);
				}
			});
	        
	        lCancelLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					dialog.dismiss();
				}
			});
			dialog.show();

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999: {
                // Only a successful result carrying data is used, and only the first recognition
                // result is taken.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> results = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String lSearchText = results.get(0).toString().trim();
                    // Setting the text fires the text watcher, which filters the list by the
                    // spoken words.
                    mCategoryHint.setText(lSearchText);
                    LogCat.infoLog(TAG, "List item - " + lSearchText);
                }
                break;
            }
        }
    }

	
	
}
