/*
 * Shows a date-grouped, paged list of past payments and lets the user open a receipt for one.
 * PaymentFetchTask fetches a page from PaymentApi with the current cursor, stores the raw response
 * through PaymentCache and keeps the next cursor. It then calls loadPayments, which rebuilds
 * displayedItems from PaymentLoader with a header row before each new day and an optional footer
 * row. Scrolling to the bottom fetches the next page, and pull-to-refresh restarts from the first
 * page. A local refund broadcast replaces the payment that was last opened, and leaving the screen
 * deletes the locally stored payments and refunds.
 */
package com.obmelin.setmore.payment.ui;

import dao.ClassDao;
import dao.PaymentRefundHandler;
import dao.PaymentLoader;
import data.ServiceRepository;

import listener.OnItemClickListener;

import util.NetworkUtils;

import common.AppHelper;
import config.RemoteConfigHolder;

import base.BaseActivity;

import util.BroadcastHelper;

import api.PaymentApi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braledor.library.jdo.PaymentJDO;

import dialogs.DialogHelper;
import support.PaymentCache;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import adapter.PaymentAdapter;

public class PaymentHistoryActivity extends BaseActivity implements OnItemClickListener {
    private String className;
    private PaymentHistoryActivity self;
    PaymentAdapter adapter;
    Dialog progressDialog;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyText;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    /**
     * payments holds what PaymentLoader returned. displayedItems is what the adapter shows and
     * mixes header rows, payments and at most one footer row, so positions in it are not indexes
     * into payments.
     */
    ArrayList<PaymentJDO> payments = new ArrayList<>(), displayedItems = new ArrayList<>();
    AppCompatImageView backButton;
    /**
     * monthDayYearFormat is the grouping key and shortDateFormat the today/yesterday test. Both
     * use English so these comparisons do not depend on the user's locale. dateFormat, set in
     * onCreate with the app locale, supplies the text that header rows display.
     */
    SimpleDateFormat dateFormat, monthDayYearFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH), shortDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
    Locale locale;
    TextView titleText;
    /**
     * The last fetch started by the initial load or the scroll listener; the scroll listener
     * checks its status so it does not start a second page load while one is running.
     */
    PaymentFetchTask fetchTask;
    /**
     * "" asks for the first page, a server token asks for a later page, and null means the server
     * reported no more pages. The scroll listener also treats the text "null" as the end.
     */
    String cursor = "";
    /**
     * The displayedItems index last opened by onItemClick; the refund receiver replaces the item
     * at this index.
     */
    int selectedPosition = 0;
    /**
     * Reset to "" at the start of each rebuild so the first payment gets a header again.
     */
    String lastHeaderDate = "";
    BroadcastReceiver refundReceiver;

    public PaymentHistoryActivity() {
        this.className = this.getClass().getName();
        // Replaces the row at selectedPosition only when its key matches the refunded payment's
        // key, so a list rebuilt since the click is not changed at the wrong row. An out-of-range
        // position or a missing extra ends in the empty catch.
        this.refundReceiver = (BroadcastReceiver)new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                try {
                    intent.getAction();
                    if (intent.getAction().equals("com.braledor.PaymentRefundUpdation")) {
                        PaymentJDO paymentJDO = (PaymentJDO)intent.getSerializableExtra("payment_jdo");
                        paymentJDO.toString();
                        if (PaymentHistoryActivity.this.displayedItems.get(PaymentHistoryActivity.this.selectedPosition).getKey().equals(paymentJDO.getKey())) {
                            PaymentHistoryActivity.this.displayedItems.remove(PaymentHistoryActivity.this.selectedPosition);
                            PaymentHistoryActivity.this.displayedItems.add(PaymentHistoryActivity.this.selectedPosition, paymentJDO);
                            PaymentHistoryActivity.this.adapter.notifyItemChanged(PaymentHistoryActivity.this.selectedPosition);
                        }
                    }
                }
                catch (Exception e) {
                }
            }
        };
    }

    /**
     * Rebuilds displayedItems from scratch; bool says whether the server reported more pages.
     * Example: two payments today and one yesterday give a header with the "today" text, two
     * payments, a header with the "yesterday" text and one payment. That makes five rows, and no
     * footer is added because 5 is not above 8.
     */
    static void loadPayments(PaymentHistoryActivity paymentHistoryActivity, boolean bool) {
        // These flags let each prefix appear on one header only, even if payments from the same
        // day are not adjacent and get a second header.
        int todayAdded = 0;
        int yesterdayAdded = 0;
        try {
            paymentHistoryActivity.payments.clear();
            paymentHistoryActivity.displayedItems.clear();
            paymentHistoryActivity.lastHeaderDate = "";
            // displayedItems is cleared and refilled in place, while payments is replaced by the
            // loader's result.
            paymentHistoryActivity.payments = new PaymentLoader(paymentHistoryActivity.self).getPayments();
            if (paymentHistoryActivity.payments != null && (paymentHistoryActivity.payments.size() > 0)) {
                Iterator<PaymentJDO> paymentIterator = paymentHistoryActivity.payments.iterator();
                while (paymentIterator.hasNext()) {
                    PaymentJDO payment = paymentIterator.next();
                    // A payment with a null or empty key is skipped entirely and gets neither a
                    // row nor a header.
                    if (payment.getKey() != null && !payment.getKey().equalsIgnoreCase("")) {
                        String currentDate = paymentHistoryActivity.monthDayYearFormat.format(Long.valueOf(payment.getPaymentTime()));
                        String dateDivider = paymentHistoryActivity.dateFormat.format(Long.valueOf(payment.getPaymentTime()));

                        if (!paymentHistoryActivity.lastHeaderDate.equals(currentDate)) {
                            paymentHistoryActivity.lastHeaderDate = currentDate;

                            if (todayAdded == 0 && paymentHistoryActivity.shortDateFormat.format(Long.valueOf(payment.getPaymentTime())).equals(paymentHistoryActivity.shortDateFormat.format(new Date().getTime()))) {
                                dateDivider = paymentHistoryActivity.strings.getString("today") + ", " + dateDivider;
                                todayAdded = 1;
                            }
                            // 1000 * 3600 * 24 is 86,400,000 ms, which fits in an int. Subtracting
                            // it goes back exactly one day from now, and comparing at day
                            // precision makes any time on that day match.
                            if (yesterdayAdded == 0 && paymentHistoryActivity.shortDateFormat.format(Long.valueOf(payment.getPaymentTime())).equals(paymentHistoryActivity.shortDateFormat.format(new Date().getTime() - 1000 * 3600 * 24))) {
                                dateDivider = paymentHistoryActivity.strings.getString("yesterday") + ", " + dateDivider;
                                yesterdayAdded = 1;
                            }
                            // A header row is a bare PaymentJDO with isHeader true, whose
                            // paymentTime field carries the label text.
                            PaymentJDO divider = new PaymentJDO();
                            divider.setPaymentTime(dateDivider);
                            divider.setHeader(true);
                            paymentHistoryActivity.displayedItems.add(divider);
                        }
                        if (payment.getServiceKey() != null) {
                            // A value of 1 looks the name up as a class; any other value looks it
                            // up as a service.
                            if (payment.getIsClassPayment() == 1)
                                payment.setServiceName(new ClassDao(paymentHistoryActivity.self).getClassName(payment.getServiceKey()));
                            else
                                payment.setServiceName(new ServiceRepository(paymentHistoryActivity.self).getServiceName(payment.getServiceKey()));
                        }
                        payment.setHeader(false);
                        paymentHistoryActivity.displayedItems.add(payment);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also runs after the catch above, so a failure part-way still shows the rows built so
        // far.
        if(paymentHistoryActivity.displayedItems.size() == 0) {
            paymentHistoryActivity.emptyText.setVisibility(View.VISIBLE);
        }
        else{
            paymentHistoryActivity.emptyText.setVisibility(View.GONE);
        }
        if(paymentHistoryActivity.displayedItems != null && paymentHistoryActivity.displayedItems.size() > 0) {
            // The footer row is a PaymentJDO with paymentGateway "footer". It is added only when
            // more pages exist and more than 8 rows, headers included, are shown; for example, 9
            // rows with a cursor become 10.
            if (paymentHistoryActivity.displayedItems.size() > 8 && bool) {
                PaymentJDO loader = new PaymentJDO();
                loader.setPaymentGateway("footer");
                paymentHistoryActivity.displayedItems.add(loader);
            } else if (!bool) {
                if (paymentHistoryActivity.displayedItems.get(paymentHistoryActivity.displayedItems.size() - 1).getPaymentGateway().equals("footer")) {
                    paymentHistoryActivity.displayedItems.remove(paymentHistoryActivity.displayedItems.size() - 1);
                }
            }
        }
            // The adapter is built once, on the first load, around displayedItems; later loads
            // only notify it of changes.
            if (paymentHistoryActivity.adapter == null) {
                paymentHistoryActivity.adapter = new PaymentAdapter(LayoutInflater.from(paymentHistoryActivity.self),paymentHistoryActivity.displayedItems, paymentHistoryActivity.self);
                paymentHistoryActivity.recyclerView.setAdapter(paymentHistoryActivity.adapter);
            } else {
                paymentHistoryActivity.adapter.notifyDataSetChanged();
            }
            paymentHistoryActivity.adapter.setOnItemClickListener(paymentHistoryActivity);
            // Stops the pull-to-refresh spinner; onPostExecute also does this in its finally
            // block.
            paymentHistoryActivity.swipeRefresh.setRefreshing(false);
    }

    /**
     * Sets up views, date formats and listeners, starts the first fetch with a progress dialog
     * when the network is available, and registers the refund receiver.
     */
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history_layout);
        self = this;
        backButton = findViewById(R.id.header_backButton);
        recyclerView = findViewById(R.id.payment_listView);
        swipeRefresh = findViewById(R.id.pullToRefresh);
        emptyText = findViewById(R.id.payment_emptyText);
        titleText = findViewById(R.id.textView8);
        strings = RemoteConfigHolder.remoteConfig;
        LinearLayoutManager manager = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(manager);
        AppHelper helper = new AppHelper();
        Locale locale = helper.getLocale(self);
        this.locale = locale;
        // Must be set before any fetch completes, because loadPayments formats every header with
        // it.
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", locale);
        titleText.setText(strings.getString("payment_history"));
        emptyText.setText(strings.getString("no_transaction_found"));
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(self, R.drawable.divider)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Loads the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && (PaymentHistoryActivity.this.displayedItems != null) && PaymentHistoryActivity.this.displayedItems.size() > 0 && (fetchTask == null || fetchTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    // A null cursor or the text "null" means the last page is already loaded, so
                    // no further fetch starts.
                    if (cursor != null && !cursor.equals("null")) {
                        if (NetworkUtils.isNetworkAvailable(self)) {
                            fetchTask = new PaymentFetchTask(false);
                            fetchTask.execute(new Void[0]);
                        } else {
                            new DialogHelper().showMessage(strings.getString("no_network"), "failure", PaymentHistoryActivity.this, "");
                        }
                    }
                }
            }

        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(self, R.color.setmore_payment));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() {
                PaymentHistoryActivity paymentHistoryActivity = PaymentHistoryActivity.this;
                // Resetting the cursor makes the next fetch start at the first page.
                paymentHistoryActivity.cursor = "";
                // showProgress is false here, so only the swipe spinner shows during the reload.
                new PaymentFetchTask(false).execute(new Void[0]);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back deletes the locally stored refunds and payments before the screen closes.
                new PaymentRefundHandler(self).deleteAll();
                new PaymentLoader(self).deleteAll();
                new DialogHelper().closeActivity(PaymentHistoryActivity.this);
            }
        });
        if (NetworkUtils.isNetworkAvailable(self)) {
            fetchTask = new PaymentFetchTask(true);
            fetchTask.execute(new Void[0]);
        } else {
            new DialogHelper().showMessage(strings.getString("no_network"), "failure", this, "");
        }

        // onDestroy unregisters this from the same LocalBroadcastManager.
        BroadcastHelper.registerLocalReceiver("com.braledor.PaymentRefundUpdation", LocalBroadcastManager.getInstance(self), refundReceiver);
    }
