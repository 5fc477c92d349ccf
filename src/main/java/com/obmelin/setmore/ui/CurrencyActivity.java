/*
 * Shows a searchable currency list, lets the user pick one and saves the choice through
 * CurrencyPresenter. onCreate binds views and reads the signup flag and the previous selection
 * from the intent or preferences. It then builds the presenter, wires the listeners and only then
 * asks the presenter to load currencies. The public setters, the adapter refresh and the dialog
 * methods are how list data, loading state and save state reach the screen. The save button's tag,
 * the string "true" or "false", marks a pending change: onSaveClicked saves only on "true", and
 * showVisible leaves directly only on "false".
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CurrencyJDO;

import java.util.ArrayList;
import java.util.List;

import adapters.SelectionAdapter;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogDismissListener;
import dialogs.DialogHelper;
import listeners.BackButtonListener;
import listeners.CloseScreenClickListener;
import listeners.DialogCancelClickListener;
import listeners.StayOnScreenClickListener;
import presenters.CurrencyPresenter;
import util.NetworkUtils;
import views.CurrencyView;

public class CurrencyActivity extends BaseActivity implements CurrencyView {

	/**
	 * Self reference used as the Context for colors, network checks and dialogs.
	 */
	CurrencyActivity context;
	String logTag = getClass().getName();
	public static final int NONE = 0;
	// Local persistence
	SharedPreferences prefs;

	// Layout
	AppCompatImageView backButton;
	EditText searchField;
	ImageView clearButton;
	ListView currencyList;
	TextView emptyView;
	TextView saveButton, titleText;
	SelectionAdapter adapter;
	// Data containers
	List<CurrencyJDO> allCurrencies;
	/**
	 * Holds the rows on screen. The same instance goes to the presenter and to every
	 * SelectionAdapter built in refreshAdapter, so the search filter edits it in place rather than
	 * replacing it.
	 */
	ArrayList<CurrencyJDO> filteredCurrencies;
	// Controllers and utilities
	CurrencyPresenter currencyController;
	FirebaseRemoteConfig remoteConfig;
	// State flags
	boolean isSignup = false;
	/**
	 * Outside signup this comes from the "currency" preference, or "" if none is stored. In signup
	 * both it and selectedCountry come from intent extras, and selectedCountry stays null
	 * otherwise.
	 */
	String selectedCurrency;
	String selectedCountry;
	CurrencyJDO currentCurrency = new CurrencyJDO();
	Dialog loadingDialog;

	// ============================================================
	// Lifecycle
	// ============================================================

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency);
		context = CurrencyActivity.this;
		prefs = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);

		// Views must be bound first because initializeData writes to them. Loading runs last so
		// the search listener is attached before the presenter loads the list.
		initializeViews();
		initializeData();
		setupListeners();
		currencyController.loadCurrencies();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the unsaved-change check in showVisible instead of closing at once;
		// returning true consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			showVisible(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void finish() {
		// Hides the soft keyboard opened by the search field before the window closes; every exit
		// through goBack passes here.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		super.finish();
	}

	// ============================================================
	// Initialization
	// ============================================================

	private void initializeViews() {
		backButton = findViewById(R.id.toolbar_back);
		saveButton = findViewById(R.id.save);
		searchField = findViewById(R.id.currency_search_view);
		clearButton = findViewById(R.id.clear_button);
		currencyList = findViewById(R.id.currency_list);
		emptyView = findViewById(R.id.emptyElement);
		titleText = findViewById(R.id.title);
	}

	private void initializeData() {
		filteredCurrencies = new ArrayList<>();
		isSignup = getIntent().getBooleanExtra("signup", false);
		selectedCurrency = prefs.getString("currency", "");

		if (isSignup) {
			selectedCurrency = getIntent().getStringExtra("currencyselected");
			selectedCountry = getIntent().getStringExtra("currencyCountryselected");
		}

		remoteConfig = RemoteConfigHolder.remoteConfig;
		currencyController = new CurrencyPresenter(this, context, allCurrencies, filteredCurrencies, isSignup, currentCurrency, selectedCurrency, selectedCountry);

		// Initial UI state
		saveButton.setTag("false");
		saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.sm_dis_text_color));
		titleText.setText(remoteConfig.getString("currency_text"));
		searchField.setHint(remoteConfig.getString("search_text"));
		saveButton.setText(remoteConfig.getString("save"));
		currencyList.setFastScrollEnabled(true);
	}

	private void setupListeners() {
		backButton.setOnClickListener(new CloseScreenClickListener(this, 15));
		clearButton.setOnClickListener(v -> clearSearch(this));
		saveButton.setOnClickListener(new BackButtonListener(this, 11));
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilds the filtered list from allCurrencies on every keystroke.
				filteredCurrencies.clear();
				String query = s.toString().toLowerCase().trim();

				// An empty query hides the clear button, and since every word starts with "", all
				// currencies are listed.
				if (query.equals("")) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
				try {
					for (int i = 0; i < allCurrencies.size(); i++) {
						String currencyName = allCurrencies.get(i).getCurrencyName() + ", " + allCurrencies.get(i).getCurrencyCode();
						String[] array = {};
						// For "US Dollar, USD" the words are "US", "Dollar," and "USD", so "dol"
						// or "usd" matches. A query with an inner space, such as "dollar, u", is
						// instead matched as a substring of the whole lowercased text.
						if (!query.contains(" ")) {
							// Single word: match the start of any word of "name, code"
							array = currencyName.split(" ");
							for (int j = 0; j < array.length; j++) {
								if (array[j].toLowerCase().trim().startsWith(query)) {
									// A currency can match more than one word, as "us" matches
									// both "US" and "USD", so this check keeps it listed once.
									if (!filteredCurrencies.contains(allCurrencies.get(i))) {
										filteredCurrencies.add(allCurrencies.get(i));
									}
								}
							}
						} else {
							if (currencyName.toLowerCase().trim().contains(query)) {
								if (!filteredCurrencies.contains(allCurrencies.get(i))) {
									filteredCurrencies.add(allCurrencies.get(i));
								}
							}
						}
					}

					adapter.notifyDataSetChanged();
					// With no match, the list is swapped for the empty view.
					if (filteredCurrencies.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						currencyList.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.GONE);
						currencyList.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		currencyList.setOnItemClickListener(new LabelItemClickListener(this, 1));
		currencyList.setOnTouchListener(new CurrencyListTouchListener(this));
	}

	// ============================================================
	// UI Helpers
	// ============================================================

	// Saves only when connected and there is a changed selection
	public static void onSaveClicked(CurrencyActivity activity) {
		// The network check comes first, so when offline the alert shows even when nothing has
		// changed.
		if (!NetworkUtils.isNetworkAvailable(activity.context)) {
			activity.showAlert("No Internet Connection", "failure", "");
		} else if (activity.saveButton.getTag().equals("true")) {
			activity.currencyController.saveCurrency();
		}
	}

	public static void clearSearch(CurrencyActivity activity) {
		activity.searchField.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}

	public final void setCurrencies(List<CurrencyJDO> currencies) {
		this.allCurrencies = currencies;
	}

	/**
	 * Green text and tag "true" mark a pending change, while grey and "false" clear it; this
	 * decides both saving and the exit prompt.
	 */
	public final void setSaveEnabled(Boolean b) {
		if (b) {
			saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.sm_enable_green));
			saveButton.setTag("true");
		} else {
			saveButton.setTextColor(ContextCompat.getColorStateList(context, R.color.sm_dis_text_color));
			saveButton.setTag("false");
		}

	}

	/**
	 * Builds a fresh adapter over filteredCurrencies and scrolls so the row at index is shown.
	 */
	public final void refreshAdapter(int index) {
		adapter = new SelectionAdapter(this, filteredCurrencies, "currency");
		currencyList.setAdapter(adapter);
		currencyList.setSelection(index);
	}

	public final void showLoading(String title) {
		// Not cancelable, so it stays up until dismissLoading runs.
		loadingDialog = new DialogHelper().showProgressDialog(title, this);
		loadingDialog.setCancelable(false);
	}

	public final void showAlert(String ttl, String loginstatus, String message) {
		new DialogHelper().showStatusDialog(ttl, loginstatus, CurrencyActivity.this, message);
	}

	public final void dismissLoading() {
		// Does nothing if showLoading never ran or the dialog is already closed.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	public final void goBack() {
		// finish here also hides the keyboard.
		new DialogHelper().animateBack(this);
		finish();
	}

	public final void showMessageDialog(String title, String message) {
		// Any failure while building the dialog is ignored, and no dialog appears.
		try {
			final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_comman_success);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(Gravity.CENTER);

			TextView txt_meassage = dialog.findViewById(R.id.tv_message);
			TextView tv_txt_ok = dialog.findViewById(R.id.toolbar_back);
			TextView txt_title = dialog.findViewById(R.id.tv_title);
			tv_txt_ok.setText(remoteConfig.getString("dismiss"));
			txt_title.setText(title);

			txt_meassage.setText(message);

			tv_txt_ok.setOnClickListener(new DialogDismissListener(dialog, 2));

			dialog.show();
		} catch (Exception e) {
		}
	}

	// Leaves directly, or asks first when the selection has not been saved
	public static void showVisible(CurrencyActivity activity) {
		if (activity.saveButton.getTag().equals("false")) {

			activity.goBack();

		} else {
			// Labels come from remote config. The dialog cannot be cancelled by touch or back, so
			// one of its two buttons must be chosen.
			String none = activity.remoteConfig.getString("currency_not_updated");
			String no = activity.remoteConfig.getString("no");
			String yes = activity.remoteConfig.getString("yes");
			try {
				final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_comman_failure);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.getWindow().setGravity(Gravity.CENTER);

				// tv_cancel shows the "no" label and tv_ok the "yes" label. Likewise,
				// ll_btn_cancel takes DialogCancelClickListener and ll_btn_ok takes
				// StayOnScreenClickListener.
				TextView txt_meassage = dialog.findViewById(R.id.tv_alert_message);
				TextView dialog_ok = dialog.findViewById(R.id.tv_cancel);
				TextView dialog_cancel = dialog.findViewById(R.id.tv_ok);
				TextView txt_title = dialog.findViewById(R.id.tv_tilte);
				txt_meassage.setText(none);
				dialog_ok.setText(no);
				dialog_cancel.setText(yes);
				txt_title.setText(activity.remoteConfig.getString("save"));

				LinearLayout yesLayout = dialog.findViewById(R.id.ll_btn_cancel);
				LinearLayout noLayout = dialog.findViewById(R.id.ll_btn_ok);
				yesLayout.setOnClickListener(new DialogCancelClickListener(activity, dialog, 3));
				noLayout.setOnClickListener(new StayOnScreenClickListener(dialog, 5));
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

}
