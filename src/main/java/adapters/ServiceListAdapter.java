/*
 * RecyclerView adapter over a raw List in which each element is a HashMap read by the keys
 * "serviceName" and "serviceSelected". Binding sets the row's name, passed through
 * NameFormatter.formatName, and the CheckBox state. A tap only forwards the current adapter
 * position to the listener, so the caller must flip "serviceSelected" in its own map and have the
 * row rebound to change the tick.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmelin.setmore.R;

import java.util.HashMap;
import java.util.List;

import format.NameFormatter;
import listener.OnItemClickListener;

/**
 * The services to assign to a staff member: each row shows the service's name and a tick when
 * its "serviceSelected" is true; a tap on a row goes to the listener with its position.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceHolder> {

    private final Context context;
    private final List services;
    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private OnItemClickListener listener;

    public ServiceListAdapter(Context context, List services) {
        this.context = context;
        this.services = services;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(context).inflate(R.layout.assign_service_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ServiceHolder holder, int position) {
        HashMap service = (HashMap) services.get(position);
        // String.valueOf turns a missing "serviceName" into the text "null" before formatting.
        holder.name.setText(NameFormatter.formatName(String.valueOf(service.get("serviceName"))));
        // Only a Boolean TRUE checks the box; a missing key, false or the string "true" leaves it
        // unchecked.
        holder.check.setChecked(Boolean.TRUE.equals(service.get("serviceSelected")));
        // Each bind replaces the previous listener. The position is read at click time because the
        // one passed to this method can be stale after inserts or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binds skip findViewById.
     */
    static class ServiceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        ServiceHolder(View row) {
            super(row);
            name = row.findViewById(R.id.assign_service_row_name);
            check = row.findViewById(R.id.assign_service_row_check);
        }
    }
}