@Override
    protected final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refundReceiver);

        super.onDestroy();
    }

   public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The back key reuses the back button's click, so both take the same cleanup path.
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
   }


    @Override
    public final void onItemClick(int position) {
        this.displayedItems.get(position).getPayeeName();
        // Tapping a header row does nothing.
        if (!displayedItems.get(position).isHeader()) {
            // Recorded before launching so the refund receiver can later find this row.
            selectedPosition = position;
            Intent intent = new Intent(this, ReceiptActivity.class);
            intent.putExtra("paymentJDO", this.displayedItems.get(position));
            intent.putExtra("classPayment", this.displayedItems.get(position).getIsClassPayment() == 1);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Draws the divider drawable below every visible child, across the parent's padded width and
     * on top of the items. Example: a width of 400 with 16 padding on each side, a child ending at
     * 120 with no bottom margin, and a 2-pixel drawable give bounds (16, 120, 384, 122).
     */
    public final class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        DividerDecoration(Drawable drawable) {
            this.divider = drawable;
        }

        @Override
        public final void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

        }
    }
    /**
     * One page load. showProgress decides whether onPreExecute shows a progress dialog, and
     * response carries the raw body from doInBackground to onPostExecute.
     */
    private final class PaymentFetchTask extends AsyncTask<Void, Void, Void> {private boolean showProgress;
    private String response;
        PaymentFetchTask(boolean showProgress) {
            super();
            this.showProgress = showProgress;
        }

        public Void doInBackground(Void... voids) {
            // Reads cursor when the background work starts; "" asks for the first page.
            this.response = new PaymentApi(self).withCursor(cursor).fetch();
            return null;
        }

       public final void onPostExecute(Void v) {
            super.onPostExecute(v);
            PaymentHistoryActivity paymentHistoryActivity = PaymentHistoryActivity.this;
            ObjectMapper mapper = new ObjectMapper();
            try {
                // A null or empty response leaves the list and the cursor unchanged and shows a
                // failure message.
                if(response!=null && !response.equalsIgnoreCase("")) {
                    JsonNode responseNode = mapper.readValue(response, JsonNode.class);
                    boolean hasMore = false;
                    responseNode = responseNode.path("data");
                    // findValue searches the whole "data" subtree for the first "cursor" field. A
                    // missing field or a JSON null ends paging; for example, "cursor": null sets
                    // cursor to null and hasMore to false.
                    if (responseNode.findValue("cursor") == null || responseNode.findValue("cursor").toString().equals("null")) {
                        paymentHistoryActivity.cursor = null;
                    } else {
                        // textValue returns the string contents; a non-text cursor node yields
                        // null, which also stops further page loads.
                        paymentHistoryActivity.cursor = responseNode.findValue("cursor").textValue();
                        hasMore = true;
                    }
                    // The raw response is saved first, and loadPayments then reads its rows from
                    // PaymentLoader rather than from this response.
                    new PaymentCache(paymentHistoryActivity.self).save(response);
                    loadPayments(paymentHistoryActivity, hasMore);
                } else {
                    new DialogHelper().showMessage(strings.getString("something_went_wrong"), "failure", PaymentHistoryActivity.this, "");
                }

            } catch (IOException err) {
                new DialogHelper().showMessage(strings.getString("something_went_wrong"), "failure", PaymentHistoryActivity.this, "");
            } finally {
                // Runs on success and on failure, so the dialog and the spinner are cleared after
                // every fetch that reaches onPostExecute.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Only the initial load in onCreate passes true.
            if (showProgress) {
                progressDialog = new DialogHelper().createProgressDialog(strings.getString("fetching_payments"), self);
                progressDialog.show();
            }
        }
    }
}
