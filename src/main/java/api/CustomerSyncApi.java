package api;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * One page of the company's customers for the background customer sync. The reply carries
 * "response", "data" with the next page's "cursor" (none on the last page) and "customers".
 */
public class CustomerSyncApi {

    static final int PAGE_SIZE = 100;

    private final Context context;
    private String cursor = "";

    public CustomerSyncApi(Context context) {
        this.context = context;
    }

    /** The page after cursor; "" or null asks for the first page. */
    public CustomerSyncApi withCursor(String cursor) {
        this.cursor = cursor == null ? "" : cursor;
        return this;
    }

    /** The page's reply, or null when none came. */
    public String execute() throws Exception {
        HashMap<String, Object> query = new HashMap<String, Object>();
        query.put("companyKey", GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_COMPANY_KEY, ""));
        query.put("limit", PAGE_SIZE);
        if (!cursor.isEmpty())
            query.put("cursor", cursor);
        // The customer fetch of the login, paged by cursor.
        String reply = CustomHttpClient.executeHttpPost(GlobalVariables.fetchCustomerURL(context),
                "data=" + URLEncoder.encode(new ObjectMapper().writeValueAsString(query), "UTF-8"), CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
        return reply == null || reply.isEmpty() ? null : reply;
    }
}
