/*
 * Binds event entries to platform two-line rows, with the start day and time above. Below is the
 * title, or, for type "session", a seat count followed by the title.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.CustomEventJDO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a list of events (type "session": a class's sessions): the day and time above, the
 * title (for a session, the booked seats of its seats) below.
 */
public class EventListAdapter extends ArrayAdapter<Object> {

    private final String type;

    @SuppressWarnings("unchecked")
    public EventListAdapter(Context context, List events, String type) {
        // The raw list is cast unchecked; every entry must be a CustomEventJDO, as getView casts
        // each item.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, (List<Object>) events);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        CustomEventJDO event = (CustomEventJDO) getItem(position);
        // Weekday, month, day, year and 12-hour time, in the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d yyyy  h:mm a", Locale.getDefault());
        ((TextView) row.findViewById(android.R.id.text1)).setText(format.format(new Date(event.getStartTime())));
        String detail = event.getTitle() == null ? "" : event.getTitle();
        if ("session".equals(type)) {
            // Booked seats are the number of attached customers; a null customer list counts as
            // zero.
            int booked = event.getCustomer() == null ? 0 : event.getCustomer().size();
            // Example: 3 customers, 10 max seats and title "Yoga" give "3/10 booked  Yoga"; with
            // no title, just "3/10 booked".
            detail = booked + "/" + event.getMaxSeats() + " booked" + (detail.isEmpty() ? "" : "  " + detail);
        }
        ((TextView) row.findViewById(android.R.id.text2)).setText(detail);
        return row;
    }
}
