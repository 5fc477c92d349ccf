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

    // lg-j4
    /** Empties the stored time zones (before the sync stores them again). */
    public void clear() {
        new TimeZoneTable(context).deleteAllRecords();
    }

    // lg-j2
    /** The stored time zone with this id (e.g. "Europe/London"), or null. */
    public TimeZoneJDO findTimeZone(String timeZoneId) {
        for (TimeZoneJDO zone : getTimeZones()) {
            if (zone.getTimeZoneID().equalsIgnoreCase(timeZoneId))
                return zone;
        }
        return null;
    }
}
