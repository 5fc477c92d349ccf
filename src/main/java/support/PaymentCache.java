package support;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import dao.PaymentLoader;

/**
 * Keeps the payments of a server reply on the device (PaymentLoader reads them back): a page of
 * the payment history ({"data": {"payments": [...], "cursor": ...}}) or the payment that a refund
 * returns.
 */
public class PaymentCache {

    private final PaymentLoader loader;

    public PaymentCache(Context context) {
        loader = new PaymentLoader(context);
    }

    /** Stores every payment of the reply's "payments" list. */
    public void save(String response) throws IOException {
        JsonNode payments = new ObjectMapper().readTree(response).findValue("payments");
        if (payments == null) return;
        for (JsonNode payment : payments) {
            loader.store(payment);
        }
    }

    /** Stores the payment in the reply (the first object with a "key") and gives its key. */
    public String saveResponse(String response) throws IOException {
        JsonNode payment = new ObjectMapper().readTree(response).findParent("key");
        if (payment == null) return null;
        loader.store(payment);
        return payment.path("key").asText();
    }
}
