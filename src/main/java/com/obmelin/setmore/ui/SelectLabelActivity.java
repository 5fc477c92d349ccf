/*
 * Lets the user pick one label for an item and sends the choice back to the calling screen. The
 * starting label comes from the "label" intent extra. The candidate names are parsed from JSON
 * stored under "ApptLabel" in preferences, with "No Label" put first; if that parse fails, a
 * string-array resource is used instead. Each name is wrapped in a LabelJDO and one entry is
 * marked selected, and LabelAdapter shows the list. Item clicks change the selection flags and
 * selectedLabel, and the last entry opens a dialog for typing a custom label. Save appears only
 * when selectedLabel differs from the incoming label, and it returns selectedLabel as the result.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.LabelJDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.LabelAdapter;
import base.BaseActivity;
import config.RemoteConfigHolder;
import utils.PreferenceStore;
import format.NameFormatter;
import dialogs.DialogHelper;

public class SelectLabelActivity extends BaseActivity {

    /**
     * Holds this activity so that the listeners and the static showCustomLabelDialog can reach its
     * fields.
     */
    SelectLabelActivity context;
    TextView saveView;
    AppCompatImageView closeButton;
    ListView labelList;
    TextView labelTitle;
    LabelAdapter labelAdapter;
    SharedPreferences preferences;
    /**
     * Starts as the incoming "label" extra and is changed by item clicks; the save button returns
     * whatever value it holds at that moment.
     */
    String selectedLabel;
    String className = this.getClass().getName();
    /**
     * Holds one LabelJDO per entry of labelNames, in the same order, so a list position indexes
     * both.
     */
    ArrayList labels = new ArrayList<>();
    List<String> labelNames = new ArrayList<>();
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    InputMethodManager inputMethodManager;


    /**
     * The comparison ignores case, so an incoming "VIP" with selectedLabel "vip" keeps save
     * hidden; the intent must carry a "label" extra for this call to work.
     */
    final void updateSaveButton() {
        if (this.getIntent().getStringExtra("label").equalsIgnoreCase(this.selectedLabel)) {
            saveView.setVisibility(View.INVISIBLE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears every selection flag, so the caller can then set exactly one entry and keep at most
     * one label selected.
     */
    final void clearSelection() {
        for (int i = 0; i < labels.size(); i++) {
            ((LabelJDO) labels.get(i)).setSelected(false);
        }
        labelAdapter.notifyDataSetChanged();
    }


    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_label);
        context = this;


        saveView = findViewById(R.id.saveView);
        closeButton = findViewById(R.id.closeButton);
        labelList = findViewById(R.id.viewList);
        labelTitle = findViewById(R.id.labeltitle);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        selectedLabel = this.getIntent().getStringExtra("label");
        preferences = PreferenceStore.getPreferences(context);

        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;

        this.getIntent().getStringExtra("label");

        labelTitle.setText(remoteConfig.getString("label_text"));
        saveView.setText(remoteConfig.getString("save"));

        try {
            ObjectMapper mapper = new ObjectMapper();
            // An absent "ApptLabel" key gives an empty string, which the parser rejects, so
            // control goes to the catch and the resource array is used.
            JsonNode root = mapper.readValue(preferences.getString("ApptLabel", ""), JsonNode.class);

            // findValues collects every field named "labels" at any depth and only the first one
            // is used; if there is none, get(0) throws and the catch takes over.
            ArrayList<String> labelStrings = mapper.readValue(
                    root.findValues("labels").get(0).toString(), ArrayList.class);

            // labelNames is the parsed list itself, so inserting at index 0 shifts it, for example
            // ["A","B"] becomes ["No Label","A","B"].
            labelNames=labelStrings;
            labelNames.add(0,"No Label");
        } catch (Exception e) {
            // Arrays.asList gives a fixed-size list, which is why "No Label" is not added in this
            // branch; the later code only reads the list.
            labelNames = Arrays.asList(getResources().getStringArray(R.array.label));
        }

        for (String label : labelNames) {
            LabelJDO newLabel = new LabelJDO();
            newLabel.setLabel(label);
            labels.add(newLabel);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DialogHelper().close(SelectLabelActivity.this);
            }
        });

        if (labelAdapter == null) {
            for (int i=0;i<labels.size();i++) {
                ((LabelJDO) labels.get(i)).getLabel();
                this.getIntent().getStringExtra("label");
            }
            // contains() is exact and case-sensitive, while the loop below trims and ignores case.
            // An incoming "VIP" among ["No Label","VIP"] selects index 1, but "vip" fails
            // contains() and marks the last entry.
            if (labelNames.contains(this.selectedLabel)) {
                for (int i = 0; i < this.labels.size(); i++) {
                    ((LabelJDO) this.labels.get(i)).getLabel();
                    this.getIntent().getStringExtra("label");
                    if (((LabelJDO) this.labels.get(i)).getLabel().trim().equalsIgnoreCase(getIntent().getStringExtra("label").trim())) {
                        ((LabelJDO) this.labels.get(i)).setSelected(true);
                        break;
                    }
                }
            } else {
                // A label outside the known list is shown on the last (custom) entry
                ((LabelJDO) this.labels.get(this.labels.size() - 1)).setSelected(true);
            }
            // The adapter is given the same labels list, so later changes to the flags only need
            // notifyDataSetChanged to show.
            this.labelAdapter = new LabelAdapter(this.context, this.labels);
            this.labelList.setAdapter(this.labelAdapter);
        } else {
            this.labelAdapter.notifyDataSetChanged();
        }

        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Every position except the last toggles its own entry. The last position always
                // selects itself and opens the custom-label dialog.
                if (i < labels.size() - 1) {

                    // Clicking the entry that is already selected clears its flag and leaves
                    // selectedLabel unchanged.
                    if (labelAdapter.getItem(i).isSelected()) {

                        ((LabelJDO) labels.get(i)).setSelected(false);
                    } else {
                        clearSelection();

                        ((LabelJDO) labels.get(i)).setSelected(true);

                        selectedLabel = ((LabelJDO) labels.get(i)).getLabel();

                        // An entry named "Custom Label" that is not in the last position also
                        // opens the dialog once it has been selected.
                        if(labelAdapter.getItem(i).getLabel().equalsIgnoreCase("Custom Label")){
                            showCustomLabelDialog(context);
                        }
                    }
                } else {
                    clearSelection();
                    ((LabelJDO) labels.get(labels.size() - 1)).setSelected(true);
                    showCustomLabelDialog(context);
                }
                // After a toggle-off nothing may be selected. The code then simulates a click on
                // position 0, which runs this listener again and selects the first entry, for
                // example "No Label" when the JSON parse succeeded.
                boolean labelSelected = false;

                for (i = 0; i < labels.size(); i++) {
                    if (((LabelJDO) labels.get(i)).isSelected()) {
                        labelSelected = true;
                    }
                }
                if (!labelSelected) {

                    labelList.performItemClick(labelList.getAdapter().getView(0, null, null), 0, labelList.getItemIdAtPosition(0));
                }
                // Runs after any nested click, so the save visibility reflects the final
                // selectedLabel.
                updateSaveButton();

                labelAdapter.notifyDataSetChanged();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SelectLabelActivity.this.getIntent().getStringExtra("label");
                Intent intent = new Intent();
                // The caller reads the chosen name from the "label" extra of a RESULT_OK result.
                intent.putExtra("label", selectedLabel);
                setResult(RESULT_OK, intent);
                DialogHelper dialogHelper = new DialogHelper();
                SelectLabelActivity selectLabelActivity = context;
                dialogHelper.close(selectLabelActivity);
            }
        });
    }


    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back closes the screen the same way as the close button, and
        // the key is consumed.
        if (i == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().close(context);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }


    /**
     * Builds a full-screen dialog for entering a custom label. It reads remoteConfig,
     * selectedLabel, labelNames and inputMethodManager from the activity, so it must run after
     * onCreate has set them. Any exception is swallowed, and in that case no dialog appears.
     */
    static void showCustomLabelDialog(SelectLabelActivity activity) {
        try {
            final Dialog customDialog = new Dialog(activity.context, R.style.SetMoreFullScreenTheme);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.dialog_new_custom);
            customDialog.setCanceledOnTouchOutside(false);

            // The keyboard opens with the dialog.
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // Together with setCanceledOnTouchOutside(false), this stops the back key and outside
            // taps from closing the dialog.
            customDialog.setCancelable(false);
            customDialog.getWindow().setGravity(Gravity.CENTER);
            final TextView cancel = (TextView) customDialog.findViewById(R.id.cancel);
            final TextView saveButton = (TextView) customDialog.findViewById(R.id.update);

            final EditText customValue = (EditText) customDialog.findViewById(R.id.customValue);

            final TextView customview = (TextView) customDialog.findViewById(R.id.customTextUpdated);

            final TextView cancelView = (TextView) customDialog.findViewById(R.id.cancel);

            final TextView updateView = (TextView) customDialog.findViewById(R.id.update);



            customview.setText(activity.remoteConfig.getString("custom_label"));
            cancelView.setText(activity.remoteConfig.getString("cancel"));
            updateView.setText(activity.remoteConfig.getString("save"));

            customValue.setInputType(InputType.TYPE_CLASS_TEXT);
            // LengthFilter also applies to text added with append, so a prefilled label longer
            // than 15 characters is cut to 15.
            customValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

            String customlabel = activity.selectedLabel;
            activity.labelNames.contains(customlabel);
            // Prefills the field only when selectedLabel is not one of the known names, which
            // means it is an existing custom label.
            if (!activity.labelNames.contains(activity.selectedLabel)) {
                customValue.append(NameFormatter.format(activity.selectedLabel));
            }
            customValue.requestFocus();
            // Save starts grey; the text watcher created below is given this button and the field.
            saveButton.setTextColor(Color.parseColor("#C0C0C0"));

            activity.inputMethodManager.showSoftInput(customValue, 0);
            customValue.setHint(activity.remoteConfig.getString("custom_label"));
            LinearLayout update = (LinearLayout) customDialog.findViewById(R.id.saveAndurl);

            LinearLayout cancelbtn = (LinearLayout) customDialog.findViewById(R.id.cancelLayout);

            // The save and cancel listeners receive the activity, the field and the dialog.
            update.setOnClickListener(new SaveLabelListener(activity, customValue, customDialog));

            cancelbtn.setOnClickListener(new CancelLabelListener(activity, customValue, customDialog));


            customValue.addTextChangedListener(new LabelTextWatcher(saveButton, customValue));

            customDialog.show();
        } catch (Exception e) {
        }
    }

}
