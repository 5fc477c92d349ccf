/*
 * Shows the receipt for one payment. onCreate binds the views and sets the labels from remote
 * config. It then resolves the payment from the intent extras and starts PaymentDetailsTask. That
 * task shows a progress dialog, loads the cart items on a background thread, then fills in the
 * receipt text, one row per item, the discount, the totals and the refund section before closing
 * the dialog. Both the on-screen back button and the hardware back key go through
 * returnPaidResult. The share and refund buttons open other screens with the payment's data and
 * finish this one.
 */
package com.obmelin.setmore.payment.ui;

import dao.PaymentLoader;

import dao.PaymentRefundHandler;

import utils.PreferenceStore;

import common.AppHelper;

import config.RemoteConfigHolder;

import base.BaseActivity;

import format.NameFormatter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.ShareReceiptActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CartItemJDO;
import com.braledor.library.jdo.PaymentJDO;

import dialogs.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The fields are filled in onCreate and read later by the inner PaymentDetailsTask, so payment and
 * the views must be assigned before the task is executed.
 */
public class ReceiptActivity extends BaseActivity {

    ReceiptActivity context;
    AppCompatImageView backButton, shareButton;
    TextView receiptText, discountText, totalText;
    TextView paidText;
    TextView refundButton;
    LinearLayout actionsLayout;
    LinearLayout itemsContainer;
    SharedPreferences preferences;
    FirebaseRemoteConfig remoteConfig;

    /**
     * Set from the intent extras in onCreate. The task then changes it in place by setting its
     * item info and, when the refund amount is empty, setting it to "0". The same object is handed
     * on to RefundActivity.
     */
    PaymentJDO payment;
    SimpleDateFormat dateFormat, refundDateFormat;
    String currencySymbol;
    Dialog progressDialog;
    LinearLayout refundLayout;
    TextView refundAmountText;
    /**
     * Used only for refundDateFormat.
     */
    Locale locale = Locale.ENGLISH;
    TextView receiptTitle;
    TextView discountLabel;
    TextView taxLabel;
    TextView totalLabel;
    TextView purchasesLabel;
    TextView refundedLabel;
    /**
     * Read from the "classPayment" extra. It is passed on unchanged to RefundActivity and inverted
     * into "isAppointment" for ShareReceiptActivity.
     */
    boolean classPayment = false;
    public static final int defaultIndex = 0;

    /**
     * Always reports RESULT_OK with the label "Paid", whatever the payment's refund state, then
     * hands this activity to DialogHelper.closeActivity.
     */
    private void returnPaidResult(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("label", "Paid");
        setResult(RESULT_OK, returnIntent);
         DialogHelper dialogHelper = new DialogHelper();
         dialogHelper.closeActivity(this);
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_list);
        context = this;
        backButton = findViewById(R.id.receiptLeftButton);
        receiptText = findViewById(R.id.receiptText);
        itemsContainer = findViewById(R.id.ItemsContainer);
        discountText = findViewById(R.id.DiscountText);
        totalText = findViewById(R.id.TotalText);
        paidText = findViewById(R.id.PaidText);
        refundLayout = findViewById(R.id.RefundLayout);
        refundButton = findViewById(R.id.ReceiptRefundButton);
        refundAmountText = findViewById(R.id.RefundedText);
        receiptTitle = findViewById(R.id.receiptTitle);
        discountLabel = findViewById(R.id.Discount);
        taxLabel = findViewById(R.id.Tax);
        totalLabel = findViewById(R.id.Total);
        purchasesLabel = findViewById(R.id.purchasesText);
        refundedLabel = findViewById(R.id.Refunded);
        actionsLayout = findViewById(R.id.ReceiptActionsLayout);
        shareButton = findViewById(R.id.ReceiptShareButton);
        // Every visible label on this screen is read from this shared remote config instance.
        remoteConfig = RemoteConfigHolder.instance;
        preferences = PreferenceStore.getPreferences(context);
        // Falls back to "$" when no symbol has been stored.
        currencySymbol = preferences.getString("currencySymbol", "$");
        preferences.getString("enabled_payment_method", "");
        // The receipt date uses the locale from AppHelper.getLocale, while the refund date
        // always uses English.
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", AppHelper.getLocale(context));
        LinearLayout paymentGateWay = findViewById(R.id.PaidBy);
        TextView last4Text = findViewById(R.id.CardText);
        refundDateFormat = new SimpleDateFormat("MMM dd, yyyy", locale);
        // Placeholder amount shown until onPostExecute replaces it with the real total.
        paidText.setText(NameFormatter.format(currencySymbol) + 0 + ".00");
        receiptTitle.setText(remoteConfig.getString("payment_receipt"));
        refundButton.setText(remoteConfig.getString("issue_refund"));
        discountLabel.setText(remoteConfig.getString("discount"));
        taxLabel.setText(remoteConfig.getString("tax"));
        totalLabel.setText(remoteConfig.getString("total_amount"));
        purchasesLabel.setText(remoteConfig.getString("purchases"));
        refundedLabel.setText(remoteConfig.getString("refunded_amount"));
        // The key lookup runs first and the serialized "paymentJDO" extra is checked after it, so
        // when both extras are present the serialized object wins. At least one of them must be
        // present, because payment is used right below.
        if (getIntent().hasExtra("paymentKey")) {
            PaymentLoader paymentLoader = new PaymentLoader(context);
            payment = (PaymentJDO) paymentLoader.getByKey(getIntent().getStringExtra("paymentKey"));
        }
        if (getIntent().hasExtra("paymentJDO"))
            payment = (PaymentJDO) getIntent().getSerializableExtra("paymentJDO");
        // Without the extra, classPayment keeps its default of false, so the share screen receives
        // isAppointment as true.
        if(getIntent().hasExtra("classPayment")) {
            classPayment = getIntent().getBooleanExtra("classPayment", false);
        }

