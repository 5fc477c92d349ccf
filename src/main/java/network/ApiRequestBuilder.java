package network;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.io.IOException;

/**
 * Sends the staff service assignment (staffKey, assignServices, unAssignServices) to the server;
 * the reply is {"response": true|false, "data": {"assignedServices": [...],
 * "unAssignedServices": [...], "futureApptServices": [...]}}.
 */
public class ApiRequestBuilder {

    private final Context context;
    private ApiRequest request;

    public ApiRequestBuilder(Context context) {
        this.context = context;
    }

    public ApiRequestBuilder withRequest(ApiRequest request) {
        this.request = request;
        return this;
    }

    /** Posts the request's JSON body; returns the reply ("" when the call fails). */
    public String execute() throws IOException {
        String reply = CustomHttpClient.executeHttpPost(GlobalVariables.getStaffServiceUpdateURL(),
                request.getRequestBody(), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
        request.setResponse(reply);
        return reply;
    }
}
