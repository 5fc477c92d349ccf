/*
 * Binds appointment records to reusable rows, one row per record in the list it was given. The
 * list is read live, so changes show once the owner notifies the adapter. A row shows either a
 * spinner, for a record flagged as the loading footer, or a formatted start time and a label built
 * from the title, the service and the customer's name.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braledor.library.jdo.CustomEventJDO;
import com.obmelin.setmore.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a list of appointments (custom events): date and time, then the title or service; the
 * footer item (loaderinFooter) shows a spinner while the next page loads. mode names the list's
 * owner ("customer": the customer's name is left out of the rows).
 */
public class CustomEventAdapter extends BaseAdapter {

    private final Context context;
    private final List<CustomEventJDO> events;
    /**
     * Compared with the literal "customer"; any other value, null included, puts the customer's
     * name in front of the label.
     */
    private final String mode;

    public CustomEventAdapter(Context context, List<CustomEventJDO> events, String mode) {
        this.context = context;
        this.events = events;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the visibility and text the previous record left, so every bind
        // below sets all three views again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.customer_appointment_list_row, parent, false);
        CustomEventJDO event = events.get(position);
        TextView time = row.findViewById(R.id.customer_appointment_list_time);
        TextView title = row.findViewById(R.id.customer_appointment_list_title);
        ProgressBar loader = row.findViewById(R.id.customer_appointment_list_loader);
        boolean footer = event.getLoaderinFooter();
        loader.setVisibility(footer ? View.VISIBLE : View.GONE);
        time.setVisibility(footer ? View.GONE : View.VISIBLE);
        title.setVisibility(footer ? View.GONE : View.VISIBLE);
        if (!footer) {
            // The start time is taken as epoch milliseconds and shown as weekday, day, month, year
            // and 12-hour time, in the device's default locale and time zone.
            time.setText(new SimpleDateFormat("EEE, d MMM yyyy, h:mm a", Locale.getDefault()).format(new Date(event.getStartTime())));
            // A null or empty title falls back to the service name, which may itself be null.
            String name = event.getTitle() != null && !event.getTitle().isEmpty() ? event.getTitle() : event.getServiceName();
            // Example: name "Ann", an empty title and service "Cut" give "Ann - Cut"; with no
            // service the label is just "Ann", and with nothing set the row stays blank.
            if (!"customer".equals(mode) && event.getName() != null)
                name = event.getName() + (name != null ? " - " + name : "");
            title.setText(name != null ? name : "");
        }
        return row;
    }
}
