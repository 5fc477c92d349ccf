package dao;

import android.content.Context;

import com.braledor.library.jdo.TimeZoneJDO;
import com.obmelin.setmore.database.TimeZoneTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The time zones the app keeps in its local time zone table.
 */
public class TimeZoneDao {

    private final Context context;

    public TimeZoneDao(Context context) {
        this.context = context;
    }

    /** Every stored time zone, none selected. */
    public List<TimeZoneJDO> getTimeZones() {
        List<TimeZoneJDO> zones = new ArrayList<>();
        for (HashMap<String, Object> row : new TimeZoneTable(context).getAllTimeZone()) {
            TimeZoneJDO zone = new TimeZoneJDO();
            zone.setKey(text(row.get("Key")));
            zone.setTimeZoneFullName(text(row.get("timezoneName")));
            zone.setTimeZoneShortName(text(row.get("timezoneShortName")));
            zone.setTimeZoneID(text(row.get("timezoneId")));
            zone.setTimeZoneShortNameAlias(text(row.get("timezoneShrtNameAlias")));
            zone.setTimeZoneOffset(text(row.get("timezoneOffset")));
            zone.setSelected(false);
            zones.add(zone);
        }
        return zones;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Empties the stored time zones (before the sync stores them again). */
    public void clear() {
        new TimeZoneTable(context).deleteAllRecords();
    }

    // The working hours screens look one zone up.

    /** The stored zone with this ID or key; null when none. */
    public TimeZoneJDO findById(String id) {
        for (TimeZoneJDO zone : getTimeZones()) {
            if (id.equals(zone.getTimeZoneID()) || id.equals(zone.getKey())) return zone;
        }
        return null;
    }

    /** The stored zone with this short name (or that name as its alias or ID); null when none. */
    public TimeZoneJDO findByName(String name) {
        for (TimeZoneJDO zone : getTimeZones()) {
            if (name.equals(zone.getTimeZoneShortName()) || name.equals(zone.getTimeZoneShortNameAlias())
                    || name.equals(zone.getTimeZoneID())) return zone;
        }
        return null;
    }

    /**
     * The ID under which the table holds the device's zone, found by ID or by alias; "" when the
     * table has no such zone.
     */
    public String findZoneKey(String deviceZoneId) {
        for (TimeZoneJDO zone : getTimeZones()) {
            if (deviceZoneId.equals(zone.getTimeZoneID()) || deviceZoneId.equals(zone.getTimeZoneShortNameAlias()))
                return zone.getTimeZoneID();
        }
        return "";
    }
}
