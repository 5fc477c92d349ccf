/*
 * Maps a list of key-value rows onto checkable text rows. The key that holds the label, the key
 * that holds the check flag, and the row layout are all fixed at construction. The public
 * constructor picks single-choice rows with "name" and "selected", and subclasses use the
 * protected one to pick their own. The list itself is held rather than copied, so the count and
 * the rows follow it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * The Square locations to choose from: one row a location with its "name", ticked where its
 * "selected" flag is true. Other lists of checked rows name their own keys and choice layout.
 */
public class LocationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<HashMap<String, Object>> locations;
    private final int layout;
    private final String nameKey;
    private final String selectedKey;

    public LocationListAdapter(Activity activity, List<HashMap<String, Object>> locations) {
        this(activity, locations, android.R.layout.simple_list_item_single_choice, "name", "selected");
    }

    /**
     * The layout's root view must be a CheckedTextView, because getView casts it.
     */
    protected LocationListAdapter(Context context, List<HashMap<String, Object>> rows, int layout, String nameKey, String selectedKey) {
        this.context = context;
        this.locations = rows;
        this.layout = layout;
        this.nameKey = nameKey;
        this.selectedKey = selectedKey;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        HashMap<String, Object> location = locations.get(position);
        // A missing name key shows the text "null", since String.valueOf turns null into that
        // word.
        row.setText(String.valueOf(location.get(nameKey)));
        // Only a Boolean true ticks the row; a missing key or the string "true" leaves it
        // unticked.
        row.setChecked(Boolean.TRUE.equals(location.get(selectedKey)));
        return row;
    }
}
