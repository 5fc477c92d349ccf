package storage;

import android.content.Context;

import com.braledor.library.jdo.BusinessHoursJDO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.StaffBreakTable;
import com.obmelin.setmore.util.StaffBreakUtility;

/**
 * A staff member's breaks in the local staff break table.
 */
public class BusinessHoursStore {

    private final Context context;

    public BusinessHoursStore(Context context) {
        this.context = context;
    }

    public boolean exists(String resourceKey) {
        return new StaffBreakTable(context).isStaffBreakExists(resourceKey);
    }

    /** The staff member's breaks; null when none are stored. */
    public BusinessHoursJDO get(String resourceKey) {
        return BusinessHoursReader.fromRow(new StaffBreakTable(context).getStaffBreakByResourceKey(resourceKey));
    }

    /** Stores the breaks as the server sent them: the staff member's row is updated or added. */
    public void save(BusinessHoursJDO breaks) throws Exception {
        new StaffBreakUtility().updateStaffBreakList(context, new ObjectMapper().writeValueAsString(breaks));
    }
}
