/*
 * Renders a mixed payment list in which each entry's flags decide its row kind: a day header, a
 * payment, or a loading footer. getItemViewType picks the kind, and onCreateViewHolder builds a
 * platform one-line or two-line row, or a bare spinner. onBindViewHolder fills the text for each
 * kind and wires taps for payments only. The listener can be replaced after construction, and taps
 * read it when they happen.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braledor.library.jdo.PaymentJDO;

import java.util.List;

import listener.OnItemClickListener;

/**
 * The payment history's rows: a day's header (its label is held in paymentTime), a payment (payee
 * and service above, amount and refund below; a tap opens it) and the "footer" row shown while a
 * further page loads.
 */
public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int HEADER = 0, PAYMENT = 1, FOOTER = 2;

    private final LayoutInflater inflater;
    private final List<PaymentJDO> items;
    private OnItemClickListener listener;

    public PaymentAdapter(LayoutInflater inflater, List<PaymentJDO> items, OnItemClickListener listener) {
        this.inflater = inflater;
        this.items = items;
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        PaymentJDO item = items.get(position);
        // The header flag is tested first, so a header entry never becomes a footer, whatever its
        // gateway.
        if (item.isHeader()) return HEADER;
        return "footer".equals(item.getPaymentGateway()) ? FOOTER : PAYMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER)
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) { };
        int layout = viewType == HEADER ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentJDO item = items.get(position);
        int type = getItemViewType(position);
        // Footer rows have no text views, so binding stops here.
        if (type == FOOTER) return;
        TextView first = holder.itemView.findViewById(android.R.id.text1);
        if (type == HEADER) {
            first.setText(item.getPaymentTime());
            return;
        }
        first.setText(item.getPayeeName() + (item.getServiceName() != null ? " - " + item.getServiceName() : ""));
        // Example: amount "20.00" and refund "5.00" show "20.00  refunded 5.00"; a null or empty
        // refund adds nothing.
        String refund = item.getRefundAmount() != null && !item.getRefundAmount().isEmpty() ? "  refunded " + item.getRefundAmount() : "";
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(item.getAmount() + refund);
        // The position is read at tap time, so taps stay correct after items move.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
