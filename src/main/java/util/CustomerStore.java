package util;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps company and contact records the server sent in the local resource table.
 */
public class CustomerStore {

    private final Context context;

    public CustomerStore(Context context) {
        this.context = context;
    }

    /**
     * Stores each company (a map as the server sends it, with "key" and "ContactType"): new ones
     * are added, known ones updated, and a company's currency and time zone become the app's.
     * fromNotification as for ResourceUtilities.insertResourceDetailsToDatabase; the last flag
     * is not read here.
     */
    public void saveCompanies(List<HashMap<String, Object>> companies, boolean fromNotification, boolean unused)
            throws Exception {
        new ResourceUtilities().insertResourceDetailsToDatabase(
                new ObjectMapper().writeValueAsString(companies), context, fromNotification);
    }

    /** Stores one page of the customer sync (a JSON array of customer records) like companies. */
    public void insertCustomers(String customers) {
        new ResourceUtilities().insertResourceDetailsToDatabase(customers, context, false);
    }

    /** Stores one company as saveCompanies does (the company the profile update sends back). */
    public void saveCompany(HashMap<String, Object> company, boolean fromNotification) throws Exception {
        saveCompanies(java.util.Collections.singletonList(company), fromNotification, false);
    }
}
