/*
 * Lets the user pick one industry from a fixed resource list, narrowed by a prefix search box, and
 * returns the choice to the caller as an activity result. allIndustries holds every entry once,
 * while filteredIndustries is the list the adapter displays; each search edit refills
 * filteredIndustries in place and then calls populateList, which builds the adapter on its first
 * call and afterwards only tells it to redraw. A tap marks the chosen entry, sets the result and
 * closes the screen.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.braledor.library.jdo.IndustryTypeJdo;

import java.util.ArrayList;

import adapter.IndustryAdapter;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import format.NameFormatter;
import dialogs.DialogHelper;

public class IndustrySetupActivity extends BaseActivity {

	/**
	 * Both start from the "industryname" extra, but only initialIndustry drives the preselection
	 * in populateList; selectedIndustry is overwritten by a tap.
	 */
	String selectedIndustry = "", initialIndustry = "";
	ListView listView;
	EditText searchEditText;


	IndustrySetupActivity activity;
	/**
	 * filteredIndustries is the same list object the adapter holds, so it must be cleared and
	 * refilled in place rather than replaced.
	 */
	ArrayList allIndustries, filteredIndustries;
	ImageView clearButton;
	AppCompatImageView backButton;
	/**
	 * True when the caller passes "custom", which suppresses preselection; a tap on any entry sets
	 * it back to false.
	 */
	boolean custom = false;
	IndustryAdapter adapter = null;

	/**
	 * On the first call builds one unselected entry per string in the industry array resource,
	 * copies them all into the filtered list and attaches a new adapter; on later calls it only
	 * refreshes the adapter over the already refilled filtered list.
	 */
	void populateList() {
		if (adapter == null) {
			String[] industries = getResources().getStringArray(
					R.array.industry_array);
			int position = 0;
			for (int i = 0; i < industries.length; i++) {
				IndustryTypeJdo type = new IndustryTypeJdo();
				type.setIndustrytype(industries[i]);
				type.setSelected(false);

				if (!custom) {
					// Substring match, so every entry containing the passed name is marked and
					// position ends at the last such index; a null or empty name marks nothing and
					// leaves position at 0.
					if (initialIndustry != null
							&& initialIndustry.length() > 0
							&& industries[i].contains(initialIndustry)) {
						type.setSelected(true);
						position = i;
					}
				}
				allIndustries.add(type);
			}

			filteredIndustries.addAll(allIndustries);

			adapter = new IndustryAdapter(activity, filteredIndustries);
			listView.setAdapter(adapter);
			listView.setSelection(position);
		} else {
			// Callers refill filteredIndustries before this, so the redraw shows the current
			// search results.
			adapter.notifyDataSetChanged();

			// While custom is true every shown entry is unmarked, so no listed industry appears
			// chosen.
			if (custom) {

				for (int i = 0; i < filteredIndustries.size(); i++) {
					((IndustryTypeJdo) filteredIndustries.get(i))
							.setSelected(false);
				}
			}
		}
	}

	void goBack() {
		DialogHelper dialog = new DialogHelper();
		dialog.closeActivity(activity);
	}

	@Override
	public void finish() {
		// Hides the soft keyboard tied to the search field before the window closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_setup_activity);

		activity = this;
		listView = (ListView) findViewById(R.id.listView1);
		allIndustries = new ArrayList();
		filteredIndustries = new ArrayList();
		searchEditText = (EditText) findViewById(R.id.searchEditText1);
		clearButton = (ImageView) findViewById(R.id.clearButton1);
		backButton = (AppCompatImageView) findViewById(R.id.imageView_back_nav);


		// Both extras are read only when "industryname" is present; otherwise custom stays false
		// and nothing is preselected.
		if (getIntent().hasExtra("industryname")) {
			selectedIndustry = getIntent().getStringExtra("industryname");
			initialIndustry = getIntent().getStringExtra("industryname");
			custom = getIntent().getBooleanExtra("custom", false);
		}
		populateList();

		listView.setFastScrollEnabled(true);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Rebuilds the shown list from allIndustries on every edit: an entry stays when
				// its formatted, lowercased, trimmed name starts with the trimmed, lowercased
				// query, so an empty query keeps every entry and "ha" keeps only names beginning
				// with "Ha".
				filteredIndustries.clear();
				String search = searchEditText.getText().toString().trim()
						.toLowerCase();

				if (search.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}

				try {

					for (int i = 0; i < allIndustries.size(); i++) {
						String name = ((IndustryTypeJdo) allIndustries.get(i))
								.getIndustrytype().length() > 0 ? ((IndustryTypeJdo) allIndustries
								.get(i)).getIndustrytype() : "";
						if (NameFormatter.format(name).toLowerCase()
								.trim().startsWith(search.toLowerCase())) {
							filteredIndustries
									.add((IndustryTypeJdo) allIndustries.get(i));

						}
					}
					populateList();
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View v,
									int position, long arg3) {

				// position indexes filteredIndustries, the adapter's list, not allIndustries, so
				// it points at the right entry while a search is active.
				selectedIndustry = ((IndustryTypeJdo) filteredIndustries
						.get(position)).getIndustrytype();
				searchEditText.requestFocus();

				custom = false;

				// Marks entries by exact name equality, unlike the substring match used for the
				// initial selection.
				for (int i = 0; i < allIndustries.size(); i++) {
					if (!((IndustryTypeJdo) allIndustries.get(i))
							.getIndustrytype().equals(selectedIndustry)) {
						((IndustryTypeJdo) allIndustries.get(i)).setSelected(false);
					} else {
						((IndustryTypeJdo) allIndustries.get(i)).setSelected(true);
					}
				}
				populateList();
				// The caller receives the tapped name under "industryselected" and custom as
				// false.
				Intent i = new Intent();
				i.putExtra("industryselected", selectedIndustry);
				i.putExtra("custom", custom);
				setResult(Activity.RESULT_OK, i);
				goBack();
				AnalyticsTracker analyticsTracker = new AnalyticsTracker();
				analyticsTracker.logEvent(activity, "", "", "Industry");

			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// receives taps after the keyboard is hidden.
				return false;
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
	}
}
