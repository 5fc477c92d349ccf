/*
 * Runs a multi-step screen that creates a service category or, when the "actionType" extra is
 * "edit", edits an existing one. Three pages are swapped into three container layouts: name entry,
 * a service picker, and a summary of the name and the selected services. mVisiblePage records
 * which page the tick, back and cancel handlers should act on. SetServiceTask loads the services
 * off the main thread, and selection flags then live in service maps shared by the full list and
 * the filtered list. Saving runs CreateCategoryTask, which posts the category to the server,
 * updates the local tables and broadcasts before the activity exits.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ServiceListAdaptar;
import com.obmelin.setmore.custom.MuseosansThreeHundred;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.util.AnalyticsHelper;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ServiceUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonNode;

//This class is used to create Service Category.
public class CreateServiceCategory extends Activity
{
	EditText  mCategoryNameET, mSearchServiceET ;
	Button mCategoryNameBT, mSaveCategoryBT, mServiceListBT ;
	LayoutInflater mInflater;
	View mCategortNameView, mServiceView, mCreateCategoryView, mCreateCategoryBaseView;
	ImageButton mCancelBT, mServiceListBackBT, mFieldValidatorBT ;
	LinearLayout mCreateCategoryLayout, mCreateCategoryBaseLayout, mCreateCategoryAlternativeLayout, mServiceLayout ;
	InputMethodManager mInputManager = null ;
	RelativeLayout mSearchServiceLayout;
	TextView mCreateCategoryPageTitle;
	MuseosansThreeHundred mCategoryPageTitleTV, mServicePageTitleTV ;
	/**
	 * mVisiblePage only ever holds "categoryname", "servicelist" or "createcategory". It starts as
	 * "categoryname", and edit mode switches it to "createcategory" before any input. mCategoryKey
	 * is assigned only in edit mode.
	 */
	String mCategoryName, mActionType, mCategoryKey, mVisiblePage = "categoryname" ;

	/**
	 * mServiceList holds the maps from the "all" query and carries each map's "serviceSelected"
	 * flag. mServiceDetailList holds the category's original services and is only read, to detect
	 * or undo selection changes. mServiceListDuplicate is what the adapter shows: either
	 * mServiceList itself or a filtered list sharing the same map objects, so toggling a row also
	 * changes mServiceList.
	 */
	List<HashMap<String, Object>> mServiceList ;
	List<HashMap<String, Object>> mServiceDetailList ;
	List<HashMap<String, Object>> mServiceListDuplicate ;
	ServiceListAdaptar mServiceAdaptar ;
	ListView mServiceListView ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Asign layout for dynamic view.
		mActionType = getIntent().getExtras().getString("actionType");
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each page view is inflated once and reused; the display methods only move these objects
		// in and out of the base view's three containers.
		mCreateCategoryBaseView = mInflater.inflate(R.layout.create_new_base_view, null);
		mCategortNameView = mInflater.inflate(R.layout.service_field, null);
		mServiceView = mInflater.inflate(R.layout.select_service, null);
		mCreateCategoryView = mInflater.inflate(R.layout.new_category, null);
		mSaveCategoryBT = (Button)mCreateCategoryBaseView.findViewById(R.id.create_new_base_view_save_bt);
		mFieldValidatorBT = (ImageButton)mCreateCategoryBaseView.findViewById(R.id.create_new_base_view_selector_bt);
		mCancelBT = (ImageButton)mCreateCategoryBaseView.findViewById(R.id.create_new_base_view_cancel_bt);
		mCreateCategoryPageTitle = (TextView)mCreateCategoryBaseView.findViewById(R.id.create_new_base_view_title);
		mCreateCategoryLayout = (LinearLayout)mCreateCategoryBaseView.findViewById(R.id.create_new_final_view);
		mCreateCategoryBaseLayout = (LinearLayout)mCreateCategoryBaseView.findViewById(R.id.create_new_base_view);
		mCreateCategoryAlternativeLayout = (LinearLayout)mCreateCategoryBaseView.findViewById(R.id.create_new_alternate_base_view);
		setContentView(mCreateCategoryBaseView);
		//Initialize select service view and edit text
		mServiceListView = (ListView)mServiceView.findViewById(R.id.select_service_listview);
		mSearchServiceET = (EditText)mServiceView.findViewById(R.id.select_service_search_text);
		mServiceListBackBT = (ImageButton)mServiceView.findViewById(R.id.select_service_back_button);
		mServicePageTitleTV = (MuseosansThreeHundred)mServiceView.findViewById(R.id.select_service_title);
		mSearchServiceLayout = (RelativeLayout)mServiceView.findViewById(R.id.select_service_search_layout);
		//Initialize category view
		mCategoryPageTitleTV = (MuseosansThreeHundred)mCategortNameView.findViewById(R.id.create_new_service_name_title);
		mCategoryNameET = (EditText)mCategortNameView.findViewById(R.id.create_new_service_name_input_field);
		mCategoryNameBT = (Button)mCreateCategoryView.findViewById(R.id.create_category_name_bt);
		mServiceListBT = (Button)mCreateCategoryView.findViewById(R.id.create_category_service_name_bt);
		mServiceLayout = (LinearLayout)mCreateCategoryView.findViewById(R.id.create_category_service_list_layout);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mCreateCategoryPageTitle.setText("New Category");
		//Initialize view
		mServiceListView.setTextFilterEnabled(true);
		mSearchServiceLayout.setVisibility(View.GONE);
		mSearchServiceET.setHint("Search service");
		mServicePageTitleTV.setText("ADD SERVICES TO THE CATEGORY");
		mServiceListView.setVisibility(View.VISIBLE);
		// Both the tick and save buttons start disabled. Their "true"/"false" tags are the flags
		// the click handlers read, and setting them here before any listener can fire keeps
		// getTag() non-null there.
		setSelectorButtonStates(false);

		mFieldValidatorBT.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mInputManager.hideSoftInputFromWindow(mFieldValidatorBT.getWindowToken(), 0);
				try
				{
					// In edit mode an enabled tick always returns to the summary page. If it was
					// pressed on the name page, the trimmed text becomes mCategoryName and the
					// name button's label.
					if(mActionType.equals("edit") && "true".equalsIgnoreCase(mFieldValidatorBT.getTag().toString().trim()))
					{
						displayCategoryDetailView();
						if("categoryname".equalsIgnoreCase(mVisiblePage))
						{
							mCategoryName = mCategoryNameET.getText().toString().trim();
							mCategoryNameBT.setText(mCategoryName);
						}
						mVisiblePage = "createcategory";
					}
					else if("true".equalsIgnoreCase(mFieldValidatorBT.getTag().toString().trim()))
					{
						mInputManager.hideSoftInputFromWindow(mFieldValidatorBT.getWindowToken(), 0);
						if("categoryname".equalsIgnoreCase(mVisiblePage))
						{
							//Move create category base view to left and add alternate layout view.
							new ViewUtilities().moveViewToLeft(mCreateCategoryBaseLayout, mCreateCategoryAlternativeLayout);
							displayServiceView();
							mVisiblePage = "servicelist";
							// The name is kept untrimmed here; createServiceCategory trims the
							// name button's text when it builds the request.
							mCategoryName = mCategoryNameET.getText().toString();
						}
						else if("servicelist".equalsIgnoreCase(mVisiblePage))
						{
							mVisiblePage = "createcategory";
							// Clearing the search text fires the search watcher, which rebuilds
							// the adapter over the full list, so the picker opens unfiltered next
							// time.
							mSearchServiceET.setText("");
							//Move create category alternate base view to left and add final merge view.
							new ViewUtilities().moveViewToLeft(mCreateCategoryAlternativeLayout, mCreateCategoryLayout);
							displayCategoryDetailView();
						}
						else if("createcategory".equalsIgnoreCase(mVisiblePage))
						{
							//Move create category base view to left and add final merge view.
							new ViewUtilities().moveViewToLeft(mCreateCategoryBaseLayout, mCreateCategoryLayout);
							displayCategoryDetailView();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		mServiceListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mInputManager.hideSoftInputFromWindow(mServiceListView.getWindowToken(), 0);
				// position indexes the adapter's list, mServiceListDuplicate, so it matches the
				// tapped row even while filtered. Flipping the flag on the shared map also updates
				// the same entry in mServiceList.
				boolean lIsSelected = (Boolean)mServiceListDuplicate.get(position).get("serviceSelected");
				LogCat.infoLog(getLocalClassName(), "Service selection - "+lIsSelected);
				mServiceListDuplicate.get(position).put("serviceSelected", !lIsSelected);
				mServiceAdaptar.notifyDataSetChanged();
				// Selected keys come from the full list, not the filtered one, so services hidden
				// by the current search still count.
				List<String> selectedKeys = new ArrayList<String>();
				List<String> olderKeys = new ArrayList<String>();
				for(HashMap<String, Object> resource:mServiceList)
				{
					if((Boolean)resource.get("serviceSelected"))
					{
						selectedKeys.add(resource.get("serviceKey").toString().trim());

					}

				}
				for(int i=0;i<mServiceDetailList.size();i++)
				{
					olderKeys.add((String) mServiceDetailList.get(i).get("serviceKey"));

				}
				Log.e("olderkey",olderKeys.toString());
				Log.e("selectedrkey",selectedKeys.toString());
				// Edit mode enables the buttons only when the selection differs from the original
				// services. The two lists are compared by their string forms, so order matters:
				// original [a, b] with selection [a, b] gives "[a, b]" both times and disables
				// them, while selection [a] enables them.
				if(mActionType.equals("edit"))
				{
					if(!olderKeys.toString().equals(selectedKeys.toString()))
					{
						setSelectorButtonStates(true);  
					}
					else
					{

						setSelectorButtonStates(false); 
					}


				}
				else
				{
					// In create mode any toggle enables the buttons, even one that leaves no
					// service selected.
					setSelectorButtonStates(true);  
				}
			}

		});
		mCategoryNameET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// In edit mode the buttons are disabled while the trimmed text equals the current
				// name. onCreate fills the field after assigning mCategoryName, which fires this
				// watcher with equal text, so edit mode starts disabled.
				if(mActionType.equals("edit"))
				{
					if(s.toString().trim().equals(StringEscapeUtils.unescapeHtml4(mCategoryName)))
					{
						setSelectorButtonStates(false);
					}
					else
					{
						setSelectorButtonStates(true);
					}
				}
				else
				{
					// In create mode only a blank name disables them; for example "  " trims to ""
					// and turns both buttons grey.
					if(s.toString().trim().equals(""))
					{
						setSelectorButtonStates(false);
					}
					else
					{
						setSelectorButtonStates(true);    
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) { }
		});

		//Search for service in the text
		mSearchServiceET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					// Each keystroke builds a new list and a fresh adapter. An empty or blank
					// search matches every name, because any string contains "", so it shows the
					// whole list.
					mServiceListDuplicate = new ArrayList<HashMap<String, Object>>();
					String lConstraint = s.toString().trim();
					for(int index=0; index<mServiceList.size(); index++)
					{
						String hint = StringEscapeUtils.unescapeHtml4(mServiceList.get(index).get("serviceName").toString());
						// Matching is a case-insensitive substring test on the unescaped name. For
						// example, "hair" matches "Hair &amp; Nails", which is shown as "Hair &
						// Nails".
						if(hint.toLowerCase().trim().contains(lConstraint.toLowerCase()))
						{
							LogCat.infoLog(getClass().getName(), "lServiceList - "+mServiceList.get(index).get("serviceName").toString().trim());
							mServiceListDuplicate.add(mServiceList.get(index));
						}
					}
					mServiceAdaptar = new ServiceListAdaptar(CreateServiceCategory.this, R.layout.create_service_category_row, mServiceListDuplicate );
					mServiceListView.setAdapter(mServiceAdaptar);
					mServiceAdaptar.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//Move to previous view
		mServiceListBackBT.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// In edit mode the picker's back button returns to the summary without changing
				// mVisiblePage. In create mode it slides back to the name page and resets
				// mVisiblePage.
				if(mActionType.equals("edit"))
				{
					new ViewUtilities().moveViewToLeft(mCreateCategoryAlternativeLayout, mCreateCategoryLayout);
					displayCategoryDetailView();
				}
				else
				{
					mVisiblePage = "categoryname";
					//Move create category alternative base view to right
					new ViewUtilities().moveViewToRight(mCreateCategoryAlternativeLayout, mCreateCategoryBaseLayout);
					displayCategoryNameView();
				}
			}
		});

		mCategoryNameBT.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Tapping the name on the summary reopens the name page, pre-filled with the shown
				// name. The tick reappears and save is hidden until the user moves forward again.
				mInputManager.showSoftInput(mCategoryNameET, InputMethodManager.SHOW_FORCED);
				mFieldValidatorBT.setVisibility(View.VISIBLE);
				mSaveCategoryBT.setVisibility(View.INVISIBLE);
				mCategoryNameET.setText(mCategoryNameBT.getText().toString().trim());
				//Move create category final layout to right 
				new ViewUtilities().moveViewToRight(mCreateCategoryLayout, mCreateCategoryBaseLayout);
				mVisiblePage = "categoryname";
				displayCategoryNameView();
			}
		});

		mServiceListBT.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mFieldValidatorBT.setVisibility(View.VISIBLE);
				mSaveCategoryBT.setVisibility(View.INVISIBLE);
				// Opening the picker from the summary sets "createcategory", so in create mode the
				// next tick takes the "createcategory" branch back to the summary.
				mVisiblePage = "createcategory";
				//Move create category final layout to right 
				new ViewUtilities().moveViewToRight(mCreateCategoryLayout, mCreateCategoryAlternativeLayout);
				displayServiceView();
			}
		});

		//Cancel the View
		mCancelBT.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				cancelCategory();
			}
		});

		//Save Button
		mSaveCategoryBT.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Saving needs an enabled tag and a network connection. In create mode, a name
					// that checkAlreadyExists reports as existing stops the save with a toast
					// before any request is sent.
					if(mSaveCategoryBT.getTag().toString().trim().equalsIgnoreCase("true"))
					{
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						if(new PhoneUtilities().isNetworkAvailable(CreateServiceCategory.this))
						{
							if(!mActionType.equals("edit"))
							{
								if(new CommonUtilities().checkAlreadyExists("category", new CommonUtilities().escapeHtml(mCategoryNameBT.getText().toString().trim()), CreateServiceCategory.this))
								{
									new ViewUtilities().displayToast(GlobalVariables.CATEGORY_ALREADY_EXISTS, "others", CreateServiceCategory.this);
								}
								else
								{
									new CreateCategoryTask().execute();
								}
							} 
							else 
							{
								new CreateCategoryTask().execute();
							}
						}
						else
						{
							new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", CreateServiceCategory.this);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		});
		//If user navigated to Edit category load all the data
		if(mActionType.equals("edit"))
		{
			// Edit mode starts on the summary with save disabled and the cancel icon shown as a
			// back arrow. The name extra is unescaped from HTML entities before display and
			// comparison, so "Hair &amp; Nails" becomes "Hair & Nails".
			mVisiblePage = "createcategory";
			mCancelBT.setImageResource(R.drawable.back_btn);
			mSaveCategoryBT.setTag("false");
			mSaveCategoryBT.setBackgroundResource(R.drawable.gray_btn);
			mCategoryName = StringEscapeUtils.unescapeHtml4(getIntent().getExtras().getString("categoryName"));
			mCategoryKey = getIntent().getExtras().getString("categoryKey");
			mCategoryNameET.setText(mCategoryName);
			mCreateCategoryPageTitle.setText(StringEscapeUtils.unescapeHtml4(mCategoryName));
		} else {
			//Default create category view
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			displayCategoryNameView();
			mSearchServiceET.requestFocus();

		}
		// Loading starts after every listener and mode setting is in place, because onPostExecute
		// reads mActionType and, in edit mode, draws the summary page.
		new SetServiceTask().execute();
	}
	//Add category name view to dynamic view.
	private void displayCategoryNameView()
	{
		try
		{
			mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			mCategoryPageTitleTV.setText("NAME OF THE SERVICE CATEGORY");
			mCategoryNameET.setHint("Ex. Hair Services, Waxing, Nails...");
			// The cursor is placed after the existing text, so editing continues at the end of the
			// name.
			mCategoryNameET.setSelection(mCategoryNameET.getText().length());
			// Each container is emptied before its page view is added. The same view object is
			// re-added on every visit, and addView throws for a child that still has a parent.
			mCreateCategoryBaseLayout.removeAllViews();
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mCategortNameView.setLayoutParams(param);
			mCreateCategoryBaseLayout.addView(mCategortNameView);
			mCreateCategoryBaseLayout.setVisibility(View.VISIBLE);
			mCreateCategoryAlternativeLayout.setVisibility(View.GONE);
			mCreateCategoryLayout.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//Add service view to dynamic view.
	private void displayServiceView()
	{
		try
		{
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mServiceView.setLayoutParams(param);
			mCreateCategoryAlternativeLayout.removeAllViews();
			mCreateCategoryAlternativeLayout.addView(mServiceView);
			// After each display method exactly one container is visible: this one shows the
			// picker and hides the other two.
			mCreateCategoryAlternativeLayout.setVisibility(View.VISIBLE);
			mCreateCategoryBaseLayout.setVisibility(View.GONE);
			mCreateCategoryLayout.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//Add  final category detail view to dynamic view.
	private void displayCategoryDetailView()
	{
		try
		{
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mCreateCategoryView.setLayoutParams(param);
			mCreateCategoryLayout.removeAllViews();
			mCreateCategoryLayout.addView(mCreateCategoryView);
			mCreateCategoryLayout.setVisibility(View.VISIBLE);
			mCreateCategoryBaseLayout.setVisibility(View.GONE);
			mCreateCategoryAlternativeLayout.setVisibility(View.GONE);
			// The name button and the selected-service rows are refreshed every time the summary
			// is shown, so they reflect changes made on the other pages.
			setCategoryDetail();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogCat.infoLog(getLocalClassName(), "onDestroy");
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker's activity tracking starts here and stops in onStop, so the calls stay
		// paired with the visible part of the lifecycle.
		EasyTracker.getInstance().activityStart(this); 
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed (returns true) and routed to cancelCategory, which either steps
		// back, asks before discarding, or leaves. Other keys get the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			cancelCategory();
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

	//Set Category naming button and Category save button states
	private void setSelectorButtonStates(boolean action)
	{
		// The tick and save buttons always switch together. The tag string is the enabled flag the
		// click handlers test, and the background only shows it; the tick image is the same in
		// both states.
		if(action)
		{
			mFieldValidatorBT.setBackgroundResource(R.drawable.green_btn_selector);
			mFieldValidatorBT.setTag("true");
			mFieldValidatorBT.setImageResource(R.drawable.tick_ic);
			mSaveCategoryBT.setTag("true");
			mSaveCategoryBT.setBackgroundResource(R.drawable.green_btn_selector);
		}
		else
		{
			mFieldValidatorBT.setBackgroundResource(R.drawable.gray_btn);
			mFieldValidatorBT.setTag("false");
			mFieldValidatorBT.setImageResource(R.drawable.tick_ic);
			mSaveCategoryBT.setTag("false");
			mSaveCategoryBT.setBackgroundResource(R.drawable.gray_btn);
		}
	}

	//Cancel Category
	private void cancelCategory()
	{
		try
		{
			mInputManager.hideSoftInputFromWindow(mCancelBT.getWindowToken(), 0);
			if(mActionType.equals("edit"))
			{
				// Cancelling from the name page in edit mode returns to the summary instead of
				// leaving. The name button there still shows the last accepted name, because typed
				// text is copied only when the tick is pressed.
				if("categoryname".equalsIgnoreCase(mVisiblePage))
				{
					//Move create category base view to left
					new ViewUtilities().moveViewToLeft(mCreateCategoryBaseLayout, mCreateCategoryLayout);
					mVisiblePage = "createcategory";
					displayCategoryDetailView();
					// The name and the service selection are compared with the ones passed in by
					// the caller, so undoing both changes disables saving again.
					if(!mCategoryNameBT.getText().toString().trim().equals(StringEscapeUtils.unescapeHtml4(getIntent().getExtras().getString("categoryName"))) || isServiceSelectionChanged())
					{
						setSelectorButtonStates(true);
					}
					else
					{
						setSelectorButtonStates(false);
					}
				} 
				else 
				{
					// Elsewhere in edit mode, an enabled save button means unsaved changes, so the
					// user is asked before leaving. Otherwise the screen closes, sliding right.
					if(mSaveCategoryBT.getTag().equals("true"))
					{
						//Display save data dialog
						displayAlertDialog(GlobalVariables.CATEGORY_NOT_SAVED, "No", "Yes");
					} 
					else 
					{
						//Redirect user to Category screen
						new ViewUtilities().exitActivityToRight(CreateServiceCategory.this);
					}
				}
			}
			else 
			{
				// In create mode anything past the name page counts as unsaved work and prompts;
				// from the name page the screen just closes downward.
				if(!"categoryname".equalsIgnoreCase(mVisiblePage))
				{
					//Display save data dialog
					displayAlertDialog(GlobalVariables.CATEGORY_NOT_SAVED, "No", "Yes");
				} 
				else 
				{
					//Redirect user to Category screen
					new ViewUtilities().exitActivityToBottom(CreateServiceCategory.this);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Set already created category data to the view 
	private void setCategoryDetail()
	{
		try
		{
			// The summary hides the tick and shows save. In create mode reaching it always enables
			// saving, even with no service selected; in edit mode the current tag is kept.
			mFieldValidatorBT.setVisibility(View.GONE);
			mSaveCategoryBT.setVisibility(View.VISIBLE);
			mCategoryNameBT.setText(mCategoryName);
			if(!mActionType.equals("edit")) 
			{
				mSaveCategoryBT.setTag("true");
				mSaveCategoryBT.setBackgroundResource(R.drawable.green_btn_selector);
			}
			// Only maps flagged "serviceSelected" are passed on, in mServiceList order. The layout
			// is cleared before createSelectedServiceView fills it.
			List<HashMap<String, Object>> lServiceList = new ArrayList<HashMap<String, Object>>();
			for(HashMap<String, Object> service: mServiceList)
			{
				if((Boolean)service.get("serviceSelected"))
				{
					lServiceList.add(service);
				}
			}
			mServiceLayout.removeAllViews();
			new ViewUtilities().createSelectedServiceView(lServiceList, mServiceLayout, CreateServiceCategory.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Call Create category service 
	private boolean createServiceCategory()
	{
		// Runs on CreateCategoryTask's background thread. Returns true only when the server
		// answers "success" and the local updates complete; any exception, including a response
		// without a "Response" field, ends in false.
		try
		{
			HashMap<String, Object> lNewCategoryMap = new HashMap<String, Object>();
			SharedPreferences lPreference = GlobalVariables.getSharedPreference(CreateServiceCategory.this);
			String lCompanyKey = lPreference.getString("lCompanyPin", "");
			// categoryOrder is the current local category count, so with 3 categories stored the
			// request carries order "3".
			int lCategoryCount = new ServiceCategoryTable(CreateServiceCategory.this).getCategoryCount();
			ArrayList<HashMap<String,Object>> lCreateCategoryDataMap = new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> lCreateCategoryMap = new HashMap<String, Object>();
			String lCategoryKey = "";
			if(mActionType.equals("edit"))
			{
				lCategoryKey = mCategoryKey;
			} 
			else
			{
				// A new key is "c" plus the first 18 hex digits of a random UUID with its dashes
				// removed, 19 characters in all. Edits reuse the key passed in.
				lCategoryKey = "c"+UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			}
			lNewCategoryMap.put("key", lCategoryKey);
			lNewCategoryMap.put("categoryName", mCategoryNameBT.getText().toString().trim());
			lNewCategoryMap.put("CompanyKey", lCompanyKey);
			lNewCategoryMap.put("categoryOrder", String.valueOf( lCategoryCount));
			lNewCategoryMap.put("insertFlag", "true");
			lNewCategoryMap.put("deviceToken",GlobalVariables.getDeviceUniqueID(CreateServiceCategory.this));
			List<String> ServiceKeysList= new ArrayList<String>();
			// The set removes duplicate keys for the request. The list is used below to find
			// services that were dropped. The set's toString with its brackets stripped gives a
			// comma-and-space string such as "k1, k2", in HashSet order.
			Set<String> lServiceKeys = new HashSet<String>();
			for(HashMap<String, Object> resource:mServiceList)
			{
				if((Boolean)resource.get("serviceSelected"))
				{
					lServiceKeys.add(resource.get("serviceKey").toString().trim());
					ServiceKeysList.add(resource.get("serviceKey").toString().trim());
				}

			}
			lNewCategoryMap.put("serviceList", lServiceKeys.toString().trim().replace("[", "").replace("]", ""));
			String lRequestJsonParam = new CommonUtilities().constructJson(lNewCategoryMap);
			String lResponseJson;
			if(mActionType.equals("edit"))
			{
				// The JSON is HTML-escaped and every & is then sent as %26, so entities such as
				// &amp; stay inside the "data" value instead of splitting the form body into extra
				// parameters.
				lResponseJson = new ServiceUtilities().updateServiceCategory("data="+new CommonUtilities().escapeHtml(lRequestJsonParam.trim()).replaceAll("&", "%26"), CreateServiceCategory.this);
			}
			else
			{
				lResponseJson = new ServiceUtilities().createServiceCategory("data="+new CommonUtilities().escapeHtml(lRequestJsonParam.trim()).replaceAll("&", "%26"), CreateServiceCategory.this);
			}
			try
			{
				HashMap<String,Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lResponseJson);
				// Only a "success" answer proceeds; its "data" object becomes the single entry
				// stored locally as the category.
				if("success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim()))
				{
					lCreateCategoryDataMap.add((HashMap<String, Object>)lResponseMap.get("data"));
					if(mActionType.equals("edit"))
					{
						// Services that were in the category but are no longer selected are
						// unassigned locally. For example, original [a, b, c] and selection [b]
						// leave [a, c], joined as "a","c" with the trailing comma deleted; the
						// size check ensures there is a comma to delete.
						List<String> olderKeys = new ArrayList<String>();
						for(int i=0;i<mServiceDetailList.size();i++)
						{
							olderKeys.add(mServiceDetailList.get(i).get("serviceKey").toString());

						}
						for(String lServiceKey:ServiceKeysList)
						{
							if(olderKeys.contains(lServiceKey))
							{
								olderKeys.remove(lServiceKey);

							}
						}
						if(olderKeys.size()>0)
						{

							StringBuilder builder = new StringBuilder();
							for(String key : olderKeys) {
								builder.append("\""+key+"\",");
							}
							builder.deleteCharAt( builder.length() -1 );
							Log.e("ServiceKeysToUnAssign", builder.toString());
							new ServiceTable(CreateServiceCategory.this).unAssignServiceFromCategory(builder.toString(),lCategoryKey);
						}
					}
					ServiceUtilities lServiceUtil = new ServiceUtilities();
					// After the local category row is written, the first "data" value of the
					// response drives the local service assignment. The broadcast then notifies
					// receivers of the CATEGORY_SCREEN action.
					lServiceUtil.insertServiceCategory(lCreateCategoryDataMap, CreateServiceCategory.this);
					JsonNode lCategoryJsonNode = new CommonUtilities().parseJsonReturnJsonNode(lResponseJson);
					lServiceUtil.assignServiceToCategory(lCategoryJsonNode.findValues("data").get(0).toString(), CreateServiceCategory.this);
					Intent intent = new Intent();
					intent.setAction("com.obmelin.setmore.CATEGORY_SCREEN");
					sendBroadcast(intent);
					return true;
				}
				else
				{
					return false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Reached when parsing or the local updates throw after the request was sent, so the
			// caller reports failure.
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	//Check whether the selected services differ from the services of this category
	private boolean isServiceSelectionChanged()
	{
		// Uses the same order-sensitive string comparison as the row click handler. cancelCategory
		// combines it with the name check to decide whether saving stays enabled.
		List<String> selectedKeys = new ArrayList<String>();
		List<String> olderKeys = new ArrayList<String>();
		for(HashMap<String, Object> resource:mServiceList)
		{
			if((Boolean)resource.get("serviceSelected"))
			{
				selectedKeys.add(resource.get("serviceKey").toString().trim());
			}
		}
		for(HashMap<String, Object> service:mServiceDetailList)
		{
			olderKeys.add((String) service.get("serviceKey"));
		}
		return !olderKeys.toString().equals(selectedKeys.toString());
	}
	//Load all services and the services of this category
	public void displayServiceList()
	{
		// Runs both table queries on the calling thread, filling the same two lists that
		// SetServiceTask loads in the background.
		mServiceList = new ServiceTable(CreateServiceCategory.this).getAllServiceByCategory("all");
		mServiceDetailList = new ServiceTable(CreateServiceCategory.this).getAllServiceByCategory(mCategoryKey);
	}
	//Async task to create Category
	private class CreateCategoryTask extends AsyncTask<Void, Void, Boolean>
	{

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
		 */
		Dialog lProgressDialog;

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// The network request and database writes of createServiceCategory run here, off the
			// main thread.
			return createServiceCategory();
		}

		@Override
		protected void onPreExecute()
		{
			//Display progress dialog
			if(mActionType.equals("edit"))
			{
				lProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_CATEGORY, CreateServiceCategory.this);
			} 
			else 
			{
				lProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.CREATE_CATEGORY, CreateServiceCategory.this);
			}
			lProgressDialog.show();
			// Back presses and outside taps can't dismiss the dialog, so the user waits for the
			// result.
			lProgressDialog.setCancelable(false);
			lProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			//Dismiss progress dialog and display the result
			lProgressDialog.dismiss();
			if(result)
			{
				//Mark insert and update flag to default status
				mSaveCategoryBT.setTag("false");
				mSaveCategoryBT.setBackgroundResource(R.drawable.gray_btn);
				if(mActionType.equals("edit"))
				{
					//Success toast
					new ViewUtilities().exitActivity("edit", "success", "Successfully Updated!", CreateServiceCategory.this);
				} 
				else 
				{
					String lCategoryName = mCategoryNameBT.getText().toString().trim();
					new AnalyticsHelper().triggerEvent("Category","Category  "+ lCategoryName +" created" , CreateServiceCategory.this);
					//Success toast
					new ViewUtilities().exitActivity("create", "success", "Successfully Created!", CreateServiceCategory.this);
				}
			}
			else
			{
				// A rejection, a parse error and an exception all show the same failure toast and
				// leave the screen open for another try.
				new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_CREATE, "failure", CreateServiceCategory.this);
			}
		}
	}

	private class SetServiceTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// In create mode mCategoryKey was never assigned, so it is still null when passed
				// here.
				mServiceList = new ServiceTable(CreateServiceCategory.this).getAllServiceByCategory("all");
				mServiceDetailList = new ServiceTable(CreateServiceCategory.this).getAllServiceByCategory(mCategoryKey);
				Log.i("mServiceDetailList", mServiceDetailList.toString());
			}
			catch(Exception e)
			{
				// A failed query leaves the lists unchanged, null on first load, and the catch in
				// onPostExecute absorbs what follows.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if(mActionType.equals("edit"))
				{
					// Each service is marked selected when its key appears in this category's
					// list, which costs services × category services comparisons. With no services
					// at all, none is marked, but the detail view is still shown.
					if(mServiceList.size() > 0)
					{
						for (int i = 0; i < mServiceList.size(); i++)
						{
							String serviceKey =(String) mServiceList.get(i).get("serviceKey");
							// Every flag is first reset to false, so only keys also found in the
							// category's list end up selected.
							mServiceList.get(i).put("serviceSelected" , false);
							for (int j = 0; j < mServiceDetailList.size(); j++)
							{
								if(serviceKey.equals(mServiceDetailList.get(j).get("serviceKey")))
								{
									mServiceList.get(i).put("serviceSelected" , true);
								}
							}
						}
						// The adapter's list is mServiceList itself, so row toggles write straight
						// into the full list.
						mServiceListDuplicate = mServiceList;
						mServiceAdaptar = new ServiceListAdaptar(CreateServiceCategory.this, R.layout.create_service_category_row, mServiceListDuplicate );
						mServiceListView.setAdapter(mServiceAdaptar);
					}
					displayCategoryDetailView();
				}
				else
				{
					mServiceListDuplicate = mServiceList ;
					LogCat.infoLog(getLocalClassName(), "All service count - "+mServiceListDuplicate.size());
					mServiceAdaptar = new ServiceListAdaptar(CreateServiceCategory.this, R.layout.create_service_category_row, mServiceListDuplicate );
					mServiceListView.setAdapter(mServiceAdaptar);
					mServiceAdaptar.notifyDataSetChanged();
				}
				// The search box appears only when there are more services than
				// GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT; otherwise it stays hidden as set
				// in onCreate.
				if(mServiceList.size() > GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT)
				{
					mSearchServiceLayout.setVisibility(View.VISIBLE);
					LogCat.infoLog("Service coutn", "" + mServiceList.size());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void displayAlertDialog(String alertmessage,String leftbtntitle,String rightbtntitle) 
	{
		try 
		{
			final Dialog dialog = new Dialog(CreateServiceCategory.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog ignores back presses and outside taps, so the user must pick one of its
			// two buttons.
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// The dialog is 80% of the activity's decor width; a 1080 px wide window gives 864 px.
			window.setLayout((int)(CreateServiceCategory.this.getWindow().peekDecorView().getWidth()*0.8), LayoutParams.WRAP_CONTENT);
			TextView lAlertMessage = (TextView)dialog.findViewById(R.id.Alert_Message);
			TextView leftBtnText= (TextView)dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText= (TextView)dialog.findViewById(R.id.Dialog_RightBtn);
			// The message is parsed as HTML, so markup in it is rendered rather than shown as
			// text.
			lAlertMessage.setText(Html.fromHtml(alertmessage));
			leftBtnText.setText(leftbtntitle);
			rightBtnText.setText(rightbtntitle);
			// lSaveBT wraps the left button, labelled "No" by both callers, and only closes the
			// dialog, keeping the user on the screen. lCancelBT wraps the right button, labelled
			// "Yes", and closes the dialog and leaves without saving.
			LinearLayout lSaveBT=(LinearLayout)dialog.findViewById(R.id.CancelLayout);
			LinearLayout lCancelBT=(LinearLayout)dialog.findViewById(R.id.ConfirmLayout);
			lSaveBT.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			lCancelBT.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The exit direction matches how the screen closes without a prompt: right
					// when editing, downward when creating.
					if(mActionType.equals("edit"))
					{
						//Redirect user to Category screen from edit category page
						new ViewUtilities().exitActivityToRight(CreateServiceCategory.this);
					}
					else
					{
						//Redirect user to Category screen from create category page
						new ViewUtilities().exitActivityToBottom(CreateServiceCategory.this);
					}
				}
			});
			dialog.show();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
