/*
 * Lets the user pick phone contacts and send them to a server as new staff or new customers,
 * depending on the "TypeOfImport" extra. onCreate wires the views and starts
 * GetContactFromPhoneBook, which reads contacts that have a phone number into mContactList and the
 * shown list mContactDuplicateList, and then GetContactImages adds their photos. Taps toggle a
 * "resourceSelected" flag on the shown entries and keep mSelectedCount and the save button's
 * Boolean tag in step. The search box rebuilds the shown list from mContactList. Save runs
 * CreateStaff or CreateCustomer, which collect the selected entries, add phone and email through
 * getContactDetail, post JSON, and store the server's reply locally.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ResourceAdaptar;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.StaffBreakUtility;
import com.obmelin.setmore.util.StaffWorkingHourUtility;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class ImportStaffFromContact extends Activity {
	String TAG = this.getClass().getName();
	SharedPreferences mPrefrences;
	ImageButton mBack;
	
	ListView mListView;
	EditText mSearchET;
	RelativeLayout mSearchlayout;
	/**
	 * Holds every loaded contact as a map with resourceName, resourceSelected, resourceType,
	 * contactId and later resourceLogoPath; it is the source the search listener filters from.
	 */
	List<HashMap<String, Object>> mContactList = new ArrayList<HashMap<String, Object>>();
	/**
	 * The list the adapter currently shows and that item positions index into. The search listener
	 * fills it with the same map objects held in mContactList, so a selection flag set through one
	 * list is seen through the other.
	 */
	List<HashMap<String, Object>> mContactDuplicateList = new ArrayList<HashMap<String, Object>>();
	ResourceAdaptar mAdaptar;
	
	LinearLayout mProgressBar;
	ImageView lLoadingImage;
	TextView mSaveBT;
	public static final int PICK_CONTACT = 0;
	Context mContext;
	
	/**
	 * Number of shown entries whose resourceSelected is true; a value above zero enables the save
	 * button, and for staff it is added to mCountOfStaffExists when checked against
	 * mMaxStaffCount.
	 */
	int mSelectedCount=0;
	String mName;
	
	String deviceId;
	/**
	 * Snapshot of the locally stored staff count, read once when the contacts finish loading.
	 */
	int mCountOfStaffExists;
	/**
	 * The value "staff" selects the staff path everywhere; any other value takes the customer
	 * path.
	 */
	String mTypeOfImport;
	
	String mStaffCount;
	int mMaxStaffCount;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_staff_from_contact);
		mContext = this;
		mPrefrences =GlobalVariables.getSharedPreference(mContext);
		mBack = (ImageButton)findViewById(R.id.Coming_Soon_CancelBtn);
		mSaveBT = (TextView)findViewById(R.id.NewSetting_SelectBT);
		mListView =  (ListView)findViewById(R.id.contact_listview_normal);
		mSearchlayout = (RelativeLayout)findViewById(R.id.contact_search_layout);
		mSearchET = (EditText)findViewById(R.id.contact_search);
		deviceId = GlobalVariables.getDeviceUniqueID(this);
		mTypeOfImport = getIntent().getStringExtra("TypeOfImport");
		
		lLoadingImage = (ImageView) findViewById(R.id.loadingImage);
		mProgressBar = (LinearLayout) findViewById(R.id.progressBar);
		
		// The button starts gray with tag false, and both click handlers read that Boolean tag to
		// know whether anything is selected, so changeStatusSaveButton must be the only thing that
		// changes it.
		mSaveBT.setBackgroundResource(R.drawable.gray_btn);
		mSaveBT.setTag(false);
		
		mListView.setFastScrollEnabled(true);
		
		mStaffCount = mPrefrences.getString(GlobalVariables.SM_PLAN_STAFF_LIMIT, "");
		//USE THE PLAN'S STAFF LIMIT IF STORED, OTHERWISE DEFAULT TO 20
		if(!mStaffCount.equals("")){
			// A stored limit that is not a plain integer makes parseInt throw here, and onCreate
			// does not catch it.
			mMaxStaffCount = Integer.parseInt(mStaffCount);	
		}else{
			mMaxStaffCount = 20;
		}
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While selections are pending, the user is asked to confirm before leaving, with
				// "No" as the left label and "Yes" as the right; otherwise the screen closes at
				// once.
				if(mSaveBT.getTag().equals(true)){
					if(mTypeOfImport.equals("staff")){
						displayAlertDialog(GlobalVariables.STAFF_NOT_IMPORTED, "No", "Yes");
					}else{
						displayAlertDialog(GlobalVariables.CUSTOMER_NOT_IMPORTED, "No", "Yes");
					}
				}else
					exitActivity();
			}
		});
		
		mSaveBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Taps are ignored while the tag is false, so an import only starts with at least
				// one contact selected.
				if(mSaveBT.getTag().equals(true)){
					if(mTypeOfImport.equals("staff")){
						//CREATE STAFF
						new CreateStaff().execute();	
					}else{
						//CREATE CUSTOMER
						new CreateCustomer().execute();
					}
										
				}
			}
		});
		
		//ITEMLISTENER FOR LISTVIEW 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				
				// Deselecting a staff contact is always allowed. Selecting one needs selected plus
				// existing staff below the limit, and a name that does not already match a stored
				// staff member. For example, with a limit of 20 and 18 existing staff, a second
				// pick is accepted (18+1 < 20) but a third is refused (18+2 = 20).
				if(mTypeOfImport.equals("staff")){
					if((Boolean)mContactDuplicateList.get(position).get("resourceSelected")){
						(mContactDuplicateList.get(position)).put("resourceSelected", false);
						mSelectedCount = mSelectedCount - 1;
						if(mAdaptar !=null)
							mAdaptar.notifyDataSetChanged();
						if(mSelectedCount > 0)
							changeStatusSaveButton(true);
						else
							changeStatusSaveButton(false);
					}else{
						if((mSelectedCount+mCountOfStaffExists)<mMaxStaffCount){
							//CHECK ALREADY EXISTS OR NOT
							CommonUtilities comUtility = new CommonUtilities();
							// The name is trimmed and HTML-escaped before the lookup so it is
							// compared in the same form used when staff are sent.
							boolean lAlreadyExist = comUtility.checkAlreadyExists("staff",
									comUtility.escapeHtml(mContactDuplicateList.get(position).get("resourceName").toString().trim()), ImportStaffFromContact.this);
							
							if(lAlreadyExist)
								new ViewUtilities().displayToast(GlobalVariables.STAFF_ALREADY_EXISTS, "others", ImportStaffFromContact.this);
							else{
								mSelectedCount = mSelectedCount + 1;
								(mContactDuplicateList.get(position)).put("resourceSelected", true);
								
								if(mAdaptar !=null)
									mAdaptar.notifyDataSetChanged();
								if(mSelectedCount > 0)
									changeStatusSaveButton(true);
								else
									changeStatusSaveButton(false);
							}
							
						}else{
							ViewUtilities viewUtitlity = new ViewUtilities();
							viewUtitlity.displayToast(GlobalVariables.STAFF_LIMIT_EXCEEDED, "others", ImportStaffFromContact.this);
						}
					}
				}else{
					// Customers are toggled with no limit and no duplicate check.
					if((Boolean)mContactDuplicateList.get(position).get("resourceSelected")){
						(mContactDuplicateList.get(position)).put("resourceSelected", false);
						mSelectedCount = mSelectedCount - 1;
					}else{
						(mContactDuplicateList.get(position)).put("resourceSelected", true);
						mSelectedCount = mSelectedCount + 1;
					}
					
					if(mAdaptar !=null)
						mAdaptar.notifyDataSetChanged();
					if(mSelectedCount > 0)
						changeStatusSaveButton(true);
					else
						changeStatusSaveButton(false);
				}
				
			}
		});
		
		
		
		mSearchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke builds a new list and a new adapter instead of filtering in
				// place. The match is a case-insensitive substring test on the HTML-unescaped
				// name, so typing "ann" finds "JOANNA", and empty text matches every entry and
				// restores the full list.
				mContactDuplicateList = new ArrayList<HashMap<String,Object>>();
				String lSearchText = s.toString().trim();
				try {
					for(int resCount = 0; resCount<mContactList.size();resCount++){
						String lFName = StringEscapeUtils.unescapeHtml4(mContactList.get(resCount).get("resourceName").toString());
						LogCat.infoLog("", "List item - " + mContactList.get(resCount).get("resourceName").toString().toLowerCase().trim());
						if(lFName.toLowerCase().trim().contains(lSearchText.toString().toLowerCase())){
							mContactDuplicateList.add(mContactList.get(resCount));
						}
					}
					// The adapter is replaced because the old one still refers to the previous
					// list object.
					mAdaptar = new ResourceAdaptar(mContext, R.layout.select_resource_row, mContactDuplicateList);
					mListView.setAdapter(mAdaptar);
					mAdaptar.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});

		
		// Loading starts only after all listeners are attached.
		GetContactFromPhoneBook mGetContact = new GetContactFromPhoneBook();
		mGetContact.execute();
		

	}

	/**
	 * Shared exit path for the back key, the back button and the confirmation dialog: opens
	 * SettingsActivity, plays the exit animation and finishes this screen.
	 */
	private void exitActivity(){
			Intent comingSoon = new Intent(this, SettingsActivity.class);
			startActivity(comingSoon);
			new ViewUtilities().exitActivityToRight(ImportStaffFromContact.this);
			finish();
	}
	
	/**
	 * Fills the given map for one contact id and returns that same map. Phone rows and email rows
	 * are queried separately, and each row overwrites the previous one, so the last phone number
	 * found ends up in both "MobileNo" and "OfficeNumber", and the last email ends up in
	 * "LoginId". On an exception, the map is returned with whatever was filled so far. Only the
	 * import tasks call it, from their background step.
	 */
	private HashMap<String, String> getContactDetail(String contact_id, HashMap<String, String> lContactDetail){
		try{
			
			
			Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
			String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
			
			Uri EmailCONTENT_URI =  ContactsContract.CommonDataKinds.Email.CONTENT_URI;
			String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
			String DATA = ContactsContract.CommonDataKinds.Email.DATA;
			
			ContentResolver mContact = getContentResolver();
	        
	        // The contact id is bound through the "?" argument rather than joined into the
	        // selection text.
	        Cursor phoneCursor = mContact.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[] { contact_id } , null);
	        while (phoneCursor.moveToNext()) {
	            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
	            if(phoneNumber != null){
	            	lContactDetail.put("MobileNo", phoneNumber);
	            	lContactDetail.put("OfficeNumber", phoneNumber);
	            }
	        }
	        phoneCursor.close();
	        
	        // EMAIL
	        Cursor emailCursor = mContact.query(EmailCONTENT_URI, null, EmailCONTACT_ID+" = ?", new String[] { contact_id }, null);
	        while (emailCursor.moveToNext()) {
	     
	            String emailId = emailCursor.getString(emailCursor.getColumnIndex(DATA));
	     
	            if(emailId != null){
	            	lContactDetail.put("LoginId", emailId);
	            }
	        }
	        emailCursor.close();
				
	        
		}catch(Exception e){
			e.printStackTrace();
		}
	return lContactDetail;
	}

	/**
	 * Sets the background and the Boolean tag together, green with true or gray with false, so the
	 * look and the click checks never disagree.
	 */
	private void changeStatusSaveButton(Boolean lFlag){
		if(lFlag){
			mSaveBT.setBackgroundResource(R.drawable.green_btn);
			mSaveBT.setTag(true);
		}else{
			mSaveBT.setBackgroundResource(R.drawable.gray_btn);
			mSaveBT.setTag(false);
		}
	
	}
	
	/**
	 * The hardware back key exits directly, without the confirmation the on-screen back button
	 * shows, and returns true to consume the event; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitActivity();
			break;
		
		default:
			retVal = super.onKeyDown(keyCode, event);
			break;
		}
		return retVal;
	
		
	}
	
	
	/**
	 * Loads the contact list off the UI thread while a looping progress animation is shown.
	 */
	public class GetContactFromPhoneBook extends AsyncTask<Integer, Void, List<HashMap<String, Object>>> {
		
			@Override
			protected void onPreExecute() {
				mProgressBar.setVisibility(View.VISIBLE);
				final AnimationDrawable anim = (AnimationDrawable) lLoadingImage.getDrawable();
				
				Runnable run = new Runnable() {
					
					@Override
					public void run() {
						// The animation start is queued on the image view rather than called
						// directly inside onPreExecute.
						anim.start();
					}
				};
				lLoadingImage.post(run);
				
				
			}

			@Override
			protected List<HashMap<String, Object>> doInBackground(Integer... params) {
				
				try {
					
					Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
					String _ID = ContactsContract.Contacts._ID;
					String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
					String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
					 
					// Reads every contact row. An empty cursor adds nothing, and onPostExecute
					// then shows the no-contact toast.
					Cursor cursor = getContentResolver().query(CONTENT_URI,null,null,null,null);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							HashMap<String, Object> lContactMap = new HashMap<String, Object>();
							String contact_id = cursor.getString(cursor.getColumnIndex( _ID ));
							String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
							int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex( HAS_PHONE_NUMBER )));
								if (hasPhoneNumber > 0) {
									// Only contacts with at least one phone number get a name, and
									// names are stored in upper case.
									lContactMap.put("resourceName", name.toUpperCase());
								}
		
					  // The map is empty exactly when the contact had no phone number, so this
					  // check is what skips such contacts.
					  if(lContactMap != null && !lContactMap.isEmpty()){
						  lContactMap.put("resourceSelected", false);
						  lContactMap.put("resourceType", "ImportContact");
						  lContactMap.put("contactId", contact_id);
						  
							mContactList.add(lContactMap);
					  	}
						}
					}
					cursor.close();
					// The shown list starts out as the full list.
					mContactDuplicateList.addAll(mContactList);
		
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mContactList;
			}
			@SuppressWarnings("unchecked")
			protected void onPostExecute(List<HashMap<String, Object>> resourceList) {
				mProgressBar.setVisibility(View.GONE);
				if(mContactList.size()>0){
				
					mContactList = new CommonUtilities().sortCollection(mContactList,"");
					mContactDuplicateList = new CommonUtilities().sortCollection(mContactDuplicateList,"");
					ResourceTable resDB = new ResourceTable(mContext);
					mCountOfStaffExists = resDB.getAllStaffCount();
					
					
					mAdaptar = new ResourceAdaptar(mContext, R.layout.select_resource_row, mContactDuplicateList);
					mListView.setAdapter(mAdaptar);
					if(mContactDuplicateList.size()>GlobalVariables.CATEGORIES_SEARCH_VISIBLE_COUNT)
						mSearchlayout.setVisibility(View.VISIBLE);
					else 
						mSearchlayout.setVisibility(View.GONE);
					GetContactImages mGetImg = new GetContactImages();
					mGetImg.execute();
					
				}else{
					new ViewUtilities().displayToast(GlobalVariables.NO_CONTACT, "", ImportStaffFromContact.this);
				}
				
				
			}
			
			
		}
	
	/**
	 * Loads contact photos in the background and attaches each one to its list entry.
	 */
	public class GetContactImages extends AsyncTask<Integer, Void, List<HashMap<String, Object>>> {
		List<HashMap<String, Object>> lList;
		List<String> lIds = new ArrayList<String>();
		List<Bitmap> lImages = new ArrayList<Bitmap>();

		@Override
		protected void onPreExecute() {
			if(mContactDuplicateList!=null){
				// A shallow copy taken on the UI thread, so the background loop works on a fixed
				// list. It holds the same map objects as the shown list, so a photo put into lList
				// also appears in the shown entries.
				lList = new ArrayList<HashMap<String, Object>>(mContactDuplicateList);
				for(int i = 0; i<lList.size();i++)
					lIds.add((String)lList.get(i).get("contactId"));
			}
		}
		
		@Override
		protected List<HashMap<String, Object>> doInBackground(Integer... params) {
			
			try {
				
				
				ContentResolver cr = getContentResolver();
				
				if(lList!=null){
					// One bitmap is added per id, in order, so index i of lImages lines up with
					// index i of lList and lIds. If an exception stops the loop early, only the
					// first entries get photos.
					for(int i = 0; i<lIds.size();i++){
						 Uri lConactImageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
								                  Long.parseLong(lIds.get(i)));
		
						 InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, lConactImageUri);
						 Bitmap lContactImage = BitmapFactory.decodeStream(input);
						 lImages.add(lContactImage);
					}
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lList;
		}
		
		protected void onPostExecute(List<HashMap<String, Object>> resourceList) {
			
			// The photo is stored in the shared map under "resourceLogoPath". If the search
			// replaced the adapter meanwhile, the new adapter still shows the same maps, so
			// refreshing mAdaptar shows the photos.
			for(int i = 0; i<lImages.size();i++)
				lList.get(i).put("resourceLogoPath", lImages.get(i));
			runOnUiThread(new Runnable() {
				public void run() {
					mAdaptar.notifyDataSetChanged();
					}
			});
			
		}
		
		
	}
	
	/**
	 * Splits a list into consecutive chunks of at most L items, each copied into its own
	 * ArrayList, so the chunks do not depend on the source list. For example, 45 items with L = 20
	 * give chunks of 20, 20 and 5. An empty list gives no chunks, and L must be positive for the
	 * loop to advance.
	 */
	public static <T> List<List<HashMap<String,Object>>> choppingTheList(List<T> list, int L) {
	    List<List<HashMap<String,Object>>> parts = new ArrayList<List<HashMap<String,Object>>>();
	    final int N = list.size();
	    for (int i = 0; i < N; i += L) {
	        parts.add(new ArrayList(
	            list.subList(i, Math.min(N, i + L)))
	        );
	    }
	    return parts;
	}
	
	/**
	 * Sends the selected contacts as staff in one request, then stores the returned staff, their
	 * working hours and their breaks.
	 */
	public class CreateStaff extends AsyncTask<Integer, Void, Boolean> {

		HashMap<String, Object> lJsonMap;
		HashMap<String, Object> lData;
		Dialog progressDialog;
		List<HashMap<String, Object>> lListStaff;
		List<HashMap<String, Object>> lListStaffHours;
		String lParams	=	"";
		String ResponseParams = "";
		Boolean lResponse = false;
		String lMsg = "";
		int lAvailLimit;
		
		@Override
		protected void onPreExecute() {

			// Clearing the search text triggers the search listener, which resets the shown list
			// to every contact. This lets the loop below see selected contacts that the filter had
			// hidden.
			mSearchET.setText("");
			ViewUtilities viewUtility = new ViewUtilities();
			progressDialog = viewUtility.displayProgressDialog(GlobalVariables.IMPORTING_STAFF, ImportStaffFromContact.this);
			
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			
			try {
				
				HashMap<String, Object> lStaffRequestParam = new HashMap<String, Object>();
				List<HashMap<String, String>> lListOfStaff = new ArrayList<HashMap<String,String>>();
				
				// Each selected entry becomes one staff map. The first space-separated word is
				// FirstName and the remaining words, joined by single spaces, are LastName. For
				// example, "MARY ANN LEE" gives FirstName "MARY" and LastName "ANN LEE", and a
				// single word gives only FirstName.
				for(int count = 0; count<mContactDuplicateList.size(); count++){
					if((Boolean) mContactDuplicateList.get(count).get("resourceSelected")){
						HashMap<String, String> lStaffMap = new HashMap<String, String>();
						
						String lName = (String) mContactDuplicateList.get(count).get("resourceName");
						
						if(lName != null){
							if(lName.contains(" ")){
								lName.replaceFirst(" ", "-");
								
								String lLastName = "";
								
								int lNameLenght = lName.split(" ").length; 
								for(int i = 1; i<lNameLenght ; i++){
									lLastName += (lName.split(" ")[i]);	
									lLastName += " ";
								}
								
								lStaffMap.put("FirstName", lName.split(" ")[0].toString());
								lStaffMap.put("LastName", lLastName.trim().toString());
							}else{
								lStaffMap.put("FirstName", lName);
							}
						}
						
						lStaffMap = getContactDetail((String)mContactDuplicateList.get(count).get("contactId"), lStaffMap);
						lListOfStaff.add(lStaffMap);
					}
				}
				
				
				// The request body is an object with the company key and the list of staff maps.
				lStaffRequestParam.put("companyKey", mPrefrences.getString(GlobalVariables.SM_COMPANY_KEY, ""));
				lStaffRequestParam.put("staffs", lListOfStaff);
				ObjectMapper lMapper = new ObjectMapper();
				lParams	=	lMapper.writeValueAsString(lStaffRequestParam);
				// After escapeHtml, every remaining "&" in the body is rewritten as "%26", so a
				// value like "&amp;" is sent as "%26amp;".
				lParams = new CommonUtilities().escapeHtml(lParams).replaceAll("&", "%26");
				LogCat.infoLog(getClass().getName(),"Staff Parameters - "+	lParams);
				LogCat.infoLog(getClass().getName(), "Staff Import Url - "+ GlobalVariables.getImportStaffUrl(deviceId));
				ResponseParams = CustomHttpClient.executeHttpPost(
						GlobalVariables.getImportStaffUrl(deviceId), lParams,
						CustomHttpClient.HTTP_CONTENTTYPE_JSON);
				LogCat.infoLog(getClass().getName(), "Staff ResponseParams - "+	ResponseParams);
				
				lJsonMap = lMapper.readValue(ResponseParams, HashMap.class);
				
				// The server's "response" flag alone decides success. An exception before this
				// point leaves lResponse false.
				lResponse = (Boolean) lJsonMap.get("response");
				if(lJsonMap.containsKey("data")){
					lData = (HashMap<String, Object>) lJsonMap.get("data");
					// Returned staff are saved first and then their working hours. A second
					// request then fetches breaks for the staff keys the server returned.
					if(lData.containsKey("staffs")){
							lListStaff = (List<HashMap<String, Object>>) lData.get("staffs");
							lListStaffHours = (List<HashMap<String, Object>>) lData.get("staffsWorkingHours");
							
							Writer lWriter = new StringWriter();
							lMapper.writeValue(lWriter, lListStaff);
							new ResourceUtilities().insertResourceDetailsToDatabase(lWriter.toString(), ImportStaffFromContact.this, false);
							
							Writer lWriter2 = new StringWriter();
							lMapper.writeValue(lWriter2, lListStaffHours);
							new StaffWorkingHourUtility().insertAllStaffWorkingHours(ImportStaffFromContact.this,lWriter2.toString());
							
							ArrayList<String> lResourceKeyList = new ArrayList<String>();
							for(int i=0;i<lListStaff.size();i++){
								lResourceKeyList.add((String) lListStaff.get(i).get("key"));
							}
							
							HashMap<String, Object> lParams = new HashMap<String, Object>();
							lParams.put("companyKey", mPrefrences.getString(GlobalVariables.SM_COMPANY_KEY, ""));
							lParams.put("staffKeys", lResourceKeyList);
							String lRequestparams = new CommonUtilities().constructJson(lParams);
							String lStaffBreakResponse = CustomHttpClient.executeHttpPost(GlobalVariables.getStaffBreakByStaffKeyURL(),
									lRequestparams, CustomHttpClient.HTTP_CONTENTTYPE_JSON);				

							Log.d(TAG, "lStaffBreakResponse - "+lStaffBreakResponse);
							JsonNode lJsonNode = lMapper.readValue(lStaffBreakResponse, JsonNode.class);
							// findValues collects every "staffBreaks" field in the reply and the
							// first one is stored. If there is none, get(0) throws into the catch
							// below, while lResponse keeps the success value already read.
							String staffBreakJson = lJsonNode.findValues("staffBreaks").get(0).toString();
							
							StaffBreakUtility staffBreakUtility = new StaffBreakUtility();
							staffBreakUtility.insertAllStaffBreak(ImportStaffFromContact.this, staffBreakJson);
							
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lResponse;
		}
		
		@Override
		protected void onPostExecute(Boolean lResponse) {
			try {
				progressDialog.dismiss();
				if(lResponse){
					changeStatusSaveButton(false);
					new ViewUtilities().exitActivity("edit", "success", lListStaff.size()+" Staff Imported Successfully!", ImportStaffFromContact.this);
				}else{
					if(lJsonMap != null && lJsonMap.containsKey("msg")){
						lMsg = (String) lJsonMap.get("msg");
					}
					if(lMsg.equals("Cannot Add All Staffs! Limit Exceeds!")){
						if(lData.containsKey("availableLimit")){
							lAvailLimit = (Integer) lData.get("availableLimit");
						}
						new ViewUtilities().displayToast("Staff Limit Exceeds...<br>Only " + lAvailLimit + " Staff Allowed","failure", ImportStaffFromContact.this);	
					}else if(lMsg.equals("Staff Limit Reached!")){
						new ViewUtilities().displayToast(lMsg,"failure", ImportStaffFromContact.this);	
					} else
						new ViewUtilities().displayToast("Failed To Export","failure", ImportStaffFromContact.this);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the selected contacts as customers, in batches of at most 20, and stores each batch's
	 * returned customers.
	 */
	public class CreateCustomer extends AsyncTask<Integer, Void, Integer> {

		HashMap<String, Object> lJsonMap;
		HashMap<String, Object> lData;
		Dialog progressDialog;
		String lParams	=	"";
		String ResponseParams = "";
		Boolean lResponse = false;
		/**
		 * The number of requests to send; it stays 1 unless the list is split.
		 */
		int lCount = 1;
		List<HashMap<String, String>> lListOfCustomer = new ArrayList<HashMap<String,String>>();
		
		@Override
		protected void onPreExecute() {
			// Clearing the search text resets the shown list to every contact, for the same reason
			// as in the staff import.
			mSearchET.setText("");
			ViewUtilities viewUtility = new ViewUtilities();
			progressDialog = viewUtility.displayProgressDialog(GlobalVariables.IMPORTING_CUSTOMER, ImportStaffFromContact.this);
			
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			try {
				// Names are split into FirstName and LastName the same way as for staff.
				for(int count = 0; count<mContactDuplicateList.size(); count++){
					if((Boolean) mContactDuplicateList.get(count).get("resourceSelected")){
						HashMap<String, String> lCustomerMap = new HashMap<String, String>();
						
						String lName = (String) mContactDuplicateList.get(count).get("resourceName");
						
						if(lName != null){
							if(lName.contains(" ")){
								lName.replaceFirst(" ", "-");
								
								String lLastName = "";
								
								int lNameLenght = lName.split(" ").length; 
								for(int i = 1; i<lNameLenght ; i++){
									lLastName += (lName.split(" ")[i]);	
									lLastName += " ";
								}
								
								lCustomerMap.put("FirstName", lName.split(" ")[0].toString());
								lCustomerMap.put("LastName", lLastName.trim().toString());
							}else{
								lCustomerMap.put("FirstName", lName);
							}
						}
						
						lCustomerMap = getContactDetail((String)mContactDuplicateList.get(count).get("contactId"), lCustomerMap);
						
						lListOfCustomer.add(lCustomerMap);
					}
				}
				
				
				
				// SEND THE CUSTOMERS IN BATCHES OF 20
				List<List<HashMap<String, Object>>> lPartOfList = new ArrayList<List<HashMap<String,Object>>>();
				List<HashMap<String, Object>> lListOfCustomerSubList;
				// Only lists larger than 20 are split. For example, 45 customers give 3 requests
				// of 20, 20 and 5, while exactly 20 go in a single request.
				if(lListOfCustomer.size()>20){
					lPartOfList = choppingTheList(lListOfCustomer, 20);
					lCount = lPartOfList.size();
				}
					
				ObjectMapper lMapper = new ObjectMapper();
				
				for(int i=0;i<lCount;i++){
					if(lListOfCustomer.size()>20){
						lListOfCustomerSubList = lPartOfList.get(i);
						// Unlike the staff request, each body is a bare JSON array of customer
						// maps, with no company key and no escaping.
						lParams	=	lMapper.writeValueAsString(lListOfCustomerSubList);
					}else{
						lParams	=	lMapper.writeValueAsString(lListOfCustomer);
					}
					
					LogCat.infoLog(getClass().getName(), "Customer Parameters - "+	lParams);
					LogCat.infoLog(getClass().getName(), "Customer Import Url - "+ GlobalVariables.getImportCustomerUrl(deviceId));
					ResponseParams = CustomHttpClient.executeHttpPost(
							GlobalVariables.getImportCustomerUrl(deviceId), lParams,
							CustomHttpClient.HTTP_CONTENTTYPE_JSON);
					LogCat.infoLog(getClass().getName(), "Customer ResponseParams - "+	ResponseParams);
					
					
					lJsonMap = lMapper.readValue(ResponseParams, HashMap.class);
					// lJsonMap is overwritten by each batch; lResponse stays true only while
					// every batch's reply succeeds.
					lResponse = (i == 0 || lResponse) && (Boolean) lJsonMap.get("response");
					// Each successful batch is stored locally as soon as it returns, using the
					// first "customers" field found anywhere in the reply.
					if(lJsonMap.containsKey("data")){
						String lCustomers = lMapper.readValue(ResponseParams, JsonNode.class)
								.findValues("customers").get(0).toString();
						new ResourceUtilities().insertCustomerToDBOnLogin(lCustomers, ImportStaffFromContact.this);
					}
					
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception marks the whole import as failed; batches already stored stay
				// stored.
				lResponse = false;
			}
			// Returns how many customers were built and sent, not how many the server confirmed;
			// onPostExecute receives this as its count.
			return lListOfCustomer.size();
		}
		
		@Override
		protected void onPostExecute(Integer lCount) {
			
				progressDialog.dismiss();
				
				if(lResponse){
					changeStatusSaveButton(false);
					new ViewUtilities().exitActivity("edit", "success", lCount+" Customer Imported Successfully!", ImportStaffFromContact.this);
				}else{
					new ViewUtilities().displayToast("Failed To Export","failure", ImportStaffFromContact.this);
				}
				
		}
		
	}
	
	/**
	 * Shows a modal confirm dialog, 85% of the window wide, with the message parsed as HTML and
	 * the given button labels. ConfirmLayout dismisses the dialog and leaves the screen, while
	 * CancelLayout only dismisses it.
	 */
	private void displayAlertDialog(String alertmessage,String leftbtntitle,String rightbtntitle) {
		try {

			final Dialog dialog = new Dialog(ImportStaffFromContact.this,R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			// The dialog cannot be closed by an outside touch or by the back key, so one of the
			// two buttons must be pressed.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.85),
					LayoutParams.WRAP_CONTENT);

			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);
			TextView leftBtnText = (TextView) dialog.findViewById(R.id.Dialog_LeftBtn);
			TextView rightBtnText = (TextView) dialog.findViewById(R.id.Dialog_RightBtn);
			text.setText(Html.fromHtml(alertmessage));
			leftBtnText.setText(leftbtntitle);
			rightBtnText.setText(rightbtntitle);
			
			LinearLayout lYesButton = (LinearLayout) dialog
					.findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog
					.findViewById(R.id.CancelLayout);

			lYesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialog.dismiss();
					exitActivity();
				}
			});


			lNoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
