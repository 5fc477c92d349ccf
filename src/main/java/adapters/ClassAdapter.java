package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.ClassJDO;

import java.util.List;

/**
 * Rows of the class list in the given row layout (its text1 and text2): the class's title above,
 * its duration and cost below; with showPrivate a private class is marked so.
 */
public class ClassAdapter extends ArrayAdapter<ClassJDO> {

    private final int rowLayout;
    private final boolean showPrivate;

    public ClassAdapter(Context context, int rowLayout, List<ClassJDO> classes, boolean showPrivate) {
        super(context, rowLayout, android.R.id.text1, classes);
        this.rowLayout = rowLayout;
        this.showPrivate = showPrivate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        ClassJDO item = getItem(position);
        String title = item.getTitle() == null ? "" : item.getTitle();
        if (showPrivate && "true".equalsIgnoreCase(item.getIsPrivateClass()))
            title += " (private)";
        ((TextView) row.findViewById(android.R.id.text1)).setText(title);
        String duration = item.getDuration() == null || item.getDuration().isEmpty() ? "" : item.getDuration() + " mins";
        String cost = item.getCost() == null || item.getCost().isEmpty() ? "" : item.getCost();
        ((TextView) row.findViewById(android.R.id.text2)).setText((duration + "  " + cost).trim());
        return row;
    }
}
