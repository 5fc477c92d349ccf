/*
 * Lists the payments of one event, hiding each payment whose transaction id also appears on a
 * refund entry. The list is built by loadPayments, which runs in onCreate, on every onResume and
 * after an OK result for request code 1000. For class payments it loads the payments of one
 * customer, and otherwise all payments of the event. Tapping a row opens ReceiptActivity, and
 * startCheckout opens PaymentCheckoutActivity with the same keys. Back returns to the session or
 * appointment editor when launched from one, and otherwise closes through DialogHelper.
 */
package com.obmelin.setmore.customevent.session.ui;

import data.AppointmentRepository;
import dao.PaymentLoader;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import base.BaseActivity;
import config.RemoteConfigHolder;
import listeners.AccessSelectorClickListener;
import session.UserSession;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.payment.ui.ReceiptActivity;
import com.braledor.library.jdo.CustomEventJDO;
import com.braledor.library.jdo.PaymentJDO;

import dialogs.DialogHelper;

import java.util.ArrayList;

import adapters.PaymentAdapter;

public class PaymentListActivity extends BaseActivity {
    PaymentListActivity context;
    ListView listView;
    AppCompatImageView backButton;
    TextView actionButton;
    ArrayList<PaymentJDO> payments;
    /**
     * For class payments, customerKey comes straight from the intent. Otherwise it is the first
     * customer of the stored event.
     */
    String eventKey, customerKey;
    int requestCode = 1000;
    RelativeLayout bottomPanel;
    boolean classPayment = false, fromActivity = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558488);
        this.context = this;
        this.backButton = this.findViewById(R.id.left_side);
        this.listView = this.findViewById(R.id.listpayment);
        this.actionButton = this.findViewById(R.id.action_btn);
        this.bottomPanel = this.findViewById(R.id.bottom_panel);
        com.google.firebase.remoteconfig.FirebaseRemoteConfig strings = RemoteConfigHolder.mFirebaseRemoteConfig;
        // The presence of the "classPayment" extra selects this path, but classPayment is set to
        // that extra's boolean value.
        if (this.getIntent().hasExtra("classPayment")) {
            this.eventKey = this.getIntent().getStringExtra("key");
            CustomEventJDO sessionJDO = (new AppointmentRepository(this.context)).findByKey(this.eventKey);
            this.customerKey = this.getIntent().getStringExtra("customerKey");
            this.classPayment = this.getIntent().getBooleanExtra("classPayment", false);
        } else {
            if (this.getIntent().hasExtra("key")) {
                this.eventKey = this.getIntent().getStringExtra("key");
            }

            // Without a "key" extra, eventKey stays null here. customerKey is set only when the
            // event is found.
            CustomEventJDO jdo = (new AppointmentRepository(this.context)).findByKey(this.eventKey);
            if (jdo != null) {
                this.customerKey = jdo.getCustomer().get(0);
            }
        }

        if (this.getIntent().hasExtra("isFromActivity")) {
            this.fromActivity = this.getIntent().getBooleanExtra("isFromActivity", true);
        }

        this.actionButton.setOnClickListener(new AccessSelectorClickListener(this, 4));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentListActivity.goBack(PaymentListActivity.this);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PaymentListActivity.this, ReceiptActivity.class);
                // The position indexes the payments list after refund filtering.
                i.putExtra("paymentJDO", PaymentListActivity.this.payments.get(position));
                if (PaymentListActivity.this.classPayment) {
                    i.putExtra("classPayment", true);
                }

                PaymentListActivity.this.startActivity(i);
                PaymentListActivity.this.overridePendingTransition(2130772045, 2130772048);
            }
        });
        this.loadPayments();
    }

    private void loadPayments() {
        if (this.classPayment) {
            this.payments = (new PaymentLoader(this.context)).getClassPayments(this.eventKey, this.customerKey);
        } else {
            this.payments = (new PaymentLoader(this.context)).getPayments(this.eventKey);
        }

        this.payments.size();
        PaymentAdapter adapter = new PaymentAdapter(this.context, this.payments);
        this.listView.setAdapter(adapter);
        // The loop below iterates this copy so that removing from payments does not throw
        // ConcurrentModificationException.
        ArrayList<PaymentJDO> paymentClone = new ArrayList();
        paymentClone.addAll(this.payments);
        ArrayList<String> refundedTxnId = new ArrayList();

        // Collects the transaction ids that have a refund entry.
        for (PaymentJDO paymentJDO : this.payments) {
            if (paymentJDO.getRequestType().equalsIgnoreCase("refund")) {
                refundedTxnId.add(paymentJDO.getTransactionId());
            }
        }

        // Drop payments that have a matching refund entry
        for (PaymentJDO paymentJDO : paymentClone) {
            // For example, a payment and a refund that both carry transaction id "A" leave only
            // the refund in the list. Refund entries themselves are never removed.
            if (!paymentJDO.getRequestType().equalsIgnoreCase("refund") && refundedTxnId.contains(paymentJDO.getTransactionId())) {
                this.payments.remove(paymentJDO);
            }
        }

        // The bottom panel shows only for users with full access, or with neither limited nor
        // view-only access, and only while at most two payments remain. Three remaining payments
        // hide it.
        if ((!UserSession.getInstance(this.context).hasLimitedAccess() && !UserSession.getInstance(this.context).hasViewOnlyAccess()) || UserSession.getInstance(this.context).hasFullAccess()) {
            if (this.payments != null && this.payments.size() > 2) {
                this.bottomPanel.setVisibility(View.GONE);
            } else {
                this.bottomPanel.setVisibility(View.VISIBLE);
            }
        } else {
            this.bottomPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Only results for requestCode 1000 reload the list.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            this.loadPayments();
        }

    }

    private void navigateBack() {
        // Returning with "key" opens CreateSessionAppointmentActivity in edit mode, because that
        // activity checks only for the presence of "key".
        if (this.fromActivity && this.classPayment) {
            Intent intent = new Intent(this, CreateSessionAppointmentActivity.class);
            intent.putExtra("key", this.eventKey);
            intent.putExtra("editMode", true);
            this.startActivity(intent);
            this.overridePendingTransition(2130772049, 2130772046);
            this.finish();
        } else if (this.fromActivity) {
            Intent intent = new Intent(this, Appointment.class);
            intent.putExtra("key", this.eventKey);
            intent.putExtra("editMode", true);
            this.startActivity(intent);
            this.overridePendingTransition(2130772049, 2130772046);
            this.finish();
        } else {
            (new DialogHelper()).closeScreenBack(this);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (returns true) after navigateBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.navigateBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onBackPressed() {
        this.navigateBack();
        super.onBackPressed();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.loadPayments();
    }

    /**
     * Class payments also pass customerKey and the classPayment flag, and use a different
     * transition animation pair than event payments.
     */
    public static void startCheckout(PaymentListActivity activity) {
        Intent checkoutIntent = new Intent(activity.context, PaymentCheckoutActivity.class);
        if (activity.classPayment) {
            checkoutIntent.putExtra("key", activity.eventKey);
            checkoutIntent.putExtra("customerKey", activity.customerKey);
            checkoutIntent.putExtra("classPayment", true);
            activity.startActivity(checkoutIntent);
            activity.overridePendingTransition(2130772045, 2130772048);
        } else {
            checkoutIntent.putExtra("key", activity.eventKey);
            activity.startActivity(checkoutIntent);
            activity.overridePendingTransition(2130772050, 2130772005);
        }

    }

    /**
     * Lets the anonymous back-button listener reach the private navigateBack.
     */
    static void goBack(PaymentListActivity activity) {
        activity.navigateBack();
    }
}
