/*
 * Lets the user refund all or part of a payment and reports the outcome. onCreate gets the payment
 * from the intent, either as a serialized object or by key through PaymentLoader. It fills the
 * receipt and amount fields and wires an input filter and text watcher that cap the refund at the
 * payment total and keep the balance and button label current. The static showRefundConfirmation
 * and confirmRefund take the activity; confirmRefund dismisses the dialog and starts RefundTask
 * with the entered text. RefundTask sends the request off the main thread; if the server reports
 * success, it caches the response, opens RefundReceiptActivity with the refreshed payment and
 * finishes. Fields such as payment, maxAmount and isClassPayment are set in onCreate and read
 * later by the filter, the watcher and the task.
 */
package com.obmelin.setmore.payment.ui;

import api.PaymentApi;

import dao.PaymentLoader;
import data.ServiceRepository;

import network.ApiRequest;

import utils.DeviceHelper;
import util.NetworkUtils;
import session.UserSession;

import config.RemoteConfigHolder;
import common.AppHelper;

import base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.PaymentJDO;

import support.PaymentCache;
import dialogs.DialogHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsTracker;

import listeners.AccessSelectorClickListener;
import listeners.ConfirmClickListener;
import listeners.DialogDismissClickListener;
import listeners.SaveClickListener;

public class RefundActivity extends BaseActivity
{
    /**
     * Zero base for the balance on a full refund: the text watcher adds it to the payment amount
     * for the button label, and the balance shown is zero.
     */
    public final static int DEFAULT_VALUE = 0;
    RelativeLayout rootLayout;
    FirebaseRemoteConfig remoteConfig;
    AppCompatImageView backButton;
    TextView receiptText, refundButton, currencyLabel, balanceValue, amountValue, totalAmount,
            titleText, transactionTotalLabel, refundAmountLabel, balanceLabel;
    EditText amountInput;
    RefundActivity activityRef;
    InputMethodManager imm;
    PaymentJDO payment;
    /**
     * Payment total parsed in onCreate. It is the upper bound in the input filter and the amount
     * refunded when the field is empty; it is null until it is assigned.
     */
    Double maxAmount;
    Dialog progressDialog;
    SharedPreferences preferences;
    String logTag = RefundActivity.class.getSimpleName();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

