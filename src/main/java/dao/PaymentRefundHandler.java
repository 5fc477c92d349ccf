package dao;

import android.content.Context;
import android.database.Cursor;

import com.braledor.library.jdo.CartItemJDO;
import com.braledor.library.jdo.PaymentJDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart items of the payments kept on the device: what a receipt and a refund list.
 */
public class PaymentRefundHandler {

    private final PaymentDatabase database;

    public PaymentRefundHandler(Context context) {
        database = new PaymentDatabase(context);
    }

    /** The payment's kept cart items, or null when none is kept. */
    public List<CartItemJDO> getCartItems(PaymentJDO payment) {
        List<CartItemJDO> items = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT record FROM cart_items WHERE payment_key = ?", new String[]{String.valueOf(payment.getKey())})) {
            while (cursor.moveToNext()) {
                try {
                    items.add(PaymentLoader.MAPPER.readValue(cursor.getString(0), CartItemJDO.class));
                } catch (Exception e) {
                    // an unreadable item is left out
                }
            }
        }
        return items.isEmpty() ? null : items;
    }

    public void deleteAll() {
        database.getWritableDatabase().delete(PaymentDatabase.CART_ITEMS, null, null);
    }
}
