/*
 * Fetches the company's services reply from the service URL, parses it with Jackson, and hands the
 * first "services" and "serviceCategories" values found anywhere in it, as JSON text, to
 * ServiceUtilities for storing.
 */
package utils;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ServiceUtilities;

/** Brings the company's services and their categories onto the device, as the login does. */
public class ServiceStore {

    private final Context context;

    public ServiceStore(Context context) {
        this.context = context;
    }

    public void save() throws Exception {
        JsonNode root = new ObjectMapper().readTree(CustomHttpClient.executeHttpGet(GlobalVariables.createServiceURL(context)));
        // findValues searches the whole tree, so get(0) takes the first match and throws when the
        // reply lacks either field.
        new ServiceUtilities().insertServiceDetailsToDatabase(root.findValues("services").get(0).toString(),
                root.findValues("serviceCategories").get(0).toString(), context);
    }
}
