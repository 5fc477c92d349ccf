/*
 * Runs the sync screen after login or sign-up. It fetches the account data in the background, then
 * sends the user to the next screen. A connectivity receiver or a retry tap starts two AsyncTasks.
 * LoginSyncTask fetches the account sync data, and TimezoneSettingsTask fetches currency, timezone
 * and industry lists. Each task sets its own boolean flags on the main thread. proceedIfSynced
 * opens the next screen only once all three flags are true. openNextScreen picks the destination
 * from the sign-up origin, the company-details flag and the customer page's initial setup step. It
 * persists the login flags before launching that screen.
 */
package com.obmelin.setmore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.ApplicationContext;
import com.obmelin.setmore.R;
import com.obmelin.setmore.notification.fcm.RegistrationIntentService;
import com.obmelin.setmore.service.BackgroundSyncCustomer;
import com.obmelin.setmore.util.CreateNewUtility;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.SyncJdo;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.sentry.Sentry;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import api.AccountApiClient;
import api.ApiRequestFactory;
import api.PaymentApi;
import base.BaseActivity;
import dialogs.DialogHelper;
import helpers.PaymentCache;
import core.AppSetupHelper;
import common.AppHelper;
import config.RemoteConfigHolder;
import data.ContactRepository;
import dao.CurrencyDao;
import dao.CustomerPageDao;
import data.SyncRepository;
import dao.TimeZoneDao;
import com.bumptech.glide.Glide;
import network.ApiRequest;
import util.BroadcastHelper;
import prefs.PreferenceUtil;
import utils.AccessChecker;
import utils.CurrencyStore;
import utils.CustomerPageStore;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;
import utils.ProfileStore;
import utils.ScheduleStore;
import utils.ServiceStore;
import utils.StaffStore;
import utils.TimezoneStore;
import session.UserSession;

public class SynchronisationActivity extends BaseActivity {

	/**
	 * Self reference used by the inner receivers and tasks, where a bare this would mean the inner
	 * object.
	 */
	SynchronisationActivity activity;

	TextView statusText;
	TextView subtitleText;

	ImageView logoImage;

	AppHelper appHelper;

	PreferenceStore settingsStore;

	SharedPreferences userPrefs;

	Intent launchIntent;

	Boolean fromSignUp = false;

	Boolean loadPremium = false;

	Boolean companyDetailsUpdated = false;

	SharedPreferences prefs;

	/**
	 * One of the three flags proceedIfSynced checks. Each flag is reset on retry and set in the
	 * tasks' onPostExecute or in the connectivity receiver.
	 */
	Boolean customersSynced = false;

	/**
	 * Filled from the parsed sync result on the background thread. Nothing in this class reads it
	 * afterwards.
	 */
	ArrayList<String> customerList = new ArrayList<>();

	AccountApiClient apiClient;

	public static final int ZERO = 0;

	String loginType;

	Boolean timezoneSynced = false;

	Boolean loginDataSynced = false;

	/**
	 * Never set to true here. proceedIfSynced sets it to false when not all flags are ready, which
	 * keeps the retry tap enabled.
	 */
	Boolean syncInProgress = false;

