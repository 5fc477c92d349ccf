/*
 * Screen for creating a new staff member or customer, or for viewing and editing one, with the
 * mode chosen in setContact from the actionType and resourceType intent extras. All four text
 * fields share one TextWatcher that drives displaySaveButton, and the String tag on the save
 * button ("true" or "false") is the gate the save click checks. A camera capture is written to a
 * temp file, then decoded, downsampled, rotated and shown; CreateContactTask uploads that bitmap
 * as a multipart JPEG before it creates or updates the contact and stores the reply locally.
 * Leaving goes through alertChangesToSave and exitActivity, which choose a return path from the
 * action type and mExitBottom.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateNewUtility;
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

/**
 * Keeps the field values first loaded in view mode as a baseline, so that edits can be detected,
 * along with flags for the photo and for how the screen is left.
 */
public class ContactNewActivity extends Activity 
{
	RelativeLayout mAddContactLayout;
	ImageView mContactImage;
	LinearLayout mContactImageLayout;
	LinearLayout mContactImageButtonLayout;
	EditText mNameET,mEmailET,mPhoneET,mAddressET;
	LinearLayout mContactSaveBTLayout;
	ScrollView mScrollView;
	
	TextView mPageTitleTV,mInputFieldPageTitleTV;
	
	/**
	 * Target file for the camera output, made by createTemporaryFile. onSaveInstanceState keeps
	 * its path so the capture can still be read if the activity is recreated while the camera app
	 * is in front.
	 */
	File mTempFile;
	/**
	 * Values loaded by setInputFields, with "null" or empty turned into "". In view mode the
	 * current field text is compared against these.
	 */
	private String mFirstName,mLastName,mEmail,mPhone,mAddress;
	/**
	 * Server key and status. In view mode they come from intent extras; for new contacts
	 * CreateContactTask generates them.
	 */
	private String mContactKey,mContactStatus;
	private String mContactType,mActionType;
	/**
	 * mExitBottom sends every exit through exitActivityForActivityResult. mPhotoTaken marks a
	 * fresh capture, counts as a change in view mode and triggers the upload on save.
	 */
	private boolean mExitBottom = false,mPhotoTaken = false,mContactImageUpdated = false;
	Uri picUri;
	
	Button mPhotoBT,mContactSaveBT;
	ImageButton mContactBackBT;
	
	/**
	 * Bitmap currently shown, either a camera capture or a server download. It is compressed and
	 * uploaded only when mPhotoTaken is set.
	 */
	private Bitmap mContactBitmap;
	/**
	 * Name as first shown in view mode, first and last name joined. It is read only under a
	 * viewresource check, so in create modes it stays unset without being used.
	 */
	private String mFullName;
	
