/*
 * Lets the user view and edit one staff member's weekly break times, day by day, and save them to
 * a server and a local table. A resource key arriving by broadcast starts GetBussinessHourFromDB.
 * That task reads working hours and stored breaks, fetching breaks from the server when none are
 * stored. It then marks each of the seven days open or closed in _businessDays, fills one break
 * list per day and keeps each day's saved break string in lStaffBreakTime. Clicking a day moves
 * the single shared mTimeListView into that day's container and points a fresh adapter at that
 * day's list, while mSelectedDay tells edit and delete which list to change. After each edit,
 * checkDataSetChanges compares the serialized lists with the saved strings and broadcasts whether
 * saving is allowed; a save broadcast then runs SaveStaffBreakTask, which posts the breaks and
 * reloads the view on success.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.StaffBreakTable;
import com.obmelin.setmore.database.StaffBusinessHourTable;
import com.obmelin.setmore.dto.BusinessHoursDTO;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CreateAccountUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.StaffBreakUtility;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class StaffBreakFragment extends Fragment {

	/**
	 * Hex colour used for the header and status text of closed days; open days use the green
	 * resource colour instead.
	 */
	public static String mBrownColor = "#949a9c";
	View _businessTime;
	/**
	 * One map per day, indexed 0 = Sunday through 6 = Saturday, each holding "open_closed",
	 * "start_time_flag", "end_time_flag", "weekdays" and "weekdaysShort". The click handlers index
	 * it directly by day number, so after a load it must hold all seven entries in that order.
	 */
	ArrayList<HashMap<String, Object>> _businessDays = new ArrayList<HashMap<String, Object>>();

	ScrollView _businessHourScroll;
	LayoutInflater _inflater;

	RelativeLayout _sundayTitleLayout, _mondayTitleLayout,
			_tuesdayTitleLayout, _wednesdayTitleLayout, _thrusdayTitleLayout,
			_fridayTitleLayout, _saturdayTitleLayout;
	LinearLayout _sundayTimeLayout, _mondayTimeLayout, _tuesdayTimeLayout,
			_wednesdayTimeLayout, _thrusdayTimeLayout, _fridayTimeLayout,
			_saturdayTimeLayout;
	TextView _sundayHeader, _mondayHeader, _tuesdayHeader, _wednesdayHeader,
			_thrusdayHeader, _fridayHeader, _saturdayHeader;
	TextView _sundayStatus, _mondayStatus, _tuesdayStatus, _wednesdayStatus,
			_thrusdayStatus, _fridayStatus, _saturdayStatus;
	TextView _sundayBreakCount, _mondayBreakCount, _tuesdayBreakCount,
			_wednesdayBreakCount, _thrusdayBreakCount, _fridayBreakCount,
			_saturdayBreakCount;
	/**
	 * The one list view shared by all seven days; it is detached and re-added to whichever day
	 * container is active, so only one day's breaks are on screen as a list at a time.
	 */
	ListView mTimeListView;
	HashMap<String, Object> BussinesHourMap;
	/**
	 * Stored break record for the current resource, read from the local table; constructJson takes
	 * the key, company key and working-hour fields from it when saving.
	 */
	HashMap<String, Object> StaffBreakMap;
	LinearLayout mProgressLoader;
	Dialog mProgressDialog;
	/**
	 * Adapter bound to the day currently shown; delete and time edits call notifyDataSetChanged on
	 * it, so it must point at the list of mSelectedDay.
	 */
	BreakTimeLayoutListAdapter adapter;
	public boolean mOnCreateAccount;
	/**
	 * Mirrors the last state sent by enableSaveButton; the save receiver starts a save only while
	 * this is true.
	 */
	Boolean mSaveButtonEnabled = false;
	SharedPreferences mPreferences;
	String TAG = getClass().getName();

	/**
	 * Snapshot of the saved break string per day, keyed "0" (Sunday) to "6" (Saturday), in the
	 * same text format generateBreakTime produces, so that checkDataSetChanges can detect edits by
	 * plain string equality.
	 */
	HashMap<String, Object> lStaffBreakTime;
	/**
	 * Staff resource whose breaks are shown; set by the key broadcast and passed to the loading
	 * task and the save request.
	 */
	String mResourceKey;

	/**
	 * Per-day break lists. Each entry maps "starttime" and "endtime" to text in "h:mm a" form,
	 * such as "12:00 PM"; entries loaded from storage also carry "startSecond" and "endSecond".
	 */
	ArrayList<HashMap<String, String>> mMondayBreaks = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mTuesdayBreak = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mWednesdayBreak = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mThrusdayBreak = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mFridayBreak = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mSaturdayBreak = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mSundayBreak = new ArrayList<HashMap<String, String>>();

	/**
	 * Day index (0 = Sunday) of the list currently in mTimeListView; deleteBreakForSelectedDay and
	 * setBreakTimeForSelectedDay use it to pick which list to change.
	 */
	int mSelectedDay;

	public boolean _starttime = false;
	public boolean _endTime = false;
	/**
	 * Read only by the Friday title click, which toggles that day's panel only while this is
	 * false.
	 */
	public boolean _invalidTime = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the layout, looks up the seven rows of header, status, break count, title and
		// time containers, wires the click handlers and registers the three broadcast receivers.
		// No data is loaded here; loading waits for a resource key broadcast.
		_businessTime = inflater.inflate(R.layout.staff_break, container, false);

		mPreferences = GlobalVariables.getSharedPreference(getActivity());

		mProgressLoader = (LinearLayout) _businessTime
				.findViewById(R.id.staffBreakProgressLoader);

		_sundayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.SundayTimeLayout);
		_mondayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.MondayTimeLayout);
		_tuesdayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.TuesdayTimeLayout);
		_wednesdayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.WednesdayTimeLayout);
		_thrusdayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.ThrusdayTimeLayout);
		_fridayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.FridayTimeLayout);
		_saturdayTimeLayout = (LinearLayout) _businessTime
				.findViewById(R.id.SaturdayTimeLayout);

		_sundayHeader = (TextView) _businessTime.findViewById(R.id.SundayHeader);
		_mondayHeader = (TextView) _businessTime.findViewById(R.id.MondayHeader);
		_tuesdayHeader = (TextView) _businessTime
				.findViewById(R.id.TuesdayHeader);
		_wednesdayHeader = (TextView) _businessTime
				.findViewById(R.id.WednesdayHeader);
		_thrusdayHeader = (TextView) _businessTime
				.findViewById(R.id.ThrusdayHeader);
		_fridayHeader = (TextView) _businessTime.findViewById(R.id.FridayHeader);
		_saturdayHeader = (TextView) _businessTime
				.findViewById(R.id.SaturdayHeader);

		_sundayStatus = (TextView) _businessTime
				.findViewById(R.id.SundayBusinessStatus);
		_mondayStatus = (TextView) _businessTime
				.findViewById(R.id.MondayBusinessStatus);
		_tuesdayStatus = (TextView) _businessTime
				.findViewById(R.id.TuesdayBusinessStatus);
		_wednesdayStatus = (TextView) _businessTime
				.findViewById(R.id.WednesdayBusinessStatus);
		_thrusdayStatus = (TextView) _businessTime
				.findViewById(R.id.ThrusdayBusinessStatus);
		_fridayStatus = (TextView) _businessTime
				.findViewById(R.id.FridayBusinessStatus);
		_saturdayStatus = (TextView) _businessTime
				.findViewById(R.id.SaturdayBusinessStatus);

		_sundayBreakCount = (TextView) _businessTime.findViewById(R.id.SundayBreak);
		_mondayBreakCount = (TextView) _businessTime.findViewById(R.id.MondayBreak);
		_tuesdayBreakCount = (TextView) _businessTime
				.findViewById(R.id.TuesdayBreak);
		_wednesdayBreakCount = (TextView) _businessTime
				.findViewById(R.id.WednesdayBreak);
		_thrusdayBreakCount = (TextView) _businessTime
				.findViewById(R.id.ThrusdayBreak);
		_fridayBreakCount = (TextView) _businessTime
				.findViewById(R.id.FridayBreak);
		_saturdayBreakCount = (TextView) _businessTime
				.findViewById(R.id.SaturdayBreak);

		_sundayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.SundayTitleLayout);
		_mondayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.MondayTitleLayout);
		_tuesdayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.TuesdayTitleLayout);
		_wednesdayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.WednesdayTitleLayout);
		_thrusdayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.ThrusdayTitleLayout);
		_fridayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.FridayTitleLayout);
		_saturdayTitleLayout = (RelativeLayout) _businessTime
				.findViewById(R.id.SaturdayTitleLayout);

		_businessHourScroll = (ScrollView) _businessTime
				.findViewById(R.id.BusinessHour_Scroll);

		// Built in code rather than inflated, because it is moved between the seven time
		// containers at run time. Adding states from children lets the list's drawable state
		// reflect its row views.
		mTimeListView = new ListView(getActivity());
		mTimeListView.setAddStatesFromChildren(true);

		// Sunday's status button adds a break. For an open day it appends a default 12:00 PM to
		// 1:00 PM break, moves the shared list into this day's container with a new adapter, sizes
		// the container to the rows and rechecks whether saving is allowed. The other six days
		// follow the same steps with their own index and list.
		_sundayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				// Before any load _businessDays is empty, so the day is treated as closed and the
				// click does nothing but refresh the count label.
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(0).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 0;
					// Detaches the shared list from whichever day holds it; Android allows a view
					// only one parent, so adding it here first would throw.
					removeListViewFromAllViews();
					// The new break goes into the list before the adapter is built, so the height
					// computed next already includes the extra row.
					mSundayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mSundayBreak);
					mTimeListView.setAdapter(adapter);
					_sundayTimeLayout.removeAllViews();
					_sundayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_sundayTimeLayout);

					// An added default break changes this day's serialized string, so this
					// normally turns saving on.
					checkDataSetChanges();
				}
				// Expands the panel only when it was hidden; if it is already shown, the resize
				// above is all that is needed.
				if (!(_sundayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(0);
				// Refreshed on every click, including for a closed day, where the count simply
				// stays the same.
				_sundayBreakCount.setText(mSundayBreak.size() + " Breaks");
			}
		});
		// Sunday's title row toggles its break panel. When the panel is shown it collapses; when
		// it is hidden it rebinds the shared list to Sunday's breaks and expands. Nothing happens
		// for a closed day.
		_sundayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(0).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				// isShown reflects current visibility, so a panel collapsed by hideAllLayout is
				// treated as hidden and is rebound on the next click.
				if ((_sundayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(0);
				} else if (!(_sundayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 0;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mSundayBreak);
					mTimeListView.setAdapter(adapter);
					_sundayTimeLayout.removeAllViews();
					_sundayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_sundayTimeLayout);
					showTimeLayout(0);
				}

			}
		});
		// Monday's add-break handler; the same steps as Sunday with index 1 and mMondayBreaks.
		_mondayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(1).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 1;
					removeListViewFromAllViews();
					mMondayBreaks.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mMondayBreaks);
					mTimeListView.setAdapter(adapter);
					_mondayTimeLayout.removeAllViews();
					_mondayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_mondayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_mondayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(1);
				_mondayBreakCount.setText(mMondayBreaks.size() + " Breaks");
			}
		});
		// Monday's expand/collapse toggle, index 1.
		_mondayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(1).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if ((_mondayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(1);
				} else if (!(_mondayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 1;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mMondayBreaks);
					mTimeListView.setAdapter(adapter);
					_mondayTimeLayout.removeAllViews();
					_mondayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_mondayTimeLayout);
					showTimeLayout(1);
				}
			}
		});
		// Tuesday's add-break handler, index 2.
		_tuesdayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(2).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 2;
					removeListViewFromAllViews();
					mTuesdayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mTuesdayBreak);
					mTimeListView.setAdapter(adapter);
					_tuesdayTimeLayout.removeAllViews();
					_tuesdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_tuesdayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_tuesdayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(2);
				_tuesdayBreakCount.setText(mTuesdayBreak.size() + " Breaks");
			}
		});
		// Tuesday's expand/collapse toggle, index 2.
		_tuesdayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(2).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if ((_tuesdayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(2);
				} else if (!(_tuesdayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 2;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mTuesdayBreak);
					mTimeListView.setAdapter(adapter);
					_tuesdayTimeLayout.removeAllViews();
					_tuesdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_tuesdayTimeLayout);
					showTimeLayout(2);
				}
			}
		});
		// Wednesday's add-break handler, index 3.
		_wednesdayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(3).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 3;
					removeListViewFromAllViews();
					mWednesdayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mWednesdayBreak);
					mTimeListView.setAdapter(adapter);
					_wednesdayTimeLayout.removeAllViews();
					_wednesdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_wednesdayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_wednesdayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(3);
				_wednesdayBreakCount.setText(mWednesdayBreak.size() + " Breaks");
			}
		});
		// Wednesday's expand/collapse toggle, index 3.
		_wednesdayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(3).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if ((_wednesdayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(3);
				} else if (!(_wednesdayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 3;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mWednesdayBreak);
					mTimeListView.setAdapter(adapter);
					_wednesdayTimeLayout.removeAllViews();
					_wednesdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_wednesdayTimeLayout);
					showTimeLayout(3);
				}
			}
		});
		// Thursday's add-break handler, index 4, using the fields spelled "thrusday".
		_thrusdayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(4).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 4;
					removeListViewFromAllViews();
					mThrusdayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mThrusdayBreak);
					mTimeListView.setAdapter(adapter);
					_thrusdayTimeLayout.removeAllViews();
					_thrusdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_thrusdayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_thrusdayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(4);
				_thrusdayBreakCount.setText(mThrusdayBreak.size() + " Breaks");
			}
		});
		// Thursday's expand/collapse toggle, index 4.
		_thrusdayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(4).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if ((_thrusdayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(4);
				} else if (!(_thrusdayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 4;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mThrusdayBreak);
					mTimeListView.setAdapter(adapter);
					_thrusdayTimeLayout.removeAllViews();
					_thrusdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_thrusdayTimeLayout);
					showTimeLayout(4);
				}
			}
		});
		// Friday's add-break handler, index 5.
		_fridayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(5).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 5;
					removeListViewFromAllViews();
					mFridayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mFridayBreak);
					mTimeListView.setAdapter(adapter);
					_fridayTimeLayout.removeAllViews();
					_fridayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_fridayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_fridayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(5);
				_fridayBreakCount.setText(mFridayBreak.size() + " Breaks");
			}
		});
		// Friday's expand/collapse toggle, index 5. Unlike the other days, it is wrapped in the
		// _invalidTime check.
		_fridayTitleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(5).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				// While _invalidTime is true, a click on Friday's title neither expands nor
				// collapses.
				if (!(_invalidTime)) {
					if ((_fridayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
						hideTimeLayout(5);
					} else if (!(_fridayTimeLayout.isShown())
							&& (lOpen_Closed_Status)) {
						mSelectedDay = 5;
						removeListViewFromAllViews();
						adapter = new BreakTimeLayoutListAdapter(getActivity(),
								R.layout.staff_break_row_view, mFridayBreak);
						mTimeListView.setAdapter(adapter);
						_fridayTimeLayout.removeAllViews();
						_fridayTimeLayout.addView(mTimeListView);
						setLayoutHeightFromListView(mTimeListView,
								_fridayTimeLayout);
						showTimeLayout(5);
					}
				}
			}
		});
		// Saturday's add-break handler, index 6.
		_saturdayStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(6).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if (lOpen_Closed_Status) {

					mSelectedDay = 6;
					removeListViewFromAllViews();
					mSaturdayBreak.add(AddOneNewBreak());
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mSaturdayBreak);
					mTimeListView.setAdapter(adapter);
					_saturdayTimeLayout.removeAllViews();
					_saturdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_saturdayTimeLayout);

					checkDataSetChanges();
				}
				if (!(_saturdayTimeLayout.isShown()) && (lOpen_Closed_Status))
					showTimeLayout(6);
				_saturdayBreakCount.setText(mSaturdayBreak.size() + " Breaks");
			}
		});
		// Saturday's expand/collapse toggle, index 6.
		_saturdayTitleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				boolean lOpen_Closed_Status;
				if (_businessDays.size() > 0)
					lOpen_Closed_Status = (Boolean) _businessDays.get(6).get(
							"open_closed");
				else
					lOpen_Closed_Status = false;

				if ((_saturdayTimeLayout.isShown()) && (lOpen_Closed_Status)) {
					hideTimeLayout(6);
				} else if (!(_saturdayTimeLayout.isShown())
						&& (lOpen_Closed_Status)) {
					mSelectedDay = 6;
					removeListViewFromAllViews();
					adapter = new BreakTimeLayoutListAdapter(getActivity(),
							R.layout.staff_break_row_view, mSaturdayBreak);
					mTimeListView.setAdapter(adapter);
					_saturdayTimeLayout.removeAllViews();
					_saturdayTimeLayout.addView(mTimeListView);
					setLayoutHeightFromListView(mTimeListView,
							_saturdayTimeLayout);
					showTimeLayout(6);
				}
			}
		});

		// The three receivers are registered as not exported, so only broadcasts from this app
		// reach them; onDestroy unregisters all three.
		IntentFilter rKeyReciever = new IntentFilter();
		rKeyReciever.addAction("com.obmelin.setmore.STAFF_KEY_RECIEVER");
		ContextCompat.registerReceiver(getActivity(), lResourceKeyReciever, rKeyReciever, ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter lSavePermiisin = new IntentFilter();
		lSavePermiisin.addAction("com.obmelin.setmore.SAVE_PERMISSION");
		ContextCompat.registerReceiver(getActivity(), lSavePermissionReciever, lSavePermiisin, ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter lResetPermiisin = new IntentFilter();
		lResetPermiisin.addAction("com.obmelin.setmore.RESET_BREAK");
		ContextCompat.registerReceiver(getActivity(),
				lResetPermissionReciever, lResetPermiisin, ContextCompat.RECEIVER_NOT_EXPORTED);

		return _businessTime;
	}

	/**
	 * Receives the staff resource key. For a non-empty key it clears every day's breaks, drops the
	 * day rows and the saved snapshot, and starts a fresh load for that key.
	 */
	public final BroadcastReceiver lResourceKeyReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogCat.infoLog(getActivity().getLocalClassName(),
					"onReciever for Staff Working Hour");
			mResourceKey = intent
					.getStringExtra("ResourceKey");
			// A null or empty key is ignored, leaving the current days and breaks on screen.
			if ((mResourceKey != null) && !mResourceKey.equals("")) {

				mMondayBreaks.clear();
				mTuesdayBreak.clear();
				mWednesdayBreak.clear();
				mThrusdayBreak.clear();
				mFridayBreak.clear();
				mSaturdayBreak.clear();
				mSundayBreak.clear();
				// A new list is needed because onPostExecute of the load appends seven rows;
				// reusing the old one would leave fourteen and shift the day indexes.
				_businessDays = new ArrayList<HashMap<String, Object>>();
				lStaffBreakTime = new HashMap<String, Object>();
				setBreakDays();
			}
		}
	};

	/**
	 * Receives the host's save request and starts SaveStaffBreakTask only when the intent carries
	 * saveBreak = true and this fragment last enabled saving.
	 */
	public final BroadcastReceiver lSavePermissionReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogCat.infoLog(getActivity().getLocalClassName(),
					"onReciever for saving Staff Working Hour");
			Boolean lUpdateBreak = intent.getBooleanExtra(
					"saveBreak", false);
			// The mSaveButtonEnabled gate means a save request with no pending edits posts
			// nothing.
			if ((lUpdateBreak.equals(true)) && (mSaveButtonEnabled)) {

				new SaveStaffBreakTask().execute();
			}
		}
	};

	/**
	 * Discards unsaved edits by reloading the current resource's breaks from storage.
	 */
	public final BroadcastReceiver lResetPermissionReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogCat.infoLog(getActivity().getLocalClassName(),
					"onReciever reset Breaks");
			resetView();
		}
	};

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Unregisters the receivers added in onCreateView, using the activity they were registered on.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		getActivity().unregisterReceiver(lResourceKeyReciever);
		getActivity().unregisterReceiver(lSavePermissionReciever);
		getActivity().unregisterReceiver(lResetPermissionReciever);
	}

	/**
	 * Collapses the panels and rebuilds all day data from the local table for the current
	 * mResourceKey. Any exception is printed and swallowed, leaving the screen as it was.
	 */
	public void resetView() {

		try {
			// Passing 0 resets every day's status row and collapses every open panel except
			// Sunday's, using the day rows still present before they are dropped below.
			hideAllLayout(0);
			mMondayBreaks = new ArrayList<HashMap<String, String>>();
			mTuesdayBreak = new ArrayList<HashMap<String, String>>();
			mWednesdayBreak = new ArrayList<HashMap<String, String>>();
			mThrusdayBreak = new ArrayList<HashMap<String, String>>();
			mFridayBreak = new ArrayList<HashMap<String, String>>();
			mSaturdayBreak = new ArrayList<HashMap<String, String>>();
			mSundayBreak = new ArrayList<HashMap<String, String>>();

			_businessDays = new ArrayList<HashMap<String, Object>>();
			lStaffBreakTime = new HashMap<String, Object>();
			setBreakDays();
		} catch (Exception lException) {
			lException.printStackTrace();
		}
	}

	/**
	 * Starts the asynchronous load for mResourceKey; the days and break lists are filled later on
	 * the UI thread in onPostExecute.
	 */
	public void setBreakDays() {

		try {
			new GetBussinessHourFromDB().execute(mResourceKey);
		} catch (Exception lException) {
			lException.printStackTrace();
		}
	}

	/**
	 * Builds the save request body. Identity and working-hour fields come from StaffBreakMap,
	 * while the break fields are serialized from the in-memory lists. StaffBreakMap must therefore
	 * have been loaded, or its get calls fail.
	 */
	private String constructJson() {

		HashMap<String, Object> lRequestJson = new HashMap<String, Object>();
		lRequestJson.put("key", StaffBreakMap.get("key"));
		lRequestJson.put("ResourceKey", mResourceKey);
		lRequestJson.put("CompanyKey", StaffBreakMap.get("companyKey"));
		lRequestJson.put("BH_StartTime", StaffBreakMap.get("startTime"));
		lRequestJson.put("BH_EndTime", StaffBreakMap.get("endTime"));
		lRequestJson.put("BH_StrtTimeinMillis",
				StaffBreakMap.get("startTimeMilli"));
		lRequestJson
				.put("BH_EndTimeinMillis", StaffBreakMap.get("endTimeMilli"));
		// WorkingDays here lists the days that have at least one break, not the open days; see
		// generateWeekdays.
		lRequestJson.put("WorkingDays", generateWeekdays());

		// Each day key maps to that day's break string, which is empty when the day has no breaks.
		lRequestJson.put("mo", generateBreakTime("mo"));
		lRequestJson.put("tu", generateBreakTime("tu"));
		lRequestJson.put("we", generateBreakTime("we"));
		lRequestJson.put("th", generateBreakTime("th"));
		lRequestJson.put("fr", generateBreakTime("fr"));
		lRequestJson.put("sa", generateBreakTime("sa"));
		lRequestJson.put("su", generateBreakTime("su"));

		lRequestJson.put("restrictiontype", "Week");

		return new CommonUtilities().constructJson(lRequestJson);
	}

	/**
	 * Returns the digits of the days that have breaks, in the order Monday to Saturday and then
	 * Sunday. For example, breaks on Monday, Friday and Sunday give "150", and no breaks at all
	 * give "".
	 */
	private String generateWeekdays() {

		StringBuilder lWorkingDays = new StringBuilder();
		if (!mMondayBreaks.isEmpty())
			lWorkingDays.append("1");
		if (!mTuesdayBreak.isEmpty())
			lWorkingDays.append("2");
		if (!mWednesdayBreak.isEmpty())
			lWorkingDays.append("3");

		if (!mThrusdayBreak.isEmpty())
			lWorkingDays.append("4");
		if (!mFridayBreak.isEmpty())
			lWorkingDays.append("5");
		if (!mSaturdayBreak.isEmpty())
			lWorkingDays.append("6");
		if (!mSundayBreak.isEmpty())
			lWorkingDays.append("0");

		return lWorkingDays.toString();
	}

	/**
	 * Serializes one day's breaks as "dayDigit,start,startMinutes,end,endMinutes" records joined
	 * by "::", with Sunday as 0 and Monday as 1. For example, Monday breaks 12:00 PM to 1:00 PM
	 * and 3:30 PM to 4:00 PM give "1,12:00 PM,720,1:00 PM,780::1,3:30 PM,930,4:00 PM,960". An
	 * unknown day code or an empty list yields "".
	 */
	private String generateBreakTime(String day) {

		StringBuilder breakTime = new StringBuilder();
		int pos;

		if (day.equals("mo")) {
			for (pos = 0; pos < mMondayBreaks.size(); pos++) {

				// The separator goes before every record but the first, so there is no leading or
				// trailing "::".
				if (pos != 0) {
					breakTime.append("::");
				}

				// The text times are written as stored and the minutes are recomputed from that
				// text, so the loaded "startSecond" and "endSecond" values are not reused.
				breakTime.append("1" + ",");
				breakTime.append(mMondayBreaks.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mMondayBreaks.get(pos), "starttime")
						+ ",");
				breakTime.append(mMondayBreaks.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mMondayBreaks.get(pos), "endtime"));
			}
		} else if (day.equals("tu")) {
			for (pos = 0; pos < mTuesdayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("2" + ",");
				breakTime.append(mTuesdayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mTuesdayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mTuesdayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mTuesdayBreak.get(pos), "endtime"));
			}
		} else if (day.equals("we")) {
			for (pos = 0; pos < mWednesdayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("3" + ",");
				breakTime.append(mWednesdayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mWednesdayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mWednesdayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mWednesdayBreak.get(pos), "endtime"));
			}
		} else if (day.equals("th")) {
			for (pos = 0; pos < mThrusdayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("4" + ",");
				breakTime.append(mThrusdayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mThrusdayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mThrusdayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mThrusdayBreak.get(pos), "endtime"));
			}
		} else if (day.equals("fr")) {
			for (pos = 0; pos < mFridayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("5" + ",");
				breakTime.append(mFridayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mFridayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mFridayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mFridayBreak.get(pos), "endtime"));
			}
		} else if (day.equals("sa")) {
			for (pos = 0; pos < mSaturdayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("6" + ",");
				breakTime.append(mSaturdayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mSaturdayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mSaturdayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mSaturdayBreak.get(pos), "endtime"));
			}
		} else if (day.equals("su")) {
			for (pos = 0; pos < mSundayBreak.size(); pos++) {

				if (pos != 0) {
					breakTime.append("::");
				}

				breakTime.append("0" + ",");
				breakTime.append(mSundayBreak.get(pos).get("starttime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mSundayBreak.get(pos), "starttime")
						+ ",");
				breakTime.append(mSundayBreak.get(pos).get("endtime") + ",");
				breakTime.append(generateBreakTimeInMinutes(
						mSundayBreak.get(pos), "endtime"));
			}
		}

		return breakTime.toString();
	}

	/**
	 * Converts the "h:mm a" text under whichtime into minutes after midnight. The 12 AM hour maps
	 * to 0 to 59, other AM hours to hour times 60 plus minutes, and PM hours other than 12 add a
	 * further 720. For example, "12:15 AM" gives 15, "9:45 AM" gives 585, "12:00 PM" gives 720 and
	 * "1:30 PM" gives 60 + 30 + 720 = 810. Text that fails to parse returns 0.
	 */
	private int generateBreakTimeInMinutes(
			HashMap<String, String> BreakMap, String whichtime) {

		int minute = 0;

		try {
			String timePattern = "h:mm a";
			String sessionPattern = "a";
			String hourPattern = "h";
			String minutePattern = "mm";

			SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.ENGLISH);
			String startSession = new SimpleDateFormat(sessionPattern, Locale.ENGLISH)
					.format(sdf.parse(BreakMap.get(whichtime).toString()
							.trim()));
			String startHour = new SimpleDateFormat(hourPattern, Locale.ENGLISH).format(sdf
					.parse(BreakMap.get(whichtime).toString().trim()));

			// With pattern "h", 12 AM formats as "12", so this branch keeps only the minutes for
			// times after midnight.
			if ("am".equalsIgnoreCase(startSession)
					&& ("12".equalsIgnoreCase(startHour)
							|| "0".equalsIgnoreCase(startHour) || "00"
								.equalsIgnoreCase(startHour))) {
				minute = Integer.parseInt(new SimpleDateFormat(minutePattern)
						.format(sdf.parse(BreakMap.get(whichtime).toString()
								.trim())));
			} else {
				minute = (Integer.parseInt(new SimpleDateFormat(hourPattern)
						.format(sdf.parse(BreakMap.get(whichtime).toString()
								.trim()))) * 60)
						+ (Integer.parseInt(new SimpleDateFormat(minutePattern)
								.format(sdf.parse(BreakMap
										.get(whichtime).toString().trim()))));
			}
			// The 12 PM hour is left alone because 12 × 60 already gives 720; adding 720 again
			// would push noon to 1440.
			if (("pm".equalsIgnoreCase(startSession))
					&& (!("12".equalsIgnoreCase(startHour)
							|| "0".equalsIgnoreCase(startHour) || "00"
								.equalsIgnoreCase(startHour)))) {

				minute = minute + 720;
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return minute;
	}

	/**
	 * Collapses the time container of the given day index (0 = Sunday) with the ViewUtilities
	 * animation; an index outside 0 to 6 does nothing.
	 */
	public void hideTimeLayout(int weekday) {

		LogCat.infoLog(getActivity().getLocalClassName(), "weekday - "
				+ weekday);
		try {
			switch (weekday) {
			case 0:
				new ViewUtilities()
						.collapse(_sundayTimeLayout);
				break;
			case 1:
				new ViewUtilities().collapse(_mondayTimeLayout);
				break;
			case 2:
				new ViewUtilities()
						.collapse(_tuesdayTimeLayout);
				break;
			case 3:
				new ViewUtilities()
						.collapse(_wednesdayTimeLayout);
				break;
			case 4:
				new ViewUtilities()
						.collapse(_thrusdayTimeLayout);
				break;
			case 5:
				new ViewUtilities().collapse(_fridayTimeLayout);
				break;
			case 6:
				new ViewUtilities()
						.collapse(_saturdayTimeLayout);
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Expands the given day's container to the current height of the shared list, after resetting
	 * and collapsing all other days. Callers must bind mTimeListView to that day's adapter first,
	 * because the height is taken from it.
	 */
	public void showTimeLayout(int weekday) {

		LogCat.infoLog(getActivity().getLocalClassName(), "weekday - "
				+ weekday);
		try {
			// Running this before the expand keeps a single panel open at a time.
			hideAllLayout(weekday);
			switch (weekday) {
			case 0:
				new ViewUtilities().expand(_sundayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 1:
				new ViewUtilities().expand(_mondayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 2:
				new ViewUtilities().expand(_tuesdayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 3:
				new ViewUtilities().expand(_wednesdayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 4:
				new ViewUtilities().expand(_thrusdayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 5:
				new ViewUtilities().expand(_fridayTimeLayout,
						getHeight(mTimeListView));
				break;
			case 6:
				new ViewUtilities().expand(_saturdayTimeLayout,
						getHeight(mTimeListView));
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Clears the start and end flags of every loaded day and, for each day other than visibleday,
	 * redraws its status row and collapses its panel if open. An empty _businessDays makes this a
	 * no-op, and errors such as a missing "open_closed" value are printed and swallowed.
	 */
	public void hideAllLayout(int visibleday) {

		try {
			for (int count = 0; count < _businessDays.size(); count++) {

				// The visible day keeps its current look and panel; only its flags are reset.
				if (visibleday == count) {

					_businessDays.get(count)
							.put("start_time_flag", false);
					_businessDays.get(count).put("end_time_flag",
							false);
				} else {

					_businessDays.get(count)
							.put("start_time_flag", false);
					_businessDays.get(count).put("end_time_flag",
							false);

					// The per-day cases set the open look (green header, green "Add Break" button
					// with white text, break count) and collapse the panel, or set the closed look
					// (brown "CLOSED" text, no background).
					switch (count) {
					case 0:
						boolean lOpen_Closed_Status = (Boolean) _businessDays
								.get(0).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status);
						if (lOpen_Closed_Status) {

							_sundayHeader.setTextColor(getResources().getColor(
									R.color.app_default_green));
							_sundayStatus.setText("Add Break");
							_sundayStatus.setTextColor(-1);
							_sundayBreakCount.setText(mSundayBreak.size()
									+ " Breaks");
							_sundayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(0);
						} else {

							_sundayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_sundayStatus.setBackgroundResource(0);
							_sundayStatus.setText("CLOSED");
							_sundayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 1:
						boolean lOpen_Closed_Status1 = (Boolean) _businessDays
								.get(1).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status1);
						if (lOpen_Closed_Status1) {

							_mondayHeader.setTextColor(getResources().getColor(
									R.color.app_default_green));
							_mondayStatus.setText("Add Break");
							_mondayStatus.setTextColor(-1);
							_mondayBreakCount.setText(mMondayBreaks.size()
									+ " Breaks");
							_mondayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(1);
						} else {

							_mondayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_mondayStatus.setBackgroundResource(0);
							_mondayStatus.setText("CLOSED");
							_mondayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 2:
						boolean lOpen_Closed_Status2 = (Boolean) _businessDays
								.get(2).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status2);
						if (lOpen_Closed_Status2) {

							_tuesdayHeader.setTextColor(getResources()
									.getColor(R.color.app_default_green));
							_tuesdayStatus.setText("Add Break");
							_tuesdayStatus.setTextColor(-1);
							_tuesdayBreakCount.setText(mTuesdayBreak.size()
									+ " Breaks");
							_tuesdayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(2);
						} else {

							_tuesdayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_tuesdayStatus.setBackgroundResource(0);
							_tuesdayStatus.setText("CLOSED");
							_tuesdayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 3:
						boolean lOpen_Closed_Status3 = (Boolean) _businessDays
								.get(3).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status3);
						if (lOpen_Closed_Status3) {

							_wednesdayHeader.setTextColor(getResources()
									.getColor(R.color.app_default_green));
							_wednesdayStatus.setText("Add Break");
							_wednesdayBreakCount.setText(mWednesdayBreak.size()
									+ " Breaks");
							_wednesdayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(3);
						} else {

							_wednesdayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_wednesdayStatus.setBackgroundResource(0);
							_wednesdayStatus.setText("CLOSED");
							_wednesdayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 4:
						boolean lOpen_Closed_Status4 = (Boolean) _businessDays
								.get(4).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status4);
						if (lOpen_Closed_Status4) {

							_thrusdayHeader.setTextColor(getResources()
									.getColor(R.color.app_default_green));
							_thrusdayStatus.setText("Add Break");
							_thrusdayStatus.setTextColor(-1);
							_thrusdayBreakCount.setText(mThrusdayBreak.size()
									+ " Breaks");
							_thrusdayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(4);
						} else {

							_thrusdayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_thrusdayStatus.setBackgroundResource(0);
							_thrusdayStatus.setText("CLOSED");
							_thrusdayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 5:
						boolean lOpen_Closed_Status5 = (Boolean) _businessDays
								.get(5).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status5);
						if (lOpen_Closed_Status5) {

							_fridayHeader.setTextColor(getResources().getColor(
									R.color.app_default_green));
							_fridayStatus.setText("Add Break");
							_fridayStatus.setTextColor(-1);
							_fridayBreakCount.setText(mFridayBreak.size()
									+ " Breaks");
							_fridayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(5);
						} else {

							_fridayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_fridayStatus.setBackgroundResource(0);
							_fridayStatus.setText("CLOSED");
							_fridayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;
					case 6:
						boolean lOpen_Closed_Status6 = (Boolean) _businessDays
								.get(6).get("open_closed");
						LogCat.infoLog(getActivity().getLocalClassName(),
								"lOpen_Closed_Status - " + lOpen_Closed_Status6);
						if (lOpen_Closed_Status6) {

							_saturdayHeader.setTextColor(getResources()
									.getColor(R.color.app_default_green));
							_saturdayStatus.setText("Add Break");
							_saturdayStatus.setTextColor(-1);
							_saturdayBreakCount
									.setText(mSaturdayBreak.size() + " Breaks");
							_saturdayStatus
									.setBackgroundResource(R.drawable.green_btn_r4);
							hideTimeLayout(6);
						} else {

							_saturdayHeader.setTextColor(Color
									.parseColor(mBrownColor));
							_saturdayStatus.setBackgroundResource(0);
							_saturdayStatus.setText("CLOSED");
							_saturdayStatus.setTextColor(Color
									.parseColor(mBrownColor));
						}
						break;

					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal time picker for one break boundary. On Done, the chosen time is written to the
	 * break at position under whichDate, but only if it stays on the right side of compareTime.
	 * When startTime is true the pick must be earlier than compareTime (the end); otherwise it
	 * must be later than compareTime (the start). A parse failure of currentTime is caught here,
	 * so no dialog appears.
	 */
	private void displayTimePicker(String currentTime, String compareTime,
			Boolean startTime, int position, String whichDate) {

		try {
			final Dialog dialog = new Dialog(getActivity());
			SimpleDateFormat sdf = new SimpleDateFormat("h:mm a",
					Locale.ENGLISH);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.time_picker_dailog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// Width is 80% of the activity's decor view, for example 864 px on a 1080 px wide
			// window; height wraps the content.
			window.setLayout(
					(int) ((getActivity().getWindow().peekDecorView()
							.getWidth()) * 0.8), LayoutParams.WRAP_CONTENT);

			Button done = (Button) dialog.findViewById(R.id.timePicker_done);
			Button cancel = (Button) dialog.findViewById(R.id.timePicker_cancel);
			TextView invalidTime = (TextView) dialog
					.findViewById(R.id.timePicker_invalidTime);

			TimePicker lTimepicker = (TimePicker) dialog
					.findViewById(R.id.timePicker);
			// The stored text, for example "1:00 PM", is turned into 24-hour values 13 and 0 for
			// the picker.
			Date initialDate = sdf.parse(currentTime);
			int currentHour = Integer.parseInt(new SimpleDateFormat(
					"HH", Locale.ENGLISH).format(initialDate));
			int currentMin = Integer.parseInt(new SimpleDateFormat(
					"mm", Locale.ENGLISH).format(initialDate));
			lTimepicker.setCurrentHour(currentHour);
			lTimepicker.setCurrentMinute(currentMin);

			done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					int hour, min;
					String time = "";
					try {
						hour = lTimepicker.getCurrentHour();
						min = lTimepicker.getCurrentMinute();
						String session = "AM";
						// Converts the picker's 24-hour value back to 12-hour form: 13 becomes 1
						// PM, 0 becomes 12 AM and 12 becomes 12 PM.
						if (hour >= 12) {
							hour = hour - 12;
							session = "PM";
						}
						if (hour == 0)
							hour = 12;

						// Only the minutes are zero-padded, so 13:05 becomes "1:05" and 10:30
						// becomes "10:30", matching the "h:mm a" format used elsewhere.
						if ((hour > 9) && (min > 9))
							time = hour + ":" + min;
						else if ((hour < 10) && (min > 9))
							time = hour + ":" + min;
						else if ((hour > 9) && (min < 10))
							time = hour + ":0" + min;
						else if ((hour < 10) && (min < 10))
							time = hour + ":0" + min;

						time = (time) + " " + session;
						// Both sides are parsed with the same "h:mm a" format onto the same base
						// date, so compareTo orders them by time of day only.
						Date date1 = sdf.parse(compareTime);
						Date date2 = sdf.parse(time);

						// Equal times are rejected in both directions. With an end of "1:00 PM",
						// choosing "1:00 PM" as the start shows the invalid-time label and keeps
						// the dialog open.
						if (startTime) {
							if ((date1.compareTo(date2)) > 0) {
								invalidTime.setVisibility(View.INVISIBLE);
								
								setBreakTimeForSelectedDay(position, time,
										whichDate);
								dialog.dismiss();
							} else {
								invalidTime.setVisibility(View.VISIBLE);
							}
						} else {
							if ((date1.compareTo(date2)) < 0) {
								invalidTime.setVisibility(View.INVISIBLE);
								
								setBreakTimeForSelectedDay(position, time,
										whichDate);
								dialog.dismiss();
							} else {
								invalidTime.setVisibility(View.VISIBLE);
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});

			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception lException) {
			lException.printStackTrace();
		}
	}

	/**
	 * Draws the open or closed look for all seven days from _businessDays, with break counts for
	 * open days. It expects all seven rows to be present; with fewer rows, the first failing get
	 * is caught and the remaining days keep their old look.
	 */
	public void setView() {

		try {
			if ((Boolean) _businessDays.get(0).get("open_closed")) {

				_sundayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_sundayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_sundayStatus.setText("Add Break");
				_sundayStatus.setTextColor(-1);
				_sundayBreakCount
						.setText(mSundayBreak.size() + " Breaks");
			} else {

				_sundayHeader.setTextColor(Color.parseColor(mBrownColor));
				_sundayStatus.setBackgroundResource(0);
				_sundayStatus.setTextColor(Color.parseColor(mBrownColor));
				_sundayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(1).get("open_closed")) {

				_mondayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_mondayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_mondayStatus.setText("Add Break");
				_mondayStatus.setTextColor(-1);
				_mondayBreakCount.setText(mMondayBreaks.size() + " Breaks");
			} else {

				_mondayHeader.setTextColor(Color.parseColor(mBrownColor));
				_mondayStatus.setBackgroundResource(0);
				_mondayStatus.setTextColor(Color.parseColor(mBrownColor));
				_mondayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(2).get("open_closed")) {

				_tuesdayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_tuesdayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_tuesdayStatus.setText("Add Break");
				_tuesdayStatus.setTextColor(-1);
				_tuesdayBreakCount.setText(mTuesdayBreak.size() + " Breaks");
			} else {

				_tuesdayHeader.setTextColor(Color.parseColor(mBrownColor));
				_tuesdayStatus.setBackgroundResource(0);
				_tuesdayStatus.setTextColor(Color.parseColor(mBrownColor));
				_tuesdayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(3).get("open_closed")) {

				_wednesdayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_wednesdayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_wednesdayStatus.setText("Add Break");
				_wednesdayStatus.setTextColor(-1);
				_wednesdayBreakCount.setText(mWednesdayBreak.size() + " Breaks");
			} else {

				_wednesdayHeader.setTextColor(Color.parseColor(mBrownColor));
				_wednesdayStatus.setBackgroundResource(0);
				_wednesdayStatus.setTextColor(Color.parseColor(mBrownColor));
				_wednesdayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(4).get("open_closed")) {

				_thrusdayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_thrusdayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_thrusdayStatus.setText("Add Break");
				_thrusdayStatus.setTextColor(-1);
				_thrusdayBreakCount.setText(mThrusdayBreak.size() + " Breaks");
			} else {

				_thrusdayHeader.setTextColor(Color.parseColor(mBrownColor));
				_thrusdayStatus.setBackgroundResource(0);
				_thrusdayStatus.setTextColor(Color.parseColor(mBrownColor));
				_thrusdayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(5).get("open_closed")) {

				_fridayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_fridayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_fridayStatus.setText("Add Break");
				_fridayStatus.setTextColor(-1);
				_fridayBreakCount.setText(mFridayBreak.size() + " Breaks");
			} else {

				_fridayHeader.setTextColor(Color.parseColor(mBrownColor));
				_fridayStatus.setBackgroundResource(0);
				_fridayStatus.setTextColor(Color.parseColor(mBrownColor));
				_fridayStatus.setText("CLOSED");
			}
			if ((Boolean) _businessDays.get(6).get("open_closed")) {

				_saturdayHeader.setTextColor(getResources().getColor(
						R.color.app_default_green));
				_saturdayStatus.setBackgroundResource(R.drawable.green_btn_r4);
				_saturdayStatus.setText("Add Break");
				_saturdayStatus.setTextColor(-1);
				_saturdayBreakCount.setText(mSaturdayBreak.size() + " Breaks");
			} else {

				_saturdayHeader.setTextColor(Color.parseColor(mBrownColor));
				_saturdayStatus.setBackgroundResource(0);
				_saturdayStatus.setTextColor(Color.parseColor(mBrownColor));
				_saturdayStatus.setText("CLOSED");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts SAVE_HOURS with the flag so the host can show or hide its save control, and
	 * records the flag for the save receiver.
	 */
	private void enableSaveButton(Boolean enabled) {

		Intent saveIntent = new Intent();
		saveIntent.setAction("com.obmelin.setmore.SAVE_HOURS");
		saveIntent.putExtra("saveHour", enabled);
		getActivity().sendBroadcast(saveIntent);
		mSaveButtonEnabled = enabled;
	}

	/**
	 * Gives the day container an explicit height equal to the computed list height and full width,
	 * so the container shows every break row at once.
	 */
	private void setLayoutHeightFromListView(ListView list,
			LinearLayout linearLayout) {

		int listviewHeight = getHeight(list);
		ViewGroup.LayoutParams params = linearLayout
				.getLayoutParams();
		params.height = listviewHeight;
		params.width = LayoutParams.MATCH_PARENT;
		linearLayout.setLayoutParams(params);
	}

	/**
	 * Estimates the list's full height by measuring it unconstrained and multiplying by the row
	 * count, plus one divider per row. For example, a measured height of 90 px, 3 rows and a 1 px
	 * divider give 3 × 90 + 3 × 1 = 273. The list must already have an adapter.
	 */
	private int getHeight(ListView list) {

		ListAdapter adapter = list.getAdapter();
		list.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int listviewHeight = (list.getMeasuredHeight() * adapter.getCount())
				+ (adapter.getCount() * list.getDividerHeight());
		return listviewHeight;
	}

	/**
	 * Default break added by the status buttons: 12:00 PM to 1:00 PM, in the same text form the
	 * picker and serializer use.
	 */
	private HashMap<String, String> AddOneNewBreak() {

		HashMap<String, String> lNewBreak = new HashMap<String, String>();
		lNewBreak.put("starttime", "12:00 PM");
		lNewBreak.put("endtime", "1:00 PM");
		return lNewBreak;
	}

	/**
	 * Empties all seven containers, which is how the shared list is detached from its current
	 * parent before it is moved.
	 */
	private void removeListViewFromAllViews() {

		_sundayTimeLayout.removeAllViews();
		_mondayTimeLayout.removeAllViews();
		_tuesdayTimeLayout.removeAllViews();
		_wednesdayTimeLayout.removeAllViews();
		_thrusdayTimeLayout.removeAllViews();
		_fridayTimeLayout.removeAllViews();
		_saturdayTimeLayout.removeAllViews();
	}

	/**
	 * Removes the break at position from the selected day's list, refreshes the adapter that
	 * shares that list, shrinks the container and updates the count. A position out of range is
	 * caught and printed, and nothing changes.
	 */
	private void deleteBreakForSelectedDay(int position) {

		try {
			if (mSelectedDay == 0) {

				mSundayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _sundayTimeLayout);
				_sundayBreakCount.setText(mSundayBreak.size() + " Breaks");
			} else if (mSelectedDay == 1) {

				mMondayBreaks.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _mondayTimeLayout);
				_mondayBreakCount.setText(mMondayBreaks.size() + " Breaks");
			} else if (mSelectedDay == 2) {

				mTuesdayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _tuesdayTimeLayout);
				_tuesdayBreakCount.setText(mTuesdayBreak.size() + " Breaks");
			} else if (mSelectedDay == 3) {

				mWednesdayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _wednesdayTimeLayout);
				_wednesdayBreakCount.setText(mWednesdayBreak.size() + " Breaks");
			} else if (mSelectedDay == 4) {

				mThrusdayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _thrusdayTimeLayout);
				_thrusdayBreakCount.setText(mThrusdayBreak.size() + " Breaks");
			} else if (mSelectedDay == 5) {

				mFridayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _fridayTimeLayout);
				_fridayBreakCount.setText(mFridayBreak.size() + " Breaks");
			} else if (mSelectedDay == 6) {

				mSaturdayBreak.remove(position);
				adapter.notifyDataSetChanged();
				setLayoutHeightFromListView(mTimeListView, _saturdayTimeLayout);
				_saturdayBreakCount.setText(mSaturdayBreak.size() + " Breaks");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Stores the picked time under "starttime" or "endtime" of the break at position in the
	 * selected day's list, redraws the rows, then rechecks whether the data differs from the saved
	 * snapshot.
	 */
	private void setBreakTimeForSelectedDay(int position, String time,
			String whichDate) {

		try {
			if (mSelectedDay == 0) {

				mSundayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 1) {

				mMondayBreaks.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 2) {

				mTuesdayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 3) {

				mWednesdayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 4) {

				mThrusdayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 5) {

				mFridayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			} else if (mSelectedDay == 6) {

				mSaturdayBreak.get(position).put(whichDate, time);
				adapter.notifyDataSetChanged();
			}
			checkDataSetChanges();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Enables saving when any day's serialized breaks differ from the saved snapshot, and disables
	 * it when all seven match. Comparison is exact string equality, so reordering breaks counts as
	 * a change. Each nested match also sends a "false" broadcast on the way. The snapshot must
	 * hold a non-null string for each key "0" to "6", which a completed load provides.
	 */
	private void checkDataSetChanges() {

		if (lStaffBreakTime.get("0").equals(generateBreakTime("su"))) {

			enableSaveButton(false);

			if (lStaffBreakTime.get("1").equals(generateBreakTime("mo"))) {

				enableSaveButton(false);

				if (lStaffBreakTime.get("2").equals(generateBreakTime("tu"))) {

					enableSaveButton(false);

					if (lStaffBreakTime.get("3").equals(generateBreakTime("we"))) {

						enableSaveButton(false);

						if (lStaffBreakTime.get("4").equals(
								generateBreakTime("th"))) {

							enableSaveButton(false);

							if (lStaffBreakTime.get("5").equals(
									generateBreakTime("fr"))) {

								enableSaveButton(false);

								if (lStaffBreakTime.get("6").equals(
										generateBreakTime("sa")))
									enableSaveButton(false);
								else
									enableSaveButton(true);
							} else {

								enableSaveButton(true);
							}
						} else {

							enableSaveButton(true);
						}
					} else {

						enableSaveButton(true);
					}
				} else {

					enableSaveButton(true);
				}
			} else {

				enableSaveButton(true);
			}
		} else {

			enableSaveButton(true);
		}
	}

	/**
	 * Loads hours and breaks for a resource key in the background, then builds the day rows and
	 * break lists on the UI thread. It returns the working-hour map, or null on any failure, in
	 * which case onPostExecute leaves the days unbuilt.
	 */
	public class GetBussinessHourFromDB extends
			AsyncTask<String, Void, HashMap<String, Object>> {

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
			mProgressLoader.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {

			// Blocks clicks on the root view until onPostExecute restores them.
			_businessTime.setClickable(false);
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... params) {

			try {
				BussinesHourMap = new StaffBusinessHourTable(getActivity())
						.getBussinessHourByResourceKey(params[0]);

				StaffBreakMap = new StaffBreakTable(getActivity())
						.getStaffBreakByResourceKey(params[0]);

				// An empty local record means no breaks are stored for this resource yet, so they
				// are fetched from the server, inserted and read back.
				if (StaffBreakMap.size() == 0) {

					// Triggers onProgressUpdate, which shows the loader only for this network
					// path; local-only loads skip it.
					publishProgress();
					HashMap<String, Object> lParams = new HashMap<String, Object>();
					ArrayList<String> lResourceKey = new ArrayList<String>();
					lResourceKey.add(params[0]);
					lParams.put("companyKey",
							mPreferences.getString(GlobalVariables.SM_COMPANY_KEY, ""));
					lParams.put("staffKeys", lResourceKey);

					String lRequestparams = new CommonUtilities()
							.constructJson(lParams);
					LogCat.infoLog("", "lRequestparams - " + lRequestparams);
					String lStaffBreakResponse = CustomHttpClient
							.executeHttpPost(
									GlobalVariables.getStaffBreakByStaffKeyURL(),
									lRequestparams,
									CustomHttpClient.HTTP_CONTENTTYPE_JSON);

					LogCat.infoLog("", "lStaffBreakResponse - "
							+ lStaffBreakResponse);

					ObjectMapper lMapper = new ObjectMapper();
					JsonNode dataNode = lMapper.readValue(lStaffBreakResponse,
							JsonNode.class);
					// Takes the first "staffBreaks" value found anywhere in the response tree; a
					// response without one throws here and the load returns null.
					String staffBreakJson = dataNode
							.findValues("staffBreaks").get(0).toString();

					new StaffBreakUtility().insertAllStaffBreak(getActivity(),
							staffBreakJson);

					// Re-reads the record so the breaks just inserted are used below.
					StaffBreakMap = new StaffBreakTable(getActivity())
							.getStaffBreakByResourceKey(params[0]);
				}
			} catch (Exception e) {

				e.printStackTrace();
				// A null result makes onPostExecute skip building the days, so the screen keeps
				// whatever it showed before.
				return null;
			}
			return BussinesHourMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> BussinesHourMap) {

			mProgressLoader.setVisibility(View.GONE);
			_businessTime.setClickable(true);
			try {
				if (BussinesHourMap != null) {

					String workingDays = (String) BussinesHourMap
							.get("workingDays");
					// A missing or empty working-days value becomes "9", which matches none of the
					// indexes 0 to 6, so every day is shown closed.
					if (workingDays == null || workingDays.equals(""))
						workingDays = "9";
					LogCat.infoLog(getActivity().getLocalClassName(),
							"workingDays -- " + workingDays);

					ArrayList<Integer> listOfWorkingDays = new ArrayList<Integer>();
					// Each character is one day digit, so "12345" opens Monday to Friday; a
					// non-digit character throws, is caught below, and the days are not built.
					for (int i = 0; i < workingDays.length(); i++) {

						listOfWorkingDays.add(Integer.parseInt(String
								.valueOf(workingDays.charAt(i))));
					}

					// This snapshot is what checkDataSetChanges compares against, so it is taken
					// from the stored record before any edit; Thursday is read from the "thusday"
					// key.
					lStaffBreakTime = new HashMap<String, Object>();
					lStaffBreakTime.put("0", StaffBreakMap.get("sunday"));
					lStaffBreakTime.put("1", StaffBreakMap.get("monday"));
					lStaffBreakTime.put("2", StaffBreakMap.get("tuesday"));
					lStaffBreakTime.put("3", StaffBreakMap.get("wednesday"));
					lStaffBreakTime.put("4", StaffBreakMap.get("thusday"));
					lStaffBreakTime.put("5", StaffBreakMap.get("friday"));
					lStaffBreakTime.put("6", StaffBreakMap.get("saturday"));

					String[] weekDays = { "Sunday", "Monday", "Tuesday",
							"Wednesday", "Thrusday", "Friday", "Saturday" };

					String[] weekDaysShort = { "su", "mo", "tu", "we", "th",
							"fr", "sa" };

					// Builds the seven day rows in index order, 0 = Sunday, and appends them so
					// that _businessDays.get(n) matches the index used by every click handler.
					for (int day = 0; day < 7; day++) {

						String workingTimes = (String) lStaffBreakTime.get(""
								+ day);
						HashMap<String, Object> lDayMap = new HashMap<String, Object>();
						if (listOfWorkingDays.contains(day))
							lDayMap.put("open_closed", true);
						else
							lDayMap.put("open_closed", false);

						lDayMap.put("start_time_flag", false);
						lDayMap.put("end_time_flag", false);

						lDayMap.put("weekdays", weekDays[day]);
						lDayMap.put("weekdaysShort", weekDaysShort[day]);

						// A null or empty string means the day has no breaks; null is caught by
						// the second test before equals runs.
						if (!(workingTimes == "" || workingTimes == null || workingTimes
								.equals(""))) {

							for (int count = 0; count < workingTimes
									.split("::").length; count++) {

								HashMap<String, String> lTimings = new HashMap<String, String>();
								// Each "::" record is split on commas. Field 1 is the start text,
								// 2 the start minutes, 3 the end text and 4 the end minutes, as in
								// "1,12:00 PM,720,1:00 PM,780". A record with fewer than five
								// fields throws and stops the load.
								lTimings.put("starttime", workingTimes
										.split("::")[count].split(",")[1]);
								lTimings.put("endtime", workingTimes
										.split("::")[count].split(",")[3]);
								lTimings.put("startSecond", workingTimes
										.split("::")[count].split(",")[2]);
								lTimings.put("endSecond", workingTimes
										.split("::")[count].split(",")[4]);

								if (day == 1) {
									mMondayBreaks.add(lTimings);
								} else if (day == 2) {
									mTuesdayBreak.add(lTimings);
								} else if (day == 3) {
									mWednesdayBreak.add(lTimings);
								} else if (day == 4) {
									mThrusdayBreak.add(lTimings);
								} else if (day == 5) {
									mFridayBreak.add(lTimings);
								} else if (day == 6) {
									mSaturdayBreak.add(lTimings);
								} else if (day == 0) {
									mSundayBreak.add(lTimings);
								}
							}
						}
						// Closed days are added too, so the list always reaches seven rows when
						// this loop completes.
						_businessDays.add(lDayMap);
					}
					// Runs only after all seven rows exist, since setView indexes days 0 to 6.
					setView();
				}
			} catch (Exception lException) {
				lException.printStackTrace();
			}
		}
	}

	/**
	 * Sends the edited breaks to the server and, on a true "response", writes the returned record
	 * to the local table. The progress dialog stays up and cannot be cancelled until the result
	 * arrives.
	 */
	public class SaveStaffBreakTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			mProgressDialog = new ViewUtilities().displayProgressDialog(
					GlobalVariables.UPDATE_BREAK, getActivity());
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean lResponseStatus = false;
			try {
				String lParam = constructJson();

				String lResponse = new CreateAccountUtility().updateBreakTime(
						lParam, getActivity());

				LogCat.infoLog(getActivity().getLocalClassName(),
						"Save break response -" + lResponse);

				HashMap<String, Object> lResponseMap = new CommonUtilities()
						.parseJsonReturnHashMap(lResponse);

				lResponseStatus = false;
				// Only a true "response" counts as success; a false one returns false without
				// touching the local table.
				if ((Boolean) lResponseMap.get("response")) {

					HashMap<String, Object> lStaffBreakDTO = (HashMap<String, Object>) ((HashMap<String, Object>) lResponseMap
							.get("data")).get("staffBreak");

					ObjectMapper lMapper = new ObjectMapper();
					Writer lWriter = new StringWriter();
					// The nested staffBreak map is written to JSON text and read back as
					// BusinessHoursDTO, because the table update takes that type.
					lMapper.writeValue(lWriter, lStaffBreakDTO);
					BusinessHoursDTO lHourDTO = lMapper.readValue(
							lWriter.toString(), BusinessHoursDTO.class);
					new StaffBreakTable(getActivity()).updateStaffBreak(lHourDTO);
					lResponseStatus = true;
				} else {

					lResponseStatus = false;
				}
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return lResponseStatus;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			mProgressDialog.dismiss();
			// The result stays false when a Jackson or IO exception was caught, so those failures
			// show the failure toast.
			if (result) {

				enableSaveButton(false);
				// Reloading from the just-updated table refreshes the snapshot, so the saved state
				// now counts as unchanged.
				resetView();

				new ViewUtilities().displayToast(
						GlobalVariables.UPDATED_SUCCESSFULY, "success",
						getActivity());
			} else {

				new ViewUtilities().displayToast(
						GlobalVariables.UNABLE_TO_UPDATE_BREAK, "failure",
						getActivity());
			}
		}
	}

	/**
	 * Row adapter for one day's breaks. It holds the same list object as the fragment's day list,
	 * so removals and time changes made on that list show after notifyDataSetChanged.
	 */
	public class BreakTimeLayoutListAdapter extends ArrayAdapter {

		private List<HashMap<String, String>> availableTime;
		private LayoutInflater inflater;
		Context mContext;

		public BreakTimeLayoutListAdapter(Context context, int resource,
				List<HashMap<String, String>> data) {

			super(context, resource, data);
			availableTime = data;
			mContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows are reused, but their text and listeners are set again on every call,
			// so each listener acts on the current position.
			if (convertView == null)
				convertView = inflater.inflate(
						R.layout.staff_break_row_view, null);

			TextView startTime = (TextView) convertView
					.findViewById(R.id.StartTime_TV);
			TextView endTime = (TextView) convertView
					.findViewById(R.id.EndTime_TV);
			LinearLayout lStartLayout = (LinearLayout) convertView
					.findViewById(R.id.StartTime_Layout);
			LinearLayout lEndLayout = (LinearLayout) convertView
					.findViewById(R.id.EndTime_Layout);
			RelativeLayout lDelete = (RelativeLayout) convertView
					.findViewById(R.id.delete_Layout);

			// Editing the start passes the end as the bound, so the picker accepts only a start
			// earlier than the current end.
			lStartLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					displayTimePicker(availableTime.get(position).get("starttime"),
							availableTime.get(position).get("endtime"), true,
							position, "starttime");
				}
			});

			// Editing the end passes the start as the bound, so the picker accepts only an end
			// later than the current start.
			lEndLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					displayTimePicker(availableTime.get(position).get("endtime"),
							availableTime.get(position).get("starttime"), false,
							position, "endtime");
				}
			});

			// Deletes this row's break from the selected day and then rechecks whether saving
			// should be enabled.
			lDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					deleteBreakForSelectedDay(position);
					checkDataSetChanges();
				}
			});

			startTime.setText(availableTime.get(position).get("starttime"));
			endTime.setText(availableTime.get(position).get("endtime"));
			return convertView;
		}
	}
}
