package dao;

import android.content.Context;
import android.database.Cursor;

import com.braledor.library.jdo.PaymentJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The payments kept on the device (PaymentDatabase), newest first.
 */
public class PaymentLoader {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final PaymentDatabase database;

    public PaymentLoader(Context context) {
        database = new PaymentDatabase(context);
    }

    /** Every kept payment, the latest payment time first. */
    public ArrayList<PaymentJDO> getPayments() {
        ArrayList<PaymentJDO> payments = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT record FROM payments ORDER BY payment_time DESC", null)) {
            while (cursor.moveToNext()) {
                PaymentJDO payment = parse(cursor.getString(0));
                if (payment != null) payments.add(payment);
            }
        }
        return payments;
    }

    /** The payment kept under the key, or null. */
    public Object getByKey(String key) {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT record FROM payments WHERE payment_key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? parse(cursor.getString(0)) : null;
        }
    }

    public Object loadPayment(String key) {
        return getByKey(key);
    }

    public void deleteAll() {
        database.getWritableDatabase().delete(PaymentDatabase.PAYMENTS, null, null);
    }

    /** Keeps one payment record as the server sent it, with its cart items ("itemInfo"). */
    public void store(JsonNode payment) {
        String key = payment.path("key").asText("");
        if (key.isEmpty()) return;
        List<String> items = new ArrayList<>();
        for (JsonNode item : payment.path("itemInfo")) {
            items.add(item.toString());
        }
        database.put(key, payment.path("paymentTime").asLong(0), payment.toString(), items);
    }

    private static PaymentJDO parse(String record) {
        try {
            return MAPPER.readValue(record, PaymentJDO.class);
        } catch (Exception e) {
            return null;
        }
    }

    // The payment list of one event or class session.

    /** The kept payments of the appointment or event, the latest first. */
    public ArrayList<PaymentJDO> getPayments(String appointmentKey) {
        ArrayList<PaymentJDO> payments = new ArrayList<>();
        for (PaymentJDO payment : getPayments()) {
            if (appointmentKey != null && appointmentKey.equals(payment.getAppointmentKey()))
                payments.add(payment);
        }
        return payments;
    }

    /** The kept payments of one attendee (customer) of the class session, the latest first. */
    public ArrayList<PaymentJDO> getClassPayments(String sessionKey, String customerKey) {
        ArrayList<PaymentJDO> payments = new ArrayList<>();
        for (PaymentJDO payment : getPayments(sessionKey)) {
            if (customerKey == null || customerKey.equals(payment.getCustomerKey()))
                payments.add(payment);
        }
        return payments;
    }
}
