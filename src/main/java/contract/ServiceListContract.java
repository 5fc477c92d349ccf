package contract;

import com.braledor.library.jdo.ServiceJDO;

import java.util.List;

/**
 * The services list screen as its presenter drives it: the services it keeps, those the search
 * leaves, and the redraw of the list and the search's clear button.
 */
public interface ServiceListContract {

    void setAllServices(List<ServiceJDO> allServices);

    void setFilteredServices(List<ServiceJDO> filteredServices);

    void refreshList();

    void updateClearButton(String searchText);
}
