/*
 * Runs the tablet navigation screen: a five-tab bottom bar over one fragment container, a floating
 * button that opens an overlay of create shortcuts, and handlers for app-wide local broadcasts.
 * onCreate binds views, labels them from remote config, hides shortcuts by login role and class
 * feature, routes notification and widget launches, registers the receivers and starts the
 * migration and initial sync tasks. Every tab change goes through currentTab and
 * updateTabSelection: tabs 1 and 2 bring back the single calendarFragment with replace, while tabs
 * 3 to 5 add a fresh fragment on top. Receivers registered in onCreate are unregistered in
 * onDestroy.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customer.ui.CreateCustomer;
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.obmelin.setmore.premiumupgrade.ui.PremiumUpgradeDelayedTask;
import com.obmelin.setmore.service.BackgroundSyncCustomer;
import com.obmelin.setmore.widget.WidgetSettingActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smartlook.sdk.smartlook.Smartlook;

import analytics.AnalyticsTracker;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import base.BaseActivity;
import calendar.CalendarFragment;
import customers.CustomersFragment;
import common.AppHelper;
import config.RemoteConfigHolder;
import listeners.BackButtonListener;
import listeners.SaveClickListener;
import helpers.ActivityNavigator;
import dialogs.DialogHelper;
import managers.FeatureFlags;
import utils.SessionManager;
import settings.AccountFragment;
import settings.MoreFragment;
import utils.JobIds;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;

import java.util.Objects;

/**
 * Activity state is kept in package-private fields so the static helpers below, which take the
 * activity as an argument instead of using this, can read and change it.
 */
public class BottomNavigationFragmentActivityLandscape extends BaseActivity {

    String tag = "BottomNavigationFragmentActivityLandscape";

    int primaryRequestCode = 1001;
    int secondaryRequestCode = 1002;

