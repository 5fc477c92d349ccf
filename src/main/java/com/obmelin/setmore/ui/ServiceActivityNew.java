/*
 * Shows the business's services as a swipeable list with a search box, from which the user can
 * open a service for editing, book it or delete it. Services are read from the local ServiceTable
 * into mServiceList, and mServiceListDuplicate holds the same row maps and backs the adapter.
 * Typing or voice search refills that list in place by name match. Deleting goes through a
 * confirmation dialog to DeleteServiceTask, which calls the server, updates the local tables on
 * success and then drops the row from the shown list. Two broadcast receivers, registered in
 * onResume and unregistered in onPause, refresh the notification badge and reload the list.
 */
package com.obmelin.setmore.ui;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.obmelin.setmore.adaptar.SelectServiceAdaptar;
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

public class ServiceActivityNew extends MenuActivity{
	
	ImageButton mLeftMenu,mRightMenu;
    Typeface mCustomTextFace;		
	Button mNotificationCount;
	SwipeMenuListView mServiceListView;
	RelativeLayout mSearchServiceLayout;
	
	EditText mServiceHint;
	LinearLayout mItemLayout,mOptionLayout;
	ImageView mVoiceSearch;
	
	String mServiceKey="";
	SelectServiceAdaptar mServiceAdaptar;
	
	LayoutInflater mInflater;
	float mDownX,deltaX;
	int mDeltaXForGlobalLayoutNavigation;
	boolean mSwiping=false,mScroll=false,mdismissTouch=false;
	
	View mDownView;
	
