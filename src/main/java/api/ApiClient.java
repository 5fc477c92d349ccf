package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.net.URLEncoder;

import network.ApiRequest;

/**
 * The legacy screens' first client of the app's API (logins that need no token yet).
 */
public class ApiClient {

    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /** Logs in with a company key (the admin login); the reply carries the access tokens. */
    public ApiRequest request(String companyKey) throws Exception {
        ApiRequest exchange = new ApiRequest();
        exchange.setResponse(CustomHttpClient.executeHttpGet(GlobalVariables.getAdminLoginURL(URLEncoder.encode(companyKey, "UTF-8"))));
        return exchange;
    }

    // The notes screen's calls.

    /** Runs the request (its url, method and body) with the stored token; the reply goes into it. */
    public ApiRequest execute(ApiRequest request) throws java.io.IOException {
        String method = request.getRequestType() == null ? "GET" : request.getRequestType();
        String body = request.getRequestBody() == null ? "" : request.getRequestBody();
        String reply;
        switch (method) {
            case "POST":
                reply = CustomHttpClient.executeHttpPost(request.getUrl(), body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                break;
            case "PUT":
                reply = CustomHttpClient.executeHttpPut(request.getUrl(), body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                break;
            case "DELETE":
                reply = CustomHttpClient.executeHttpDelete(request.getUrl(), body, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                break;
            default:
                try {
                    reply = CustomHttpClient.executeHttpGet(request.getUrl());
                } catch (java.io.IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
        }
        request.setResponse(reply);
        return request;
    }

    // The upgrade screens hand a Play purchase to the server (api.PremiumSetUpAPI#upgradePremium points here).

    /**
     * Posts the purchase (the request's body: orderId, packageName, productId, purchaseToken,
     * statusResponse) to the mobile upgrade endpoint, where the billing module sends the same
     * fields; signup marks a purchase made while signing up. The reply goes into the request.
     */
    public ApiRequest sendPurchase(ApiRequest request, boolean signup) throws java.io.IOException {
        request.setUrl(GlobalVariables.SETMORE_API + "/v1/mobileUpgrade/android" + (signup ? "?signup=true" : ""));
        request.setRequestType("POST");
        return execute(request);
    }
}
