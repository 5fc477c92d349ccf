/*
 * Shows the account's services during signup and moves the user on to SignupCompleted. onCreate
 * wires the buttons and list, starts LoadServicesTask and registers refreshReceiver, which
 * onDestroy unregisters. Every reload runs the same task: its background step reads the list from
 * ServiceRepository, and its main-thread step swaps in a new ServiceAdapter and sets the next
 * button's label. Adding and editing both open CreateServiceActivity with the "signup" flag.
 */
package com.obmelin.setmore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braledor.library.jdo.ServiceJDO;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;

import adapter.ServiceAdapter;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import data.ServiceRepository;
import util.BroadcastHelper;

import java.util.ArrayList;

/**
 * Onboarding screen that lists services and leads on to SignupCompleted. The list is reloaded on
 * create, after any RESULT_OK from CreateServiceActivity, and whenever the
 * "com.braledor.ServiceContentRefresh" local broadcast arrives.
 */
public class AddServiceActivity extends BaseActivity {

    /**
     * Set by LoadServicesTask on the main thread together with the adapter. It stays null
     * until the first load succeeds, which is why item clicks check it first.
     */
    ArrayList services;
    ListView serviceList;
    TextView nextButton;
    AddServiceActivity activity;
    /**
     * Shared instance from RemoteConfigHolder. It supplies the "skip" and "next" labels, and the
     * next-button handler compares the current label with "skip" to choose its analytics event.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    AppCompatImageView backButton;
    LinearLayout addServiceButton;
    /**
     * Request code for editing an existing service, while adding uses 1. onActivityResult does not
     * read the code, so both lead to the same reload.
     */
    int editRequestCode = 1001;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast builds a new task because an AsyncTask instance can be executed only
            // once.
            new LoadServicesTask().execute();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558437);

        getSharedPreferences(
                "com.obmelin.setmore", Context.MODE_PRIVATE);

        nextButton = (TextView) findViewById(2131364143);
        backButton = findViewById(2131362293);
        serviceList = (ListView) findViewById(2131364287);
        addServiceButton = (LinearLayout) findViewById(2131362107);
        // Kept so the anonymous listeners and LoadServicesTask can use the activity as a Context.
        this.activity = this;
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper dialogHelper = new DialogHelper();
                // The back icon takes the same DialogHelper.closeActivity path as the hardware
                // back key in onBackPressed.
                dialogHelper.closeActivity(activity);

            }

        });

        // Analytics Tracking

        Smartlook.startTimedCustomEvent("SignUp_Service_Created");
        Smartlook.trackNavigationEvent("Add service screen", ViewState.START);
        addServiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Smartlook.trackCustomEvent("onboarding_service_add_tap", "platform", "Android");

                Intent createServiceIntent = new Intent(AddServiceActivity.this, CreateServiceActivity.class);
                createServiceIntent.putExtra("signup", true);
                // Request code 1 marks a new service. The result is handled in onActivityResult by
                // resultCode alone.
                startActivityForResult(createServiceIntent, 1);
                AddServiceActivity.this.overridePendingTransition(
                        2130772050,
                        2130772005);

            }

        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent home = new Intent(activity, SignupCompleted.class);
                // Forwards the loginType extra this screen received, so SignupCompleted gets the
                // same value, or null if none was given.
                home.putExtra("loginType", getIntent().getStringExtra("loginType"));
                startActivity(home);

                overridePendingTransition(2130772045,
                        2130772048);

                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                analyticsTracker.trackEvent(AddServiceActivity.this, "", "SignUp_Service_Created", "SignUp_Service_Created");

                // The current label becomes part of the event name. For example, a label "Next"
                // yields "onboarding_service_Next".
                Smartlook.trackCustomEvent("onboarding_service_" + nextButton.getText(), "platform", "Android");

                // The label equals the remote "skip" string when the last load found exactly one
                // service. That case sends staff_skip, and every other case sends staff_update,
                // including zero services or two or more.
                if (nextButton.getText().toString().equals(remoteConfig.getString("skip"))) {
                    new AnalyticsTracker().trackEvent(AddServiceActivity.this, "", "staff_skip", "staff_skip");
                } else {
                    new AnalyticsTracker().trackEvent(AddServiceActivity.this, "", "staff_update", "staff_update");
                }

            }

        });
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (services != null) {
                    // Position indexes straight into services because ServiceAdapter is built over
                    // the same list object.
                    ServiceJDO serviceDetail = (ServiceJDO) services.get(position);

                    Intent createServiceIntent = new Intent(AddServiceActivity.this, CreateServiceActivity.class);
                    // The whole ServiceJDO is passed, so putExtra needs it to be Serializable or
                    // Parcelable.
                    createServiceIntent.putExtra("serviceDetail", serviceDetail);
                    createServiceIntent.putExtra("signup", true);
                    startActivityForResult(createServiceIntent, editRequestCode);
                    AddServiceActivity.this.overridePendingTransition(
                            2130772050,
                            2130772005);
                }

            }

        });

        new LoadServicesTask().execute();

        // Registered after the first load starts. onDestroy removes it through
        // LocalBroadcastManager.
        BroadcastHelper.registerReceiver(
                "com.braledor.ServiceContentRefresh",
                LocalBroadcastManager.getInstance(activity), refreshReceiver);

    }


    @Override
    public void onBackPressed() {

        DialogHelper dialogHelper = new DialogHelper();

        dialogHelper.closeActivity(this);
        // closeActivity runs first, then the default back handling finishes the activity.
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so refresh broadcasts stop reaching this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public class LoadServicesTask extends

            AsyncTask<Integer, Void, Boolean> {

        /**
         * Written only in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible on the main thread.
         */
        ArrayList loaded;

        @Override
        protected Boolean doInBackground(Integer... params) {

            try {

                ServiceRepository serviceRepository = new ServiceRepository(
                        activity);

                // If the call throws, loaded stays null and onPostExecute keeps the previous list.
                loaded = ((ArrayList) serviceRepository.getServiceList("all"));

            } catch (Exception e) {
                return false;
            }

            // onPostExecute ignores the Boolean result and decides on loaded alone.
            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (loaded == null) {
                return;
            }
            // Replacing the list and the adapter together keeps click positions aligned with the
            // rows shown.
            services = loaded;

            ServiceAdapter serviceAdapter = new ServiceAdapter(activity, services);

            serviceList.setAdapter(serviceAdapter);

            // Exactly one service shows "skip", and any other count shows "next". For example, a
            // load returning three services sets the remote "next" string.
            if (services.size() == 1) {

                nextButton.setText(remoteConfig.getString("skip"));

            } else {

                nextButton.setText(remoteConfig.getString("next"));

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is ignored, so a successful add (1) or edit (1001) both reload the list. A
        // cancel leaves it unchanged.
        if (resultCode == RESULT_OK) {

            new LoadServicesTask().execute();

        }
    }
}
