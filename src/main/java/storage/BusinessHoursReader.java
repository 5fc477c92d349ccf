package storage;

import android.content.Context;

import com.braledor.library.jdo.BusinessHoursJDO;
import com.obmelin.setmore.database.StaffBusinessHourTable;

import java.util.HashMap;

/**
 * A staff member's working hours as the local staff business hour table holds them.
 */
public class BusinessHoursReader {

    private final Context context;

    public BusinessHoursReader(Context context) {
        this.context = context;
    }

    /** The staff member's working hours; null when none are stored. */
    public BusinessHoursJDO read(String resourceKey) {
        return fromRow(new StaffBusinessHourTable(context).getBussinessHourByResourceKey(resourceKey));
    }

    /** A row of the staff business hour or staff break table as hours; null for an empty row. */
    static BusinessHoursJDO fromRow(HashMap<String, Object> row) {
        if (row == null || row.isEmpty()) {
            return null;
        }
        BusinessHoursJDO hours = new BusinessHoursJDO();
        hours.setKey(text(row, "key"));
        hours.setResourceKey(text(row, "resourceKey"));
        hours.setCompanyKey(text(row, "companyKey"));
        hours.setStrtTimeinMillis(text(row, "startTimeMilli"));
        hours.setEndTimeinMillis(text(row, "endTimeMilli"));
        hours.setStartTime(text(row, "startTime"));
        hours.setEndTime(text(row, "endTime"));
        hours.setWorkingDays(text(row, "workingDays"));
        hours.setMonday(text(row, "monday"));
        hours.setTuesday(text(row, "tuesday"));
        hours.setWednesday(text(row, "wednesday"));
        hours.setThusday(text(row, "thusday"));
        hours.setFriday(text(row, "friday"));
        hours.setSaturday(text(row, "saturday"));
        hours.setSunday(text(row, "sunday"));
        hours.setStatus(text(row, "status"));
        hours.setRestrictionType(text(row, "restrictionType"));
        return hours;
    }

    private static String text(HashMap<String, Object> row, String name) {
        Object value = row.get(name);
        return value == null ? "" : value.toString();
    }
}
