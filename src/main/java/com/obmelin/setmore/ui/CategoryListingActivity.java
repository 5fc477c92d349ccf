/*
 * Shows a searchable list of categories, either class or service categories depending on the
 * "categoryType" extra, with all screen texts read from Firebase Remote Config. setAllCategories
 * and setCategories store the full list and the shown list, and updateVisibility reads both, so
 * allCategories must be set before updateVisibility or the search box filters. Typing asks the
 * presenter to filter allCategories. A row tap or the add text opens CreateCategoryActivity. A
 * RESULT_OK reply, or either of two local refresh broadcasts, reloads the list with the current
 * search text.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import com.obmelin.setmore.adaptar.CategoryAdaptar;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import util.BroadcastHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import listeners.CategoryActionListener;
import presenters.CategoryPresenter;
import session.PrivilegeLevel;
import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListingActivity extends BaseActivity implements View.OnClickListener,
        CategoryActionListener {
    /**
     * Rows the list shows; openCategoryEditor indexes into it by list position. The adapter is
     * built over whatever list object this field holds at the first updateVisibility call.
     */
    List<HashMap<String, Object>> categories = new ArrayList<>();
    /**
     * Full unfiltered list; it stays null until setAllCategories is called.
     */
    List<HashMap<String, Object>> allCategories;
    CategoryAdaptar adapter;
    AppCompatImageView backButton;
    TextView titleText, subtitleText, noResultsText;
    FirebaseRemoteConfig remoteConfig;
    ListView listView;
    String categoryType;
    EditText searchEditText;
    TextView addButton, emptyMessageText;
    RelativeLayout adminOnlyLayout;
    ImageView clearSearchButton;
    RelativeLayout searchContainer, noDataLayout;
    CategoryListingActivity activityContext;
    CategoryPresenter presenter;
    String tag = CategoryListingActivity.class.getSimpleName();
    /**
     * Passed as the flags argument of hideSoftInputFromWindow, where 0 means no flags.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * The broadcast's own extra replaces categoryType, so a refresh can change the type sent to
     * the presenter; an intent without the key yields an empty type. The titles set in onCreate
     * are not changed here.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            categoryType = intent.getExtras().getString("categoryType", "");
            presenter.loadCategories(categoryType, searchEditText.getText().toString());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_listing);
        activityContext = CategoryListingActivity.this;
        listView = findViewById(R.id.listView);
        backButton = findViewById(R.id.back_button);
        searchEditText = findViewById(R.id.searchEditText);
        noDataLayout = findViewById(R.id.noDataLayout);
        clearSearchButton = findViewById(R.id.clear_search_button);
        searchContainer = findViewById(R.id.searchLayout);
        addButton = findViewById(R.id.add_category_text);
        adminOnlyLayout = findViewById(R.id.admin_only_layout);
        noResultsText = findViewById(R.id.no_results_text);
        titleText = findViewById(R.id.name_label_action_bar_title);
        subtitleText = findViewById(R.id.subtitle_text);
        emptyMessageText = findViewById(R.id.category_empty_message);
        // The launching intent must carry extras; a missing "categoryType" key falls back to the
        // empty string.
        Bundle extras = getIntent().getExtras();
        categoryType = extras.getString("categoryType", "");
        remoteConfig = RemoteConfigHolder.remoteConfig;
        presenter = new CategoryPresenter(activityContext, CategoryListingActivity.this);
        // The match ignores case, so "Class" or "CLASS" pick the class texts; any other value,
        // including the empty default, picks the service texts.
        if (categoryType.equalsIgnoreCase("class")) {
            titleText.setText(remoteConfig.getString("class_categories"));
            addButton.setText(remoteConfig.getString("class_category_text"));
            subtitleText.setText(remoteConfig.getString("organize_class_category"));
            emptyMessageText.setText(remoteConfig.getString("group_your_classes"));
        } else {
            titleText.setText(remoteConfig.getString("service_categories"));
            addButton.setText(remoteConfig.getString("service_category_text"));
            subtitleText.setText(remoteConfig.getString("organize_service_category"));
            emptyMessageText.setText(remoteConfig.getString("add_your_first_category"));
        }
        searchEditText.setHint(remoteConfig.getString("search_text"));
        noResultsText.setText(remoteConfig.getString("no_results_found"));
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The position is used directly as an index into categories, so it must match the
        // adapter's row order.
        listView.setOnItemClickListener((parent, view, position, id) -> openCategoryEditor(CategoryListingActivity.this, position));
        // Hides the keyboard whenever the list is touched; returning false leaves the touch to the
        // list, so scrolling and row clicks still work.
        listView.setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), DEFAULT_VALUE);
            return false;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empties the shown list before the presenter filters the full list.
                categories.clear();
                String searchText = s.toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // hides the clear button.
                if (searchText.equals("")) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                presenter.filterCategories(searchText, allCategories);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearchButton.setOnClickListener(this);
        UserSession userSession = UserSession.get(activityContext);
        // Only a staff login (not the admin) loses the admin-only layout.
        if (!userSession.getPrivilege().equalsIgnoreCase(PrivilegeLevel.ADMIN_PRIVILEGE.toString())) {
            // Both conditions must hold: the privilege is not admin and the session reports a user
            // role. An admin keeps the layout whatever the role check returns.
            if (userSession.isUserRole()) {
                adminOnlyLayout.setVisibility(View.GONE);
            }
        }
        // First load; the search text is normally still empty at this point.
        presenter.loadCategories(categoryType, searchEditText.getText().toString());
        // The same receiver is registered for two actions, so either broadcast reloads the list,
        // and the single unregister in onDestroy covers both.
        BroadcastHelper.registerReceiver("com.braledor.CategoryContentRefresh", LocalBroadcastManager.getInstance(activityContext),
                refreshReceiver);
        BroadcastHelper.registerReceiver("com.braledor.ClassCategoryContentRefresh", LocalBroadcastManager.getInstance(activityContext),
                refreshReceiver);
    }

    /**
     * Sends the tapped category map and the current type to the editor under request code 1001.
     * onActivityResult does not check this code; it only checks for RESULT_OK.
     */
    public static void openCategoryEditor(CategoryListingActivity context, int position) {
        Intent intent = new Intent(context, CreateCategoryActivity.class);
        intent.putExtra("categoryObject", context.categories.get(position));
        intent.putExtra("categoryType", context.categoryType);
        context.startActivityForResult(intent, 1001);
        context.overridePendingTransition(R.anim.slide_up_in_90, R.anim.slide_down_out_90);
    }

    /**
     * Runs two visibility checks in order, and the second can override the first. Example:
     * allCategories has 5 entries and the filter leaves 0, so the first check shows the list and
     * the second hides it again and shows the no-results text. If both lists are empty, the
     * no-data layout and the no-results text are both visible. The search bar is changed only when
     * isFIlterVisible is true; otherwise it keeps its previous state.
     */
    public void updateVisibility(boolean isFIlterVisible) {
        if (adapter == null) {
            adapter = new CategoryAdaptar(activityContext, R.layout.select_category_row, categories);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (allCategories.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        if (categories.size() > 0) {
            noResultsText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            noResultsText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        if (isFIlterVisible) {
            // Strictly more than 8: with 8 categories the search bar is hidden, with 9 it is
            // shown.
            if (allCategories.size() > 8) {
                searchContainer.setVisibility(View.VISIBLE);
            } else {
                searchContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setCategories(List<HashMap<String, Object>> categories) {
        this.categories = categories;
    }

    public void setAllCategories(List<HashMap<String, Object>> allCategories) {
        this.allCategories = allCategories;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads the list, keeping the current search text.
        if (resultCode == Activity.RESULT_OK) {
            try {
                presenter.loadCategories(categoryType, searchEditText.getText().toString());
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_category_text:
                Intent intent = new Intent(CategoryListingActivity.this,
                        CreateCategoryActivity.class);
                intent.putExtra("categoryType", categoryType);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
                break;
            // setText("") fires onTextChanged, which hides the button and refilters with empty
            // text, so the full list comes back.
            case R.id.clear_search_button:
                searchEditText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                break;
            // Behaves like the hardware back key in onKeyDown: it shows the exit dialog and then
            // finishes the activity.
            case R.id.back_button:
                DialogHelper exitMessage = new DialogHelper();
                exitMessage.showExitDialog(CategoryListingActivity.this);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // One unregister call removes the receiver from both actions registered in onCreate.
        LocalBroadcastManager.getInstance(activityContext)
                .unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker tracker = new AnalyticsTracker();
        // Reports the screen view on every start, including each return from another activity.
        tracker.trackScreen(activityContext, "", "Category", "Category_Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the default back handling does not run after
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper exitMessage = new DialogHelper();
            exitMessage.showExitDialog(CategoryListingActivity.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
