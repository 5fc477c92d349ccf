/*
 * Shows one premium billing transaction, passed in as a serialized BillingHistoryJdo under the
 * "billingObject" extra. onCreate binds the views, reads that object and fills in the date and
 * transaction id, the plan name, the amount twice with a "$" prefix, and a success or failure
 * status with a matching colour and icon. Label text comes from the shared remote config strings.
 * The back key runs the dialog helper's back handling and then finishes the screen.
 */
package com.obmelin.setmore.premiumupgrade.ui;

import utils.DateFormats;

import config.RemoteConfigHolder;

import base.BaseActivity;

import listeners.ActivityClickListener;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.BillingHistoryJdo;

import dialogs.DialogHelper;

public class PremiumBillingReceipt extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    PremiumBillingReceipt activity;
    TextView transactionInfoText, planText, amountText, totalText, statusText;
    AppCompatImageView backButton, statusIcon;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Set only when the intent carries "billingObject", yet every later line in onCreate reads it.
     */
    BillingHistoryJdo billingHistory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_billing_receipt);
        activity = PremiumBillingReceipt.this;
        backButton = findViewById(R.id.back_btn);
        transactionInfoText = findViewById(R.id.transaction_info_text);
        planText = findViewById(R.id.plan_text);
        amountText = findViewById(R.id.amount_text);
        totalText = findViewById(R.id.total_text);
        statusText = findViewById(R.id.status_text);
        statusIcon = findViewById(R.id.status_icon);
        remoteConfig = RemoteConfigHolder.remoteStrings;
        
        // Get the billing object
        if (getIntent().hasExtra("billingObject")) {
            billingHistory = (BillingHistoryJdo) getIntent().getSerializableExtra("billingObject");
        }
        
        // Back button
        backButton.setOnClickListener(new ActivityClickListener(this, 11));


        // A long press on the transaction line is handled by CopyTransactionLongClickListener,
        // which is given this activity.
        transactionInfoText.setOnLongClickListener(new CopyTransactionLongClickListener(this));

        // Convert transaction date timestamp using DateFormats
        String transactionDate = DateFormats.transactionDateFormat.format(Long.parseLong(billingHistory.getTransactionDate()));
        
        // Build string with translations
        String transactionIdLabel = remoteConfig.getString("transaction_id") + ": ";
        
        // Get transaction ID
        String transactionId = billingHistory.getTransactionId();
        // Two lines, each ending in a space and a newline: the formatted date, then the remote
        // "transaction_id" label, a colon and the id. For example, with the label "Transaction ID"
        // and the id abc123 the text is "<date> \nTransaction ID: abc123 \n".
        transactionInfoText.setText(transactionDate + " \n"+transactionIdLabel + transactionId + " \n");
        
        // Set plan info
        String planType = billingHistory.getPlanType() != null ? billingHistory.getPlanType() : "";
        // A null plan type becomes empty, so the text is then just " Premium".
        planText.setText(planType + " Premium");
        
        // Set amount info
        totalText.setText("$" + billingHistory.getTransactionAmount());

        // Total and amount show the same transaction amount with the same "$" prefix.
        amountText.setText("$" + billingHistory.getTransactionAmount());


        // Set status info
        if (billingHistory.getTransactionStatus().equals("SETTLED")) {
            // The match is exact and case-sensitive, so only "SETTLED" counts as success; any
            // other status, such as "settled" or "PENDING", shows Failed.
            statusText.setText("Success");
            statusText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.premium_status_success));
            statusIcon.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_tick_shape));
        } else {
            statusText.setText("Failed");
            statusText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.premium_status_failed));
            statusIcon.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_cross_shape));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the helper's handleBackPress runs, then finish closes the
        // receipt, and returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().handleBackPress(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
