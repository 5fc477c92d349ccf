/*
 * Lets the user pick which of four appointment ranges the home-screen widget shows. Each row click
 * commits a fixed string to the WIDGET_APPT_SCHEDULE preference and calls setValues, which reads
 * that preference back and shows the tick on the matching row. After 300 ms the widget is
 * refreshed and the screen returns to settings. Because setValues reads the stored value instead
 * of taking the choice as an argument, the tick shows what was committed.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obmelin.setmore.R;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ViewUtilities;

/**
 * Select appointment type to display as widget on home screen.
 */
public class WidgetSetting extends Activity {
	RelativeLayout mUpComingAppt, mTodayAppt, mWeekUpcomingAppt, mWeekAppt;
	ImageView mBack, mUpComingTick, mWeekUpComingTick,mWeekApptTick, mTodayApptTick;
	Context mContext;
	String mWidgetSchedule;
	SharedPreferences mPrefernce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_setting);
		this.mContext = this;
		mPrefernce = GlobalVariables.getSharedPreference(mContext);
		mBack = (ImageButton) findViewById(R.id.Coming_Soon_CancelBtn);
		mUpComingAppt = (RelativeLayout) findViewById(R.id.UpcomingAppt_tab);
		mTodayAppt = (RelativeLayout) findViewById(R.id.TodayAppt_tab);
		mWeekAppt = (RelativeLayout) findViewById(R.id.weekAppt_tab);
		mWeekUpcomingAppt = (RelativeLayout) findViewById(R.id.weekUpcomingAppt_tab);
		mUpComingTick = (ImageView) findViewById(R.id.UpcomingApptTick);
		mTodayApptTick = (ImageView) findViewById(R.id.TodayApptTick);
		mWeekUpComingTick = (ImageView) findViewById(R.id.weekUpcomingApptTick);
		mWeekApptTick = (ImageView) findViewById(R.id.weekApptTick);

		/**
		 * Back navigation.
		 */
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});

		/**
		 * Select Upcoming appointment for widget.
		 */
		mUpComingAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// commit() writes synchronously, so setValues reads the new value right after.
				mPrefernce.edit().putString(GlobalVariables.WIDGET_APPT_SCHEDULE, "UpComingAppt").commit();
				setValues();
				delayExitActivity();

			}
		});

		/**
		 * Select Today's appointment for widget.
		 */
		mTodayAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPrefernce.edit().putString(GlobalVariables.WIDGET_APPT_SCHEDULE, "TodayAppt").commit();
				setValues();
				delayExitActivity();
			}
		});
		
		
		/**
		 * Select Week upcoming appointment for widget.
		 */
		mWeekUpcomingAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPrefernce.edit().putString(GlobalVariables.WIDGET_APPT_SCHEDULE, "weekUpcomingAppt").commit();
				setValues();
				delayExitActivity();
			}
		});
	
		
		/**
		 * Select Week's appointment for widget.
		 */
		mWeekAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPrefernce.edit().putString(GlobalVariables.WIDGET_APPT_SCHEDULE, "weekAppt").commit();
				setValues();
				delayExitActivity();
			}
		});



		// Shows the tick for the stored choice when the screen first opens.
		setValues();

	}

	/**
	 * update selection.
	 */
	public void setValues() {
		// Defaults to "TodayAppt" when nothing is stored. Matching ignores case; a stored value
		// that matches none of the four branches leaves the ticks as the layout sets them.
		mWidgetSchedule = mPrefernce.getString(GlobalVariables.WIDGET_APPT_SCHEDULE, "TodayAppt");
		if (mWidgetSchedule.equalsIgnoreCase("UpComingAppt")) {
			mUpComingTick.setVisibility(View.VISIBLE);
			mTodayApptTick.setVisibility(View.INVISIBLE);
			mWeekUpComingTick.setVisibility(View.INVISIBLE);
			mWeekApptTick.setVisibility(View.INVISIBLE);
		} else if (mWidgetSchedule.equalsIgnoreCase("TodayAppt")) {
			mTodayApptTick.setVisibility(View.VISIBLE);
			mUpComingTick.setVisibility(View.INVISIBLE);
			mWeekUpComingTick.setVisibility(View.INVISIBLE);
			mWeekApptTick.setVisibility(View.INVISIBLE);
		}else if (mWidgetSchedule.equalsIgnoreCase("weekAppt")) {
			mWeekApptTick.setVisibility(View.VISIBLE);
			mWeekUpComingTick.setVisibility(View.INVISIBLE);
			mUpComingTick.setVisibility(View.INVISIBLE);
			mTodayApptTick.setVisibility(View.INVISIBLE);		
		}else if (mWidgetSchedule.equalsIgnoreCase("weekUpcomingAppt")) {
			mWeekUpComingTick.setVisibility(View.VISIBLE);		
			mWeekApptTick.setVisibility(View.INVISIBLE);
			mUpComingTick.setVisibility(View.INVISIBLE);
			mTodayApptTick.setVisibility(View.INVISIBLE);		
		}	
	}

	/**
	 * This method is used to catch hard back key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Exit after updating widget
	 */
	private void delayExitActivity() {
		// The 300 ms delay lets the user see the tick move before the widget is refreshed and the
		// screen closes.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				new CreateNewUtility().updateSetmoreWidget(WidgetSetting.this);
				exitActivity();
			}
		}, 300);
	}

	/**
	 * Go back to setting view
	 */
	private void exitActivity() {
		// Starts SettingsActivity explicitly, then plays the exit animation and finishes this
		// activity.
		Intent comingSoon = new Intent(this, SettingsActivity.class);
		startActivity(comingSoon);
		new ViewUtilities().exitActivityToRight(this);
		finish();
	}
}
