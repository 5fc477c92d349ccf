/*
 * Builds the left slide-out menu, hides or shows items by the access level saved in shared
 * preferences, and wires each item to an action. Most items go through NavigationTask: it calls
 * the host's toggle(), waits 150 ms off the main thread, then starts the chosen screen. The host
 * must be a MenuActivity, because toggle() and setNotificationCount() are called through a cast to
 * it. Signing out asks for confirmation first, then clears the cache while keeping the saved user
 * id, password and start-of-week day.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import java.util.HashMap;

public class LeftFragment extends Fragment {

	/**
	 * Public so the host can reach them; all are bound in onCreateView, and setFontTypeFace and
	 * the click wiring depend on that having happened first.
	 */
	public Button mSchedule, mService, mStaff, mCustomer, mSettings,
			mFeedback, mSignOut, mNotification, mNotificationCount,
			mCategories, mStaffProfile;
	View mLeftMenuView;
	TextView mUserLogin;
	/**
	 * Log tag, also used by NavigationTask and the font error path.
	 */
	final String TAG = LeftFragment.class.getSimpleName();

	/**
	 * Inflates the menu, binds every view, applies the font, shows the login name, sets item
	 * visibility by role, and attaches click handlers, in that order, before returning the root
	 * view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLeftMenuView = inflater.inflate(R.layout.left_menu, container, false);

		// resources in menu
		mSchedule = (Button) mLeftMenuView
				.findViewById(R.id.menu_yourappointment);
		mService = (Button) mLeftMenuView.findViewById(R.id.menu_yourservice);
		mStaff = (Button) mLeftMenuView.findViewById(R.id.menu_yourstaff);
		mCustomer = (Button) mLeftMenuView.findViewById(R.id.menu_yourcustomer);
		mSettings = (Button) mLeftMenuView.findViewById(R.id.menu_settings);
		mFeedback = (Button) mLeftMenuView.findViewById(R.id.menu_feedback);
		mSignOut = (Button) mLeftMenuView.findViewById(R.id.menu_signout);
		mNotification = (Button) mLeftMenuView
				.findViewById(R.id.menu_notification);
		mUserLogin = (TextView) mLeftMenuView.findViewById(R.id.UserLogin);
		mNotificationCount = (Button) mLeftMenuView
				.findViewById(R.id.menu_notify_count_btn);
		mCategories = (Button) mLeftMenuView
				.findViewById(R.id.menu_yourcategories);
		mStaffProfile = (Button) mLeftMenuView
				.findViewById(R.id.menu_yourstaff_profile);

		setFontTypeFace();

		mUserLogin.setText(GlobalVariables.getSharedPreference(getActivity()).getString(
				GlobalVariables.SM_LOGIN, ""));

		// Both role checks default to an empty string, so a missing access value matches neither
		// role and falls through to the full menu.
		boolean lReceptionistLogin = GlobalVariables.getSharedPreference(getActivity())
				.getString(GlobalVariables.SM_LOGIN_ACCESS, "")
				.equals(GlobalVariables.RECEPTIONIST_ACCESS);

		// Staff users lose categories, customers, staff and services but gain their own profile
		// item; receptionists lose those four and the profile item as well.
		if(GlobalVariables.getSharedPreference(getActivity())
				.getString(GlobalVariables.SM_LOGIN_ACCESS, "")
				.equals(GlobalVariables.STAFF_ACCESS)){
			mCategories.setVisibility(View.GONE);
			mCustomer.setVisibility(View.GONE);
			mStaff.setVisibility(View.GONE);
			mService.setVisibility(View.GONE);
			mStaffProfile.setVisibility(View.VISIBLE);
		}
		else if (lReceptionistLogin) {
			mCategories.setVisibility(View.GONE);
			mCustomer.setVisibility(View.GONE);
			mStaff.setVisibility(View.GONE);
			mService.setVisibility(View.GONE);
			mStaffProfile.setVisibility(View.GONE);
			
		} else {
			// Any other access value, including none saved, keeps the full menu with only the
			// profile item hidden.
			mStaffProfile.setVisibility(View.GONE);
		}

		mSchedule.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("schedule").execute();
			}
		});
		mService.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("service").execute();
			}
		});
		mStaff.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("staff").execute();
			}
		});
		mCustomer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("customer").execute();
			}
		});
		mStaffProfile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("profile").execute();
			}
		});
		mCategories.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("categories").execute();
			}
		});
		mSettings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new NavigationTask("settings").execute();
			}
		});

		mNotification.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Resets the shared unread count before refreshing the badge, so
				// setNotificationCount sees 0 and hides it, then navigates.
				GlobalVariables.SM_NOTIIFICATION_APPT_COUNT = 0;
				((MenuActivity) getActivity()).setNotificationCount();
				new NavigationTask("notification").execute();
			}
		});
		mFeedback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens directly instead of through NavigationTask, so no toggle() call and no 150
				// ms delay happen here.
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_out_top,
						R.anim.fixed_position);
			}
		});
		// Calls toggle() on the host before showing the confirmation dialog; the dialog is not
		// cancellable by back press or outside touch, so only its two buttons close it.
		mSignOut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((MenuActivity) getActivity()).toggle();
				displayAlertDialogForSignOut();
			}
		});
		return mLeftMenuView;
	}

	/**
	 * Any exception while building the dialog is printed and skipped; if it happens before show(),
	 * no dialog appears.
	 */
	private void displayAlertDialogForSignOut() {
		try {
			final Dialog dialog = new Dialog(getActivity(),
					R.style.DialogCustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(android.view.Gravity.CENTER);
			// Width is 80% of the activity's decor view width, e.g. 1080 px gives 864 px; height
			// wraps the content.
			window.setLayout((int) (getActivity().getWindow().peekDecorView()
					.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView text = (TextView) dialog.findViewById(R.id.Alert_Message);

			TextView title = (TextView) dialog.findViewById(R.id.Alert_Title);
			title.setText("SignOut Alert");
			TextView lLeftButtonText = (TextView) dialog
					.findViewById(R.id.Dialog_LeftBtn);
			TextView lRightButtonText = (TextView) dialog
					.findViewById(R.id.Dialog_RightBtn);

			text.setText(Html.fromHtml("Continue Signing Out"));
			lLeftButtonText.setText("Cancel");
			lRightButtonText.setText("SignOut");

			LinearLayout lYesButton = (LinearLayout) dialog
					.findViewById(R.id.ConfirmLayout);
			LinearLayout lNoButton = (LinearLayout) dialog
					.findViewById(R.id.CancelLayout);

			lYesButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {

					dialog.dismiss();
					// These three values must be read before clearCache runs, because they are
					// written back afterwards so they survive whatever it removes; the week day
					// defaults to "Monday" when unset.
					String lUserName = GlobalVariables.getSharedPreference(getActivity())
							.getString(GlobalVariables.LOGIN_USER_ID, "");
					String lPassword = GlobalVariables.getSharedPreference(getActivity())
							.getString(GlobalVariables.LOGIN_USER_PASSWORD, "");
					String lStartWeekDay = GlobalVariables.getSharedPreference(getActivity())
							.getString(GlobalVariables.START_WEEK_DAY, "Monday");
					// Clear data in the shared prefernece
					new CreateNewUtility().clearCache(getActivity(),
							getActivity());
					// Each value is committed separately and synchronously, after the cache
					// clearing has finished.
					GlobalVariables.getSharedPreference(getActivity()).edit()
							.putString(GlobalVariables.LOGIN_USER_ID, lUserName).commit();
					GlobalVariables.getSharedPreference(getActivity()).edit()
							.putString(GlobalVariables.LOGIN_USER_PASSWORD, lPassword).commit();
					GlobalVariables.getSharedPreference(getActivity()).edit()
							.putString(GlobalVariables.START_WEEK_DAY, lStartWeekDay).commit();

				}

			});

			lNoButton
					.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the bundled font asset once and applies it to every menu view; if loading fails, the
	 * error is logged and the views keep their default font.
	 */
	private void setFontTypeFace() {
		try {
			Typeface custom_font = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/MuseoSans_300.otf");

			mUserLogin.setTypeface(custom_font);
			mSchedule.setTypeface(custom_font);
			mService.setTypeface(custom_font);
			mStaff.setTypeface(custom_font);
			mCustomer.setTypeface(custom_font);
			mSettings.setTypeface(custom_font);
			mNotification.setTypeface(custom_font);
			mFeedback.setTypeface(custom_font);
			mSignOut.setTypeface(custom_font);
			mCategories.setTypeface(custom_font);
			mNotificationCount.setTypeface(custom_font);
			mStaffProfile.setTypeface(custom_font);

		} catch (Exception e) {
			LogCat.errorLog(TAG, "Exception while setting the font in left menu -",
					e);
		}
	}

	/**
	 * The string passed to the constructor selects the destination in onPostExecute, compared
	 * case-insensitively; a value that matches no branch launches nothing.
	 */
	public class NavigationTask extends AsyncTask<Void, Void, Void> {
		String lSelectedMenu;

		public NavigationTask(String pActivity) {
			lSelectedMenu = pActivity;
		}

		/**
		 * Runs on the main thread before the delay, so toggle() is called first and the new screen
		 * starts only after the wait.
		 */
		protected void onPreExecute() {
			((MenuActivity) getActivity()).toggle();
		}

		/**
		 * The only background work is a 150 ms pause; if interrupted, it prints the trace and
		 * still returns, so navigation proceeds.
		 */
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread and starts the matching activity, with no transition animation
		 * for every destination.
		 */
		public void onPostExecute(Void response) {
			LogCat.infoLog(TAG, "onPostExecute");
			// Only the schedule screen gets the closeSlideMenu extra set to true.
			if (("schedule").equalsIgnoreCase(lSelectedMenu)) {
				LogCat.infoLog(TAG, "schedule");
				Intent lAppointmentIntent= new Intent(getActivity(), AppointmentActivityNewDesign.class);
				lAppointmentIntent.putExtra("closeSlideMenu", true);
				startActivity(lAppointmentIntent);
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("customer").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(), CustomerActivity.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("staff").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(), StaffActivity.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("service").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(),
						ServiceActivityNew.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("categories").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(),
						CategoriesActivity.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("notification").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(),
						NotificationActivity.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("settings").equalsIgnoreCase(lSelectedMenu)) {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			} else if (("profile").equalsIgnoreCase(lSelectedMenu)) {
				// Looks up the logged-in staff member's record by the key saved at login; an unset
				// key is looked up as an empty string.
				SharedPreferences lPrefrence = GlobalVariables.getSharedPreference(getActivity());
				String lResourceKey = lPrefrence.getString(GlobalVariables.SM_STAFF_LOGIN_KEY,
						"");
				ResourceTable lResourceTable = new ResourceTable(getActivity());
				HashMap<String, Object> lStaffDetail = lResourceTable
						.getContactByKey(lResourceKey);

				Intent intent = new Intent(getActivity(), AddNewStaff.class);
				intent.putExtra("actionType", "viewresource");
				intent.putExtra("resourceType", "Resources");
				intent.putExtra("sentType", "profile");
				intent.putExtra("staffLogin", "yes");
				intent.putExtra("resourceKey", lResourceKey);
				// Each field falls back to an empty string when the record lacks that key, so the
				// intent always carries all nine detail extras.
				intent.putExtra("resourceFirstName",
						lStaffDetail.containsKey("resourceFirstName") ? (String) lStaffDetail
								.get("resourceFirstName") : "");
				intent.putExtra("resourceLastName",
						lStaffDetail.containsKey("resourceLastName") ? (String) lStaffDetail
								.get("resourceLastName") : "");
				intent.putExtra("resourceEmail",
						lStaffDetail.containsKey("resourceEmail") ? (String) lStaffDetail
								.get("resourceEmail") : "");
				intent.putExtra("resourcePhone",
						lStaffDetail.containsKey("resourcePhone") ? (String) lStaffDetail
								.get("resourcePhone") : "");
				intent.putExtra("resourceAddress",
						lStaffDetail.containsKey("resourceAddress") ? (String) lStaffDetail
								.get("resourceAddress") : "");
				intent.putExtra("resourceStatus",
						lStaffDetail.containsKey("resourceStatus") ? (String) lStaffDetail
								.get("resourceStatus") : "");
				intent.putExtra("resourceBlogKey",
						lStaffDetail.containsKey("resourceBlogKey") ? (String) lStaffDetail
								.get("resourceBlogKey") : "");
				intent.putExtra("resourceLogoPath",
						lStaffDetail.containsKey("resourceLogoPath") ? (String) lStaffDetail
								.get("resourceLogoPath") : "");
				intent.putExtra("resourceAltEmail",
						lStaffDetail.containsKey("resourceAltEmail") ? (String) lStaffDetail
								.get("resourceAltEmail") : "");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.no_animation,
						R.anim.no_animation);
			}
		}
	}
}
