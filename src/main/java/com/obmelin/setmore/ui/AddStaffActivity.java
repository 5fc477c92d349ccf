/*
 * Lists the account's staff during signup and forwards the loginType extra to AddServiceActivity.
 * LoadStaffTask reads every contact from ContactRepository in the background. On the main thread
 * it rebuilds the SelectableStaffAdapter, sets the next button to the remote "skip" or "next"
 * label, refreshes UserSession and stores the solo-plan flag. Tapping a row opens
 * StaffDetailAcitivityNew. A RESULT_OK with code 2002 also shows a premium message and sends an
 * upgrade event before the usual reload.
 */
package com.obmelin.setmore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braledor.library.jdo.ContactJDO;
import com.smartlook.sdk.smartlook.Smartlook;

import adapters.SelectableStaffAdapter;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import config.RemoteConfigHolder;
import helpers.ActivityNavigator;
import dialogs.DialogHelper;
import data.ContactRepository;
import session.UserSession;
import util.BroadcastHelper;

import java.util.ArrayList;

/**
 * Onboarding staff list whose next step is AddServiceActivity. The add button opens the
 * subscription page, not a create form. The list reloads on create, on every resume, after any
 * RESULT_OK, and on the "com.braledor.CustomerContentRefresh" local broadcast.
 */
public class AddStaffActivity extends BaseActivity {
    /**
     * Written by LoadStaffTask's background step and read on the main thread by row clicks, the
     * label logic and the upgrade event. It stays null until a load assigns it.
     */
    ArrayList contacts;
    ListView staffList;
    TextView nextButton;
    AddStaffActivity activity;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    AppCompatImageView backButton;
    LinearLayout addStaffButton;
    /**
     * The same preferences file that receives "iseligiblesoloplan" after each load.
     */
    SharedPreferences preferences;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            new LoadStaffTask().execute();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558435);
        this.activity = this;
        preferences = getSharedPreferences(
                "com.obmelin.setmore", Context.MODE_PRIVATE);
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
        nextButton = (TextView) findViewById(2131363684);
        backButton = findViewById(2131362293);
        staffList = (ListView) findViewById(2131361874);
        addStaffButton = (LinearLayout) findViewById(2131362113);

        DialogHelper dialogHelper = new DialogHelper();

        //Analytics Tracking

        Smartlook.startTimedCustomEvent("SignUp_Staff_Created");

        addStaffButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Smartlook.trackCustomEvent("onboarding_staff_add_tap", "platform", "Android");
                ActivityNavigator.openSubscriptionPage(AddStaffActivity.this, "Subscription_LandingPage_Staff_List");
            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper dialogHelper = new DialogHelper();

                // The back icon shares the DialogHelper path used by onBackPressed.
                dialogHelper.closeActivity(activity);

            }

        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent home = new Intent(activity, AddServiceActivity.class);
                // Passes loginType on, and AddServiceActivity forwards it in turn to
                // SignupCompleted.
                home.putExtra("loginType", getIntent().getStringExtra("loginType"));

                startActivity(home);

                overridePendingTransition(2130772045,
                        2130772048);

                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                analyticsTracker.trackEvent(AddStaffActivity.this, "", "SignUp_Staff_Created", "SignUp_Staff_Created");

                Smartlook.trackCustomEvent("onboarding_staff_" + nextButton.getText(), "platform", "Android");
                // The label is "skip" only when the last load found one contact, so this separates
                // a skip from an update.
                if (nextButton.getText().toString().equals(remoteConfig.getString("skip"))) {
                    new AnalyticsTracker().trackEvent(AddStaffActivity.this, "", "staff_skip", "staff_skip");
                } else {
                    new AnalyticsTracker().trackEvent(AddStaffActivity.this, "", "staff_update", "staff_update");
                }

            }

        });

        staffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Rows can be tapped before the first load has assigned contacts.
                if (contacts != null) {
                    ContactJDO staffDetail = (ContactJDO) contacts.get(position);

                    Intent home = new Intent(activity,
                            StaffDetailAcitivityNew.class);
                    home.putExtra("staffDetail", staffDetail);
                    // The key goes in its own extra alongside the full ContactJDO.
                    home.putExtra("key", staffDetail.getKey());
                    home.putExtra("signup", true);


                    // Request code 0 gets no special case; on RESULT_OK, onActivityResult just
                    // reloads.
                    startActivityForResult(home, 0);

                    overridePendingTransition(2130772050,
                            2130772005);


                }

            }

        });

        new LoadStaffTask().execute();

        // Registered once in onCreate and never unregistered here.
        BroadcastHelper.registerReceiver(
                "com.braledor.CustomerContentRefresh",
                LocalBroadcastManager.getInstance(activity),
                refreshReceiver);

    }


    @Override
    public void onBackPressed() {

        DialogHelper dialogHelper = new DialogHelper();

        dialogHelper.closeActivity(this);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so opening the screen starts two loads in a row.
        new LoadStaffTask().execute();

    }

    private class LoadStaffTask extends

            AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {

                ContactRepository contactRepository = ContactRepository
                        .getInstance(activity);

                // Assigns the shared field from the background thread. If the call throws,
                // contacts keeps its previous value.
                contacts = ((ArrayList) contactRepository.getAllContacts());

            } catch (Exception e) {
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // A new adapter is built on every load over the current contacts list.
            SelectableStaffAdapter staffAdapter = new SelectableStaffAdapter(activity,
                    2131558868, contacts, true);

            staffList.setAdapter(staffAdapter);

            // One contact gives "skip", and any other count gives "next". For example, two
            // contacts set "next" and also clear the solo-plan flag below.
            if (contacts.size() == 1) {

                nextButton.setText(remoteConfig.getString("skip"));

            } else {

                nextButton.setText(remoteConfig.getString("next"));

            }
            UserSession.getInstance(activity).refresh();
            // A single staff member keeps the account eligible for the solo plan
            if (contacts.size() > 1) {
                // commit() writes synchronously, so the flag is stored before onPostExecute
                // returns.
                preferences.edit().putBoolean("iseligiblesoloplan", false).commit();
            } else {
                preferences.edit().putBoolean("iseligiblesoloplan", true).commit();
            }

        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only code 2002 gets the message and event. Any other RESULT_OK goes straight to the
            // reload.
            if (requestCode == 2002) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showMessage(remoteConfig.getString("premium_activation_message_signup"),
                        "success", this, "");
                AnalyticsTracker tracker = new AnalyticsTracker();
                // The label uses the count from before the reload below: more than one contact
                // reports the regular plan, otherwise the solo plan.
                tracker.trackEvent(activity, "", "PremiumUpgrade", contacts.size() > 1 ? " OnBoarding_regularplan_upgrade" : "OnBoarding_soloplan_upgrade");
            }


            new LoadStaffTask().execute();

        }
    }

}
