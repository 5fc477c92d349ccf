/*
 * Renders each picked customer as a chip made by ImportContactsAdapter.chip and labelled with the
 * trimmed full name and a cross. A tap reports the chip's current position to the callback. The
 * list is stored as passed, not copied, so the caller's later changes show up at the next count or
 * bind.
 */
package com.obmelin.setmore.customevent.session.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braledor.library.jdo.CustomerContactJDO;

import java.util.List;

import adapters.ImportContactsAdapter;

/**
 * The attendee picker's strip of picked customers: one chip each ("name  x"); a tap on a chip
 * takes that customer out through the callback.
 */
public class SelectedAttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CustomerContactJDO> selected;
    private final AttendeeSelectionCallback callback;

    public SelectedAttendeeAdapter(List<CustomerContactJDO> selected, AttendeeSelectionCallback callback) {
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ImportContactsAdapter.chip(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerContactJDO customer = selected.get(position);
        // A null name part becomes empty and trim drops the spare space: first "Ann" with a null
        // last name gives "Ann", and two null parts leave only the cross.
        String name = ((customer.getFirstName() == null ? "" : customer.getFirstName()) + " "
                + (customer.getLastName() == null ? "" : customer.getLastName())).trim();
        ((TextView) holder.itemView).setText(name + "  \u00d7");
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time because earlier removals shift chips that are not
            // rebound; NO_POSITION, for a chip already leaving the list, is ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION)
                callback.onSelectedAttendeeRemoved(view, at);
        });
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }
}
