/*
 * Lets a user view and edit opening hours for each of the seven weekdays, for either one staff
 * member or the company. Sunday is index 0 and Saturday is index 6 everywhere in the class. Hours
 * come from a local table, read in a background task, or from built-in defaults during account
 * creation. They go into _businessDays, a list with one map per day, plus a snapshot that later
 * edits are measured against. Each day row has an open or closed toggle and, when expanded, start
 * and end cells that open a time-picker dialog; accepted edits are checked so a start stays before
 * its end, and each one re-broadcasts whether the host's save button should be enabled. The host
 * drives the fragment through four app-internal broadcasts (set resource key and action type,
 * build account-creation defaults, request a save, reset), so the key-and-type broadcast has to
 * arrive before a load or save can use mResourceKey and mActionType.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.CompanyWorkingHourTable;
import com.obmelin.setmore.database.StaffBusinessHourTable;
import com.obmelin.setmore.dto.BusinessHoursDTO;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CompanyWorkingHourUtility;
import com.obmelin.setmore.util.CreateAccountUtility;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.CustomerPageUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.ViewUtilities;

import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class StaffBusniessHourFragment extends Fragment
{

    /**
     * Each day has its own start and end TextViews holding text such as "8:00 AM"; these cells,
     * not _businessDays, are what the time picker writes and what onDataSetchange compares with
     * the snapshot.
     */
    TextView _sundayStartTime, _sundayEndTime, _mondayStartTime, _mondayEndTime, _tuesdayStartTime, _tuesdayEndTime;
    TextView _wednesdayStartTime, _wednesdayEndTime, _thrusdayStartTime, _thrusdayEndTime, _saturdayStartTime, _saturdayEndTime, _fridayStartTime, _fridayEndTime;
    /**
     * A TimeLayout is the expandable row holding a day's two time cells; its StartTimeLayout and
     * EndTimeLayout children are the tap targets that open the picker for that cell.
     */
    LinearLayout _sundayTimeLayout, _mondayTimeLayout, _tuesdayTimeLayout, _wednesdayTimeLayout, _thrusdayTimeLayout, _fridayTimeLayout, _saturdayTimeLayout;
    LinearLayout _sundayStartTimeLayout, _sundayEndTimeLayout, _mondayStartTimeLayout, _mondayEndTimeLayout, _tuesdayStartTimeLayout, _tuesdayEndTimeLayout;
    LinearLayout _wednesdayStartTimeLayout, _wednesdayEndTimeLayout, _thrusdayStartTimeLayout, _thrusdayEndTimeLayout, _fridayStartTimeLayout, _fridayEndTimeLayout;
    LinearLayout _saturdayStartTimeLayout, _saturdayEndTimeLayout;

    /**
     * Tapping a title layout expands or collapses its day; the header and status texts turn green
     * with "OPEN" for an open day and dark gray with "CLOSED" when the toggle is switched off.
     */
    RelativeLayout _sundayTitleLayout, _mondayTitleLayout, _tuesdayTitleLayout, _wednesdayTitleLayout, _thrusdayTitleLayout, _fridayTitleLayout, _saturdayTitleLayout;
    TextView _sundayHeader, _mondayHeader, _tuesdayHeader, _wednesdayHeader, _thrusdayHeader, _fridayHeader, _saturdayHeader;
    TextView _sundayStatus, _mondayStatus, _tuesdayStatus, _wednesdayStatus, _thrusdayStatus, _fridayStatus, _saturdayStatus;
    /**
     * Each toggle's checked state mirrors the "open_closed" entry of the same day's map; the
     * listeners that keep the two in step are attached only in initializeCheckboxChangeListner,
     * after the first build of the rows.
     */
    ToggleButton _sundayToggleBtn, _mondayToggleBtn, _tuesdayToggleBtn, _wednesdayToggleBtn, _thrusdayToggleBtn, _fridayToggleBtn, _saturdayToggleBtn;
    ScrollView _businessHourScroll;

    LayoutInflater _inflater;

    /**
     * Resource key from the key broadcast; it is passed to the table lookup in
     * GetBussinessHourFromDB and to the save parameter builder.
     */
    String mResourceKey;
    /**
     * Compared with "Resource" and "Company" to choose the table to read and the update call to
     * make; it starts empty, so if only the account-creation broadcast arrives it matches neither
     * value.
     */
    String mActionType = "";
    /**
     * Working copy of seven maps indexed by day, each with open_closed (Boolean), start_time_flag,
     * end_time_flag, weekdays, weekdaysShort, starttime and endtime text, startSecond and
     * endSecond. Methods that read indexes 0 to 6 directly throw IndexOutOfBoundsException, mostly
     * caught and printed, while it holds fewer than seven entries.
     */
    ArrayList<HashMap<String, Object>> _businessDays = new ArrayList<HashMap<String, Object>>();
    /**
     * Snapshot taken right after a load, used by onDataSetchange to detect edited times; the table
     * path fills it with copied maps, while the default path adds the very same map objects that
     * _businessDays holds.
     */
    ArrayList<HashMap<String, Object>> _businessDaysDuplicate = new ArrayList<HashMap<String, Object>>();
    /**
     * Day index, 0 to 6, that setSelectedTime writes the picked time into; the time-cell taps and
     * the toggles set it, and checkInvalidTime overwrites it with the first day whose start
     * follows its end.
     */
    int _selectedDate;
    /**
     * Each time-cell tap sets exactly one of _starttime and _endTime; setSelectedTime reads only
     * _starttime and writes the end cell whenever it is false.
     */
    public boolean _starttime = false;
    public boolean _endTime = false;
    /**
     * Result of the latest checkInvalidTime call; while it is true, title taps do nothing and
     * toggle changes are put back.
     */
    public boolean _invalidTime = false;
    /**
     * True in the account-creation flow: saves then use the company update whatever mActionType
     * holds, are allowed even while the save button is off, and a finished save opens
     * AddStaffOnCreateAccount instead of reloading.
     */
    public boolean mOnCreateAccount;
    /**
     * Each day's open state as last loaded from the table; checkToggleChanged compares these with
     * the live open_closed values, and resetView sets all seven back to false before reloading.
     */
    public boolean mMonPrevStatus = false;
    public boolean mTuesPrevStatus = false;
    public boolean mWedPrevStatus = false;
    public boolean mThrPrevStatus = false;
    public boolean mFriPrevStatus = false;
    public boolean mSatPrevStatus = false;
    public boolean mSunPrevStatus = false;
    /**
     * Key of the stored hours record, read in GetBussinessHourFromDB's background step; if it is
     * still empty at save time a new one is generated and then kept for later saves.
     */
    String lKey;
    /**
     * Set from the radio choice in the all-staff dialog and passed to the company update call
     * only.
     */
    public boolean mUpdateAllStaffAlso = false;
    /**
     * Last value broadcast by enableSaveButton outside account creation; a save request is dropped
     * unless this or mOnCreateAccount is true.
     */
    public boolean mSaveButtonEnabled = false;

    /**
     * Progress dialog shown by SaveBusinessHourTask.onPreExecute and dismissed in its
     * onPostExecute.
     */
    Dialog lProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // here we inflating our staff business hour layout
        View _businessTime = inflater.inflate(R.layout.business_hours_layout, container, false);

        // Every id below has to exist in business_hours_layout; a missing id leaves its field
        // null, and the listener setup further down then throws for it.
        _sundayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.SundayToggle);
        _sundayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.SundayTimeLayout);
        _sundayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Sunday_StartTime_Layout);
        _sundayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Sunday_EndTime_Layout);

        _mondayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.MondayToggle);
        _mondayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.MondayTimeLayout);
        _mondayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Monday_StartTime_Layout);
        _mondayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Monday_EndTime_Layout);

        _tuesdayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.TuesdayToggle);
        _tuesdayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.TuesdayTimeLayout);
        _tuesdayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Tuesday_StartTime_Layout);
        _tuesdayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Tuesday_EndTime_Layout);

        _wednesdayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.WednesdayToggle);
        _wednesdayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.WednesdayTimeLayout);
        _wednesdayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Wednesday_StartTime_Layout);
        _wednesdayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Wednesday_EndTime_Layout);

        _thrusdayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.ThrusdayToggle);
        _thrusdayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.ThrusdayTimeLayout);
        _thrusdayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Thrusday_StartTime_Layout);
        _thrusdayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Thrusday_EndTime_Layout);

        _fridayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.FridayToggle);
        _fridayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.FridayTimeLayout);
        _fridayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Friday_StartTime_Layout);
        _fridayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Friday_EndTime_Layout);

        _saturdayToggleBtn = (ToggleButton) _businessTime.findViewById(R.id.SaturdayToggle);
        _saturdayTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.SaturdayTimeLayout);
        _saturdayStartTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Saturday_StartTime_Layout);
        _saturdayEndTimeLayout = (LinearLayout) _businessTime.findViewById(R.id.Saturday_EndTime_Layout);

        _sundayStartTime = (TextView) _businessTime.findViewById(R.id.Sunday_StartTime_TV);
        _sundayEndTime = (TextView) _businessTime.findViewById(R.id.Sunday_EndTime_TV);
        _mondayStartTime = (TextView) _businessTime.findViewById(R.id.Monday_StartTime_TV);
        _mondayEndTime = (TextView) _businessTime.findViewById(R.id.Monday_EndTime_TV);
        _tuesdayStartTime = (TextView) _businessTime.findViewById(R.id.Tuesday_StartTime_TV);
        _tuesdayEndTime = (TextView) _businessTime.findViewById(R.id.Tuesday_EndTime_TV);
        _wednesdayStartTime = (TextView) _businessTime.findViewById(R.id.Wednesday_StartTime_TV);
        _wednesdayEndTime = (TextView) _businessTime.findViewById(R.id.Wednesday_EndTime_TV);
        _thrusdayStartTime = (TextView) _businessTime.findViewById(R.id.Thrusday_StartTime_TV);
        _thrusdayEndTime = (TextView) _businessTime.findViewById(R.id.Thrusday_EndTime_TV);
        _fridayStartTime = (TextView) _businessTime.findViewById(R.id.Friday_StartTime_TV);
        _fridayEndTime = (TextView) _businessTime.findViewById(R.id.Friday_EndTime_TV);
        _saturdayStartTime = (TextView) _businessTime.findViewById(R.id.Saturday_StartTime_TV);
        _saturdayEndTime = (TextView) _businessTime.findViewById(R.id.Saturday_EndTime_TV);

        _sundayHeader = (TextView) _businessTime.findViewById(R.id.SundayHeader);
        _mondayHeader = (TextView) _businessTime.findViewById(R.id.MondayHeader);
        _tuesdayHeader = (TextView) _businessTime.findViewById(R.id.TuesdayHeader);
        _wednesdayHeader = (TextView) _businessTime.findViewById(R.id.WednesdayHeader);
        _thrusdayHeader = (TextView) _businessTime.findViewById(R.id.ThrusdayHeader);
        _fridayHeader = (TextView) _businessTime.findViewById(R.id.FridayHeader);
        _saturdayHeader = (TextView) _businessTime.findViewById(R.id.SaturdayHeader);

        _sundayStatus = (TextView) _businessTime.findViewById(R.id.SundayBusinessStatus);
        _mondayStatus = (TextView) _businessTime.findViewById(R.id.MondayBusinessStatus);
        _tuesdayStatus = (TextView) _businessTime.findViewById(R.id.TuesdayBusinessStatus);
        _wednesdayStatus = (TextView) _businessTime.findViewById(R.id.WednesdayBusinessStatus);
        _thrusdayStatus = (TextView) _businessTime.findViewById(R.id.ThrusdayBusinessStatus);
        _fridayStatus = (TextView) _businessTime.findViewById(R.id.FridayBusinessStatus);
        _saturdayStatus = (TextView) _businessTime.findViewById(R.id.SaturdayBusinessStatus);

        _sundayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.SundayTitleLayout);
        _mondayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.MondayTitleLayout);
        _tuesdayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.TuesdayTitleLayout);
        _wednesdayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.WednesdayTitleLayout);
        _thrusdayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.ThrusdayTitleLayout);
        _fridayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.FridayTitleLayout);
        _saturdayTitleLayout = (RelativeLayout) _businessTime.findViewById(R.id.SaturdayTitleLayout);

        // Scroll container that Saturday's time cells move so the last row is not left below the
        // visible area.
        _businessHourScroll = (ScrollView) _businessTime.findViewById(R.id.BusinessHour_Scroll);

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _sundayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The day's open flag decides whether its row may expand at all; before any load
                // the list is empty, so the tap is treated like one on a closed day and nothing
                // changes.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(0).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }

                // Validation covers all seven days, so one day with its start after its end blocks
                // expanding or collapsing every row, not only its own.
                checkInvalidTime();
                if (!_invalidTime)
                {
                    // isShown is true only when the row and all its ancestors are visible; an open
                    // day flips between collapse and expand, and a closed day is never expanded.
                    // showTimeLayout also collapses every other open row, so taps keep one open
                    // row expanded at a time.
                    if (_sundayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(0);
                    } else if (!_sundayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(0);
                    }
                }

            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _mondayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the Sunday header with index 1; once the list is non-empty, get(1)
                // relies on it holding all seven days.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(1).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }

                // A bad time on any day, not only Monday, stops this row from moving.
                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_mondayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(1);
                    } else if (!_mondayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(1);
                    }
                }
            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _tuesdayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 2 is read here and passed to hideTimeLayout and showTimeLayout below; the
                // indexes must match the row.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(2).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }
                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_tuesdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(2);
                    } else if (!_tuesdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(2);
                    }
                }

            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _wednesdayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 3 throughout this handler, matching the Wednesday widgets it tests.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(3).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }
                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_wednesdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(3);
                    } else if (!_wednesdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(3);
                    }
                }

            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _thrusdayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 4 throughout this handler, matching the Thrusday widgets it tests.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(4).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }
                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_thrusdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(4);
                    } else if (!_thrusdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(4);
                    }
                }

            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _fridayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 5 throughout this handler, matching the Friday widgets it tests.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(5).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }
                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_fridayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(5);
                    } else if (!_fridayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(5);
                    }
                }

            }
        });

        // on clicking of this week's day this will get collapse or expand one by
        // one as per the flow.
        _saturdayTitleLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Index 6 throughout this handler, matching the Saturday widgets it tests.
                boolean lOpen_Closed_Status;
                if (_businessDays.size() > 0)
                {
                    lOpen_Closed_Status = (Boolean) _businessDays.get(6).get("open_closed");
                } else
                {
                    lOpen_Closed_Status = false;
                }

                checkInvalidTime();
                if (!_invalidTime)
                {
                    if (_saturdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        hideTimeLayout(6);
                    } else if (!_saturdayTimeLayout.isShown() && lOpen_Closed_Status)
                    {
                        showTimeLayout(6);
                    }
                }
            }
        });

        _sundayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker is seeded with this cell's text and bounded by the end cell's text;
                // with the last argument true, a picked time is accepted only if it is strictly
                // earlier than the end time. The dialog stays up until Done or Cancel, so the
                // fields set on the next lines are in place before SettingTimeFromDatePicker reads
                // them.
                displayTimePicker(_sundayStartTime.getText().toString().trim(), _sundayEndTime.getText().toString().trim(), true);
                // setSelectedTime later uses this index and _starttime to decide which of the
                // fourteen cells gets the picked time.
                _selectedDate = 0;
                _starttime = true;
                _endTime = false;
                // The cell being edited gets the first colour and its partner the second, so the
                // user can see which value the open picker changes.
                _sundayStartTime.setTextColor(Color.parseColor("#666e71"));
                _sundayEndTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _sundayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The arguments are swapped for the end cell: its own text seeds the picker and
                // the start text is the lower bound, so a picked end time must be strictly later
                // than the start.
                displayTimePicker(_sundayEndTime.getText().toString().trim(), _sundayStartTime.getText().toString().trim(), false);
                _selectedDate = 0;
                _starttime = false;
                _endTime = true;
                _sundayEndTime.setTextColor(Color.parseColor("#666e71"));
                _sundayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _mondayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Same as Sunday's start cell but for index 1; the texts here are passed untrimmed
                // to the "h:mm a" parser.
                displayTimePicker(_mondayStartTime.getText().toString(), _mondayEndTime.getText().toString(), true);
                _selectedDate = 1;
                _starttime = true;
                _endTime = false;
                _mondayStartTime.setTextColor(Color.parseColor("#666e71"));
                _mondayEndTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _mondayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // End cell for index 1; the start text is the bound the picked time must exceed.
                displayTimePicker(_mondayEndTime.getText().toString(), _mondayStartTime.getText().toString(), false);
                _selectedDate = 1;
                _starttime = false;
                _endTime = true;
                _mondayEndTime.setTextColor(Color.parseColor("#666e71"));
                _mondayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _tuesdayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start cell for index 2; the end time is the upper bound for the picked value.
                displayTimePicker(_tuesdayStartTime.getText().toString(), _tuesdayEndTime.getText().toString(), true);
                _selectedDate = 2;
                _starttime = true;
                _endTime = false;
                _tuesdayStartTime.setTextColor(Color.parseColor("#666e71"));
                _tuesdayEndTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _tuesdayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // End cell for index 2; the start time is the lower bound for the picked value.
                displayTimePicker(_tuesdayEndTime.getText().toString(), _tuesdayStartTime.getText().toString(), false);
                _selectedDate = 2;
                _starttime = false;
                _endTime = true;
                _tuesdayEndTime.setTextColor(Color.parseColor("#666e71"));
                _tuesdayStartTime.setTextColor(Color.parseColor("#bfc2c4"));

            }
        });

        _wednesdayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start cell for index 3; the end time is the upper bound for the picked value.
                displayTimePicker(_wednesdayStartTime.getText().toString(), _wednesdayEndTime.getText().toString(), true);
                _selectedDate = 3;
                _starttime = true;
                _endTime = false;
                _wednesdayStartTime.setTextColor(Color.parseColor("#666e71"));
                _wednesdayEndTime.setTextColor(Color.parseColor("#bfc2c4"));


            }
        });

        _wednesdayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // End cell for index 3; the start time is the lower bound for the picked value.
                displayTimePicker(_wednesdayEndTime.getText().toString(), _wednesdayStartTime.getText().toString(), false);
                _selectedDate = 3;
                _starttime = false;
                _endTime = true;
                _wednesdayEndTime.setTextColor(Color.parseColor("#666e71"));
                _wednesdayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _thrusdayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start cell for index 4; the end time is the upper bound for the picked value.
                displayTimePicker(_thrusdayStartTime.getText().toString(), _thrusdayEndTime.getText().toString(), true);
                _selectedDate = 4;
                _starttime = true;
                _endTime = false;
                _thrusdayStartTime.setTextColor(Color.parseColor("#666e71"));
                _thrusdayEndTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _thrusdayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // End cell for index 4; the start time is the lower bound for the picked value.
                displayTimePicker(_thrusdayEndTime.getText().toString(), _thrusdayStartTime.getText().toString(), false);
                _selectedDate = 4;
                _starttime = false;
                _endTime = true;
                _thrusdayEndTime.setTextColor(Color.parseColor("#666e71"));
                _thrusdayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _fridayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start cell for index 5; the end time is the upper bound for the picked value.
                displayTimePicker(_fridayStartTime.getText().toString(), _fridayEndTime.getText().toString(), true);
                _selectedDate = 5;
                _starttime = true;
                _endTime = false;
                _fridayStartTime.setTextColor(Color.parseColor("#666e71"));
                _fridayEndTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _fridayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // End cell for index 5; the start time is the lower bound for the picked value.
                displayTimePicker(_fridayEndTime.getText().toString(), _fridayStartTime.getText().toString(), false);
                _selectedDate = 5;
                _starttime = false;
                _endTime = true;
                _fridayEndTime.setTextColor(Color.parseColor("#666e71"));
                _fridayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        _saturdayStartTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start cell for index 6; unlike the end cell below, this one scrolls immediately
                // with scrollTo after the picker is requested.
                displayTimePicker(_saturdayStartTime.getText().toString(), _saturdayEndTime.getText().toString(), true);
                _selectedDate = 6;
                _starttime = true;
                _endTime = false;
                _saturdayStartTime.setTextColor(Color.parseColor("#666e71"));
                _saturdayEndTime.setTextColor(Color.parseColor("#bfc2c4"));

                // added to fix the last day bottom display issue.
                _businessHourScroll.scrollTo(0, _businessHourScroll.getBottom());
            }
        });

        _saturdayEndTimeLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // added to fix the last day bottom display issue.
                _businessHourScroll.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _businessHourScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // The posted scroll runs only after this click handler has returned, since post
                // queues the Runnable on the main thread; the picker is requested in between.
                displayTimePicker(_saturdayEndTime.getText().toString(), _saturdayStartTime.getText().toString(), false);
                _selectedDate = 6;
                _starttime = false;
                _endTime = true;
                _saturdayEndTime.setTextColor(Color.parseColor("#666e71"));
                _saturdayStartTime.setTextColor(Color.parseColor("#bfc2c4"));
            }
        });

        // This is the receiver used for setting the logged in resource key
        IntentFilter rKeyReciever = new IntentFilter();
        rKeyReciever.addAction("com.obmelin.setmore.STAFF_KEY_RECIEVER");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app; each
        // receiver registered in this method is unregistered in onDestroy.
        ContextCompat.registerReceiver(getActivity(), lResourceKeyReciever, rKeyReciever, ContextCompat.RECEIVER_NOT_EXPORTED);

        // This Is a receiver used for initializing the data if flow iscreate new
        // account.
        IntentFilter accountCreation = new IntentFilter();
        accountCreation.addAction("com.obmelin.setmore.ACCOUNT_CREATION");
        ContextCompat.registerReceiver(getActivity(), AccountCreationReciever, accountCreation, ContextCompat.RECEIVER_NOT_EXPORTED);

        // This is the receiver used for saving the business hour when activity's
        // save button is clicked.
        IntentFilter lSavePermiisin = new IntentFilter();
        lSavePermiisin.addAction("com.obmelin.setmore.SAVE_PERMISSION");
        ContextCompat.registerReceiver(getActivity(), lSavePermissionReciever, lSavePermiisin, ContextCompat.RECEIVER_NOT_EXPORTED);

        // A reset broadcast makes resetView throw away unsaved edits and reload the hours for the
        // current key and action type.
        IntentFilter lResetView = new IntentFilter();
        lResetView.addAction("com.obmelin.setmore.RESET_HOUR");
        ContextCompat.registerReceiver(getActivity(), ResetView, lResetView, ContextCompat.RECEIVER_NOT_EXPORTED);

        // All four receivers stay registered on the activity until onDestroy, even while this view
        // is not on screen.
        return _businessTime;
    }

    // receives the resource key and action type and loads the matching hours
    public final BroadcastReceiver lResourceKeyReciever = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCat.infoLog(getActivity().getLocalClassName(), "onReciever for Staff Working Hour");
            // Both extras may be absent, in which case getStringExtra gives null; a null or empty
            // key stops here and nothing reloads, but mActionType has already been overwritten.
            mResourceKey = intent.getStringExtra("ResourceKey");
            mActionType = intent.getStringExtra("actionType");

            if (mResourceKey != null && !"".equals(mResourceKey))
            {
                // A key broadcast ends the account-creation flow for later saves, so they use the
                // staff or company update again.
                mOnCreateAccount = false;
                // Fresh lists are needed because GetBussinessHourFromDB appends seven maps to
                // whatever list it finds; keeping the old ones would give fourteen entries while
                // indexes 0 to 6 still point at the old data.
                _businessDays = new ArrayList<HashMap<String, Object>>();
                _businessDaysDuplicate = new ArrayList<HashMap<String, Object>>();
                // false selects the table lookup; the maps are built later, on the main thread, in
                // the task's onPostExecute.
                setBusinessDays(false);

            }
        }
    };

    // receives the request to save the business hours
    public final BroadcastReceiver lSavePermissionReciever = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCat.infoLog(getActivity().getLocalClassName(), "onReciever for saving Staff Working Hour");
            // saveHour defaults to false when the sender leaves it out, which sends the request to
            // the dialog branch.
            Boolean lUpdateHour = intent.getBooleanExtra("saveHour", false);
            // Requests that arrive while nothing has changed are dropped, except in account
            // creation, where the defaults are saved even if untouched.
            if (mSaveButtonEnabled || mOnCreateAccount)
            {
                // Only a request with saveHour true and a non-company action type saves at once; a
                // company request, or any request with saveHour false, first asks whether all
                // staff hours should follow.
                if (lUpdateHour && !mActionType.equalsIgnoreCase("Company"))
                {
                    // Update working Hour
                    new SaveBusinessHourTask().execute();
                } else
                {
                    // ask whether all staff hours should be updated too
                    displayAlertToUpdateAllStaffHourAlso();
                }
            }
        }
    };

    /**
     * Starts account creation: sets the flag and builds the seven default days without touching
     * storage. The lists are not replaced here, so the defaults are appended to whatever they
     * already hold.
     */
    public final BroadcastReceiver AccountCreationReciever = new BroadcastReceiver()
    {
        @Override

        public void onReceive(Context context, Intent intent)
        {
            LogCat.infoLog(getActivity().getLocalClassName(), "onReciever for account Creation");
            // Set before building so a later save request is let through even though the save
            // button was never enabled.
            mOnCreateAccount = true;
            setBusinessDays(true);

        }
    };

    /**
     * Runs resetView, which drops edits and reloads from the table; mResourceKey and mActionType
     * from the last key broadcast are kept.
     */
    public final BroadcastReceiver ResetView = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCat.infoLog(getActivity().getLocalClassName(), "onReciever for resetView");
            resetView();

        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
    }

    // unregisters all receivers registered in onCreateView
    @Override
    public void onDestroy()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreateView having registered all four on this same
        // activity.
        super.onDestroy();
        // here unregistering the receiver
        getActivity().unregisterReceiver(AccountCreationReciever);
        getActivity().unregisterReceiver(lResourceKeyReciever);
        getActivity().unregisterReceiver(lSavePermissionReciever);
        getActivity().unregisterReceiver(ResetView);
    }

    // This Method is Called From TImePicker dailog,
    public void SettingTimeFromDatePicker(String time)
    {
        // The cell text is written first, so onDataSetchange compares the new value with the
        // snapshot.
        setSelectedTime(time);
        // checking dataset has changed or not for enabling and disabling save
        // button
        onDataSetchange();
        // checkInvalidTime reads the stored maps, which get the picked text only when
        // constructUpdatedBusinessDays runs during a save.
        checkInvalidTime();

    }

    // clears the business days and toggle states and reloads them
    public void resetView()
    {
        try
        {
            // The lists and the seven load-time flags are cleared before setBusinessDays(false),
            // because the load appends to the lists and records each flag again.
            _businessDays = new ArrayList<HashMap<String, Object>>();
            _businessDaysDuplicate = new ArrayList<HashMap<String, Object>>();
            mMonPrevStatus = false;
            mTuesPrevStatus = false;
            mWedPrevStatus = false;
            mThrPrevStatus = false;
            mFriPrevStatus = false;
            mSatPrevStatus = false;
            mSunPrevStatus = false;
            // Always the table path, using the key and action type from the last key broadcast.
            setBusinessDays(false);
            // The load runs in the background, so this pass sees the new empty list and visits
            // nothing; the rebuilt rows are collapsed later by setView.
            hideAllLayout(0);
            LogCat.infoLog(getActivity().getLocalClassName(), "resetting the view");
        } catch (Exception e)
        {
            // Any exception, including a null activity during logging, is printed and the reset
            // simply stops.
            e.printStackTrace();
        }

    }

    // this method is for setting the Staff business hours
    public void setBusinessDays(Boolean defaultHour)
    {
        HashMap<String, Object> dayMap;
        try
        {
            // here initilaizing the days
            String[] weekDays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thrusday", "Friday", "Saturday"};
            // Two-letter day codes stored under weekdaysShort, in the same Sunday-first order as
            // the full names above.
            String[] weekDaysShort = {"su", "mo", "tu", "we", "th", "fr", "sa"};

            // true builds defaults in place at once; false hands off to GetBussinessHourFromDB
            // with the current mResourceKey.
            if (defaultHour)
            {
                // This condition describes the execution on create account.
                // if On Create Account flow, hour will set as 8 am to 5 Pm as default
                for (int day = 0; day < 7; day++)
                {
                    dayMap = new HashMap<String, Object>();
                    // Indexes 0 and 6, Sunday and Saturday, start closed; Monday to Friday start
                    // open.
                    if (day == 0 || day == 6)
                    {
                        dayMap.put("open_closed", false);
                    } else
                    {
                        dayMap.put("open_closed", true);
                    }
                    // Both time flags start false; hideAllLayout is the only other place that
                    // writes them, again to false.
                    dayMap.put("start_time_flag", false);
                    dayMap.put("end_time_flag", false);
                    dayMap.put("weekdays", weekDays[day]);
                    dayMap.put("weekdaysShort", weekDaysShort[day]);
                    dayMap.put("starttime", "8:00 AM");
                    dayMap.put("endtime", "5:00 PM");
                    // The numbers equal the default times in minutes after midnight: 8 × 60 = 480
                    // and 17 × 60 = 1020.
                    dayMap.put("startSecond", "480");
                    dayMap.put("endSecond", "1020");
                    _businessDays.add(dayMap);
                }
                // addAll puts the same map objects in both lists, so any later write into one of
                // these maps through _businessDays also shows in the snapshot.
                _businessDaysDuplicate.addAll(_businessDays);
                // The toggle listeners are attached only after setView, so its setChecked calls on
                // the first build do not run the toggle handlers.
                setView();
                initializeCheckboxChangeListner();

            } else
            {
                // This section for staff and company hour
                new GetBussinessHourFromDB().execute(mResourceKey);

            }
            // Set in both branches; in the table branch this happens as soon as the task starts,
            // not when it finishes. A successful save clears it again.
            GlobalVariables.SET_BUSINESS_TIME = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Records a day's loaded open state in the matching field, using the same 0 for Sunday to 6
     * for Saturday numbering; any other position is ignored.
     */
    private void preserveOlderStateOfToggle(int pos, Boolean status)
    {
        if (pos == 1)
        {
            mMonPrevStatus = status;

        } else if (pos == 2)
        {
            mTuesPrevStatus = status;

        } else if (pos == 3)
        {
            mWedPrevStatus = status;

        } else if (pos == 4)
        {
            mThrPrevStatus = status;

        } else if (pos == 5)
        {
            mFriPrevStatus = status;

        } else if (pos == 6)
        {
            mSatPrevStatus = status;

        } else if (pos == 0)
        {
            mSunPrevStatus = status;

        }
    }

    // Methods hiding the TIme_layout based of particular day weekday = 0 =
    // Sunday, 1 = Monday, 2= Tuesday, 3 = WednesDay , 4 = Thrusday, 5 =
    // firday ,6 = staurday
    public void hideTimeLayout(int weekDay)
    {
        // Collapses one row with ViewUtilities.collapse; an index outside 0 to 6 falls to default
        // and does nothing, and any exception is only printed.
        LogCat.infoLog(getActivity().getLocalClassName(), "weekday - " + weekDay);
        try
        {
            switch (weekDay)
            {
                case 0:
                    new ViewUtilities();
                    ViewUtilities.collapse(_sundayTimeLayout);
                    break;

                case 1:
                    new ViewUtilities();
                    ViewUtilities.collapse(_mondayTimeLayout);
                    break;

                case 2:
                    new ViewUtilities();
                    ViewUtilities.collapse(_tuesdayTimeLayout);
                    break;

                case 3:
                    new ViewUtilities();
                    ViewUtilities.collapse(_wednesdayTimeLayout);
                    break;

                case 4:
                    new ViewUtilities();
                    ViewUtilities.collapse(_thrusdayTimeLayout);
                    break;

                case 5:
                    new ViewUtilities();
                    ViewUtilities.collapse(_fridayTimeLayout);
                    break;

                case 6:
                    new ViewUtilities();
                    ViewUtilities.collapse(_saturdayTimeLayout);
                    break;

                default:
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Methods Showing the TIme_layout based of particular day weekday = 0 =
    // Sunday, 1 = Monday, 2= Tuesday, 3 = WednesDay , 4 = Thrusday, 5 =
    // firday ,6 = staurday
    public void showTimeLayout(int weekDay)
    {
        LogCat.infoLog(getActivity().getLocalClassName(), "weekday - " + weekDay);
        try
        {
            // Expanding is blocked while any day has a bad time; the other branch instead forces
            // this day's toggle off and marks it closed.
            if (!_invalidTime)
            {
                // Collapses every other open row and clears every day's time flags before this row
                // expands, so only one open row is left expanded.
                hideAllLayout(weekDay);
                switch (weekDay)
                {
                    case 0:
                        new ViewUtilities();
                        ViewUtilities.expand(_sundayTimeLayout);
                        break;

                    case 1:
                        new ViewUtilities();
                        ViewUtilities.expand(_mondayTimeLayout);
                        break;

                    case 2:
                        new ViewUtilities();
                        ViewUtilities.expand(_tuesdayTimeLayout);
                        break;

                    case 3:
                        new ViewUtilities();
                        ViewUtilities.expand(_wednesdayTimeLayout);
                        break;

                    case 4:
                        new ViewUtilities();
                        ViewUtilities.expand(_thrusdayTimeLayout);
                        break;

                    case 5:
                        new ViewUtilities();
                        ViewUtilities.expand(_fridayTimeLayout);
                        break;

                    case 6:
                        new ViewUtilities();
                        ViewUtilities.expand(_saturdayTimeLayout);
                        break;

                    default:
                        break;
                }
            } else
            {
                // switching the toggle back off and marking the day closed.
                switch (weekDay)
                {
                    case 0:
                        _sundayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 1:
                        _mondayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 2:
                        _tuesdayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 3:
                        _wednesdayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 4:
                        _thrusdayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 5:
                        _fridayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    case 6:
                        _saturdayToggleBtn.setChecked(false);
                        _businessDays.get(weekDay).put("open_closed", false);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // this method is for checking the invalid time difference is occurred while
    // setting the all timings day by day initally and assinged the date to _selectedDate.
    public void checkInvalidTime()
    {
        try
        {
            // Reset first, so a pass that finds nothing, or one that throws before a match, ends
            // with _invalidTime false.
            _invalidTime = false;
            String pattern = "h:mm a";
            // Locale.ENGLISH makes "AM" and "PM" parse whatever the device language; both times
            // fall on the same base date, so comparing the Dates compares clock times.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            Date date1;
            Date date2;
            // Closed days are checked too, because the loop reads every day's stored times without
            // looking at open_closed.
            for (int count = 0; count < _businessDays.size(); count++)
            {
                // A missing starttime or endtime key throws NullPointerException; it and any
                // ParseException are caught and printed, which ends the scan with the days checked
                // so far.
                date1 = sdf.parse(_businessDays.get(count).get("starttime").toString().trim());
                date2 = sdf.parse(_businessDays.get(count).get("endtime").toString().trim());

                // here doing the compariosn of the starttime and end time if it is invalid,
                // setting the selected date as that is wrong.
                if (date1.compareTo(date2) == 1)
                {
                    // Date.compareTo gives 1 only when the start is later: "5:00 PM" against "8:00
                    // AM" marks the day bad, while equal times give 0 and pass. The break makes
                    // the first bad day the one recorded.
                    _invalidTime = true;
                    _selectedDate = count;
                    break;

                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // Hdes all the Layouts that will get invoked day by day.
    public void hideAllLayout(int visibleday)
    {
        try
        {
            // Visits only as many days as the list holds, so with an empty list this does nothing.
            for (int count = 0; count < _businessDays.size(); count++)
            {
                // The named day keeps its current expanded state and only has its time flags
                // cleared; every other open day is collapsed.
                if (visibleday == count)
                {
                    _businessDays.get(count).put("start_time_flag", false);
                    _businessDays.get(count).put("end_time_flag", false);
                } else
                {
                    _businessDays.get(count).put("start_time_flag", false);
                    _businessDays.get(count).put("end_time_flag", false);
                    // setting the headers according to the flags collected from the hashmap.
                    boolean lOpen_Closed_Status;

                    switch (count)
                    {
                        case 0:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(0).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                // Re-checking a toggle that is already on does not fire its
                                // listener; the header and status are set back to the open
                                // styling.
                                _sundayToggleBtn.setChecked(true);
                                _sundayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _sundayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _sundayStatus.setText("OPEN");
                                hideTimeLayout(0);
                            } else
                            {
                                // A closed day only has its toggle turned off; its header and
                                // status texts keep whatever they showed.
                                _sundayToggleBtn.setChecked(false);
                            }
                            break;

                        case 1:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(1).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _mondayToggleBtn.setChecked(true);
                                _mondayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _mondayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _mondayStatus.setText("OPEN");
                                hideTimeLayout(1);
                            } else
                            {
                                _mondayToggleBtn.setChecked(false);
                            }
                            break;

                        case 2:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(2).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _tuesdayToggleBtn.setChecked(true);
                                _tuesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _tuesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _tuesdayStatus.setText("OPEN");
                                hideTimeLayout(2);
                            } else
                            {
                                _tuesdayToggleBtn.setChecked(false);
                            }
                            break;

                        case 3:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(3).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _wednesdayToggleBtn.setChecked(true);
                                _wednesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _wednesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _wednesdayStatus.setText("OPEN");
                                hideTimeLayout(3);
                            } else
                            {
                                _wednesdayToggleBtn.setChecked(false);
                            }
                            break;

                        case 4:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(4).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _thrusdayToggleBtn.setChecked(true);
                                _thrusdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _thrusdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _thrusdayStatus.setText("OPEN");
                                hideTimeLayout(4);
                            } else
                            {
                                _thrusdayToggleBtn.setChecked(false);
                            }
                            break;

                        case 5:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(5).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _fridayToggleBtn.setChecked(true);
                                _fridayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _fridayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _fridayStatus.setText("OPEN");
                                hideTimeLayout(5);
                            } else
                            {
                                _fridayToggleBtn.setChecked(false);
                            }
                            break;

                        case 6:
                            lOpen_Closed_Status = (Boolean) _businessDays.get(6).get("open_closed");
                            LogCat.infoLog(getActivity().getLocalClassName(), "lOpen_Closed_Status - " + lOpen_Closed_Status);
                            if (lOpen_Closed_Status)
                            {
                                _saturdayToggleBtn.setChecked(true);
                                _saturdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                                _saturdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                                _saturdayStatus.setText("OPEN");
                                hideTimeLayout(6);
                            } else
                            {
                                _saturdayToggleBtn.setChecked(false);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // setting the time picked in the dialog onto the start or end field of the selected day.
    public void setSelectedTime(String selectedTime)
    {
        try
        {
            LogCat.infoLog(getClass().getName(), "_selectedDate - " + _selectedDate);
            LogCat.infoLog(getClass().getName(), "_starttime - " + _starttime);
            // Only the TextView changes here; the day's map takes the new value later in
            // constructUpdatedBusinessDays. An index outside 0 to 6 writes nothing.
            switch (_selectedDate)
            {
                case 0:

                    if (_starttime)
                    {
                        _sundayStartTime.setText(selectedTime);
                    } else
                    {
                        _sundayEndTime.setText(selectedTime);
                    }
                    break;
                case 1:
                    if (_starttime)
                    {
                        _mondayStartTime.setText(selectedTime);
                    } else
                    {
                        _mondayEndTime.setText(selectedTime);
                    }
                    break;
                case 2:
                    if (_starttime)
                    {
                        _tuesdayStartTime.setText(selectedTime);
                    } else
                    {
                        _tuesdayEndTime.setText(selectedTime);
                    }
                    break;
                case 3:
                    if (_starttime)
                    {
                        _wednesdayStartTime.setText(selectedTime);
                    } else
                    {
                        _wednesdayEndTime.setText(selectedTime);
                    }
                    break;
                case 4:
                    if (_starttime)
                    {
                        _thrusdayStartTime.setText(selectedTime);
                    } else
                    {
                        _thrusdayEndTime.setText(selectedTime);
                    }
                    break;
                case 5:
                    if (_starttime)
                    {
                        _fridayStartTime.setText(selectedTime);
                    } else
                    {
                        _fridayEndTime.setText(selectedTime);
                    }
                    break;

                case 6:
                    if (_starttime)
                    {
                        _saturdayStartTime.setText(selectedTime);
                    } else
                    {
                        _saturdayEndTime.setText(selectedTime);
                    }
                    break;

                default:
                    break;

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // for displaying the time dailog when a start or end time is clicked
    private void displayTimePicker(String currentTime, final String compareTime, final Boolean startTime)
    {
        try
        {
            // getting the current Time and set the time in timepicker
            final Dialog dialog = new Dialog(getActivity());
            // Both the seed text and the picked time go through this "h:mm a" parser, so a cell
            // must hold text like "9:30 AM"; anything else throws, and the outer catch returns
            // before the dialog is shown.
            final String pattern = "h:mm a";
            final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.time_picker_dailog);
            // With both cancel paths off, only the Done and Cancel buttons close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The dialog is 80% as wide as the activity's decor view, for example 864 px on a 1080
            // px wide window; if the decor view does not exist yet, peekDecorView gives null and
            // the catch below ends the method.
            window.setLayout((int) (getActivity().getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);

            Button done = (Button) dialog.findViewById(R.id.timePicker_done);
            Button cancel = (Button) dialog.findViewById(R.id.timePicker_cancel);
            final TextView invalidTime = (TextView) dialog.findViewById(R.id.timePicker_invalidTime);
            final TimePicker lTimepicker = (TimePicker) dialog.findViewById(R.id.timePicker);
            // The cell's own text seeds the picker, so the dialog opens on the value being edited.
            Date initialDate = sdf.parse(currentTime);
            SimpleDateFormat formatHour = new SimpleDateFormat("HH", Locale.ENGLISH);
            SimpleDateFormat formatMin = new SimpleDateFormat("mm", Locale.ENGLISH);
            // "HH" gives the 24-hour value, so "5:00 PM" seeds the picker with hour 17 and minute
            // 0.
            final int currentHour = Integer.parseInt(formatHour.format(initialDate));
            final int currentMin = Integer.parseInt(formatMin.format(initialDate));
            lTimepicker.setCurrentHour(currentHour);
            lTimepicker.setCurrentMinute(currentMin);
            done.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The picker reports hours 0 to 23; the steps below turn them back into
                        // the 12-hour text the cells use.
                        int hour = lTimepicker.getCurrentHour();
                        int min = lTimepicker.getCurrentMinute();
                        String time = "";
                        String session = "AM";

                        // Hours 12 to 23 become PM with 12 taken off: 17 gives 5 PM and 12 gives 0
                        // PM.
                        if (hour >= 12)
                        {
                            hour = hour - 12;
                            session = "PM";
                        }

                        // Hour 0 comes from midnight, or from noon after the step above, and is
                        // shown as 12: 0:05 becomes "12:05 AM" and 12:00 becomes "12:00 PM".
                        if (hour == 0)
                        {
                            hour = 12;
                        }

                        // The four branches differ only in the minute: minutes 0 to 9 get a
                        // leading zero and the hour never does, so 9:07 becomes "9:07" and 10:30
                        // becomes "10:30".
                        if (hour > 9 && min > 9)
                        {
                            time = hour + ":" + min;
                        } else if (hour < 10 && min > 9)
                        {
                            time = hour + ":" + min;
                        } else if (hour > 9 && min < 10)
                        {
                            time = hour + ":0" + min;
                        } else if (hour < 10 && min < 10)
                        {
                            time = hour + ":0" + min;
                        }

                        // The result, such as "5:30 PM", has the same form the parser and the
                        // snapshot use.
                        time = time + " " + session;
                        Date date1;
                        Date date2;
                        date1 = sdf.parse(compareTime);
                        date2 = sdf.parse(time);
                        // For a start time, compareTime is the end time and must be strictly
                        // later: 6:00 PM, or 5:00 PM itself, against an end of 5:00 PM shows the
                        // message and keeps the dialog open.
                        if (startTime)
                        {
                            if (date1.compareTo(date2) > 0)
                            {
                                invalidTime.setVisibility(View.INVISIBLE);
                                // Only an accepted time reaches the cell, the save-button check
                                // and the validation, and only then does the dialog close.
                                SettingTimeFromDatePicker(time);
                                dialog.dismiss();
                            } else
                            {
                                invalidTime.setVisibility(View.VISIBLE);
                            }

                        } else
                        {
                            // For an end time, compareTime is the start and must be strictly
                            // earlier, so an end of 8:00 AM against a start of 8:00 AM is refused.
                            if (date1.compareTo(date2) < 0)
                            {
                                invalidTime.setVisibility(View.INVISIBLE);
                                SettingTimeFromDatePicker(time);
                                dialog.dismiss();
                            } else
                            {
                                invalidTime.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (ParseException e)
                    {
                        // If parsing fails here, the dialog stays open and nothing is applied.
                        e.printStackTrace();
                    }
                }
            });
            // Cancel closes without touching the cells; the colour change made by the tap remains.
            cancel.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies _businessDays into the seven rows in order and needs seven entries; an exception
     * stops at the failing day, and later rows keep their previous state. Open days get the toggle
     * on, green header and status, their times and "OPEN", and are collapsed. Closed days only
     * have the toggle turned off, so their time cells keep whatever text they held before.
     */
    public void setView()
    {
        try
        {
            // The stored flag is cast to Boolean; a null value throws on unboxing and stops the
            // remaining days.
            if ((Boolean) _businessDays.get(0).get("open_closed"))
            {
                _sundayToggleBtn.setChecked(true);
                _sundayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _sundayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _sundayStartTime.setText((String) _businessDays.get(0).get("starttime"));
                _sundayEndTime.setText((String) _businessDays.get(0).get("endtime"));
                _sundayStatus.setText("OPEN");
                hideTimeLayout(0);
            } else
            {
                _sundayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(1).get("open_closed"))
            {
                _mondayToggleBtn.setChecked(true);
                _mondayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _mondayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _mondayStartTime.setText((String) _businessDays.get(1).get("starttime"));
                _mondayEndTime.setText((String) _businessDays.get(1).get("endtime"));
                _mondayStatus.setText("OPEN");
                hideTimeLayout(1);
            } else
            {
                _mondayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(2).get("open_closed"))
            {
                _tuesdayToggleBtn.setChecked(true);
                _tuesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _tuesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _tuesdayStartTime.setText((String) _businessDays.get(2).get("starttime"));
                _tuesdayEndTime.setText((String) _businessDays.get(2).get("endtime"));
                _tuesdayStatus.setText("OPEN");
                hideTimeLayout(2);
            } else
            {
                _tuesdayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(3).get("open_closed"))
            {
                _wednesdayToggleBtn.setChecked(true);
                _wednesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _wednesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _wednesdayStartTime.setText((String) _businessDays.get(3).get("starttime"));
                _wednesdayEndTime.setText((String) _businessDays.get(3).get("endtime"));
                _wednesdayStatus.setText("OPEN");
                hideTimeLayout(3);
            } else
            {
                _wednesdayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(4).get("open_closed"))
            {
                _thrusdayToggleBtn.setChecked(true);
                _thrusdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _thrusdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _thrusdayStartTime.setText((String) _businessDays.get(4).get("starttime"));
                _thrusdayEndTime.setText((String) _businessDays.get(4).get("endtime"));
                _thrusdayStatus.setText("OPEN");
                hideTimeLayout(4);
            } else
            {
                _thrusdayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(5).get("open_closed"))
            {
                _fridayToggleBtn.setChecked(true);
                _fridayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _fridayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _fridayStartTime.setText((String) _businessDays.get(5).get("starttime"));
                _fridayEndTime.setText((String) _businessDays.get(5).get("endtime"));
                _fridayStatus.setText("OPEN");
                hideTimeLayout(5);
            } else
            {
                _fridayToggleBtn.setChecked(false);
            }

            if ((Boolean) _businessDays.get(6).get("open_closed"))
            {
                _saturdayToggleBtn.setChecked(true);
                _saturdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                _saturdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                _saturdayStartTime.setText((String) _businessDays.get(6).get("starttime"));
                _saturdayEndTime.setText((String) _businessDays.get(6).get("endtime"));
                _saturdayStatus.setText("OPEN");
                hideTimeLayout(6);
            } else
            {
                _saturdayToggleBtn.setChecked(false);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies the trimmed cell texts back into each day's starttime and endtime, so the save
     * parameters hold the edited times; open_closed is already kept current by the toggle
     * listeners. Having no try block, it throws to the caller when fewer than seven days exist,
     * and in SaveBusinessHourTask that ends the save as failed.
     */
    public void constructUpdatedBusinessDays()
    {
        _businessDays.get(0).put("starttime", _sundayStartTime.getText().toString().trim());
        _businessDays.get(0).put("endtime", _sundayEndTime.getText().toString().trim());

        _businessDays.get(1).put("starttime", _mondayStartTime.getText().toString().trim());
        _businessDays.get(1).put("endtime", _mondayEndTime.getText().toString().trim());

        _businessDays.get(2).put("starttime", _tuesdayStartTime.getText().toString().trim());
        _businessDays.get(2).put("endtime", _tuesdayEndTime.getText().toString().trim());

        _businessDays.get(3).put("starttime", _wednesdayStartTime.getText().toString().trim());
        _businessDays.get(3).put("endtime", _wednesdayEndTime.getText().toString().trim());

        _businessDays.get(4).put("starttime", _thrusdayStartTime.getText().toString().trim());
        _businessDays.get(4).put("endtime", _thrusdayEndTime.getText().toString().trim());

        _businessDays.get(5).put("starttime", _fridayStartTime.getText().toString().trim());
        _businessDays.get(5).put("endtime", _fridayEndTime.getText().toString().trim());

        _businessDays.get(6).put("starttime", _saturdayStartTime.getText().toString().trim());
        _businessDays.get(6).put("endtime", _saturdayEndTime.getText().toString().trim());
    }

    private void enableSaveButton(Boolean value, Boolean fromCallback)
    {
        // When a finished save calls this during account creation, it moves straight to
        // AddStaffOnCreateAccount; the host must then be a CreateAccountActivity, or the cast
        // throws ClassCastException.
        if (mOnCreateAccount && fromCallback)
        {
            getActivity().startActivity(new Intent((CreateAccountActivity) getActivity(), AddStaffOnCreateAccount.class));
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else
        {

            // broad cast the information to enable the save button on the actionbar bar
            Intent saveIntent = new Intent();
            // The host listens for this action and turns its save button on or off from the
            // saveHour extra.
            saveIntent.setAction("com.obmelin.setmore.SAVE_HOURS");
            saveIntent.putExtra("saveHour", value);
            // exitActivity is added only for calls made by a finished save, alongside the saveHour
            // value.
            if (fromCallback)
            {
                saveIntent.putExtra("exitActivity", fromCallback);
            }
            getActivity().sendBroadcast(saveIntent);
            // Recorded only in this branch, so a create-account call from a finished save leaves
            // mSaveButtonEnabled as it was.
            mSaveButtonEnabled = value;
        }

    }

    private void onDataSetchange()
    {
        // Checks Sunday to Saturday and stops at the first day whose trimmed start or end text
        // differs from the snapshot. Each matching day on the way sends a false broadcast, so with
        // only Tuesday edited the host gets false, false, then true, and the last one holds.
        // Picking the original time again counts as unchanged.
        if (!_sundayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(0).get("starttime")) || !_sundayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(0).get("endtime")))
        {
            enableSaveButton(true, false);
        } else
        {
            enableSaveButton(false, false);
            if (!_mondayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(1).get("starttime")) || !_mondayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(1).get("endtime")))
            {
                enableSaveButton(true, false);
            } else
            {
                enableSaveButton(false, false);

                if (!_tuesdayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(2).get("starttime")) || !_tuesdayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(2).get("endtime")))
                {
                    enableSaveButton(true, false);
                } else
                {
                    enableSaveButton(false, false);

                    if (!_wednesdayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(3).get("starttime")) || !_wednesdayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(3).get("endtime")))
                    {
                        enableSaveButton(true, false);
                    } else
                    {
                        enableSaveButton(false, false);

                        if (!_thrusdayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(4).get("starttime")) || !_thrusdayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(4).get("endtime")))
                        {
                            enableSaveButton(true, false);
                        } else
                        {
                            enableSaveButton(false, false);

                            if (!_fridayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(5).get("starttime")) || !_fridayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(5).get("endtime")))
                            {
                                enableSaveButton(true, false);
                            } else
                            {
                                enableSaveButton(false, false);

                                if (!_saturdayStartTime.getText().toString().trim().equals(_businessDaysDuplicate.get(6).get("starttime")) || !_saturdayEndTime.getText().toString().trim().equals(_businessDaysDuplicate.get(6).get("endtime")))
                                {
                                    enableSaveButton(true, false);
                                } else
                                {
                                    enableSaveButton(false, false);

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // method to check the toggle button changed or not from the pre state.
    private void checkToggleChanged()
    {
        // Compares the open flags with the load-time values in the order Monday to Saturday, then
        // Sunday, with the same false-then-true cascade. Only when all seven match does it fall
        // through to onDataSetchange, so the button ends up on when either a toggle or a time
        // differs.
        if (mMonPrevStatus != (Boolean) _businessDays.get(1).get("open_closed"))
        {
            enableSaveButton(true, false);
        } else
        {
            enableSaveButton(false, false);

            if (mTuesPrevStatus != (Boolean) _businessDays.get(2).get("open_closed"))
            {
                enableSaveButton(true, false);
            } else
            {
                enableSaveButton(false, false);

                if (mWedPrevStatus != (Boolean) _businessDays.get(3).get("open_closed"))
                {
                    enableSaveButton(true, false);
                } else
                {
                    enableSaveButton(false, false);

                    if (mThrPrevStatus != (Boolean) _businessDays.get(4).get("open_closed"))
                    {
                        enableSaveButton(true, false);
                    } else
                    {
                        enableSaveButton(false, false);

                        if (mFriPrevStatus != (Boolean) _businessDays.get(5).get("open_closed"))
                        {
                            enableSaveButton(true, false);
                        } else
                        {
                            enableSaveButton(false, false);

                            if (mSatPrevStatus != (Boolean) _businessDays.get(6).get("open_closed"))
                            {
                                enableSaveButton(true, false);
                            } else
                            {
                                enableSaveButton(false, false);

                                if (mSunPrevStatus != (Boolean) _businessDays.get(0).get("open_closed"))
                                {
                                    enableSaveButton(true, false);

                                } else
                                {
                                    // Reached only when no open flag changed, so edited times
                                    // alone still decide the button.
                                    onDataSetchange();

                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private void displayAlertToUpdateAllStaffHourAlso()
    {
        try
        {

            // The dialog's layout must contain staff_hour_radioGroup and ConfirmLayout; a missing
            // one throws, and the catch below ends without saving.
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_radio_option);
            // Touching outside or pressing back closes the dialog without saving, since only the
            // confirm layout starts the task.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout((int) (getActivity().getWindow().peekDecorView().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
            final RadioGroup lRadioGroup = (RadioGroup) dialog.findViewById(R.id.staff_hour_radioGroup);
            LinearLayout lYesButton = (LinearLayout) dialog.findViewById(R.id.ConfirmLayout);

            lYesButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The checked button's position among the group's children picks the flag
                    // value. With no button checked the position is neither 0 nor 1, and
                    // mUpdateAllStaffAlso keeps its earlier value.
                    int radioButtonID = lRadioGroup.getCheckedRadioButtonId();
                    View radioButton = lRadioGroup.findViewById(radioButtonID);
                    int index = lRadioGroup.indexOfChild(radioButton);

                    if (index == 0)
                    {
                        mUpdateAllStaffAlso = false;
                    } else if (index == 1)
                    {
                        mUpdateAllStaffAlso = true;
                    }
                    dialog.dismiss();
                    // The save starts whatever option is picked; the flag is only read when the
                    // company update call is made.
                    new SaveBusinessHourTask().execute();
                }
            });

            dialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Gives each toggle the same handler pattern with its own day index: check all times, then
     * either apply the change and update the save button, or put the toggle back.
     */
    private void initializeCheckboxChangeListner()
    {
        _sundayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The check runs before the change is applied, over the stored times of all days.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _sundayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _sundayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _sundayStatus.setText("OPEN");
                    // showTimeLayout runs before the flag is set; hideAllLayout inside it skips
                    // this day, so the old value does not matter there.
                    showTimeLayout(0);
                    _businessDays.get(0).put("open_closed", true);
                    LogCat.infoLog(getActivity().getLocalClassName(), "1");
                    _selectedDate = 0;
                    // Run after this day's flag is written, so the new state takes part in the
                    // save-button decision.
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _sundayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _sundayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _sundayStatus.setText("CLOSED");
                    // Collapsing a closed day keeps its time cells hidden until it is opened
                    // again.
                    hideTimeLayout(0);
                    _businessDays.get(0).put("open_closed", false);
                    LogCat.infoLog(getActivity().getLocalClassName(), "2");
                    _selectedDate = 0;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    // Puts the toggle back to the stored state. If that changes it, this listener
                    // runs again, finds the times still bad and sets the same value, which fires
                    // nothing, so the chain stops after one extra call.
                    _sundayToggleBtn.setChecked((Boolean) _businessDays.get(0).get("open_closed"));
                }
            }
        });

        _mondayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 1 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 1.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _mondayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _mondayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _mondayStatus.setText("OPEN");
                    showTimeLayout(1);
                    _businessDays.get(1).put("open_closed", true);
                    _selectedDate = 1;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _mondayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _mondayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _mondayStatus.setText("CLOSED");
                    hideTimeLayout(1);
                    _businessDays.get(1).put("open_closed", false);
                    _selectedDate = 1;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    // Putting the toggle back uses index 1's stored flag.
                    _mondayToggleBtn.setChecked((Boolean) _businessDays.get(1).get("open_closed"));
                }
            }
        });

        _tuesdayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 2 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 2.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _tuesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _tuesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _tuesdayStatus.setText("OPEN");
                    showTimeLayout(2);
                    _businessDays.get(2).put("open_closed", true);
                    _selectedDate = 2;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _tuesdayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _tuesdayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _tuesdayStatus.setText("CLOSED");
                    hideTimeLayout(2);
                    _businessDays.get(2).put("open_closed", false);
                    _selectedDate = 2;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    _tuesdayToggleBtn.setChecked((Boolean) _businessDays.get(2).get("open_closed"));
                }
            }
        });

        _wednesdayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 3 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 3.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _wednesdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _wednesdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _wednesdayStatus.setText("OPEN");
                    showTimeLayout(3);
                    _businessDays.get(3).put("open_closed", true);
                    _selectedDate = 3;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _wednesdayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _wednesdayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _wednesdayStatus.setText("CLOSED");
                    hideTimeLayout(3);
                    _businessDays.get(3).put("open_closed", false);
                    _selectedDate = 3;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    _wednesdayToggleBtn.setChecked((Boolean) _businessDays.get(3).get("open_closed"));
                }
            }
        });

        _thrusdayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 4 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 4.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _thrusdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _thrusdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _thrusdayStatus.setText("OPEN");
                    showTimeLayout(4);
                    _businessDays.get(4).put("open_closed", true);
                    _selectedDate = 4;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _thrusdayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _thrusdayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _thrusdayStatus.setText("CLOSED");
                    hideTimeLayout(4);
                    _businessDays.get(4).put("open_closed", false);
                    _selectedDate = 4;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    _thrusdayToggleBtn.setChecked((Boolean) _businessDays.get(4).get("open_closed"));
                }
            }
        });

        _fridayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 5 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 5.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _fridayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _fridayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _fridayStatus.setText("OPEN");
                    showTimeLayout(5);
                    _businessDays.get(5).put("open_closed", true);
                    _selectedDate = 5;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _fridayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _fridayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _fridayStatus.setText("CLOSED");
                    hideTimeLayout(5);
                    _businessDays.get(5).put("open_closed", false);
                    _selectedDate = 5;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    _fridayToggleBtn.setChecked((Boolean) _businessDays.get(5).get("open_closed"));
                }
            }
        });

        _saturdayToggleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Index 6 version of the Sunday handler; the widgets, map entry and _selectedDate
                // all use 6.
                checkInvalidTime();
                if (isChecked && !_invalidTime)
                {
                    _saturdayHeader.setTextColor(getResources().getColor(R.color.app_default_green));
                    _saturdayStatus.setTextColor(getResources().getColor(R.color.app_default_green));
                    _saturdayStatus.setText("OPEN");
                    showTimeLayout(6);
                    _businessDays.get(6).put("open_closed", true);
                    _selectedDate = 6;
                    checkToggleChanged();
                } else if (!isChecked && !_invalidTime)
                {
                    _saturdayHeader.setTextColor(getResources().getColor(R.color.DarkGray));
                    _saturdayStatus.setTextColor(getResources().getColor(R.color.DarkGray));
                    _saturdayStatus.setText("CLOSED");
                    hideTimeLayout(6);
                    _businessDays.get(6).put("open_closed", false);
                    _selectedDate = 6;
                    checkToggleChanged();
                } else if (_invalidTime)
                {
                    _saturdayToggleBtn.setChecked((Boolean) _businessDays.get(6).get("open_closed"));
                }
            }
        });

    }

    /**
     * Reads one hours record in the background and, back on the main thread, turns it into the
     * seven day maps, the snapshot and the load-time toggle states. If the background step yields
     * null, onPostExecute leaves the lists and the view as they were.
     */
    public class GetBussinessHourFromDB extends AsyncTask<String, Void, HashMap<String, Object>>
    {
        /**
         * Holds the fetched record; it stays null when no lookup runs or the lookup fails.
         */
        HashMap<String, Object> BussinesHourMap;

        @Override
        protected HashMap<String, Object> doInBackground(String... params)
        {

            try
            {

                // Case-insensitive match on the action type; any other value, including an empty
                // one, leaves the map null, so the next line throws NullPointerException and null
                // is returned.
                if (mActionType.equalsIgnoreCase("Resource"))
                {
                    BussinesHourMap = new StaffBusinessHourTable(getActivity()).getBussinessHourByResourceKey(params[0]);

                } else if (mActionType.equalsIgnoreCase("Company"))
                {
                    BussinesHourMap = new CompanyWorkingHourTable(getActivity()).getCompanyBusinessHour(params[0]);

                }
                // lKey is written here on the background thread and read later by the save task.
                lKey = (String) BussinesHourMap.get("key");
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return BussinesHourMap;
        }

        // builds the business days and the view from the fetched hours.
        @Override
        protected void onPostExecute(HashMap<String, Object> BussinesHourMap)
        {
            try
            {

                if (BussinesHourMap != null)
                {
                    String workingDays = (String) BussinesHourMap.get("workingDays");

                    LogCat.infoLog(getActivity().getLocalClassName(), "workingDays " + workingDays);

                    // default when no working days are stored
                    if (workingDays == null || workingDays.equals(""))
                    {
                        // With the "9" default every day is closed, since 9 matches no day index
                        // from 0 to 6.
                        workingDays = "9";
                    }
                    // converting the working days string into a list of day numbers.

                    ArrayList<Integer> listOfWorkingDays = new ArrayList<Integer>();

                    // One digit per day: "12345" yields [1, 2, 3, 4, 5] and opens Monday to
                    // Friday. A non-digit character throws NumberFormatException, caught below,
                    // and nothing is built.
                    for (int i = 0; i < workingDays.length(); i++)
                    {
                        listOfWorkingDays.add(Integer.parseInt(String.valueOf(workingDays.charAt(i))));

                    }

                    HashMap<String, Object> lStaffBusinesHour = new HashMap<String, Object>();
                    HashMap<String, Object> dayMap;

                    // String keys "0" to "6" let the loop fetch each day's value by index; the
                    // fourth entry is read under "thusday", which has to match the key the table
                    // returns.
                    lStaffBusinesHour.put("1", BussinesHourMap.get("monday"));
                    lStaffBusinesHour.put("2", BussinesHourMap.get("tuesday"));
                    lStaffBusinesHour.put("3", BussinesHourMap.get("wednesday"));
                    lStaffBusinesHour.put("4", BussinesHourMap.get("thusday"));
                    lStaffBusinesHour.put("5", BussinesHourMap.get("friday"));
                    lStaffBusinesHour.put("6", BussinesHourMap.get("saturday"));
                    lStaffBusinesHour.put("0", BussinesHourMap.get("sunday"));

                    // here initilaizing the days
                    String[] weekDays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thrusday", "Friday", "Saturday"};
                    String[] weekDaysShort = {"su", "mo", "tu", "we", "th", "fr", "sa"};

                    for (int day = 0; day < 7; day++)
                    {

                        String lHashValue = (String) lStaffBusinesHour.get(String.valueOf(day));
                        dayMap = new HashMap<String, Object>();
                        // contains uses Integer equality, so autoboxing the int day finds the
                        // parsed digits.
                        if (listOfWorkingDays.contains(day))
                        {
                            dayMap.put("open_closed", true);
                            // The loaded state is recorded so checkToggleChanged can tell when a
                            // toggle later differs from storage.
                            preserveOlderStateOfToggle(day, true);
                        } else
                        {
                            dayMap.put("open_closed", false);
                            preserveOlderStateOfToggle(day, false);
                        }
                        dayMap.put("start_time_flag", false);
                        dayMap.put("end_time_flag", false);
                        dayMap.put("weekdays", weekDays[day]);
                        dayMap.put("weekdaysShort", weekDaysShort[day]);
                        // Each day value is a comma-separated string with at least five fields:
                        // fields 1 and 3 become starttime and endtime, uppercased, and fields 2
                        // and 4 become startSecond and endSecond. A null or shorter value throws,
                        // leaving the days added so far in _businessDays.
                        dayMap.put("starttime", lHashValue.split(",")[1].toUpperCase());
                        dayMap.put("endtime", lHashValue.split(",")[3].toUpperCase());
                        dayMap.put("startSecond", lHashValue.split(",")[2]);
                        dayMap.put("endSecond", lHashValue.split(",")[4]);
                        _businessDays.add(dayMap);
                    }
                    // Copies of each map, so later writes into _businessDays do not reach the
                    // snapshot that onDataSetchange reads.
                    for (HashMap<String, Object> lDay : _businessDays)
                    {
                        _businessDaysDuplicate.add(new HashMap<String, Object>(lDay));
                    }
                    // On the first load the listeners are attached after setView, so setView's
                    // setChecked calls do not run them; on later reloads they are already
                    // attached.
                    setView();
                    initializeCheckboxChangeListner();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the edited hours: onPreExecute shows a progress dialog, doInBackground calls the
     * update helper and stores the reply locally, and onPostExecute reloads or moves on. A true
     * result means the save counted as successful.
     */
    public class SaveBusinessHourTask extends AsyncTask<Void, Void, Boolean>
    {
        // displaying the Animation dailog.
        @Override
        protected void onPreExecute()
        {
            // The message depends on the flow, and the dialog cannot be cancelled, so the user
            // waits for the result.
            if (mOnCreateAccount)
            {
                lProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.UPDATE_BUSINESS_TIME, getActivity());
            } else
            {
                lProgressDialog = new ViewUtilities().displayProgressDialog(GlobalVariables.SAVE_BUSINESS_HOUR, getActivity());

            }
            lProgressDialog.setCancelable(false);

        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // Starts false, so any exception caught below before a branch sets it true reports
            // failure.
            Boolean lResponseStatus = false;
            ObjectMapper lMapper = new ObjectMapper();
            try
            {

                // Must run first: it copies the cell texts into _businessDays, which the parameter
                // builder reads.
                constructUpdatedBusinessDays();
                // constructing the key.
                if (lKey == null || "".equals(lKey))
                {
                    // A UUID string has 36 characters; removing its four dashes leaves 32 hex
                    // characters, and the first 18 become the key. It stays in lKey, so later
                    // saves reuse it.
                    lKey = UUID.randomUUID().toString().replace("-", "").substring(0, 18);

                }

                // constructing the parameter to sen to the server.
                String lParam = new CreateNewUtility().constructSaveBusinessHoursParamter(_businessDays, getActivity(), mResourceKey, lKey);
                // Stays empty when no update call below matches.
                String lResponse = "";

                // Account creation always uses the company update with the all-staff flag off,
                // whatever mActionType holds.
                if (mOnCreateAccount)
                {
                    lResponse = new CreateAccountUtility().updateCompanyBusinessHour(lParam, getActivity(), false, lKey);

                } else
                {

                    // Outside account creation the call is chosen by an exact, case-sensitive
                    // match; any other value leaves lResponse empty.
                    if (mActionType.equals("Resource"))
                    {
                        lResponse = new CreateAccountUtility().updateStaffBusinessHour(lParam, getActivity());

                    } else if (mActionType.equals("Company"))
                    {
                        lResponse = new CreateAccountUtility().updateCompanyBusinessHour(lParam, getActivity(), mUpdateAllStaffAlso, lKey);

                    }
                }
                LogCat.infoLog(getActivity().getLocalClassName(), "Save business hour response -" + lResponse);
                // The reply is parsed once into a map; lDataMap is its "data" entry, read by the
                // company branch for isAllStaffHoursUpdated.
                HashMap<String, Object> lResponseMap = new CommonUtilities().parseJsonReturnHashMap(lResponse);

                HashMap<String, Object> lDataMap = (HashMap<String, Object>) lResponseMap.get("data");

                // Parsing the JSON response.
                if (mActionType.equalsIgnoreCase("Company"))
                {
                    boolean lUpdateAllStaff;
                    // Company replies report success in a Boolean "response" entry; a missing
                    // entry throws on unboxing and ends as failure.
                    if ((Boolean) lResponseMap.get("response"))
                    {
                        JsonNode lNode = lMapper.readValue(lResponse, JsonNode.class);
                        // findValues collects every "companyWorkingHours" field anywhere in the
                        // tree; the first one, as JSON text, is stored locally and reused for the
                        // staff records.
                        String lCompanyBussinesHour = lNode.findValues("companyWorkingHours").get(0).toString().trim();
                        // A reply without isAllStaffHoursUpdated is treated as not having updated
                        // the staff.
                        if (lDataMap.containsKey("isAllStaffHoursUpdated"))
                        {
                            lUpdateAllStaff = (Boolean) lDataMap.get("isAllStaffHoursUpdated");
                        } else
                        {
                            lUpdateAllStaff = false;
                        }
                        // The company record is written locally before the staff records, so an
                        // exception here also skips the staff update and reports failure.
                        new CompanyWorkingHourUtility().updateCompanyWorkingHours(getActivity(), lCompanyBussinesHour);

                        // Staff records are rewritten locally only when the reply says the staff
                        // hours were updated.
                        if (lUpdateAllStaff)
                        {
                            updateAllStaffWoringHour(lCompanyBussinesHour);
                        }
                        lResponseStatus = true;
                    } else
                    {
                        lResponseStatus = false;
                    }

                } else
                {
                    // In account creation with a non-company action type the reply is not checked,
                    // and the save counts as a success.
                    if (mOnCreateAccount)
                    {
                        // on accountCreation the update is only done at the server end

                        lResponseStatus = true;
                    } else
                    {

                        // Staff replies use a "Response" entry compared with "Success", ignoring
                        // case; a missing entry throws and ends as failure.
                        if ("Success".equalsIgnoreCase(lResponseMap.get("Response").toString().trim()))
                        {

                            // data holds the saved business hours
                            HashMap<String, Object> lHours = (HashMap<String, Object>) lResponseMap.get("data");

                            // hooking up the data to the DTO for updating the table
                            Writer lWriter = new StringWriter();
                            // A round trip through JSON text turns the untyped map into a
                            // BusinessHoursDTO using Jackson's property mapping; an unknown
                            // property makes readValue throw.
                            lMapper.writeValue(lWriter, lHours);
                            BusinessHoursDTO lHourDTO = lMapper.readValue(lWriter.toString(), BusinessHoursDTO.class);

                            // storing the saved hours locally
                            new StaffBusinessHourTable(getActivity()).updateBusinessHours(lHourDTO);
                            // Success is set only after the local table has been written.
                            lResponseStatus = true;

                        } else
                        {
                            lResponseStatus = false;
                        }
                    }
                }

                // marking the initial setup as completed on the customer page incase when Account creation.
                if (mOnCreateAccount)
                {
                    // Has its own try block, so a failed customer page update is printed but
                    // leaves the status decided above unchanged.
                    try
                    {
                        HashMap<String, Object> lCustomerPageMap = new CreateNewUtility().constructCustomerPageParams(getActivity());
                        lCustomerPageMap.put("initialSetupStep", "completed");
                        Writer lWriter = new StringWriter();
                        lMapper.writeValue(lWriter, lCustomerPageMap);
                        LogCat.infoLog(getActivity().getLocalClassName(), "CustomerPage Update URL - " + GlobalVariables.getCustomerPageUpdateUrl(getActivity()));
                        LogCat.infoLog(getActivity().getLocalClassName(), "CustomerPage Update Request Params - " + lWriter.toString());
                        // The page parameters, with initialSetupStep set to completed, go out as a
                        // JSON body in an HTTP PUT.
                        String lCustomerPageResponse = CustomHttpClient.executeHttpPut(GlobalVariables.getCustomerPageUpdateUrl(getActivity()), lWriter.toString(),
                                CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                        LogCat.infoLog(getActivity().getLocalClassName(), "CustomerPage Update Response - " + lCustomerPageResponse);

                        JsonNode lJsonNode = lMapper.readValue(lCustomerPageResponse, JsonNode.class);
                        // The first "customerPage" value in the reply is the text stored locally
                        // once the reply confirms success.
                        String lCustomerPage = lJsonNode.findValues("customerPage").get(0).toString();
                        HashMap<String, Object> lResponseCustomerMap = lMapper.readValue(lCustomerPageResponse, HashMap.class);
                        LogCat.infoLog(getActivity().getLocalClassName(), "lResponseCustomerMap - " + lResponseCustomerMap);

                        // A missing "response" entry counts as false, so the local page is left
                        // alone.
                        boolean lStatus = lResponseCustomerMap.containsKey("response") ? (Boolean) lResponseCustomerMap.get("response")
                                : false;

                        if (lStatus)
                        {
                            new CustomerPageUtility().updateCustomerPage(getActivity(), lCustomerPage);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } catch (JsonGenerationException e)
            {
                e.printStackTrace();
            } catch (JsonMappingException e)
            {
                e.printStackTrace();
            } catch (JsonParseException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return lResponseStatus;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Dismissed before anything else, so it closes on failure too.
            lProgressDialog.dismiss();
            if (result)
            {
                // Outside account creation the lists are replaced before the reload because the
                // load task appends to them; the snapshot and load-time toggle states are then
                // rebuilt from what was just stored.
                if (!mOnCreateAccount)
                {
                    _businessDays = new ArrayList<HashMap<String, Object>>();
                    _businessDaysDuplicate = new ArrayList<HashMap<String, Object>>();
                    new GetBussinessHourFromDB().execute(mResourceKey);
                    new ViewUtilities().displayToast(GlobalVariables.UPDATED_SUCCESSFULY, "success", getActivity());
                }

                // Runs in both flows: in account creation it opens AddStaffOnCreateAccount,
                // otherwise it broadcasts a disabled save button together with exitActivity.
                enableSaveButton(false, true);
                GlobalVariables.SET_BUSINESS_TIME = false;
                // In the edit flow _businessDays is the new empty list here, since the reload has
                // not finished, so only in account creation does this collapse open rows other
                // than Sunday.
                hideAllLayout(0);

            } else
            {
                // After a failure nothing is reset: the edits, the lists and the save button stay
                // as they were, so the user can try again.
                new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_SAVE_BUSINESS_TIME, "failure", getActivity());
            }
        }

    }

    /**
     * Overwrites every locally stored staff record with the company hours, keeping each record's
     * own key, resourceKey and companyKey. It runs from the save task's background step, and an
     * empty table makes it do nothing.
     */
    private void updateAllStaffWoringHour(String workingHour)
    {
        try
        {
            ObjectMapper lMapper = new ObjectMapper();
            List<HashMap<String, Object>> lStaffOldHourMapList = new StaffBusinessHourTable(getActivity()).getAllStaffBusinesHour();
            // workingHour is the "companyWorkingHours" JSON text; its keys are mapped onto the
            // staff fields below, for example "mo" to the Monday value and "WorkingDays" to the
            // working-days string.
            HashMap<String, Object> lStaffHourUpdated = lMapper.readValue(workingHour, HashMap.class);

            for (int i = 0; i < lStaffOldHourMapList.size(); i++)
            {
                BusinessHoursDTO lHours = new BusinessHoursDTO();
                HashMap<String, Object> lStaffOldHourMap = lStaffOldHourMapList.get(i);

                lHours.setKey(((String) lStaffOldHourMap.get("key")));
                lHours.setResourceKey((String) lStaffOldHourMap.get("resourceKey"));
                lHours.setCompanyKey((String) lStaffOldHourMap.get("companyKey"));

                lHours.setMonday((String) lStaffHourUpdated.get("mo"));
                lHours.setTuesday((String) lStaffHourUpdated.get("tu"));
                lHours.setWednesday((String) lStaffHourUpdated.get("we"));
                lHours.setThusday((String) lStaffHourUpdated.get("th"));
                lHours.setFriday((String) lStaffHourUpdated.get("fr"));
                lHours.setSaturday((String) lStaffHourUpdated.get("sa"));
                lHours.setSunday((String) lStaffHourUpdated.get("su"));
                lHours.setStartTime((String) lStaffHourUpdated.get("BH_StartTime"));
                lHours.setEndTime((String) lStaffHourUpdated.get("BH_EndTime"));

                // The millisecond fields are optional in the company data; absent ones are stored
                // as empty strings, and present ones of any type are stored through toString.
                lHours.setStrtTimeinMillis(lStaffHourUpdated.containsKey("BH_StrtTimeinMillis") ? lStaffHourUpdated.get("BH_StrtTimeinMillis").toString()
                        : "");

                lHours.setEndTimeinMillis(lStaffHourUpdated.containsKey("BH_EndTimeinMillis") ? lStaffHourUpdated.get("BH_EndTimeinMillis").toString()
                        : "");

                lHours.setWorkingDays((String) lStaffHourUpdated.get("WorkingDays"));

                // An exception on any record stops the loop, leaving earlier records updated and
                // later ones untouched.
                new StaffBusinessHourTable(getActivity()).updateBusinessHours(lHours);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
