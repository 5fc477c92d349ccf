/*
 * Shows a "create" menu in which each row opens the creation screen for one kind of record, then
 * closes the menu and logs an analytics event tagged with that row's name. The row captions come
 * from remote config. When the session reports the class feature as disabled, the class,
 * class-session and class-category rows are hidden. onCreate also starts CountLoadTask, which
 * counts staff records from ContactRepository in the background and stores the number in
 * staffCount. The add button and the back key both close the menu with a slide-down animation.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customer.ui.CreateCustomer;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import config.RemoteConfigHolder;
import data.ContactRepository;
import session.UserSession;
import helpers.ActivityNavigator;
import utils.SessionManager;

public class SelectMenuActivity extends BaseActivity {

    /**
     * Holds this activity for use inside the listeners and the background task, for example to get
     * the repository and session instances.
     */
    SelectMenuActivity context;

    /**
     * Each caption is set from a remote config key in onCreate, for example "appointment_text" for
     * appointmentText.
     */
    TextView appointmentText, eventText, customerText, staffText, serviceText,
            serviceCategoryText, classText, classSessionText, classCategoryText, addText;
    LinearLayout appointmentLayout, eventLayout, customerLayout, staffLayout, serviceLayout,
            serviceCategoryLayout, classLayout, classSessionLayout, classCategoryLayout;
    FloatingActionButton addButton;

    SharedPreferences preferences;

    /**
     * Written on a worker thread by CountLoadTask and read in its onPostExecute; it stays 0 until
     * a load succeeds.
     */
    int staffCount;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;


    /**
     * Runs once per onCreate. doInBackground runs on the thread pool and onPostExecute runs
     * afterwards on the main thread.
     */
    private final class CountLoadTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voidArr) {
            try {
                // The staff records must come as an ArrayList. Any other type throws
                // ClassCastException, which is caught here and leaves the count unchanged.
                staffCount = ((ArrayList) ContactRepository.getInstance(context).getRecords("Resources")).size();
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Called on the main thread only after doInBackground returns, so staffCount already holds
         * the loaded count here.
         */
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The threshold includes 20: a count of 20 takes this branch and a count of 19 does
            // not.
            if (staffCount >= 20) {
                preferences.getString("PlanName", "").equalsIgnoreCase("PREMIUM");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish(), so the menu slides out to the bottom and the screen underneath
        // does not animate.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_to_bottom);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create);
        context = this;
        appointmentText = (TextView) findViewById(R.id.appointmentText);
        eventText = (TextView) findViewById(R.id.eventText);
        customerText = (TextView) findViewById(R.id.customerText);
        staffText = (TextView) findViewById(R.id.staffText);
        serviceText = (TextView) findViewById(R.id.serviceText);
        serviceCategoryText = (TextView) findViewById(R.id.serviceCategoryText);
        classText = (TextView) findViewById(R.id.classText);
        classSessionText = (TextView) findViewById(R.id.classSessionText);
        classCategoryText = (TextView) findViewById(R.id.classCategoryText);
        addButton = (FloatingActionButton) findViewById(R.id.addButton);
        addText = (TextView) findViewById(R.id.addText);
        appointmentLayout = (LinearLayout) findViewById(R.id.appointmentLayout);
        eventLayout = (LinearLayout) findViewById(R.id.eventLayout);
        classSessionLayout = (LinearLayout) findViewById(R.id.classSessionLayout);
        customerLayout = (LinearLayout) findViewById(R.id.customerLayout);
        staffLayout = (LinearLayout) findViewById(R.id.staffLayout);
        serviceLayout = (LinearLayout) findViewById(R.id.serviceLayout);
        serviceCategoryLayout = (LinearLayout) findViewById(R.id.serviceCategoryLayout);
        classLayout = (LinearLayout) findViewById(R.id.classLayout);
        classCategoryLayout = (LinearLayout) findViewById(R.id.classCategoryLayout);
        this.remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
        // Opens the named preferences file in private mode; the background task reads "PlanName"
        // from it later.
        preferences = getSharedPreferences(
                "com.obmelin.setmore",
                Context.MODE_PRIVATE);
        CountLoadTask countLoadTask = new CountLoadTask();
        Void[] voidArr = new Void[0];
        // THREAD_POOL_EXECUTOR lets the count run in parallel rather than queueing behind other
        // AsyncTasks on the default serial executor.
        countLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voidArr);
        appointmentText.setText(remoteConfig.getString("appointment_text"));
        customerText.setText(remoteConfig.getString("customer_text"));
        classText.setText(remoteConfig.getString("class_text"));
        classSessionText.setText(remoteConfig.getString("class_session_text"));
        eventText.setText(remoteConfig.getString("event"));
        classCategoryText.setText(remoteConfig.getString("class_category_text"));
        serviceCategoryText.setText(remoteConfig.getString("service_category_text"));
        serviceText.setText(remoteConfig.getString("service_text"));
        staffText.setText(remoteConfig.getString("staff_text"));
        addText.setText(remoteConfig.getString("add_text"));
        // Hides both the caption and the row layout for all three class entries, so no empty space
        // or tap target is left behind.
        if (UserSession.getInstance(context).isClassFeatureDisabled()) {
            classText.setVisibility(View.GONE);
            classSessionText.setVisibility(View.GONE);
            classCategoryText.setVisibility(View.GONE);
            classLayout.setVisibility(View.GONE);
            classSessionLayout.setVisibility(View.GONE);
            classCategoryLayout.setVisibility(View.GONE);
        }
        // Each row follows the same order: start the target screen, set the slide-up entry
        // animation right after startActivity, finish the menu, then log the event.
        appointmentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(SelectMenuActivity.this, Appointment.class));
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "appointment");
            }
        });
        eventLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectMenuActivity.this, EventActivity.class);
                // The event screen receives the current staff key from the session under
                // "staffKey".
                intent.putExtra("staffKey", SessionManager.getInstance().getStaffKey());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "event");
            }
        });
        customerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectMenuActivity.this, CreateCustomer.class);
                // "globalMenu" in "actionType" tells the customer screen that it was opened from
                // this menu.
                intent.putExtra("actionType", "globalMenu");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "customer");
            }
        });
        staffLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The staff row opens the subscription page with a source tag instead of a
                // creation screen, and no transition is overridden here.
                ActivityNavigator.openSubscriptionPage(SelectMenuActivity.this, "Subscription_LandingPage_Staff_Global");
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "staff");
            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(SelectMenuActivity.this, CreateServiceActivity.class));
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

                finish();
                new AnalyticsTracker().logEvent(context, "", "", "service");
            }
        });
        serviceCategoryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectMenuActivity.this, CreateCategoryActivity.class);
                // The same category screen serves both kinds; "categoryType" is "service" here and
                // "class" for the class-category row below.
                intent.putExtra("categoryType", "service");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

                finish();
                new AnalyticsTracker().logEvent(context, "", "", "servicecategory ");
            }
        });
        classLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(SelectMenuActivity.this, CreateClass.class));
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "class");
            }
        });
        classSessionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the class-session appointment screen.
                startActivity(new Intent(SelectMenuActivity.this, CreateSessionAppointmentActivity.class));
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                finish();
                new AnalyticsTracker().logEvent(context, "", "", "classsession");
            }
        });
        classCategoryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectMenuActivity.this, CreateCategoryActivity.class);
                intent.putExtra("categoryType", "class");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

                finish();
                new AnalyticsTracker().logEvent(context, "", "", "classcategory");
            }
        });
        // Closes the menu without opening anything, using the same slide-down exit as the back
        // key.
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_out_to_bottom);
            }
        });
    }
}
