/*
 * Shows the staff stored locally during account creation in a swipe-to-delete list, and lets the
 * user add staff, open one, delete one, or move on to the service step. Each onResume runs
 * SetStaffTask. That task reloads and sorts the resource rows off the UI thread, then rebuilds the
 * adapter, sets the save button and shows or hides the add-new header row. Swiping a row opens a
 * confirmation dialog, and its confirm button runs DeleteStaffTask; on success that task reloads
 * _resourceList and starts another SetStaffTask. The save button's tag, "true" or "false", records
 * whether any staff exist and gates the move to the service step.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceTable;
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

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonNode;

public class AddStaffOnCreateAccount extends Activity {
	View mHeaderView;
	SwipeMenuListView mStaffList;
	ImageButton mBackBT, mSaveBT;
	ResourceAdaptar mStaffAdaptar;
	LinearLayout mOptionLayout,mItemLayout;
	/**
	 * One map per staff member, keyed by names such as resourceName and resourceKey. Both
	 * background tasks reassign it off the UI thread, and the click listeners index into it on the
	 * UI thread.
	 */
	List<HashMap<String, Object>> _resourceList;
	/**
	 * Set by the scroll listener: both are true while touch-scrolling or flinging and cleared when
	 * scrolling goes idle.
	 */
	boolean mSwiping = false,mScroll = false;
	boolean mdismissTouch = false;
	
	private View mDownView;
	float mDownX,deltaX;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newaccount_addstaff);
		
		// Stores this instance in a shared static field of GlobalVariables.
		GlobalVariables.CREATE_ACCOUNT_STAFF_ACTIVITY = this;
		// Inflated from the add_new_footer layout but used as the list's header row; tapping it
		// opens AddNewStaff in create mode.
		mHeaderView = getLayoutInflater().inflate(R.layout.add_new_footer, null);
		mSaveBT = (ImageButton) findViewById(R.id.AddStaff_CreateAccountSaveBT);
		mBackBT = (ImageButton) findViewById(R.id.AddStaff_CreateAccountBackBT);
		mStaffList = (SwipeMenuListView) findViewById(R.id.CreateAccount_StaffList);
		mStaffList.addHeaderView(mHeaderView);
		mStaffList.addFooterView(getLayoutInflater().inflate(
				R.layout.footer_divider, null));
		// Every row gets one red Delete action 90 dp wide. The dip value is converted with the
		// screen density, so on a density-2.0 screen it is 180 px.
		SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
				deleteItem.setTitle("Delete");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		mStaffList.setMenuCreator(lMenuCreator);
		mStaffList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			
				// Deletion needs the network; without it a failure toast is shown and no dialog
				// opens. The menu position is used as-is as the index into _resourceList.
				if(new PhoneUtilities().isNetworkAvailable(AddStaffOnCreateAccount.this)){
						LogCat.infoLog(getLocalClassName(),"delete postion - "+position);
						String lAlertMessage = "Delete the \""
								+ _resourceList.get(position).get("resourceName")
										.toString().trim()
								+ "\" staff?";
						LogCat.infoLog(getLocalClassName(),"delete postion - "+position);
						displayAlertDialog(lAlertMessage, position);
						
				}else{
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK,"failure",AddStaffOnCreateAccount.this);
				}
				return false;
			}
		});
		mStaffList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the header row is only present while fewer than 20 staff exist
				if(_resourceList.size() < 20){
					// Shifts past the header row, e.g. with 5 staff a tap on list position 1 opens
					// _resourceList index 0.
					position = position-1;
				}
				// A tap on the footer divider lands at index size() and is ignored. With 5 staff
				// the footer is list position 6, which becomes 5 after the shift.
				if(position >= _resourceList.size()){
					return;
				}
				// Opens AddNewStaff in view mode with every stored field of the row. A missing
				// staffLogin is sent as "No".
				Intent lEditResourceIntent = new Intent(AddStaffOnCreateAccount.this,
						AddNewStaff.class);
				lEditResourceIntent.putExtra("actionType", "viewresource");
				lEditResourceIntent.putExtra("sentType", "AccountCreation");
				lEditResourceIntent.putExtra("resourceType", "Resources");
				lEditResourceIntent.putExtra("resourceFirstName", (String) _resourceList.get(position).get("resourceFirstName"));
				lEditResourceIntent.putExtra("resourceLastName", (String) _resourceList.get(position).get("resourceLastName"));
				lEditResourceIntent.putExtra("resourceEmail", (String) _resourceList.get(position).get("resourceEmail"));
				lEditResourceIntent.putExtra("resourcePhone", (String) _resourceList.get(position).get("resourcePhone"));
				lEditResourceIntent.putExtra("resourceAddress", (String) _resourceList.get(position).get("resourceAddress"));
				lEditResourceIntent.putExtra("resourceKey", (String) _resourceList.get(position).get("resourceKey"));
				lEditResourceIntent.putExtra("resourceStatus", (String) _resourceList.get(position).get("resourceStatus"));
				lEditResourceIntent.putExtra("resourceBlogKey", (String) _resourceList.get(position).get("resourceBlogKey"));
				lEditResourceIntent.putExtra("resourceLogoPath", (String) _resourceList.get(position).get("resourceLogoPath"));
				lEditResourceIntent.putExtra("staffLogin", _resourceList.get(position).get("staffLogin") != null ? (String) _resourceList.get(position).get("staffLogin") : "No");
				lEditResourceIntent.putExtra("resourceAltEmail", (String) _resourceList.get(position).get("altEmail"));
				startActivity(lEditResourceIntent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddStaffOnCreateAccount.this, AddNewStaff.class);
				intent.putExtra("resourceType", "Resources");
				intent.putExtra("actionType", "createnew");
				intent.putExtra("sentType", "AccountCreation");
				intent.putExtra("createAccount", true);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
			}
		});
		mSaveBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tasks set the tag to "true" only when at least one staff row exists, so with
				// no staff this button does nothing.
				String lResourceAdded = mSaveBT.getTag().toString().trim();
				if("true".equalsIgnoreCase(lResourceAdded)){
					Intent intent = new Intent(AddStaffOnCreateAccount.this, AddServiceOnCreateAccount.class);
					intent.putExtra("actionType", "createnew");
					intent.putExtra("createAccount", true); 
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}	
			}
		});
		
		mBackBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Runs after finish() so the slide-out animation replaces the default close
				// transition.
				overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
			}
		});
		mStaffList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if(scrollState==SCROLL_STATE_IDLE)
				{
					// Idle clears both flags and redraws the visible rows.
					mSwiping = false;
					mScroll = false;
					mStaffList.invalidateViews();
					
				}
				else if(scrollState==SCROLL_STATE_FLING)
				{
					mSwiping = true;
					mScroll = true;					
				}
				else if(scrollState==SCROLL_STATE_TOUCH_SCROLL)
				{
					mSwiping = true;
					mScroll = true;					
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
					// Fires on every scroll callback, including the initial layout, independent of
					// the scroll state.
					mSwiping = true;
			}
		});
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogCat.infoLog(getLocalClassName(), "onResume");
		new SetStaffTask().execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogCat.infoLog(getLocalClassName(), "onDestroy");
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed here. It shows the exit confirmation dialog instead of
		// finishing, and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ViewUtilities().displayExitAlertDialog(AddStaffOnCreateAccount.this,this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Builds a non-cancelable custom dialog; only its two buttons close it. Confirm dismisses it
	 * and runs DeleteStaffTask for the given position, while cancel only dismisses. Any exception
	 * while building it is printed and no dialog appears.
	 */
	private void displayAlertDialog(String alertmessage,final int position) {
		try {
			final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// Width is 80% of the activity's decor view, e.g. a 1080 px wide window gives an 864
			// px dialog.
			window.setLayout((int) (getWindow().peekDecorView().getWidth()*.80),WindowManager.LayoutParams.WRAP_CONTENT);
			
			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView title = (TextView) dialog.findViewById(R.id.Alert_Title);
			title.setText("Delete Alert");
			// HTML4 entities in the message are unescaped, so a staff name stored with entities
			// shows as plain text.
			text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));

			LinearLayout lConfirm = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
			LinearLayout lCancel = (LinearLayout) dialog.findViewById(R.id.CancelLayout);

			lConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					new DeleteStaffTask().execute(position);
				}
			});
			lCancel.setOnClickListener(new View.OnClickListener() {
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
	  * The progress dialog comes from ViewUtilities in a field initializer, so it is created when
	  * the task object is built on the UI thread. onPostExecute dismisses it on both outcomes.
	  * doInBackground returns true only when the server reports success and the local updates
	  * finish; any exception yields false.
	  */
	 public class DeleteStaffTask extends AsyncTask<Integer, Void, Boolean> {
			Dialog progressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DELETE_STAFF, AddStaffOnCreateAccount.this);
			String lFailureStatus = "";
			int listviewSelectedIndex;

			@Override
			protected Boolean doInBackground(Integer... params) {

				boolean lResult = false;
				try {
					// Sends the delete request for the row at params[0] and parses the same
					// response twice, once as a tree and once as a map.
					String lResponse = new ResourceUtilities().deleteStaff(_resourceList.get(params[0]), AddStaffOnCreateAccount.this);
					JsonNode lJsonNode = new CommonUtilities().parseJsonReturnJsonNode(lResponse);
					HashMap<String, Object> lobjectDetail = new CommonUtilities().parseJsonReturnHashMap(lResponse);
					// The "Response" value is compared case-insensitively to "Success". If the key
					// is absent, toString() throws and the catch returns false.
					String lJsonStatus = lobjectDetail.get("Response").toString().trim();
					if ("Success".equalsIgnoreCase(lJsonStatus)) {
					    // The key is read before the row is removed, because the removal shifts
					    // later indices.
					    String lStaffKey = _resourceList.get(params[0]).get("resourceKey").toString().trim();
						String lStaffData = lJsonNode.findValues("data").get(0).toString();
						// Only the first "data" value in the response is stored. Wrapping it in
						// brackets makes it a one-element JSON array.
						new ResourceUtilities().insertResourceDetailsToDatabase("["+lStaffData+"]", AddStaffOnCreateAccount.this, true);
						//remove the deleted staff from service table if already exist
						new ServiceTable(AddStaffOnCreateAccount.this).removeDeletedResourceInService(lStaffKey); 
						// intValue() picks the remove(int index) overload; passing the Integer
						// itself would call remove(Object) and remove nothing.
						_resourceList.remove(params[0].intValue() );
						listviewSelectedIndex = params[0];
						// The list is reloaded from the database and sorted, and the following
						// SetStaffTask rebuilds the adapter.
						_resourceList = new ResourceTable(AddStaffOnCreateAccount.this).getAllResourceByType("Resources");
						_resourceList = new CommonUtilities().sortCollection(_resourceList,"resourceName");
						lResult = true;
						return lResult;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return lResult;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Boolean result) {
				progressDialog.dismiss();
				if (result) {
					// Runs on the old adapter; the SetStaffTask started next replaces it with one
					// built on the reloaded list.
					mStaffAdaptar.notifyDataSetChanged();
					new SetStaffTask().execute();
					new ViewUtilities().displayToast(GlobalVariables.SUCCESSFULLY_DELETED, "success", AddStaffOnCreateAccount.this);
					// Same save-button rule as SetStaffTask: green and "true" with any staff, gray
					// and "false" with none.
					if(_resourceList.size() > 0){
						mSaveBT.setBackgroundResource(R.drawable.green_btn_selector);
						mSaveBT.setTag("true");
					}else{
						mSaveBT.setBackgroundResource(R.drawable.gray_btn);
						mSaveBT.setTag("false");
					}
				} else {
					new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_DELETE, "failure", AddStaffOnCreateAccount.this);
				}
			}
		}
	
	/**
	 * Reloads all rows of type "Resources" sorted by resourceName, then on the UI thread installs
	 * a new ResourceAdaptar over them. A failed load leaves the previous list in place, because
	 * the exception is only printed.
	 */
	private class SetStaffTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				_resourceList = new ResourceTable(AddStaffOnCreateAccount.this).getAllResourceByType("Resources");
				_resourceList = new CommonUtilities().sortCollection(_resourceList,"resourceName");				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			try {
				// A new adapter is built each time rather than updating the old one, because
				// _resourceList now refers to a different list object.
				mStaffAdaptar = new ResourceAdaptar(AddStaffOnCreateAccount.this,R.layout.select_resource_row, _resourceList);
				mStaffList.setAdapter(mStaffAdaptar);
				mStaffAdaptar.notifyDataSetChanged();
				if(_resourceList.size() > 0){
					mSaveBT.setBackgroundResource(R.drawable.green_btn_selector);
					mSaveBT.setTag("true");
				}else{
					mSaveBT.setBackgroundResource(R.drawable.gray_btn);
					mSaveBT.setTag("false");
				}
				// With 20 or more staff the add-new header is removed. Below 20 it is added back
				// only if the list has no header, so it is never added twice. The row-index shift
				// in onItemClick uses the same threshold.
				if(_resourceList.size() > 19){
					mStaffList.removeHeaderView(mHeaderView);
				}
				if(_resourceList.size() < 20){
					if(mStaffList.getHeaderViewsCount() == 0){
						mStaffList.addHeaderView(mHeaderView);
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
