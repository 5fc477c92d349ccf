/*
 * Shows one month of days in a grid and reports the day the user taps to the hosting appointment
 * screen. onCreateView reads the month and year arguments, takes the selected date from
 * GlobalVariables.MONTHLY_CALENDAR_SELECTED_DATE, and posts a task that builds the day list with
 * CreateNewUtility and attaches the adapter. onActivityCreated sets a click listener that moves
 * the highlight to the tapped cell and closes the calendar through AppointmentActivityNewDesign.
 * About 300 ms later it asks that activity to build the week calendar for the tapped day and
 * stores that day globally.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.CalendarGridAdaptar;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MonthlyCalendarFragment extends Fragment {
	
	public ArrayList<HashMap<String, Object>> lMonthCalendarDate ;
	public CalendarGridAdaptar lMonthCalendarAdaptar;
	GridView lGridView ;
	Context mContext;
	SharedPreferences lPreference;
	Date lSelectedDate,lSDate=null;
	int lMonth,lYear;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v= inflater.inflate(R.layout.calendar_grid, container, false);
		lGridView = (GridView)v.findViewById(R.id.calendar_gridview);
		
		mContext = getActivity().getApplicationContext();
		
		lPreference=GlobalVariables.getSharedPreference(mContext);
		// Any exception from reading or parsing the "selectedDate" argument is caught here, and
		// lSDate is left null.
		try
		{
			if(getArguments().getString("selectedDate")!=null) {
				lSDate = new Date(getArguments().getString("selectedDate"));
			}
		}catch (Exception e) {
			e.printStackTrace();
			lSDate=null;
		}
		
		lMonth=getArguments().getInt("month");
		lYear=getArguments().getInt("year");
		
		// The global value outlives this fragment, so every month page built later highlights the
		// same day; null means no day is selected.
		Long fulldate =GlobalVariables.MONTHLY_CALENDAR_SELECTED_DATE;
		if (fulldate!=null) {
			lSelectedDate=new Date(fulldate);
		} else
			lSelectedDate=null;
		
		// The day list and adapter are built in a posted task that runs after the view is
		// returned, so both fields stay null until then; the grid has no cells to tap before the
		// adapter is set.
		new Handler().post(new Runnable() {
			 
			@Override
			public void run() {
				Log.d(this.getClass().getName(), "lSelectedDate in MonthlyCalendarFragment - "+lSelectedDate);
				lMonthCalendarDate = (ArrayList<HashMap<String, Object>>) new CreateNewUtility().setWeekCalendarForOneMonth(lSelectedDate,lMonth,lYear,mContext);
				lMonthCalendarAdaptar=new CalendarGridAdaptar(mContext, R.layout.select_date_picker,lMonthCalendarDate);
				lGridView.setAdapter(lMonthCalendarAdaptar);	
			}
		});
		
		return v;
	}
	@Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        LogCat.infoLog(getClass().getSimpleName(), "onActivityCreated()");
        
        /** Handle Grid Item when user click from list */
        lGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{
    		// Lives on the listener, so it keeps its value across taps. The start value 999 is
    		// above 21, so the first tap on a cell whose visualMonth flag is false records that
    		// day. Later it is replaced only while it holds a value above 21 or below 7. Example:
    		// tapping day 30 sets it to 30, and a later tap on day 2 replaces it because 30 > 21.
    		int date=999;
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) 
    		{
    			// Clears the highlight on every cell and sets it again only on the tapped
    			// position, so exactly one cell stays highlighted.
    			for(int i=0;i<lMonthCalendarDate.size();i++) 
    			{
    				lMonthCalendarDate.get(i).put("currentHighlight", false);
    				if(i==position)
    				{
    					lMonthCalendarDate.get(i).put("currentHighlight", true);
    					if(!(Boolean)lMonthCalendarDate.get(i).get("visualMonth")) 
    					{
    						int lDate=Integer.parseInt(new SimpleDateFormat("dd",Locale.ENGLISH).format(new Date((Long)lMonthCalendarDate.get(position).get("fulldate"))));
    						if(date>21 || date<7){
    							date=lDate;
    						}
    					}	
    				}
    			}
    			
    			// Redraws the grid so the highlight change shows.
    			lMonthCalendarAdaptar.notifyDataSetChanged();
    			
    			((AppointmentActivityNewDesign)getActivity()).animateToOpenAndCloseCalendar();
    			
    			// The callback runs 300 ms after the close animation starts and checks for a null
    			// activity, because the fragment may be detached by then. After that it stores the
    			// tapped day as the shared selection.
    			new Handler().postDelayed(new Runnable() {
    				
    				@Override
    				public void run() {
    					AppointmentActivityNewDesign activity = (AppointmentActivityNewDesign)getActivity();
    					if (activity == null) {
    						return;
    					}
    					activity.generateDatesForWeekCalendar(new Date((Long)lMonthCalendarDate.get(position).get("fulldate")), false,position,date,lMonthCalendarDate.get(position));
    					GlobalVariables.MONTHLY_CALENDAR_SELECTED_DATE=(Long)lMonthCalendarDate.get(position).get("fulldate");        	    				
    				}
    			}, 300);
    		}
    	});
	}

}
