/*
 * Shows a list of selectable dates, where each map supplies "date" and "day" text, a Long
 * "fulldate" in epoch milliseconds used for the year, and a Boolean "selected" that picks between
 * a green highlighted style and a bordered grey one. The list given to the constructor is both
 * handed to ArrayAdapter and kept for the lookups in getView.
 */
package com.obmelin.setmore.adaptar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AvailableDateAdaptar extends ArrayAdapter {
    Context context;
    private List<HashMap<String, Object>> _availableDate;

    private LayoutInflater _inflater;

    public AvailableDateAdaptar(Context context, int textViewResourceId,
                                List<HashMap<String, Object>> lTimeArray) {
        super(context, textViewResourceId, lTimeArray);
        this._inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._availableDate = lTimeArray;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // The view is inflated with no parent, so the layout's root layout parameters are not
        // applied against the list.
        if (vi == null) {
            vi = _inflater.inflate(R.layout.select_availabledate_row, null);
        }
        TextView lAvailableDate = (TextView) vi.findViewById(R.id.AvailableDate);
        TextView lAvailableDay = (TextView) vi.findViewById(R.id.AvailableDay);
        TextView lAvailableYear = (TextView) vi.findViewById(R.id.AvailableDateYear);

        LinearLayout lAvailableLayout = (LinearLayout) vi.findViewById(R.id.AvailableTime_Item);

        // equals(true) autoboxes to Boolean.TRUE, so only a Boolean true selects the row; the
        // string "true" does not. A missing key throws.
        if (_availableDate.get(position).get("selected").equals(true)) {
            lAvailableLayout.setBackgroundColor(context.getResources().getColor(R.color.medium_green_login));
            lAvailableDate.setTextColor(Color.parseColor("#ffffff"));
            lAvailableYear.setTextColor(Color.parseColor("#ffffff"));
            lAvailableDay.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // Unselected rows reset both the background and the text colours, because recycled
            // views may still carry the highlighted style.
            lAvailableLayout.setBackgroundResource(R.drawable.border_rt);
            lAvailableDate.setTextColor(Color.parseColor("#666e71"));
            lAvailableYear.setTextColor(Color.parseColor("#666e71"));
            lAvailableDay.setTextColor(Color.parseColor("#666e71"));
        }

        lAvailableDate.setText(((String) _availableDate.get(position).get("date")));
        // "fulldate" must be stored as a Long, or the cast throws. The year is formatted in the
        // device's default time zone.
        lAvailableYear.setText(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date(((Long) _availableDate.get(position).get("fulldate")).longValue())));
        lAvailableDay.setText(((String) _availableDate.get(position).get("day")));


        return vi;
    }
}