	/**
	 * True while a TimezoneSettingsTask is between onPreExecute and onPostExecute. It stops the
	 * connectivity receiver from starting a second one.
	 */
	Boolean timezoneRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_synchronization);
		new AppHelper().setStatusBarColor(this, "#ffffff");
		new AppHelper().setLightStatusBar(this);

		activity = this;

		launchIntent = getIntent();
		// Missing extras fall back to false. loginType has no default and is compared with
		// equalsIgnoreCase later, so callers must pass it.
		fromSignUp = launchIntent.getBooleanExtra("fromSignUp", false);
		loadPremium = launchIntent.getBooleanExtra("loadPremium", false);
		loginType=launchIntent.getStringExtra("loginType");
		launchIntent.getBooleanExtra("fromV2SignUp", false);
		statusText = (TextView) findViewById(R.id.sync_text);
		subtitleText=(TextView) findViewById(R.id.subtitle_text);
		logoImage = (ImageView) findViewById(R.id.logo_image);
		settingsStore = new PreferenceStore(activity);

		prefs = PreferenceStore.getPreferences(activity);
		appHelper = new AppHelper(activity);

		apiClient = new AccountApiClient(activity, 1);

		userPrefs = activity.getSharedPreferences("usernamepref", Context.MODE_PRIVATE);


			Glide.with(activity).asGif().load(R.drawable.loader_new).placeholder(R.drawable.loader_new).into(logoImage);
		// commit writes synchronously, so the flag is on disk before any sync starts.
		userPrefs.edit().putBoolean("isFreshInstall",false).commit();


		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text=statusText.getText().toString();
				// A tap retries only when the status shows the failure text set by the tasks'
				// error paths. Any other text, such as the sync message, makes the tap a no-op.
				if (!syncInProgress) {

					if (text.equalsIgnoreCase("Something Went Wrong, Tap to retry")) {

						customersSynced = false;
						loginDataSynced = false;
						timezoneSynced = false;

						// A "forceLogin" login shows the purchase-fetching text with a subtitle.
						// Every other login type shows the plain sync message.
						if (loginType.equalsIgnoreCase("forceLogin")) {
							statusText.setText(activity.getResources().getString(R.string.fetching_purchase));
							subtitleText.setVisibility(View.VISIBLE);
							subtitleText.setText(activity.getResources().getString(R.string.kindly_do));

						} else {
							statusText.setText(getResources().getString(R.string.synchronizing_your_data));
						}
						// The stored sync state is cleared first. Both tasks then run in parallel
						// on the thread pool, so neither waits for the other.
						new SyncRepository().reset(activity);
						new LoginSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						new TimezoneSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}
				}
			}
		});

		// onCreate starts no task itself, so after launch the sync begins when this receiver
		// reports a connection.
		registerReceiver(connectivityReceiver,
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

		BroadcastHelper.registerReceiver("com.braledor.updateRemoteConfig", LocalBroadcastManager.getInstance(activity), remoteConfigReceiver);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(remoteConfigReceiver);

		super.onDestroy();
	}

	/**
	 * The BroadcastReceiver to listen to internet connectivity change event.
	 *
	 * Once connectivity is back, the initial sync continues.
	 */
	BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Without a connection the screen stays on its current text and only the no-network
			// dialog appears.
			if (NetworkUtils.isConnected(context)) {

				if (loginType.equalsIgnoreCase("forceLogin")) {
					statusText.setText(activity.getResources().getString(R.string.fetching_purchase));
					subtitleText.setVisibility(View.VISIBLE);
					subtitleText.setText(activity.getResources().getString(R.string.kindly_do));

				} else {
					statusText.setText(getResources().getString(R.string.synchronizing_your_data));
				}

				synchronized (activity) {
					// If login data was stored by an earlier run, it is not fetched again; its
					// flags are set and the timezone settings are synced when still needed.
					if (!PreferenceStore.getPreferences(activity).getBoolean("loginDataInserted", false)) {
						new LoginSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						loginDataSynced = true;
						customersSynced = true;
						if (PreferenceStore.getPreferences(activity).getBoolean("timezoneAndSettingInserted", false)) {
							timezoneSynced = true;
						} else if (!timezoneRunning) {
							new TimezoneSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}

				// Runs right after the tasks are only queued, so it opens the next screen only
				// when both prefs were already true.
				proceedIfSynced();

			} else {

				new DialogHelper().showMessage(RemoteConfigHolder.remoteStrings.getString("no_network"),"failure", SynchronisationActivity.this,"");

			}
		}
	};

	/**
	 * Receiver for the "update remote config" event. It refreshes the remote config
	 * and is unregistered in onDestroy.
	 */
	BroadcastReceiver remoteConfigReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RemoteConfigHolder.refresh(activity);
		}
	};

	/**
	 * Fetches the reminder settings and stores the reminder duration, the enabled flag and the
	 * staff key list. It is called on LoginSyncTask's background thread. Any exception is sent to
	 * Sentry and swallowed, so the login sync carries on.
	 */
	final void syncReminderSettings(){

		ObjectMapper mapper=new ObjectMapper();
		try{
			ApiRequest apiRequest = new ApiRequestFactory(activity).getRequest();
			String rawJson = apiRequest.send();
			JsonNode rootNode = mapper.readValue(rawJson,JsonNode.class);
			// When the reply has no staff keys, or an empty "[]" array, it builds them and posts
			// the settings back. The server's reply to that post replaces rootNode.
			if((rootNode.findValue("staffKeys") == null) || (rootNode.findValue("staffKeys").toString().equalsIgnoreCase("[]")))
			{
				JSONObject obj=new JSONObject(rootNode.findValue("reminderSettings").toString());
				if(!UserSession.get(activity).isStaffLogin())
				{
					// An owner login assigns reminders to every contact key from
					// ContactRepository. A staff login assigns only the session's own staff key.
					List<String> list =ContactRepository.getInstance(activity).getContacts();

					Objects.toString(list);
					obj.put("staffKeys", new JSONArray(list));
				}
				else
				{
					ArrayList<String> staffKey = new ArrayList<>();
					staffKey.add(UserSession.get(activity).getStaffKey());
					obj.put("staffKeys", new JSONArray(staffKey));
				}
				obj.toString();

				ApiRequest request = new ApiRequestFactory(activity).postRequest(obj.toString());
				rawJson = request.send();
				rootNode = mapper.readValue(rawJson,JsonNode.class);
			}

			// Uses the first "reminderTimes" match anywhere in the tree, kept as JSON text.
			String durationStr = (rootNode.findValues("reminderTimes").get(0)).toString();

			Boolean enabled = Boolean.valueOf(rootNode.findValue("enabled").toString());

			appHelper.setRemindersEnabled(enabled);

			int i;

			// An empty list stores a default of 5. Otherwise NetworkUtils.parseNumber pulls the
			// number from the JSON text, for example "[30]".
			if (durationStr.equalsIgnoreCase("[]"))
				i = 5;
			else
				i = Integer.valueOf(NetworkUtils.parseNumber(durationStr));

			settingsStore.put("lReminderDuration", i);

			if(rootNode.findValue("staffKeys")!=null) {
				ObjectMapper mapper1=new ObjectMapper();
				ArrayList staffKeys = mapper1.readValue(rootNode.findValue("staffKeys").toString(), ArrayList.class);

				// Stored as the Java list's toString form, such as "[k1, k2]", not as JSON.
				settingsStore.put("lListOfReminderStaffKeys", staffKeys.toString());
			}
		}catch (Exception e){
			Sentry.captureMessage("Exception in Synchronizing 544 - "+e);
		}

	}

	/**
	 * Fetches and stores the account data in doInBackground. It returns the "user" JSON text on
	 * success, "Hippa Account" for a restricted account, and null otherwise. onPostExecute turns
	 * that result into the sync flags or the error text.
	 */
	public final class LoginSyncTask extends AsyncTask<String,String, String> {

		String result;

		@Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
			try{

			// Step 1. Send to server and get response
				ObjectMapper mapper1 = new ObjectMapper();
				String response = new ApiRequestFactory(activity).getSyncRequest().send();
				HashMap<String, Object> responsemain = mapper1.readValue(response, HashMap.class);

				HashMap<String, Object> dataArr = (HashMap<String, Object>) responsemain.get("data");
				// A missing "response" key gives a null cast that throws here. The outer catch
				// handles it, and the task returns null.
				if((Boolean) responsemain.get("response"))
				{

					//Getting the version of the user and saving the currency list
					try {
						SharedPreferences prefs1 = PreferenceStore.getPreferences(activity);
						// "V1" is stored when the sync data has no version key.
						String str = "V1";
						if (dataArr.containsKey("version")){
							str = dataArr.get("version").toString();
						}
						prefs1.edit().putString("setmoreUserVersion", str).commit();

						//Fetching Currency code and symbol
						CurrencyStore store = new CurrencyStore(SynchronisationActivity.this.activity);
						ApiRequest request = apiClient.getCurrencyRequest();
						String rawJson = request.send();

						store.saveCurrencies(rawJson);
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					SyncRepository syncRepository = new SyncRepository();
					SyncJdo syncJdo = syncRepository.parseSync(activity, response);

					// These fields are written on the background thread. openNextScreen reads
					// companyDetailsUpdated later, after onPostExecute has run on the main thread.
					companyDetailsUpdated = syncJdo.ismCompanyDetailsUpdated();
					customerList = syncJdo.getCustomerList();

					try {
						//fetching appmt label from API
						String appointmentBookedLabel = new AccountApiClient(activity, 1).getAppointmentLabelRequest().send();
						settingsStore.put("ApptLabel", appointmentBookedLabel);
					}
					catch(Exception e)
					{
						Sentry.captureMessage("Exception in Synchronizing 376 - "+e);
					}

					// The payment, service, staff and profile saves have no inner try. A failure
					// in any of them skips the rest and leaves result null.
					PaymentApi ppApi = new PaymentApi(activity);
					String paymentSettings = ppApi.fetchSettings().execute();
					new PaymentCache(activity).save(paymentSettings);

					new ServiceStore(activity).save();
					new StaffStore(activity).save();

					new ProfileStore(activity).save();

					if(UserSession.get(activity).isStaffLogin())
					{
						// Registers the staff member's own device setting (made from the default when none exists).
						new CreateNewUtility().getDeviceSetting(activity, prefs.getString("SetmoreStaffLoginKey",""));
					}

					syncReminderSettings();

					JsonNode rootNode = mapper1.readValue(response,JsonNode.class);
					// result is assigned before the plan configuration is parsed. A failure there
					// still returns the user JSON, which onPostExecute treats as success.
					result = (rootNode.findValues("user").get(0)).toString();
					JSONObject obj=new JSONObject((rootNode.findValue("plan_configuration")).toString());
					prefs.edit().putBoolean("PlanConfigurationUpdated",true)
							.putInt("StaffMaxLimit",obj.getInt("staff_max_count"))
							.putInt("StaffMinLimit",obj.getInt("staff_min_count"))
							.putString("PlanName",obj.getString("plan_name"))
							.commit();

					//initializing Stripe
					try{
						// Stripe is set up only when the stored payment method is exactly
						// "stripe".
						String pGateway=prefs.getString("enabled_payment_method","");

						if(pGateway.equals("stripe"))
						{
							AppHelper appInitializer=new AppHelper(activity);
							appInitializer.initStripe();
						}
					}catch (Exception e){
						Sentry.captureMessage("Exception in Synchronizing 408 - "+e);
					}

				}
				else {
					// Both the message and the error text must match, ignoring case. A false
					// response with other text falls through and returns null.
					if (responsemain.get("msg").toString().equalsIgnoreCase("Hipaa Account") && responsemain.get("error").toString().equalsIgnoreCase("Hipaa enabled. can only be accessed through web.")) {
						return "Hippa Account";
					}

				}

			}
			catch (Exception e)
			{
				Sentry.captureMessage("Exception in Synchronizing 413 - "+e);
			}

				return result;

        }


        @Override
        protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Sync the timezone settings unless they were already saved
			if (!PreferenceStore.getPreferences(activity).getBoolean("timezoneAndSettingInserted", false)) {
				new TimezoneSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				timezoneSynced = true;
			}
			if(result!=null && !result.equals(""))
			{
				if(result.equalsIgnoreCase("Hippa Account"))
				{
					startActivity(new Intent(activity, SetmoreHealthLoginRestrictionsActivity.class));
					finish();
					return;
				}
				else {
					if(!loginType.equalsIgnoreCase("forceLogin")){
						// Non-forceLogin logins get a default "showevents" value of "12345" only
						// when none is stored, so an existing choice is kept.
						if (prefs.getString("showevents", "").equals("")) {
							PreferenceUtil.saveString(prefs, "showevents", "12345");
						}
					}
					loginDataSynced = true;
					new PreferenceStore(activity).put("loginDataInserted", true);


					// customersSynced is set here whether or not the sync returned customer entries.
					customersSynced = true;
					proceedIfSynced();
				}
			}
			else
			{
				// Clearing the pref makes the next connectivity event fetch the login data again
				// instead of skipping it.
				loginDataSynced = false;
				new PreferenceStore(activity).put("loginDataInserted", false);
				statusText.setText(activity.getResources().getString(R.string.something_went_wrong));

			}
        }
    }

	/**
	 * Picks the next screen in priority order: sign-up, updated company details, a setup step
	 * containing "hours", a "service" or "staff" step, then the main screen. The login flags are
	 * stored and the activity finishes.
	 */
	private void openNextScreen() {

		// This local map shadows the SharedPreferences field, so the code below reaches the field
		// through this.prefs. The map's entries are written in one saveAll call.
		HashMap<String, Object> prefs = new HashMap<>();
		prefs.put("loginDataInserted", true);
		prefs.put("timezoneAndSettingInserted", true);

		Intent i = new Intent();

		// A sign-up always goes to business details with loggedIn and loginSuccess false, even
		// when companyDetailsUpdated is also true.
		if (fromSignUp) {
			prefs.put("loggedIn", false);
			prefs.put("loginSuccess", false);

			i = new Intent(this, BusinessDetailActivity.class);
			i.putExtra("loginType",launchIntent.getStringExtra("loginType"));
		}else if(companyDetailsUpdated){
			i = new Intent(this, BusinessDetailActivity.class);
			i.putExtra("loginType",launchIntent.getStringExtra("loginType"));

		}
		 else if (new CustomerPageDao(activity).getCustomerPage().getInitialSetupStep().contains("hours")) {
			new CustomerPageDao(activity).getCustomerPage().getInitialSetupStep();
			i = new Intent(this, WorkingHoursActivity.class);
			i.putExtra("actionType", "Company");
			i.putExtra("hideclosebutton", true);
			i.putExtra("lKey", this.prefs.getString("SetmoreCompanyKey", ""));
			i.putExtra("signup", true);
			i.putExtra("loginType",launchIntent.getStringExtra("loginType"));

		} else {
			String initialSetupStep = new CustomerPageDao(activity).getCustomerPage().getInitialSetupStep();
			// Setup steps "service" and "staff" hand off to InitialSetupCompleteTask, which saves
			// its own flags and opens the main screen. The shared saving and launching below is
			// skipped.
			if (initialSetupStep.equals("service") || initialSetupStep.equals("staff")) {
				new InitialSetupCompleteTask().execute();
				return;
			}

			try {

				// Only the completed-login path marks the user as logged in. The business-details
				// and working-hours paths leave these keys unchanged.
				prefs.put("loggedIn",  true);
				prefs.put("loginSuccess", true);
				String userName = this.prefs.getString("setmoreUserKey", "").trim();

				//Identify the Intercom user
				if (!JobIds.intercomDisabled) {
					Context context=ApplicationContext.getContext();
					String hash= PreferenceStore.getPreferences(context).getString("intercom_haskey","");
					if(!hash.equals("")) {
						Intercom.client().setUserHash(hash);
					}
					Intercom.client().registerIdentifiedUser(new Registration().withUserId(userName));
				}

				AppSetupHelper appSetupHelper = new AppSetupHelper();
				appSetupHelper.initialize(this);

				JobIntentService.enqueueWork(activity, RegistrationIntentService.class, JobIds.REGISTRATION_JOB_ID, new Intent());
				JobIntentService.enqueueWork(activity, BackgroundSyncCustomer.class, JobIds.backgroundSyncCustomerJobId, new Intent());

				// A health account without access from AccessChecker goes to the passcode screen.
				// Every other case picks the portrait or landscape main screen.
				if (UserSession.get(activity).isHealthAccount()) {
					AccessChecker accessChecker = new AccessChecker();
					if (accessChecker.hasAccess(activity)) {
						if (!isLandscapeMode()) {

							i = new Intent(this, BottomNavigationFragmentActivity.class);
						} else {
							i = new Intent(this, BottomNavigationFragmentActivityLandscape.class);
						}
					} else {
						i = new Intent(this, PasscodeForHealthAccount.class);
					}
				} else {

					if (!isLandscapeMode()) {
						i = new Intent(this, BottomNavigationFragmentActivity.class);
					} else {
						i = new Intent(this, BottomNavigationFragmentActivityLandscape.class);
					}
				}
				i.putExtra("onLogin", true);
				i.putExtra("loadPremium", loadPremium);
			} catch (Exception e) {
			}
		}

		// Mark that the setup is completed by the user

		new PreferenceStore(activity).put("lSetmoreAppVersion", 408);
		appHelper.markSignupCompleted(activity);

		// The entries saved depend on the path taken, for example loggedIn false from sign-up or
		// true from a completed login.
		settingsStore.saveAll(prefs);

		// Reminders are switched back on when the "lReminderRunning" pref is set, even if the
		// fetched settings disabled them.
		if (this.prefs.getBoolean("lReminderRunning", false)) {
			appHelper.setRemindersEnabled(true);
		}

		// Launch the next screen
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
		activity.finish();
	}


	/**
	 * Opens the next screen only when the login data, customers and timezone settings have all
	 * synced. Any other combination just re-enables retry.
	 */
	public final void proceedIfSynced(){

		if(customersSynced && timezoneSynced && loginDataSynced)
		{
			openNextScreen();
		}
		else
			syncInProgress=false;
	}


	/**
	 * Fetches the currency, timezone and industry lists and saves them locally. onPostExecute
	 * records the outcome in timezoneSynced and in the "timezoneAndSettingInserted" pref.
	 */
	public final class TimezoneSettingsTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timezoneRunning = true;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean status=true;
			try {

				// Both tables are cleared before fetching. A failed request leaves them empty
				// until a later run succeeds.
				CurrencyDao currencyDao = new CurrencyDao(activity);
				currencyDao.clear();

				TimeZoneDao timeZoneDao = new TimeZoneDao(SynchronisationActivity.this.activity);
				timeZoneDao.clear();

				String rawJson;

				ApiRequest currencyRequest = apiClient.getCurrencyRequest();
				rawJson = currencyRequest.send();

				CurrencyStore currencyStore = new CurrencyStore(activity);
				currencyStore.saveCurrencies(rawJson);

				ApiRequest timezoneRequest = apiClient.getTimezoneRequest();
				rawJson = timezoneRequest.send();

				new TimezoneStore(activity).saveTimezones(rawJson);

				ApiRequest industryRequest = apiClient.getIndustryRequest();
				rawJson = industryRequest.send();

				ScheduleStore scheduleStore = new ScheduleStore(activity);
				scheduleStore.saveSchedule(activity, rawJson);
				new ScheduleStore(activity).saveDefaults();
				// Returns true only when every request and save succeeds. Any exception ends in
				// the false return below.
				return status;
			}catch (Exception e) {
				Sentry.captureMessage("Exception in Synchronizing 477 - "+e);
				status=false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			timezoneRunning = false;

			// Failure shows the retry text. The pref below is saved as false so the next
			// connectivity event runs this task again.
			if (result != null && result) {
				timezoneSynced = true;
				proceedIfSynced();
			}
			else {
				timezoneSynced = false;
				statusText.setText(activity.getResources().getString(R.string.something_went_wrong));
			}

			new PreferenceStore(activity).put("timezoneAndSettingInserted", timezoneSynced);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}


	/**
	 * Tells the server the initial setup is complete and stores the returned customer page. It
	 * then opens the main screen. onPostExecute navigates whether or not the request succeeded.
	 */
	public final class InitialSetupCompleteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				HashMap<String, String> initialSetupStep = new HashMap<String, String>();
				initialSetupStep.put("initialSetupStep", "completed");
				ObjectMapper mapper = new ObjectMapper();
				StringWriter stringWriter = new StringWriter();
				// Produces the request body {"initialSetupStep":"completed"}.
				mapper.writeValue(stringWriter, initialSetupStep);

				ApiRequest request = new ApiRequest();
				request.setBody(stringWriter.toString());
				stringWriter.toString();
				String rawJson = apiClient.postRequest(request).send();

				JsonNode rootNode = mapper.readValue(rawJson, JsonNode.class);
				JsonNode node;
				// get(0) throws when the reply has no "customerPage" node. The catch reports it,
				// and navigation still happens.
				node = rootNode.findValues("customerPage").get(0);
				String customerPageJson = node.toString();
				HashMap<String, Object> resposeMap = mapper.readValue(rawJson, HashMap.class);
				boolean isResponseSuccess=false;
				if(resposeMap.containsKey("response")){
					isResponseSuccess = (boolean) resposeMap.get("response");
				}
				 // The customer page is saved only when the reply's "response" is true. A missing
				 // key counts as failure.
				 if (isResponseSuccess) {
					CustomerPageStore customerPageStore = new CustomerPageStore(activity);
					customerPageStore.save(customerPageJson);
				}
			} catch (Exception e1) {
				Sentry.captureMessage("Exception in Synchronizing 312- " + e1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			try {

				HashMap<String, Object> prefs = new HashMap<>();
				prefs.put("loggedIn", true);
				// Unlike the completed-login path in openNextScreen, this path stores loginSuccess
				// as false.
				prefs.put("loginSuccess", false);

				settingsStore.saveAll(prefs);

				String userName = SynchronisationActivity.this.prefs.getString("setmoreUserKey", "").trim();


				if (!JobIds.intercomDisabled) {
					//Identify the Intercom user
					Context context=ApplicationContext.getContext();
					String hash= PreferenceStore.getPreferences(context).getString("intercom_haskey","");
					if(!hash.equals("")) {
						Intercom.client().setUserHash(hash);
					}
					Intercom.client().registerIdentifiedUser(new Registration().withUserId(userName));
				}

				appHelper.markSignupCompleted(activity);

				// Start the sync service
				JobIntentService.enqueueWork(activity, RegistrationIntentService.class, JobIds.REGISTRATION_JOB_ID, new Intent());
				JobIntentService.enqueueWork(activity, BackgroundSyncCustomer.class, JobIds.backgroundSyncCustomerJobId, new Intent());
				Intent i;

				if (!isLandscapeMode()) {
					i = new Intent(activity, BottomNavigationFragmentActivity.class);
				} else {
					i = new Intent(activity, BottomNavigationFragmentActivityLandscape.class);
				}

				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
				activity.finish();
			} catch (Exception e1) {
				Sentry.captureMessage("Exception in Synchronizing 336 - " + e1);
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any permission result, granted or denied, continues to the next screen.
		openNextScreen();
	}

}
