package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * The Square locations to choose from: one row a location with its "name", ticked where its
 * "selected" flag is true.
 */
public class LocationListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<HashMap<String, Object>> locations;

    public LocationListAdapter(Activity activity, List<HashMap<String, Object>> locations) {
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        HashMap<String, Object> location = locations.get(position);
        row.setText(String.valueOf(location.get("name")));
        row.setChecked(Boolean.TRUE.equals(location.get("selected")));
        return row;
    }
}
