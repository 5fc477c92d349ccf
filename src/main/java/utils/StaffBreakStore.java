package utils;

import android.content.Context;

import com.obmelin.setmore.util.StaffBreakUtility;

/**
 * Keeps the staff breaks the server sent in the local staff break table.
 */
public class StaffBreakStore {

    private final Context context;

    public StaffBreakStore(Context context) {
        this.context = context;
    }

    /** The breaks' JSON (an array or one object): each staff member's rows are replaced. */
    public void saveStaffBreaks(String breaksJson) {
        new StaffBreakUtility().insertStaffBreak(context, breaksJson);
    }
}
