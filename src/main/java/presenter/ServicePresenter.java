package presenter;

import android.content.Context;

import com.braledor.library.jdo.ServiceJDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import contract.ServiceListContract;
import data.ServiceRepository;

/**
 * Presenter of the services list: loads every service the device keeps and filters them by name.
 * The screen gets the same two lists each time, refilled, so an adapter made over them once
 * follows every load and search.
 */
public class ServicePresenter {

    private final Context context;
    private final ServiceListContract view;
    private final List<ServiceJDO> allServices = new ArrayList<>();
    private final List<ServiceJDO> filteredServices = new ArrayList<>();
    private String searchText = "";

    public ServicePresenter(Context context, ServiceListContract view) {
        this.context = context;
        this.view = view;
    }

    /** Reads all services again and shows those that match the current search. */
    public void loadServices() {
        allServices.clear();
        allServices.addAll(new ServiceRepository(context).getServiceList("all"));
        view.setAllServices(allServices);
        filterServices(searchText);
    }

    /** Shows the services whose name holds the text, in any case; all of them for empty text. */
    public void filterServices(CharSequence text) {
        searchText = text.toString();
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        filteredServices.clear();
        for (ServiceJDO service : allServices) {
            String name = service.getServiceName() == null ? "" : service.getServiceName();
            if (name.toLowerCase(Locale.ROOT).contains(query))
                filteredServices.add(service);
        }
        view.setFilteredServices(filteredServices);
        view.refreshList();
        view.updateClearButton(searchText);
    }
}
