/*
 * Shows one staff member's details, then lets the user open editors for assigned services, breaks,
 * working hours and time off. onCreate loads the contact by the "resourceKey" intent extra, fills
 * the name, contact lines and photo, and wires every row to the single onClick. Each editor starts
 * with its own request code, and onActivityResult uses that code to restyle the matching header
 * and reload its summary. Services and working hours reload on background tasks that read the
 * shared resourceKey and context fields and write to the views in onPostExecute. The Done button
 * broadcasts a refresh inside the app before handing the exit to DialogHelper.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import dialogs.DialogHelper;
import com.obmelin.setmore.util.CircleTransform;
import com.obmelin.setmore.viewhelper.LatoRegularTextview;
import com.google.android.material.appbar.AppBarLayout;
import com.braledor.library.jdo.BusinessHoursJDO;
import com.braledor.library.jdo.ContactJDO;
import com.squareup.picasso.Picasso;

import data.ContactRepository;
import data.ServiceRepository;
import format.NameFormatter;
import storage.BusinessHoursReader;

/**
 * A single onClick handles every clickable row, choosing the action by the clicked view's id.
 */
public class StaffPreviewActivity extends AppCompatActivity implements
		View.OnClickListener {
	AppBarLayout appBar;
	Toolbar toolbar;
	TextView staffNameText, emailText, phoneText, addressText,
			doneButton, serviceHeader, timeOffHeader, workingHoursHeader,
			serviceText;
	RelativeLayout serviceLayout, breaksLayout, workingHoursLayout,
			timeOffLayout;
	LatoRegularTextview mondayText, tuesdayText,
			wednesdayText, thursdayText, fridayText, saturdayText,
			sundayText, timeOffText;
	/**
	 * Loaded once in onCreate and passed to the services editor; its key and name go to the breaks
	 * and working hours editors.
	 */
	ContactJDO staff;
	Context context;
	ImageView staffImage, collapseBarImage;
	LinearLayout workingHoursSection, personalDetailLayout;
	/**
	 * Set from the intent in onCreate; both background tasks query by it, so they must not start
	 * before onCreate has run.
	 */
	String resourceKey;

	/**
	 * Setting the exit animation here covers every call to finish().
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_in_right);

	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Services editor: the count line is reloaded on the thread pool and made visible.
			case 1:
				serviceHeader.setTextSize(13);
				serviceHeader
						.setTextColor(ContextCompat.getColor(context,R.color.header_color_50_transperency));
				new LoadServiceCountTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
				serviceText.setVisibility(View.VISIBLE);
				break;
			// The day labels are cleared before the reload because the task only sets days that
			// are working days, so a day removed in the editor would otherwise keep its old label.
			case 3:
				mondayText.setText("");
				tuesdayText.setText("");
				wednesdayText.setText("");
				thursdayText.setText("");
				fridayText.setText("");
				saturdayText.setText("");
				sundayText.setText("");
				workingHoursHeader.setTextSize(13);
				workingHoursHeader
						.setTextColor(ContextCompat.getColor(context,R.color.header_color_50_transperency));
				new LoadWorkingHoursTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
				workingHoursSection.setVisibility(View.VISIBLE);
				break;
			case 4:
				timeOffHeader.setTextSize(13);
				timeOffHeader
						.setTextColor(ContextCompat.getColor(context,R.color.header_color_50_transperency));
				timeOffText.setText(data.getStringExtra(""));
				timeOffText.setVisibility(View.VISIBLE);
				break;
			// Any other request code, including 2 from the breaks screen, changes nothing here.
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Local broadcast reaches only receivers registered in this app, which can refresh their
		// contact content; this branch does not call finish itself.
		case R.id.done:
			Intent intent = new Intent();
			intent.setAction("com.braledor.CustomerContentRefresh");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.handleExit(StaffPreviewActivity.this);
			break;
		// Passes the whole contact object, and request code 1 routes the result to the services
		// branch above.
		case R.id.serviceLayout:
			Intent intent_service = new Intent(this, AssignStaffServices.class);
			intent_service.putExtra("staffDetail", staff);
			startActivityForResult(intent_service, 1);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.breaksLayout:
			Intent intent_break = new Intent(this, StaffBreakActivity.class);
			intent_break.putExtra("actionType", "Resource");
			intent_break.putExtra("lKey", staff.getKey());
			// trim() drops the joining space when either name part is empty, so an empty last name
			// yields just the first name.
			intent_break.putExtra("name", (staff.getFirstName() + " " + staff
					.getLastName()).trim());

			startActivityForResult(intent_break, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.workingHoursLayout:
			Intent intent_working_hours = new Intent(this,
					WorkingHoursActivity.class);
			intent_working_hours.putExtra("actionType", "Resource");
			intent_working_hours.putExtra("lKey", staff.getKey());
			intent_working_hours.putExtra("name", (staff.getFirstName() + " " + staff
					.getLastName()).trim());
			startActivityForResult(intent_working_hours, 3);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.timeOffLayout:
			Intent intent_timeoff = new Intent(this,
					StaffTimeOffListActivity.class);
			startActivityForResult(intent_timeoff, 4);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts services on a worker thread and writes the summary on the main thread.
	 */
	private class LoadServiceCountTask extends
			AsyncTask<String, String, String> {

		int totalServiceCount, activeServiceCount;

		@Override
		protected String doInBackground(String... params) {
			// Two repository queries: services assigned to this staff key, and all services.
			activeServiceCount = new ServiceRepository(context)
					.getAssignedServiceKeys(resourceKey).size();
			totalServiceCount = new ServiceRepository(context)
					.getServices("all").size();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// For example, 3 assigned of 8 total shows "3/8 services active".
			serviceText.setText(activeServiceCount + "/" + totalServiceCount
					+ " services active");
		}
	}

	public class LoadWorkingHoursTask extends AsyncTask<String, Void, Object> {
		BusinessHoursJDO workingHours;

		@Override
		protected Object doInBackground(String... params) {
			// If the read throws, workingHours stays null and onPostExecute shows nothing.
			try {
				workingHours = new BusinessHoursReader(
						context).read(resourceKey);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return workingHours;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			BusinessHoursJDO response = (BusinessHoursJDO) result;
			// A null result leaves the day labels as they were, which is blank after the
			// request-code 3 branch.
			if (response != null) {
				try {
					String workingDays = response.getWorkingDays();

					// Each character '1' through '7' sets Monday through Sunday, and any other
					// character is skipped; for example "135" fills Monday, Wednesday and Friday
					// only.
					for (int i = 0; i < workingDays.length(); i++) {
						switch (workingDays.charAt(i)) {
						case '1':
							mondayText
									.setText(getResources().getString(R.string.Mon));
							break;
						case '2':
							tuesdayText
									.setText(getResources().getString(R.string.Tue));
							break;
						case '3':
							wednesdayText
									.setText(getResources().getString(R.string.Wed));
							break;
						case '4':
							thursdayText
									.setText(getResources().getString(R.string.Thu));
							break;
						case '5':
							fridayText
									.setText(getResources().getString(R.string.Fri));
							break;
						case '6':
							saturdayText
									.setText(getResources().getString(R.string.Sat));
							break;
						case '7':
							sundayText
									.setText(getResources().getString(R.string.Sun));
							break;
						}
					}
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_preview);

		context = StaffPreviewActivity.this;
		staffNameText = findViewById(R.id.staffname);
		emailText = findViewById(R.id.email);
		phoneText = findViewById(R.id.phoneNumber);
		addressText = findViewById(R.id.address);
		doneButton = findViewById(R.id.done);
		serviceHeader = findViewById(R.id.serviceHeader);
		timeOffHeader = findViewById(R.id.timeOffheader);
		workingHoursHeader = findViewById(R.id.workingHoursheader);
		TextView breaksHeader = findViewById(R.id.breakHeader);
		serviceText = findViewById(R.id.service);
		workingHoursSection = findViewById(R.id.workingHours);
		timeOffText = findViewById(R.id.timeoff);
		personalDetailLayout = findViewById(R.id.personalDetailLayout);
		staffImage = findViewById(R.id.staffImage);
		collapseBarImage = findViewById(R.id.collapsebarBackgroundImage);
		mondayText = findViewById(R.id.monday);
		tuesdayText = findViewById(R.id.tuesday);
		wednesdayText = findViewById(R.id.Wednesday);
		thursdayText = findViewById(R.id.thursday);
		fridayText = findViewById(R.id.friday);
		saturdayText = findViewById(R.id.saturday);
		sundayText = findViewById(R.id.sunday);
		serviceLayout = findViewById(R.id.serviceLayout);
		breaksLayout = findViewById(R.id.breaksLayout);
		workingHoursLayout = findViewById(R.id.workingHoursLayout);
		timeOffLayout = findViewById(R.id.timeOffLayout);
		toolbar = findViewById(R.id.toolbar);
		appBar = findViewById(R.id.appbar);


		// Without extras, staff stays null and no details are filled.
		if (this.getIntent().getExtras() != null) {

			resourceKey = this.getIntent().getStringExtra("resourceKey");

			// The "Resources" argument is passed along with the key to the contact lookup.
			staff = ContactRepository.getInstance(context).getContact(
					this.getIntent().getStringExtra("resourceKey"),
					"Resources");

			staffNameText.setText(NameFormatter.format((staff.getFirstName() + " "
					+ staff.getLastName()).trim()));
			// When login id, mobile number and address are all empty, the whole personal-details
			// block is hidden; otherwise each empty field hides only its own line.
			if (staff.getLoginId().length() == 0
					&& staff.getMobileNo().length() == 0 &&
					staff.getAddress().length() == 0) {
				personalDetailLayout.setVisibility(View.GONE);
			} else {
				if (!staff.getLoginId().equals(""))
					emailText.setText(staff.getLoginId());
				else
					emailText.setVisibility(View.GONE);

				if (!staff.getAddress().equals(""))
					addressText.setText(NameFormatter.format(staff.getAddress()));
				else
					addressText.setVisibility(View.GONE);

				if (!staff.getMobileNo().equals(""))

					phoneText.setText(staff.getMobileNo());
				else
					phoneText.setVisibility(View.GONE);
			}
			// The same image loads twice: cropped to a circle for the avatar and unchanged for the
			// collapsing bar background.
			if (staff.getCompanyLogoPath().length() > 0) {
				Picasso.with(context)
						.load(staff.getCompanyLogoPath())
						.transform(new CircleTransform())
						.into(staffImage);
				Picasso.with(context)
						.load(staff.getCompanyLogoPath()).into(collapseBarImage);
			}
		}

		doneButton.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		breaksLayout.setOnClickListener(this);
		workingHoursLayout.setOnClickListener(this);
		timeOffLayout.setOnClickListener(this);

	}

}
