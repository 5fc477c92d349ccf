/*
 * Shows the password-reset screen: it checks the entered email, asks the server for a reset, and
 * reports the outcome as a toast. The Done key and the reset button both call reset(), which
 * checks the input and the network before starting ForgotPasswordTask. The task runs
 * resetPassword() off the UI thread, which stores the parsed server reply in mResponseMap, and
 * onPostExecute reads that map to choose the message. The back button and the hardware back key
 * both return to SetmoreLoginActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;
import com.google.analytics.tracking.android.EasyTracker;

import java.net.URLEncoder;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class ForgotPasswordActivity extends Activity {
	
	EditText mEmailAddress;
	Button mResetButton, mBackButton;
	/**
	 * Written by resetPassword() on the background thread and read by onPostExecute afterwards,
	 * which AsyncTask orders; it stays null when the request or parsing fails.
	 */
	HashMap<String, Object> mResponseMap;
	
	final String TAG = "ForgotPasswordActivity";
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.forgot_password);
		
		mEmailAddress = (EditText) findViewById(R.id.Forgotpwsd_EmailAddress);
		mResetButton = (Button) findViewById(R.id.Forgotpwsd_ResetButton);
		mBackButton = (Button) findViewById(R.id.Forgotpwsd_BackButton);
		EasyTracker.getInstance().setContext(this);
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent lBackIntent = new Intent(ForgotPasswordActivity.this, SetmoreLoginActivity.class);
				startActivity(lBackIntent);
				finish();
				new ViewUtilities().exitActivityToBottom(ForgotPasswordActivity.this);
			}
		});
		
		// Lets the keyboard's Done action start a reset, the same as pressing the reset button.
		mEmailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	reset();
	            }
	            // Returning false leaves the action unconsumed, so the keyboard's default handling
	            // for Done still runs after reset().
	            return false;
			}
		});
		
		mResetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any view's window token in this window can close the keyboard, so the back
				// button's token serves here.
				imm.hideSoftInputFromWindow(mBackButton.getWindowToken(),0);
				reset();
			}
		});
	}
	
	@Override
    public void onResume()
    {
        super.onResume(); 
    }
 
    @Override
    public void onPause()
    {
        super.onPause();  
    }
	
	@SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Opens the login screen, then returns the superclass result, so the default back-key
		// handling still runs.
		if(keycode == KeyEvent.KEYCODE_BACK ) {
		Intent homepage = new Intent(this, SetmoreLoginActivity.class);
		startActivity(homepage);
		new ViewUtilities().exitActivityToBottom(this);
		}
		return super.onKeyDown(keycode, event);
	}
	
	/**
	 * The checks run in a fixed order: empty input, then the network, then the email format. For
	 * example, "   " trims to "" and shows EMAIL_EMPTY without checking the network. Only input
	 * that passes all three starts the task.
	 */
	private void reset() {
		
		try {
			
			if("".equalsIgnoreCase(mEmailAddress.getText().toString().trim())) {
				new ViewUtilities().displayToast(GlobalVariables.EMAIL_EMPTY, "others", this);
			}
			else if( new PhoneUtilities().isNetworkAvailable(this) ){
				
				boolean lCheck = new CreateNewUtility().isValidEmailID(mEmailAddress.getText().toString().trim());
				
				if(lCheck) {
					
					// Constructing the task shows its progress dialog, through the field
					// initializer, on the UI thread before the work starts.
					new ForgotPasswordTask().execute();
					
				}else {
					new ViewUtilities().displayToast(GlobalVariables.INVALID_EMAIL, "others", this);
				}
				
			}
			
			else {
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", this);
			}
			
		} catch(Exception e) { 
			e.printStackTrace();
		}
	}
	
	public boolean resetPassword() {
		
		boolean lRetVal = true;
		try {
			
			// Clearing the map first means a failed call never leaves a previous reply to be read.
			mResponseMap = null;
			String lResetUrl = GlobalVariables.resetPasswordURL(this);
			
			// The trimmed address is URL-encoded and appended, so the URL from resetPasswordURL must end
			// where the address belongs.
			lResetUrl = lResetUrl + URLEncoder.encode(mEmailAddress.getText().toString().trim(), "UTF-8");
			
			String lResponse = CustomHttpClient.executeHttpGet(lResetUrl);
			
			ObjectMapper lMapper = new ObjectMapper(); 
			
			LogCat.infoLog(TAG, "ForgotPassword lResetUrl - "+lResetUrl);
			LogCat.infoLog(TAG, "ForgotPassword Response - "+lResponse);
			// If the request or parsing throws, mResponseMap stays null from the reset above,
			// and onPostExecute falls back to the generic message.
			mResponseMap = lMapper.readValue(lResponse, HashMap.class);
			
			// A reply with no "Response" key throws a NullPointerException here, which the catch
			// below turns into false.
			String lStatus = mResponseMap.get("Response").toString().trim();
			
			// Only a status equal to "Failure", ignoring case, counts as failure; "Success" or any
			// other value yields true.
			lRetVal = !"Failure".equalsIgnoreCase(lStatus);
			
		}catch(Exception e) { 
			e.printStackTrace();
			lRetVal = false;
		}
		return lRetVal;
	}
	
	private class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean>{

		Dialog lProgressDialog = new ViewUtilities().displayProgressDialog("Reseting password...", ForgotPasswordActivity.this);
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			return resetPassword();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			lProgressDialog.dismiss();
			
			if(result)
				new ViewUtilities().displayToast(GlobalVariables.FORGOT_PASSWORD_LINK, "success", ForgotPasswordActivity.this);
			else {
				
				// A null map or a missing "Details" entry gives an empty message and so falls
				// through to the generic PASSWORD_NOT_RESET toast.
				Object lDetails = mResponseMap != null ? mResponseMap.get("Details") : null;
				String lMessage = lDetails != null ? lDetails.toString().trim() : "";
				
				// This exact server text, compared ignoring case, is the one that is shown as an
				// unregistered address.
				if(lMessage.equalsIgnoreCase("Please check the given Mail Id!"))
					new ViewUtilities().displayToast(GlobalVariables.EMAILID_NOT_REGISTERED, "others", ForgotPasswordActivity.this);
				else {
					new ViewUtilities().displayToast(GlobalVariables.PASSWORD_NOT_RESET, "failure", ForgotPasswordActivity.this);
				}
			}
		}
		
	}
}
