package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.braledor.library.jdo.CurrencyJDO;

import java.util.List;

/**
 * Rows of a single-choice list (type "currency"): each currency as "symbol name, code", checked
 * when it is the chosen one.
 */
public class SelectionAdapter extends ArrayAdapter<CurrencyJDO> {

    public SelectionAdapter(Activity activity, List<CurrencyJDO> items, String type) {
        super(activity, android.R.layout.simple_list_item_checked, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        CurrencyJDO currency = getItem(position);
        row.setText(currency.getCurrencySymbol() + " " + currency.getCurrencyName() + ", " + currency.getCurrencyCode());
        row.setChecked(currency.isSelected());
        return row;
    }
}
