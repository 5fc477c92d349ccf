/*
 * Lists industries as checkable rows in the platform's checked list-item layout.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.braledor.library.jdo.IndustryTypeJdo;

import java.util.List;

/**
 * The rows of the industry picker: each industry's name, checked when it is the selected one.
 */
public class IndustryAdapter extends ArrayAdapter<IndustryTypeJdo> {

    public IndustryAdapter(Context context, List<IndustryTypeJdo> industries) {
        super(context, android.R.layout.simple_list_item_checked, industries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform adapter inflates or recycles the row and fills it from the item's toString.
        // The cast holds because that layout's root is a CheckedTextView, and the text is then
        // replaced with the industry's name.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        IndustryTypeJdo industry = getItem(position);
        row.setText(industry.getIndustrytype());
        // The check comes from each item's own flag, so the caller marks the choice in the data
        // and then refreshes the list.
        row.setChecked(industry.isSelected());
        return row;
    }
}
