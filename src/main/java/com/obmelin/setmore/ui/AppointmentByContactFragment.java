/*
 * Shows the appointments of the customer whose key is stored in shared preferences, one calendar
 * month at a time. On creation GetAppointmentsByDateRangeTask posts the current month's range to
 * the server and stores the returned appointments through AppointmentUtility.
 * displayAppointmentFormDataBase then reads that month from AppointmentTable and binds a
 * CustomerAppointmentAdapter. The back and next arrows step a month from mDateRange: months inside
 * the span tracked by mMinTriverse and mMaxTriverse are read locally, others are fetched first.
 * onResume and the RESET_APPT receiver reuse mDateRange, and tapping a row or the add button opens
 * CreateAppointmentActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.CustomerAppointmentAdapter;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.AppointmentUtility;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class AppointmentByContactFragment extends Fragment {
	final String TAG = AppointmentByContactFragment.class.getSimpleName();
	View mView;
	ListView mlistview;
	TextView mNoAppointments, mMonthTV;
	LinearLayout mAddAppointment, mLoader;
	ImageView mCalendarBack, mCalendarNext;
	View mFooterView;
	CustomerAppointmentAdapter mAppointmentAdaptar;
	String mCustomerKey;
	/**
	 * Rows of the month currently listed; the row click handler indexes it by list position, so it
	 * must be the same list the adapter was built from.
	 */
	ArrayList<HashMap<String, Object>> mAppointmentList;
	SharedPreferences mPreference;
	/**
	 * mDataGeneratedOncreate lets onResume refresh only after the first fetch ends,
	 * mFetchingCompleted stops the delayed inline loader from appearing, and mFirstLoad keeps the
	 * progress dialog off for the first fetch.
	 */
	boolean mDataGeneratedOncreate = false, mFetchingCompleted = false, mFirstLoad = true;
	/**
	 * First and last millisecond of the month shown (index 0 and 1); written by generateDateRange
	 * and read by both arrows, onResume and the receiver.
	 */
	ArrayList<Long> mDateRange;
	/**
	 * Bounds of the span already fetched from the server; the arrows compare a month's first
	 * millisecond against them to choose a local read or a fetch.
	 */
	Long mMinTriverse, mMaxTriverse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.customer_appointment, container, false);
		mAddAppointment = (LinearLayout) mView
				.findViewById(R.id.AddAppointment);
		mlistview = (ListView) mView
				.findViewById(R.id.Staff_appointment_listview);
		mLoader = (LinearLayout) mView.findViewById(R.id.appointments_loader);
		mNoAppointments = (TextView) mView
				.findViewById(R.id.noAppointment_Customer);
		mCalendarBack = (ImageView) mView.findViewById(R.id.calendar_back);
		mCalendarNext = (ImageView) mView.findViewById(R.id.calendar_next);
		mMonthTV = (TextView) mView.findViewById(R.id.month);

		mPreference = GlobalVariables.getSharedPreference(getActivity());
		// An empty key means no customer: the no-appointments text shows and the fetch task skips
		// the network call.
		mCustomerKey = mPreference.getString(GlobalVariables.CUSTOMER_KEY, "");
		mFooterView = inflater.inflate(R.layout.customer_appointment_footer_view, null, false);
		mMonthTV.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()).toUpperCase());

		if(mCustomerKey.equals(""))
			mNoAppointments.setVisibility(View.VISIBLE);
		else
			mNoAppointments.setVisibility(View.GONE);

		try{
			// Starts as now and as the last millisecond of the current month; for a day in March
			// the string "3/01/" plus the year parses to midnight on 1 March, one month is added,
			// and 1 ms is subtracted. The first generateDateRange call then lowers the minimum to
			// 1 March.
			mMinTriverse = new Date().getTime();
			Calendar lCal = Calendar.getInstance();
			lCal.setTime(new Date());
			String today = (lCal.get(Calendar.MONTH)+1)+"/01/"+lCal.get(Calendar.YEAR);
			lCal.clear();
			lCal.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(today));
			lCal.add(Calendar.MONTH, 1);
			mMaxTriverse = lCal.getTimeInMillis();
			mMaxTriverse -= 1;
		}catch(ParseException e1){
			e1.printStackTrace();
		}

		mCalendarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					Calendar lCal = Calendar.getInstance();
					// The target month comes from mDateRange's start, which generateDateRange has
					// set before any click; the label is updated before the data loads.
					lCal.setTime(new Date(mDateRange.get(0)));
					lCal.add(Calendar.MONTH, -1);
					Date lDate = lCal.getTime();

					mMonthTV.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(lDate).toUpperCase());
					// A month starting at or after mMinTriverse was covered by an earlier fetch;
					// an earlier month is fetched, and generateDateRange lowers mMinTriverse to
					// its start.
					if(lCal.getTimeInMillis() >= mMinTriverse){
						displayAppointmentFormDataBase(generateDateRange(lDate));
					}else{
						new GetAppointmentsByDateRangeTask().execute(generateDateRange(lDate));
					}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mCalendarNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Calendar lCal = Calendar.getInstance();
					lCal.setTime(new Date(mDateRange.get(0)));
					lCal.add(Calendar.MONTH, 1);
					Date lDate = lCal.getTime();

					mMonthTV.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(lDate).toUpperCase());

					// After the first load mMaxTriverse is the end of the current month, so the
					// next month's start lies beyond it and triggers a fetch; generateDateRange
					// then sets the maximum to that start plus 1 ms, so returning to that month
					// later reads locally.
					if(lCal.getTimeInMillis() < mMaxTriverse){
						displayAppointmentFormDataBase(generateDateRange(lDate));
					}else{
						new GetAppointmentsByDateRangeTask().execute(generateDateRange(lDate));
					}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mAddAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Looks up the contact off the main thread before opening the create screen.
				new CreateAppoitment().execute();
			}
		});

		// Editing the appointment if apt got clicked
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				HashMap<String, Object> lAppt = mAppointmentList
						.get(position);
				Intent lEditAppt = new Intent(getActivity(),
						CreateAppointmentActivity.class);
				// Row values are cast to String, so a non-string value in any of these keys throws
				// ClassCastException; null values pass through.
				lEditAppt.putExtra("customerFirstName",
						(String) lAppt.get("customerfirstName"));
				lEditAppt.putExtra("customerLastName",
						(String) lAppt.get("customerlastName"));
				lEditAppt.putExtra("customerEmail",
						(String) lAppt.get("customeremail"));
				lEditAppt.putExtra("customerPhone",
						(String) lAppt.get("customerphone"));
				lEditAppt.putExtra("customerAddress",
						(String) lAppt.get("customeraddress"));
				lEditAppt.putExtra("customerKey",
						(String) lAppt.get("apptcustomerkey"));
				lEditAppt.putExtra("customerStatus",
						(String) lAppt.get("customerstatus"));
				lEditAppt.putExtra("staffEmail",
						(String) lAppt.get("staffcontact"));
				lEditAppt.putExtra("staffName",
						(String) lAppt.get("staffname"));
				lEditAppt.putExtra("serviceKey",
						(String) lAppt.get("apptservicekey"));
				lEditAppt.putExtra("serviceName",
						(String) lAppt.get("servicename"));
				lEditAppt.putExtra("serviceCost",
						(String) lAppt.get("servicecost"));
				lEditAppt.putExtra("duration",
						(String) lAppt.get("serviceduration"));
				lEditAppt.putExtra("apptCustomCost",
						(String) lAppt.get("apptCost"));

				// serviceduration must parse as an integer; a NumberFormatException here is not
				// caught inside the handler.
				int minutes = Integer.parseInt(lAppt.get(
						"serviceduration").toString());
				// Minutes are zero-padded: 90 minutes gives "1:30" and 65 gives "1:05".
				String duration = String.format(Locale.ENGLISH, "%d:%02d", minutes / 60, minutes % 60);
				// For 90 minutes this extra becomes "1:30hr Timed Service".
				lEditAppt.putExtra("serviceDuration", duration + "hr Timed Service");

				lEditAppt.putExtra("apptTime",
						(String) lAppt.get("apptstartdate"));
				lEditAppt.putExtra("apptStatus",
						(String) lAppt.get("apptstatus"));
				lEditAppt.putExtra("apptKey",
						(String) lAppt.get("apptKey"));
				lEditAppt.putExtra("apptNotes",
						(String) lAppt.get("apptnotes"));
				lEditAppt.putExtra("haveRecurring",
						(String) lAppt.get("haveRecurring"));
				lEditAppt.putExtra("staffStatus",
						(String) lAppt.get("staffstatus"));
				lEditAppt.putExtra("serviceStatus",
						(String) lAppt.get("servicestatus"));
				lEditAppt.putExtra("apptLabel",
						(String) lAppt.get("apptLabel"));
				
				Calendar lCalendar =  Calendar.getInstance();
				SimpleDateFormat GMTFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
				SimpleDateFormat GMTFormatTimeSession = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
				TimeZone gmtTime = TimeZone.getTimeZone("GMT");
				GMTFormat.setTimeZone(gmtTime);
				GMTFormatTimeSession.setTimeZone(gmtTime);

				
				try {
					long lApptMillisecond = Long.parseLong(lAppt
							.get("startTimeLong").toString());
					lCalendar.setTimeInMillis(lApptMillisecond);
					lCalendar.add(Calendar.MINUTE, minutes);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// startTime is added and then subtracted, so the second call receives endTime
				// unchanged; with startTime 540 and endTime 600 the calls get 540 and 600, joined
				// by " - ".
				String lApptDurationInTime = CommonUtilities
						.convertMinToTime(Integer.parseInt(lAppt.get("startTime")
								.toString().trim()))
						+ " - "
						+ CommonUtilities.convertMinToTime(Integer.parseInt(lAppt.get("endTime")
								.toString().trim())+Integer.parseInt(lAppt.get("startTime").toString().trim())-Integer.parseInt((String)lAppt.get("startTime")));

				lEditAppt.putExtra("apptDurationTime", lApptDurationInTime);
				lEditAppt.putExtra("serviceCategoryKey", (String) lAppt.get("servicecategoryKey"));
				
				 lEditAppt.putExtra("staffKey", (String)lAppt.get("staffkey"));
				 lEditAppt.putExtra("serviceResourceKeys", (String)lAppt.get("serviceResourceKeys"));

				Log.e(TAG, "time - "+ lAppt.get("apptstartdate"));
				try {
					// Re-formats apptstartdate as "MMM dd yyyy"; if parsing fails the exception is
					// printed and lApptDate is left out of the intent.
					lEditAppt.putExtra("lApptDate",new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd MMM yyyy HH:mm a", Locale.ENGLISH).parse((String) lAppt.get("apptstartdate"))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Edit mode for the appointment, with customer editing turned off.
				lEditAppt.putExtra("lEditAppt", true);
				lEditAppt.putExtra("editCustomer", false);
				getActivity().startActivity(lEditAppt);
				getActivity().overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		
		// Show the loader only if fetching is still running after 800 ms
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(!mFetchingCompleted)
					mLoader.setVisibility(View.VISIBLE);				
			}
		}, 800);
		// generateDateRange runs synchronously here, so mDateRange is set before either arrow can
		// be clicked.
		new GetAppointmentsByDateRangeTask().execute(generateDateRange(new Date()));
		
		IntentFilter lResetView = new IntentFilter();
		lResetView.addAction("com.obmelin.setmore.RESET_APPT");
		// The receiver is registered on the activity and must be unregistered in onDestroy.
		getActivity().registerReceiver(ResetView, lResetView);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the current month from the database, for example after returning from
		// CreateAppointmentActivity, but only once the first fetch has finished.
		if(mDataGeneratedOncreate)
			displayAppointmentFormDataBase(mDateRange);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(ResetView);
	}

	/**
	 * The parameter shadows the field of the same name; a null range does nothing.
	 */
	protected void displayAppointmentFormDataBase(ArrayList<Long> mDateRange) {

		if(mDateRange != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(mDateRange.get(0));
			long lOffset = cal.get(Calendar.ZONE_OFFSET);
			lOffset += cal.get(Calendar.DST_OFFSET);

			// The device's zone and DST offset are added to both ends, for example
			// 19,800,000 ms at UTC+5:30. The DST part is taken at each end of the month shown.
			long lStartTimeMilliseconds = mDateRange.get(0) + lOffset;
			cal.setTimeInMillis(mDateRange.get(1));
			long lEndTimeMilliseconds = mDateRange.get(1) + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

			// The shifted bounds select the customer's rows for the month from the local table;
			// the raw cast accepts whatever list type the table returns.
			mAppointmentList = (ArrayList) new AppointmentTable(getActivity())
					.getAllAppointmentsByCustomerKeyAndDates(mCustomerKey,
							lStartTimeMilliseconds, lEndTimeMilliseconds);

			// The empty-state text follows the month shown, so it is recomputed on every display.
			if (mAppointmentList.size() == 0)
				mNoAppointments.setVisibility(View.VISIBLE);
			else
				mNoAppointments.setVisibility(View.GONE);

			// The adapter receives the shifted bounds, not the unshifted month range.
			ArrayList<Long> lDatesMili = new ArrayList<Long>();
			lDatesMili.add(lStartTimeMilliseconds);
			lDatesMili.add(lEndTimeMilliseconds);
			mMonthTV.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date(mDateRange.get(0))).toUpperCase());

			// A new adapter is built on every call instead of updating the old one.
			mAppointmentAdaptar = new CustomerAppointmentAdapter(getActivity(),
					R.layout.appointment_row, mAppointmentList, lDatesMili);
			mlistview.setAdapter(mAppointmentAdaptar);
		}
	}

	// Builds the first and last millisecond of the month containing the given date
	// and widens the traversed range if needed
	private ArrayList<Long> generateDateRange(Date lDate) {
		try{
		Calendar lCal = Calendar.getInstance();
		lCal.setTime(lDate);
		String today = (lCal.get(Calendar.MONTH)+1)+"/01/"+lCal.get(Calendar.YEAR);
		lCal.clear();
		lCal.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(today));

		// Starts from the same first-of-month, adds one month and subtracts one second, so the end
		// is 23:59:59.000 on the last day; the initial mMaxTriverse ends 999 ms later.
		Calendar lCal2 = Calendar.getInstance();
		lCal2.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(today));

		lCal2.add(Calendar.MONTH, 1);
		lCal2.add(Calendar.SECOND, -1);

		mDateRange = new ArrayList<Long>();
		mDateRange.add(lCal.getTimeInMillis());
		mDateRange.add(lCal2.getTimeInMillis());
		// The minimum is lowered to the month's start, and the maximum is raised to the given date
		// plus 1 ms when that date lies past it.
		if(mMinTriverse > lCal.getTimeInMillis())
			mMinTriverse = lCal.getTimeInMillis();
		if(mMaxTriverse < lDate.getTime())
			mMaxTriverse = lDate.getTime()+1;
		}catch(Exception e){
			LogCat.errorLog(TAG,"Exception while generating date range - ",e);
		}
		return mDateRange;
	}

	//Creating the appointment if clicked
	public class CreateAppoitment extends AsyncTask<Void, Void, HashMap<String, Object>>{

		/**
		 * Stays null if the lookup throws.
		 */
		HashMap<String, Object> lContactDetail;

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			try {
				// The key is reread so it matches the current preference value.
				mCustomerKey = mPreference.getString(
						GlobalVariables.CUSTOMER_KEY, "");
				lContactDetail = new ResourceTable(getActivity())
						.getContactByKey(mCustomerKey);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return lContactDetail;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, Object> lContactDetail) {
			super.onPostExecute(lContactDetail);

			Intent intent = new Intent(getActivity(),
					CreateAppointmentActivity.class);
			// Marks create mode started from the customer screen.
			intent.putExtra("lEditAppt", false);
			intent.putExtra("lCreateByCustomer", true);
			// Missing contact keys become empty strings.
			intent.putExtra("firstName",
					lContactDetail.containsKey("resourceFirstName") ? (String) lContactDetail.get("resourceFirstName") : "");
			intent.putExtra("lastName",
					lContactDetail.containsKey("resourceLastName") ? (String) lContactDetail.get("resourceLastName") : "");
			intent.putExtra("phone",
					lContactDetail.containsKey("resourcePhone") ? (String) lContactDetail.get("resourcePhone") : "");
			intent.putExtra("customerKey", mCustomerKey);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.slide_out_top, R.anim.fixed_position);
		}
	}

	/**
	 * On RESET_APPT, rereads the customer key and redisplays the current month from the database
	 * without contacting the server.
	 */
	public final BroadcastReceiver ResetView = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogCat.infoLog(getActivity().getLocalClassName(),"onReciever for resetView");
			mCustomerKey = mPreference.getString(GlobalVariables.CUSTOMER_KEY, "");
			displayAppointmentFormDataBase(mDateRange);
		}
	};

	//getting appointment to fetch resultSet from server for appointment calendar
	public class GetAppointmentsByDateRangeTask extends
			AsyncTask<ArrayList<Long>, Void, Long> {

		/**
		 * The range passed to execute; it stays null when the customer key is empty, and
		 * displayAppointmentFormDataBase then does nothing.
		 */
		ArrayList<Long> parameter;
		long lStartTimeMilliseconds, lEndTimeMilliseconds;
		Dialog lProgressLoader;

		@Override
		protected Long doInBackground(ArrayList<Long>... params) {
			try {
				if (!"".equals(mCustomerKey)) {
					String lUrl = GlobalVariables.fetchAppointmentBetweenDateRangeForCustomerURL(getActivity());
					parameter = params[0];
					// The offset is taken at the current moment and applied to both ends, while
					// the display step takes it at each end of the month.
					Calendar cal = Calendar.getInstance();
					long lOffset = cal.get(Calendar.ZONE_OFFSET);
					lOffset += cal.get(Calendar.DST_OFFSET);
					lStartTimeMilliseconds = parameter.get(0) + lOffset;
					lEndTimeMilliseconds = parameter.get(1) + lOffset;
					// Serialised by Jackson to a JSON object with key, startDateLong and
					// endDateLong, then posted as the form field data.
					HashMap<String, Object> lMap = new HashMap<String, Object>();
					lMap.put("key", mCustomerKey);
					lMap.put("startDateLong", lStartTimeMilliseconds);
					lMap.put("endDateLong", lEndTimeMilliseconds);

					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					lMapper.writeValue(lWriter, lMap);
					Log.i(getClass().getName(), "lUrl - " + lUrl);
					Log.i(getClass().getName(), "params - "
							+ lWriter.toString());

					String lGetAppointmentsResponse = CustomHttpClient
							.executeHttpPost(lUrl, "data="
											+ lWriter.toString(),
									CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);

					Log.i(getClass().getName(), "lGetAppointmentsResponse - "
							+ lGetAppointmentsResponse);

					JsonNode lJsonNode = lMapper.readValue(
							lGetAppointmentsResponse, JsonNode.class);
					// The first Response value, with quotes removed, must equal Success; a missing
					// node makes get(0) throw, and the generic catch handles it.
					if (lJsonNode.findValues("Response").get(0).toString()
							.replace("\"", "").equals("Success")) {
						// The raw JSON text of the first appointments node is handed to
						// AppointmentUtility for storage.
						String lAppointmentJson = lJsonNode
								.findValues("appointments").get(0).toString();

						new AppointmentUtility().insertAppointment(
								lAppointmentJson, getActivity(),false);
					}
				}
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns 0 when the network step was skipped.
			return lStartTimeMilliseconds;
		}

		@Override
		protected void onPreExecute() {
			// A blocking, non-cancelable dialog is used only after the first load; the first load
			// uses the inline loader instead.
			if(!mFirstLoad) {
				lProgressLoader = new ViewUtilities().displayProgressDialog(
						GlobalVariables.GET_APPT_PD, getActivity());
				lProgressLoader.show();
				lProgressLoader.setCancelable(false);
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Long lStartTimeMilliseconds) {
			if(!mFirstLoad && lProgressLoader != null) {
				if(lProgressLoader.isShowing())
					lProgressLoader.dismiss();
			}
			// These flags mark the first load done, keep the delayed loader hidden and enable
			// onResume refreshes.
			mFirstLoad = false;
			mFetchingCompleted = true;
			mLoader.setVisibility(View.GONE);
			mDataGeneratedOncreate = true;
			try {
				// The list shows the stored rows for the range whether or not the fetch succeeded.
				displayAppointmentFormDataBase(parameter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
