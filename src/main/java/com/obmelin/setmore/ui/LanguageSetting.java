/*
 * Shows six language rows, marks the current one and, on save, sends the chosen language to the
 * server and restarts the app so it takes effect. The chosen row is kept in currentLanguage and an
 * unsaved-change flag is kept as a Boolean tag on saveButton, set by row taps and read by the back
 * button, back key, save button and hasUnsavedChanges. UpdateLanguageTask shows a progress dialog,
 * calls the account API off the main thread and, on a success reply, applies the language, shows
 * an alert and posts restartRunnable to run 3000 ms later. configErrorReceiver, registered in
 * onCreate and unregistered in onDestroy, cancels that pending restart and writes the previously
 * saved language back to preferences.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import util.BroadcastHelper;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import network.ApiRequest;
import util.NetworkUtils;
import utils.PreferenceStore;

public class LanguageSetting extends BaseActivity {

	FirebaseRemoteConfig remoteConfig;
	SharedPreferences prefs;
	LanguageSetting self;
	/**
	 * savedLanguage is the preference value read once in onCreate, kept so configErrorReceiver can
	 * restore it; currentLanguage is the row last picked on screen.
	 */
	String tag = "LanguageSetting", currentLanguage = "English", savedLanguage;
	
	AppCompatImageView englishCheck,spanishCheck,portugueseCheck,frenchCheck,germanCheck,italianCheck,backButton;
	RelativeLayout englishRow,spanishRow,portugueseRow,frenchRow,germanRow,italianRow;
	TextView saveButton,titleText,englishLabel,spanishLabel,portugueseLabel;
	/**
	 * Shared by UpdateLanguageTask, configErrorReceiver and onDestroy, each of which dismisses it
	 * only if it is still showing.
	 */
	Dialog progressDialog;
	Typeface boldFont,regularFont;
	Handler handler;
	Runnable restartRunnable;

	/**
	 * Static so the Runnable and listeners can close the screen through the passed instance: it
	 * runs the helper's close step, then finishes the activity.
	 */
	static void closeScreen(LanguageSetting activity){
		DialogHelper d = new DialogHelper();
		d.closeActivity(activity);
		activity.finish();
	}

	BroadcastReceiver configErrorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Shows the retry alert, writes savedLanguage back under "languageSelected" and
			// removes the pending restartRunnable, so a restart scheduled after a successful save
			// does not run.
			DialogHelper dialog = new DialogHelper();
			dialog.showAlert(remoteConfig.getString("please_try_again"), "failure", self, "");
			(new PreferenceStore(self)).putString("languageSelected", savedLanguage);
			handler.removeCallbacks(restartRunnable);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.language_setting);
		self=this;

		prefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
		englishCheck = findViewById(R.id.englishCheck);
		spanishCheck = findViewById(R.id.spanishCheck);
		portugueseCheck = findViewById(R.id.portugueseCheck);
		frenchCheck = findViewById(R.id.frenchCheck);
		germanCheck = findViewById(R.id.germanCheck);
		italianCheck = findViewById(R.id.italianCheck);
		englishRow = findViewById(R.id.englishRow);
		spanishRow = findViewById(R.id.spanishRow);
		portugueseRow = findViewById(R.id.portugueseRow);
		frenchRow = findViewById(R.id.frenchRow);
		germanRow = findViewById(R.id.germanRow);
		italianRow = findViewById(R.id.italianRow);
		backButton = findViewById(R.id.imageView_back_nav);
		saveButton = findViewById(R.id.buttonSave);
		titleText = findViewById(R.id.textView_title);
		englishLabel = findViewById(R.id.englishLabel);
		spanishLabel = findViewById(R.id.spanishLabel);
		portugueseLabel = findViewById(R.id.portugueseLabel);
		FirebaseAnalytics.getInstance(self);
		remoteConfig = RemoteConfigHolder.remoteStrings;
		savedLanguage = prefs.getString("languageSelected", "English");
		// A Handler made here is bound to the main thread's looper, so restartRunnable later runs
		// on the UI thread.
		handler = new Handler();
		boldFont = ResourcesCompat.getFont(self, R.font.sfpro_medium);
		regularFont = ResourcesCompat.getFont(self, R.font.sfpro_regular);

		// Asks the app to restart so the new language is applied, then closes this screen
		restartRunnable = new Runnable() {
			@Override
			public void run() {
				String selectedLanguage = currentLanguage;
				Intent i = new Intent();
				i.setAction("com.braledor.restartApp");
				i.putExtra("pullSync", false);
				LocalBroadcastManager mbroadcastManager = LocalBroadcastManager.getInstance(self);
				// Sent through LocalBroadcastManager, so only receivers registered in this process
				// get the restart request.
				mbroadcastManager.sendBroadcast(i);
				closeScreen(self);
			}
		};

		saveButton.setText(remoteConfig.getString("save"));
		// The tag must hold a Boolean before any listener runs, because every reader unboxes it
		// with a (boolean) cast.
		saveButton.setTag(false);
		titleText.setText(remoteConfig.getString("choose_language"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an unsaved pick the user is asked to confirm before leaving; otherwise the
				// screen closes at once.
				if ((boolean) saveButton.getTag() == true) {
					showUnsavedChangesAlert(self, remoteConfig.getString("language_not_updated"), remoteConfig.getString("no"), remoteConfig.getString("yes"));
				} else {
					closeScreen(self);
				}
			}
		});

		englishRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("English",true);
			}
		});

		spanishRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("Spanish",true);
			}
		});

		portugueseRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("Portuguese",true);
			}
		});

		frenchRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("French",true);
			}
		});

		germanRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("German",true);
			}
		});

		italianRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage("Italian",true);
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network check comes first, so without a connection the user gets an alert
				// even when nothing has changed.
				if (!(NetworkUtils.isNetworkAvailable(self))) {
					DialogHelper dialog = new DialogHelper();
					dialog.showAlert(remoteConfig.getString("no_network"), "failure", self, "");
					return;
				}

				// Without a pending change the save tap does nothing more.
				if ((boolean) saveButton.getTag() == true)
				{
					// After several changes the user is warned before saving again
					if (prefs.getInt("language_change_count", 0) > 4)
					{
						// The count must exceed 4, so at 4 the task runs directly and at 5 the
						// warning dialog is shown first.
						showInfoOfChanges(self,remoteConfig.getString("language_change_alert"),remoteConfig.getString("cancel"),remoteConfig.getString("ok"));
					}
					else
					{
						new UpdateLanguageTask().execute();
					}
				}
			}
		});
		// Marks the stored language with showSuccessAlert false, so opening the screen neither
		// sets the change flag nor shows the save button.
		selectLanguage(prefs.getString("languageSelected", "English"), false);

		// Registered on the local broadcast manager here and unregistered with the same manager in
		// onDestroy.
		BroadcastHelper.registerReceiver("com.remoteconfig.error", LocalBroadcastManager.getInstance(self), configErrorReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a still-showing dialog here keeps it from outliving the activity window.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		LocalBroadcastManager.getInstance(self).unregisterReceiver(configErrorReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: {
				// Routes the hardware back key through the same unsaved-change check as the
				// on-screen back arrow and consumes the event.
				backButton.performClick();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean hasUnsavedChanges() {
		// Reports the same Boolean tag the back button checks, so BaseActivity sees exactly the
		// state that triggers the confirm dialog.
		return (boolean) saveButton.getTag() == true;
	}

	/**
	 * Resets all six check marks and the three held labels, then shows the check for languageCode;
	 * a code matching no case leaves every check hidden but still becomes currentLanguage.
	 */
	public void selectLanguage(String languageCode,boolean showSuccessAlert)
	{
		englishCheck.setVisibility(View.INVISIBLE);
		spanishCheck.setVisibility(View.INVISIBLE);
		portugueseCheck.setVisibility(View.INVISIBLE);
		frenchCheck.setVisibility(View.INVISIBLE);
		germanCheck.setVisibility(View.INVISIBLE);
		italianCheck.setVisibility(View.INVISIBLE);
		englishLabel.setTypeface(regularFont);
		spanishLabel.setTypeface(regularFont);
		portugueseLabel.setTypeface(regularFont);
		// Despite its name, this flag marks the pick as unsaved by showing the save button and
		// setting its tag to true.
		if(showSuccessAlert) {
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setTag(true);
		}
		// Only three labels are held as fields, so only the English, Spanish and Portuguese cases
		// change a typeface.
		switch(languageCode)
		{
			case "English" :
				englishCheck.setVisibility(View.VISIBLE);
				englishLabel.setTypeface(boldFont);
				break;
			case "Spanish" :
				spanishCheck.setVisibility(View.VISIBLE);
				spanishLabel.setTypeface(boldFont);
				break;
			case "French" :
				frenchCheck.setVisibility(View.VISIBLE);
				break;
			case "German" :
				germanCheck.setVisibility(View.VISIBLE);
				break;
			case "Portuguese" :
				portugueseCheck.setVisibility(View.VISIBLE);
				portugueseLabel.setTypeface(boldFont);
				break;
			case "Italian" :
				italianCheck.setVisibility(View.VISIBLE);
				break;
		}
		currentLanguage = languageCode;
	}
	
	/**
	 * Builds a centered, non-cancelable dialog from the shared alert layout: title from title,
	 * textView2 from button1, textView3 from button2 and textView4 from the "language" string,
	 * with LinearLayout2 wired to CancelChangeListener and linearLayout1 to ConfirmChangeListener.
	 */
	public void showInfoOfChanges(Context con, String title, String button1, String button2) {
		Dialog dialog;
		try {
			dialog = new Dialog(self,R.style.SetmoreTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.alert_dialogue_for_common);

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);

			TextView textView_Title = dialog.findViewById(R.id.textView1);
			TextView textView_connect = dialog.findViewById(R.id.textView3);
			TextView textView_Cancel = dialog.findViewById(R.id.textView2);
			TextView button = dialog.findViewById(R.id.textView4);

			LinearLayout ll_cancel = dialog.findViewById(R.id.LinearLayout2);
			LinearLayout ll_ok = dialog.findViewById(R.id.linearLayout1);

			textView_Title.setText(title);
			textView_Cancel.setText(button1);
			textView_connect.setText(button2);
			button.setText(remoteConfig.getString("language"));

			ll_cancel.setOnClickListener(new CancelChangeListener(this,dialog));
			ll_ok.setOnClickListener(new ConfirmChangeListener(this,dialog));
			dialog.show();
		} catch (Exception exception) {
		}

	}
	
	/**
	 * Uses the same layout and text slots as showInfoOfChanges, but textView4 reads "save", the
	 * LinearLayout2 action only dismisses the dialog, and the linearLayout1 action goes to
	 * ConfirmSaveListener.
	 */
	public void showUnsavedChangesAlert(Context con, String title, String button1, String button2) {
		Dialog dialog;
		try {
			dialog = new Dialog(self,R.style.SetmoreTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.alert_dialogue_for_common);

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);

			TextView textView_Title = dialog.findViewById(R.id.textView1);
			TextView textView_connect = dialog.findViewById(R.id.textView3);
			TextView textView_Cancel = dialog.findViewById(R.id.textView2);
			TextView button = dialog.findViewById(R.id.textView4);

			LinearLayout ll_cancel = dialog.findViewById(R.id.LinearLayout2);
			LinearLayout ll_ok = dialog.findViewById(R.id.linearLayout1);

			textView_Title.setText(title);
			textView_Cancel.setText(button1);
			textView_connect.setText(button2);
			button.setText(remoteConfig.getString("save"));

			ll_cancel.setOnClickListener(new DismissDialogListener(dialog));
			ll_ok.setOnClickListener(new ConfirmSaveListener(this,dialog));
			dialog.show();
		} catch (Exception exception) {
		}

	}

	public final class UpdateLanguageTask extends AsyncTask<Void, Void, Void> {
		ApiRequest response;
		HashMap<String, Object> responseMap = new HashMap<String, Object>();
		/**
		 * The progress dialog is stored in the activity field so the error receiver and onDestroy
		 * can also dismiss it.
		 */
		@Override protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper dialog = new DialogHelper();
				progressDialog = dialog.showProgress(remoteConfig.getString("saving"), self);
		}

		@Override protected Void doInBackground(Void... unused) {
			AccountApiClient apiClient = new AccountApiClient(self, 1);
			// Runs on a background thread and reads currentLanguage as it stands when the task
			// starts its work.
			response = apiClient.updateLanguage(currentLanguage);
			
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override protected void onPostExecute(Void unused) {

			super.onPostExecute(unused);
			if (response != null) {
				if (response.getResponseBody() != null && !response.getResponseBody().equalsIgnoreCase("")) {
					ObjectMapper mapper = new ObjectMapper();
					try {
						responseMap = mapper.readValue(response.getResponseBody(), HashMap.class);
						if (responseMap.containsKey("response") && (boolean) responseMap.get("response")) {
							JsonNode rootNode = mapper.readValue(response.getResponseBody(), JsonNode.class);
							rootNode.path("data");
							if (responseMap.containsKey("msg")) {
								// The success path runs only for this exact message, compared
								// case-insensitively; a true response with any other message shows
								// no alert and only closes the progress dialog.
								if (responseMap.get("msg").toString().equalsIgnoreCase("Language updated successfully")) {
									if (responseMap.containsKey("data")) {
										try {
											// Takes the first "data" node found and applies its
											// "language" value, falling back to "English" when
											// that value is missing or empty; any error here is
											// ignored and the restart below is still scheduled.
											HashMap<String, Object> map = mapper.readValue(rootNode.findValues("data").get(0).toString(), HashMap.class);
											String language = (map.containsKey("language") && !map.get("language").toString().equalsIgnoreCase("")) ? map.get("language").toString() : "English";
											new AppHelper(self).applyLanguage(language,false);
										} catch (Exception x) {
										}
									}
									// The 3000 ms delay lets the success alert show before
									// restartRunnable broadcasts the restart and closes the
									// screen; configErrorReceiver can still cancel it in that
									// window.
									handler.postDelayed(restartRunnable, 3000);
									DialogHelper dialog = new DialogHelper();
									dialog.showAlert(remoteConfig.getString("language_update_success"), "success", self, "edit");
									AnalyticsTracker analyticsTracker = new AnalyticsTracker();
									analyticsTracker.logEvent(self, "", "Account_Language", "Language_Change_" + currentLanguage);
								}
							}
						} else {
							DialogHelper dialog = new DialogHelper();
							dialog.showAlert(remoteConfig.getString("please_try_again"), "failure", self, "");
						}
					} catch (IOException e) {
						DialogHelper dialog = new DialogHelper();
						dialog.showAlert(remoteConfig.getString("please_try_again"), "failure", self, "");
					}
				} else {
					DialogHelper dialog = new DialogHelper();
					dialog.showAlert(remoteConfig.getString("please_try_again"), "failure", self, "");
				}
			} else {
				DialogHelper dialog = new DialogHelper();
				dialog.showAlert(remoteConfig.getString("please_try_again"), "failure", self, "");
			}
			// Reached after each branch above, so the progress dialog closes on success and on
			// failure alike.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
}
