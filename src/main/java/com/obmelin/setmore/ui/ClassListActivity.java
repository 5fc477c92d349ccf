/*
 * Lists classes (ClassJDO) with a search box. The same classes list object is given to
 * ClassPresenter and later to the adapter, and the public update methods read it to set the list,
 * empty, no-result and filter views. The add text and row taps open CreateClass with request code
 * 1011; a RESULT_OK reply for that code, or the class refresh broadcast, reloads with the current
 * search text. Remote config is refreshed each time the screen resumes.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.ClassJDO;

import adapters.ClassAdapter;
import base.BaseActivity;
import util.BroadcastHelper;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import listeners.ClassActionListener;
import presenters.ClassPresenter;
import session.RemoteConfigRefresher;

import java.util.ArrayList;

public class ClassListActivity extends BaseActivity implements ClassActionListener {
    ClassListActivity activity;
    AppCompatImageView backButton;
    FirebaseRemoteConfig remoteConfig;
    ImageView clearSearchButton;
    /**
     * The presenter, the adapter and the row click handler are all given this one object, so
     * reassigning the field would not reach them.
     */
    ArrayList<ClassJDO> classes = new ArrayList<ClassJDO>();
    ClassAdapter adapter;
    RelativeLayout filterLayout, emptyLayout;
    ListView listView;
    TextView addButton, titleText, noResultsText;
    EditText searchEditText;
    ClassPresenter presenter;
    /**
     * Reloads with whatever is currently typed, so an active search stays applied after a refresh.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadClasses(searchEditText.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        activity = ClassListActivity.this;
        backButton = findViewById(R.id.back_button);
        filterLayout = findViewById(R.id.searchLayout);
        emptyLayout = findViewById(R.id.noDataLayout);
        listView = findViewById(R.id.class_list_view);
        searchEditText = findViewById(R.id.searchEditText);
        clearSearchButton = findViewById(R.id.clear_search_button);
        addButton = findViewById(R.id.add_class_text);
        noResultsText = findViewById(R.id.no_results_text);
        titleText = findViewById(R.id.name_label_action_bar);
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
        presenter = new ClassPresenter(activity, ClassListActivity.this, classes);
        titleText.setText(remoteConfig.getString("class_text"));
        addButton.setText(remoteConfig.getString("class_text"));
        searchEditText.setHint(remoteConfig.getString("search_text"));
        ArrayList arrayList = new ArrayList();
        System.out.println("EXample " + arrayList.size());
        // Only shows the exit dialog; the activity is not finished here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper exitMessage = new DialogHelper();
                exitMessage.showExitDialog(ClassListActivity.this);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CreateClass.class);
                startActivityForResult(intent, 1011);
                overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                clearSearchButton.setVisibility(View.GONE);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike a trimmed check, this compares the raw text, so input made only of spaces
                // shows the clear button and is passed to the filter unchanged.
                if (s.toString().equals("")) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                // Runs after every edit, including the setText("") done by the clear button, which
                // passes an empty string.
                presenter.filterClasses(s.toString());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {

                // The position indexes classes directly, so it must match the adapter's row order.
                ClassJDO detail = classes.get(position);

                Intent intent = new Intent(activity, CreateClass.class);
                intent.putExtra("classDetail", detail);
                startActivityForResult(intent, 1011);
                overridePendingTransition(R.anim.slide_up_in_90,
                        R.anim.slide_down_out_90);
            }
        });

        // Hides the keyboard on any touch of the list; returning false lets the list still scroll
        // and receive row clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return false;
            }
        });
        presenter.loadClasses(searchEditText.getText().toString());
        BroadcastHelper.registerReceiver("com.braledor.ClassContentRefresh", LocalBroadcastManager.getInstance(activity),
                refreshReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches remote config again on every resume; texts already set in onCreate are not
        // reapplied here.
        RemoteConfigRefresher remoteConfigRefresher = new RemoteConfigRefresher(activity);
        remoteConfigRefresher.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides the no-results text and shows the empty layout only when classes has no entries.
     */
    public void updateEmptyState() {
        noResultsText.setVisibility(View.GONE);
        if (classes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When isSearchText is true the text view is always made visible but holds an empty string
     * unless there are zero matches. Example: 3 matches give a blank visible view, 0 matches show
     * "no_results_found". The list is hidden whenever classes is empty, searching or not.
     */
    public void updateNoResultsText(boolean isSearchText) {
        if (isSearchText) {
            noResultsText.setVisibility(View.VISIBLE);
            noResultsText.setText(classes.size() == 0 ? remoteConfig.getString("no_results_found") : "");
        }
        if (classes.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The threshold is inclusive here: 7 classes hide the search bar, 8 show it.
     */
    public void updateFilterVisibility() {
        if (classes.size() < 8) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter over the shared classes list; later calls only notify it
     * that the list changed.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new ClassAdapter(activity, R.layout.class_list_item, classes, false);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both checks must pass, so a RESULT_OK reply for any other request code does not
            // reload.
            if (requestCode == 1011) {
                try {
                    presenter.loadClasses(searchEditText.getText().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and only the exit dialog is shown, matching the back button's
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper exitMessage = new DialogHelper();
            exitMessage.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
