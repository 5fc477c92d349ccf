package api;

import android.content.Context;

import com.obmelin.setmore.util.GlobalVariables;

import com.braledor.library.jdo.PaymentJDO;

import network.ApiRequest;

/**
 * The legacy screens' client of the payment gateways' settings on the app's API (Square, Stripe,
 * ...): each method names one call, and execute runs it with the stored token (CustomHttpClient)
 * and hands back the reply's body, or null when it fails.
 */
public class PaymentApi {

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
                return AccountApiClient.call(method, url, body);
            } catch (Exception e) {
                return null;
            }
        }

        public String getBody() {
            return execute();
        }

        public String fetch() {
            return execute();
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

    // ---- Payments on the customer booking page ----

    /** The booking page's payment setting: {"isPaymentEnabled": 1 or 0, "collectFullPayment": ...}. */
    public Call getPaymentConfig() {
        return new Call("GET", url("config"), null);
    }

    /** Turns payments on the booking page on or off; the reply carries the new setting. */
    public Call setPaymentEnabled(boolean enabled) {
        return new Call("PUT", url("config/enabled"), "{\"isPaymentEnabled\":" + (enabled ? 1 : 0) + "}");
    }

    /** Stores the payment mode in the request's body ({"collectFullPayment": ...}). */
    public Call updatePaymentConfig(ApiRequest request) {
        return new Call("PUT", url("config"), request.getBody());
    }

    /** Refunds a payment made through the gateway; a class's payment names itself so. */
    public Call refund(ApiRequest request, String gateway, boolean isClassPayment) {
        return new Call("POST", url(gateway + "/refund" + (isClassPayment ? "?class=true" : "")), request.getBody());
    }

    /** Refunds a LawPay payment with the account's token. */
    public Call refundLawpay(ApiRequest request, PaymentJDO payment, String token) {
        return new Call("POST", url("lawpay/refund/" + payment.getTransactionId() + "?token=" + token), request.getBody());
    }

    /** The page of the payment history that starts at the cursor (the first page without one). */
    public Call withCursor(String cursor) {
        return new Call("GET", url("history" + (cursor == null || cursor.isEmpty() ? "" : "?cursor=" + android.net.Uri.encode(cursor))), null);
    }

    /** Turns the cash register (payments taken in person) on or off. */
    public Call setCashRegister(boolean active) {
        return new Call("PUT", url("cash-register"), "{\"active\":" + active + "}");
    }

    /** The company's Stripe keys: {"stripePushableKey", "businessID"}. */
    public Call fetchStripeKey() {
        return new Call("GET", url("stripe/key"), null);
    }

    public Call fetchSquareLocations() {
        return getSquareLocations();
    }

    /** Clears the gateway's half-made connection on the server; the reply, or null. */
    public String clearGateway(String gateway) {
        return new Call("DELETE", url("gateway/" + gateway + "/pending"), null).execute();
    }

    /** Connects Square with the location in the request's body. */
    public Call activateSquare(ApiRequest request) {
        return new Call("POST", url("square/activate"), request.getBody());
    }

    /** The gateway's activation page: {"response", "data": {"gateway_activation_url"}}. */
    public Call getGatewayUrl(String gateway) {
        return new Call("GET", url("gateway/" + gateway + "/activation"), null);
    }

    /** The company's payment settings (see helpers.PaymentCache). */
    public Call fetchSettings() {
        return new Call("GET", url("settings"), null);
    }

    // ---- Payments taken on the checkout screen ----

    /** Records a cash payment (the checkout's JSON: amount, line items, customer); the reply carries the payment. */
    public Call chargeCash(String body) {
        return new Call("POST", url("cash"), body);
    }

    /** Records a payment that Square's point-of-sale app took (its transaction id, line items, times). */
    public Call saveSquareTransaction(String body) {
        return new Call("POST", url("square/transaction"), body);
    }
}
