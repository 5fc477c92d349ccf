/*
 * Builds staff rows from ContactJDO objects in whatever layout the caller passes. Every row looks
 * up staff_row_name, staff_row_email and staff_row_selected, so that layout must contain all
 * three. The tick reads each contact's isResourceSelected flag, and plainRows turns ticks off for
 * the whole list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.ContactJDO;
import com.obmelin.setmore.R;

import java.util.List;

/**
 * Staff rows in the given row layout: the staff's name and login email, and, unless the list is
 * only shown (plainRows), a tick on each selected staff.
 */
public class SelectableStaffAdapter extends ArrayAdapter<ContactJDO> {

    private final int rowLayout;
    private final boolean plainRows;

    public SelectableStaffAdapter(Context context, int rowLayout, List<ContactJDO> staff, boolean plainRows) {
        super(context, rowLayout, staff);
        this.rowLayout = rowLayout;
        this.plainRows = plainRows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        ContactJDO staff = getItem(position);
        // A null last name becomes empty, and trim then drops the trailing space, so a first name
        // "Ann" with no last name shows as "Ann".
        String lastName = staff.getLastName() == null ? "" : staff.getLastName();
        ((TextView) row.findViewById(R.id.staff_row_name)).setText((staff.getFirstName() + " " + lastName).trim());
        ((TextView) row.findViewById(R.id.staff_row_email)).setText(staff.getLoginId() == null ? "" : staff.getLoginId());
        // Visibility is set on every bind, so a recycled row never keeps another staff member's
        // tick. With plainRows true, no tick shows whatever the selection.
        row.findViewById(R.id.staff_row_selected).setVisibility(
                !plainRows && staff.isResourceSelected() ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