    FloatingActionButton fab;
    RelativeLayout fabMenuOverlay;
    /**
     * False until the connectivity receiver has handled its first broadcast. That first call only
     * sets this flag, and later changes show a snackbar.
     */
    boolean hasNetworkState = false;
    ImageView menuIcon, addIcon, customersIcon, accountIcon, moreIcon, moreBadge;
    View calendarIndicator, activityIndicator, customersIndicator, accountIndicator, moreIndicator;
    TextView calendarTab, activityTab, customersTab, accountTab, moreTab;
    FragmentManager fragmentManager;
    SharedPreferences.Editor prefsEditor;
    /**
     * Selected tab: 1 calendar, 2 activity, 3 customers, 4 account, 5 more. It starts at 1 because
     * onCreate adds calendarFragment to the container first. Each tab handler compares against it
     * to skip reselecting the current tab and sets it alongside updateTabSelection with the same
     * number.
     */
    int currentTab = 1;
    /**
     * Role string read from preferences in onCreate, defaulting to "STAFF" when missing. It is
     * compared case-sensitively to choose which create shortcuts stay visible.
     */
    String loginAccess;
    CoordinatorLayout coordinatorLayout;
    SharedPreferences prefs;
    TextView appointmentOption, customerOption, classOption, sessionOption, eventOption, moreOption, extraOption;
    RelativeLayout fabOptionsLayout;
    /**
     * Both come from launch extras. loadPremium marks the user logged in and schedules the delayed
     * login task, and fromLogin triggers remote config initialization. Either one suppresses the
     * feature prompt at the end of onCreate.
     */
    boolean loadPremium = false, fromLogin = false;
    /**
     * Self reference assigned at the start of onCreate. The receivers, listeners and helpers use
     * it as their Context.
     */
    BottomNavigationFragmentActivityLandscape context;
    AppHelper syncHelper;
    /**
     * Remote config instance taken from RemoteConfigHolder in onCreate and refreshed with
     * fetchAndActivate on every resume. Every user-visible label and dialog text is looked up from
     * it by key.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig localizer;
    AnalyticsTracker eventLogger;
    AppUpdateManager appUpdateManager;
    /**
     * Created with the activity and reused for its whole lifetime. Tabs 1 and 2 both show this
     * same instance, and its arguments are set in onCreate before it is added.
     */
    CalendarFragment calendarFragment = new CalendarFragment();
    /**
     * Registered with the system in onCreate rather than through LocalBroadcastManager, and
     * unregistered in onDestroy.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public static final int NO_FLAGS = 0;
    /**
     * Handles the local force-logout action. With "relogin" set, it only opens StartActivity.
     * Otherwise it shows a non-cancelable dialog whose only visible button is OK.
     */
    BroadcastReceiver forceLogoutReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {

                    // A rate-limit flag logs an analytics event tagged "429" with the device
                    // details and the stored user key. This runs in addition to the relogin or
                    // dialog branch below, not instead of it.
                    if (intent.hasExtra("errorlimitexceeded") && intent.getBooleanExtra("errorlimitexceeded", false)){
                        eventLogger.logEvent(BottomNavigationFragmentActivityLandscape.this.context,"","429",NetworkUtils.getDeviceDetails(BottomNavigationFragmentActivityLandscape.this.context)+";userkey="+ prefs.getString("setmoreUserKey",""));
                    }

                    if (intent.getBooleanExtra("relogin", false)) {
                        Intent intent2 = new Intent(BottomNavigationFragmentActivityLandscape.this, StartActivity.class);
                        startActivity(intent2);
                    } else {
                        // Any exception while building or showing the dialog, such as a missing
                        // view id, is caught and dropped, so the broadcast then has no visible
                        // effect.
                        try {
                            final Dialog dialog = new Dialog(BottomNavigationFragmentActivityLandscape.this.context, R.style.AppTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.only_ok_dialog);

                            // Neither back nor an outside touch closes the dialog, so the click
                            // handler on the OK row is the only way out; the No row is hidden
                            // below.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.CENTER);

                            // set the custom dialog components
                            TextView settitle = (TextView) dialog.findViewById(R.id.title);
                            TextView setNoText = (TextView) dialog.findViewById(R.id.nobutton);
                            TextView setYesText = (TextView) dialog.findViewById(R.id.okbutton);
                            TextView setDesc = (TextView) dialog.findViewById(R.id.desc);

                            settitle.setText(localizer.getString("force_logout_text"));
                            setNoText.setText(localizer.getString("no"));
                            setYesText.setText(localizer.getString("logout_now"));
                            setDesc.setText(localizer.getString("continue_logout"));

                            LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.setyes);
                            LinearLayout no = (LinearLayout) dialog.findViewById(R.id.setno);
                            no.setVisibility(View.GONE);
                            ok.setOnClickListener(new ForceLogoutDismissListener(BottomNavigationFragmentActivityLandscape.this, dialog));
                            dialog.show();

                        }catch (Exception e){

                        }
                    }
                }
            };
    /**
     * Handles the local general-update action. The two flags are checked independently, so one
     * intent carrying both calendarSyncBroken and planExpired logs the sync event and opens both
     * dialogs.
     */
    BroadcastReceiver generalUpdateReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {

                    // display isSyncBroken dialog here, when receive broadcast
                    if (intent != null && intent.getBooleanExtra("calendarSyncBroken", false)) {

                        // The event name embeds syncType: a syncType of "A" logs "SyncBroken_A". A
                        // missing extra gives "SyncBroken_null" through string concatenation.
                        eventLogger.logEvent(BottomNavigationFragmentActivityLandscape.this.context, "", "SyncBroken",
      "SyncBroken_" + intent.getStringExtra("syncType"));

                        new DialogHelper()
                                .showSyncBrokenDialog(BottomNavigationFragmentActivityLandscape.this, intent.getStringExtra("syncType"),
                                        intent.getStringExtra("calendarKey"));
                    }

                    if (intent != null && intent.getBooleanExtra("planExpired", false)) {

                        new DialogHelper().showPlanExpiredDialog(BottomNavigationFragmentActivityLandscape.this);
                    }
                }
            };
    /**
     * Handles the local restart action. finishAffinity closes this activity and the ones below it
     * in its task, then LaunchActivity is started in a new, cleared task.
     */
    BroadcastReceiver restartAppReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {

                    BottomNavigationFragmentActivityLandscape.this.finishAffinity();

                    Intent intent1 = new Intent(BottomNavigationFragmentActivityLandscape.this, LaunchActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // pullSync is forwarded with a default of true, so a restart broadcast without
                    // the extra still passes true to the launch screen.
                    intent1.putExtra("pullSync", intent.getBooleanExtra("pullSync", true));
                    // The launch goes through a PendingIntent that is sent at once. If the send is
                    // cancelled, the exception is swallowed after finishAffinity has already run.
                    PendingIntent pendingIntent = PendingIntent.getActivity(BottomNavigationFragmentActivityLandscape.this, 1234567, intent1, PendingIntent.FLAG_MUTABLE);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {

                    }

                }
            };
    /**
     * Handles the local language-change action. It uses the same single-button dialog layout as
     * the force-logout path, and any failure while building it is swallowed.
     */
    BroadcastReceiver languageChangeReceiver =
            new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {

                    try {

                        final Dialog dialog = new Dialog(BottomNavigationFragmentActivityLandscape.this.context, R.style.AppTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.only_ok_dialog);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);

                        // set the custom dialog components
                        TextView settitle = (TextView) dialog.findViewById(R.id.title);
                        TextView setNoText = (TextView) dialog.findViewById(R.id.nobutton);
                        TextView setYesText = (TextView) dialog.findViewById(R.id.okbutton);
                        TextView setDesc = (TextView) dialog.findViewById(R.id.desc);

                        // The title joins the localized prefix, a space and the "languageSelected"
                        // preference, which reads "English" when unset. For example, prefix P with
                        // a stored "French" gives "P French".
                        settitle.setText(localizer.getString("language_change_to") + " " + prefs.getString("languageSelected", "English"));
                        setNoText.setText(localizer.getString("no"));
                        setYesText.setText(localizer.getString("ok"));
                        setDesc.setText(localizer.getString("preferred_language_updated"));

                        LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.setyes);
                        LinearLayout no = (LinearLayout) dialog.findViewById(R.id.setno);
                        no.setVisibility(View.GONE);
                        ok.setOnClickListener(new LanguageDialogListener(BottomNavigationFragmentActivityLandscape.this, dialog));
                        dialog.show();

                    } catch (Exception e) {

                    }

                }
            };

    /**
     * Zeroes the stored appointment counter through the shared editor. commit writes synchronously
     * on the calling thread.
     */
    public static void resetAppointmentCount(BottomNavigationFragmentActivityLandscape activity) {

        activity.prefsEditor.putInt("appointmentCount", 0).commit();
    }

    /**
     * A downgraded plan logs an analytics event and shows the downgrade dialog instead of the
     * upgrade screen. Only the other path creates a fresh AppHelper to show the upgrade screen.
     */
    public static void openPremiumUpgrade(BottomNavigationFragmentActivityLandscape activity) {

        if (ActivityNavigator.isPlanDowngraded()) {

            activity.eventLogger.logEvent(activity.context, "", "PremiumUpgrade", "Premium_OnPlanDowngrade_StrongScreen");
            new DialogHelper().showPlanDowngradeDialog(activity);
        } else {

            AppHelper syncHelper = new AppHelper();
            syncHelper.showUpgradeScreen(activity);
        }
    }

    /**
     * Switching from another tab shows calendarFragment and replaces whatever tabs 3 to 5 added to
     * the container. It then refreshes the fragment and marks tab 1. Reselecting tab 1 only
     * refreshes.
     */
    public static void showCalendarTab(BottomNavigationFragmentActivityLandscape activity) {

        if (activity.currentTab != 1) {

            // showFragment un-hides the fragment in its own transaction before the replace, so a
            // previously hidden instance becomes visible again.
            activity.showFragment(activity.calendarFragment);
            activity.fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, activity.calendarFragment)
                    .commit();
            activity.calendarFragment.refreshCalendar();

            activity.currentTab = 1;

            activity.updateTabSelection(1);
        } else {

            activity.calendarFragment.refreshCalendar();
        }

        // Close the popup if it is showing.
        if (!activity.calendarFragment.popupFragment.isHidden()) {

            activity.calendarFragment.popupFragment.getPopupController().dismiss();
        }
    }

    /**
     * Tab 2 reuses the same calendarFragment as tab 1 and switches it to its activity view. In
     * portrait, an open slide-down (tracked by the "slidedown" preference) is closed first; in
     * landscape that step is skipped.
     */
    public static void showActivityTab(BottomNavigationFragmentActivityLandscape activity) {

        if (activity.prefs.getBoolean("slidedown", false) && !activity.isLandscapeMode()) {

            activity.calendarFragment.closeSlideDown();
        }

        if (activity.currentTab != 2) {

            activity.showFragment(activity.calendarFragment);
            activity.fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, activity.calendarFragment)
                    .commit();
            // showActivity is posted to the main-thread queue instead of being called directly, so
            // it runs in a later message than the one that committed the replace.
            new Handler().post(activity.calendarFragment::showActivity);

            activity.currentTab = 2;

            activity.updateTabSelection(2);
        } else {

            new Handler().post(activity.calendarFragment::showActivity);
        }
    }

    /**
     * Resets all five labels to the dark color and hides all five indicators, then highlights only
     * the chosen tab. The chosen tab gets its selected icon, primary-color label and visible
     * indicator, while the other four icons turn white. For example, 3 selects the customers icon
     * and label and logs "Customers". Tabs 1 to 3 log under "Customer", tab 4 under
     * "Bottom_Navigation", and tab 5 logs nothing. A number outside 1 to 5 leaves every tab
     * unhighlighted with the icons unchanged.
     */
    private void updateTabSelection(int currentTab) {

        calendarTab.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));
        activityTab.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));
        customersTab.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));
        accountTab.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));
        moreTab.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color));

        calendarIndicator.setVisibility(View.GONE);
        activityIndicator.setVisibility(View.GONE);
        customersIndicator.setVisibility(View.GONE);
        accountIndicator.setVisibility(View.GONE);
        moreIndicator.setVisibility(View.GONE);

        switch (currentTab) {
            case 1:
                menuIcon.setImageResource(R.drawable.ic_menu_selected);
                addIcon.setImageResource(R.drawable.ic_add_white);
                customersIcon.setImageResource(R.drawable.ic_customers_icon_white);
                accountIcon.setImageResource(R.drawable.ic_account_icon_white);
                moreIcon.setImageResource(R.drawable.ic_more_icon_white);
                new AnalyticsTracker().logEvent(context, "", "Customer", "Calendar");

                calendarTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color));
                calendarIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                menuIcon.setImageResource(R.drawable.ic_menu_white);
                addIcon.setImageResource(R.drawable.ic_add_selected);
                customersIcon.setImageResource(R.drawable.ic_customers_icon_white);
                accountIcon.setImageResource(R.drawable.ic_account_icon_white);
                moreIcon.setImageResource(R.drawable.ic_more_icon_white);
                new AnalyticsTracker().logEvent(context, "", "Customer", "Activity");

                activityTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color));
                activityIndicator.setVisibility(View.VISIBLE);
                break;
            case 3:
                menuIcon.setImageResource(R.drawable.ic_menu_white);
                addIcon.setImageResource(R.drawable.ic_add_white);
                customersIcon.setImageResource(R.drawable.ic_customers_icon_selected);
                accountIcon.setImageResource(R.drawable.ic_account_icon_white);
                moreIcon.setImageResource(R.drawable.ic_more_icon_white);
                new AnalyticsTracker().logEvent(context, "", "Customer", "Customers");

                customersTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color));
                customersIndicator.setVisibility(View.VISIBLE);
                break;
            case 4:
                menuIcon.setImageResource(R.drawable.ic_menu_white);
                addIcon.setImageResource(R.drawable.ic_add_white);
                customersIcon.setImageResource(R.drawable.ic_customers_icon_white);
                accountIcon.setImageResource(R.drawable.ic_account_icon_selected);
                moreIcon.setImageResource(R.drawable.ic_more_icon_white);
                new AnalyticsTracker().logEvent(context, "", "Bottom_Navigation", "Account");

                accountTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color));
                accountIndicator.setVisibility(View.VISIBLE);
                break;
            case 5:
                menuIcon.setImageResource(R.drawable.ic_menu_white);
                addIcon.setImageResource(R.drawable.ic_add_white);
                customersIcon.setImageResource(R.drawable.ic_customers_icon_white);
                accountIcon.setImageResource(R.drawable.ic_account_icon_white);
                moreIcon.setImageResource(R.drawable.ic_more_icon_selected);

                moreTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color_hover));
                moreTab.setTextColor(ContextCompat.getColor(context, R.color.setmore_primary_color));
                moreIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * commitAllowingStateLoss keeps this show transaction from being rejected if it is committed
     * after the activity state has been saved.
     */
    private void showFragment(Fragment fm) {
        fragmentManager.beginTransaction().show(fm).commitAllowingStateLoss();
    }

    /**
     * Toggles the shortcut overlay based on its current visibility. Opening rotates the button to
     * -135 degrees and shows the overlay; closing rotates it back to 0 and hides it, both over 250
     * ms with an overshoot. shouldAnimate only controls the overlay's enter or exit animation,
     * while the visibility change and the rotation always happen.
     */
    public final void toggleFabMenu(boolean shouldAnimate) {

        if (fabMenuOverlay.getVisibility() == View.VISIBLE) {

            if (shouldAnimate) {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_menu_overlay_exit);
                animation.setInterpolator(new LinearOutSlowInInterpolator());
                fabMenuOverlay.startAnimation(animation);
            }

            fabMenuOverlay.setVisibility(View.GONE);

            OvershootInterpolator mOvershootInterpolator = new OvershootInterpolator();
            ViewCompat.animate(fab).rotation(0f).withLayer().setDuration(250L).setInterpolator(mOvershootInterpolator).start();
        } else {

            OvershootInterpolator mOvershootInterpolator = new OvershootInterpolator();
            ViewCompat.animate(fab).rotation(-135f).withLayer().setDuration(250L).setInterpolator(mOvershootInterpolator).start();

            if (shouldAnimate) {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_menu_overlay_enter);
                animation.setInterpolator(new FastOutSlowInInterpolator());
                fabMenuOverlay.startAnimation(animation);
            }

            fabMenuOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls toggleFabMenu(false) 500 ms after a shortcut has started its activity. Because the
     * shortcuts sit in the open overlay, this takes the visible branch: the overlay is hidden
     * without the exit animation and the button rotates back to 0.
     */
    static void scheduleFabReset(final BottomNavigationFragmentActivityLandscape activity) {

        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                activity.toggleFabMenu(false);
                            }
                        },
                        500);
    }

    /**
     * Shorthand used by the shortcut handlers to log a category and name through the activity's
     * shared tracker.
     */
    static void logNavigation(BottomNavigationFragmentActivityLandscape activity, String category, String name) {
        activity.eventLogger.logEvent(activity.context, "", category, name);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setContentView has to come before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_bottom_navigation);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Assigned before any use of context below. The preferences, AppHelper, update manager and
        // receiver registrations all depend on it.
        context = BottomNavigationFragmentActivityLandscape.this;

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.appointment_frag_layout);

        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        addIcon = (ImageView) findViewById(R.id.add_icon);
        customersIcon = (ImageView) findViewById(R.id.customer_icon);
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        moreBadge = (ImageView) findViewById(R.id.more_update_indicator);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabMenuOverlay = (RelativeLayout) findViewById(R.id.fabMenuOverlay);

        fabOptionsLayout = (RelativeLayout) findViewById(R.id.fab_options_layout);

        FrameLayout appointmentOptionWrapper = (FrameLayout) findViewById(R.id.appoinment_fab_wrapper);

        appointmentOption = (TextView) findViewById(R.id.appointment_fab_option);
        customerOption = (TextView) findViewById(R.id.customer_fab_option);
        classOption = (TextView) findViewById(R.id.class_fab_option);
        moreOption = (TextView) findViewById(R.id.more_fab_option);
        extraOption = (TextView) findViewById(R.id.extra_fab_option);
        sessionOption = (TextView) findViewById(R.id.sessions_fab_option);
        eventOption = (TextView) findViewById(R.id.event_fab_option);

        LinearLayout fabWrapper = (LinearLayout) findViewById(R.id.fab_wrapper);

        calendarTab = (TextView) findViewById(R.id.calender_tab);
        activityTab = (TextView) findViewById(R.id.activity_tab);
        customersTab = (TextView) findViewById(R.id.customer_tab);
        accountTab = (TextView) findViewById(R.id.account_tab);
        moreTab = (TextView) findViewById(R.id.more_tab);

        TextView moreTabSeparator = (TextView) findViewById(R.id.more_tab_separator);

        fragmentManager = getSupportFragmentManager();
        // Preferences load before loginAccess and the launch checks read from them. prefsEditor is
        // one shared editor that resetAppointmentCount reuses.
        prefs = PreferenceStore.getPreferences(context);

        loginAccess = prefs.getString("lLoginAccess", "STAFF");
        prefsEditor = prefs.edit();
        calendarIndicator = findViewById(R.id.calendar_indicator);
        activityIndicator = findViewById(R.id.activity_indicator);
        customersIndicator = findViewById(R.id.customers_indicator);
        accountIndicator = findViewById(R.id.account_indicator);
        moreIndicator = findViewById(R.id.more_indicator);

        loadPremium = getIntent().getBooleanExtra("loadPremium", false);
        fromLogin = getIntent().getBooleanExtra("onLogin", false);

        // Remote config is initialized only on the login path, before the holder's instance is
        // read into localizer two steps later. Other launches use the holder's existing instance
        // as is.
        if (fromLogin) {

            RemoteConfigHolder.initialize(context);
        }

        syncHelper = new AppHelper(context);

        localizer = RemoteConfigHolder.remoteConfig;

        eventLogger = new AnalyticsTracker();

        appUpdateManager = AppUpdateManagerFactory.create(context);

        // The onLogin extra is copied into the fragment's arguments before the add, while the
        // fragment is still unattached. The add then puts calendarFragment into the container as
        // tab 1.
        Bundle bundle = new Bundle();
        bundle.putBoolean("onLogin", getIntent().getBooleanExtra("onLogin", false));
        calendarFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.fragment_container, calendarFragment).commit();

        // Crash reports are keyed by the stored company key, or by an empty id when none is
        // stored. Analytics records this screen's device type as tablet.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(prefs.getString("SetmoreCompanyKey", ""));

        FirebaseAnalytics.getInstance(context).setUserProperty("device_type", "tablet");

        prefs.getBoolean("loggedIn", false);
        prefs.getBoolean("loggedIn", true);

        // Stop smartlook session

        if (Smartlook.isRecording()) {
            Smartlook.stopRecording();
            Smartlook.resetSession(true);
        }

        // In landscape, the first tab is labelled with the fixed, unlocalized "Dashboard" and the
        // second takes the localized calendar label. In portrait, they read calendar and activity.
        if (isLandscapeMode()) {
            calendarTab.setText("Dashboard");
            activityTab.setText(localizer.getString("calendar_text"));
        } else {
            calendarTab.setText(localizer.getString("calendar_text"));
            activityTab.setText(localizer.getString("activity_text"));
        }

        customersTab.setText(localizer.getString("customers_text"));
        accountTab.setText(localizer.getString("account_text"));
        moreTab.setText(localizer.getString("more_text"));
        moreOption.setText(localizer.getString("more_text") + "...");
        // Each shortcut label is a plus sign, two spaces and the localized name.
        appointmentOption.setText(
                "+" + "  " + localizer.getString("appointment_text"));
        customerOption.setText("+" + "  " + localizer.getString("customer_text"));
        classOption.setText("+" + "  " + localizer.getString("class_text"));
        sessionOption.setText("+" + "  " + localizer.getString("class_session_text"));
        eventOption.setText("+" + "  " + localizer.getString("event"));


        // Role-based visibility, compared case-sensitively. STAFF hides the whole option layout
        // plus the customer, class, session, more and extra options. RECEPTIONIST keeps the layout
        // with appointment, customer and event shown. Any other role shows the layout and leaves
        // every option as laid out. The appointment and event options are not hidden by this step.
        if (loginAccess.equals("STAFF")) {

            fabOptionsLayout.setVisibility(View.GONE);
            customerOption.setVisibility(View.GONE);
            classOption.setVisibility(View.GONE);
            sessionOption.setVisibility(View.GONE);
            moreOption.setVisibility(View.GONE);
            extraOption.setVisibility(View.GONE);
        } else if (loginAccess.equals("RECEPTIONIST")) {

            classOption.setVisibility(View.GONE);
            fabOptionsLayout.setVisibility(View.VISIBLE);
            sessionOption.setVisibility(View.GONE);
            moreOption.setVisibility(View.GONE);
            extraOption.setVisibility(View.GONE);
        } else {

            fabOptionsLayout.setVisibility(View.VISIBLE);
        }

        // hide the class and session options when the session disables them
        if (UserSession.getInstance(context).isClassFeatureDisabled()) {

            // This runs after the role step, so it can only hide more options. A receptionist
            // loses nothing here because these four are already gone, while other roles lose
            // class, session, extra and more.
            classOption.setVisibility(View.GONE);
            sessionOption.setVisibility(View.GONE);
            extraOption.setVisibility(View.GONE);
            moreOption.setVisibility(View.GONE);
        }

        // The calendar and activity icons use listener classes built with this activity and a
        // fixed numeric code. The other three tabs have inline handlers below.
        menuIcon.setOnClickListener(new BackButtonListener(BottomNavigationFragmentActivityLandscape.this, 7));
        addIcon.setOnClickListener(new SaveClickListener(BottomNavigationFragmentActivityLandscape.this, 11));
        // Customers tab: in portrait it first closes an open slide-down. Unless already on tab 3,
        // it pops one back stack entry when more than one exists, then adds a new
        // CustomersFragment on top of the container contents. A fresh fragment is created on every
        // switch, and returning to tab 1 or 2 clears it through the replace.
        customersIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (prefs.getBoolean("slidedown", false) && !isLandscapeMode()) {

                            calendarFragment.closeSlideDown();
                        }

                        if (currentTab != 3) {

                            if (fragmentManager.getBackStackEntryCount() > 1) {

                                fragmentManager.popBackStack();
                            }
                            fragmentManager
                                    .beginTransaction()
                                    .add(R.id.fragment_container, new CustomersFragment())
                                    .commit();

                            currentTab = 3;

                            updateTabSelection(3);
                        }
                    }
                });

        // Account tab works like the customers tab with tab 4 and a new AccountFragment, except
        // that currentTab is set before the back stack pop rather than after the add.
        accountIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (prefs.getBoolean("slidedown", false) && !isLandscapeMode()) {

                            calendarFragment.closeSlideDown();
                        }

                        if (currentTab != 4) {

                            currentTab = 4;
                            if (fragmentManager.getBackStackEntryCount() > 1) {

                                fragmentManager.popBackStack();
                            }
                            fragmentManager
                                    .beginTransaction()
                                    .add(R.id.fragment_container, new AccountFragment())
                                    .commit();
                            updateTabSelection(currentTab);
                        }
                    }
                });

        // More tab skips the slide-down check that the other two perform. On switching to tab 5 it
        // also hides the update badge.
        moreIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (currentTab != 5) {

                            if (fragmentManager.getBackStackEntryCount() > 1) {

                                fragmentManager.popBackStack();
                            }
                            fragmentManager
                                    .beginTransaction()
                                    .add(R.id.fragment_container, new MoreFragment())
                                    .commit();

                            currentTab = 5;

                            updateTabSelection(5);

                            moreBadge.setVisibility(View.GONE);
                        }
                    }
                });

        // The button and a tap on the overlay background both toggle with animation, so tapping
        // outside the shortcuts closes the menu.
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        toggleFabMenu(true);
                    }
                });

        fabMenuOverlay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        toggleFabMenu(true);
                    }
                });

        // Opens a new appointment preset to the date selected in SessionManager, passed as epoch
        // milliseconds in "apptTime". The new screen slides up while this one stays, and the
        // overlay closes after the delay.
        appointmentOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(BottomNavigationFragmentActivityLandscape.this, Appointment.class);
                        intent.putExtra("forSelectedDate", true);
                        intent.putExtra("apptTime", SessionManager.getInstance().getSelectedDate().getTime());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "CreateAppt", "Fab_Appointment");
                    }
                });

        // The customer screen gets "globalMenu" as both "actionType" and "cameFrom".
        customerOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(BottomNavigationFragmentActivityLandscape.this, CreateCustomer.class);
                        intent.putExtra("actionType", "globalMenu");
                        intent.putExtra("cameFrom", "globalMenu");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "CreateCustomer", "Fab_Customer");
                    }
                });

        classOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent_class = new Intent(BottomNavigationFragmentActivityLandscape.this, CreateClass.class);
                        startActivity(intent_class);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "CreateClass", "Fab_Class");
                    }
                });

        sessionOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Like the appointment shortcut, the session screen gets the selected date
                        // as "apptTime", but without the "forSelectedDate" flag.
                        Intent intent = new Intent(BottomNavigationFragmentActivityLandscape.this, CreateSessionAppointmentActivity.class);
                        intent.putExtra("apptTime", SessionManager.getInstance().getSelectedDate().getTime());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "CreateSession", "Fab_Session");
                    }
                });

        // The event shortcut passes the current staff key and, unlike the other shortcuts, logs
        // before starting the activity.
        eventOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(BottomNavigationFragmentActivityLandscape.this, EventActivity.class);
                        intent.putExtra("staffKey", SessionManager.getInstance().getStaffKey());
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "CustomEvent", "Fab_Event");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                    }
                });

        moreOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(BottomNavigationFragmentActivityLandscape.this, SelectMenuActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        logNavigation(BottomNavigationFragmentActivityLandscape.this, "MoreMenu", "more");
                        scheduleFabReset(BottomNavigationFragmentActivityLandscape.this);
                    }
                });

        // Launch routing. A "sentFrom" of Notification (in any case) with a "notificationType"
        // opens the matching detail or edit screen with the "key" extra. A "sentFrom" of widget
        // opens the widget settings or a new appointment. A missing "sentFrom" skips both.
        if (getIntent().getStringExtra("sentFrom") != null
                && getIntent().getStringExtra("sentFrom").equalsIgnoreCase("Notification")) {

            if (getIntent().hasExtra("notificationType")) {

                String type = getIntent().getStringExtra("notificationType");
                String key = getIntent().getStringExtra("key");

                Intent notificationIntent;
                switch (type) {
                    case "appt":
                        notificationIntent = new Intent(context, Appointment.class);
                        notificationIntent.putExtra("key", key);
                        notificationIntent.putExtra("editMode", true);
                        notificationIntent.putExtra("fromNotification", true);

                        break;
                    case "session":
                        notificationIntent = new Intent(context, CreateSessionAppointmentActivity.class);
                        notificationIntent.putExtra("key", key);

                        break;
                    case "staff":
                        notificationIntent = new Intent(context, StaffDetailAcitivityNew.class);
                        notificationIntent.putExtra("key", key);
                        break;
                    case "customer":
                        notificationIntent = new Intent(context, CustomerDetailActivtiyNew.class);
                        notificationIntent.putExtra("key", key);
                        break;
                    case "event":
                        notificationIntent = new Intent(context, EventActivity.class);
                        notificationIntent.putExtra("key", key);
                        notificationIntent.putExtra("editMode", true);
                        break;
                    case "external_event":
                        notificationIntent = new Intent(context, ExternalEventActivity.class);
                        notificationIntent.putExtra("key", key);
                        notificationIntent.putExtra("editMode", true);
                        break;
                    // Unknown notification types reopen the bottom navigation activity for the
                    // current orientation with only "sentFrom" set. Without "notificationType",
                    // that relaunch skips this routing, so it does not repeat.
                    default:

                        if (isLandscapeMode()) {
                            notificationIntent =
                                    new Intent(context, BottomNavigationFragmentActivityLandscape.class);
                        } else {
                            notificationIntent =
                                    new Intent(context, BottomNavigationFragmentActivity.class);
                        }
                        notificationIntent.putExtra("sentFrom", "Notification");
                        break;
                }



                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(notificationIntent);
            }
        } else if (getIntent().getStringExtra("sentFrom") != null
                && getIntent().getStringExtra("sentFrom").equalsIgnoreCase("widget")) {

            // Only "widgetSetting" and "createAppt" are handled; any other value starts nothing.
            // Both screens get the widget-update action and slide in from the right.
            if (getIntent().hasExtra("otherInfo")) {

                switch (getIntent().getStringExtra("otherInfo")) {
                    case "widgetSetting":
                        Intent intent_widget = new Intent(context, WidgetSettingActivity.class);
                        intent_widget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        startActivity(intent_widget);
                        overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case "createAppt":
                        Intent intent_appt = new Intent(context, Appointment.class);
                        intent_appt.putExtra("editMode", false);
                        intent_appt.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        startActivity(intent_appt);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                }
            }
        }

        //get user type and then show and hide views and features
        if (prefs.getString("lLoginAccess", "ADMIN").equalsIgnoreCase("STAFF")) {

            // This second role check is case-insensitive and defaults to "ADMIN". For example, a
            // stored "staff" misses the case-sensitive STAFF branch above and shows every option,
            // but this check still hides the option layout.
            fabOptionsLayout.setVisibility(View.GONE);
        }

        // Register force logout intent filter
        LocalBroadcastManager.getInstance(context).registerReceiver(forceLogoutReceiver, new IntentFilter("com.obmelin.setmore.forceLogout"));
        // Register restart app intent filter
        LocalBroadcastManager.getInstance(context).registerReceiver(restartAppReceiver, new IntentFilter("com.braledor.restartApp"));
        // Register languageChange intent filter
        LocalBroadcastManager.getInstance(context).registerReceiver(languageChangeReceiver, new IntentFilter("com.braledor.langeuageChange"));

        // Register generalUpdate intent filter
        LocalBroadcastManager.getInstance(context).registerReceiver(generalUpdateReceiver, new IntentFilter("com.braledor.generalUpdate"));

        // Connectivity broadcasts are sticky, so the receiver is called with the current state
        // right after this registration. hasNetworkState absorbs that first call.
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The flag records that a migration status fetch has completed. MigrationTask therefore
        // runs only while online, and only until one fetch succeeds.
        boolean isOngoingMigration =
                prefs.getBoolean("isMigrationStatusFetched", false);

        if (NetworkUtils.isNetworkAvailable(context)
                && (!isOngoingMigration)) {

            // execute uses the serial AsyncTask executor, while InitialSyncTask below uses the
            // thread pool, so the two can run at the same time.
            new MigrationTask().execute();
        }

        // On API 26 and above, the helper's init step runs before its register step.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            syncHelper.initOreoFeatures();
            syncHelper.registerOreoFeatures();
        }

        // Payment alert: it is built like the receivers' dialogs, with the No row hidden and the
        // title and description taken from "slot_reserved_desc" and "slot_reserved". Build
        // failures are swallowed and no dialog shows.
        if (getIntent().hasExtra("PAYMENT_PROCESSING_ALERT")
                && getIntent().getBooleanExtra("PAYMENT_PROCESSING_ALERT", false)) {

            try {

                final Dialog dialog = new Dialog(context, R.style.AppTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.only_ok_dialog);

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);

                // set the custom dialog components
                dialog.findViewById(R.id.setno).setVisibility(View.GONE);

                TextView desc = (TextView) dialog.findViewById(R.id.desc);
                TextView setTitle = (TextView) dialog.findViewById(R.id.title);
                TextView okbutton = (TextView) dialog.findViewById(R.id.okbutton);

                setTitle.setText(localizer.getString("slot_reserved_desc"));
                desc.setText(localizer.getString("slot_reserved"));
                okbutton.setText(localizer.getString("ok"));

                LinearLayout otpVerifyLinear = (LinearLayout) dialog.findViewById(R.id.setyes);
                otpVerifyLinear.setOnClickListener(new SlotReservedDismissListener(dialog));

                //now that the dialog is set up, it's time to show it
                dialog.show();
            } catch (Exception e) {

            }
        }


        // The premium path stores loggedIn=true synchronously, then runs LoginDelayTask on the
        // main thread five seconds later.
        if (loadPremium) {

            prefs.edit().putBoolean("loggedIn", true).commit();
            new Handler().postDelayed(new LoginDelayTask(this), 5000);
        }

        new InitialSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        prefs.getBoolean("loggedIn", false);

        // A restricted account gets the restriction dialog and never the prompt. The prompt also
        // needs its flag enabled and a launch that is neither the premium path nor the login path.
        if (FeatureFlags.getInstance().isRestricted()) {

            new DialogHelper().showRestrictionDialog(this);
        } else if (FeatureFlags.getInstance().isPromptEnabled() && !loadPremium && !fromLogin) {

            new AppHelper().showPrompt(this);
        }
    }

    /**
     * Undoes each registration made in onCreate: all five receivers are unregistered before the
     * superclass teardown.
     */
    @Override
    protected final void onDestroy() {

        // Unregister the receivers when the activity is destroyed
        this.unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(forceLogoutReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(restartAppReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(languageChangeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(generalUpdateReceiver);

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, in this order. An open shortcut overlay closes first. Otherwise
        // any tab other than 1 returns to the calendar. On tab 1 in portrait, an open slide-down
        // is closed. Only then does the activity finish. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fabMenuOverlay.getVisibility() == View.VISIBLE) {

                toggleFabMenu(true);
            } else {

                if (currentTab != 1) {

                    // Returning by back shows the calendar fragment and, like the tab tap,
                    // replaces the container contents.
                    showFragment(calendarFragment);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, calendarFragment).commit();
                    calendarFragment.refreshCalendar();
                    currentTab = 1;
                    updateTabSelection(1);
                } else {

                    if (prefs.getBoolean("slidedown", false) && !isLandscapeMode()) {

                        calendarFragment.closeSlideDown();
                    } else {

                        finish();
                    }
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each resume refreshes remote config in the background. Fetched values only affect later
     * lookups, not labels already set in onCreate.
     */
    @Override
    protected final void onResume() {
        super.onResume();

        boolean isJobRunning = JobIds.jobRunning;

        localizer.fetchAndActivate();

        // A new update manager is created on each resume and handed to UpdateInfoListener together
        // with this activity. The listener runs only if the update info request succeeds.
        AppUpdateManager manager = AppUpdateManagerFactory.create(context);
        manager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(this, manager));

        // Each resume schedules the premium upgrade check 3 seconds later. It also adds a fresh
        // listener to the update info result, so repeated resumes add one listener each time.
        new Handler()
                .postDelayed(
                        new PremiumUpgradeDelayedTask(BottomNavigationFragmentActivityLandscape.this, 1),
                        3000);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts to each connectivity change in three separate try blocks: read the state, decide on a
     * background customer sync, then broadcast the state locally and maybe show a snackbar. A
     * failure reading the state returns before the other two steps; failures in the later blocks
     * are ignored.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            NetworkInfo networkInfo;
            boolean connected;
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();

                // With no active network the device is treated as disconnected.
                connected = networkInfo != null && networkInfo.isConnected();
            } catch (Exception e) {

                return;
            }

            try {

                // BackgroundSyncCustomer is queued only when connected, logged in, not already
                // syncing and with customers not yet inserted. Every other case clears
                // customersyncing. For example, connected and logged in with customersyncing true
                // takes the else branch and resets the flag, so the next change with
                // customerInserted still false queues the job.
                if (connected && prefs.getBoolean("loggedIn", false) && !prefs.getBoolean("customersyncing", false) && !prefs.getBoolean("customerInserted", false)) {
                    JobIntentService.enqueueWork(BottomNavigationFragmentActivityLandscape.this.context, BackgroundSyncCustomer.class, JobIds.backgroundSyncCustomerJobId.intValue(), new Intent());
                } else {

                    prefs.edit().putBoolean("customersyncing", false).commit();
                }
            } catch (Exception e) {

            }

            try {

                Intent networkStatusIntent = new Intent();
                // Listeners on the local "com.braledor.networkstatus" action get the connection
                // state on every change, including the first one that shows no snackbar.
                networkStatusIntent.putExtra("networkstatus", connected);
                networkStatusIntent.setAction("com.braledor.networkstatus");
                LocalBroadcastManager.getInstance(context).sendBroadcast(networkStatusIntent);

                // On the first delivery hasNetworkState is false, so this only sets it. From then
                // on, each change shows a short snackbar with the connected or disconnected text,
                // chosen by the connected flag.
                if (hasNetworkState) {

                    final Snackbar snackbar =
                            connected
                                    && hasNetworkState
                                    ? Snackbar.make(
                                    coordinatorLayout,
                                    localizer.getString(
                                            "network_connected"),
                                    Snackbar.LENGTH_SHORT)
                                    : Snackbar.make(
                                    coordinatorLayout,
                                    localizer.getString("network_disconnected"),
                                    Snackbar.LENGTH_SHORT);
                    snackbar.show();

                } else {

                    hasNetworkState = true;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the migration status off the main thread through a new AppHelper. Any exception is
     * recorded in fetchFailed instead of propagating, and onPostExecute on the main thread uses it
     * to decide whether to store the fetched flag.
     */
    public final class MigrationTask extends AsyncTask<Void, Void, Void> {

        private boolean fetchFailed = false;

        @Override
        protected final Void doInBackground(Void... params) {

            try {
                new AppHelper(context).fetchMigrationStatus();
            } catch (Exception e) {
                fetchFailed = true;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // The status is marked as fetched only when the fetch did not throw, so a failed
            // fetch is tried again on a later start.
            if (!fetchFailed) {
                prefs.edit().putBoolean("isMigrationStatusFetched", true).commit();
            }
        }
    }

    /**
     * Runs AppHelper.syncData on a pool thread on every onCreate. It always returns true and has
     * no onPostExecute, so nothing reads the result, and an exception thrown by the sync is not
     * caught here.
     */
    public final class InitialSyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected final Boolean doInBackground(Void... params) {

            new AppHelper(context).syncData("");

            return true;
        }
    }
}
