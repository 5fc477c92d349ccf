/*
 * Editor for reminder SMS text that contains placeholders. onCreate parses the placeholder map
 * stored in preferences, splits off its "COUNT" entry of per-placeholder lengths, and builds
 * placeholderCosts keyed by each placeholder's inserted text, which is handed to the custom edit
 * text. Tapping a suggestion inserts that text if the character limit allows it. The change
 * listener updates the remaining-character count and sets the save button's tag to "true" or
 * "false"; saveAndFinish reads that tag before returning the content with RESULT_OK. The back key
 * and confirmExit go through confirmDiscardChanges, which asks for confirmation only when the text
 * differs from the original.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.viewhelper.SMSCustomizationEditTextview;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import adapter.PlaceholderAdapter;
import base.BaseActivity;
import dialogs.DialogHelper;
import handlers.ViewClickHandler;
import listener.OnItemClickListener;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSCustomizationActivity extends BaseActivity implements OnItemClickListener {
    HashMap<String, String> placeholders;
    HashMap<String, Integer> placeholderCosts;
    HashMap<String, Integer> placeholderLengths;
    HashMap<String, String> placeholderTexts;
    SMSCustomizationEditTextview messageEditText;
    LinearLayout container;
    LayoutChangeListener layoutListener;
    int minHeight = 0;
    String originalContent = "";
    TextView saveButton;
    CoordinatorLayout rootLayout;
    SharedPreferences preferences;
    PlaceholderAdapter placeholderAdapter;
    RecyclerView suggestionList;
    AppCompatImageView closeButton;
    TextView charCountView;
    ArrayList placeholderKeys = new ArrayList();
    SMSCustomizationActivity activity;
    int characterLimit;
    FirebaseRemoteConfig remoteConfig;

    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_customization);

        activity = this;
        messageEditText = findViewById(R.id.messageEditText);
        container = findViewById(R.id.container);
        rootLayout = findViewById(R.id.root_layout);
        // Rounded pixel size of 50dp for this screen's density, for example 150 at density 3.0.
        minHeight = Math.round(NetworkUtils.dpToPx(50, activity));
        saveButton = findViewById(R.id.saveButton);
        closeButton = findViewById(R.id.backButton);
        charCountView = findViewById(R.id.charCount);
        suggestionList = findViewById(R.id.placeholderSuggestionList);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        originalContent = getIntent().getStringExtra("content");


        preferences = PreferenceStore.getPreferences(activity);

        // Falls back to 160 characters when no limit is stored.
        characterLimit = preferences.getInt("reminderSmsCharacterCount", 160);

        placeholders = new HashMap<String, String>();
        placeholderTexts = new HashMap<String, String>();

        if (UserSession.getInstance(activity).isRestrictedUser()) {
            // Restricted users can still view the text and close the screen, but cannot edit it.
            messageEditText.setEnabled(false);
            messageEditText.setClickable(false);
        }

        //  get the placeholders from preferences
        try {
            // If parsing throws an IOException, the empty map created above remains, so no
            // suggestions appear.
            placeholders = new ObjectMapper().readValue(preferences.getString("reminderSmsPlaceHolder", ""), HashMap.class);
        } catch (IOException e) {
        }


        String key = "COUNT";
        JSONObject jsonObject = null;
        if (placeholders.containsKey(key)) {

            try {
                // The "COUNT" value is itself JSON text mapping placeholder names to lengths; it
                // is kept in jsonObject before the entry is removed.
                jsonObject = new JSONObject(placeholders.get(key));
            } catch (JSONException e) {
            }
            placeholders.get(key).replace("\"", "");
        }

        // Removed so that "COUNT" becomes neither a suggestion nor insertable text.
        placeholders.remove("COUNT");

        placeholderTexts.clear();
        // placeholderTexts keeps the stored direction, name to inserted text, which onItemClick
        // needs after the inversion below.
        placeholderTexts.putAll(placeholders);


        // swap keys and values of the placeholder map
        Map<String, String> hashMap = new HashMap<String, String>();

        // Inverting maps each inserted text to its name; two names with the same text collapse to
        // a single entry.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            hashMap.put(entry.getValue(), entry.getKey());
        }

        placeholders.clear();
        placeholders.putAll(hashMap);

        // The names become the list shown by PlaceholderAdapter, so a list position maps back to a
        // name.
        placeholderKeys.addAll(placeholders.values());

        placeholderLengths = new HashMap<String, Integer>();
        placeholderCosts = new HashMap<String, Integer>();

        try {
            if (jsonObject != null) {
                String jString = jsonObject.toString();

                placeholderLengths.putAll(new ObjectMapper().readValue(jString, HashMap.class));
            }

        } catch (IOException e) {
        }

        // Worked example: stored {"First Name":"{fname}","COUNT":"{\"first name\":12}"} gives
        // placeholderTexts {"First Name":"{fname}"}, inverted {"{fname}":"First Name"}, lengths
        // {"first name":12}, and, through the case-insensitive match, costs {"{fname}":12}.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            for (String key1 : placeholderLengths.keySet()) {
                if (key1.equalsIgnoreCase(entry.getValue())) {
                    placeholderCosts.put(entry.getKey(), placeholderLengths.get(key1));
                }
            }
        }

        // Set up RecyclerView for placeholder suggestions
        suggestionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (placeholderAdapter == null) {
            placeholderAdapter = new PlaceholderAdapter(placeholderKeys);
            placeholderAdapter.setOnItemClickListener(this);
            suggestionList.setAdapter(placeholderAdapter);
        } else {
            placeholderAdapter.notifyDataSetChanged();
        }


        messageEditText.setChangeListener(new SMSCustomizationEditTextview.PlaceholderChangeListener() {
            @Override
            public void onChanged() {
                charCountView.setText("Characters left: " + (messageEditText.getRemainingCharCount()));

                // Ten or fewer characters left turns the counter red.
                if (messageEditText.getRemainingCharCount() <= 10) {
                    charCountView.setTextColor(ContextCompat.getColor(activity, R.color.red_txt));
                } else {
                    charCountView.setTextColor(ContextCompat.getColor(activity, R.color.colorsubHeading));
                }


                // Blank or whitespace-only text disables saving even when it differs from the
                // original.
                if (messageEditText.getText().toString().trim().length() == 0) {
                    saveButton.setTag("false");
                    saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.gray_back_color));
                } else {
                    if (hasUnsavedChanges()) {
                        saveButton.setTag("true");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.colorAccent));
                    } else {
                        saveButton.setTag("false");
                        saveButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.gray_back_color));
                    }
                }

            }
        });

        messageEditText.setPlaceholderLengths(placeholderCosts);


        // sets the listeners to back button and Save button
        layoutListener = new LayoutChangeListener(this);

        closeButton.setOnClickListener(new SmsCustomizationClickListener(this, 0));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        saveButton.setOnClickListener(new ViewClickHandler(this, 24));

        // The original content is loaded last, after the listener and costs are installed;
        // hasUnsavedChanges compares against this same string.
        messageEditText.setTextWithPlaceholders(originalContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener so the view tree stops calling into this activity after it
        // is destroyed.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onItemClick(int position) {

        // Lookup chain is position to name, name to inserted text, then text to cost.
        String key = (String) placeholderKeys.get(position);
        Integer cost = placeholderCosts.get(placeholderTexts.get(key));
        // A placeholder with no configured length counts as 0 characters.
        int characters = cost != null ? cost : DEFAULT_VALUE;


        // For example, with a limit of 160, current length 150 and cost 12, the total is 162, so a
        // toast appears and nothing is inserted.
        if((messageEditText.length()+characters)<=characterLimit) {
            messageEditText.insertText(placeholderTexts.get(key));
        }else Toast.makeText(activity,"Limit exceeds...",Toast.LENGTH_SHORT).show();
    }

    public static void saveAndFinish(SMSCustomizationActivity SMSCustomizationActivity) {
        // The tag is "true" only after the change listener has seen non-blank text that differs
        // from the original; otherwise this call does nothing.
        if (SMSCustomizationActivity.saveButton.getTag().equals("true")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("content", SMSCustomizationActivity.messageEditText.getTextWithPlaceholders().trim());
            SMSCustomizationActivity.setResult(Activity.RESULT_OK, resultIntent);
            new DialogHelper().closeActivity(SMSCustomizationActivity);
        }
    }

    @Override
    public boolean canClose() {
        return !hasUnsavedChanges();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed and routed to the discard prompt.
            confirmDiscardChanges();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //method to close the activity
    public static void confirmExit(SMSCustomizationActivity SMSCustomizationActivity) {
        SMSCustomizationActivity.confirmDiscardChanges();
    }

    public boolean hasUnsavedChanges() {
        // If the "content" extra was missing, originalContent is null, so any text counts as
        // changed.
        return !messageEditText.getTextWithPlaceholders().equals(originalContent);
    }

    private void confirmDiscardChanges() {

        // to check if any change till now
        if (hasUnsavedChanges()) {

            String x = remoteConfig.getString("settings_not_saved");
            String no_txt = remoteConfig.getString("no");
            String yes_txt = remoteConfig.getString("yes");
            try {
                final Dialog dialog = new Dialog(this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by touching outside it or by the back key, so the
                // user must choose one of its buttons.
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                TextView text = dialog.findViewById(R.id.failureText);
                TextView textNo = dialog.findViewById(R.id.failureNo);
                TextView textYes = dialog.findViewById(R.id.failureYes);
                TextView textSave = dialog.findViewById(R.id.failureSave);

                text.setText(x);
                textNo.setText(no_txt);
                textYes.setText(yes_txt);
                textSave.setText(remoteConfig.getString("save"));
                LinearLayout saveLayout = dialog.findViewById(R.id.saveLayout);
                LinearLayout yesLayout = dialog.findViewById(R.id.yesLayout);


                saveLayout.setOnClickListener(new SaveClickListener(this, dialog));

                yesLayout.setOnClickListener(new CancelClickListener(dialog));

                dialog.show();

            } catch (Exception e) {
            }
        } else new DialogHelper().closeActivity(SMSCustomizationActivity.this);
    }
}