        payment.getAppointmentKey();
        // Started only after payment is resolved, because the background work reads and updates
        // that field.
        new PaymentDetailsTask().execute();
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack(ReceiptActivity.this);
                    }
                });
        // INVISIBLE hides the share button but keeps its space in the layout. The click listener
        // below is still attached.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiptActivity.this, ShareReceiptActivity.class);
                intent.putExtra("customerKey", payment.getCustomerKey());
                intent.putExtra("transactionId", payment.getTransactionId());
                intent.putExtra("appointmentKey", payment.getAppointmentKey());
                intent.putExtra("isAppointment",!classPayment);
                ReceiptActivity.this.startActivity(intent);
                ReceiptActivity.this.overridePendingTransition(R.anim.slide_up_in_receipt, R.anim.no_transition);
                // Calling finish() removes this receipt from the back stack, so leaving the share
                // screen does not come back here.
                finish();
            }
        });
        refundButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(ReceiptActivity.this, RefundActivity.class);
                            // This uses the same extra name this screen reads, so RefundActivity
                            // gets the payment object, including the cart items if the task has
                            // already stored them.
                            intent.putExtra("paymentJDO", payment);
                            intent.putExtra("classPayment",classPayment);
                            ReceiptActivity.this.startActivity(intent);
                            ReceiptActivity.this.overridePendingTransition(R.anim.slide_up_in_receipt, R.anim.no_transition);
                            finish();
                        }  catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and the
        // caller always gets the "Paid" result instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnPaidResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry point used by the back button listener. It behaves the same as pressing the
     * back key.
     */
    static void goBack(ReceiptActivity receiptActivity) {
        receiptActivity.returnPaidResult();
    }

    /**
     * Runs in three steps: onPreExecute shows the dialog, doInBackground fetches the cart items,
     * and onPostExecute renders the whole receipt on the UI thread.
     */
    final class PaymentDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected final Void doInBackground(Void... args) {
            PaymentRefundHandler paymentRefundHandler = new PaymentRefundHandler(context);
            // If this returns null, any item info the payment already carries is kept as it is.
            List<CartItemJDO> itemInfo = paymentRefundHandler.getCartItems(payment);
            if (itemInfo != null) {
                payment.setItemInfo(itemInfo);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Builds the receipt in order: date, then payee name, then transaction id, then one
            // line for the card or the payment method.
            StringBuilder receiptBuilder = new StringBuilder();
            try {
                Calendar cal = Calendar.getInstance();
                // The payment time is a string of epoch milliseconds. If parsing fails, control
                // jumps to the catch block and the rest of the screen stays unset, but the dialog
                // is still dismissed below.
                cal.setTimeInMillis(Long.parseLong(payment.getPaymentTime()));
                receiptBuilder.append(dateFormat.format(cal.getTime()));
                receiptBuilder.append("\n");
                receiptBuilder.append(payment.getPayeeName());
                receiptBuilder.append("\n");
                receiptBuilder.append(remoteConfig.getString("transaction_id")+ ": ");
                receiptBuilder.append(payment.getTransactionId());
                receiptBuilder.append(" \n");
                // A non-empty last4 is shown as a masked card number. Otherwise the gateway
                // decides the line, and any gateway other than "lawpay" or "paypal_checkout" is
                // shown with the cash text.
                if (payment.getLast4()!=null&&!payment.getLast4().equals("")) {
                    receiptBuilder.append(remoteConfig.getString("credit_card")+": xxxx-xxxx-xxxx-");
                    receiptBuilder.append(payment.getLast4());
                    receiptBuilder.append(" \n");
                } else {
                    if (payment.getPaymentGateway().equals("lawpay")) {
                        receiptBuilder.append(remoteConfig.getString("lawpay"));
                    } else if (payment.getPaymentGateway().equals("paypal_checkout")) {
                        receiptBuilder.append(remoteConfig.getString("paypal"));
                    } else {
                        receiptBuilder.append(remoteConfig.getString("cash_text"));
                    }
                }
                receiptText.setText(NameFormatter.format(receiptBuilder.toString()));

                payment.toString();
                Objects.toString(payment.getItemList());

                Boolean foundDiscount = false;
                List<CartItemJDO> itemList = payment.getItemInfo();
                LayoutInflater inflater = (LayoutInflater)getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                CartItemJDO item;
                for(Iterator<CartItemJDO> iterator = itemList.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    // zero amounts are shown as "0", others with two decimals
                    String itemAmount = "0";
                    // The amount's string form is compared against three zero spellings. For
                    // example, 0.0 stays "0", while 12.5 becomes "12.50" through the
                    // English-locale %.2f format.
                    if(!((""+item.getAmount()).equals("0")
                            ||(""+item.getAmount()).equals("0.0")
                            ||(""+item.getAmount()).equals("0.00"))) {
                        String itemAmountStr = "" + item.getAmount();
                        itemAmount = String.format(Locale.ENGLISH, "%.2f", Double.valueOf(Double.parseDouble(itemAmountStr)));
                    }

                    // Discount items get no row of their own. Each one overwrites discountText, so
                    // only the last discount in the list is shown.
                    if(item.getItemType().equalsIgnoreCase("discount")) {
                        discountText.setText("- "+new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(itemAmount))));
                        foundDiscount = true;
                    } else {
                        // Each item row is inflated with no parent and then appended to
                        // itemsContainer, so rows pile up in list order.
                        View itemLayout = inflater.inflate(R.layout.item_layout, null);
                        TextView itemView = itemLayout.findViewById(R.id.itemText);
                        TextView amountView = itemLayout.findViewById(R.id.ItemAmount);
                        itemView.setText(item.getItemName());
                        amountView.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(itemAmount))));
                        itemsContainer.addView(itemLayout);
                    }
                }

                // When the list has no discount item, the discount line shows a minus sign, the
                // formatted currency symbol and "0".
                if(!foundDiscount) {
                    discountText.setText("- "+NameFormatter.format(currencySymbol) +"0");
                }
                String totalAmount = payment.getAmount();
                String refundedAmount = payment.getRefundAmount();
                // An empty refund amount is set to "0" both locally and on the payment, so the
                // parse of getRefundAmount below gets a number.
                if (refundedAmount.equals("")) {
                    refundedAmount = "0";
                    payment.setRefundAmount(refundedAmount);
                }
                // Refunds are offered only for gateways other than "paypal_checkout" and "lawpay".
                if (payment.getPaymentGateway().equals("paypal_checkout")||payment.getPaymentGateway().equals("lawpay")) {
                    refundButton.setVisibility(View.GONE);
                } else {
                    refundButton.setVisibility(View.VISIBLE);
                }
                // The paid line always shows the full payment amount, refunded or not.
                paidText.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(totalAmount))));
                Double fullAmount = Double.parseDouble(payment.getAmount());
                Double paidAmount = Double.parseDouble(payment.getRefundAmount());
                // A non-empty refund transaction id marks the payment as refunded. In that case
                // the action and refund controls are hidden and the refund section is shown. The
                // refunded label's text is replaced by the refund date, formatted in English from
                // the epoch-millisecond refund time.
                if (payment.getRefundTransactionId() != null && !payment.getRefundTransactionId().equals("")) {
                    actionsLayout.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.VISIBLE);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(payment.getRefundTime()));
                    refundedLabel.setText(refundDateFormat.format(calendar.getTime()));
                    refundAmountText.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(refundedAmount))));

                    // This fixed English text replaces the remote-config label only for refunded
                    // payments.
                    totalLabel.setText("Total Amount Paid");
                    totalText.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(totalAmount))));
                } else {
                    totalText.setText(new AppHelper().formatAmount(Float.valueOf(Float.parseFloat(totalAmount))));
                }

            } catch (Exception e) {}
            // Runs after the try block whether it finished or threw, so the progress dialog closes
            // either way. The null check covers the case where onPreExecute did not create it.
            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Kept in a field rather than a local variable so that onPostExecute, which runs later
            // on the UI thread, can dismiss it.
            progressDialog = new DialogHelper().createProgressDialog(remoteConfig.getString("fetching_payment_info"), context);
            progressDialog.show();
        }
    }

}
