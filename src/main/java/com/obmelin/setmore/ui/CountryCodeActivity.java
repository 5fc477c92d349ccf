/*
 * Builds the full country list once in onCreate and sorts it by display name. The search field
 * re-runs filter on every keystroke, which rebuilds the adapter's rows and the parallel shown list
 * together. A tapped position is looked up in shown to find the country it stands for. The state
 * is shared between onCreate and filter, and filter must run after the adapter exists.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obmelin.setmore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import base.BaseActivity;

/**
 * Picks a country for a phone number: every region that libphonenumber knows, with its calling
 * code, filtered by the search text. The pick goes back with RESULT_OK as "countryCode" (e.g.
 * "+44"), "countryIsoAlpha" ("GB") and "country" (its name); the row of the "countryISO" extra
 * is selected when the screen opens.
 */
public class CountryCodeActivity extends BaseActivity {

    /**
     * Each entry is {display name, ISO region, "+" and calling code}, e.g. {"United Kingdom",
     * "GB", "+44"} in an English locale, and it is never filtered itself.
     */
    final List<String[]> countries = new ArrayList<String[]>();
    /**
     * Kept in the same order as the adapter's rows, so a list position indexes the country shown
     * there, and filter clears and refills both at once.
     */
    final List<String[]> shown = new ArrayList<String[]>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        for (String iso : phoneUtil.getSupportedRegions()) {
            // An empty language with the region code gives the region's name in the device's
            // default language.
            String name = new Locale("", iso).getDisplayCountry();
            countries.add(new String[] { name, iso, "+" + phoneUtil.getCountryCodeForRegion(iso) });
        }
        // Sorted by name, ignoring case, since the supported regions come as a set with no useful
        // order.
        Collections.sort(countries, (a, b) -> a[0].compareToIgnoreCase(b[0]));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        final ListView list = findViewById(R.id.country_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String[] country = shown.get(position);
            Intent result = new Intent();
            result.putExtra("countryCode", country[2]);
            result.putExtra("countryIsoAlpha", country[1]);
            result.putExtra("country", country[0]);
            setResult(RESULT_OK, result);
            finish();
        });
        ((EditText) findViewById(R.id.country_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), list);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fills the list with every country before anything is typed, because an empty query
        // matches all.
        filter("", list);
    }

    /** Shows the countries whose name, ISO code or calling code contains the query. */
    void filter(String query, ListView list) {
        // Lower-cased with Locale.ROOT so matching does not depend on the device language, e.g. "
        // GB" becomes "gb" and matches the ISO code.
        String text = query.trim().toLowerCase(Locale.ROOT);
        String selectedIso = getIntent().getStringExtra("countryISO");
        shown.clear();
        adapter.clear();
        // Checks are cleared because positions shift with each filter; the preselected country is
        // checked again below if it is still shown.
        list.clearChoices();
        for (String[] country : countries) {
            // The calling code is compared as typed, so "44" and "+44" both match "+44", and a
            // single "4" matches every code containing that digit.
            if (text.isEmpty() || country[0].toLowerCase(Locale.ROOT).contains(text)
                    || country[1].toLowerCase(Locale.ROOT).contains(text) || country[2].contains(text)) {
                shown.add(country);
                adapter.add(country[0] + " (" + country[2] + ")");
                // With no "countryISO" extra, equalsIgnoreCase(null) is false and no row is
                // checked.
                if (country[1].equalsIgnoreCase(selectedIso))
                    list.setItemChecked(shown.size() - 1, true);
            }
        }
    }
}
