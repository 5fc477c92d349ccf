package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import listeners.SelectedItemListener;

/**
 * The phone-book import screen's strip of picked contacts: one chip each ("name  x"); a tap on a
 * chip takes that contact out through the listener.
 */
public class ImportContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> selected;
    private SelectedItemListener listener;

    public ImportContactsAdapter(List<?> selected, Context context) {
        this.selected = selected;
    }

    public void setSelectedItemListener(SelectedItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return chip(parent);
    }

    /** A holder around one padded chip of a strip of picked rows. */
    public static RecyclerView.ViewHolder chip(ViewGroup parent) {
        TextView chip = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(chip) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object name = ((HashMap<?, ?>) selected.get(position)).get("resourceName");
        ((TextView) holder.itemView).setText(name + "  \u00d7");
        holder.itemView.setOnClickListener(view -> {
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION)
                listener.onSelectedRemoved(view, at);
        });
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }
}
