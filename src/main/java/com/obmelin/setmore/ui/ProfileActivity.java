/*
 * Lets the signed-in user edit their display name and login email, which are loaded from
 * SharedPreferences, and sends the edits to the server. onCreate binds the views, takes label
 * texts from remote config and wires the buttons, then loadProfile fills the fields and records
 * originalFirstName and savedLogin. The text watcher compares the fields against those two values
 * and marks pending edits in the save button's "true"/"false" tag, which the back button, the back
 * key and hasUnsavedChanges all read. Saving checks the email, then SaveProfileTask builds its
 * parameters on the UI thread and sends them to a user or staff endpoint chosen by isStaffLogin.
 * On success it writes the returned name and the new login back to prefs, then shows a result
 * dialog and reloads the profile.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import com.obmelin.setmore.R;
import com.obmelin.setmore.accountdeletion.view.AccountDeletion;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ContactJDO;
import com.squareup.picasso.Picasso;
import common.AppHelper;
import config.RemoteConfigHolder;
import com.obmelin.setmore.util.CircleTransform;
import util.CustomerStore;
import utils.JobIds;
import util.NetworkUtils;
import session.PrivilegeLevel;
import session.UserSession;
import data.ContactRepository;
import dialogs.DialogHelper;
import format.NameFormatter;
import network.ApiRequest;

import java.util.HashMap;

public class ProfileActivity extends BaseActivity{
	ProfileActivity context;
	EditText fullNameField,emailField;
	TextView nameLabel,emailLabel,passwordLabel,titleText,changePasswordText;
	/**
	 * originalFirstName holds the whole trimmed name as shown in the field, not just a first name,
	 * and savedLogin holds the raw stored login; the watcher and the save task both compare
	 * against them.
	 */
	String logTag="ProfileActivity",originalFirstName="",lastName="",savedLogin;
	AppCompatImageView backButton;
	SharedPreferences prefs;
	TextView saveButton;
	ImageView profileImage,placeholderImage;
	Dialog progressDialog;
	FirebaseRemoteConfig stringResources;
	/**
	 * Chooses the staff endpoint and the staff response shape in SaveProfileTask; it is read from
	 * prefs with a default of false.
	 */
	boolean isStaffLogin=false;
	RelativeLayout changePasswordLayout,deleteAccountLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity);
		context=this;
		prefs=context.getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
		profileImage=(ImageView) findViewById(R.id.profile_image_img);
		placeholderImage=(ImageView) findViewById(R.id.placeholdr_img);
		backButton = (AppCompatImageView) findViewById(R.id.back_btn);
		fullNameField=(EditText) findViewById(R.id.full_name_et);
		saveButton=(TextView) findViewById(R.id.save_tv);
		emailField=(EditText) findViewById(R.id.email_et);
		changePasswordText=(TextView) findViewById(R.id.change_password_tv);
		nameLabel=(TextView) findViewById(R.id.name_tl);
		emailLabel=(TextView)findViewById(R.id.email_tv);
		passwordLabel=(TextView)findViewById(R.id.password_tv);
		titleText=(TextView) findViewById(R.id.titleText);
		changePasswordLayout=(RelativeLayout) findViewById(R.id.change_password_rl);
		deleteAccountLayout=(RelativeLayout) findViewById(R.id.delete_account_rl);
		isStaffLogin=prefs.getBoolean("SetmoreStaffLogin", false);
		prefs.getString("lLoginAccess","ADMIN");
		stringResources=RemoteConfigHolder.remoteConfig;
		nameLabel.setText(stringResources.getString("name_text"));
		emailLabel.setText(stringResources.getString("email"));
		passwordLabel.setText(stringResources.getString("password"));
		fullNameField.setHint(stringResources.getString("full_name_text"));
		changePasswordText.setText(stringResources.getString("change_password"));
		titleText.setText(stringResources.getString("profile_text"));
		saveButton.setText(stringResources.getString("save"));
		// The tag string "false" means there are no unsaved edits; the watcher and loadProfile
		// switch it, and every back path reads it.
		saveButton.setTag("false");
		// The delete-account row appears only when the session privilege matches the admin level,
		// ignoring case.
		if(UserSession.getInstance(context).getPrivilege().equalsIgnoreCase(PrivilegeLevel.ADMIN_PRIVILEGE.toString())){
			deleteAccountLayout.setVisibility(View.VISIBLE);
		}else{
			deleteAccountLayout.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A "true" tag means there are edits pending, so a confirm dialog is shown instead
				// of leaving at once.
				if(saveButton.getTag().equals("true")){
					showQuitDialog(ProfileActivity.this, stringResources.getString("quit_without_saving"), stringResources.getString("no"), stringResources.getString("yes"));
				}
				else{
				closeActivity(ProfileActivity.this);
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validateAndSave(ProfileActivity.this);
			}
		});
		changePasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,UpdatePasswordActivity.class));	
				context.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
			}
		});
		deleteAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paid users get a failure message and never reach the deletion screen.
				if (UserSession.getInstance(context).isPaidUser()) {
					new DialogHelper().showMessage(stringResources.getString("premium_account_cant_deleted"),
						"failure", ProfileActivity.this, "");
				}else {
					context.startActivity(new Intent(context, AccountDeletion.class));
					context.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
				}

			}
		});
		// The watchers are attached only after loadProfile has set savedLogin, so onTextChanged
		// never reads it while it is still unset.
		loadProfile();
		fullNameField.addTextChangedListener(textWatcher);
		emailField.addTextChangedListener(textWatcher);
	}
	// Shows the save button only while the name or email differs from the stored values
	TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!fullNameField.getText().toString().trim().equals("")&&!emailField.getText().toString().equalsIgnoreCase("") &&(!originalFirstName.equals(fullNameField.getText().toString().trim())||!savedLogin.equals(emailField.getText().toString()))){
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setTag("true");
				
			}
			else{
			saveButton.setVisibility(View.GONE);
			saveButton.setTag("false");
			}
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	/**
	 * Static entry point for the save click. An empty email and an invalid email get the same
	 * error and focus. The network check comes before the task starts. The name is not checked
	 * here, because the watcher only shows save when the name is non-empty.
	 */
	public static void validateAndSave(ProfileActivity context){
		if (!context.emailField.getText().toString().equalsIgnoreCase("")) {
			 if(new AppHelper().isValidEmail(context.emailField.getText().toString())){
				if(NetworkUtils.isNetworkAvailable(context.context)){
					 context.new SaveProfileTask().execute();
					}else{
					 new DialogHelper().showMessage(context.stringResources.getString("no_network"), "failure",
						 context, "");
					}
		
			}else{
			context.emailField.setError(context.stringResources.getString("valid_email_alert"));
			context.emailField.requestFocus();	
			} 		
		}else{
		context.emailField.setError(context.stringResources.getString("valid_email_alert"));
		context.emailField.requestFocus();	
		}

	}
	/**
	 * Used by the confirm dialog's yes button.
	 */
	public static void dismissAndClose(ProfileActivity context, Dialog dialog){
		dialog.dismiss();
		context.closeScreen();
	}
	private void loadProfile(){
		// The field gets NameFormatter's output while savedLogin keeps the raw stored value, and
		// the watcher compares the field with that raw value.
		emailField.setText(NameFormatter.format(prefs.getString("lLogin", "")));
		String fullName=prefs.getString("lFullName", "");
		savedLogin=prefs.getString("lLogin", "");
		
		// This step only enables the field; the email-lock check runs after it, so a locked email
		// stays disabled whatever the access level.
		if (prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("ADMIN")){
			emailField.setEnabled(true);
		}
		if (UserSession.getInstance(context).isEmailLocked()) {
			emailField.setEnabled(false);
		}
		String socialLoginType=prefs.getString("socailLoginType", "");
		// An empty social login type means a password login, so the change-password row is shown.
		// Otherwise the row is hidden and the email label names the sign-in provider.
		if (prefs.getString("socailLoginType", "").equals("")) {
			changePasswordLayout.setVisibility(View.VISIBLE);
			
		}else{
			changePasswordLayout.setVisibility(View.GONE);
			emailLabel.setText("Email (Signed in via "+prefs.getString("socailLoginType", "")+")");
		}
		
		try{
			// With a space, originalFirstName is taken from the formatted field text; without one,
			// it is taken from the raw trimmed name.
			if(fullName.trim().contains(" ")){
				fullNameField.setText(NameFormatter.format(fullName));
				originalFirstName=fullNameField.getText().toString().trim();
				// Only the second word is kept as lastName: "Ann Lee" gives "Lee", and "Ann Marie
				// Lee" gives "Marie".
				lastName=fullName.split(" ")[1];
			}
			else{
				fullNameField.setText(NameFormatter.format(fullName));
				originalFirstName=fullName.trim();
			}
			
			
		}catch(Exception exception){
			// This fallback runs if anything in the try throws, and treats the stored name as a
			// single word.
			fullNameField.setText(NameFormatter.format(fullName));
			originalFirstName=fullName.trim();
		}
		
		ContactRepository contactDB=new ContactRepository(context);
		ContactJDO userObj=	contactDB.getContactByKey(prefs.getString("setmoreUserKey", ""));
		userObj.getCompanyLogoPath();
		userObj.toString();
		String userImageUri = prefs.getString("userImageUrl","");
		// The image loads only when the stored URL is neither empty nor the literal text "null".
		// Picasso crops it into a circle sized to the view.
		if (!userImageUri.equals("") && !userImageUri.equals("null")) {
			Picasso.with(context)
					.load(userImageUri)
					.transform(new CircleTransform())
					.fit()
					.into(profileImage);
			placeholderImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder));
		}
		// This reset comes last so that when loadProfile runs again after a save, the setText
		// calls above, which fire the attached watcher, leave no pending-changes flag.
		saveButton.setVisibility(View.GONE);
		saveButton.setTag("false");
	}
	/**
	 * params is filled in onPreExecute and read in doInBackground. errorMessage carries a server
	 * message to onPostExecute, and it stays empty when no known message was found.
	 */
	private final class SaveProfileTask extends AsyncTask<Boolean, Void, Boolean> {
		HashMap<String, Object> params= new HashMap<String,Object>();
		ApiRequest response = new ApiRequest();
		String errorMessage = "";
		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			boolean res=false;
			try {
				// The JSON body holds FirstName and LastName, plus LoginId when the email changed.
				String loginParams=new NetworkUtils().toJson(params);
				// The user key from prefs is appended to the user URL directly, or to the staff
				// URL after a slash.
				if(!isStaffLogin){
					 response= new AccountApiClient(context,1).send(JobIds.updateUserUrl+prefs.getString("setmoreUserKey", ""), loginParams);
				}else{
					 response= new AccountApiClient(context,1).send(JobIds.staffUrl+"/"+prefs.getString("setmoreUserKey", ""), loginParams);
				}
				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readValue(response.getBody(), JsonNode.class);
				// The body is parsed twice: as a tree to search for nested nodes, and as a map to
				// read the top-level msg and error.
				HashMap<String,Object> MsgErrorMap = mapper.readValue(response.getBody(), HashMap.class);
				if(!isStaffLogin){
					// The first "company" node found anywhere in the response is stored through
					// CustomerStore and supplies the returned name.
					String customerJsonString = rootNode.findValues("company").get(0).toString();
					HashMap<String,Object> customerMap = mapper.readValue(customerJsonString, HashMap.class);
					CustomerStore customerStore = new CustomerStore(context);
					customerStore.saveCompany(customerMap, false);
					String firstName = "";
					String lastName = "";
					if(customerMap.containsKey("FirstName")){
						firstName = customerMap.get("FirstName").toString();
					}
					if(customerMap.containsKey("LastName")){
						lastName = customerMap.get("LastName").toString();
					}
					// A missing part becomes empty and the join is trimmed: FirstName "Ann" with
					// no LastName gives "Ann " and then "Ann".
					prefs.edit().putString("lFullName", (firstName+" "+lastName).trim()).commit();
					// The update counts as a success unless msg equals "User Already Exists!"
					// (ignoring case); a response with no msg also counts as a success, and the
					// trimmed email becomes the stored login.
					if(!(MsgErrorMap.containsKey("msg")) || !(MsgErrorMap.get("msg").toString().equalsIgnoreCase("User Already Exists!"))){
						prefs.edit().putString("lLogin", emailField.getText().toString().trim()).apply();
						context.getSharedPreferences("usernamepref", MODE_PRIVATE).edit().putString("username", emailField.getText().toString().trim()).apply();
						res=true;

					}
					else{
						res=false;
						MsgErrorMap.get("msg").toString();
						String.valueOf(MsgErrorMap.get("error"));
					// This message is kept so onPostExecute can choose the matching dialog text.
					errorMessage = MsgErrorMap.get("msg").toString();
					}
				}else{
					// A staff update succeeds only when msg equals "updated Staff successfully".
					// If msg is absent, the exception from toString lands in the catch and the
					// result is false.
					if(!(MsgErrorMap.get("msg").toString().equalsIgnoreCase("updated Staff successfully"))){
						// Only "email already exists" is kept as errorMessage; any other failure
						// leaves it empty, which leads to the generic failure text.
						if(MsgErrorMap.get("msg").toString().equalsIgnoreCase("email already exists")){
							MsgErrorMap.get("msg").toString();
							String.valueOf(MsgErrorMap.get("error"));
							errorMessage = MsgErrorMap.get("msg").toString();
						}
						res=false;
					}else{
						// On success the name is taken from the first "staff" node, and the stored
						// login is updated just as it is for users.
						String customerJsonString = rootNode.findValues("staff").get(0).toString();
						HashMap<String,Object> customerMap = mapper.readValue(customerJsonString, HashMap.class);
						String firstName = "";
						String lastName = "";
						if(customerMap.containsKey("FirstName")){
							firstName = customerMap.get("FirstName").toString();
						}
						if(customerMap.containsKey("LastName")){
							lastName = customerMap.get("LastName").toString();
						}
						prefs.edit().putString("lFullName", (firstName+" "+lastName).trim()).commit();
						prefs.edit().putString("lLogin", emailField.getText().toString().trim()).apply();
						context.getSharedPreferences("usernamepref", MODE_PRIVATE).edit().putString("username", emailField.getText().toString().trim()).apply();
						res=true;
					}
				}
				} catch (Exception e) {
				// Any exception here, from the request, the parsing or a missing node, gives
				// false, with errorMessage holding whatever was set before the failure.
				res=false;
			}
			return res;
			}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// This is the dialog created in onPreExecute.
			progressDialog.dismiss();
			// savedLogin still holds the login from before the save, because loadProfile has not
			// run yet, so this branch means the email was changed. Only an email change gets
			// analytics tracking and the specific duplicate-email messages.
			if (!emailField.getText().toString().equalsIgnoreCase("") && !savedLogin.equals(emailField.getText().toString())) {
				if (result) {
					new DialogHelper().showMessage(stringResources.getString("update_success"), "success",
							context, "edit");
					new AnalyticsTracker().trackEvent(context, "",
							"Profile_Email_Id_Update_Success",
							"Profile_Email_Id_Update_Success");
				} else {
					// errorMessage is compared with the exact server texts kept in doInBackground.
					if (errorMessage.equalsIgnoreCase("User Already Exists!")) {
						new DialogHelper().showMessage(stringResources.getString("account_already_exits"),
								"failure", context, "");
					} else if (errorMessage.equalsIgnoreCase("email already exists")) {
						new DialogHelper().showMessage(stringResources.getString("email_already_exists"),
								"failure", context, "");
					}
					else {
						new DialogHelper().showMessage(stringResources.getString("update_failed"), "failure",
								context, "");
					}
					new AnalyticsTracker().trackEvent(context, "",
							"Profile_Email_Id_Update_Failure",
							"Profile_Email_Id_Update_Failure");
				}
			}
			else if (result) {
				new DialogHelper().showMessage(stringResources.getString("update_success"), "success",
						context, "edit");
			} else {
				new DialogHelper().showMessage(stringResources.getString("update_failed"), "failure",
						context, "");
			}
			// The reload refreshes the fields, savedLogin and originalFirstName from prefs. After
			// a success these show the saved values; after a failure the user's edits are replaced
			// by the stored values.
			reloadProfile(context);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The field values are read here on the UI thread before the request starts. The name
			// field is split at its first space into FirstName and LastName.
			String[] nameParts = new NetworkUtils().splitName(fullNameField.getText().toString());
			params.put("FirstName", nameParts[0]);
			params.put("LastName", nameParts[1]);
			// LoginId is sent only when the email is non-empty and differs from savedLogin; with
			// an unchanged email, only FirstName and LastName are sent.
			if (!emailField.getText().toString().equalsIgnoreCase("") ) {
				if (!savedLogin.equals(emailField.getText().toString())){
						params.put("LoginId", emailField.getText().toString().trim());
				}
			}
			// onPostExecute dismisses this dialog.
			progressDialog =new DialogHelper().showProgress(stringResources.getString("saving"),context);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the on-screen back button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(saveButton.getTag().equals("true")){
				showConfirmDialog(stringResources.getString("quit_without_saving"), stringResources.getString("no"), stringResources.getString("yes"));
			}
			else{
				closeScreen();
			}
			// The key is consumed in both cases so the default back handling never runs as well.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean hasUnsavedChanges() {
		return saveButton.getTag().equals("true");
	}
	/**
	 * The dialog cannot be cancelled by touching outside it or pressing back, so the user must
	 * choose: yes closes the screen and no only dismisses the dialog. Any exception while building
	 * it is caught, and then no dialog appears.
	 */
	private void showConfirmDialog(String message,String button_Left_Text,String button_Right_Text) {
		try{
			final Dialog dialog = new Dialog(ProfileActivity.this,R.style.DialogSlideAnimRightLeft);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER);
			TextView messageText = (TextView) dialog.findViewById(R.id.message_tv);
			TextView bt_Left = (TextView) dialog.findViewById(R.id.no_tv);
			TextView bt_Right = (TextView) dialog.findViewById(R.id.yes_tv);
			TextView dialogtitle=(TextView) dialog.findViewById(R.id.title);
			dialogtitle.setText(stringResources.getString("exit"));
			messageText.setText(NetworkUtils.formatMessage(message));
			bt_Left.setText(button_Left_Text);
			bt_Right.setText(button_Right_Text);
			LinearLayout yes_ll = (LinearLayout) dialog.findViewById(R.id.yes_ll);
			LinearLayout no_ll = (LinearLayout) dialog.findViewById(R.id.no_ll);
			yes_ll.setOnClickListener(v -> dismissAndClose(ProfileActivity.this, dialog));
			no_ll.setOnClickListener(v -> dialog.dismiss());
			dialog.show();
		}catch(Exception e){
		}
	}
	
	/**
	 * DialogHelper prepares the exit before the activity finishes.
	 */
	private void closeScreen(){
		DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.prepareExit(ProfileActivity.this);
		ProfileActivity.this.finish();
	}
	/**
	 * These static wrappers let the anonymous listeners and the task reach the instance methods
	 * through the activity reference.
	 */
	static void showQuitDialog(ProfileActivity context, String message, String a, String b){
		context.showConfirmDialog(message, a, b);
	}
	static void closeActivity(ProfileActivity context){
		context.closeScreen();
	}
	static void reloadProfile(ProfileActivity context){
		context.loadProfile();
	}

}
