package service;

import android.content.Context;

import java.io.IOException;

import api.ApiClient;
import network.ApiRequest;

/** Class calls of the legacy screens. */
public class ClassApi {

    private final Context context;

    public ClassApi(Context context) {
        this.context = context;
    }

    /** Updates the class from the request's body at its url; the reply goes into the request. */
    public ApiRequest updateClass(ApiRequest request) throws IOException {
        request.setRequestType("PUT");
        return new ApiClient(context).execute(request);
    }
}
