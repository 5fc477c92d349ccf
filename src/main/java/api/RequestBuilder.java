package api;

import android.content.Context;

import network.ApiRequest;

/**
 * The requests of the SMS sender name (the name a text reminder comes from): read it, create it
 * the first time, change it. Each is run by ApiRequest.send; helpers.SmsSettingsService reads the
 * reply.
 */
public class RequestBuilder {

    public RequestBuilder(Context context) {
    }

    public ApiRequest fetchSmsConfigRequest() {
        return request("GET", null);
    }

    /** body: JSON with "country" and "senderId". */
    public ApiRequest createSmsConfigRequest(String body) {
        return request("POST", body);
    }

    /** body: JSON with "country" and "senderId". */
    public ApiRequest updateSmsConfigRequest(String body) {
        return request("PUT", body);
    }

    private static ApiRequest request(String method, String body) {
        ApiRequest request = new ApiRequest();
        request.setUrl(AccountApiClient.url("sms/senderid"));
        request.setRequestType(method);
        request.setBody(body);
        return request;
    }
}
