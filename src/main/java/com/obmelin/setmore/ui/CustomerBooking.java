/*
 * Builds the screen where a business owner sets whether customers pay while booking and, if so,
 * whether full payment is required. On create, it loads the current settings from the server, and
 * three AsyncTasks each show a progress dialog, call PaymentApi off the UI thread, then parse the
 * JSON reply on the UI thread. The fields collectFullPayment and savedCollectFullPayment form a
 * pair: when they differ, the save button is shown and leaving the screen asks for confirmation.
 * The one progressDialog field is shared by all three tasks, so the task that started last owns
 * it.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obmelin.setmore.R;

import api.PaymentApi;
import base.BaseActivity;
import network.ApiRequest;
import util.NetworkUtils;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Objects;

public class CustomerBooking extends BaseActivity {

    String logTag = CustomerBooking.class.getSimpleName();

    Dialog progressDialog;
    SwitchCompat paymentSwitch;

    RelativeLayout collectPaymentLayout;
    RelativeLayout acceptPaymentLayout;
    TextView paymentModeText;
    AppCompatImageView backButton;
    TextView saveText;
    FirebaseRemoteConfig strings;
    TextView titleText;
    TextView acceptPaymentLabel;
    TextView acceptPaymentDescription;
    TextView paymentRequiredText;

    /**
     * Both flags start false. The fetch task sets them to the same server value, and confirmExit
     * and updateSaveButton compare them to detect an unsaved change.
     */
    boolean collectFullPayment = false;
    boolean savedCollectFullPayment = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set to this in onCreate and used as the Context for dialogs, network checks and PaymentApi,
     * so it is null until onCreate runs.
     */
    CustomerBooking context;

    // The save button is shown only while the two payment option values differ.
    static void updateSaveButton(CustomerBooking booking) {
        if (booking.collectFullPayment == booking.savedCollectFullPayment) {
            booking.saveText.setVisibility(View.GONE);
        } else {
            booking.saveText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558551);
        context = CustomerBooking.this;
        paymentSwitch = findViewById(2131361914);
        collectPaymentLayout = findViewById(2131363862);
        acceptPaymentLayout = findViewById(2131361913);
        paymentModeText = findViewById(2131363863);
        saveText = findViewById(R.id.legacy_toolbar_save);
        backButton = findViewById(2131362546);
        titleText = findViewById(R.id.legacy_toolbar_title);
        acceptPaymentLabel = findViewById(2131361915);
        acceptPaymentDescription = findViewById(2131361916);
        paymentRequiredText = findViewById(2131363371);
        // Every visible label comes from remote config keys rather than local string resources, so
        // the text depends on whatever RemoteConfigHolder has loaded.
        strings = RemoteConfigHolder.remoteStrings;
        titleText.setText(strings.getString("customer_booking"));
        acceptPaymentLabel.setText(strings.getString("accpect_payment_in_booking"));
        acceptPaymentDescription.setText(strings.getString("accept_payment_on_booking_page"));
        paymentRequiredText.setText(strings.getString("is_payment_required"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerBooking.onBackRequested(CustomerBooking.this);
            }
        });
        acceptPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the toggle request is never sent and only a failure message
                // appears, so the switch keeps its current state.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    new TogglePaymentTask().execute(new Boolean[0]);
                } else {
                    new DialogHelper().showMessage(strings.getString("no_network"), "failure", CustomerBooking.this, "");
                }
            }
        });
        collectPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerBooking booking = CustomerBooking.this;
                int i = DEFAULT_VALUE;
                Objects.requireNonNull(booking);
                try {
                    // The chooser dialog can be dismissed by touching outside it. Only the first
                    // two rows are used: row one picks full payment and row two picks optional
                    // payment, through listener classes that get both this activity and the dialog
                    // so they can close it.
                    Dialog dialog = new Dialog(booking.context, 2131951944);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(2131558528);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    TextView tw_desc = (TextView) dialog.findViewById(R.id.dialog_message);
                    TextView tw_row1 = (TextView) dialog.findViewById(2131361822);
                    TextView tw_row2 = (TextView) dialog.findViewById(2131361823);
                    TextView tw_row3 = (TextView) dialog.findViewById(2131361819);
                    tw_desc.setText(booking.strings.getString("choose_your_preference"));
                    tw_row1.setText(booking.strings.getString("collect_full_payment"));
                    tw_row2.setText(booking.strings.getString("payment_is_optional"));
                    // The layout has four rows, and the unused third and fourth rows are hidden.
                    // If any view lookup returns null, the catch below ends the handler without
                    // showing the dialog.
                    tw_row3.setVisibility(View.GONE);
                    LinearLayout row2layout = (LinearLayout) dialog.findViewById(2131362897);
                    LinearLayout row1layout = (LinearLayout) dialog.findViewById(2131364867);
                    LinearLayout row3layout = (LinearLayout) dialog.findViewById(2131364065);
                    LinearLayout row4layout = (LinearLayout) dialog.findViewById(2131363553);
                    row4layout.setVisibility(View.GONE);
                    row3layout.setVisibility(View.GONE);
                    row1layout.setOnClickListener(new ChooseCollectFullListener(booking, dialog));
                    row2layout.setOnClickListener(new ChoosePaymentOptionalListener(booking, dialog));
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Saving also needs the network. Without it the pending choice stays unsaved,
                    // so the flags still differ and the exit prompt still applies.
                    new UpdatePaymentConfigTask().execute(new Boolean[0]);
                } else {
                    new DialogHelper().showMessage(strings.getString("no_network"), "failure", CustomerBooking.this, "");
                }
            }
        });
        // Runs on every onCreate, including after recreation, so the on-screen state always comes
        // fresh from the server and not from savedInstanceState.
        new FetchPaymentConfigTask().execute(new String[0]);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and returning true consumes it so the default back
        // handling never finishes the activity directly. All other keys go to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        confirmExit();
        return true;
    }

    /**
     * Shared entry point for the toolbar back button and for the successful save path, so both go
     * through the same unsaved-change check.
     */
    static void onBackRequested(CustomerBooking booking) {
        booking.confirmExit();
    }

    private void confirmExit() {
        // With no pending change, prepareExit runs before finish and no dialog is shown.
        if (collectFullPayment == savedCollectFullPayment) {
            new DialogHelper().prepareExit(this);
            finish();
            return;
        }
        try {
            Dialog dialog = new Dialog(this, 2131951944);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131558496);
            // Unlike the chooser, this dialog cannot be dismissed by touching outside it or by
            // back, so the user must pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView tw_row1 = (TextView) dialog.findViewById(R.id.dialog_negative_text);
            TextView tw_row2 = (TextView) dialog.findViewById(R.id.dialog_positive_text);
            TextView tw_row3 = (TextView) dialog.findViewById(R.id.dialog_message);
            TextView tw_desc = (TextView) dialog.findViewById(R.id.dialog_header);
            tw_desc.setText(strings.getString("exit"));
            tw_row3.setText(strings.getString("quit_without_saving"));
            tw_row2.setText(strings.getString("yes"));
            tw_row1.setText(strings.getString("no"));
            LinearLayout layout1 = (LinearLayout) dialog.findViewById(2131361809);
            LinearLayout layout2 = (LinearLayout) dialog.findViewById(2131361807);
            // layout1 gets the activity and the dialog so its listener can act on the screen,
            // while layout2 gets only the dialog.
            layout1.setOnClickListener(new ExitConfirmListener(this, dialog));
            layout2.setOnClickListener(new StayOnBookingClickListener(dialog));
            dialog.show();
        } catch (Exception e) {
        }
    }

    private final class FetchPaymentConfigTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared field so onPostExecute can dismiss it. If another task has
            // replaced it in the meantime, only the newer dialog gets dismissed.
            progressDialog = new DialogHelper().showProgressDialog(strings.getString("fetching_payment_config"), context);
        }

        @Override
        protected final Object doInBackground(Object[] paramArrayOfObject) {
            String response = null;
            // Exceptions are swallowed and leave response null. onPostExecute then skips parsing
            // and shows a failure message.
            try {
                response = new PaymentApi(context).getPaymentConfig().execute();
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected final void onPostExecute(Object paramObject) {
            String response = (String) paramObject;
            super.onPostExecute(response);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null or empty reply, which is what doInBackground returns after an exception,
                // shows the failure message and leaves the switch and flags untouched.
                if (response != null && !response.equals("")) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode paymentConfigJSON = mapper.readValue(response, JsonNode.class);
                    // findValues searches the whole JSON tree and get(0) takes the first match. If
                    // the key is missing, the list is empty, get(0) throws, and the catch leaves
                    // the UI as it was. toString keeps JSON form, so a numeric 1 gives "1" and
                    // counts as enabled, while a string "1" gives the quoted text and does not.
                    String initialState = paymentConfigJSON.findValues("isPaymentEnabled").get(0).toString();
                    String isCollectFullPayment = paymentConfigJSON.findValues("collectFullPayment").get(0).toString();
                    if (initialState != null && initialState.equals("1")) {
                        paymentSwitch.setChecked(true);
                        // The payment-mode row and its label appear only while payment is enabled.
                        // Disabling also makes the row unclickable, so no mode can be chosen.
                        collectPaymentLayout.setEnabled(true);
                        collectPaymentLayout.setVisibility(View.VISIBLE);
                        paymentRequiredText.setVisibility(View.VISIBLE);
                    } else {
                        paymentSwitch.setChecked(false);
                        collectPaymentLayout.setEnabled(false);
                        collectPaymentLayout.setVisibility(View.GONE);
                        paymentRequiredText.setVisibility(View.GONE);
                    }
                    // Only a JSON boolean true yields the text "true". A string "true" keeps its
                    // quotes and falls to the optional branch.
                    if (isCollectFullPayment != null && isCollectFullPayment.equals("true")) {
                        collectFullPayment = true;
                        // Setting both flags to the same server value marks the loaded state as
                        // saved, so confirmExit lets the user leave without a prompt.
                        savedCollectFullPayment = true;
                        paymentModeText.setText(strings.getString("collect_full_payment"));
                    } else {
                        collectFullPayment = false;
                        savedCollectFullPayment = false;
                        paymentModeText.setText(strings.getString("payment_is_optional"));
                    }
                } else {
                    new DialogHelper().showMessage(strings.getString("unable_to_update_payment_config"), "failure", CustomerBooking.this, "");
                }
            } catch (Exception e) {
            }
        }
    }

    private final class TogglePaymentTask extends AsyncTask {
        /**
         * Computed on the UI thread in onPreExecute and then read in doInBackground. The AsyncTask
         * ordering guarantees it is set before the request is built.
         */
        boolean enablePayment = false;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The request asks for the opposite of the switch's current state. For example, a
            // checked switch sends false.
            enablePayment = !paymentSwitch.isChecked();
            if (enablePayment) {
                progressDialog = new DialogHelper().showProgressDialog(strings.getString("enabling_payment_config"), context);
            } else {
                progressDialog = new DialogHelper().showProgressDialog(strings.getString("disabling_payment_config"), context);
            }
        }

        @Override
        protected final Object doInBackground(Object[] paramArrayOfObject) {
            String response = null;
            try {
                response = new PaymentApi(context).setPaymentEnabled(enablePayment).execute();
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected final void onPostExecute(Object paramObject) {
            String response = (String) paramObject;
            super.onPostExecute(response);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (response != null && !response.equals("")) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode paymentConfigJSON = mapper.readValue(response, JsonNode.class);
                    // The switch is updated from the server's reply, not from enablePayment. If
                    // the server still reports the old state, the switch stays where it was.
                    String status = paymentConfigJSON.findValues("isPaymentEnabled").get(0).toString();
                    if (status != null && status.equals("1")) {
                        paymentSwitch.setChecked(true);
                        collectPaymentLayout.setEnabled(true);
                        collectPaymentLayout.setVisibility(View.VISIBLE);
                        paymentRequiredText.setVisibility(View.VISIBLE);
                        // One analytics event is sent for each outcome, named after the state the
                        // server returned.
                        new AnalyticsTracker().trackEvent(context, "", "CustomerBooking", "Accept_Payment_Customer_Booking_Page_ON");
                    } else {
                        paymentSwitch.setChecked(false);
                        collectPaymentLayout.setEnabled(false);
                        collectPaymentLayout.setVisibility(View.GONE);
                        paymentRequiredText.setVisibility(View.GONE);
                        new AnalyticsTracker().trackEvent(context, "", "CustomerBooking", "Accept_Payment_Customer_Booking_Page_OFF");
                    }
                } else {
                    // On a failed or empty reply nothing is re-rendered, so the switch keeps its
                    // pre-request state.
                    new DialogHelper().showMessage(strings.getString("unable_to_update_payment_config"), "failure", CustomerBooking.this, "");
                }
            } catch (Exception e) {
            }
        }
    }

    private final class UpdatePaymentConfigTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new DialogHelper().showProgressDialog(strings.getString("updating_payment_config"), context);
        }

        @Override
        protected final Object doInBackground(Object[] paramArrayOfObject) {
            String response = null;
            try {
                ApiRequest request = new ApiRequest();
                HashMap<String, Object> map = new HashMap<>();
                // The body carries savedCollectFullPayment under the same collectFullPayment key
                // that the fetch and update replies are read from.
                map.put("collectFullPayment", savedCollectFullPayment);
                String paymentConfigJSON = new NetworkUtils().constructJson(map);
                String tag = logTag;
                request.setBody(paymentConfigJSON);
                response = new PaymentApi(context).updatePaymentConfig(request).execute();
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected final void onPostExecute(Object paramObject) {
            String response = (String) paramObject;
            super.onPostExecute(response);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (response != null && !response.equals("")) {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode paymentConfigJSON = mapper.readValue(response, JsonNode.class);

                    // The server's collectFullPayment is used only to choose the mode label. The
                    // quoting rule from the fetch task applies here too, so only a JSON boolean
                    // true selects full payment.
                    String isCollectFullPayment = paymentConfigJSON.findValues("collectFullPayment").get(0).toString();
                    if (isCollectFullPayment != null && isCollectFullPayment.equals("true")) {
                        collectFullPayment = true;
                        paymentModeText.setText(strings.getString("collect_full_payment"));
                    } else {
                        collectFullPayment = false;
                        paymentModeText.setText(strings.getString("payment_is_optional"));
                    }
                    // Copying the saved value over the parsed one makes the two flags equal. The
                    // onBackRequested call that follows therefore reaches confirmExit with no
                    // pending change and finishes the activity without a prompt.
                    collectFullPayment = savedCollectFullPayment;
                    // The success message is shown just before the activity finishes.
                    new DialogHelper().showMessage(strings.getString("payment_config_success"), "success", CustomerBooking.this, "");
                    onBackRequested(CustomerBooking.this);
                }else {
                    new DialogHelper().showMessage(strings.getString("unable_to_update_payment_config"), "failure", CustomerBooking.this, "");
                }
            } catch (Exception e) {
                // Unlike the other two tasks, a parse failure or a missing collectFullPayment key
                // here also shows the failure message. The flags then stay as they were, so
                // exiting still asks for confirmation.
                new DialogHelper().showMessage(strings.getString("unable_to_update_payment_config"), "failure", CustomerBooking.this, "");
            }
        }
    }
}
