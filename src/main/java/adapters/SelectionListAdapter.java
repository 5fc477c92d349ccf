/*
 * A BaseAdapter over a raw List whose element type depends on type. With "timezone", every item is
 * cast to TimeZoneJDO, so such a list must hold only those; any other type shows each item's
 * toString. Rows are inflated from selection_list_row and reused when the list supplies one, and
 * item ids are simply positions.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.TimeZoneJDO;
import com.obmelin.setmore.R;

import java.util.List;

/**
 * A list to pick one entry from, with a tick on the picked one. Of type "timezone", the entries
 * are time zones shown by their full name.
 */
public class SelectionListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Held as passed, not copied, so changes the caller makes to it appear at the next redraw.
     */
    private final List items;
    private final String type;

    public SelectionListAdapter(Activity activity, List items, String type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.selection_list_row, parent, false);
        TextView text = row.findViewById(R.id.selection_row_text);
        View tick = row.findViewById(R.id.selection_row_tick);
        Object item = items.get(position);
        // Stays false for any type other than "timezone", so those rows never show a tick.
        boolean selected = false;
        if ("timezone".equals(type)) {
            TimeZoneJDO zone = (TimeZoneJDO) item;
            text.setText(zone.getTimeZoneFullName());
            selected = zone.getSelected();
        } else {
            text.setText(String.valueOf(item));
        }
        // Set on every bind so a reused row drops the previous item's tick.
        tick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
