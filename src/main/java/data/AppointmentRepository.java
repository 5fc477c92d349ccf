package data;

import android.content.Context;

import com.braledor.library.jdo.AppointmentWithDetailsJDO;
import com.obmelin.setmore.database.AppointmentTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The appointments that the device keeps, as the legacy services read them.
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
}
