/*
 * Fills a platform two-line row for each billing record, with date and plan on the first line and
 * amount and status on the second. A tap reports the row's position to the receipt listener, which
 * is optional and read at tap time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braledor.library.jdo.BillingHistoryJdo;

import java.util.List;

import clicks.OnItemClickListener;
import utils.DateFormats;

/**
 * The billing history's rows: date and plan above, amount and status below; a tap opens the
 * receipt.
 */
public class BillingHistoryAdapter extends RecyclerView.Adapter<BillingHistoryAdapter.Row> {

    private final Context context;
    private final List<BillingHistoryJdo> billingHistory;
    private OnItemClickListener listener;

    /**
     * The raw List is stored unchecked; its entries must be BillingHistoryJdo, or binding fails on
     * the cast.
     */
    public BillingHistoryAdapter(Context context, List billingHistory) {
        this.context = context;
        this.billingHistory = billingHistory;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        BillingHistoryJdo item = billingHistory.get(position);
        String date;
        try {
            // The date string is parsed as epoch milliseconds. A non-numeric or null value makes
            // parseLong throw NumberFormatException, and the raw text, or "null", is shown
            // instead.
            date = DateFormats.transactionDateFormat.format(Long.parseLong(item.getTransactionDate()));
        } catch (NumberFormatException e) {
            date = String.valueOf(item.getTransactionDate());
        }
        // Example: plan "Annual" gives the date, two spaces, then "Annual Premium"; a null plan
        // still shows " Premium" after the date.
        row.title.setText(date + "  " + (item.getPlanType() != null ? item.getPlanType() : "") + " Premium");
        // Amount and status are joined as text, so "49" and "paid" give "$49  paid".
        row.detail.setText("$" + item.getTransactionAmount() + "  " + item.getTransactionStatus());
        row.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onReceiptClick(row.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return billingHistory.size();
    }

    static final class Row extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        Row(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            detail = view.findViewById(android.R.id.text2);
        }
    }
}
