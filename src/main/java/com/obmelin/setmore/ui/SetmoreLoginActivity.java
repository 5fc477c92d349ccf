/*
 * Runs the email sign-in screen and routes to social sign-in, account creation and password
 * recovery. onCreate binds views, registers a screen-off receiver, stores the display size in
 * GlobalVariables and prefills the fields from remembered credentials. Authenticate checks the
 * input and the network before handing the credentials to CreateNewUtility.login. The static flag
 * GlobalVariables.SCREEN_RESUMED ties the lifecycle together: onPause and the receiver set it, and
 * onResume either clears it or, when it is already clear, calls moveToCalendar to go straight to
 * the calendar for a stored login.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;

public class SetmoreLoginActivity extends Activity {

	
	Button mLoginBT;
	EditText mEmailET,mPasswordET;
	Button mForgotPasswordBT, mNewAccountBT;
	ImageButton mFaceBookLoginBT, mGoogleLoginBT;
	
	//Remember me check box
	CheckBox mRememberMe;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		// Publishes this instance globally; onDestroy clears the reference only if it still points
		// here, so a later instance that replaced it is left in place.
		GlobalVariables.SETMORELOGIN_ACTIVITY = this;
		LogCat.infoLog(getClass().getName(), "onCreate");
		SharedPreferences mPrefrences = GlobalVariables.getSharedPreference(this);
		
		mLoginBT =(Button)findViewById(R.id.Login_LoginButton);
		mEmailET =(EditText)findViewById(R.id.Login_Email);
		mPasswordET =(EditText)findViewById(R.id.Login_Password);
		mForgotPasswordBT=(Button)findViewById(R.id.Login_ForgotPassword);
		mNewAccountBT=(Button)findViewById(R.id.Login_NewAccount);
		mFaceBookLoginBT=(ImageButton)findViewById(R.id.Login_FaceBookLogin);
		mGoogleLoginBT=(ImageButton)findViewById(R.id.Login_GoogleLogin);
		
		mRememberMe = (CheckBox)findViewById(R.id.remember_me);
		
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mScreen_Off_Broadcast_Receiver,new IntentFilter(Intent.ACTION_SCREEN_OFF));

		GlobalVariables.SCREEN_WIDHT = getWindowManager().getDefaultDisplay().getWidth();
		GlobalVariables.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		
		//Prefill the remembered credentials
				
				String lName = mPrefrences.getString(GlobalVariables.LOGIN_USER_ID, "");
				String lPassword = mPrefrences.getString(GlobalVariables.LOGIN_USER_PASSWORD, "");
				// The fields and the remember-me box are filled only when both stored values are
				// non-empty; otherwise the box keeps its layout state.
				if (!lName.equals("") && !lPassword.equals("")) {
					mRememberMe.setChecked(true);
					mEmailET.setText(lName);
					mPasswordET.setText(lPassword);
				}
		
		mPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action submits; returning false leaves the action to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					Authenticate();
					
				}
				return false;
			}
		});
		
		mForgotPasswordBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent forgotPasswordIntent = new Intent(SetmoreLoginActivity.this, ForgotPasswordActivity.class);
				forgotPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(forgotPasswordIntent);
			}
			
		});
		mGoogleLoginBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(new PhoneUtilities().isNetworkAvailable(SetmoreLoginActivity.this)){
					
					// The business hour key is reset to an empty string before leaving for social
					// sign-in; the Facebook and new-account paths do the same.
					GlobalVariables.BUSINESS_HOUR_KEY = "" ;
					
					Intent googleLoginIntent = new Intent(SetmoreLoginActivity.this, SocialLoginActivity.class);
					// The extras tell SocialLoginActivity which provider and action to use; the
					// Facebook button differs only in the oAuthType value.
					googleLoginIntent.putExtra("oAuthType", "google");
					googleLoginIntent.putExtra("actionType", "signin");
					googleLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(googleLoginIntent);
					overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
					
				}else{
				new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", SetmoreLoginActivity.this);
				}
			}
			
		});
		
		mFaceBookLoginBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(new PhoneUtilities().isNetworkAvailable(SetmoreLoginActivity.this)){
					
					GlobalVariables.BUSINESS_HOUR_KEY = "" ;
					
					Intent facebookLoginIntent = new Intent(SetmoreLoginActivity.this, SocialLoginActivity.class);
					facebookLoginIntent.putExtra("oAuthType", "facebook");
					facebookLoginIntent.putExtra("actionType", "signin");
					facebookLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(facebookLoginIntent);
					overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
					
				}else{
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", SetmoreLoginActivity.this);
				}
				
			}
			
		});
		
		mNewAccountBT.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				GlobalVariables.BUSINESS_HOUR_KEY = "" ;
				
				Intent createAccount = new Intent(SetmoreLoginActivity.this, CreateAccountActivity.class);
				createAccount.putExtra("oAuth", false);
				startActivity(createAccount);
				overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
				

			}
			
		});
		
		mLoginBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Authenticate();

			}
		});
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A clear flag means the next step is the stored-login check in moveToCalendar; a set flag
		// is just cleared and the user stays on this screen.
		if (!GlobalVariables.SCREEN_RESUMED) {
			moveToCalendar();
		} else
			GlobalVariables.SCREEN_RESUMED = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Setting the flag only when isApplicationSentToBackground reports true means the next
		// onResume skips the redirect; in every other case the next onResume runs moveToCalendar.
		if (new PhoneUtilities().isApplicationSentToBackground(this)) {
			GlobalVariables.SCREEN_RESUMED = true;

			// Dismiss any progress dialog left open while the app goes to the background
			if (new CreateNewUtility().dialog != null) {

				new CreateNewUtility().dialog.dismiss();

			}
		}
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		unregisterReceiver(mScreen_Off_Broadcast_Receiver);
		if (GlobalVariables.SETMORELOGIN_ACTIVITY == this) {
			GlobalVariables.SETMORELOGIN_ACTIVITY = null;
		}
	}
	
	/**
	 * Back key returns to the start screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts StartActivity and finishes this activity, and the event is still passed on
		// to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(SetmoreLoginActivity.this,
					StartActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right_frominvisible, R.anim.slide_in_right);
			LogCat.infoLog(getClass().getName(), "on back pressed");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void Authenticate(){
		try {
			// Login needs both trimmed fields non-empty and a network; an empty email is reported
			// before an empty password, so at most one toast shows.
			if(!"".equals(mEmailET.getText().toString().trim()) && !"".equals(mPasswordET.getText().toString().trim())){
				if(new PhoneUtilities().isNetworkAvailable(SetmoreLoginActivity.this))
				{
					
					// The remember-me choice is handed over through the static
					// REMEMBER_ME_SELECTOR, which is set before login is called.
					if(mRememberMe.isChecked())
						GlobalVariables.REMEMBER_ME_SELECTOR = true;
					else
						GlobalVariables.REMEMBER_ME_SELECTOR = false;
					
					// The trimmed email and password go to CreateNewUtility.login with the SIGN_IN
					// action and the "noflush" argument, and this activity is passed as both of
					// its first two arguments.
					new CreateNewUtility().login(SetmoreLoginActivity.this, SetmoreLoginActivity.this, GlobalVariables.SIGN_IN, 
							mEmailET.getText().toString().trim(),mPasswordET.getText().toString().trim(), "noflush");
				
				} else {
					new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", SetmoreLoginActivity.this);
				}
			}else{
				if("".equals(mEmailET.getText().toString().trim())){
					new ViewUtilities().displayToast(GlobalVariables.EMAIL_EMPTY, "others", SetmoreLoginActivity.this);
				}else if("".equals(mPasswordET.getText().toString().trim())){
					new ViewUtilities().displayToast(GlobalVariables.PASSWORD_EMPTY, "others", SetmoreLoginActivity.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	BroadcastReceiver mScreen_Off_Broadcast_Receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The filter admits only ACTION_SCREEN_OFF, but the action is still checked before the
			// flag is set.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				GlobalVariables.SCREEN_RESUMED = true;
			}

		}
	};
	
	private void moveToCalendar() {

		try {
				SharedPreferences lPreference = GlobalVariables.getSharedPreference(SetmoreLoginActivity.this);
				String lCompanyKey = lPreference.getString(GlobalVariables.SM_COMPANY_KEY, "");
				boolean lIsLoginExists = lPreference.getBoolean(GlobalVariables.SM_LOGIN_EXISTS, false);
				
				// The calendar opens only when a login is recorded and the stored company key is
				// non-blank; finishing removes the sign-in screen from the back stack.
				if( lIsLoginExists && !"".equals(lCompanyKey.toString().trim())) {
													
					Intent intent = new Intent(SetmoreLoginActivity.this,
					AppointmentActivityNewDesign.class);
					startActivity(intent);
					finish();					
				} 
			
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
