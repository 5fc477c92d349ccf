/*
 * Edits a street, city and zipcode and returns them to the calling activity. Starting values
 * arrive as extras and are kept as originals. After each change, addressWatcher compares the
 * trimmed fields with those originals, stores the result as a Boolean tag on the save button and
 * recolors it. Save does nothing while the tag is false. Otherwise it puts all three fields in a
 * result Intent, picks RESULT_OK or RESULT_CANCELED and closes through DialogHelper, as the back
 * icon and back key also do.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import base.BaseActivity;
import dialogs.DialogHelper;
import util.BroadcastHelper;
import com.obmelin.setmore.R;

public class AddressInfoAcitivity extends BaseActivity {

    AddressInfoAcitivity activity;

    EditText streetInput, cityInput, zipcodeInput;

    TextView saveButton;
    /**
     * These empty defaults apply when no extras are passed. Both the watcher and the save handler
     * compare against them.
     */
    String originalStreet = "", originalCity = "",
            originalZipcode = "";

    AppCompatImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);
        Toolbar toolbar = (Toolbar) findViewById(2131364783);
        saveButton = (TextView) findViewById(R.id.legacy_toolbar_save);
        streetInput = (EditText) findViewById(2131364577);
        cityInput = (EditText) findViewById(2131362498);
        zipcodeInput = (EditText) findViewById(2131364996);
        backButton = findViewById(2131362293);
        activity = this;


        // Save starts disabled by its tag. The watchers are added before the setText calls below,
        // so filling in the originals runs the watcher once per field.
        saveButton.setTag(false);
        backButton.setOnClickListener(view -> new DialogHelper().closeActivity(AddressInfoAcitivity.this));

        streetInput.addTextChangedListener(addressWatcher);
        cityInput.addTextChangedListener(addressWatcher);
        zipcodeInput.addTextChangedListener(addressWatcher);

        if (getIntent().getExtras() != null) {
            originalStreet = getIntent().getStringExtra("street");
            originalCity = getIntent().getStringExtra("city");
            originalZipcode = getIntent().getStringExtra("zipcode");
            streetInput.setText(originalStreet);
            cityInput.setText(originalCity);
            zipcodeInput.setText(originalZipcode);

        }

        saveButton.setOnClickListener(view -> {
            // The tag is the only enable check; the view itself stays clickable.
            if ((Boolean) saveButton.getTag()) {
                Intent questionIntent = new Intent();

                // An address equal to the original one is returned as cancelled
                if (streetInput.getText().toString()
                        .equalsIgnoreCase(originalStreet)
                        && cityInput.getText().toString()
                        .equalsIgnoreCase(originalCity)
                        && zipcodeInput.getText().toString()
                        .equalsIgnoreCase(originalZipcode)

                ) {
                    // Empty fields are sent as "" rather than left out, so the caller always gets
                    // all three extras.
                    questionIntent
                            .putExtra(
                                    "street",
                                    (BroadcastHelper.textLength(streetInput) == 0) ? ""
                                            : streetInput.getText().toString());
                    questionIntent
                            .putExtra(
                                    "city",
                                    (BroadcastHelper.textLength(cityInput) == 0) ? ""
                                            : cityInput.getText().toString());
                    questionIntent
                            .putExtra(
                                    "zipcode",
                                    (BroadcastHelper.textLength(zipcodeInput) == 0) ? ""
                                            : zipcodeInput.getText().toString());

                    setResult(RESULT_CANCELED, questionIntent);

                } else {
                    questionIntent
                            .putExtra(
                                    "street",
                                    (BroadcastHelper.textLength(streetInput) == 0) ? ""
                                            : streetInput.getText().toString());
                    questionIntent
                            .putExtra(
                                    "city",
                                    (BroadcastHelper.textLength(cityInput) == 0) ? ""
                                            : cityInput.getText().toString());
                    questionIntent
                            .putExtra(
                                    "zipcode",
                                    (BroadcastHelper.textLength(zipcodeInput) == 0) ? ""
                                            : zipcodeInput.getText().toString());

                    // Both branches fill the same extras and differ only in the result code.
                    setResult(RESULT_OK, questionIntent);
                }
                new DialogHelper().closeActivity(activity);
            }
        });

    }

    TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // This check trims but is case-sensitive, while save compares untrimmed text ignoring
            // case. For example, original "Main St" and typed "main st" enables save, but save
            // then returns RESULT_CANCELED. Typed "Main St " trims to the original and keeps save
            // disabled.
            if (originalStreet.equals(streetInput.getText().toString().trim()) && originalCity.equals(cityInput.getText().toString().trim()) && originalZipcode.equals(zipcodeInput.getText().toString().trim())) {
                saveButton.setTag(false);
                // The text color follows the tag, so the button looks disabled exactly when a tap
                // would be ignored.
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, 2131100638));

            } else {
                saveButton.setTag(true);
                saveButton.setTextColor(ContextCompat.getColorStateList(activity, 2131100637));
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and
        // closing goes only through DialogHelper.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().closeActivity(AddressInfoAcitivity.this);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
