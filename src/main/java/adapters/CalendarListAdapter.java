/*
 * Shows each calendar map's "calendarName" in the platform one-line row, over the list it was
 * given.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the calendars that a sync can write to: each shows the map's "calendarName".
 */
public class CalendarListAdapter extends ArrayAdapter<HashMap<String, String>> {

    public CalendarListAdapter(Context context, List<HashMap<String, String>> calendars) {
        super(context, android.R.layout.simple_list_item_1, calendars);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform adapter first fills text1 from the map's toString, and the next line
        // replaces that with the name.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).get("calendarName"));
        return row;
    }
}
