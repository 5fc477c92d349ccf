/*
 * Lets the user enter a custom service cost in the stored currency and returns it to the caller.
 * The screen prefills from a "cost" extra, limits typing with CostInputFilter, and uses a text
 * watcher to enable save only for an edited value that contains a digit. Save puts the text in a
 * "cost" result extra with RESULT_OK, while back and the toolbar close without setting a result.
 * The save button's Boolean tag carries the enabled state between the watcher and the save click.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Locale;

import base.BaseActivity;
import config.RemoteConfigHolder;
import format.NameFormatter;
import dialogs.DialogHelper;
import strings.StringConcat;
import utils.PreferenceStore;

public class CustomCost extends BaseActivity {

	AppCompatImageView backButton;
	TextView currencySymbolView;
	TextView saveButton, titleView;
	CustomCost activity;
	FirebaseRemoteConfig remoteConfig;
	EditText costField;
	String initialCost = "";

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_cost);

		backButton = findViewById(R.id.toolbar_back);
		currencySymbolView = findViewById(R.id.currency);
		saveButton = findViewById(R.id.save);
		costField = findViewById(R.id.cost_amount);
		titleView = findViewById(R.id.cost_title);
		activity = this;
		saveButton.setTag(false);
		initialCost = getIntent().hasExtra("cost") ? getIntent().getExtras().getString("cost") : "";
		remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
		// Falls back to "$" when no symbol is stored.
		currencySymbolView.setText(NameFormatter.format(PreferenceStore.getPreferences(activity).getString("currencySymbol", "$")));
		if (!initialCost.equals("")) {
			// Zero forms become "0". Any other value is shown with two decimals in Locale.ENGLISH
			// so the separator is the "." the filter expects; for example, "12.5" becomes "12.50".
			String cost = !initialCost.equals("0") && !initialCost.equals("0.0") && !initialCost.equals("0.00") ? String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(initialCost)) : "0";
			costField.setText(cost);
			costField.requestFocus();
		}
		titleView.setText(remoteConfig.getString("service_cost"));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DialogHelper().finishWithAnimation(CustomCost.this);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ((Boolean) saveButton.getTag()) {
					String cost = costField.getText().toString();
					// A leading decimal point gets a zero in front
					String result = cost.startsWith(".") ? StringConcat.concat("0", cost) : cost;
					Intent intent = new Intent();
					intent.putExtra("cost", result);
					CustomCost.this.setResult(RESULT_OK, intent);
					new DialogHelper().finishWithAnimation(CustomCost.this);
				}
			}
		});
		// The filter and watcher are attached after setText, so the prefilled value is not
		// filtered and leaves save disabled.
		costField.setFilters(new InputFilter[]{new CostInputFilter()});

		costField.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String currentCost = s.toString();
				// Typing back to the initial value disables save again, for example "12.50"
				// restored after an edit.
				if (!currentCost.equals(initialCost)) {
					int max_len = 10;
					// The limit is ten digits, or ten plus the point and two decimals when a point
					// is present; for example, "1234567890.99" is 13 characters.
					if (currentCost.trim().contains(".")) {
						max_len = 13;
					}
					if (!(currentCost.trim().length() > max_len)) {
						String cost = costField.getText().toString();
						// A lone "." has no digit and keeps save disabled.
						if (cost.matches(".*[0-9].*")) {
							saveButton.setTag(true);
							saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.sm_enable_green));
							return;
						} else {
							saveButton.setTag(false);
							saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.sm_dis_text_color));
							return;
						}
					}
				}
				saveButton.setTag(false);
				saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.sm_dis_text_color));
			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Closes without setResult, so the caller receives the default RESULT_CANCELED.
			new DialogHelper().finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