	/**
	 * Full set of services from the database, reloaded by displayAllService, by the service
	 * broadcast and after a successful delete; search always filters from this list.
	 */
	public List<HashMap<String, Object>> mServiceList;
	/**
	 * Rows currently shown, and the list object the adapter holds, so edits must clear, add or
	 * remove in place and then call notifyDataSetChanged; every position from the list view or
	 * swipe menu indexes this list, not mServiceList.
	 */
	public List<HashMap<String, Object>> mServiceListDuplicate;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.service_list);
	  
	  // Publishes this instance through a global field so code outside the activity can reach the
	  // live screen.
	  GlobalVariables.SERVICE_ACTIVITY=this;
	  mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  mServiceListView=(SwipeMenuListView) findViewById(R.id.service_listivew);
	  mServiceHint=(EditText) findViewById(R.id.search_service);
	  mSearchServiceLayout=(RelativeLayout) findViewById(R.id.service_search_layout);
	  mNotificationCount=(Button) findViewById(R.id.service_notify_btn);
	  mLeftMenu=(ImageButton) findViewById(R.id.service_left_menu);
	  mRightMenu=(ImageButton) findViewById(R.id.service_right_menu);
	  mVoiceSearch=(ImageView) findViewById(R.id.voiceSearch);
	  mCustomTextFace = Typeface.createFromAsset(getAssets(),"fonts/MuseoSans_300.otf");
	  // The footer goes after all rows, so a row's click position equals its index in
	  // mServiceListDuplicate.
	  mServiceListView.addFooterView(mInflater.inflate(R.layout.listview_footer_divider, null));
	  
	  
	  GlobalVariables.SCREEN_WIDHT=getWindowManager().getDefaultDisplay().getWidth();
	  GlobalVariables.SCREEN_HEIGHT=getWindowManager().getDefaultDisplay().getHeight();
	  
	  mNotificationCount.setTypeface(mCustomTextFace);
	  
	  // Every row gets the same two swipe actions, and the order they are added sets the index
	  // seen in onMenuItemClick: 0 is Book, 1 is Delete.
	  SwipeMenuCreator lMenuCreator = new SwipeMenuCreator() {

          @Override
          public void create(SwipeMenu menu) {
              SwipeMenuItem lBook = new SwipeMenuItem(getApplicationContext());
              lBook.setBackground(new ColorDrawable(Color.parseColor("#00BDB3")));
              // Converts 90 dp to pixels for the current screen; at a density of 2.0 this gives
              // 180 px.
              lBook.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
              lBook.setTitle("Book");
              lBook.setTitleSize(18);
              lBook.setTitleColor(Color.WHITE);
              menu.addMenuItem(lBook);

              SwipeMenuItem lDelete = new SwipeMenuItem(getApplicationContext());
              lDelete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
              lDelete.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
              lDelete.setTitle("Delete");
              lDelete.setTitleSize(18);
              lDelete.setTitleColor(Color.WHITE);
              menu.addMenuItem(lDelete);
              
          }
      };
      
      mServiceListView.setMenuCreator(lMenuCreator);
      
      mServiceListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

          @Override
          public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
              LogCat.infoLog(getLocalClassName(), "index - "+index);
              switch (index) {
              case 0:
            	  // Starts the booking screen 200 ms after the swipe tap; the row is read by
            	  // position when the runnable runs, not at tap time.
            	  new Handler().postDelayed(new Runnable() {
            		  @Override
            		  public void run() { 
            			  String mCustomerKey=(String) mServiceListDuplicate.get(position).get("serviceKey");
            			  // Booking is started only for a row with a non-empty service key;
            			  // otherwise the tap does nothing.
            			  if(mCustomerKey!=null && !mCustomerKey.equals("")){
            				  Intent intent=new Intent(ServiceActivityNew.this,CreateAppointmentActivity.class);
            				  intent.putExtra("lEditAppt",false);
            				  intent.putExtra("lCreateByService",true);
            				  intent.putExtra("serviceName",(String) mServiceListDuplicate.get(position).get("serviceName"));
            				  intent.putExtra("serviceDuration",(String) mServiceListDuplicate.get(position).get("serviceHour"));
            				  // The row's values are passed as String casts, so each must already
            				  // be a String or null in the map.
            				  intent.putExtra("serviceResourceKeys",(String) mServiceListDuplicate.get(position).get("serviceProviders"));
            				  intent.putExtra("duration",(String) mServiceListDuplicate.get(position).get("serviceTime"));
            				  intent.putExtra("serviceKey",(String) mServiceListDuplicate.get(position).get("serviceKey"));
            				  intent.putExtra("serviceBuffer",(String) mServiceListDuplicate.get(position).get("serviceBufferTime"));
            				  intent.putExtra("serviceCost",(String) mServiceListDuplicate.get(position).get("serviceCost"));
            				  startActivity(intent);
            				  overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
            			  }
            		   }
            		}, 200);
                  
                  break;
              case 1:
            	  // Delete needs the network because DeleteServiceTask removes the service on the
            	  // server before touching local data.
            	  if(new PhoneUtilities().isNetworkAvailable(ServiceActivityNew.this)){
  	            	// The count is of all services, so this needs at least two services in total.
  	            	// Deleting the last remaining service is never offered.
  	            	if(mServiceList.size()>1){
  		              // delete
  		            String lServiceName=mServiceListDuplicate.get(position).get("serviceName").toString().trim();
  					// The name is trimmed for the prompt; displayAlertDialog later unescapes HTML
  					// entities in the whole message.
  					String lAlertMessage="Delete the \""+lServiceName+"\" service?";
  		            displayAlertDialog("service", lAlertMessage, position);
  		            mServiceListView.requestDisallowInterceptTouchEvent(false);
  	            	}
  	            	else{
  	            		new ViewUtilities().displayToast(GlobalVariables.ONE_SERVICE_REQUIRED, "failure", ServiceActivityNew.this);
  	            	}
  	           	}else{
  	           	new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", ServiceActivityNew.this);
  	       	   }
            	  
            	  break;
              } 
              return false;
          }
      });
	  
	  mLeftMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard opened by the search box is hidden before the side menu opens so it
				// does not cover the menu.
				InputMethodManager imm = 
            	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(mServiceHint.getWindowToken(), 0);
				toggle();				
			}
		});
	  mRightMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = 
            	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(mServiceHint.getWindowToken(), 0);
				showSecondaryMenu();				
			}
		});
	  
	   mServiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    		
	    						
	    		@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
	    			// The position is used as an index into mServiceListDuplicate, which is what
	    			// the adapter shows.
	    			final int index=position;
	    			InputMethodManager imm = 
	                	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                	imm.hideSoftInputFromWindow(mServiceListView.getWindowToken(), 0);
					moveToServiceDetail(index);
				}
	    	});  
	   
	   mServiceListView.setOnScrollListener(new AbsListView.OnScrollListener(){
	    		

				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
					// Idle clears both flags; touch scrolling or flinging sets both, and onScroll
					// below sets mSwiping on every scroll callback.
					if (scrollState == SCROLL_STATE_IDLE)
					{
						mSwiping=false;
						mScroll=false;
					}
					else if(scrollState == SCROLL_STATE_TOUCH_SCROLL ||  scrollState == SCROLL_STATE_FLING){
						mSwiping = true;
						mScroll = true;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					mSwiping = true;
					
				}
	    		
	    	});
	   
	   
	   
	   mVoiceSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Asks the system speech recognizer for free-form text in the device language; the
				// result comes back in onActivityResult under request code 999.
				Intent intent = new Intent(
				        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
					Locale.getDefault());
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				        "Speak To Search");
				// If no app can handle speech recognition the exception is swallowed and the tap
				// has no effect.
				try {
					startActivityForResult(intent,
				                999);
				} catch (ActivityNotFoundException a) {}
			}
	    	   
	   });
	   
	   mServiceHint.addTextChangedListener(new TextWatcher(){

			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			  try{
			   // Clearing and refilling keeps the same list object the adapter holds, so
			   // notifyDataSetChanged is enough to redraw.
			   mServiceListDuplicate.clear();
			   
			   // The query is trimmed and later lowercased; an empty query matches every name
			   // because every string contains the empty string.
			   String lConstraint=s.toString().trim();
			   
	           for(int index = 0; index < mServiceList.size(); index ++) 
	           {
	                // The comparison is in toLower to prevent case match failed.
		           LogCat.infoLog(TAG, "lConstraint - "+lConstraint);
		           LogCat.infoLog(TAG, "List item - "+mServiceList.get(index).get("serviceName").toString().toLowerCase().trim());
		           // Stored names may hold HTML entities, so they are unescaped before matching;
		           // for example the query "  Hair " becomes "hair" and matches "Hair &amp; Beard"
		           // once that reads "Hair & Beard".
		           String hint=StringEscapeUtils.unescapeHtml4(mServiceList.get(index).get("serviceName").toString());
	              if (hint.toLowerCase().trim().contains(lConstraint.toLowerCase()))
	              {
	            	  LogCat.infoLog(getClass().getName(), "lServiceList - "+mServiceList.get(index).get("serviceName").toString().trim());
	            	  mServiceListDuplicate.add(mServiceList.get(index));
	              }
	           }
	           
	           if(mServiceAdaptar!=null){
	        	   mServiceAdaptar.notifyDataSetChanged();
	           }
	           else{
	        	   mServiceListView.setAdapter(mServiceAdaptar);
	           }
	           
	           
			  
			  }catch(Exception e){
				   e.printStackTrace();
			   }
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		public void afterTextChanged(Editable s) {
			
		}    	   
	   });
	}
	
	@Override
	public void onResume(){
		super.onResume();
		LogCat.infoLog(getLocalClassName(), "onResume");
		// Tells the shared side menu which entry to highlight for this screen.
		super.setMenuSelector(4);
		displayNotificationCount();
		// Reloads the list on every return to the screen so edits made elsewhere show up.
		setViewOnResume();
		
		// Clears any posted notification of the "service" kind, since the user is now looking at
		// the services.
		new ViewUtilities().clearNotification(this, "service");
		
		//Registering BroadCastReceiver
		
		IntentFilter lNotificationCount=new IntentFilter();
		lNotificationCount.addAction("com.obmelin.setmore.SERVICE_SCREEN");
		// Registered here and unregistered in onPause, so these receivers run only while the
		// screen is in the foreground.
		registerReceiver(lNotifcationCountReciever,lNotificationCount);
		
		IntentFilter lServiceNotification=new IntentFilter();
		lServiceNotification.addAction("com.obmelin.setmore.SERVICE_NOTIFICATION");
		registerReceiver(lServiceNotificationReciever,lServiceNotification);
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		LogCat.infoLog(getLocalClassName(), "onPause");
		//Unregistering BroadCastReceiver
		unregisterReceiver(lNotifcationCountReciever);
		unregisterReceiver(lServiceNotificationReciever);
		System.gc();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance().activityStart(this); 
	}
	
	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		LogCat.infoLog(getLocalClassName(), "onDestroy");
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent KeyEvent){
		boolean retval=true;
		// Back leaves for the appointments screen and finishes this one instead of returning to
		// the previous activity; other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showContent();
			Intent i=new Intent(ServiceActivityNew.this,AppointmentActivityNewDesign.class);
			startActivity(i);
			finish();
			overridePendingTransition(0, 0);	
		}
		else{
		retval=super.onKeyDown(keyCode, KeyEvent);
		}
		return retval;
	}
	
	/**
	 * Reacts to a service-change broadcast by rereading all services and rebuilding the list and
	 * adapter.
	 */
	public final BroadcastReceiver lServiceNotificationReciever = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			mServiceList = new ServiceTable(context).getServiceByCategoryKeys("all");
			// setViewOnResume goes through displayAllService, which reads the table again and
			// builds a new filtered list and adapter.
			setViewOnResume();
		}
		
	};
	/**
	 * This BroadCastReceeiver is used to update the Notification Count
	****************************************************************/
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			displayNotificationCount();
			// Passes the broadcast's app version, or 0 when the extra is missing, to the update
			// prompt.
			new ViewUtilities().showApplicationUpdate(ServiceActivityNew.this, intent.getIntExtra("lAppVersion",0));	
			}
		
		};
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				case 999:
				// Only a successful recognition with data is used, and only its first result.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> text = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					String lSearchText=text.get(0).toString().trim();
					// Setting the text fires the search box's TextWatcher, so the spoken words
					// filter the list just as typing would.
					mServiceHint.setText(lSearchText);
					LogCat.infoLog(TAG, "List item - "+lSearchText);
				}
				break;
			default:
				break;
			
		}
	}
		
	/****************************************************************
	 *  It is used to display the notification count
	 */
	public void displayNotificationCount(){
		try{
			
			// The badge shows only for a positive count and is hidden, not just emptied, at zero.
			if(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT>0){
				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			}
			else{
				mNotificationCount.setVisibility(View.GONE);
			}
			setNotificationCount();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void setViewOnResume(){
		try{
			// The list is disabled while its data and adapter are rebuilt and enabled again
			// afterwards.
			mServiceListView.setEnabled(false);
			displayAllService();
			mServiceListView.setEnabled(true);	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void displayAllService(){
		try{
			
			//********** Get the Service list of all categories from the database *****
			
			mServiceList = new ServiceTable(this).getServiceByCategoryKeys("all");
			
			// A new list holding the same row maps as mServiceList; filtering changes only which
			// rows this list holds, never mServiceList.
			mServiceListDuplicate=new ArrayList<HashMap<String, Object>>();

			for(HashMap<String,Object> element:mServiceList){
				mServiceListDuplicate.add(element);
				LogCat.infoLog(getLocalClassName(),"ServiceName - "+element.get("serviceName").toString());
			}
			
			// An empty result from the table shows a toast and leaves the previous adapter on the
			// list.
			if (mServiceList == null || mServiceList.size() == 0) {
				new ViewUtilities().displayToast(GlobalVariables.SERVICE_NOT_ASSIGNED,"others",this);
			} else {
				mServiceHint.setHint("Search service");
				// A new adapter is built over the new filtered list on each reload, replacing any
				// earlier one.
				mServiceAdaptar = new SelectServiceAdaptar(this,R.layout.select_service_row, mServiceListDuplicate,"servicelist");
				
				mServiceListView.setAdapter(mServiceAdaptar);
				
				// The search bar is shown only when there are more rows than
				// SERVICE_SEARCH_VISIBLE_COUNT.
				if(mServiceAdaptar.getCount()>GlobalVariables.SERVICE_SEARCH_VISIBLE_COUNT){	
					mSearchServiceLayout.setVisibility(View.VISIBLE);
					// Writing back the current text fires the TextWatcher, which refilters the
					// freshly loaded list with the query already typed; the cursor is then moved
					// to the end.
					mServiceHint.setText(mServiceHint.getText());
					mServiceHint.setSelection(mServiceHint.getText().length());
				}else if (mServiceAdaptar.getCount() == 0) {
					mSearchServiceLayout.setVisibility(View.GONE);
					new ViewUtilities().displayToast(GlobalVariables.SERVICE_NOT_AVAILABLE,"others",this);
				}else{
					mSearchServiceLayout.setVisibility(View.GONE);	
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/*
	 * This method is used to display the alert dialog
	 */
	private void displayAlertDialog(String type,String alertmessage,final int position) {
				try{
				
					// The row is captured when the dialog opens, so the delete acts on the row
					// that was swiped even if the list changes while the dialog is up.
					final HashMap<String,Object> lRow=mServiceListDuplicate.get(position);
					final Dialog dialog=new Dialog(ServiceActivityNew.this,R.style.DialogCustomTheme);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
					dialog.setContentView(R.layout.alert_popup);
					dialog.setCanceledOnTouchOutside(false);
					// The dialog cannot be dismissed by back or by an outside tap, so only Confirm
					// or Cancel closes it.
					dialog.setCancelable(false);
					Window window=dialog.getWindow();
					
					window.setGravity(Gravity.CENTER);
					// The dialog takes 80% of the screen window's width, for example 864 px on a
					// 1080 px wide window.
					window.setLayout((int)(getWindow().peekDecorView().getWidth()*0.8), WindowManager.LayoutParams.WRAP_CONTENT);
					
					TextView text=(TextView) dialog.findViewById(R.id.Alert_Message);
					TextView title=(TextView) dialog.findViewById(R.id.Alert_Title);
					title.setText("Delete Alert");
					text.setText(StringEscapeUtils.unescapeHtml4(alertmessage));
			 
					LinearLayout lConfirmLayout=(LinearLayout)dialog.findViewById(R.id.ConfirmLayout);
					LinearLayout lCancelLayout=(LinearLayout)dialog.findViewById(R.id.CancelLayout);
					lConfirmLayout.setOnClickListener(new View.OnClickListener(){
		
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The position passed on is the filtered-list index from the swipe,
							// and the row read at swipe time is handed to the delete task.
							DeleteServiceTask lTask=new DeleteServiceTask();
							lTask.lServiceRow=lRow;
							lTask.execute(position);
						}
						
		            });
					lCancelLayout.setOnClickListener(new View.OnClickListener(){
		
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
	 * Deletes a service on the server off the main thread and then updates local storage and the
	 * list; lServiceRow must be set before execute, because doInBackground reads the key from it.
	 */
	public class DeleteServiceTask extends AsyncTask<Integer, Void,Boolean>{
		int position;
		Dialog progressDialog;
		/**
		 * Set to "futureappointment" when the server refuses because the service has future
		 * appointments, which picks the toast in onPostExecute.
		 */
		String lFailureStatus="";
		HashMap<String,Object> lServiceRow;
		/**
		 * All services reread after a successful delete; it becomes mServiceList on the main
		 * thread in onPostExecute.
		 */
		List<HashMap<String, Object>> lReloadedList;
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean lStatus=true;
			try{
				String lServiceKey;
				lServiceKey=lServiceRow.get("serviceKey").toString().trim();
				// The server answer is JSON; a true "response" value means the delete succeeded.
				String lResponse=new ServiceUtilities().deleteService(lServiceKey);
				
				HashMap<String,Object> lResponseMap=new CommonUtilities().parseJsonReturnHashMap(lResponse);
				
				// On success the service is marked Inactive locally rather than removed, then
				// taken out of its categories before the list is reread.
				if(lResponseMap.containsKey("response") && (boolean)lResponseMap.get("response")){
					new ServiceTable(ServiceActivityNew.this).updateServiceStatus(lServiceKey,"Inactive");
					new ServiceCategoryTable(ServiceActivityNew.this).removeDeletedServiceInServiceCategory(lServiceKey);
					new ServiceCategoryTable(ServiceActivityNew.this);
					lReloadedList = new ServiceTable(ServiceActivityNew.this).getServiceByCategoryKeys("all");
					position=params[0];
				}
				else{
					// A refusal whose "error" is "has_future_appt" gets its own message; any other
					// refusal, or an exception, ends in the general failure toast.
					if("has_future_appt".equalsIgnoreCase(lResponseMap.get("error").toString().trim())){
						lFailureStatus="futureappointment";
					}
					return false;
				} 
				
			}catch(Exception e){
				e.printStackTrace();
				lStatus=false;
			}
			return lStatus;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The progress dialog opened in onPreExecute is dismissed first, on success and on
			// failure alike.
			progressDialog.dismiss();
			if(result){
				 	// The full list is swapped for the reloaded one, and the removed row is
				 	// dropped from the shown list without rebuilding the adapter or the filter.
				 	mServiceList = lReloadedList;
				 	// The row is removed by object, so a refiltered list loses the right row.
				 	mServiceListDuplicate.remove(lServiceRow);
				 	mServiceAdaptar.notifyDataSetChanged();
				 	new ViewUtilities().displayToast(GlobalVariables.SUCCESSFULLY_DELETED,"success",ServiceActivityNew.this);
			}
			else{
				if("futureappointment".equalsIgnoreCase(lFailureStatus)){
					new ViewUtilities().displayToast(GlobalVariables.FUUTRE_APPOINTMENT,"others",ServiceActivityNew.this);
				}else{
					new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_DELETE,"failure",ServiceActivityNew.this);
				}
				
			}
			
		}

		@Override
		protected void onPreExecute() {
			// Shows the progress dialog on the main thread before the background work starts.
			progressDialog=new ViewUtilities().displayProgressDialog(GlobalVariables.DELETING_SERVICE,ServiceActivityNew.this);
		}
		
		
	}
	
/**
 * Opens the service editor for the shown row at the given index, passing its fields as extras.
 */
private void moveToServiceDetail(int index){
		  	   Intent intent;
		  	   int lServiceTime=0;
		  	   try{
		  		   
		  		 // The duration sent to the editor excludes the buffer; for a serviceTime of "45"
		  		 // and a serviceBufferTime of "15" it sends "30". If either value is missing it
		  		 // sends "0".
		  		 if(mServiceListDuplicate.get(index).get("serviceTime")!=null && mServiceListDuplicate.get(index).get("serviceBufferTime")!=null){
					lServiceTime=(Integer.parseInt(mServiceListDuplicate.get(index).get("serviceTime").toString())-
					  		Integer.parseInt(mServiceListDuplicate.get(index).get("serviceBufferTime").toString()));
		  		 }
			   	  intent = new Intent(ServiceActivityNew.this,CreateServiceActivity.class);
			   	  intent.putExtra("actionType","yourservice");
			   	  // Most extras fall back to an empty string when the field is missing, so the
			   	  // editor receives a value, not null, for these.
			   	  intent.putExtra("categoryKey",(mServiceListDuplicate.get(index).get("serviceCategoryKeys")!=null)?mServiceListDuplicate.get(index).get("serviceCategoryKeys").toString().trim():"");
			   	  intent.putExtra("categoryName","All Service");
			   	  intent.putExtra("editService", true);
			   	  intent.putExtra("serviceKey",(mServiceListDuplicate.get(index).get("serviceKey")!=null)?mServiceListDuplicate.get(index).get("serviceKey").toString().trim():"");
			   	  intent.putExtra("serviceName",(mServiceListDuplicate.get(index).get("serviceName")!=null)?mServiceListDuplicate.get(index).get("serviceName").toString().trim():"");
			   	  intent.putExtra("serviceCost",(mServiceListDuplicate.get(index).get("serviceCost")!=null)?mServiceListDuplicate.get(index).get("serviceCost").toString().trim():"");
			   	  intent.putExtra("serviceTime",String.valueOf(lServiceTime));
			   	  intent.putExtra("serviceProviders",(mServiceListDuplicate.get(index).get("serviceProviders")!=null)?mServiceListDuplicate.get(index).get("serviceProviders").toString().trim():"");
			   	  intent.putExtra("serviceColorCode",(mServiceListDuplicate.get(index).get("serviceColorCode")!=null)?mServiceListDuplicate.get(index).get("serviceColorCode").toString().trim():"");
			   	  intent.putExtra("bufferTime",(mServiceListDuplicate.get(index).get("serviceBufferTime")!=null)?mServiceListDuplicate.get(index).get("serviceBufferTime").toString().trim():"");
			   	  intent.putExtra("imageUrl",(mServiceListDuplicate.get(index).get("serviceImage")!=null)?mServiceListDuplicate.get(index).get("serviceImage").toString().trim():"");
			   	  intent.putExtra("blobKey",(mServiceListDuplicate.get(index).get("blobKey")!=null)?mServiceListDuplicate.get(index).get("blobKey").toString().trim():"");
			   	  // These three are passed as String casts with no fallback, so a missing field
			   	  // arrives as a null extra.
			   	  intent.putExtra("serviceHour",(String) mServiceListDuplicate.get(index).get("serviceHour"));
			   	  intent.putExtra("serviceDesc",(String) mServiceListDuplicate.get(index).get("serviceDesc"));
			   	  intent.putExtra("isPrivate",(String) mServiceListDuplicate.get(index).get("isPrivate"));
			   	  startActivity(intent);
			   	  ServiceActivityNew.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}catch(Exception e){
					e.printStackTrace();
				}
			  
		  }
}
