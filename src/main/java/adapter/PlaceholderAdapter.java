/*
 * Shows each placeholder as a padded text row built in code, with its text taken from
 * String.valueOf of the item. A tap reports the row's position to an optional listener.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listener.OnItemClickListener;

/**
 * The placeholder suggestions of the SMS editor, one tappable text each.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.Holder> {

    private final List<?> placeholders;
    private OnItemClickListener listener;

    public PlaceholderAdapter(List<?> placeholders) {
        this.placeholders = placeholders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Turns 8 density-independent pixels into pixels, for example 16 at density 2.0.
        int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(placeholders.get(position)));
        // The listener is looked up at tap time, so one set after binding still gets taps; when
        // none is set, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return placeholders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
