/*
 * Lists services with search, add and edit, acting as the view side of ServiceListContract for
 * ServicePresenter. The presenter is asked to load services on create, on a local refresh
 * broadcast and after an OK result from CreateServiceActivity, and to filter on every change to
 * the search text. The two setters replace the full and the filtered lists, and refreshList
 * redraws the adapter, empty view and search bar from them. Row clicks read the filtered list by
 * position.
 */
package com.obmelin.setmore.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ServiceJDO;

import java.util.ArrayList;
import java.util.List;

import adapter.ServiceAdapter;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import util.BroadcastHelper;
import config.RemoteConfigHolder;
import contract.ServiceListContract;
import presenter.ServicePresenter;
import session.PrivilegeLevel;
import session.RemoteConfigRefresher;
import session.UserSession;
import dialogs.DialogHelper;

/**
 * The type Services list activity.
 */
public class ServicesListActivity extends BaseActivity implements ServiceListContract, View.OnClickListener {

    /**
     * The Services list.
     */
    ListView servicesList;
    /**
     * The Adapter.
     */
    ServiceAdapter serviceAdapter;
    /**
     * The All services.
     */
    List<ServiceJDO> allServices = new ArrayList<>();
    /**
     * The Filtered services.
     */
    List<ServiceJDO> filteredServices = new ArrayList<>();
    /**
     * The Back button.
     */
    AppCompatImageView backButton;
    /**
     * The Add service button.
     */
    TextView addServiceButton;
    /**
     * The Title view.
     */
    TextView titleView;
    /**
     * The Presenter.
     */
    ServicePresenter servicePresenter;
    /**
     * The Search bar.
     */
    RelativeLayout searchBar;
    /**
     * The Restricted notice.
     */
    RelativeLayout restrictedNotice;
    /**
     * The Empty view.
     */
    TextView emptyView;
    /**
     * The Clear search button.
     */
    ImageView clearSearchButton;
    /**
     * The Search field.
     */
    EditText searchField;
    /**
     * The String resource.
     */
    FirebaseRemoteConfig strings;

    /**
     * The Activity.
     */
    ServicesListActivity activity;

    /**
     * The Refresh receiver.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // This reloads on the "com.braledor.ServiceContentRefresh" broadcast. It is registered in
        // onCreate and unregistered in onDestroy.
        @Override
        public final void onReceive(Context context, Intent intent) {
            servicePresenter.loadServices();
        }
    };

    /**
     * Refresh list.
     */
    public final void refreshList() {
        // The adapter is built only on the first call, over the filtered list held at that moment;
        // later calls only notify it and pick the empty-state text.
        if (serviceAdapter == null) {
            serviceAdapter = new ServiceAdapter(activity, filteredServices);
            servicesList.setAdapter(serviceAdapter);
        } else {
            serviceAdapter.notifyDataSetChanged();
            // The empty-state text separates having no services at all from a search that matched
            // none.
            emptyView.setText(allServices.size() == 0 ? strings.getString("no_services") : strings.getString("no_results_found"));
        }
        // The empty view and the list are never shown together; the filtered count decides which
        // one is visible.
        if (filteredServices.size() > 0) {
            emptyView.setVisibility(View.GONE);
            servicesList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            servicesList.setVisibility(View.GONE);
        }


        // Search is offered only from eight services up: seven hides the bar, eight shows it.
        if (allServices.size() < 8) {
            searchBar.setVisibility(View.GONE);
        } else {
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update clear button.
     *
     * @param searchText the search text
     */
    public final void updateClearButton(String searchText) {
        // Empty search text hides the clear button, and any other text shows it.
        if (searchText.equals("")) {
            clearSearchButton.setVisibility(View.GONE);
        } else {
            clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads the list whatever the request code; add and edit both launch with
        // 1001.
        if (resultCode == RESULT_OK) {
            try {
                servicePresenter.loadServices();
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_service_tv:
                Intent in = new Intent(this, CreateServiceActivity.class);
                startActivityForResult(in, 1001);
                overridePendingTransition(R.anim.page_swipe_enter_right_to_left, R.anim.page_stay_no_animation);
                break;

            case R.id.back_iv:
                // Back runs the shared exit helper and then finishes, the same as the hardware
                // back key below.
                new DialogHelper().exitScreen(ServicesListActivity.this);
                this.finish();
                break;
            case R.id.clear_search_iv:

                // Clearing the field fires onTextChanged, so the presenter filters again with
                // empty text.
                searchField.setText("");
                clearSearchButton.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_list);
        activity = this;
        servicesList = findViewById(R.id.service_lv);
        backButton = findViewById(R.id.back_iv);
        searchField = findViewById(R.id.search_et);
        clearSearchButton = findViewById(R.id.clear_search_iv);
        searchBar = findViewById(R.id.service_search_rl);
        addServiceButton = findViewById(R.id.add_service_tv);
        restrictedNotice = findViewById(R.id.print_error_rl);
        emptyView = findViewById(R.id.empty_tv);
        titleView = findViewById(R.id.title_text);
        servicePresenter = new ServicePresenter(activity, this);
        strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        titleView.setText(strings.getString("services"));
        addServiceButton.setText(strings.getString("service_text"));
        searchField.setHint(strings.getString("search_text"));

        backButton.setOnClickListener(this);
        addServiceButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        servicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the filtered list, so a click during a search opens the
                // matching result, passed whole under "serviceDetail".
                ServiceJDO chosenService = filteredServices.get(position);
                Intent in = new Intent(ServicesListActivity.this, CreateServiceActivity.class);
                in.putExtra("serviceDetail", chosenService);
                startActivityForResult(in, 1001);
                overridePendingTransition(R.anim.animation_left_to_right_open, R.anim.animation_right_to_left_close);
            }
        });
        //Hides the keyboard when the list is touched.
        servicesList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                // Returning false leaves the touch event to the list, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start,
                                            int before, int count) {
                // Filtering runs on every keystroke with the whole current text.
                servicePresenter.filterServices(text);
            }
        });
        // The restricted notice is hidden only for a user without admin privilege (compared
        // ignoring case) who has staff access; otherwise its layout visibility is kept.
        if (!(UserSession.getInstance(activity).getPrivilege()).equalsIgnoreCase(PrivilegeLevel.ADMIN_PRIVILEGE.toString()) && UserSession.getInstance(activity).isStaffAccess())
            restrictedNotice.setVisibility(View.GONE);

        servicePresenter.loadServices();

        BroadcastHelper.registerReceiver("com.braledor.ServiceContentRefresh", LocalBroadcastManager.getInstance(activity), refreshReceiver);

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new DialogHelper().exitScreen(ServicesListActivity.this);
                this.finish();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Remote strings are refreshed on each resume, but the labels on this screen are set only
        // once, in onCreate.
        new RemoteConfigRefresher(activity).refresh();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Screen tracking fires on every start, not only on the first creation.
        new AnalyticsTracker().trackScreen(activity, "", "Service Activity", "Service_Screen");
    }

    /**
     * Sets all services.
     *
     * @param allServices all services
     */
    public final void setAllServices(List<ServiceJDO> allServices) {
        // Replaces the reference without copying; refreshList reads this list for the empty-state
        // text and the search bar threshold.
        this.allServices = allServices;
    }

    /**
     * Sets filtered services.
     *
     * @param filteredServices filtered services
     */
    public final void setFilteredServices(List<ServiceJDO> filteredServices) {
        this.filteredServices = filteredServices;
    }
}
