package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import org.json.JSONArray;

import java.io.IOException;

import network.ApiRequest;

/**
 * The legacy staff calls of the app's API: each sends its JSON body with the stored token and
 * hands back the exchange, whose body is then the server's reply.
 */
public class ApiRequestBuilder {

    private final Context context;

    public ApiRequestBuilder(Context context) {
        this.context = context;
    }

    /** The breaks of one staff member: the reply holds them under "staffBreaks". */
    public ApiRequest getStaffBreaks(String resourceKey) throws IOException {
        ApiRequest request = new ApiRequest();
        request.setBody(new JSONArray().put(resourceKey).toString());
        request.setResponse(CustomHttpClient.executeHttpPost(GlobalVariables.getStaffBreakListURL(),
                request.getRequestBody(), CustomHttpClient.HTTP_CONTENTTYPE_JSON));
        return request;
    }

    /** Saves a staff member's breaks: the reply is {"response": true, "data": {"staffBreak": ...}}. */
    public ApiRequest updateStaffBreaks(ApiRequest request) throws IOException {
        request.setResponse(CustomHttpClient.executeHttpPut(GlobalVariables.getStaffBreakUpdateURL(),
                request.getRequestBody(), CustomHttpClient.HTTP_CONTENTTYPE_JSON));
        return request;
    }

    // lg-j4
    /** A staff login: brings the staff member's own settings (device setting by the staff key) onto the device. */
    public void registerStaff(String staffKey, android.content.Context context) {
        new com.obmelin.setmore.util.CreateNewUtility().getDeviceSetting(context, staffKey);
    }
}
