/*
 * Binds each LabelJDO to a label_row view, reusing the recycled row when the list passes one. The
 * adapter only reads isSelected, so a change to that flag shows once the list redraws the row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.LabelJDO;
import com.obmelin.setmore.R;

import java.util.List;

/**
 * The appointment labels to pick from: each row shows its label, with a tick on the selected one.
 */
public class LabelAdapter extends ArrayAdapter<LabelJDO> {

    public LabelAdapter(Context context, List<LabelJDO> labels) {
        super(context, R.layout.label_row, labels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.label_row, parent, false);
        LabelJDO label = getItem(position);
        ((TextView) row.findViewById(R.id.label_row_text)).setText(label.getLabel());
        // INVISIBLE keeps the tick's space in the layout. Setting visibility on every bind clears
        // a tick left over on a recycled row.
        row.findViewById(R.id.label_row_selected).setVisibility(label.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
