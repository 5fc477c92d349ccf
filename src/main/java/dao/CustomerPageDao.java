package dao;

import android.content.Context;

import com.braledor.library.jdo.CustomerPageJDO;
import com.obmelin.setmore.database.CustomerPageTable;

import java.util.HashMap;

/**
 * The stored booking (customer) page, as the sync keeps it in the customer page table.
 */
public class CustomerPageDao {

    private final Context context;

    public CustomerPageDao(Context context) {
        this.context = context;
    }

    /** The stored page, or null when none is stored. */
    public CustomerPageJDO getCustomerPage() {
        HashMap<String, Object> page = new CustomerPageTable(context).getCompanyPage();
        if (page.isEmpty())
            return null;
        CustomerPageJDO customerPage = new CustomerPageJDO();
        customerPage.setOpenAppoint(page.get("openAppoint") == null ? "" : page.get("openAppoint").toString());
        if (page.get("doubleBooking") != null)
            customerPage.setDoubleBooking(page.get("doubleBooking").toString());
        return customerPage;
    }
}
