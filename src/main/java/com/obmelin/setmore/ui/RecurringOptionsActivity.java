/*
 * Lets the user edit an appointment's repeat rule (no repeat, daily, weekly or monthly, an
 * interval of 1 to 6, weekdays for weekly rules and an end date) and hands the edited
 * RecurringInfoJDO back to the caller as the activity result. The screen has three steps: the
 * frequency list, the repeat details and the interval picker. showStep swaps and slides the panels
 * between them and records the current step in mode. The back button and the hardware back key
 * read mode to step back or close the screen. Every click handler edits the shared recurringInfo
 * and then calls updateFrequencyChecks, updateIntervalSummary or updateDayButtons to repaint the
 * views that depend on it.
 */
package com.obmelin.setmore.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.RecurringInfoJDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import common.AppHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import utils.DateFormats;
import utils.PreferenceStore;

/**
 * Implements OnDateSetListener so the end-date picker built in onCreate reports the chosen day
 * straight to onDateSet on this activity.
 */
public class RecurringOptionsActivity
        extends BaseActivity
        implements DatePickerDialog.OnDateSetListener {
    RelativeLayout noRepeatRow;
    RelativeLayout dailyRow;
    RelativeLayout weeklyRow;
    RelativeLayout monthlyRow;
    RelativeLayout extraRow;
    TextView weeklyLabel;
    TextView monthlyRepeatText;
    TextView noRepeatText;
    TextView dailyText;
    ImageView noRepeatCheck;
    ImageView dailyCheck;
    ImageView weeklyCheck;
    ImageView monthlyCheck;
    TextView doneBtn;
    AppCompatImageView backBtn;
    LinearLayout leaderWrapper;
    LinearLayout defaultViewWrapper;
    LinearLayout intervalWrapper;
    TextSwitcher intervalTitle;
    /**
     * Holds this activity itself; it is passed wherever a Context is needed, including inside the
     * anonymous listeners.
     */
    RecurringOptionsActivity context;
    /**
     * The default instance is replaced in onCreate by the object carried in the launching intent,
     * and that replacement is what every handler edits and what is returned.
     */
    RecurringInfoJDO recurringInfo = new RecurringInfoJDO();
    AlphaAnimation textSwitcherAlphaAnimation_In, textSwitcherAlphaAnimation_Out;
    int screenWidth;
    /**
     * Copy of the rule's frequency string. showStep and updateIntervalSummary read it, so it must
     * be set before either runs: onCreate sets it from recurringInfo, and the frequency rows
     * update it when the frequency changes.
     */
    String frequency ;
    /**
     * Current step: 1 frequency list, 2 repeat details, 3 interval picker. showStep writes it, and
     * both back handlers read it to choose where to go.
     */
    int mode;
    TextView interval1;
    TextView interval2;
    TextView interval3;
    TextView interval4;
    TextView interval5;
    TextView interval6;
    TextView dayButton1, dayButton2, dayButton3, dayButton4, dayButton5, dayButton6, dayButton7;
    /**
     * Snapshot of the weekday codes the rule had when the screen opened; updateDayButtons compares
     * the live list against it to decide whether Done is shown.
     */
    ArrayList<String> originalDays = new ArrayList<>();
    SharedPreferences preferences;
    Date startDate;
    FirebaseRemoteConfig remoteStrings;
    Locale locale;
    TextView dayHeader1, dayHeader2, dayHeader3, dayHeader4, dayHeader5, dayHeader6, dayHeader7;
    /**
     * First day of the week from preferences; it decides the order of the seven day header labels.
     */
    String startWeekDay;
    RelativeLayout weekdayRow, endDateRow, intervalRow;

    SimpleDateFormat usFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    /**
     * Built in onCreate with the app locale as "MMM dd, yyyy" and used to show an end date picked
     * in the dialog.
     */
    SimpleDateFormat endDateFormatter;

    /**
     * Bold font loaded from the app assets; the TextSwitcher factory applies it to every title
     * view it creates.
     */
    Typeface typeface;

    TextView endText;
    TextView repeatText_simple;
    DatePickerDialog mDatePickerDialog;

    TextView everyText;
    TextView datePickerText;
    TextView onText;
    /**
     * Binds the views and reads the rule and start date from the intent. It then builds the
     * end-date picker, fills labels from remote config, installs all click handlers and paints the
     * initial state. The rule is read from recurringInfo before the listeners are attached, so the
     * frequency checks and day buttons reflect the incoming rule from the first frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repeat_option_cgv);
        context = this;

        noRepeatRow = findViewById(R.id.noRepeatRow);
        dailyRow = findViewById(R.id.dailyRow);
        weeklyRow = findViewById(R.id.weeklyRow);
        monthlyRow = findViewById(R.id.monthlyRow);
        noRepeatText = findViewById(R.id.noRepeatText);
        dailyText = findViewById(R.id.dailyText);
        weeklyLabel = findViewById(R.id.weeklyLabel);
        monthlyRepeatText = findViewById(R.id.monthlyRepeatText);
        doneBtn = findViewById(R.id.repeatTextDone);
        backBtn = findViewById(R.id.backBtn);
        noRepeatCheck = findViewById(R.id.noRepeatCheck);
        dailyCheck = findViewById(R.id.dailyCheck);
        weeklyCheck = findViewById(R.id.weeklyCheck);
        monthlyCheck = findViewById(R.id.monthlyCheck);
        defaultViewWrapper = findViewById(R.id.defaultViewWrapper);
        leaderWrapper = findViewById(R.id.leaderWrapper);
        intervalWrapper = findViewById(R.id.intervalWrapper);
        intervalTitle = findViewById(R.id.intervalTitle);
        extraRow = findViewById(R.id.extraRow);
        interval1 = findViewById(R.id.interval_1);
        interval2 = findViewById(R.id.interval_2);
        interval3 = findViewById(R.id.interval_3);
        interval4 = findViewById(R.id.interval_4);
        interval5 = findViewById(R.id.interval_5);
        interval6 = findViewById(R.id.interval_6);
        backBtn = findViewById(R.id.backBtn);
        findViewById(R.id.repeatTextCancel);
        findViewById(R.id.repeatTextClear);

        dayHeader1 = findViewById(R.id.startDay_1);
        dayHeader2 = findViewById(R.id.startDay_2);
        dayHeader3 = findViewById(R.id.startDay_3);
        dayHeader4 = findViewById(R.id.startDay_4);
        dayHeader5 = findViewById(R.id.startDay_5);
        dayHeader6 = findViewById(R.id.startDay_6);
        dayHeader7 = findViewById(R.id.startDay_7);
        weekdayRow = findViewById(R.id.weekdaysRow);
        endDateRow = findViewById(R.id.endDateRow);
        intervalRow = findViewById(R.id.intervalRow);


        endText = findViewById(R.id.endText);
        repeatText_simple = findViewById(R.id.repeatText_simple);

        dayButton2 = findViewById(R.id.dayButton2);
        dayButton3 = findViewById(R.id.dayButton3);
        dayButton4 = findViewById(R.id.dayButton4);
        dayButton5 = findViewById(R.id.dayButton5);
        dayButton6 = findViewById(R.id.dayButton6);
        dayButton7 = findViewById(R.id.dayButton7);
        dayButton1 = findViewById(R.id.dayButton1);


        everyText = findViewById(R.id.everyText);
        datePickerText = findViewById(R.id.datePickerText);
        onText = findViewById(R.id.onText);

        // Fade from 20% to full opacity and back; showStep attaches these to the title switcher so
        // step titles cross-fade instead of jumping.
        textSwitcherAlphaAnimation_In = new AlphaAnimation(0.2f, 1f);
        textSwitcherAlphaAnimation_Out = new AlphaAnimation(1f, 0.2f);

        // Screen width in pixels, used by the DialogHelper slide calls as the distance a panel
        // travels.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both extras come from the caller. When "startDate" is missing the default 0 gives a date
        // of the epoch, which then also drives the picker's min and max bounds.
        recurringInfo = (RecurringInfoJDO) getIntent().getSerializableExtra("recurringInfo");
        startDate = new Date(getIntent().getLongExtra("startDate", 0));

        preferences = PreferenceStore.getPreferences(context);
        // With no stored preference the week is treated as starting on Monday.
        startWeekDay = preferences.getString("startWeekDay", "Monday");

        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig;
        locale = AppHelper.getLocale(context);

        SimpleDateFormat startCurrentMonthFormat = new SimpleDateFormat("MMM yyyy", locale);
        endDateFormatter = new SimpleDateFormat("MMM dd, yyyy", locale);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_bold.ttf");

        // The picker opens on the rule's current end date; Calendar.MONTH is zero-based, which is
        // also what DatePickerDialog expects, so no adjustment is needed.
        Calendar now = Calendar.getInstance();
        now.setTime(recurringInfo.getEndDate());
        mDatePickerDialog = new DatePickerDialog(context, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.setCanceledOnTouchOutside(true);
        // The end date must lie between the day after the start date and six months after it
        Calendar cal2 = Calendar.getInstance();
        // Adding one day keeps the start time of day, so the minimum is exactly 24 hours after
        // startDate and the start day itself cannot be picked.
        cal2.setTimeInMillis(startDate.getTime());
        cal2.add(Calendar.DATE, 1);
        mDatePickerDialog.getDatePicker().setMinDate(cal2.getTimeInMillis());

        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(startDate.getTime());
        // Calendar.add clamps the day of month when the target month is shorter, so a start on day
        // 31 with six months added to a 30-day month lands on day 30.
        cal1.add(Calendar.MONTH, 6);
        mDatePickerDialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());

        // The leader row is hidden, and the frequency list is marked with the rule's current
        // frequency before the labels are filled in.
        findViewById(R.id.leaderRow).setVisibility(View.GONE);
        updateFrequencyChecks();
        extraRow.setVisibility(View.GONE);
        recurringInfo.getEndDate();
        recurringInfo.getEndDateStr();

        // All visible labels come from Firebase Remote Config keys, so their text depends on the
        // fetched config rather than on layout strings.
        noRepeatText.setText(remoteStrings.getString("no_repeat"));
        dailyText.setText(remoteStrings.getString("daily"));
        weeklyLabel.setText(remoteStrings.getString("weekly"));
        monthlyRepeatText.setText(remoteStrings.getString("monthly"));
        doneBtn.setText(remoteStrings.getString("done"));
        everyText.setText(remoteStrings.getString("every"));
        datePickerText.setText(remoteStrings.getString("end_date"));
        onText.setText(remoteStrings.getString("on"));

        if (recurringInfo != null) {
            // Copied into a separate list so later toggles on recurringInfo.getDays() leave this
            // snapshot unchanged for the comparison in updateDayButtons.
            originalDays.addAll(recurringInfo.getDays());
        }
        // The screen always starts on the frequency list, matching the leaderWrapper panel being
        // the first one shown.
        mode = 1;

        // The switcher needs two views to alternate between; each one is 18sp, centered and in the
        // bold asset font. The later setTextColor call is the one that takes effect, so the text
        // is black.
        intervalTitle.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                myText.setTextColor(ContextCompat.getColor(context, R.color.uberColor));
                myText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                myText.setTextColor(Color.BLACK);
                myText.setTypeface(typeface);
                return myText;
            }
        });

        // At this point the live days equal originalDays, so besides painting the buttons this
        // call hides Done until a day actually changes.
        updateDayButtons();
        // Mirrors onKeyDown: on the frequency list the screen closes, otherwise it steps back,
        // from details to the list and from the interval picker to the details.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 1:
                        new DialogHelper().finishScreen(RecurringOptionsActivity.this);
                        break;

                    case 2:
                        showStep(1);
                        break;

                    case 3:
                        showStep(2);
                        break;

                    case 4:
                        showStep(2);
                        break;


                }

            }
        });
        // Choosing No Repeat finishes at once without the Done step. The interval is cleared, the
        // frequency becomes "No Repeat", and the rule is returned with RESULT_OK.
        noRepeatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("");
                recurringInfo.setFrequency("No Repeat");
                recurringInfo.setInterval("");

                Intent returnBackIntent = new Intent();
                returnBackIntent.putExtra("recurringInfo", recurringInfo);
                // The result is set before finishScreen is called.
                setResult(RESULT_OK, returnBackIntent);
                new DialogHelper().finishScreen(RecurringOptionsActivity.this);

                updateFrequencyChecks();

            }
        });

        // Only a change of frequency resets the interval to "1" and rewrites the summary, so
        // choosing the already selected frequency keeps the chosen interval. In both cases the
        // details step opens.
        dailyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!recurringInfo.getFrequency().equals("daily")) {
                    frequency = "daily";
                    recurringInfo.setFrequency(frequency);
                    recurringInfo.setInterval("1");
                    recurringInfo.getFrequency();
                    repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? (" " + remoteStrings.getString("day")) : (" " + remoteStrings.getString("days"))));
                    updateFrequencyChecks();
                }
                showStep(2);
            }
        });
        // As with daily, switching to weekly keeps the selected day list; showStep(2) then shows
        // the weekday row because frequency is now "weekly".
        weeklyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!recurringInfo.getFrequency().equals("weekly")) {
                    frequency = "weekly";
                    recurringInfo.setFrequency(frequency);
                    recurringInfo.setInterval("1");
                    recurringInfo.getFrequency();
                    repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? (" " + remoteStrings.getString("week")) : (" " + remoteStrings.getString("weeks"))));

                    updateFrequencyChecks();
                }
                showStep(2);
            }
        });

        // Switching to monthly resets the interval to "1"; the weekday row is hidden by
        // showStep(2) because frequency is not "weekly".
        monthlyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!recurringInfo.getFrequency().equals("monthly")) {
                    frequency = "monthly";
                    recurringInfo.setFrequency(frequency);
                    recurringInfo.setInterval("1");
                    recurringInfo.getFrequency();
                    repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? (" " + remoteStrings.getString("month")) : (" " + remoteStrings.getString("months"))));
                    updateFrequencyChecks();
                }
                showStep(2);
            }
        });

        // Each interval button stores its number as a string, refreshes the summary and returns to
        // the details step. Since mode is 3 here, showStep(2) slides back from the interval panel.
        // For example, with weekly, interval2 gives "2" plus the plural week text.
        interval1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("1");
                updateIntervalSummary();
                showStep(2);
            }
        });
        interval2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("2");
                updateIntervalSummary();

                showStep(2);
            }
        });
        interval3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("3");
                updateIntervalSummary();
                showStep(2);
            }
        });
        interval4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("4");
                updateIntervalSummary();
                showStep(2);
            }
        });
        interval5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("5");
                updateIntervalSummary();
                showStep(2);
            }
        });
        interval6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recurringInfo.setInterval("6");
                updateIntervalSummary();
                showStep(2);
            }
        });
        // Day codes are the strings "1" to "7" and each button toggles its own code, so tapping
        // twice restores the list. For example ["2","4"] becomes ["2","4","5"] after dayButton5
        // and ["2","4"] again after a second tap; updateDayButtons then repaints and rechecks
        // Done.
        dayButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("2")) {
                    recurringInfo.getDays().remove("2");
                } else {
                    recurringInfo.getDays().add("2");
                }
                updateDayButtons();
            }
        });
        dayButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("3")) {
                    recurringInfo.getDays().remove("3");
                } else {
                    recurringInfo.getDays().add("3");
                }
                updateDayButtons();
            }
        });
        dayButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("4")) {
                    recurringInfo.getDays().remove("4");
                } else {
                    recurringInfo.getDays().add("4");
                }
                updateDayButtons();
            }
        });
        dayButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("5")) {
                    recurringInfo.getDays().remove("5");
                } else {
                    recurringInfo.getDays().add("5");
                }
                updateDayButtons();
            }
        });
        dayButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("6")) {
                    recurringInfo.getDays().remove("6");
                } else {
                    recurringInfo.getDays().add("6");
                }
                updateDayButtons();
            }
        });
        dayButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("7")) {
                    recurringInfo.getDays().remove("7");
                } else {
                    recurringInfo.getDays().add("7");
                }
                updateDayButtons();
            }
        });
        dayButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (recurringInfo.getDays().contains("1")) {
                    recurringInfo.getDays().remove("1");
                } else {
                    recurringInfo.getDays().add("1");
                }
                updateDayButtons();
            }
        });


        // Opens the interval picker; back from there returns to the details step.
        intervalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep(3);
            }
        });

        // The picked date arrives in onDateSet, bounded by the min and max set on the picker in
        // onCreate.
        endDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickerDialog.show();
            }
        });
        // checkAllInfoAvailable decides whether the rule can be returned. On success the rule goes
        // back with RESULT_OK, the screen closes and an analytics event named after the frequency
        // is logged. On failure, the only message shown here is for a rule whose frequency is set
        // but whose day list is empty.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (recurringInfo.checkAllInfoAvailable()) {
                    Intent returnBackIntent = new Intent();
                    returnBackIntent.putExtra("recurringInfo", recurringInfo);
                    // The result is set before finishScreen is called so
                    // that it is in place when the screen closes.
                    setResult(RESULT_OK, returnBackIntent);
                    new DialogHelper().finishScreen(RecurringOptionsActivity.this);


                    // Any frequency other than "daily" or "weekly", including "monthly", is logged
                    // under the monthly event name.
                    if (recurringInfo.getFrequency().equals("daily")) {
                        new AnalyticsTracker().trackEvent(context,
                                "", "Appoint_Recurr_Daily_Create", "Appoint_Recurr_Daily_Create");
                    } else if (recurringInfo.getFrequency().equals("weekly")) {
                        new AnalyticsTracker().trackEvent(context,
                                "", "Appoint_Recurr_Week_Create", "Appoint_Recurr_Week_Create");
                    } else {
                        new AnalyticsTracker().trackEvent(context,
                                "", "Appoint_Recurr_Month_Create", "Appoint_Recurr_Month_Create");
                    }


                } else if (recurringInfo.getFrequency() != null) {
                    if (recurringInfo.getDays().size() == 0) {
                        new DialogHelper().showMessage(remoteStrings.getString("please_select_days"), "failure", RecurringOptionsActivity.this, "");
                    }
                }
            }
        });

        // Syncs the details step with the incoming rule. The end date is shown with the app's
        // display format from DateFormats, while a newly picked date uses endDateFormatter.
        if (recurringInfo != null) {

            endText.setText(DateFormats.getInstance(context).displayDateFormat.format(recurringInfo.getEndDate()));

            frequency = recurringInfo.getFrequency();

            // Only weekly rules show the weekday picker row; showStep(2) applies the same rule
            // each time the details step opens.
            if (!frequency.equals("weekly")) {
                weekdayRow.setVisibility(View.GONE);
            } else {
                weekdayRow.setVisibility(View.VISIBLE);
            }
            recurringInfo.getInterval();

            // Each case writes back the value it matched and refreshes the summary. The net effect
            // is that the summary text is filled only when the interval is one of "1" to "6"; any
            // other value leaves the layout's text in place.
            switch (recurringInfo.getInterval()) {
                case "1":
                    recurringInfo.setInterval("1");
                    updateIntervalSummary();
                    break;
                case "2":
                    recurringInfo.setInterval("2");
                    updateIntervalSummary();
                    break;
                case "3":
                    recurringInfo.getInterval();
                    recurringInfo.setInterval("3");
                    updateIntervalSummary();
                    break;
                case "4":
                    recurringInfo.setInterval("4");
                    updateIntervalSummary();
                    break;
                case "5":
                    recurringInfo.setInterval("5");
                    updateIntervalSummary();
                    break;
                case "6":
                    recurringInfo.setInterval("6");
                    updateIntervalSummary();
                    break;
                default:
                    break;
            }
        }

        // Rotates the seven header labels so the first header is the configured first weekday and
        // the rest follow in week order. For example "Tuesday" gives Tue, Wed, Thu, Fri, Sat, Sun,
        // Mon. Only the header texts change; the code each dayButton toggles stays fixed.
        startWeekDay = preferences.getString("startWeekDay", "Monday");

        if (startWeekDay.equalsIgnoreCase("Sunday")) {
            dayHeader1.setText(remoteStrings.getString("sun_text"));
            dayHeader2.setText(remoteStrings.getString("mon_text"));
            dayHeader3.setText(remoteStrings.getString("tue_text"));
            dayHeader4.setText(remoteStrings.getString("wed_text"));
            dayHeader5.setText(remoteStrings.getString("thu_text"));
            dayHeader6.setText(remoteStrings.getString("fri_text"));
            dayHeader7.setText(remoteStrings.getString("sat_text"));
        } else if (startWeekDay.equalsIgnoreCase("Saturday")) {
            dayHeader1.setText(remoteStrings.getString("sat_text"));
            dayHeader2.setText(remoteStrings.getString("sun_text"));
            dayHeader3.setText(remoteStrings.getString("mon_text"));
            dayHeader4.setText(remoteStrings.getString("tue_text"));
            dayHeader5.setText(remoteStrings.getString("wed_text"));
            dayHeader6.setText(remoteStrings.getString("thu_text"));
            dayHeader7.setText(remoteStrings.getString("fri_text"));
        } else if (startWeekDay.equalsIgnoreCase("Monday")) {
            dayHeader1.setText(remoteStrings.getString("mon_text"));
            dayHeader2.setText(remoteStrings.getString("tue_text"));
            dayHeader3.setText(remoteStrings.getString("wed_text"));
            dayHeader4.setText(remoteStrings.getString("thu_text"));
            dayHeader5.setText(remoteStrings.getString("fri_text"));
            dayHeader6.setText(remoteStrings.getString("sat_text"));
            dayHeader7.setText(remoteStrings.getString("sun_text"));
        } else if (startWeekDay.equalsIgnoreCase("Tuesday")) {
            dayHeader1.setText(remoteStrings.getString("tue_text"));
            dayHeader2.setText(remoteStrings.getString("wed_text"));
            dayHeader3.setText(remoteStrings.getString("thu_text"));
            dayHeader4.setText(remoteStrings.getString("fri_text"));
            dayHeader5.setText(remoteStrings.getString("sat_text"));
            dayHeader6.setText(remoteStrings.getString("sun_text"));
            dayHeader7.setText(remoteStrings.getString("mon_text"));
        } else if (startWeekDay.equalsIgnoreCase("Wednesday")) {
            dayHeader1.setText(remoteStrings.getString("wed_text"));
            dayHeader2.setText(remoteStrings.getString("thu_text"));
            dayHeader3.setText(remoteStrings.getString("fri_text"));
            dayHeader4.setText(remoteStrings.getString("sat_text"));
            dayHeader5.setText(remoteStrings.getString("sun_text"));
            dayHeader6.setText(remoteStrings.getString("mon_text"));
            dayHeader7.setText(remoteStrings.getString("tue_text"));
        } else if (startWeekDay.equalsIgnoreCase("Thursday")) {
            dayHeader1.setText(remoteStrings.getString("thu_text"));
            dayHeader2.setText(remoteStrings.getString("fri_text"));
            dayHeader3.setText(remoteStrings.getString("sat_text"));
            dayHeader4.setText(remoteStrings.getString("sun_text"));
            dayHeader5.setText(remoteStrings.getString("mon_text"));
            dayHeader6.setText(remoteStrings.getString("tue_text"));
            dayHeader7.setText(remoteStrings.getString("wed_text"));
        } else {
            dayHeader1.setText(remoteStrings.getString("fri_text"));
            dayHeader2.setText(remoteStrings.getString("sat_text"));
            dayHeader3.setText(remoteStrings.getString("sun_text"));
            dayHeader4.setText(remoteStrings.getString("mon_text"));
            dayHeader5.setText(remoteStrings.getString("tue_text"));
            dayHeader6.setText(remoteStrings.getString("wed_text"));
            dayHeader7.setText(remoteStrings.getString("thu_text"));
        }
    }

    // Step 1 is the frequency list, step 2 the repeat details, step 3 the interval picker
    private void showStep(int step) {
        // The fade animations are attached on every call, so each title change made below
        // cross-fades.
        intervalTitle.setInAnimation(textSwitcherAlphaAnimation_In);
        intervalTitle.setOutAnimation(textSwitcherAlphaAnimation_Out);
        switch (step) {
            case 1:
                defaultViewWrapper.setVisibility(View.GONE);
                new DialogHelper().slideBack(defaultViewWrapper, leaderWrapper, screenWidth);
                leaderWrapper.setVisibility(View.VISIBLE);
                intervalWrapper.setVisibility(View.GONE);
                mode = 1;
                doneBtn.setVisibility(View.GONE);
                intervalTitle.setText(remoteStrings.getString("repeat"));
                break;
            case 2:
                // The slide direction depends on the previous step, so mode must still hold the
                // old value here. From the list (1) the details slide in forward; from the
                // interval picker (3) they slide back. mode is only set to 2 after this choice.
                leaderWrapper.setVisibility(View.GONE);
                if (mode == 1) {
                    new DialogHelper().slideForward(leaderWrapper, defaultViewWrapper, screenWidth);
                } else {
                    new DialogHelper().slideBack(intervalWrapper, defaultViewWrapper, screenWidth);
                }
                defaultViewWrapper.setVisibility(View.VISIBLE);
                intervalWrapper.setVisibility(View.GONE);
                mode = 2;
                // Reads the cached frequency field rather than recurringInfo, so that field must
                // be current before this step is shown.
                if (!frequency.equals("weekly")) {
                    weekdayRow.setVisibility(View.GONE);
                } else {
                    weekdayRow.setVisibility(View.VISIBLE);
                }
                doneBtn.setVisibility(View.VISIBLE);
                intervalTitle.setText(remoteStrings.getString("repeat"));
                break;
            case 3:
                // Done is hidden while picking an interval; choosing a value returns to step 2,
                // which shows it again.
                defaultViewWrapper.setVisibility(View.GONE);
                new DialogHelper().slideForward(defaultViewWrapper, intervalWrapper, screenWidth);
                intervalWrapper.setVisibility(View.VISIBLE);
                leaderWrapper.setVisibility(View.GONE);
                doneBtn.setVisibility(View.GONE);
                mode = 3;
                intervalTitle.setText(remoteStrings.getString("interval"));
                break;
            // Step 4 changes no views and leaves mode as it was.
            case 4:
                break;
        }
    }


    /**
     * The back key is consumed, with true returned, for every mode, so the default back handling
     * never runs while this screen is open. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case 1:

                    new DialogHelper().finishScreen(RecurringOptionsActivity.this);
                    break;
                case 2:
                    showStep(1);
                    break;
                case 3:
                    showStep(2);
                    break;
                case 4:
                    showStep(2);
                    break;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    String tag = getClass().getName();

    /**
     * Builds "<interval> <unit>", using the singular unit only when the interval is exactly "1".
     * For example weekly with "3" gives "3 " followed by the "weeks" text. The monthly branch adds
     * an extra space before the unit. Frequencies other than the three listed leave the text
     * unchanged.
     */
    void updateIntervalSummary() {
        switch (frequency) {
            case "daily":
                repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? remoteStrings.getString("day") : remoteStrings.getString("days")));
                break;
            case "weekly":
                repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? remoteStrings.getString("week") : remoteStrings.getString("weeks")));
                break;
            case "monthly":
                repeatText_simple.setText(recurringInfo.getInterval() + " " + (recurringInfo.getInterval().equalsIgnoreCase("1") ? (" " + remoteStrings.getString("month")) : (" " + remoteStrings.getString("months"))));
                break;
        }
    }

    // Check which frequency button needs to be highlighted
    void updateFrequencyChecks() {
        String value = recurringInfo.getFrequency();
        // Maps the frequency to an index (weekly 0, daily 1, monthly 2, "No Repeat" 3). An
        // unmatched value keeps -1, and the second switch then changes nothing.
        int operator = -1;
        switch (value) {
            case "No Repeat":
                operator = 3;
                break;
            case "daily":
                operator = 1;
                
                break;
            case "weekly":
                operator = 0;
                break;
            case "monthly":
                operator = 2;
                
                break;
        }
        // Exactly one check icon is made visible and its label is drawn in uberColorDark; the
        // other three labels are reset to colorPrimary so a previous selection does not stay
        // highlighted.
        switch (operator) {
            case 1:
                noRepeatCheck.setVisibility(View.GONE);
                dailyCheck.setVisibility(View.VISIBLE);
                weeklyCheck.setVisibility(View.GONE);
                monthlyCheck.setVisibility(View.GONE);
                noRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                dailyText.setTextColor(ContextCompat.getColor(context, R.color.uberColorDark));
                weeklyLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                monthlyRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 0:
                noRepeatCheck.setVisibility(View.GONE);
                dailyCheck.setVisibility(View.GONE);
                weeklyCheck.setVisibility(View.VISIBLE);
                monthlyCheck.setVisibility(View.GONE);
                noRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                dailyText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                weeklyLabel.setTextColor(ContextCompat.getColor(context, R.color.uberColorDark));
                monthlyRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case 2:
                noRepeatCheck.setVisibility(View.GONE);
                dailyCheck.setVisibility(View.GONE);
                weeklyCheck.setVisibility(View.GONE);
                monthlyCheck.setVisibility(View.VISIBLE);
                noRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                dailyText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                weeklyLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                monthlyRepeatText.setTextColor(ContextCompat.getColor(context, R.color.uberColorDark));
                break;
            case 3:
                noRepeatCheck.setVisibility(View.VISIBLE);
                dailyCheck.setVisibility(View.GONE);
                weeklyCheck.setVisibility(View.GONE);
                monthlyCheck.setVisibility(View.GONE);
                noRepeatText.setTextColor(ContextCompat.getColor(context, R.color.uberColorDark));
                dailyText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                weeklyLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                monthlyRepeatText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
        }
    }

    /**
     * Paints each of the seven day buttons from the live day list. A selected code gets white text
     * on the green circle; an unselected one gets primary-colored text on the plain circle. It
     * then decides whether Done is visible.
     */
    void updateDayButtons() {
        if (recurringInfo.getDays().contains("2")) {
            dayButton2.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton2.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton2.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("3")) {
            dayButton3.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton3.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton3.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton3.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("4")) {
            dayButton4.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton4.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton4.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton4.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("5")) {
            dayButton5.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton5.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton5.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton5.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("6")) {
            dayButton6.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton6.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton6.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton6.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("7")) {
            dayButton7.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton7.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton7.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton7.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }

        if (recurringInfo.getDays().contains("1")) {
            dayButton1.setTextColor(ContextCompat.getColor(context, R.color.white));
            dayButton1.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle_green));
        } else {
            dayButton1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            dayButton1.setBackground(ContextCompat.getDrawable(context, R.drawable.repeat_circle));
        }
        // Done is only offered when the selected days differ from the initial ones
        if (!originalDays.containsAll(recurringInfo.getDays()) || !recurringInfo.getDays().containsAll(originalDays)) {
            doneBtn.setVisibility(View.VISIBLE);
        } else {
            doneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the day chosen in the end-date picker; month is zero-based, matching
     * Calendar.MONTH, so it is set unchanged.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The calendar starts from the current moment, so the stored end date carries the current
        // hour and minute alongside the picked day.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The same moment is stored twice: as a string in an English "yyyy-MM-dd'T'HH:mm" pattern
        // and as a Date. The label shows it in the locale-aware endDateFormatter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
        recurringInfo.setEndDateStr(dateFormat.format(mCalendar.getTime()));
        recurringInfo.setEndDate(mCalendar.getTime());
        endText.setText(endDateFormatter.format(mCalendar.getTime()));
        recurringInfo.setEndDate(mCalendar.getTime());
    }
}
