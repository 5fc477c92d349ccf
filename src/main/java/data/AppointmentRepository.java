package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braledor.library.jdo.AppointmentWithDetailsJDO;
import com.braledor.library.jdo.CustomEventJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.SetMoreDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The appointments that the device keeps, as the legacy services read them: the synced
 * appointment rows, and the custom events (appointments, sessions, calendar events) that the
 * screens fetch, kept whole as JSON in the custom_event table.
 */
public class AppointmentRepository {

    private final Context context;

    public AppointmentRepository(Context context) {
        this.context = context;
    }

    /**
     * The appointments that are not cancelled and start at or after the time (ms), in start
     * order. staffKeys is a comma-separated list of staff keys; "adminLogin" or "" means every
     * staff member.
     */
    public List<AppointmentWithDetailsJDO> getAppointmentsAfter(String staffKeys, long after) {
        List<String> keys = Arrays.asList(staffKeys.split("\\s*,\\s*"));
        boolean everyStaff = staffKeys.trim().isEmpty() || keys.contains("adminLogin");
        List<AppointmentWithDetailsJDO> result = new ArrayList<AppointmentWithDetailsJDO>();
        for (HashMap<String, Object> row : new AppointmentTable(context).getAppointmentsBetweenDates(after, Long.MAX_VALUE)) {
            String staffKey = String.valueOf(row.get("staffkey"));
            if (!everyStaff && !keys.contains(staffKey))
                continue;
            AppointmentWithDetailsJDO appointment = new AppointmentWithDetailsJDO();
            appointment.setKey(String.valueOf(row.get("apptKey")));
            appointment.setStartTimeLong(String.valueOf(row.get("startTimeLong")));
            appointment.setStaffKey(staffKey);
            appointment.setStaffName(String.valueOf(row.get("staffname")));
            appointment.setApptServiceKey(String.valueOf(row.get("apptservicekey")));
            appointment.setServiceName(String.valueOf(row.get("servicename")));
            appointment.setApptCustomerkey(String.valueOf(row.get("apptcustomerkey")));
            appointment.setCustomerFirstName(String.valueOf(row.get("customerfirstName")));
            appointment.setCustomerLastName(String.valueOf(row.get("customerlastName")));
            appointment.setApptStatus(String.valueOf(row.get("apptstatus")));
            result.add(appointment);
        }
        return result;
    }

    static final String TABLE = "custom_event";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id TEXT PRIMARY KEY, _type TEXT, _source TEXT, _provider TEXT, _service TEXT,"
            + " _consumer TEXT, _startTime INTEGER, _json TEXT)";
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    private SQLiteDatabase database() {
        SQLiteDatabase db = new SetMoreDatabaseHelper(context).getWritableDatabase();
        // Databases made before this table existed get it on first use.
        onCreate(db);
        return db;
    }

    private static String join(List<String> values) {
        if (values == null)
            return ",";
        StringBuilder builder = new StringBuilder(",");
        for (String value : values)
            builder.append(value).append(',');
        return builder.toString();
    }

    /** Stores the events, replacing those with the same id. */
    public void saveEvents(List<CustomEventJDO> events) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (CustomEventJDO event : events) {
                ContentValues values = new ContentValues();
                values.put("_id", event.getId());
                values.put("_type", event.getType());
                values.put("_source", event.getSource());
                values.put("_provider", join(event.getProvider()));
                values.put("_service", join(event.getService()));
                values.put("_consumer", join(event.getCustomer()));
                values.put("_startTime", event.getStartTime());
                values.put("_json", MAPPER.writeValueAsString(event));
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new IllegalStateException("Could not store the events", e);
        } finally {
            db.endTransaction();
        }
    }

    private List<CustomEventJDO> query(String where, String... args) {
        List<CustomEventJDO> events = new ArrayList<CustomEventJDO>();
        Cursor cursor = database().query(TABLE, new String[] { "_json" }, where, args, null, null, "_startTime");
        try {
            while (cursor.moveToNext())
                events.add(MAPPER.readValue(cursor.getString(0), CustomEventJDO.class));
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the stored events", e);
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The stored event with the id, or null. */
    public CustomEventJDO getEvent(String id) {
        List<CustomEventJDO> events = query("_id = ?", id);
        return events.isEmpty() ? null : events.get(0);
    }

    public CustomEventJDO findByKey(String id) {
        return getEvent(id);
    }

    /** The stored events of the service, in start order. */
    public List<CustomEventJDO> getEventsByServiceKey(String serviceKey) {
        return query("instr(_service, ?) > 0", "," + serviceKey + ",");
    }

    /** The customer keys of the stored event; empty when it isn't stored. */
    public ArrayList<String> getConsumers(String id) {
        CustomEventJDO event = getEvent(id);
        ArrayList<String> customers = event == null ? null : event.getCustomer();
        return customers == null ? new ArrayList<String>() : customers;
    }

    /** Sets the stored event's customers to the comma-separated keys. */
    public void updateCustomers(String id, String customerKeys) {
        CustomEventJDO event = getEvent(id);
        if (event == null)
            return;
        ArrayList<String> customers = new ArrayList<String>();
        for (String key : customerKeys.split(","))
            if (!key.trim().isEmpty())
                customers.add(key.trim());
        event.setCustomer(customers);
        ArrayList<CustomEventJDO> events = new ArrayList<CustomEventJDO>();
        events.add(event);
        saveEvents(events);
    }

    /** Drops the staff member's events that came from the external calendar (e.g. "google"). */
    public void deleteCalendarEvents(String staffKey, String source) {
        database().delete(TABLE, "_source = ? AND instr(_provider, ?) > 0", new String[] { source, "," + staffKey + "," });
    }

    // A customer's appointments.

    /** The stored events of the customer, latest first. */
    public List<CustomEventJDO> getByCustomer(String customerKey) {
        List<CustomEventJDO> events = query("instr(_consumer, ?) > 0", "," + customerKey + ",");
        java.util.Collections.reverse(events);
        return events;
    }

    /** Stores the events of one page of the events list (the reply's "events"). */
    public void saveAppointments(String reply) {
        try {
            List<JsonNode> found = MAPPER.readTree(reply).findValues("events");
            if (found.isEmpty())
                return;
            List<CustomEventJDO> events = new ArrayList<CustomEventJDO>();
            for (JsonNode event : found.get(0))
                events.add(MAPPER.treeToValue(event, CustomEventJDO.class));
            saveEvents(events);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Could not read the events reply", e);
        }
    }
}
