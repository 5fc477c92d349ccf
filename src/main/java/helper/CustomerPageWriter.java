package helper;

import android.content.Context;

import com.obmelin.setmore.util.CustomerPageUtility;

/**
 * Stores the booking (customer) page that the server sends, as the sync stores it.
 */
public class CustomerPageWriter {

    private final Context context;

    public CustomerPageWriter(Context context) {
        this.context = context;
    }

    /** Keeps the page given as the server's JSON. */
    public void save(String customerPage) {
        new CustomerPageUtility().insertCustomerPage(context, customerPage);
    }
}
