/*
 * Lets the user pick a time zone from a locally loaded list, search it by word prefix or phrase,
 * and save the choice. LoadTimeZonesTask fills the lists off the main thread and then marks the
 * stored zone as selected; each tap moves the selected flag and enables saving only when the pick
 * differs from the stored short name. The save button's tag, "true" or "false", is the shared
 * dirty flag read by the back and save handlers. During signup the pick goes straight into
 * preferences; otherwise a confirmation dialog is shown. SaveTimeZoneTask sends the company record
 * with the new zone and, on success, updates preferences and returns the zone's full name as the
 * activity result.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.TimeZoneJDO;

import adapters.SelectionListAdapter;
import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import config.RemoteConfigHolder;
import data.ContactRepository;
import dao.TimeZoneDao;
import dialogs.DialogHelper;
import network.ApiRequest;
import util.CustomerStore;
import util.NetworkUtils;
import utils.PreferenceStore;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeZoneActivity extends BaseActivity
{
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Holds this activity so the anonymous listeners and inner tasks can reach it as a Context.
	 */
	TimeZoneActivity context;

	String tag = getClass().getName();

	/**
	 * Full list from TimeZoneDao; its entries carry the selected flag that the save paths read.
	 */
	List<TimeZoneJDO> timeZones;
	/**
	 * Candidate pool for incremental search: after each keystroke it holds only the previous
	 * matches, so the next keystroke filters a smaller set.
	 */
	ArrayList allTimeZones = new ArrayList();

	/**
	 * The list the adapter was built over; it is cleared and refilled in place, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	ArrayList filteredTimeZones;

	SelectionListAdapter adapter = null;

	SharedPreferences prefs;

	Typeface latoBoldFont;

	TextView titleView;
	TextView saveButton;
	TextView emptyView;
	ImageView clearSearchButton;
	AppCompatImageView backButton;
	EditText searchEditText;
	ListView timeZoneList;

	Dialog progressDialog;

	/**
	 * Short name stored under "timeZone" in preferences; a tap on an entry with this name leaves
	 * saving disabled.
	 */
	String savedTimeZoneName = "";

	boolean isSignup = false;

	com.google.firebase.remoteconfig.FirebaseRemoteConfig translator;

	/**
	 * Set on each list tap; SaveTimeZoneTask reads its full name for the result Intent.
	 */
	TimeZoneJDO selectedTimeZone;
	/**
	 * Text of the last non-empty search, used to notice when the user has deleted characters.
	 */
	String lastSearch = "";

	/**
	 * Colours the save button and stores "true" or "false" in its tag, which the back and save
	 * handlers compare as strings.
	 */
	static void setSaveEnabled(TimeZoneActivity activity, Boolean enabled) {
		if (enabled) {
			activity.saveButton.setTextColor(ContextCompat.getColorStateList(activity.context, R.color.save_enabled_green));
			activity.saveButton.setTag("true");
		} else {
			activity.saveButton.setTextColor(ContextCompat.getColorStateList(activity.context, R.color.grey_color));
			activity.saveButton.setTag("false");
		}
	}

	// Creates the adapter on first use, afterwards only refreshes it.
	static void refreshList(TimeZoneActivity activity) {
		BaseAdapter currentAdapter = activity.adapter;
		if (currentAdapter == null) {
			// The adapter keeps a reference to filteredTimeZones, so later refreshes only notify
			// and never rebuild.
			SelectionListAdapter newAdapter = activity.adapter = new SelectionListAdapter(activity, activity.filteredTimeZones, "timezone");
			activity.timeZoneList.setAdapter(newAdapter);
		} else {
			currentAdapter.notifyDataSetChanged();
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_zone_layout);

		this.context = this;

		// Created before LoadTimeZonesTask starts, because that task adds into this list.
		this.filteredTimeZones = new ArrayList();

		this.prefs = PreferenceStore.getPreferences(this.context);

		this.backButton = ((AppCompatImageView)findViewById(R.id.titlebar_back_btn));
		this.saveButton = ((TextView)findViewById(R.id.titlebar_done_btn));
		this.titleView = ((TextView)findViewById(R.id.titlebar_title));
		this.emptyView = ((TextView)findViewById(R.id.empty_view));
		this.clearSearchButton = ((ImageView)findViewById(R.id.search_clear));
		this.timeZoneList = ((ListView)findViewById(R.id.list));

		RelativeLayout searchLayout = (RelativeLayout)findViewById(R.id.searchLayout);

		this.searchEditText = ((EditText)findViewById(R.id.search_box));
		this.latoBoldFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/lato_bold.ttf");

		this.savedTimeZoneName = this.prefs.getString("timeZone", "");

		final Handler handler = new Handler();

		this.isSignup = getIntent().getBooleanExtra("signup", false);

		this.translator = RemoteConfigHolder.mFirebaseRemoteConfig;

		// Saving starts disabled; it becomes enabled only after a tap on a zone other than the
		// stored one.
		this.saveButton.setTag("false");
		this.saveButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.grey_color));

		this.titleView.setText(this.translator.getString("timezone"));
		this.searchEditText.setHint(this.translator.getString("search_text"));

		this.saveButton.setText(this.translator.getString("save"));

		this.timeZoneList.setFastScrollEnabled(true);

		this.clearSearchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				TimeZoneActivity.this.searchEditText.setText("");
				TimeZoneActivity.this.clearSearchButton.setVisibility(View.GONE);
			}
		});
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// With nothing changed the screen closes at once; otherwise the user is asked
				// before leaving with an unsaved pick.
				if (TimeZoneActivity.this.saveButton.getTag().equals("false"))
				{
					new DialogHelper().closeScreen(TimeZoneActivity.this);
				}
				else
				{
					TimeZoneActivity activity = TimeZoneActivity.this;
					String message = activity.translator.getString("timezone_not_updated");
					String negativeText = activity.translator.getString("no");
					String positiveText = activity.translator.getString("yes");
					try
					{
						Dialog dialog = new Dialog(activity, 2131951944);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(2131558496);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.getWindow().setGravity(Gravity.CENTER);
						TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
						TextView negativeView = (TextView)dialog.findViewById(R.id.dialog_negative_text);
						TextView positiveView = (TextView)dialog.findViewById(R.id.dialog_positive_text);
						TextView headerView = (TextView)dialog.findViewById(R.id.dialog_header);
						messageView.setText(message);
						negativeView.setText(negativeText);
						positiveView.setText(positiveText);
						headerView.setText(activity.translator.getString("save"));
						LinearLayout positiveLayout = (LinearLayout)dialog.findViewById(2131361809);
						LinearLayout negativeLayout = (LinearLayout)dialog.findViewById(2131361807);
						// The positive "yes" area gets the discard listener and the negative "no"
						// area the keep-editing listener.
						positiveLayout.setOnClickListener(new DiscardChangesClickListener(activity, dialog));
						negativeLayout.setOnClickListener(new KeepEditingClickListener(dialog));
						dialog.show();
					} catch (Exception e) {
					}
				}
			}
		});
		this.saveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// The network check runs first, so offline taps show a message even when saving is
				// disabled.
				if (!NetworkUtils.isNetworkAvailable(TimeZoneActivity.this.context)) {
					DialogHelper dialogHelper = new DialogHelper();
					dialogHelper.showMessage(TimeZoneActivity.this.translator.getString("no_network"), "failure", TimeZoneActivity.this, "");

					return;
				}

				if (TimeZoneActivity.this.saveButton.getTag().equals("true"))
					if (!TimeZoneActivity.this.isSignup)
					{
						TimeZoneActivity activity = TimeZoneActivity.this;
						try
						{
							Dialog dialog = new Dialog(activity, 2131951944);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(2131558496);
							dialog.setCanceledOnTouchOutside(true);
							dialog.setCancelable(false);
							dialog.getWindow().setGravity(Gravity.CENTER);
							TextView negativeView = (TextView)dialog.findViewById(R.id.dialog_negative_text);
							TextView positiveView = (TextView)dialog.findViewById(R.id.dialog_positive_text);
							TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
							TextView headerView = (TextView)dialog.findViewById(R.id.dialog_header);
							headerView.setTypeface(activity.latoBoldFont);
							headerView.setText(activity.translator.getString("confirm_timezone_change_title"));
							messageView.setText(activity.translator.getString("timezone_alert_message"));
							positiveView.setText(activity.translator.getString("confirm"));
							negativeView.setText(activity.translator.getString("cancel"));
							LinearLayout positiveLayout = (LinearLayout)dialog.findViewById(2131361809);
							LinearLayout negativeLayout = (LinearLayout)dialog.findViewById(2131361807);
							positiveLayout.setOnClickListener(new ConfirmTimeZoneClickListener(activity, dialog));
							negativeLayout.setOnClickListener(new CancelTimeZoneClickListener(dialog));
							dialog.show();
						} catch (Exception e) {
						}
					}
					else
					{
						// Writes both the short name and the ID of each selected entry; if several
						// were flagged, the last one's values remain.
						for (int i = 0; i < TimeZoneActivity.this.timeZones.size(); i++) {
							if (TimeZoneActivity.this.timeZones.get(i).getSelected()) {
								TimeZoneActivity.this.prefs.edit().putString("timeZone", TimeZoneActivity.this.timeZones.get(i).getTimeZoneShortName()).commit();
								TimeZoneActivity.this.prefs.edit().putString("timeZoneId", TimeZoneActivity.this.timeZones.get(i).getTimeZoneID()).commit();
								TimeZoneActivity.this.timeZones.get(i).getTimeZoneID();
								String str1 = TimeZoneActivity.this.tag;
							}
						}
						DialogHelper dialog = new DialogHelper();
						dialog.closeScreen(TimeZoneActivity.this);
						TimeZoneActivity.this.finish();
					}
			}
		});
		this.timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				for (int i = 0; i < TimeZoneActivity.this.timeZones.size(); i++) {
					// Matches by reference, because the tapped position indexes the filtered list
					// while the selected flag must change in the full list.
					if (TimeZoneActivity.this.timeZones.get(i) == TimeZoneActivity.this.filteredTimeZones.get(position))
					{
						TimeZoneActivity.this.timeZones.get(i).setSelected(true);
						TimeZoneActivity.this.selectedTimeZone = TimeZoneActivity.this.timeZones.get(i);
						// Example: stored name "EST" and a tap on an entry whose short name is
						// "EST" disables saving, so backing out does not prompt.
						if (TimeZoneActivity.this.timeZones.get(i).getTimeZoneShortName().equals(TimeZoneActivity.this.savedTimeZoneName))
							TimeZoneActivity.setSaveEnabled(TimeZoneActivity.this, Boolean.valueOf(false));
						else {
							TimeZoneActivity.setSaveEnabled(TimeZoneActivity.this, Boolean.valueOf(true));
						}
					}
					else
					{
						TimeZoneActivity.this.timeZones.get(i).setSelected(false);
					}
				}
				// Redraws so the moved selected flag shows on screen.
				TimeZoneActivity.refreshList(TimeZoneActivity.this);
			}
		});
		this.timeZoneList.setOnTouchListener(new View.OnTouchListener()
		{
			public final boolean onTouch(View v, MotionEvent event)
			{
				// Hides the keyboard on any list touch; returning false lets the list still scroll
				// and handle clicks.
				InputMethodManager inputManager = (InputMethodManager)TimeZoneActivity.this.getSystemService("input_method");
				inputManager.hideSoftInputFromWindow(TimeZoneActivity.this.searchEditText.getWindowToken(), 0);

				return false;
			}
		});
		// Runs on the thread pool executor, so it is not queued behind other AsyncTasks on the
		// serial executor.
		new LoadTimeZonesTask()
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		this.searchEditText.addTextChangedListener(new TextWatcher()
		{
			public final void afterTextChanged(Editable s)
			{
				String str1 = TimeZoneActivity.this.tag;
			}

			public final void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				String str = TimeZoneActivity.this.tag;
			}

			public final void onTextChanged(final CharSequence sequence, int i, int i2, int i3)
			{
				String searchKey = sequence.toString().toLowerCase();

				String array[] = null;

				String str1 = TimeZoneActivity.this.tag;
				try {
					// Clearing the box restores the full list without running the filter.
					if ("".equals(TimeZoneActivity.this.searchEditText.getText().toString())) {
						TimeZoneActivity.this.filteredTimeZones.clear();
						TimeZoneActivity.this.filteredTimeZones.addAll(TimeZoneActivity.this.timeZones);
						TimeZoneActivity.this.adapter.notifyDataSetChanged();
						TimeZoneActivity.this.clearSearchButton.setVisibility(View.GONE);
					} else {
						TimeZoneActivity.this.clearSearchButton.setVisibility(View.VISIBLE);
						// The pool is reset to the full list on the first character or when the
						// text got shorter, since earlier narrowing would hide zones that now
						// match. Example: "eas" after "east" filters all zones again.
						if ((searchKey.length() == 1) || (searchKey.length() < TimeZoneActivity.this.lastSearch.length())) {
							TimeZoneActivity.this.allTimeZones.clear();
							TimeZoneActivity.this.allTimeZones.addAll(TimeZoneActivity.this.timeZones);
						}
						TimeZoneActivity.this.filteredTimeZones.clear();

						TimeZoneActivity.this.timeZones.size();
						String str2 = TimeZoneActivity.this.tag;

						for (int i4 = 0; i4 < TimeZoneActivity.this.allTimeZones.size(); i4++)
						{
							String fullName = ((TimeZoneJDO)TimeZoneActivity.this.allTimeZones.get(i4)).getTimeZoneFullName();

							// Keeps the part of the full name before "(GMT", e.g. "Eastern Time
							// (GMT-05:00)" gives "Eastern Time".
							String name = fullName.substring(0, fullName.indexOf("(GMT")).trim();

							// Names shorter than two characters are replaced by the zone ID so the
							// entry still has searchable words.
							if (name.length() < 2) {
								name = ((TimeZoneJDO)TimeZoneActivity.this.allTimeZones.get(i4)).getTimeZoneID();
							}

							// Appending the alias lets a search also hit the short alias, e.g.
							// "Eastern Time, EST".
							String str = name + ", " + ((TimeZoneJDO)TimeZoneActivity.this.allTimeZones.get(i4)).getTimeZoneShortNameAlias();

							if ((str.contains("(")) || (str.contains(")"))) {
								// Cuts from "(" through ")" and the character after it. Example:
								// "Foo (Bar) Baz, X" has "(" at 4 and ")" at 8, giving "Foo " plus
								// the text from 10, "Baz, X", so "Foo Baz, X".
								str = str.substring(0, str.indexOf("(")) + str.substring(str.indexOf(")") + 2);
							}
							array = str.split(" ");
							// A single-word key must be the prefix of a word: "eas" matches
							// "Eastern" but not "Pleasant". A key with a space is matched as a
							// substring of the whole lowercase string.
							if (!searchKey.contains(" ")) {
								int j = 0;

								while (j < array.length)
									if (array[j].toLowerCase().startsWith(searchKey)) {
										// The contains check and the break add each zone at most
										// once, even if several of its words match.
										if ((TimeZoneActivity.this.filteredTimeZones.contains(TimeZoneActivity.this.allTimeZones.get(i4))))
											break;
										TimeZoneActivity.this.filteredTimeZones.add((TimeZoneJDO)TimeZoneActivity.this.allTimeZones.get(i4));
										break;
									}
									else {
										j++;
									}
							}
							else if ((str.toLowerCase().contains(searchKey)))
							{
								TimeZoneActivity.this.filteredTimeZones.add((TimeZoneJDO)TimeZoneActivity.this.allTimeZones.get(i4));
							}
						}
						// The matches become the pool the next keystroke filters.
						TimeZoneActivity.this.allTimeZones.clear();
						TimeZoneActivity.this.allTimeZones.addAll(TimeZoneActivity.this.filteredTimeZones);
						// Stores the raw text; its length equals the lowercase key's length, so
						// the shortening check above compares like with like.
						TimeZoneActivity.this.lastSearch = sequence.toString();
					}

					// An empty result shows the empty view in place of the list.
					if (TimeZoneActivity.this.filteredTimeZones.size() == 0) {
						TimeZoneActivity.this.emptyView.setVisibility(View.VISIBLE);
						TimeZoneActivity.this.timeZoneList.setVisibility(View.GONE);
					} else {
						TimeZoneActivity.this.emptyView.setVisibility(View.GONE);
						TimeZoneActivity.this.timeZoneList.setVisibility(View.VISIBLE);
					}

					TimeZoneActivity.this.runOnUiThread(new Runnable()
					{
						public final void run()
						{
							TimeZoneActivity.this.adapter.notifyDataSetChanged();
						}
					});
				}
				catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Hides the keyboard before closing so it does not stay open over the previous screen.
	 */
	public final void finish() {
		InputMethodManager inputManager = (InputMethodManager)getSystemService("input_method");
		inputManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
		super.finish();
	}

	protected final void onPause()
	{
		super.onPause();
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key goes through the back button's listener, so the same
				// unsaved-change prompt applies.
				this.backButton.performClick();
				setResult(RESULT_OK);
				// Returning true consumes the key, so the default back handling does not also
				// close the activity.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private final class LoadTimeZonesTask extends AsyncTask
	{
		LoadTimeZonesTask()
		{
		}

		/**
		 * Fills both the shown list and the search pool with the same entries; any exception
		 * leaves them empty.
		 */
		protected final Object doInBackground(Object[] params) {
			String[] timezonesArray = (String[])params;
			try
			{
				TimeZoneActivity.this.timeZones = (List)new TimeZoneDao(TimeZoneActivity.this.context).getTimeZones();
				TimeZoneActivity.this.filteredTimeZones.addAll(TimeZoneActivity.this.timeZones);
				TimeZoneActivity.this.allTimeZones.addAll(TimeZoneActivity.this.timeZones);
			} catch (Exception e) {
			}
			// Returns null; onPostExecute casts it to Boolean but never reads it.
			return null;
		}

		protected final void onPostExecute(Object result) {
			Boolean resultStatus = (Boolean)result;

			String id = TimeZoneActivity.this.prefs.getString("timeZoneId", "");

			int index = 0;

			// Without a stored ID the stored zone is matched by short name alone. With an ID both
			// name and ID must match, because several zones can share a short name.
			if (id.equals(""))
			{
				if (!TimeZoneActivity.this.savedTimeZoneName.equals(""))
					for (int i = 0; i < TimeZoneActivity.this.timeZones.size(); i++) {
						if (TimeZoneActivity.this.timeZones.get(i).getTimeZoneShortName().equals(TimeZoneActivity.this.savedTimeZoneName))
						{
							TimeZoneActivity.this.timeZones.get(i).setSelected(true);
							// If several entries match, the last match is the one scrolled to;
							// with no stored name nothing is selected and the list stays at index
							// 0.
							index = i;
						}
					}
			}
			else if (!TimeZoneActivity.this.savedTimeZoneName.equals("")) {
				for (int i = 0; i < TimeZoneActivity.this.timeZones.size(); i++)
					if ((TimeZoneActivity.this.timeZones.get(i).getTimeZoneShortName().equals(TimeZoneActivity.this.savedTimeZoneName)) &&
							(TimeZoneActivity.this.timeZones.get(i).getTimeZoneID().equals(id)))
					{
						TimeZoneActivity.this.timeZones.get(i).setSelected(true);
						index = i;
					}
			}
			// First call creates the adapter over filteredTimeZones; setSelection then scrolls to
			// the restored zone.
			TimeZoneActivity.refreshList(TimeZoneActivity.this);
			TimeZoneActivity.this.timeZoneList.setSelection(index);
		}
	}

	final class SaveTimeZoneTask extends AsyncTask
	{
		Boolean success;
		/**
		 * The company record sent to the server, filled from local storage with its "Timezone"
		 * value replaced.
		 */
		HashMap<String, Object> companyData = new HashMap();

		HashMap<String, Object> response;

		SaveTimeZoneTask() {
		}

		protected final Object doInBackground(Object[] params) {
			String[] timezones = (String[])params;
			try
			{
				try
				{
					// Takes the first stored "Company" record; any exception, such as an empty
					// result, falls back to an empty map.
					this.companyData = ((HashMap)((ArrayList)ContactRepository.getInstance(TimeZoneActivity.this.context).getRecords("Company")).get(0));
				} catch (Exception e1) {
					this.companyData = new HashMap();
				}
				// Writes the short name of each selected entry; if several were flagged, the last
				// one is sent.
				for (int i = 0; i < TimeZoneActivity.this.timeZones.size(); i++) {
					if (TimeZoneActivity.this.timeZones.get(i).getSelected())
						this.companyData.put("Timezone", TimeZoneActivity.this.timeZones.get(i).getTimeZoneShortName());
				}
				if (this.companyData != null) {
					ObjectMapper mapper = new ObjectMapper();
					StringWriter stringWriter = new StringWriter();
					mapper.writeValue(stringWriter, this.companyData);
					String string = stringWriter.toString();
					String str1 = TimeZoneActivity.this.tag;
					ApiRequest request = new ApiRequest();
					request.setBody(string);

					// Sends the serialised record through AccountApiClient and parses the reply
					// body back into a map.
					this.response = mapper.readValue(new AccountApiClient(TimeZoneActivity.this.context, 1).execute(request).getBody(), HashMap.class);
					String str2 = TimeZoneActivity.this.tag;
					// The reply's "response" value decides success; on success data.company is
					// stored locally and its "Timezone" becomes the saved name.
					this.success = (Boolean)this.response.get("response");
					if (this.success.booleanValue())
					{
						HashMap job = (HashMap)((HashMap)this.response.get("data")).get("company");
						ArrayList<HashMap<String, Object>> companyList = new ArrayList<>();
						companyList.add(job);
						CustomerStore store = new CustomerStore(TimeZoneActivity.this.context);
						store.saveCompanies(companyList, false, false);
						TimeZoneActivity.this.savedTimeZoneName = ((String)job.get("Timezone"));
					}
				}
			} catch (Exception e) {
				// Any failure returns FALSE, and response stays null if the call itself never
				// returned.
				return Boolean.FALSE;
			}
			return success;
		}

		protected final void onPostExecute(Object result) {
			Boolean resultStatus = (Boolean)result;
			// Closes the progress dialog opened in onPreExecute before any result dialog appears.
			if (TimeZoneActivity.this.progressDialog != null) {
				if (TimeZoneActivity.this.progressDialog.isShowing()) {
					TimeZoneActivity.this.progressDialog.dismiss();
				}
			}
			// A null response means the request itself failed, which is reported as a generic
			// update failure.
			if (this.response != null)
			{
				if (resultStatus.booleanValue())
				{
					// Stores the confirmed name and disables saving, so back no longer asks about
					// unsaved changes.
					TimeZoneActivity.this.prefs.edit().putString("timeZone", TimeZoneActivity.this.savedTimeZoneName).commit();
					TimeZoneActivity.setSaveEnabled(TimeZoneActivity.this, Boolean.valueOf(false));

					Intent data = new Intent();
					// Returns the full name of the tapped zone to the calling screen.
					data.putExtra("timezoneselected", TimeZoneActivity.this.selectedTimeZone.getTimeZoneFullName());

					TimeZoneActivity.this.setResult(RESULT_OK, data);

					DialogHelper dialog = new DialogHelper();
					dialog.showMessage(TimeZoneActivity.this.translator.getString("update_success"), "success", TimeZoneActivity.this, "edit");

					if (TimeZoneActivity.this.isSignup)
						new AnalyticsTracker().logEvent(TimeZoneActivity.this.context, "", "Time_Zone", "Signup_Timezone_changed");
					else
						new AnalyticsTracker().logEvent(TimeZoneActivity.this.context, "", "Time_Zone", "Time_Zone_Changed");
				}
				else if ((this.response.containsKey("error")) && (this.response.get("error").toString().equals("two_way_sync_enabled")))
				{
					DialogHelper dialog = new DialogHelper();
					dialog.showMessage(TimeZoneActivity.this.translator.getString("timezone_sync_failed"), "failure", TimeZoneActivity.this, "");
				}
				else if ((this.response.containsKey("error")) && (this.response.get("error").toString().equals("se_slotblocker_enabled")))
				{
					TimeZoneActivity activity = TimeZoneActivity.this;
					try
					{
						Dialog dialog = new Dialog(activity.context, 2131951944);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(2131558496);
						dialog.getWindow().setGravity(Gravity.CENTER);
						TextView messageView = (TextView)dialog.findViewById(R.id.dialog_message);
						TextView negativeView = (TextView)dialog.findViewById(R.id.dialog_negative_text);
						TextView positiveView = (TextView)dialog.findViewById(R.id.dialog_positive_text);
						TextView headerView = (TextView)dialog.findViewById(R.id.dialog_header);
						messageView.setText(activity.translator.getString("error_timezone_update_msg"));
						negativeView.setText(activity.translator.getString("no"));
						positiveView.setText(activity.translator.getString("contact_support"));
						headerView.setText(activity.translator.getString("error_timezone_update_header"));
						LinearLayout positiveLayout = (LinearLayout)dialog.findViewById(2131361809);
						((LinearLayout)dialog.findViewById(2131361807)).setVisibility(View.GONE);
						positiveLayout.setOnClickListener(new ContactSupportClickListener(activity, dialog));
						dialog.show();
					} catch (Exception e) {
					}
				}
				else
				{
					DialogHelper dialog = new DialogHelper();
					dialog.showMessage(TimeZoneActivity.this.translator.getString("update_failed"), "failure", TimeZoneActivity.this, "");
					new AnalyticsTracker().logEvent(TimeZoneActivity.this.context, "", "Time_Zone", "Time_Zone_Changed_Failed");
				}

			}
			else
			{
				DialogHelper dialog = new DialogHelper();
				dialog.showMessage(TimeZoneActivity.this.translator.getString("update_failed"), "failure", TimeZoneActivity.this, "");
				new AnalyticsTracker().logEvent(TimeZoneActivity.this.context, "", "Time_Zone", "Time_Zone_Changed_Failed");
			}
		}

		protected final void onPreExecute() {
			DialogHelper dialogHelper = new DialogHelper();
			// Stored on the activity so onPostExecute can dismiss it; it cannot be cancelled while
			// the request runs.
			TimeZoneActivity.this.progressDialog = dialogHelper.showProgress(TimeZoneActivity.this.translator.getString("saving"), TimeZoneActivity.this);
			TimeZoneActivity.this.progressDialog.setCancelable(false);
		}
	}
}
