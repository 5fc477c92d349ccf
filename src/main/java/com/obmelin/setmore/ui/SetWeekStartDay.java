/*
 * Lets the user choose which weekday starts the week and saves that choice to the server and to
 * shared preferences. The stored "startWeekDay" preference, which defaults to "Monday", is the
 * baseline that the in-memory selectedDay is compared against. updateDayViews uses that comparison
 * to switch the Save button on or off through its tag, and confirmDiscard uses it to decide
 * whether leaving needs a prompt. Save, when the network is up, runs UpdateWeekStartDayTask. That
 * task turns the day name into a number, posts it as JSON, and writes the preference and sends
 * refresh broadcasts only after the server reports success.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import api.AccountApiClient;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import data.FetchHistoryStore;
import network.ApiRequest;
import util.NetworkUtils;

import java.io.StringWriter;
import java.util.HashMap;

/**
 * Screen with seven day rows, each with a label and a checkmark, plus a Save text button and a
 * back layout.
 */
public class SetWeekStartDay extends BaseActivity {
	SharedPreferences prefs;
	RelativeLayout sundayRow, mondayRow, tuesdayRow, wednesdayRow, thursdayRow, fridayRow, saturdayRow;
	LinearLayout backButton;
	ImageView sundayCheck, mondayCheck, tuesdayCheck, wednesdayCheck, thursdayCheck, fridayCheck, saturdayCheck;
	TextView titleView, saveButton, sundayLabel, mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel;
	/**
	 * selectedDay holds the pending choice as a capitalized English day name, set only by the row
	 * listeners or loaded from preferences.
	 */
	String selectedDay, className = getClass().getName();
	public static final int INITIAL_VALUE = 0;
	FirebaseRemoteConfig strings;
	Typeface selectedFont, defaultFont;
	/**
	 * Reference to this screen, used as the Context inside lambdas and inside the inner task
	 * class.
	 */
	SetWeekStartDay activity;
	/**
	 * Created in the task's onPreExecute and dismissed in onPostExecute, so it is shared across
	 * the task's two UI-thread callbacks.
	 */
	Dialog progressDialog;

	/**
	 * True when the pending day matches the stored one; with no stored value, a selection of
	 * "Monday" counts as unchanged because of the default.
	 */
	@Override
	public final boolean isUnchanged() {
		return prefs.getString("startWeekDay", "Monday").equals(selectedDay);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v6_activity_set_week_first_day);
		activity = this;
		prefs = activity.getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
		backButton = (LinearLayout) findViewById(R.id.backButtonlayout_two);
		mondayRow = (RelativeLayout) findViewById(R.id.rl_monday);
		saturdayRow = (RelativeLayout) findViewById(R.id.rl_saturday);
		sundayRow = (RelativeLayout) findViewById(R.id.rl_sunday);
		tuesdayRow = (RelativeLayout) findViewById(R.id.rl_tuesday);
		wednesdayRow = (RelativeLayout) findViewById(R.id.rl_wednesday);
		thursdayRow = (RelativeLayout) findViewById(R.id.rl_thursday);
		fridayRow = (RelativeLayout) findViewById(R.id.rl_friday);
		sundayCheck = (ImageView) findViewById(R.id.sun_check);
		mondayCheck = (ImageView) findViewById(R.id.mon_check);
		tuesdayCheck = (ImageView) findViewById(R.id.tue_check);
		wednesdayCheck = (ImageView) findViewById(R.id.wed_check);
		thursdayCheck = (ImageView) findViewById(R.id.thu_check);
		fridayCheck = (ImageView) findViewById(R.id.fri_check);
		saturdayCheck = (ImageView) findViewById(R.id.sat_check);
		saveButton = (TextView) findViewById(R.id.tv_save_master);
		titleView = (TextView) findViewById(R.id.category_title);
		sundayLabel = (TextView) findViewById(R.id.tv_sunday);
		mondayLabel = (TextView) findViewById(R.id.tv_monday);
		tuesdayLabel = (TextView) findViewById(R.id.tv_tuesday);
		wednesdayLabel = (TextView) findViewById(R.id.tv_wednesday);
		thursdayLabel = (TextView) findViewById(R.id.tv_thursday);
		fridayLabel = (TextView) findViewById(R.id.tv_friday);
		saturdayLabel = (TextView) findViewById(R.id.tv_saturday);