	/** Called when the activity is first created. */ 	
     @Override
     public void onCreate(Bundle savedInstanceState) 
     {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        
        // Restores the camera target after recreation so that grabImage and displayContactImage
        // still have picUri and mTempFile to read.
        if(savedInstanceState != null && savedInstanceState.getString("tempFilePath") != null)
        {
        	mTempFile=new File(savedInstanceState.getString("tempFilePath"));
        	picUri=Uri.fromFile(mTempFile);
        }
        
        mAddContactLayout=(RelativeLayout)findViewById(R.id.AddResource_HeaderLayout);    
        mContactImage=(ImageView)findViewById(R.id.ContactImage);
        mContactImageLayout=(LinearLayout)findViewById(R.id.Resource_ImageLayout);
        mContactImageButtonLayout=(LinearLayout)findViewById(R.id.Resource_ImageButtonLayout);       
        mPhotoBT=(Button)findViewById(R.id.Resource_ImageButton);
        mNameET=(EditText)findViewById(R.id.Contact_Name);
    	mEmailET=(EditText)findViewById(R.id.Contact_Email);
    	mPhoneET=(EditText)findViewById(R.id.Contact_Phone);  
    	mAddressET=(EditText)findViewById(R.id.Contact_Address);  
    	mContactSaveBTLayout=(LinearLayout)findViewById(R.id.Resource_SaveButton_Layout);
    	mContactSaveBT=(Button)findViewById(R.id.Resource_SaveButton);
    	mContactBackBT=(ImageButton)findViewById(R.id.ViewResource_PreviousButton);
    	mScrollView=(ScrollView)findViewById(R.id.Contact_ScrollView);
    	mPageTitleTV=(TextView)findViewById(R.id.Contact_PageTitle);
    	
    	// The tracker context is set here, before onStart calls activityStart.
    	EasyTracker.getInstance().setContext(this);

    	mPhotoBT.setOnClickListener(new OnClickListener() 
    	{
				@Override
				public void onClick(View v) 
				{
					// The camera is launched only when some activity resolves
					// ACTION_IMAGE_CAPTURE; otherwise the tap does nothing. Request code 1 matches
					// the camera case in onActivityResult.
					if (isIntentAvailable(ContactNewActivity.this, MediaStore.ACTION_IMAGE_CAPTURE))
						dispatchTakePictureIntent(1);
				}
		});
    	
    	// Tapping the image area behaves the same as the photo button.
    	mContactImageLayout.setOnClickListener(new OnClickListener() 
    	{			
			@Override
			public void onClick(View v) 
			{
				if (isIntentAvailable(ContactNewActivity.this, MediaStore.ACTION_IMAGE_CAPTURE))
					dispatchTakePictureIntent(1);
			}
		});
    	
    	mContactSaveBT.setOnClickListener(new OnClickListener() 
    	{		
			@Override
			public void onClick(View arg0) 
			{
				 // Saving needs a non-blank name and a tag of "true". The tag is always set by
				 // displaySaveButton, which setContact calls before any click can happen.
				 if(!"".equals(mNameET.getText().toString().trim()) 
						 && mContactSaveBT.getTag().toString().trim().equalsIgnoreCase("true"))
				 {
					 // When both email and phone are blank, the user confirms first; the dialog's
					 // "Save" button then routes into addContact.
					 if(mEmailET.getText().toString().trim().equals("") && mPhoneET.getText().toString().trim().equals(""))
					 	displayAlertDialog(GlobalVariables.NO_EMAIL_PHONE, "Cancel", "Save", false);
					 else
						 addContact();
				 }
			}
		});
    	
    	mContactBackBT.setOnClickListener(new OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
			    // Hides the keyboard before the discard prompt can appear.
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(mContactBackBT.getWindowToken(), 0);
				
				alertChangesToSave();
			}
		});
    	
    	setContact();
     }
	
	 @Override
	 public void onResume()
	 {
		 super.onResume();
	 }
	 
	 @Override
	 protected void onSaveInstanceState(Bundle outState)
	 {
		 super.onSaveInstanceState(outState);
		 if(mTempFile != null)
			 outState.putString("tempFilePath", mTempFile.getAbsolutePath());
	 }
	 
	 @Override
	 public void onStart() 
	 {
	    super.onStart();
	    // Paired with activityStop in onStop so the analytics session follows this screen's
	    // visibility.
	    EasyTracker.getInstance().activityStart(this);
	 }

	  @Override
	 public void onStop() 
	 {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	 }
     
     // Handle the Physical Back Button of the Mobile
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		LogCat.infoLog(getClass().getName(), "onKeyDown");
		
	    boolean ret;
	    
	    // The hardware back key goes straight to exitActivity without the alertChangesToSave
	    // prompt that the header back button shows, so edits are left unsaved.
	    if(keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	exitActivity();
	    	ret = true;
	    } 
	    else 
	    {
	    	ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	 }
	
	//Set Values for Each Pages
	private void setContact()
	{
		try
		{
			// Branch order matters here. createCustomerOnCreateAppt ignores resourceType, and any
			// combination not matched earlier, including viewresource with Resources or missing
			// extras, falls into the final staff-details branch.
			mActionType=getIntent().getStringExtra("actionType");
			mContactType=getIntent().getStringExtra("resourceType");
			
			if(!mPhotoTaken)
			{
				if(("createnew".equalsIgnoreCase(mActionType)) && ("Resources".equalsIgnoreCase(mContactType)))
				{
					LogCat.infoLog(getClass().getName(),"New Staff");
					
					mAddContactLayout.setVisibility(View.VISIBLE);
					mPageTitleTV.setText("New Staff");
					mPhotoBT.setText("Add Staff Photo");
				}
				else if(("createnew".equalsIgnoreCase(mActionType)) && ("Customer".equalsIgnoreCase(mContactType)))
				{
					LogCat.infoLog(getClass().getName(),"New Customer");
					
					mAddContactLayout.setVisibility(View.VISIBLE);
					mPageTitleTV.setText("New Customer");
					mPhotoBT.setText("Add Customer Photo");
				}
				else if("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType))
				{
					LogCat.infoLog(getClass().getName(),"New Customer On Appt creation");
					
					mAddContactLayout.setVisibility(View.VISIBLE);
					mPageTitleTV.setText("New Customer");
					mPhotoBT.setText("Add Customer Photo");
					
					String lLogoPathUrl=getIntent().getStringExtra("resourceLogoPath");
					
					// The literal-first equals calls accept a null extra without throwing. The
					// image is fetched only for a non-empty, non-"null" URL that passes
					// isValidURL, and only while the network is available.
					if(!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl) 
							&& new CreateNewUtility().isValidURL(lLogoPathUrl) 
							&& new PhoneUtilities().isNetworkAvailable(this))
					{
						//Background Image Fetching Task	
						new GetContactImageTask().execute(new String[]{lLogoPathUrl});
					}
					
					// The screen was opened from appointment creation, so its exits hand data back
					// through exitActivityForActivityResult.
					mExitBottom=true;
				}
				else if(("viewresource".equalsIgnoreCase(mActionType)) && ("Customer".equalsIgnoreCase(mContactType)))
				{
					LogCat.infoLog(getClass().getName(),"View Customer");
					
					mContactBackBT.setImageResource(R.drawable.back_button_selector);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					mAddContactLayout.setVisibility(View.VISIBLE);						
					mPageTitleTV.setText("Customer Details");
					mPhotoBT.setText("Add Customer Photo");
					// Pre-fills the fields and records the baseline values that displaySaveButton
					// and alertChangesToSave compare against.
					setInputFields(getIntent().getStringExtra("resourceFirstName"),getIntent().getStringExtra("resourceLastName"),
							getIntent().getStringExtra("resourceEmail"),getIntent().getStringExtra("resourcePhone"),getIntent().getStringExtra("resourceAddress"));
					mContactKey=getIntent().getStringExtra("resourceKey");
					mContactStatus=getIntent().getStringExtra("resourceStatus");
					// Editing a customer from inside an appointment also returns through the
					// result path.
					mExitBottom=getIntent().getBooleanExtra("editCustomerInAppt", false);
					
					String lLogoPathUrl=getIntent().getStringExtra("resourceLogoPath");
					if(!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl) 
							&& new CreateNewUtility().isValidURL(lLogoPathUrl) 
							&& new PhoneUtilities().isNetworkAvailable(this))
					{	
						//Background Image Fetching Task
						new GetContactImageTask().execute(new String[]{lLogoPathUrl});
					}
				}
				else
				{					
					LogCat.infoLog(getClass().getName(),"View Staff");
					
					mContactBackBT.setImageResource(R.drawable.back_button_selector);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					mAddContactLayout.setVisibility(View.VISIBLE);						
					mPageTitleTV.setText("Staff Details");
					mPhotoBT.setText("Add Staff Photo");
					setInputFields(getIntent().getStringExtra("resourceFirstName"),getIntent().getStringExtra("resourceLastName"),
							getIntent().getStringExtra("resourceEmail"),getIntent().getStringExtra("resourcePhone"),getIntent().getStringExtra("resourceAddress"));
					mContactKey=getIntent().getStringExtra("resourceKey");
					mContactStatus=getIntent().getStringExtra("resourceStatus");
					
					String lLogoPathUrl=getIntent().getStringExtra("resourceLogoPath");
					if(!"".equals(lLogoPathUrl) && !"null".equals(lLogoPathUrl) 
							&& new CreateNewUtility().isValidURL(lLogoPathUrl) 
							&& new PhoneUtilities().isNetworkAvailable(this))
					{
						new GetContactImageTask().execute(new String[]{lLogoPathUrl});	
					}
				}
			}
			
			//Checking the changes for every Customer/Staff fields
			mNameET.addTextChangedListener(CustomTextWatcher);
			mEmailET.addTextChangedListener(CustomTextWatcher);
			mPhoneET.addTextChangedListener(CustomTextWatcher);
			mAddressET.addTextChangedListener(CustomTextWatcher);
			
			// The screen starts with save disabled: tag "false" and a gray background. In view
			// mode the comparison against the values just loaded gives the same result.
			displaySaveButton(false);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	} 
	
	
	//Taking Image from camera
	private void dispatchTakePictureIntent(int actionCode) 
	{
		// With EXTRA_OUTPUT set, the camera writes the full image to picUri instead of returning
		// it in the result intent. That is why the result is read from the file.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		try 
		{
			mTempFile=createTemporaryFile("picture", ".jpg");
		} 
		catch (Exception e) 
		{
			// If the temp file can't be created, the camera is never started.
			e.printStackTrace();
			return;
		}
		picUri = Uri.fromFile(mTempFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		
		startActivityForResult(takePictureIntent, actionCode);
	}
     
    //Check whether system has camera or not
	public static boolean isIntentAvailable(Context context, String action) 
    {
		// MATCH_DEFAULT_ONLY limits the query to activities with the default category, which are
		// the ones an implicit startActivityForResult can reach.
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list =
		packageManager.queryIntentActivities(intent,
		PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
    }  
    
    /**
     * Marks the image as updated and drops the previous bitmap before loading the new capture;
     * exceptions are only logged.
     */
    private void handleSmallCameraPhoto(Intent intent) 
 	{ 
 		try 
 		{ 
 			LogCat.infoLog(getLocalClassName(),"Inside handleSmallCameraPhoto()");
 			
 			mContactImageUpdated=true; 		
 			mContactBitmap=null;			
 			grabImage();
 		} 
 		catch (Exception e) 
 		{ 
 			e.printStackTrace(); 
 		} 
     }

 	public void grabImage()
 	{
 	 	// Notifies content observers of picUri before the file is read back.
 	 	this.getContentResolver().notifyChange(picUri, null);
 		ContentResolver cr = this.getContentResolver();
 		try 
 		{
 			// This full-resolution decode is handed to displayContactImage, which with
 			// newcontact=true decodes mTempFile again, downsampled and rotated, and keeps that
 			// result instead.
 			mContactBitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, picUri);
 			
 			displayContactImage(mContactBitmap, true);
 		} 
 		catch (Exception e) 
 		{
 			e.printStackTrace();
 		}
 	}
 	
 	private File createTemporaryFile(String part, String ext) throws Exception
 	{
 	    // The file goes into a hidden .temp folder on external storage. If the folder can't be
 	    // made, createTempFile throws IOException, which dispatchTakePictureIntent catches. The
 	    // name is the prefix, a generated number and the suffix, for example picture123.jpg.
 	    File tempDir= Environment.getExternalStorageDirectory();
 	    tempDir=new File(tempDir.getAbsolutePath()+"/.temp/");
 	    if(!tempDir.exists())
 	    {
 	        tempDir.mkdir();
 	    }
 	    return File.createTempFile(part, ext, tempDir); 
 	}
    
     @Override 
     protected void onActivityResult(int requestCode, int resultCode, Intent data) 
     {
    	 // Only a RESULT_OK capture changes anything. A cancelled camera leaves the old image and
    	 // mPhotoTaken as they were.
    	 switch (requestCode) 
    	 { 
    		 case 1: 
    			 if (resultCode == RESULT_OK)  { 
    					mPhotoTaken=true;
    					handleSmallCameraPhoto(data); 
    			 } 
    			 break; 
    		 case 3: 
    			 if (resultCode == RESULT_OK)  { 
    				// On OK, the current bitmap is drawn again as the image area's background.
    				mContactImageLayout.setBackgroundDrawable(new BitmapDrawable(mContactBitmap));
    			 } 
    			 break; 
    		default:
   			 break;
    	 } 
    }
     
     //Decoding File and rotating to proper direction
    public Bitmap decodeFile(String filePath)
     {
    	// Returns null for a null path, and also when decoding, EXIF reading or rotation throws.
    	Bitmap b = null;
        if (filePath == null) { return null; 
      };
      try
      {
        BitmapFactory.Options o = new BitmapFactory.Options();        
        o.inJustDecodeBounds = true;
        o = new BitmapFactory.Options();
        // A sample size of 8 keeps every eighth pixel on each axis, so a 3264x2448 photo decodes
        // to 408x306, which keeps memory use small.
        o.inSampleSize = 8;
        b = BitmapFactory.decodeFile(filePath, o);
        int rotation = 0;
        // EXIF orientations 3, 6 and 8 become 180, 90 and 270 degree rotations. Any other value,
        // including normal, leaves the bitmap unrotated.
        ExifInterface exif = new ExifInterface(filePath);
        rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL);
        LogCat.infoLog("ExifInteface .........", "rotation =" + rotation);
        Matrix matrix = new Matrix();
                            
        if (rotation == 3) 
        {
        	matrix.postRotate(180);
        	LogCat.infoLog("in orientation", ""+ rotation);
        	// createBitmap with the matrix returns a new rotated bitmap. For 90 and 270 degrees,
        	// width and height swap, so 408x306 becomes 306x408. A null decode fails here and ends
        	// in the catch.
        	b = Bitmap.createBitmap(b, 0, 0, b
        	.getWidth(), b.getHeight(), matrix, true);
        } 
        else if (rotation == 6) 
        {
        	matrix.postRotate(90);
        	LogCat.infoLog("in orientation", ""+ rotation);
        	b = Bitmap.createBitmap(b, 0, 0, b
        	.getWidth(), b.getHeight(), matrix, true);
         } 
        else if (rotation == 8) 
         {
        	matrix.postRotate(270);
        	LogCat.infoLog("in orientation", ""+ rotation);
        	b = Bitmap.createBitmap(b, 0, 0, b
        	.getWidth(), b.getHeight(), matrix, true);
         }
        
      } 
      catch (Exception e) 
      {
    	  b = null;
      }
      return b;
     }

  /**
   * Only onTextChanged acts; the before and after callbacks are left empty.
   */
  protected TextWatcher CustomTextWatcher = new TextWatcher()
  {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	    	// Enables saving unless both the name and the field just edited are blank. Typing a
	    	// phone number with an empty name still calls displaySaveButton(true), which in create
	    	// mode checks the name again and keeps save disabled.
	    	if(("".equals(mNameET.getText().toString().trim()) && (s.toString().trim().equals(""))))
	    	{
	    		displaySaveButton(false);
	    	}
	    	else
	    	{
	    		displaySaveButton(true);
	    	}
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    {

	    }

	    @Override
	    public void afterTextChanged(Editable s) 
	    {

	    }
 };

 //Set All the Fields to EditText or TextView whenever needed
