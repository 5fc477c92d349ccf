/*
 * Shows the receipt for a refunded payment passed as the paymentJDO extra. It displays the same
 * receipt lines as the refund screen, then the original total, the refunded amount and the
 * remaining balance, each with the currency symbol and two decimals. The refund date uses the
 * user's locale. The screen then sends a local broadcast with action
 * "com.braledor.PaymentRefundUpdation" carrying the payment, so registered receivers can update
 * their own copy. The back button shows an alert through DialogHelper rather than closing the
 * screen directly.
 */
package com.obmelin.setmore.payment.ui;

import config.RemoteConfigHolder;
import common.AppHelper;

import format.NameFormatter;

import base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.PaymentJDO;

import dialogs.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RefundReceiptActivity extends BaseActivity {

    AppCompatImageView backButton;
    TextView balanceLabel, refundedLabel, refundDateText, originalBalanceText, refundedText, totalText, receiptText, titleText, totalLabel;
    private SharedPreferences preferences;
    private String currencySymbol;
    PaymentJDO payment;
    private RefundReceiptActivity self;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Fixed English format for the receipt's payment date line; localDateFormat below uses the app
     * locale for the refund date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
    Locale locale;
    SimpleDateFormat localDateFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_receipt_activity);
        self = this;
        preferences = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);

        backButton = findViewById(R.id.backButton);

        receiptText = findViewById(R.id.receipt);
        totalText = findViewById(R.id.total);
        refundedText = findViewById(R.id.amount_input);
        originalBalanceText = findViewById(R.id.remaining_balance_amount);
        refundDateText = findViewById(R.id.date);
        totalLabel = findViewById(R.id.toatal_label);
        refundedLabel = findViewById(R.id.refunded_label);
        balanceLabel = findViewById(R.id.remaining_balance_label);
        titleText = findViewById(R.id.receipt_title);

        currencySymbol = preferences.getString("currencySymbol", "$");
        remoteConfig = RemoteConfigHolder.remoteConfig;
        locale = AppHelper.getLocale(self);
        localDateFormat = new SimpleDateFormat("MMM dd, yyyy", locale);

        // Without this extra, payment stays null. The try block below then throws at its first
        // use, the exception is swallowed, the views stay blank and no broadcast is sent.
        if (getIntent().hasExtra("paymentJDO")) {
            payment = (PaymentJDO) getIntent().getSerializableExtra("paymentJDO");
        }

        titleText.setText(remoteConfig.getString("refund_receipt"));
        totalLabel.setText(remoteConfig.getString("original_trans_total"));
        refundedLabel.setText(remoteConfig.getString("refunded"));
        balanceLabel.setText(remoteConfig.getString("remaining_balance"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogHelper().showAlert(self);
            }
        });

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

            totalText.setText(NameFormatter.formatCurrencySymbol(currencySymbol) + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(payment.getAmount())));
            refundedText.setText(NameFormatter.formatCurrencySymbol(currencySymbol) + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(payment.getRefundAmount())));
            // Remaining balance equals amount minus refund amount: "80" and "30" show as the
            // symbol followed by 50.00.
            originalBalanceText.setText(NameFormatter.formatCurrencySymbol(currencySymbol) + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(payment.getAmount()) - Double.parseDouble(payment.getRefundAmount())));
            // With no refund time recorded, today's date is shown instead.
            if (payment.getRefundTime() != null) {
                cal.setTimeInMillis(Long.parseLong(payment.getRefundTime()));
                refundDateText.setText(localDateFormat.format(cal.getTime()));
            } else {
                refundDateText.setText(localDateFormat.format(Calendar.getInstance().getTime()));
            }
            // Sent last inside the try, so any parse failure above skips the broadcast.
            Intent intent = new Intent("com.braledor.PaymentRefundUpdation");
            intent.putExtra("payment_jdo", payment);
            LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