		// Starting from the stored day means the first render checks that day and leaves Save in
		// its grey, disabled state.
		selectedDay = prefs.getString("startWeekDay", "Monday");
		strings = RemoteConfigHolder.mFirebaseRemoteConfig;
		selectedFont = ResourcesCompat.getFont(activity, R.font.nunito_bold);
		defaultFont = ResourcesCompat.getFont(activity, R.font.nunito_regular);
		// Save is disabled through the string tag and the grey color, not through setEnabled, so
		// it still receives clicks and its listener must check the tag.
		saveButton.setTag("false");
		saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.barray_grey_color));
		// The on-screen back button and the hardware back key both go through handleBackClick, so
		// both get the same discard check.
		backButton.setOnClickListener(v -> handleBackClick(SetWeekStartDay.this));

		titleView.setText(strings.getString("week_start_day"));
		saveButton.setText(strings.getString("save"));
		sundayLabel.setText(strings.getString("sunday"));
		mondayLabel.setText(strings.getString("monday"));
		tuesdayLabel.setText(strings.getString("tuesday"));
		wednesdayLabel.setText(strings.getString("wednesday"));
		thursdayLabel.setText(strings.getString("thursday"));
		fridayLabel.setText(strings.getString("friday"));
		saturdayLabel.setText(strings.getString("saturday"));

		// Each row listener only changes selectedDay and redraws; nothing is stored until a save
		// succeeds on the server.
		mondayRow.setOnClickListener(v -> {
			selectedDay = "Monday";
			updateDayViews();
		});

		saturdayRow.setOnClickListener(v -> {
			selectedDay = "Saturday";
			updateDayViews();
		});

		sundayRow.setOnClickListener(v -> {
			selectedDay = "Sunday";
			updateDayViews();
		});

		tuesdayRow.setOnClickListener(v -> {
			selectedDay = "Tuesday";
			updateDayViews();
		});

		wednesdayRow.setOnClickListener(v -> {
			selectedDay = "Wednesday";
			updateDayViews();
		});

		thursdayRow.setOnClickListener(v -> {
			selectedDay = "Thursday";
			updateDayViews();
		});

		fridayRow.setOnClickListener(v -> {
			selectedDay = "Friday";
			updateDayViews();
		});


		// The network check comes before the tag check, so with no connection the error message
		// appears even when nothing has changed.
		saveButton.setOnClickListener(v -> {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				new DialogHelper().showMessage(strings.getString("no_network"), "failure", SetWeekStartDay.this, "");
			} else {
				if (saveButton.getTag().equals("true")) {
					new UpdateWeekStartDayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		// Initial render, which must run after the fonts and selectedDay are loaded because
		// updateDayViews reads both.
		updateDayViews();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only when confirmDiscard
		// calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackClick(SetWeekStartDay.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static void handleBackClick(SetWeekStartDay context) {
		context.confirmDiscard();
	}

	/**
	 * With no pending change, calls beforeFinish and closes at once. Otherwise shows a prompt
	 * whose "yes" button closes without saving and whose "no" button keeps the user on the screen.
	 * If building the prompt throws, nothing happens and the screen stays open.
	 */
	private void confirmDiscard() {
		String weekStartDay = prefs.getString("startWeekDay", "Monday");
		if (weekStartDay.equals(selectedDay)) {
			new DialogHelper().beforeFinish(this);
			finish();
		} else {
			String message = strings.getString("week_start_not_updated");
			String btn1 = strings.getString("no");
			String btn2 = strings.getString("yes");
			try {
				Dialog dialogOne = new Dialog(this, R.style.DialogTheme);
				dialogOne.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogOne.setContentView(R.layout.v6_activity_discard_popup);
				// Outside taps and back presses cannot close the prompt, so only its two buttons
				// can.
				dialogOne.setCanceledOnTouchOutside(false);
				dialogOne.setCancelable(false);
				dialogOne.getWindow().setGravity(Gravity.CENTER);

				TextView text = (TextView) dialogOne.findViewById(R.id.dialog_common_message);
				TextView text_cancel = (TextView) dialogOne.findViewById(R.id.cancel_txt);
				TextView text_save = (TextView) dialogOne.findViewById(R.id.discard_txt);
				TextView text_header = (TextView) dialogOne.findViewById(R.id.common_header);
				text.setText(message);
				text_cancel.setText(btn1);
				text_save.setText(btn2);
				text_header.setText(strings.getString("save"));

				LinearLayout discardLayout = (LinearLayout) dialogOne.findViewById(R.id.discardPopup);
				LinearLayout cancelLayout = (LinearLayout) dialogOne.findViewById(R.id.cancel_layout);

				// This layout carries the "yes" label and leaves the screen without sending the
				// pending day to the server.
				discardLayout.setOnClickListener(v12 -> {
					dialogOne.dismiss();
					finish();
				});
				cancelLayout.setOnClickListener(v1 -> dialogOne.dismiss());

				dialogOne.show();

			} catch (Exception e) {
				// The prompt is optional; failures while showing it are ignored
			}
		}
	}

	/**
	 * Redraws the selection by setting every label to the regular font and then bolding and
	 * checking the chosen day. It finishes by setting the Save button's color and tag from the
	 * comparison with the stored day.
	 */
	public final void updateDayViews() {
		// Reset typefaces to default
		mondayLabel.setTypeface(defaultFont);
		tuesdayLabel.setTypeface(defaultFont);
		wednesdayLabel.setTypeface(defaultFont);
		thursdayLabel.setTypeface(defaultFont);
		fridayLabel.setTypeface(defaultFont);
		saturdayLabel.setTypeface(defaultFont);
		sundayLabel.setTypeface(defaultFont);

		// Update checkmark visibility and bold for selected day
		if (selectedDay.equalsIgnoreCase("Monday")) {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.VISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			mondayLabel.setTypeface(selectedFont);
		} else if (selectedDay.equalsIgnoreCase("Saturday")) {
			saturdayCheck.setVisibility(View.VISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			saturdayLabel.setTypeface(selectedFont);
		} else if (selectedDay.equalsIgnoreCase("Friday")) {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.VISIBLE);
			fridayLabel.setTypeface(selectedFont);
		} else if (selectedDay.equalsIgnoreCase("Thursday")) {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.VISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			thursdayLabel.setTypeface(selectedFont);
		} else if (selectedDay.equalsIgnoreCase("Wednesday")) {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.VISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			wednesdayLabel.setTypeface(selectedFont);
		} else if (selectedDay.equalsIgnoreCase("Tuesday")) {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.INVISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.VISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			tuesdayLabel.setTypeface(selectedFont);
		} else {
			saturdayCheck.setVisibility(View.INVISIBLE);
			sundayCheck.setVisibility(View.VISIBLE);
			mondayCheck.setVisibility(View.INVISIBLE);
			tuesdayCheck.setVisibility(View.INVISIBLE);
			wednesdayCheck.setVisibility(View.INVISIBLE);
			thursdayCheck.setVisibility(View.INVISIBLE);
			fridayCheck.setVisibility(View.INVISIBLE);
			sundayLabel.setTypeface(selectedFont);
		}

		// Update Save button state
		if (!selectedDay.equals(prefs.getString("startWeekDay", "Monday"))) {
			saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.setmore_blue_color));
			saveButton.setTag("true");
		} else {
			saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.barray_grey_color));
			saveButton.setTag("false");
		}
	}


	/**
	 * Sends the chosen first day to the account API off the UI thread. It keeps the request
	 * parameters and the parsed response in fields so the UI-thread callbacks can read them.
	 */
	private final class UpdateWeekStartDayTask extends AsyncTask<String, Void, Boolean> {
		HashMap<String, Object> responseMap;
		HashMap<String, Object> params = new HashMap<>();
		Boolean success;

		@Override
		protected void onPreExecute() {

			// Maps the day name to a number with Sunday as 0 and Saturday as 6. For example,
			// "Wednesday" gives 3, and any other string falls back to 1.
			int firstDay = switch (selectedDay) {
				case "Sunday" -> 0;
				case "Monday" -> 1;
				case "Tuesday" -> 2;
				case "Wednesday" -> 3;
				case "Thursday" -> 4;
				case "Friday" -> 5;
				case "Saturday" -> 6;
				default -> 1; // default to Monday if unknown
			};
			params.put("firstDay", firstDay);
			// The progress dialog opens on the UI thread before the request starts and cannot be
			// cancelled, which blocks new taps until onPostExecute closes it.
			progressDialog = new DialogHelper().showProgress(strings.getString("saving"), activity);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			String result;
			try {
				if (params != null) {
					ObjectMapper mapper = new ObjectMapper();
					StringWriter writer = new StringWriter();
					mapper.writeValue(writer, params);
					String json = writer.toString();

					ApiRequest request = new ApiRequest();
					request.setBody(json);
					result = new AccountApiClient(activity, 1).withRequest(request).execute();
					responseMap = mapper.readValue(result, HashMap.class);
					success = Boolean.TRUE.equals(responseMap.get("response"));
				}
			} catch (Exception e) {
				return Boolean.FALSE;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// A null responseMap means the request or parsing failed before a reply was read,
			// which leads to the same failure message as an explicit false.
			if (responseMap != null) {
				if (success) {
					// Logs an analytics event whose label ends with the chosen day name.
					new AnalyticsTracker().logEvent(activity, "", "Setting_Week_Start_Day", "Setting_Week_Start_Day_" + selectedDay);
					// Broadcasts a full-view refresh so that listening screens within the app
					// redraw with the new first day.
					Intent i = new Intent();
					i.setAction("com.braledor.AppointmentContentRefresh");
					i.putExtra("refreshWholeView", true);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
					// Sets the result to OK so the screen that opened this one learns a change was
					// saved. The settings refresh comes next.
					setResult(RESULT_OK);
					new AppHelper().refreshSettings(activity);
					// commit writes the preference synchronously, so the new day is stored before
					// the success message, the history fetch and the change broadcast that follow.
					prefs.edit().putString("startWeekDay", selectedDay).commit();
					if (progressDialog != null) {
						if (progressDialog.isShowing()) progressDialog.dismiss();
					}
					new DialogHelper().showMessage(strings.getString("update_success"), "success", activity, "edit");
					new FetchHistoryStore(activity).fetch();
					// A second broadcast tells listeners specifically that the week start day
					// changed, sent only after the preference is stored.
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.braledor.WeekStartDayChanged"));
				} else {
					// On a server refusal the progress dialog closes and the preference stays as
					// it was, so the pending choice is still unsaved.
					if (progressDialog != null) {
						if (progressDialog.isShowing()) progressDialog.dismiss();
					}
					new DialogHelper().showMessage(strings.getString("update_failed"), "failure", activity, "");
				}
			} else {
				// Same cleanup and failure message as the refusal case, because no usable reply
				// was parsed.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) progressDialog.dismiss();
				}
				new DialogHelper().showMessage(strings.getString("update_failed"), "failure", activity, "");
			}
		}
	}
}
