/*
 * Shows the payments recorded for one event, read from the local store, and opens the checkout
 * screen to add a payment or the receipt screen for a tapped row. onCreate reads the launching
 * intent to pick the event key, its first customer and the classPayment mode, then wires the
 * listeners. reloadPayments rebuilds the list and adapter; it is called from onCreate, from every
 * onResume and after a successful checkout result. Both the query and the extras passed on to the
 * other screens depend on the classPayment flag.
 */
package com.obmelin.setmore.CustomEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import config.RemoteConfigHolder;
import com.obmelin.setmore.payment.ui.ReceiptActivity;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.jdo.PaymentJDO;
import core.data.store.dao.JdoHelper;
import core.data.store.dao.PaymentDao;
import core.ui.list.adapter.PaymentAdapter;

import java.util.ArrayList;

public class PaymentListActivityNew extends AppCompatActivity {

    Context context;
    AppCompatImageView backButton;
    ListView paymentsList;
    LatoRegularMediumTextview addPaymentButton;
    PaymentAdapter paymentAdapter;
    ArrayList<PaymentJDO> payments;
    String logTag = PaymentListActivityNew.class.getName();
    /**
     * Only checkoutRequestCode is compared in onActivityResult, where a match with RESULT_OK
     * triggers a reload.
     */
    int checkoutRequestCode = 1000, receiptRequestCode = 1009;
    String key, customerKey;
    CustomEventJDO event;
    RelativeLayout addPaymentLayout;
    /**
     * Set from the intent in onCreate; it decides which PaymentDao query reloadPayments runs and
     * which extras and animations the add and receipt screens get.
     */
    boolean classPayment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        context = this;
        backButton = (AppCompatImageView) findViewById(R.id.close);
        paymentsList = (ListView) findViewById(R.id.payments);
        addPaymentButton = (LatoRegularMediumTextview) findViewById(R.id.addpayment);
        addPaymentLayout = (RelativeLayout) findViewById(R.id.add_payment_layout);
        FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;
        // With a "classPayment" extra, payments are listed per customer of the event; otherwise
        // they are listed for the event key alone.
        if (getIntent().hasExtra("classPayment")) {
            // In this branch the key is read without a hasExtra check, and the event it names is
            // used right away to get the customer.
            key = getIntent().getStringExtra("key");
            event = new JdoHelper(context).getEvent(key);
            // The event must exist locally and have at least one customer, and the first one is
            // used.
            customerKey = event.getCustomer().get(0);
            // The flag takes the extra's value, so a "classPayment" extra of false still sets
            // customerKey, but reloadPayments then runs the per-event query.
            classPayment = getIntent().getBooleanExtra("classPayment", false);
        } else {
            if (getIntent().hasExtra("key")) {
                key = getIntent().getStringExtra("key");
            }
            // If there was no "key" extra, key is still null here; customerKey stays null unless
            // the event has a non-empty customer list.
            event = new JdoHelper(context).getEvent(key);
            if (event != null && event.getCustomer() != null && !event.getCustomer().isEmpty())
                customerKey = event.getCustomer().get(0);
        }
        // Both modes pass the event key; class payments also pass the flag and slide in from the
        // side, while the other mode slides in from the top.
        addPaymentButton.setOnClickListener(view -> {
            Intent intent = new Intent(context, PaymentCheckoutActivity.class);
            if (classPayment) {
                intent.putExtra("key", key);
                intent.putExtra("classPayment", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                intent.putExtra("key", key);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_top, R.anim.fixed_position);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper().closeActivity(PaymentListActivityNew.this);
            }
        });
        paymentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PaymentListActivityNew.this, ReceiptActivity.class);
                // Position i indexes the payments field after refund filtering. The adapter was
                // built on that same list, so the rows shown and the list indexed here stay in
                // step.
                intent.putExtra("paymentJDO", payments.get(i));
                if (classPayment) intent.putExtra("classPayment", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        reloadPayments();
    }

    /**
     * Reloads payments and hides any non-refund payment whose transaction id also appears on a
     * refund. Example: a charge and a refund both on T1 leave only the refund row.
     */
    private void reloadPayments() {
        // Class payments are filtered by both the event key and customerKey; otherwise every
        // payment stored under the event key is returned.
        if (classPayment)
            payments = new PaymentDao(context).getPaymentsForCustomer(key, customerKey);
        else
            payments = new PaymentDao(context).getPayments(key);
        // A new adapter is set on each reload, before filtering; the notifyDataSetChanged call
        // below refreshes it after rows are removed.
        paymentAdapter = new PaymentAdapter(context, payments);
        paymentsList.setAdapter(paymentAdapter);
        // Iterates over a copy, because removing from payments while looping over it would throw
        // ConcurrentModificationException.
        ArrayList<PaymentJDO> newPayments = new ArrayList<>();
        newPayments.addAll(payments);
        ArrayList<String> transactionIds = new ArrayList<>();
        for (PaymentJDO paymentJDO : payments) {
            // Every payment needs a non-null request type, because equalsIgnoreCase is called on
            // it directly.
            if (paymentJDO.getRequestType().equalsIgnoreCase("refund")) {
                transactionIds.add(paymentJDO.getTransactionId());
            }
        }
        for (PaymentJDO paymentJDO : newPayments) {
            if (!paymentJDO.getRequestType().equalsIgnoreCase("refund")) {
                if (transactionIds.contains(paymentJDO.getTransactionId()))
                    payments.remove(paymentJDO);
            }
        }
        paymentAdapter.notifyDataSetChanged();
        // More than two remaining rows hide the add-payment entry; with 0–2 rows it stays visible.
        if (payments != null && payments.size() > 2)
            addPaymentLayout.setVisibility(View.GONE);
        else addPaymentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The close goes through DialogHelper first; the default back handling then runs as well.
        new DialogHelper().closeActivity(PaymentListActivityNew.this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored for any other request code, and also when checkout returns without
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == checkoutRequestCode)
            reloadPayments();
    }

    /**
     * The back key is consumed here so the close goes through DialogHelper.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().closeActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads on every resume so changes made in checkout or receipt screens appear when the user
     * returns.
     */
    @Override protected void onResume() {
        super.onResume();
        reloadPayments();
    }
}
