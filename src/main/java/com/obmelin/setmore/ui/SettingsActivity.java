/*
 * Builds the settings screen: onCreate binds the rows of the settings layout and gives each a
 * click handler that opens another screen, dials support, shares a link or opens the store page,
 * then setView hides rows by login role and update state. onResume refreshes the currency, time
 * zone, week start, slot and reminder labels from shared preferences and registers a receiver that
 * redraws the notification badge, which onPause unregisters. The off-hour booking checkbox follows
 * the company page stored in CustomerPageTable: one background task reads that page on start, and
 * another, started on each tap, sends the whole page with the new openAppoint value to the server
 * by HTTP PUT and saves what comes back. While alive, the activity publishes itself in
 * GlobalVariables.SETTINGS_ACTIVITY.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.custom.MuseosansThreeHundred;
import com.obmelin.setmore.database.CustomerPageTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.CustomerPageUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class SettingsActivity extends MenuActivity {

	ImageButton mLeftMenu, mRightMenu;
	MuseosansThreeHundred  mNotificationCount;
	TextView mAppVersionTV,  mCheckUpdates, mCurrentCurrency, mCurrentTimezone;
	TextView mSlotTimeTV, mReminderTimeTV, mStartWeekDayText;
	MuseosansThreeHundred mImportTabHeader;
	RelativeLayout mComingSoon, mImportStaff, mImportCustomer,  mViewSetting;
	RelativeLayout mApptSlots, mNotification,  mWorkingHour;
	RelativeLayout mCurrency, mTimeZone, mShareBookingPage, mVersionHistory, 
	mOffHourBooking,mUpdateApp, mSupportContact, mSupportGuide, mShareSetmore, mReminders, mWidgetSetting;
	RelativeLayout mStartWeekDay;
	RelativeLayout mRateUs;
	/**
	 * Shared preferences from GlobalVariables; every label and role flag on this screen is read
	 * from it.
	 */
	SharedPreferences mPreference;
	/**
	 * Role flags computed once in onCreate from SM_LOGIN_ACCESS; setView uses them to hide
	 * company-level rows.
	 */
	boolean mStaffLogin;
	boolean mReceptionistLogin;
	/**
	 * Installed version code from the version_code string resource, and the newest version
	 * recorded under UPDATE_AVAILABLE_VERSION. Comparing the two decides whether the update row is
	 * shown and whether tapping it opens the store.
	 */
	int mCurrentVersion;
	int mVersionAvailableForUpdate;
	CheckBox mOffHourBookingCB;
	/**
	 * Progress dialog created in UpdateOffHourBooking.onPreExecute and dismissed in its
	 * onPostExecute; each tap replaces it.
	 */
	Dialog mProgressDialog;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// Publishes this instance in a static field so other code can reach the live settings
		// screen; onDestroy clears it.
		GlobalVariables.SETTINGS_ACTIVITY = this;

		mPreference = GlobalVariables.getSharedPreference(this);
		// parseInt throws NumberFormatException if the resource is not a plain integer, which
		// would stop onCreate.
		mCurrentVersion = Integer.parseInt(getResources().getString(R.string.version_code));
		// A missing access value reads as an empty string, which is compared like any other value.
		mStaffLogin = 
				mPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "").
				equals(GlobalVariables.STAFF_ACCESS);
		mReceptionistLogin = 
				mPreference.getString(GlobalVariables.SM_LOGIN_ACCESS, "").
				equals(GlobalVariables.RECEPTIONIST_ACCESS);
		// Defaulting to the current version means that with nothing stored the two are equal, so
		// setView hides the update row.
		mVersionAvailableForUpdate = mPreference.getInt(GlobalVariables.UPDATE_AVAILABLE_VERSION, mCurrentVersion);

		mLeftMenu = (ImageButton) findViewById(R.id.settings_left_menu);
		mRightMenu = (ImageButton) findViewById(R.id.settings_right_menu);
		mNotificationCount = (MuseosansThreeHundred) findViewById(R.id.settings_notify_btn);
		mViewSetting = (RelativeLayout) findViewById(R.id.View_option_tab);
		mApptSlots = (RelativeLayout) findViewById(R.id.Appt_slots_tab);
		mNotification = (RelativeLayout) findViewById(R.id.Notification_tab);
		mComingSoon = (RelativeLayout) findViewById(R.id.Coming_Soon_tab);
		mWorkingHour = (RelativeLayout) findViewById(R.id.workingHour_tab);
		mCurrency = (RelativeLayout) findViewById(R.id.currency_tab);
		mTimeZone = (RelativeLayout) findViewById(R.id.timezone_tab);
		mShareBookingPage = (RelativeLayout) findViewById(R.id.ShareBookingPage_tab);
		mVersionHistory = (RelativeLayout) findViewById(R.id.Version_history_tab);
		mOffHourBooking = (RelativeLayout) findViewById(R.id.offHour_tab);		
		mUpdateApp = (RelativeLayout) findViewById(R.id.checkUpdates_tab);
		mSupportContact = (RelativeLayout) findViewById(R.id.support_tab);
		mSupportGuide = (RelativeLayout) findViewById(R.id.Guide_tab);
		mShareSetmore = (RelativeLayout) findViewById(R.id.ShareSetmoreTab);
		mReminders = (RelativeLayout) findViewById(R.id.Reminders_tab);
		mStartWeekDay = (RelativeLayout) findViewById(R.id.Week_Start_tab);
		mWidgetSetting = (RelativeLayout) findViewById(R.id.wigdetsetting_tab);

		mAppVersionTV = (TextView) findViewById(R.id.app_version);
		mSlotTimeTV = (TextView) findViewById(R.id.slot_time);
		mRateUs = (RelativeLayout) findViewById(R.id.RateUs_tab);
		mImportStaff = (RelativeLayout) findViewById(R.id.import_tab);
		mImportCustomer = (RelativeLayout) findViewById(R.id.customer_import_tab);
		mCurrentCurrency = (TextView) findViewById(R.id.currency_text);
		mCurrentTimezone = (TextView) findViewById(R.id.timezone_text);
		mCheckUpdates = (TextView) findViewById(R.id.checkUpdates);
		mOffHourBookingCB = (CheckBox) findViewById(R.id.offHourBookingCheckBox);
		mImportTabHeader = (MuseosansThreeHundred) findViewById(R.id.import_tab_header);
		mReminderTimeTV = (TextView) findViewById(R.id.Reminders_time);
		mStartWeekDayText = (TextView) findViewById(R.id.startweekday_text);

		// Both header buttons call menu methods inherited from MenuActivity: the left one toggles
		// the main menu, the right one opens the secondary menu.
		mLeftMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		mRightMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});

		// Each navigation row starts its screen and then overrides the transition so the screen
		// slides in from the left; overridePendingTransition has to follow startActivity to apply
		// to it.
		mComingSoon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent comingSoon = new Intent(SettingsActivity.this, ComingSoonViewActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});
		mViewSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent comingSoon = new Intent(SettingsActivity.this, ViewOptionsActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});

		mApptSlots.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent comingSoon = new Intent(SettingsActivity.this, AppointmentsSlotsActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		mNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent comingSoon = new Intent(SettingsActivity.this, NotificationSettingActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mStartWeekDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent comingSoon = new Intent(SettingsActivity.this, SetWeekStartDay.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mOffHourBooking.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The box is flipped before the task starts because UpdateOffHourBooking reads
				// isChecked to pick its progress message and the openAppoint value it sends;
				// onPostExecute later sets the box again from the server reply.
				if(mOffHourBookingCB.isChecked())
					mOffHourBookingCB.setChecked(false);
				else
					mOffHourBookingCB.setChecked(true);

				new UpdateOffHourBooking().execute();
			}
		});
		mRateUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				displaySetmoreRateOption();
			}
		});

		mSupportContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Dialing is only attempted when PhoneUtilities reports a SIM card; otherwise a
				// failure toast appears and nothing is started.
				if(PhoneUtilities.hasSimCard(SettingsActivity.this)) {

					startActivity(new Intent(Intent.ACTION_DIAL, 
							Uri.parse("tel:"+GlobalVariables.SM_SUPPORT_CONTACT_NO)));
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				} else {

					new ViewUtilities().displayToast(GlobalVariables.NO_SIM_FOUND, "failure", SettingsActivity.this);
				}
			}
		});

		mSupportGuide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(SettingsActivity.this, SupportGuide.class));
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});

		mImportStaff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingSoon = new Intent(SettingsActivity.this, ImportStaffFromContact.class);
				// Staff and customer import share ImportStaffFromContact; the TypeOfImport extra,
				// staff or customer, tells it which to do.
				comingSoon.putExtra("TypeOfImport", "staff");
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mImportCustomer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingSoon = new Intent(SettingsActivity.this, ImportStaffFromContact.class);
				comingSoon.putExtra("TypeOfImport", "customer");
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mWorkingHour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingSoon = new Intent(SettingsActivity.this, CompanyWorkingHour.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mCurrency.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingSoon = new Intent(SettingsActivity.this, CurrenyActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mTimeZone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent comingSoon = new Intent(SettingsActivity.this, TimeZoneActivity.class);
				startActivity(comingSoon);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		mShareBookingPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The booking page link comes from preferences; when it is empty a failure toast
				// is shown instead of the share sheet.
				String lShareAppUrl = mPreference.getString(GlobalVariables.SHARE_APP_PAGE, "");
				if(lShareAppUrl.isEmpty() || lShareAppUrl == null) {

					new ViewUtilities().displayToast(GlobalVariables.NO_SHARE_APP_PAGE_URL_FOUND, "failure", SettingsActivity.this);
				} else {

					// ACTION_SEND with a text type lets any app that accepts text receive the
					// link; FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears the launched sharing
					// activity from this task if the task is reset.
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					shareIntent.setType("text/*");
					shareIntent.putExtra(Intent.EXTRA_TEXT, lShareAppUrl);
					startActivity(shareIntent);
				}
			}
		});

		mVersionHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(SettingsActivity.this, VersionHistory.class));
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});

		mWidgetSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(SettingsActivity.this, WidgetSetting.class));
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});
		mUpdateApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// The store page opens only when a newer version is recorded; otherwise the
					// tap does nothing, and setView already hides this row in that case. A device
					// with no handler for market: links throws ActivityNotFoundException, which is
					// caught and logged.
					if(mVersionAvailableForUpdate > mCurrentVersion) {

						Intent googlePlay = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="+getPackageName()));
						startActivity(googlePlay);
					}
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		// Shares a fixed invitation text through any app that accepts text; a missing handler is
		// caught and logged.
		mShareSetmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					shareIntent.setType("text/*");
					shareIntent.putExtra(Intent.EXTRA_TEXT, 
							"I have started using SETMORE to schedule my appointments, Try it out https://www.scheduler.example");
					startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		mReminders.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					startActivity(new Intent(SettingsActivity.this, ReminderActivity.class));
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		// setView runs last, once every field and listener is set, because it hides rows and
		// starts the off-hour status load.
		setView();
	}

	@Override
	public void onResume() {

		super.onResume();
		super.setMenuSelector(5);
		displayNotificationCount();
		// Html.fromHtml turns a stored symbol that may be an HTML entity into its character; with
		// nothing stored the label reads "$ - US Dollar".
		mCurrentCurrency.setText(String.valueOf(
				Html.fromHtml(mPreference.getString(GlobalVariables.CURRENCY_SYMBOL, "$"))) + " - " + 
				mPreference.getString(GlobalVariables.CURRENCY, "US Dollar"));
		mCurrentTimezone.setText(mPreference.getString(GlobalVariables.TIME_ZONE, "$"));
		// The receiver is registered on every resume and unregistered in onPause, so the two calls
		// must stay paired; it only fires while this screen is in front.
		IntentFilter lNotificationCount = new IntentFilter();
		lNotificationCount.addAction("com.obmelin.setmore.SETTINGS_SCREEN");
		registerReceiver(lNotifcationCountReciever, lNotificationCount);
		mStartWeekDayText.setText(mPreference.getString(GlobalVariables.START_WEEK_DAY, "Monday"));

		try {

			// Slot length is stored in minutes and formatted by convertToTimeFormat, for example
			// 15 gives 0Hrs 15Mins.
			int lSlotDuration = mPreference.getInt(GlobalVariables.APPT_SLOTS, 15);
			mSlotTimeTV.setText(convertToTimeFormat(lSlotDuration));
			// The reminder is stored in milliseconds and shown in whole minutes by integer
			// division, padded to two digits below ten: 300000 gives 300 seconds, then 5, shown as
			// 05 mins; 900000 gives 15 mins. A value stored under another type makes getInt throw,
			// and the catch leaves the labels unchanged.
			int lReminderDuration = mPreference.getInt(GlobalVariables.REMINDER_DURATION, 15000) / 1000;
			lReminderDuration = lReminderDuration / 60;
			mReminderTimeTV.setText(lReminderDuration < 10 ? ("0" + lReminderDuration + " mins") : 
				new StringBuilder(String.valueOf(lReminderDuration)).append(" mins").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(lNotifcationCountReciever);
	}

	@Override
	public void onDestroy() {

		// The field is cleared only while it still points here, so a newer instance that has
		// already replaced the reference is not wiped.
		if(GlobalVariables.SETTINGS_ACTIVITY == this)
			GlobalVariables.SETTINGS_ACTIVITY = null;
		super.onDestroy();
	}

	/**
	 * Listens for the SETTINGS_SCREEN broadcast while resumed: it redraws the badge and passes the
	 * lAppVersion extra, 0 when absent, to ViewUtilities.showApplicationUpdate.
	 */
	public final BroadcastReceiver lNotifcationCountReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			displayNotificationCount();
			new ViewUtilities().showApplicationUpdate(SettingsActivity.this, 
					intent.getIntExtra("lAppVersion", 0));
		}
	};

	/**
	 * Fills in the version name, hides rows by role and update state, and starts loading the
	 * off-hour booking status. It is called once from onCreate, so its visibility changes last for
	 * the life of the activity.
	 */
	private void setView() {		

		try {

			// The version name comes from the package manager, not from the version_code resource
			// used for update checks; a lookup failure leaves the label unset.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			String version = pInfo.versionName;
			mAppVersionTV.setText(version);
			mAppVersionTV.setTextColor(Color.parseColor("#818687"));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Staff and receptionist logins lose the same six rows: time zone, both imports, their
		// header, currency and working hours. Any other role keeps them.
		if(mStaffLogin) {

			mTimeZone.setVisibility(View.GONE);
			mImportStaff.setVisibility(View.GONE);
			mImportCustomer.setVisibility(View.GONE);
			mCurrency.setVisibility(View.GONE);
			mWorkingHour.setVisibility(View.GONE);
			mImportTabHeader.setVisibility(View.GONE);

		} else if(mReceptionistLogin) {

			mImportTabHeader.setVisibility(View.GONE);
			mTimeZone.setVisibility(View.GONE);
			mImportCustomer.setVisibility(View.GONE);
			mImportStaff.setVisibility(View.GONE);
			mCurrency.setVisibility(View.GONE);
			mWorkingHour.setVisibility(View.GONE);
		}
		// These two rows are hidden for every role.
		mComingSoon.setVisibility(View.GONE);
		mSupportGuide.setVisibility(View.GONE);


		Log.e(TAG,"mCurrentVersion - " +mCurrentVersion);
		Log.e(TAG, "mVersionAvailableForUpdate - " +mVersionAvailableForUpdate);

		// Example: installed 40 and recorded 42 keeps the row and relabels it as an available
		// update, while 42 and 42 hides it. The two branches cover every case, so the row is
		// always either hidden or relabelled.
		if(mCurrentVersion >= mVersionAvailableForUpdate) {

			mUpdateApp.setVisibility(View.GONE);
		} else if(mVersionAvailableForUpdate > mCurrentVersion) {

			mCheckUpdates.setText("Update Available. Install Now");
		}

		// Loads the stored openAppoint value off the main thread and sets the checkbox when it is
		// done.
		new SetOffHourBookingStatus().execute();
	}

	/**
	 * Splits a minute count into hours and minutes; below 60 the hour stays 0. Example: 75 gives 1
	 * and 15, returned as 1Hrs 15Mins, and 60 gives 1Hrs 0Mins. Negative input skips the split and
	 * is shown as minutes.
	 */
	private String convertToTimeFormat(int pDuration) {

		int lHr = 0, lMin = pDuration;

		if(pDuration >= 60) {

			lHr = pDuration / 60;
			lMin = pDuration % 60;
		}
		String lHourString = Integer.toString(lHr);
		String lMinString = Integer.toString(lMin);

		return String.valueOf(lHourString) + "Hrs " + String.valueOf(lMinString) + "Mins";
	}

	/**
	 * Shows the global appointment notification count in the header badge when it is above zero
	 * and hides the badge otherwise, then calls the inherited setNotificationCount. Any exception
	 * is logged and ignored. Called from onResume and from the broadcast receiver.
	 */
	public void displayNotificationCount() {

		try {

			if(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT > 0) {

				mNotificationCount.setVisibility(View.VISIBLE);
				mNotificationCount.setText(String.valueOf(GlobalVariables.SM_NOTIIFICATION_APPT_COUNT));
			} else {

				mNotificationCount.setVisibility(View.GONE);
			}
			setNotificationCount();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void displaySetmoreRateOption() {

		// Builds a two-choice dialog from choose_dialog_box: the top choice opens the store
		// listing and the bottom one opens FeedbackActivity. Tapping outside the dialog or
		// pressing back cancels it.
		final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_dialog_box);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Width is 80 percent of this window's decor view, truncated by the int cast; for example
		// 1080 pixels gives 864.
		window.setLayout((int) (getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
		TextView lAlertMsg = (TextView) dialog.findViewById(R.id.Alert_Message);
		TextView lUpBtnText = (TextView) dialog.findViewById(R.id.Dialog_UpBtn);
		TextView lDownBtnText = (TextView) dialog.findViewById(R.id.Dialog_bottomBtn);
		lAlertMsg.setText("Like using Setmore?");
		lUpBtnText.setText("Yes! I'd like to rate it");
		lDownBtnText.setText("No, fix my problem");
		LinearLayout lRateUs = (LinearLayout) dialog.findViewById(R.id.uplayout);
		LinearLayout lFixMyProblem = (LinearLayout) dialog.findViewById(R.id.downlayout);

		lFixMyProblem.setBackground(getResources().getDrawable(R.drawable.botton_corner_white_4r));
		lRateUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each choice dismisses the dialog before starting its screen.
				dialog.dismiss();
				try {

					Intent googlePlay = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="+getPackageName()));
					startActivity(googlePlay);
					overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		lFixMyProblem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
				overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
			}
		});
		dialog.show();		
	}

	/*
	 * 	Reflects the stored company page's openAppoint value in the off-hour booking checkbox:
	 *	'open' : Checked
	 *	anything else : Un Checked
	 */
	private class SetOffHourBookingStatus extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null when reading the page fails, so onPostExecute leaves the checkbox as it is.
		 */
		Boolean lOpen;

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Reads the stored company page on the background thread, away from the UI.
				HashMap<String, Object> lCustomerPageMap = 
						new CustomerPageTable(SettingsActivity.this).getCompanyPage();

				// The null checks let a missing map, key or value fall through to false instead of
				// throwing.
				if(lCustomerPageMap != null && lCustomerPageMap.containsKey("openAppoint") 
						&& lCustomerPageMap.get("openAppoint") != null 
						&& lCustomerPageMap.get("openAppoint").equals("open")) {

					lOpen = true;
				} else {

					lOpen = false;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if(lOpen != null)
				mOffHourBookingCB.setChecked(lOpen);

		}

	}

	/**
	 * Pushes the new off-hour booking choice to the server. It sends the whole stored company page
	 * with openAppoint set from the checkbox, and on a positive reply saves the page the server
	 * returns. A new task starts on each tap of the off-hour row.
	 */
	private class UpdateOffHourBooking extends AsyncTask<Void, Void, Boolean> {

		/**
		 * lResponse stays null when a step fails before the reply is read;
		 * lCustomerPageResponseMap stays null unless the reply held a customerPage, and
		 * onPostExecute relies on that.
		 */
		Boolean lResponse;
		HashMap<String, Object> lResponseMap, lCustomerPageResponseMap;

		@Override
		protected void onPreExecute() {

			// The click has already flipped the checkbox, so checked here means the user is
			// enabling off-hour booking.
			if(mOffHourBookingCB.isChecked()) {

				mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.ENABLING_OFF_HOUR, SettingsActivity.this);
			} else {

				mProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.DISABLING_OFF_HOUR, SettingsActivity.this);
			}
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				HashMap<String, Object> lCustomerPageMap = 
						new CustomerPageTable(SettingsActivity.this).getCompanyPage();
				LogCat.infoLog(TAG, "lCustomerPageMap - " + lCustomerPageMap);

				// openAppoint is set to open when enabling and to an empty string when disabling.
				if(mOffHourBookingCB.isChecked()) {

					lCustomerPageMap.put("openAppoint", "open");
				} else {

					lCustomerPageMap.put("openAppoint", "");
				}

				// These fields are stored locally as strings and turned back into lists so they
				// serialize as JSON arrays. If any of them is missing, toString throws, the catch
				// logs it, and no request is sent.
				lCustomerPageMap.put("requiredFields",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("requiredFields").toString()));
				lCustomerPageMap.put("additionalFields",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("additionalFields").toString()));
				lCustomerPageMap.put("showLabel",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("showLabel").toString()));
				lCustomerPageMap.put("resourcesInOrder",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("resourcesInOrder").toString()));
				lCustomerPageMap.put("customisedLabels",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("customisedLabels").toString()));
				lCustomerPageMap.put("requiredContactFields",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("requiredContactFields").toString()));
				lCustomerPageMap.put("disabledTabs",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("disabledTabs").toString()));
				lCustomerPageMap.put("customCheckbox",
						CommonUtilities.convertStringToArrayList(lCustomerPageMap.get("customCheckbox").toString()));
				lCustomerPageMap.put("customerNotes", lCustomerPageMap.get("customerNotes"));
				// The device's unique ID is sent as deviceToken with every update.
				lCustomerPageMap.put("deviceToken", GlobalVariables.getDeviceUniqueID(SettingsActivity.this));

				// Jackson writes the whole map as one JSON object, which becomes the PUT body.
				ObjectMapper lMapper = new ObjectMapper();
				Writer lWriter = new StringWriter();
				lMapper.writeValue(lWriter, lCustomerPageMap);
				LogCat.infoLog(TAG, "CustomerPage Update URL - " + GlobalVariables.getCustomerPageUpdateUrl(SettingsActivity.this));
				LogCat.infoLog(TAG, "CustomerPage Update Request Params - " + lWriter.toString());
				String lCustomerPageResponse = 
						CustomHttpClient.executeHttpPut(
								GlobalVariables.getCustomerPageUpdateUrl(SettingsActivity.this), 
								lWriter.toString(), 
								CustomHttpClient.HTTP_CONTENTTYPE_JSON);

				LogCat.infoLog(TAG, "CustomerPage Update Response - " + lCustomerPageResponse);
				// The first customerPage value anywhere in the reply is kept as JSON text. If
				// there is none, get(0) throws and both maps stay null, so the checkbox reverts.
				String lCustomerPage = (lMapper.readValue(lCustomerPageResponse, JsonNode.class).
						findValues("customerPage").get(0)).toString();
				lResponseMap = lMapper.readValue(lCustomerPageResponse, HashMap.class);
				lCustomerPageResponseMap = lMapper.readValue(lCustomerPage, HashMap.class);
				// response must be a JSON boolean; a missing key counts as failure.
				lResponse = lResponseMap.containsKey("response") ? 
						(Boolean)lResponseMap.get("response") : false;

				if(lResponse) {

					// The returned page is saved through CustomerPageUtility only on a true
					// response, so the local copy matches the server.
					new CustomerPageUtility().updateCustomerPage(SettingsActivity.this, lCustomerPage);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			// May return null when an exception came first; onPostExecute treats null like false.
			return lResponse;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {

				// The dialog is dismissed before the checkbox and toast are updated; the check
				// skips a dialog that is already gone.
				if(mProgressDialog.isShowing()) {

					mProgressDialog.dismiss();
				}

				// The checkbox is reset from the server's returned page, not from the user's tap.
				// When no page map came back, the box returns to its state before the tap.
				if(lCustomerPageResponseMap == null)
					mOffHourBookingCB.setChecked(!mOffHourBookingCB.isChecked());
				else if("open".equalsIgnoreCase((String)lCustomerPageResponseMap.get("openAppoint"))
					) 
					mOffHourBookingCB.setChecked(true);
				else 
					mOffHourBookingCB.setChecked(false);

				// Boolean.TRUE.equals counts a null result as failure, so any error shows the
				// failure toast.
				if(Boolean.TRUE.equals(result)) {

					new ViewUtilities().displayToast(GlobalVariables.UPDATED_SUCCESSFULY, "success", SettingsActivity.this);
				} else {

					new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_UPDATE_OFF_HOUR, "failure", SettingsActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