public void setInputFields(String firstname,String lastname,String email,String phone,String address)
{
	LogCat.infoLog(getLocalClassName(),"setInputFields");
	
	try
	{
		// A literal "null" in any case, or an empty string, counts as missing and becomes "". A
		// Java null is not converted and is stored as null.
		mFirstName=(("null".equalsIgnoreCase(firstname)) || ("".equalsIgnoreCase(firstname)))?"":firstname;
		mLastName=(("null".equalsIgnoreCase(lastname)) || ("".equalsIgnoreCase(lastname)))?"":lastname;
		mEmail=(("null".equalsIgnoreCase(email)) || ("".equalsIgnoreCase(email)))?"":email;
		mPhone=(("null".equalsIgnoreCase(phone)) || ("".equalsIgnoreCase(phone)))?"":phone;
		mAddress=(("null".equalsIgnoreCase(address)) || ("".equalsIgnoreCase(address)))?"":address;
		
		// "Ann" and "Lee" show as "Ann Lee", while "Ann" with "null" shows as "Ann". mFullName is
		// then read back from the field, so it matches the trimmed text the later checks compare
		// against.
		if("".equalsIgnoreCase(mLastName))
			mNameET.setText(mFirstName);
		else
			mNameET.setText(mFirstName+" "+mLastName);
		
		mFullName=mNameET.getText().toString().trim();
		mPhoneET.setText(mPhone);
		mEmailET.setText(mEmail);		
		mAddressET.setText(mAddress.trim());
					
		LogCat.infoLog(getLocalClassName(),"setInputFields - mFullName - "+mFullName);
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}

//Checking whether user has done any changes or not on any of the fields
private void displaySaveButton(boolean enable)
{
	LogCat.infoLog(getLocalClassName(),"mPhone - "+mPhone);
	LogCat.infoLog(getLocalClassName(),"mPhoneET.getText() - "+mPhoneET.getText().toString().trim().replaceAll("\\D+", ""));
	
	// In view mode the enable argument is ignored. Save turns on only when a field differs from
	// its loaded value, compared after trim and ignoring case, or a photo was taken. Because &&
	// binds before ||, a blank name disables save whatever else changed. Changing "ann" to "Ann"
	// is not counted as a change.
	if("viewresource".equalsIgnoreCase(mActionType))
	{
		if(	(mFullName.equalsIgnoreCase(mNameET.getText().toString().trim()))
				&& ((mPhone.equalsIgnoreCase(mPhoneET.getText().toString().trim())))
				&& (mEmail.equalsIgnoreCase(mEmailET.getText().toString().trim()))
				&& (mAddress.equalsIgnoreCase(mAddressET.getText().toString().trim()))
				&& (!mPhotoTaken)
				|| "".equals(mNameET.getText().toString().trim()))
		{
			 // These tags are the "true"/"false" strings the save click reads.
			 mContactSaveBT.setTag("false");
			 mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
		}
		else
		{
			mContactSaveBT.setTag("true");
			mContactSaveBT.setBackgroundResource(R.drawable.green_btn_selector);
		}
	}
	else
	{
		// In create modes the argument decides, but a blank name still forces save off.
		if(enable)
		 { 
			if("".equalsIgnoreCase(mNameET.getText().toString().trim()))
			{
				mContactSaveBT.setTag("false");
				mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
			}
			else
			{
				mContactSaveBT.setTag("true");
				mContactSaveBT.setBackgroundResource(R.drawable.green_btn_selector);	
			}			 		  
		 }
		 else
		 {
			 mContactSaveBT.setTag("false");
			 mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
		 }
	}	
}

//Calling Dialogbox
public void alertChangesToSave()
{
	try
	{
		LogCat.infoLog(getLocalClassName(),"mActionType - "+mActionType);	
		
		// In create modes, if nothing was typed or the name is blank, the screen closes without
		// asking, since save needs a name. Otherwise the user is asked before discarding.
		if(("createnew".equalsIgnoreCase(mActionType)) 
				|| ("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType)))
		{
			if("".equals(mNameET.getText().toString().trim()) && "".equals(mPhoneET.getText().toString().trim())
					&& "".equals(mEmailET.getText().toString().trim()) && "".equals(mAddressET.getText().toString().trim()))
			{
				exitActivity();
			}			
			else
			{
				if("".equals(mNameET.getText().toString().trim()))
				{
					exitActivity();
				}
				else
				{
					// The message depends on the contact type; exitactivity=true lets the dialog's
					// "Yes" button close the screen.
					if("Customer".equalsIgnoreCase(mContactType))
						displayAlertDialog(GlobalVariables.CUSTOMER_NOT_SAVED, "No", "Yes", true);
					else
						displayAlertDialog(GlobalVariables.STAFF_NOT_SAVED, "No", "Yes", true);
				}
			}
		}
		else if("viewresource".equalsIgnoreCase(mActionType))
		{
			// Uses the same no-change test as displaySaveButton: unchanged fields, or a blank
			// name, close without a prompt. Action types other than the create modes and
			// viewresource do nothing here.
			if((mFullName.equalsIgnoreCase(mNameET.getText().toString().trim()))
					&& ((mPhone.equalsIgnoreCase(mPhoneET.getText().toString().trim())))
					&& (mEmail.equalsIgnoreCase(mEmailET.getText().toString().trim()))
					&& (mAddress.equalsIgnoreCase(mAddressET.getText().toString().trim()))
					&& (!mPhotoTaken)
					|| "".equals(mNameET.getText().toString().trim()))
			{
				exitActivity();
			}			
			else
			{
				displayAlertDialog(GlobalVariables.CHANGES_NOT_UPDATED, "No", "Yes", true);
			}
		}
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}

//Display Contact Image after taking image
private void displayContactImage(Bitmap bitmap, boolean newcontact)
{
	try
	{ 
		Drawable d;
		// For a new capture the bitmap argument is ignored. The temp file is decoded with
		// downsampling and rotation, then deleted, so mTempFile must still exist when this runs.
		if(newcontact)
		{
			mContactBitmap=decodeFile(mTempFile.getAbsolutePath());
			mContactBitmap = Bitmap.createBitmap(mContactBitmap, 0, 0, mContactBitmap.getWidth(), 
					mContactBitmap.getHeight(), null, true);
			d=new BitmapDrawable(mContactBitmap);
			// Records the capture and refreshes the save state, so that view mode counts the new
			// photo as a change.
			mPhotoTaken = true;
			displaySaveButton(true);
			mTempFile.delete();
		}
		else
		{	
			// For a downloaded image mPhotoTaken stays false, so saving without a new capture
			// sends the existing logo fields instead of uploading again.
			mContactBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
					bitmap.getHeight(), null, true);
			d=new BitmapDrawable(mContactBitmap);
		}
						
		if (Build.VERSION.SDK_INT < 16)
			mContactImageLayout.setBackgroundDrawable(d);
		else
			mContactImageLayout.setBackgroundDrawable(d);
		// The button area is hidden but still takes its space.
		mContactImageButtonLayout.setVisibility(View.INVISIBLE);
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}

//Uploading Image to the server
public HashMap<String, Object> uploadContactImage()
{
	// Returns the server's "data" map when Response is "Success", otherwise null. Every exception
	// is logged and also leads to null.
	HashMap<String, Object> lImageData=null;
	
	try
	{
		// Called from CreateContactTask.doInBackground, so this blocking HTTP call runs off the UI
		// thread.
		HttpClient lHttpClient=new DefaultHttpClient();				
		HttpPost lHttpPost = new HttpPost(GlobalVariables.imageUploadURL(this));
		ByteArrayOutputStream lOutputStream=null;
		
		try
		{
			lOutputStream = new ByteArrayOutputStream();
	       
	       // Compresses the current bitmap to JPEG at quality 80 in memory; mContactBitmap must be
	       // non-null at this point.
	       mContactBitmap.compress(Bitmap.CompressFormat.JPEG, 80, lOutputStream);
	       	       
	       byte[] data=lOutputStream.toByteArray();
	       ByteArrayBody lByteArrayBody=new ByteArrayBody(data, "contact.jpg");
	       
	       // The multipart body has a text part "type" set to "photo" and the image bytes under
	       // "data" with the file name contact.jpg.
	       MultipartEntity lMultipartEntity=new MultipartEntity();
	       lMultipartEntity.addPart("type", new StringBody("photo"));
	       lMultipartEntity.addPart("data", lByteArrayBody);
	       
	       lHttpPost.setEntity(lMultipartEntity);
	       
	       HttpResponse response = lHttpClient.execute(lHttpPost);
	       
	       String lImageUploadResponse=EntityUtils.toString(response.getEntity());
	       LogCat.infoLog(getLocalClassName(), "Image Upload respone - "+lImageUploadResponse);
	       
	       HashMap<String, Object> lImageUploadResponseMap= new CommonUtilities().parseJsonReturnHashMap(lImageUploadResponse);
	       
	       // If the reply has no Response key, the toString call throws and the outer catch
	       // returns null.
	       if("Success".equalsIgnoreCase(lImageUploadResponseMap.get("Response").toString().trim()))
	       {
	    	   lImageData=(HashMap<String, Object>) lImageUploadResponseMap.get("data");   
	       }		       
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return lImageData;
}

//Display Dialogbox
private void displayAlertDialog(String alertmessage, String leftbtntitle, final String rightbtntitle, final boolean exitactivity)
{
	try
	{
		// The dialog can't be cancelled by back or by an outside touch, so only its two buttons
		// close it.
		final Dialog dialog = new Dialog(this,R.style.DialogCustomTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_popup); 
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 80% of the activity window's width, so a 1080 px decor view gives an 864
        // px dialog.
        window.setLayout((int) (this.getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
        
        TextView text=(TextView)dialog.findViewById(R.id.Alert_Message);
		TextView leftBtnText=(TextView)dialog.findViewById(R.id.Dialog_LeftBtn);
		TextView rightBtnText=(TextView)dialog.findViewById(R.id.Dialog_RightBtn);
		
		// The message is parsed as HTML, so markup in the GlobalVariables strings is rendered.
		text.setText(Html.fromHtml(alertmessage));
		leftBtnText.setText(leftbtntitle);
		rightBtnText.setText(rightbtntitle);
		
		LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);
		LinearLayout lNoButton = (LinearLayout) dialog.findViewById(R.id.CancelLayout);
        
        lYesButton.setOnClickListener(new View.OnClickListener() 
        {
		     @Override
		     public void onClick(View v) 
		     {		    	
		    	 dialog.dismiss();
		    	 
		    	 // The right button's action depends on its title. "Save" saves (used by the
		    	 // no-email-and-no-phone prompt), and "Yes" closes the screen only when
		    	 // exitactivity is true. Any other title just dismisses.
		    	 if("Save".equalsIgnoreCase(rightbtntitle))
		    		 addContact();
		    	 else
		    	 {
		    		 if("Yes".equalsIgnoreCase(rightbtntitle))
		    		 {
		    			 if(exitactivity)
		    			 	exitActivity();
		    		 }		    		 
		    	 }
		     }
		});
        // The left button only dismisses, and the user stays on the form.
        lNoButton.setOnClickListener(new View.OnClickListener() 
        {
		     @Override
		     public void onClick(View v) 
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

//Create Customer on AsyncTask
private class CreateContactTask extends AsyncTask<Void,Void,Boolean>
{
	/**
	 * Progress dialog owned by this task: shown in onPreExecute and dismissed in onPostExecute.
	 */
	Dialog lProgressBar;
	/**
	 * Set only for the staff-limit reply. When it is empty, a failure shows the generic error
	 * toast.
	 */
	String lFailureStatus="";
	
	@Override
	protected void onPreExecute() 
	{
		// Because && binds before ||, createCustomerOnCreateAppt picks the create-customer message
		// whatever the type. Unmatched cases, such as viewresource with Resources, get the
		// update-staff message.
		if(("Customer".equalsIgnoreCase(mContactType)) 
				&& "viewresource".equalsIgnoreCase(mActionType))
			lProgressBar=new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_CUSTOMER,ContactNewActivity.this);
		else if(("Customer".equalsIgnoreCase(mContactType)) 
				&& ("createnew".equalsIgnoreCase(mActionType)) 
				|| "createCustomerOnCreateAppt".equalsIgnoreCase(mActionType))
			lProgressBar=new ViewUtilities().displayProgressDialog(GlobalVariables.CREATE_NEW_CUSTOMER,ContactNewActivity.this);
		else if(("Resources".equalsIgnoreCase(mContactType)) 
				&& ("createnew".equalsIgnoreCase(mActionType)))
			lProgressBar=new ViewUtilities().displayProgressDialog(GlobalVariables.CREATE_NEW_STAFF,ContactNewActivity.this);
		else
			lProgressBar=new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_STAFF,ContactNewActivity.this);
		lProgressBar.show();
		lProgressBar.setCancelable(false);
	}

	@Override
	protected Boolean doInBackground(Void... params) 
	{
		try
		{
			// Company key from shared preferences, defaulting to "" when absent.
			String lCompanyPin=GlobalVariables.getSharedPreference(ContactNewActivity.this).getString(GlobalVariables.SM_COMPANY_KEY, "");
			
			ObjectMapper lMapper=new ObjectMapper();
			ResourceUtilities lCustomerOperation=new ResourceUtilities();
			ContactDTO lCustomer=new ContactDTO();
			// The whole name field goes into first name and last name is sent blank, so "Ann Lee"
			// is sent as first name "Ann Lee".
			lCustomer.set_firstName(mNameET.getText().toString().trim());
			lCustomer.set_lastName("");			
			lCustomer.set_address(mAddressET.getText().toString().trim());
			lCustomer.set_contactType(mContactType);
			lCustomer.set_f_key(lCompanyPin);
			
			if("viewresource".equalsIgnoreCase(mActionType))
			{
				lCustomer.set_key(mContactKey);
				lCustomer.set_status(mContactStatus);
			}
			else
			{
				// A new key is "c" for customers or "r" for staff, followed by the first 18 hex
				// digits of a random UUID with its dashes removed. For
				// 123e4567-e89b-12d3-a456-426614174000 that gives c123e4567e89b12d3a4, which is 19
				// characters.
				if("Customer".equalsIgnoreCase(mContactType))
	    			mContactKey="c"+UUID.randomUUID().toString().replace("-", "").substring(0, 18); 
	    		else
	    			mContactKey="r"+UUID.randomUUID().toString().replace("-", "").substring(0, 18);	
				
				mContactStatus="Active";
				
				lCustomer.set_key(mContactKey);
				lCustomer.set_status(mContactStatus);
			}
			
			// With a new photo, the upload reply supplies the blob key and the image URL. If the
			// upload returns null, this line throws and the catch reports a failed save.
			if(mPhotoTaken)
			{
				HashMap<String, Object> lImageMap=uploadContactImage();
				lCustomer.set_companyLogBlogKey(lImageMap.get("blobkey").toString().trim());
				lCustomer.set_companyLogoPath(lImageMap.get("imageUrl").toString().trim());
			}
			else
			{
				// Without a new capture, the intent's existing values are passed on; create flows
				// that lack these extras pass null.
				lCustomer.set_companyLogBlogKey(getIntent().getStringExtra("resourceBlogKey"));
				lCustomer.set_companyLogoPath(getIntent().getStringExtra("resourceLogoPath"));
			}
			
			lCustomer.set_loginId(mEmailET.getText().toString().trim());
			lCustomer.set_mobileNo(mPhoneET.getText().toString().trim());
			
			String lCreateCustomerResponse;
			
			if("Customer".equalsIgnoreCase(mContactType))
			{
				if("viewresource".equalsIgnoreCase(mActionType))
				{
					// A customer update sends back, unchanged from the intent, the extra fields
					// this screen does not edit.
					lCustomer.set_officeNumber(getIntent().getStringExtra("resourceOfficeNumber"));
					lCustomer.set_homeNumber(getIntent().getStringExtra("resourceHomeNumber"));
					LogCat.infoLog(getLocalClassName(), "Addition Fields - "+getIntent().getStringExtra("resourceAdditionFields"));
					lCustomer.set_additionFields(getIntent().getStringExtra("resourceAdditionFields"));
					lCustomer.set_city(getIntent().getStringExtra("resourceCity"));
					lCustomer.set_state(getIntent().getStringExtra("resourceState"));
					lCustomer.set_zip(getIntent().getStringExtra("resourceZip"));
					
					lCreateCustomerResponse= lCustomerOperation.updateCustomer(lCustomer, ContactNewActivity.this);
				}
				else
				{
					lCreateCustomerResponse= lCustomerOperation.createCustomer(lCustomer, ContactNewActivity.this);
				}
				
				// Takes the first "data" value found anywhere in the reply, as JSON text, for
				// parsing below.
				lCreateCustomerResponse=lMapper.readValue(lCreateCustomerResponse,JsonNode.class).findValues("data").get(0).toString();							
			}
			else
			{
				if("viewresource".equalsIgnoreCase(mActionType))
				{
					lCreateCustomerResponse= lCustomerOperation.updateStaff(lCustomer, ContactNewActivity.this);
					lCreateCustomerResponse=lMapper.readValue(lCreateCustomerResponse,JsonNode.class).findValues("data").get(0).toString();							
				}
				else
				{
					lCreateCustomerResponse= lCustomerOperation.createStaff(lCustomer, ContactNewActivity.this);
					
					JsonNode lJsonNode=lMapper.readValue(lCreateCustomerResponse, JsonNode.class);
					// The Response value is read as JSON text with its quotes removed, so
					// "\"Success\"" becomes Success.
					String lLogin=lJsonNode.findValues("Response").get(0).toString().replace("\"", ""); 
					
					if("Success".equalsIgnoreCase(lLogin))
					{
						lCreateCustomerResponse=lJsonNode.findValues("data").get(0).toString();
					}
					else if("Staff limit has exceeded!".equalsIgnoreCase(lJsonNode.findValues("Message").get(0).toString().replace("\"", "")))
					{					
						lFailureStatus="Staff limit has exceeded!";
						return false;
					}
				}
			}
			
			HashMap<String, String> lResponseMap = new HashMap<String, String>();
			ArrayList<HashMap<String, Object>> lResponseList = new ArrayList<HashMap<String,Object>>();
			Writer lWriter = new StringWriter();	
			
			// The reply object is wrapped in a one-element JSON array, which is the form passed to
			// insertResourceDetailsToDatabase.
			HashMap<String, Object> lResponseMap2 = lMapper.readValue(lCreateCustomerResponse.trim(), HashMap.class);  
			lResponseList.add(lResponseMap2);
			lMapper.writeValue(lWriter, lResponseList);
			
			// A save counts as successful only if the returned object has a "key" property.
			boolean lSuccessfullyCreated=lResponseMap2.containsKey("key");
			
			if(lSuccessfullyCreated)
			{
				//Store the saved contact in the local database
				ResourceUtilities lResourceUtil=new ResourceUtilities();
				lResourceUtil.insertResourceDetailsToDatabase(lWriter.toString(),ContactNewActivity.this,false);
				
				// Analytics events are sent only for creations, labelled "company name | login"
				// with value 0; updates send nothing.
				if(("Customer".equalsIgnoreCase(mContactType)) 
						&& !("viewresource".equalsIgnoreCase(mActionType)))
				{
					EasyTracker.getTracker().sendEvent("Customer", "Android", 
								GlobalVariables.getSharedPreference(ContactNewActivity.this).getString(GlobalVariables.COMPANY_NAME, "")
								+" | "
								+GlobalVariables.getSharedPreference(ContactNewActivity.this).getString(GlobalVariables.SM_LOGIN, ""), 
							   Long.valueOf(0));
				}
				else if(!("Customer".equalsIgnoreCase(mContactType)) 
						&& !("viewresource".equalsIgnoreCase(mActionType)))
				{
					EasyTracker.getTracker().sendEvent("Staff", "Android", 
							GlobalVariables.getSharedPreference(ContactNewActivity.this).getString(GlobalVariables.COMPANY_NAME, "")
							+" | "
							+GlobalVariables.getSharedPreference(ContactNewActivity.this).getString(GlobalVariables.SM_LOGIN, ""), 
						   Long.valueOf(0));
				}				
				return true;
			}
			else
				return false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}		
	}

	@Override
	protected void onPostExecute(Boolean result) 
	{
		lProgressBar.dismiss();
		if(result)
		{
			// After a successful save, the button is disabled again so it can't be saved twice.
			mContactSaveBT.setTag("false");
			mContactSaveBT.setBackgroundResource(R.drawable.gray_btn);
			
			// The result path hands back the name, phone and key to the screen that opened this
			// one.
			if(mExitBottom)
			{
				if("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType))
				{
					LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
					
					new ViewUtilities().exitActivityForActivityResult("create", 
							"success", "Successfully Created!", ContactNewActivity.this, 
							mNameET.getText().toString().trim(), mPhoneET.getText().toString().trim(),mContactKey);
				}
				else
				{
					LogCat.infoLog(getLocalClassName(), "edit customer while create appt");
					
					new ViewUtilities().exitActivityForActivityResult("edit", 
							"success", "Successfully Updated!", ContactNewActivity.this, 
							mNameET.getText().toString().trim(), mPhoneET.getText().toString().trim(),mContactKey);
				}
			}
			else
			{
				// Outside the appointment flow, the exit message depends only on whether the
				// action was createnew.
				if("createnew".equalsIgnoreCase(mActionType))
				{
		    		new ViewUtilities().exitActivity("create", 
							"success", "Successfully Created!", ContactNewActivity.this);
					LogCat.infoLog(getLocalClassName(), "Create new customer");
				}
				else
				{	
					new ViewUtilities().exitActivity("edit", 
							"success", "Successfully Updated!", ContactNewActivity.this);
					LogCat.infoLog(getLocalClassName(), "Edit customer");
				}								
			}			
		}
		else
		{
			// The staff-limit message takes priority; any other failure shows the generic error.
			if (!"".equals(lFailureStatus)) {
				new ViewUtilities().displayToast(lFailureStatus,
						"failure", ContactNewActivity.this);
			} else {
				new ViewUtilities()
						.displayToast(GlobalVariables.SOMETHING_WENT_WRONG,
								"failure",
								ContactNewActivity.this);
			}
		}
	}	
}

//Create or update Staff/Customer
private void addContact()
{
	try
	{
		// A blank email counts as valid; only a non-blank one goes through isValidEmailID.
		boolean lValidEmail=true;
		
		if(!"".equals(mEmailET.getText().toString().trim()))
		{
			lValidEmail=new CreateNewUtility().isValidEmailID(mEmailET.getText().toString().trim());
		}		
		
		// Saving needs both the network and a valid email. On failure the invalid-email toast
		// wins, so being offline with a bad email shows "invalid email".
		if(new PhoneUtilities().isNetworkAvailable(this) 
				&& lValidEmail)
		{
			// The duplicate-name check runs only when creating staff; customers and edits skip it.
			if(("createnew".equalsIgnoreCase(mActionType)) 
					&& ("Resources".equalsIgnoreCase(mContactType))
					&& (new CommonUtilities().checkAlreadyExists("staff", mNameET.getText().toString().trim(),ContactNewActivity.this)))
			{
				new ViewUtilities().displayToast(GlobalVariables.NAME_ALREADY_EXISTS, "others", this);
			}
			else
			{
				new CreateContactTask().execute();
			}
		}
		else
		{
			if(lValidEmail)
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", this);
			else
				new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "failure", this);
			
		}	
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}

private void exitActivity()
{
	try
	{
		// Cancel results pass "create" or "edit" in the slot where the success path passes the
		// contact key.
		if("createCustomerOnCreateAppt".equalsIgnoreCase(mActionType))
		{
			LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
			
			new ViewUtilities().exitActivityForActivityResult("cancel", 
					"success", "Successfully Created!", ContactNewActivity.this, 
					mNameET.getText().toString().trim(), mPhoneET.getText().toString().trim(),"create");
		}
		else if(mExitBottom)
		{
			LogCat.infoLog(getLocalClassName(), "Create customer while create appt");
			
			new ViewUtilities().exitActivityForActivityResult("cancel", 
					"success", "Successfully Created!", ContactNewActivity.this, 
					mNameET.getText().toString().trim(), mPhoneET.getText().toString().trim(),"edit");
		}
		else if(!"viewresource".equalsIgnoreCase(mActionType))
		{
			new ViewUtilities().exitActivityToBottom(this);
		}
		else
		{
			 new ViewUtilities().exitActivityToRight(this);			 
		}
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}

//Getting Image from server through Async
public class GetContactImageTask extends AsyncTask<String, Void, Bitmap>
{	
	@Override
	protected Bitmap doInBackground(String... params) 
	{
		// Fetches the bitmap on a worker thread from the single URL given to execute.
		ViewUtilities lViewUtilities=new ViewUtilities();
		
		return lViewUtilities.getContactImage(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) 
	{
		LogCat.infoLog(getLocalClassName(), "onPostExecute");
		// A null result leaves the image area as it was.
		if(result != null)
		{
			// newcontact=false keeps mPhotoTaken false, so this downloaded image is not uploaded
			// again on save.
			displayContactImage(result, false);
		}
	}

	@Override
	protected void onPreExecute() 
	{
		
	}
	
}
	
}