    String currencySymbol;
    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * True only when the intent carries a true classPayment extra; it adds isClass to the request
     * body and is passed to the non-lawpay refund call.
     */
    boolean isClassPayment = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_activity);
        activityRef = this;
        // The same preferences file supplies currencySymbol here and currency and
        // enabled_payment_method later in RefundTask.
        preferences = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        currencySymbol = preferences.getString("currencySymbol", "$");
        receiptText = findViewById(R.id.receipt);
        amountInput = findViewById(R.id.amount_input);
        amountValue = findViewById(R.id.amount);
        totalAmount = findViewById(R.id.total_amount);
        balanceValue = findViewById(R.id.balance_amount);
        currencyLabel = findViewById(R.id.amount_label);
        refundButton = findViewById(R.id.refund_button);
        LinearLayout scrollView = findViewById(R.id.scroll_container);
        LinearLayout content = findViewById(R.id.balance_container);
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.backButton);

        titleText = findViewById(R.id.titleText);
        transactionTotalLabel = findViewById(R.id.transaction_total_label);
        refundAmountLabel = findViewById(R.id.refund_amount_label);
        balanceLabel = findViewById(R.id.balance_label);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        remoteConfig = RemoteConfigHolder.remoteConfig;
        // Html.fromHtml parses the stored symbol as HTML, so a symbol saved as markup or an entity
        // shows as its character.
        currencyLabel.setText(Html.fromHtml(currencySymbol));
        titleText.setText(remoteConfig.getString("refund"));

        transactionTotalLabel.setText(remoteConfig.getString("transaction_total"));
        refundAmountLabel.setText(remoteConfig.getString("refund_amount"));
        balanceLabel.setText(remoteConfig.getString("balance"));

        // One of the two extras must be present, because payment is used unguarded immediately
        // after this block; the classPayment branch also sets isClassPayment.
        if (getIntent().hasExtra("classPayment")) {
            payment = (PaymentJDO) getIntent().getSerializableExtra("paymentJDO");
            String appointmentKey = payment.getAppointmentKey();
            isClassPayment = getIntent().getBooleanExtra("classPayment", false);
        } else if (getIntent().hasExtra("paymentKey")) {
            PaymentLoader loader = new PaymentLoader(activityRef);
            payment = (PaymentJDO) loader.loadPayment(getIntent().getStringExtra("paymentKey"));
            String appointmentKey = payment.getAppointmentKey();
        }

        // For the lawpay gateway the refund button is hidden with INVISIBLE, which keeps its space
        // in the layout.
        if (payment.getPaymentGateway().equals("lawpay")) {
            refundButton.setVisibility(View.INVISIBLE);
        } else {
            refundButton.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new SaveClickListener(this, 6));
        refundButton.setOnClickListener(new AccessSelectorClickListener(this, 8));

        // Handle focus changes on the input
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a whole number is padded, so "25" becomes "25.00"; an empty
                // field is left empty.
                if (!hasFocus) {
                    // Automatically add ".00" if no decimal point is entered
                    String input = amountInput.getText().toString();
                    if (!input.equals("") && !input.contains(".")) {
                        amountInput.setText(input + ".00");
                    }
                }
            }
        });

        // Decides per keystroke whether the typed text is accepted (return source) or dropped
        // (return ""). The candidate value is dest plus source, as if typed at the end. Example
        // with maxAmount 50: dest "5" plus "0" gives 50 and is accepted, while "5" plus "1" gives
        // 51 and falls through to the final reject.
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = dest.toString();
                try {
                    // Commas, minus signs and spaces are always rejected, so the field can hold
                    // only digits and one point.
                    if (!source.equals(",") && !source.equals("-") && !source.equals(" ")) {
                        if (!input.equals("")) {
                            // A second decimal point is dropped.
                            if (input.contains(".") && source.equals(".")) {
                                return "";
                            }
                            if (Double.parseDouble(input + source.toString()) <= maxAmount) {
                                // Stops a run of leading zeros such as "00".
                                if (input.equals("0") && source.toString().equals("0")) {
                                    return "";
                                }
                                // At most two digits after the point: dest "12.5" (point index 2,
                                // length 4) accepts "3", but "12.53" (length 5) rejects anything
                                // more.
                                if (input.contains(".")) {
                                    int index = input.indexOf(".");
                                    if (input.length() <= index + 2) {
                                        return source;
                                    } else {
                                        return "";
                                    }
                                } else if (input.length() == 8 && source.equals(".")) {
                                    return source;
                                } else if (input.length() <= 7) {
                                    return source;
                                }
                            }
                        } else if (input.equals("") && source.toString().equals(".")) {
                            return "";
                        } else if (Double.parseDouble(input + source.toString()) <= maxAmount) {
                            return source;
                        }
                    }
                } catch (NumberFormatException e) {
                    new DialogHelper().showMessage(remoteConfig.getString("invalid_entry_refund"), "failure", activityRef, "");
                }
                return "";
            }
        }});

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recomputes the balance and button label from the current text. Example: payment
                // 80 with "30" entered gives balance 50 and a button reading the refund label plus
                // 30, formatted.
                Double amount;
                // Empty field means a full refund, so the balance shows zero.
                if (amountInput.getText().toString().equals("")) {
                    // The button shows the full payment amount; amount is then reset to zero so
                    // the balance shown below is 0.
                    amount = DEFAULT_VALUE + Double.parseDouble(payment.getAmount());
                    refundButton.setText(remoteConfig.getString("refund") + "  " + new AppHelper().formatAmount(Float.valueOf(amount.floatValue())));
                    amount = Double.valueOf(DEFAULT_VALUE);
                } else {
                    try {
                        Double enteredAmount = Double.parseDouble(amountInput.getText().toString());
                        // Balance equals payment amount minus entered amount; the filter keeps the
                        // entered value at or below maxAmount.
                        amount = Double.parseDouble(payment.getAmount()) - enteredAmount;
                        refundButton.setText(remoteConfig.getString("refund") + "  " + new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(amountInput.getText().toString()))));
                    } catch (NumberFormatException e) {
                        new DialogHelper().showMessage(remoteConfig.getString("invalid_entry_refund"), "failure", activityRef, "");
                        // Returning here skips the balance update, so the previous balance stays
                        // on screen.
                        return;
                    }
                }
                balanceValue.setText(new AppHelper().formatAmount(Float.valueOf(amount.floatValue())));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // No-op
            }
        });

        // Automatically add ".00" when the keyboard is hidden (if needed)
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats the soft keyboard as hidden when the root view height exceeds the visible
                // frame by less than 200dp. It then pads a whole number the same way the focus
                // listener does.
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
                DeviceHelper deviceHelper = new DeviceHelper(activityRef);
                if (heightDiff < deviceHelper.dpToPx(200)) { // Keyboard is hidden
                    String amount = amountInput.getText().toString();
                    // This runs on every layout pass; once ".00" is added the text contains a
                    // point, so the padding is not repeated.
                    if (!amount.equals("") && !amount.contains(".")) {
                        amountInput.setText(amount + ".00");
                    }
                }
            }
        });

        // Builds the receipt lines: date, payee, transaction ID, then either the masked card
        // ending or "Cash". An exception anywhere ends the block, leaving the later fields,
        // including maxAmount, unset.
        StringBuilder sp = new StringBuilder();
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(payment.getPaymentTime()));
            sp.append(dateFormat.format(cal.getTime()) + "\n");
            sp.append(payment.getPayeeName() + "\n");
            sp.append("Transaction ID: " + payment.getTransactionId() + " \n");

            if (payment.getLast4() != null && !payment.getLast4().equals("")) {
                sp.append("Credit Card: " + "xxxx-xxxx-xxxx-" + payment.getLast4() + " \n");
            } else {
                sp.append("Cash");
            }
            receiptText.setText(sp.toString());
            // maxAmount must be assigned before the setText below, because that text passes
            // through the input filter, which compares against it.
            maxAmount = Double.parseDouble(payment.getAmount());
            String formattedAmount = String.format(Locale.ENGLISH, "%.2f", maxAmount);
            totalAmount.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(formattedAmount))));
            amountValue.setText(formattedAmount);
            // The field is prefilled with the full amount, so the default is a full refund. The
            // cursor is placed at the end, the field takes focus and the keyboard is toggled.
            amountInput.setText(formattedAmount);
            amountInput.setSelection(amountInput.getText().length());
            amountInput.requestFocus();

            imm.toggleSoftInput(0, 0);

            // Starts the balance at zero, matching the prefilled full refund.
            balanceValue.setText(new AppHelper().formatAmount(Float.parseFloat(DEFAULT_VALUE + "")));
            refundButton.setText(remoteConfig.getString("refund") + "  " + new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(formattedAmount))));
        } catch (Exception e) {
        }
    }

    /**
     * Validates the amount before asking for confirmation. An empty field means the full payment
     * amount. Amounts below 1 (for example "0.50") show the amount_should_greater_one message
     * instead of the dialog.
     */
    public static void showRefundConfirmation(RefundActivity activity) {
        Double amountToBeRefunded = activity.amountInput.getText().toString().trim().equals("") ?
                Double.parseDouble(activity.payment.getAmount()) : Double.parseDouble(activity.amountInput.getText().toString());
        if (amountToBeRefunded >= 1) {
            try {
                // The dialog cannot be cancelled by touching outside it or by pressing back, so it
                // closes only through its yes or no layout.
                final Dialog dialog = new Dialog(activity.activityRef, R.style.MaterialDialogSheet);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirmation);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);

                TextView no_txt = dialog.findViewById(R.id.no);
                TextView yes_txt = dialog.findViewById(R.id.yes);
                TextView txt = dialog.findViewById(R.id.txt);
                TextView title = dialog.findViewById(R.id.title);

                title.setText(activity.remoteConfig.getString("refund"));
                txt.setText(activity.remoteConfig.getString("want_to_refund"));
                yes_txt.setText(activity.remoteConfig.getString("yes"));
                no_txt.setText(activity.remoteConfig.getString("no"));

                LinearLayout yes = dialog.findViewById(R.id.yes_layout);
                LinearLayout no = dialog.findViewById(R.id.no_layout);

                yes.setOnClickListener(new ConfirmClickListener(activity, dialog, 4));
                no.setOnClickListener(new DialogDismissClickListener(dialog, 3));

                dialog.show();
            } catch (Exception e) {
            }
        } else {
            new DialogHelper().showMessage(activity.remoteConfig.getString("amount_should_greater_one"), "failure", activity, "");
        }
    }

    /**
     * Dismisses the confirmation dialog first, then refunds only when online. The raw field text
     * is passed on; RefundTask turns an empty string into maxAmount.
     */
    public static void confirmRefund(RefundActivity activity, Dialog dialog) {
        dialog.dismiss();
        if (NetworkUtils.isOnline(activity.activityRef)) {
            activity.new RefundTask().execute(activity.amountInput.getText().toString());
        } else {
            new DialogHelper().showMessage(activity.remoteConfig.getString("no_network"), "failure", activity, "");
        }
    }

    /**
     * Runs the refund request. doInBackground stores the server reply in responseBody, and
     * onPostExecute reads it back from there; the String result is not used.
     */
    private final class RefundTask extends AsyncTask<String, Void, String> {
        /**
         * Server reply handed from doInBackground to onPostExecute; it stays null if the request
         * throws IOException.
         */
        String responseBody;

        RefundTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog stored in the activity field so onPostExecute can dismiss it.
            progressDialog = new DialogHelper().showProgress(remoteConfig.getString("processing_refund"), activityRef);
            progressDialog.show();
            String amount = amountInput.getText().toString().equals("") ? String.format(Locale.ENGLISH, "%.2f", maxAmount) : amountInput.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            ObjectMapper mapper = new ObjectMapper();
            StringWriter writer = new StringWriter();
            HashMap<String, Object> requestData = new HashMap<>();
            try {
                // An empty amount becomes maxAmount with two decimals, for example 80.0 becomes
                // "80.00".
                String refundAmount = params[0].equals("") ? String.format(Locale.ENGLISH, "%.2f", maxAmount) : params[0];
                PaymentApi api;
                // Lawpay gets a nested amount_money object with an amount and currency, sent along
                // with the payment and the session token. Other gateways get a flat body with the
                // amount, transaction, currency, customer and appointment fields, plus the gateway
                // name.
                if (payment.getPaymentGateway().equals("lawpay")) {
                    HashMap<String, Object> unitAmount = new HashMap<>();
                    unitAmount.put("amount", "1000");
                    unitAmount.put("currency", preferences.getString("currency", "USD"));
                    requestData.put("amount_money", unitAmount);

                    mapper.writeValue(writer, requestData);

                    ApiRequest refundRequest = new ApiRequest();
                    refundRequest.setBody(writer.toString());

                    api = new PaymentApi(activityRef);
                    responseBody = api.refundLawpay(refundRequest, payment,
                            UserSession.getSession(activityRef).getToken()).getBody();
                } else {
                    requestData.put("amount", refundAmount);
                    requestData.put("transactionId", payment.getTransactionId());
                    requestData.put("currency", preferences.getString("currency", "USD"));
                    // isClass is added only for class payments and is otherwise left out of the
                    // body entirely.
                    if (isClassPayment) {
                        requestData.put("isClass", true);
                    }
                    requestData.put("appointmentKey", payment.getAppointmentKey());
                    requestData.put("customerName", payment.getPayeeName());
                    requestData.put("customerKey", payment.getCustomerKey());

                    mapper.writeValue(writer, requestData);

                    ApiRequest refundRequest = new ApiRequest();
                    refundRequest.setBody(writer.toString());

                    api = new PaymentApi(activityRef);
                    responseBody = api.refund(refundRequest, payment.getPaymentGateway(), isClassPayment).getBody();
                }
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before any result message is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Set as soon as the server reports success, so a failure in the follow-up loading
            // still shows the success message in the catch.
            boolean refunded = false;
            try {
                // Parse and load errors fall into the catch, which shows a success or failure
                // message.
                JsonNode node = objectMapper.readValue(responseBody, JsonNode.class);
                // findValues collects every field named "response" at any depth, and the first is
                // used. A JSON boolean true prints as true, but a string "true" prints with quotes
                // and does not match. An empty list makes get(0) throw, which ends in the failure
                // message.
                List<JsonNode> responseNode = node.findValues("response");
                String refundStatus = responseNode.get(0).toString();
                if (refundStatus != null && refundStatus.equalsIgnoreCase("true")) {
                    refunded = true;
                    new AnalyticsTracker().logEvent(activityRef, "", "RefundActivity", payment.getPaymentGateway() + "_refund_success");
                    PaymentLoader loader;
                    loader = new PaymentLoader(activityRef);
                    ObjectMapper objectMapper = new ObjectMapper();
                    String paymentString = objectMapper.writeValueAsString(loader.loadPayment(payment.getKey()));
                    // saveResponse stores the server reply and returns the key under which the
                    // updated payment is then loaded.
                    String paymentKey = new PaymentCache(activityRef).saveResponse(responseBody);

                    objectMapper = new ObjectMapper();
                    paymentString = objectMapper.writeValueAsString(loader.loadPayment(paymentKey));
                    PaymentJDO refundedPayment = (PaymentJDO) loader.loadPayment(paymentKey);
                    // Adds the service name from ServiceRepository when the payment has a service
                    // key, so the receipt screen receives it in the serialized payment.
                    if (refundedPayment.getServiceKey() != null) {
                        refundedPayment.setServiceName(new ServiceRepository(activityRef).getServiceName(refundedPayment.getServiceKey()));
                    }
                    new DialogHelper().showMessage(remoteConfig.getString("paymemnt_refunded_success"), "success", activityRef, "edit");
                    Intent refundReceiptIntent = new Intent(RefundActivity.this, RefundReceiptActivity.class);
                    refundReceiptIntent.putExtra("paymentJDO", refundedPayment);
                    startActivity(refundReceiptIntent);
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    // Finishing removes the refund screen, so back from the receipt does not
                    // return here.
                    RefundActivity.this.finish();
                } else {
                    // A stored enabled payment method that differs from this payment's gateway
                    // gets the gateway-mismatch message; otherwise the generic refund-failed
                    // message is shown. A failure analytics event is logged in both cases.
                    if (!preferences.getString("enabled_payment_method", "").equals(payment.getPaymentGateway())) {
                        new DialogHelper().showMessage(remoteConfig.getString("payment_gateway_mismatch"), "failure", activityRef, "");
                    } else {
                        new DialogHelper().showMessage(remoteConfig.getString("refund_failed"), "failure", activityRef, "");
                    }
                    new AnalyticsTracker().logEvent(activityRef, "", "RefundActivity", payment.getPaymentGateway() + "_refund_failure");
                }
            } catch (Exception e) {
                // refunded tells apart a failure before the server confirmed the refund from one
                // after it.
                if (refunded) {
                    new DialogHelper().showMessage(remoteConfig.getString("paymemnt_refunded_success"), "success", activityRef, "");
                } else {
                    new DialogHelper().showMessage(remoteConfig.getString("refund_failed"), "failure", activityRef, "");
                }
            }
        }
    }
}
