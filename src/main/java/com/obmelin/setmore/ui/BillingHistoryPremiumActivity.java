/*
 * Shows the user's premium billing history as a sorted list and opens a receipt screen for a
 * tapped entry. onCreate hands the empty billingHistory list to BillingHistoryLoader together with
 * this activity as its listener. refreshList sorts whatever that list holds and shows it through
 * one adapter that shares the same list. onReceiptClick sends the entry at the tapped position to
 * PremiumBillingReceipt.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.premiumupgrade.ui.PremiumBillingReceipt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import adapters.BillingHistoryAdapter;
import analytics.AnalyticsTracker;
import base.BaseActivity;
import clicks.OnItemClickListener;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import listeners.AccessSelectorClickListener;
import listeners.ReceiptLoadListener;
import loaders.BillingHistoryLoader;

public class BillingHistoryPremiumActivity extends BaseActivity implements ReceiptLoadListener, OnItemClickListener {

    BillingHistoryAdapter adapter;
    /**
     * Raw list shared with the loader and the adapter. Its elements must be Comparable for the
     * sort in refreshList and Serializable for the receipt intent.
     */
    ArrayList billingHistory;
    RecyclerView recyclerView;
    BillingHistoryPremiumActivity context;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    TextView titleView, emptyView;
    Dialog progressDialog;
    AppCompatImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_history_premium);
        context = this;
        backButton = findViewById(R.id.backButton);
        recyclerView = findViewById(R.id.recyclerViewHistory);
        titleView = findViewById(R.id.title_Billing_history);
        emptyView = findViewById(R.id.emptyView);
        remoteConfig = RemoteConfigHolder.remoteConfig;
        billingHistory = new ArrayList();
        recyclerView. setLayoutManager(new LinearLayoutManager(this));

        titleView.setText(remoteConfig.getString("billing_history"));
        emptyView.setText(remoteConfig.getString("transactions_not_available"));

        // Load the billing history into the list
        BillingHistoryLoader billingHistoryLoader = new BillingHistoryLoader(context,
                BillingHistoryPremiumActivity.this, billingHistory);
        billingHistoryLoader.load();

        backButton.setOnClickListener(new AccessSelectorClickListener(this, 10));
    }

    /**
     * The dialog is kept in progressDialog so that dismissDialog can close it later.
     */
    public final void showFetchingDialog() {
        progressDialog = new DialogHelper().showProgress(
                remoteConfig.getString("fetching_billing_history"), context);
    }

    public final void dismissDialog() {
        // Does nothing if no dialog was shown or if it has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void refreshList() {

        Objects.toString(billingHistory);

        // Sorts in place by the elements' natural order. The adapter holds the same list, so it
        // sees the new order.
        Collections.sort(billingHistory);
        // The adapter is created on the first call only. Later calls just notify it, because it
        // already holds this list.
        if (adapter == null) {
            adapter = new BillingHistoryAdapter(context, billingHistory);
            recyclerView .setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty message shows only when the list has no entries, and it is hidden again once
        // any entry is present.
        if(billingHistory.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The click listener is set again on every refresh, so the adapter always reports taps to
        // onReceiptClick.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs prepareExit and finishes the activity here, returning true so the default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.prepareExit(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onReceiptClick(int position) {
        Intent intent = new Intent(this, PremiumBillingReceipt.class);
        // position indexes billingHistory directly. This matches the screen because the adapter
        // shows the same sorted list.
        intent.putExtra("billingObject", (Serializable) billingHistory.get(position));
        startActivity(intent);
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.trackEvent(context, "", "",
                "BillingHistory_Receipt");
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
