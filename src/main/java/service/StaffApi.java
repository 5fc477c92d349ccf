package service;

import android.content.Context;

import java.io.IOException;

import api.ApiClient;
import network.ApiRequest;
import utils.JobIds;

/** Staff calls of the legacy screens. */
public class StaffApi {

    private final Context context;

    public StaffApi(Context context) {
        this.context = context;
    }

    /** Updates the staff member with this key from the request's body; the reply goes into the request. */
    public ApiRequest updateStaff(ApiRequest request, String staffKey) throws IOException {
        request.setUrl(JobIds.staffUrl + "/" + staffKey);
        request.setRequestType("PUT");
        return new ApiClient(context).execute(request);
    }
}
