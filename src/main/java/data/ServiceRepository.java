package data;

import android.content.Context;

import com.obmelin.setmore.database.ServiceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The services the app keeps in its local service table, for the screens that list them and
 * assign them to staff.
 */
public class ServiceRepository {

    private final Context context;

    public ServiceRepository(Context context) {
        this.context = context;
    }

    /** The services of a category key, or every service for "all"; each row as a map. */
    public List<HashMap<String, Object>> getServices(String category) {
        return new ServiceTable(context).getAllServiceByCategory(category);
    }

    /** The keys of the services the staff member gives. */
    public ArrayList<String> getAssignedServiceKeys(String staffKey) {
        return new ServiceTable(context).getServiceKeyByResource(staffKey);
    }

    /** Adds the staff member to each service of the comma-separated keys. */
    public void assignServices(String serviceKeys, String staffKey) {
        new ServiceTable(context).assignStaffFromService(serviceKeys, staffKey);
    }

    /** Takes the staff member off each service of the comma-separated keys. */
    public void unassignServices(String serviceKeys, String staffKey) {
        new ServiceTable(context).unAssignStaffFromServices(serviceKeys, staffKey);
    }

    // The name of the service with the key, or null when none is kept (payments show it).
    public String getServiceName(String serviceKey) {
        android.database.sqlite.SQLiteDatabase database =
                new com.obmelin.setmore.database.SetMoreDatabaseHelper(context).getReadableDatabase();
        try {
            List<HashMap<String, Object>> services = new ServiceTable(context).getServiceByKeys(database, serviceKey);
            return services == null || services.isEmpty() ? null : (String) services.get(0).get("serviceName");
        } finally {
            database.close();
        }
    }

    // The service with the key, or null when none is kept.
    public com.braledor.library.jdo.ServiceJDO getServiceByKey(String serviceKey) {
        android.database.sqlite.SQLiteDatabase database =
                new com.obmelin.setmore.database.SetMoreDatabaseHelper(context).getReadableDatabase();
        try {
            List<HashMap<String, Object>> services = new ServiceTable(context).getServiceByKeys(database, serviceKey);
            if (services == null || services.isEmpty()) return null;
            return toService(services.get(0));
        } finally {
            database.close();
        }
    }

    // The onboarding service list shows services, not rows.

    /** The services of a category key, or every service for "all". */
    public ArrayList<com.braledor.library.jdo.ServiceJDO> getServiceList(String category) {
        ArrayList<com.braledor.library.jdo.ServiceJDO> services = new ArrayList<>();
        List<HashMap<String, Object>> rows = getServices(category);
        if (rows == null) return services;
        for (HashMap<String, Object> row : rows)
            services.add(toService(row));
        return services;
    }

    /** A service table row as a service. */
    private static com.braledor.library.jdo.ServiceJDO toService(HashMap<String, Object> row) {
        com.braledor.library.jdo.ServiceJDO service = new com.braledor.library.jdo.ServiceJDO();
        service.setKey((String) row.get("serviceKey"));
        service.setServiceName((String) row.get("serviceName"));
        service.setDuration((String) row.get("serviceTime"));
        service.setCost((String) row.get("serviceCost"));
        service.setBufferDuration((String) row.get("serviceBufferTime"));
        service.setColorCode((String) row.get("serviceColorCode"));
        service.setResourceKey((String) row.get("serviceProviders"));
        return service;
    }

    /** The name of the first stored service (the SMS preview's sample), or null when none is stored. */
    public String getServiceName() {
        List<HashMap<String, Object>> services = getServices("all");
        return services == null || services.isEmpty() ? null : (String) services.get(0).get("serviceName");
    }
}
