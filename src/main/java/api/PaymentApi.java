package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import network.ApiRequest;

/**
 * The legacy screens' client of the payment gateways' settings on the app's API (Square, Stripe,
 * ...): each method names one call, and execute runs it with the stored token (CustomHttpClient)
 * and hands back the reply's body, or null when it fails.
 */
public class PaymentApi {

    private static final String JSON = CustomHttpClient.HTTP_CONTENTTYPE_JSON;

    private final Context context;

    public PaymentApi(Context context) {
        this.context = context;
    }

    static String url(String path) {
        return GlobalVariables.SETMORE_API + "/api/legacy/payment/" + path;
    }

    /** One named call: method, address and the JSON body it sends. */
    public static class Call {
        private final String method;
        private final String url;
        private final String body;

        Call(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        /** Runs the call: the reply's body, or null when it fails. */
        public String execute() {
            try {
                switch (method) {
                    case "GET":
                        return CustomHttpClient.executeHttpGet(url);
                    case "PUT":
                        return CustomHttpClient.executeHttpPut(url, body, JSON);
                    case "DELETE":
                        return CustomHttpClient.executeHttpDelete(url, body == null ? "" : body, JSON);
                    default:
                        return CustomHttpClient.executeHttpPost(url, body, JSON);
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** Turns off the given gateway ("square", "stripe") for the company. */
    public Call deactivatePayment(String paymentMethod) {
        return new Call("DELETE", url("gateway/" + paymentMethod), null);
    }

    /** The company's Square locations: {"response": true, "locations": [{"id", "name", ...}]}. */
    public Call getSquareLocations() {
        return new Call("GET", url("square/locations"), null);
    }

    /** Stores the Square settings in the request's body (e.g. {"defaultLocationID": id}). */
    public Call updateSquareSettings(ApiRequest request) {
        return new Call("PUT", url("square/settings"), request.getBody());
    }
}
