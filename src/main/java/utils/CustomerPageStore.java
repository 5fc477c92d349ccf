package utils;

import android.content.Context;

import com.obmelin.setmore.util.CustomerPageUtility;

/** Keeps the company's customer page (booking page settings) that the server sent. */
public class CustomerPageStore {

    private final Context context;

    public CustomerPageStore(Context context) {
        this.context = context;
    }

    public void save(String customerPageJson) {
        new CustomerPageUtility().updateCustomerPage(context, customerPageJson);
    }
}
