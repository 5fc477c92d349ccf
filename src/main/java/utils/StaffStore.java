/*
 * Fetches the account's staff list over HTTP and hands its JSON to the local database insert; one
 * save call does the whole fetch-then-store path, using the context kept at construction.
 */
package utils;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ResourceUtilities;

/** Brings the company's staff ("staffs") onto the device, as the login does. */
public class StaffStore {

    private final Context context;

    public StaffStore(Context context) {
        this.context = context;
    }

    public void save() throws Exception {
        // Takes the first "staffs" field found anywhere in the response tree; if none exists,
        // findValues gives an empty list and get(0) throws.
        String staffs = new ObjectMapper().readTree(CustomHttpClient.executeHttpGet(GlobalVariables.createStaffURL(context)))
                .findValues("staffs").get(0).toString();
        new ResourceUtilities().insertResourceDetailsToDatabase(staffs, context, false);
    }
}
