package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's copy of the payments that the payment history has fetched: one row a payment
 * (its record as the server sent it, as JSON) and one row a cart item of a payment.
 */
public class PaymentDatabase extends SQLiteOpenHelper {

    static final String PAYMENTS = "payments";
    static final String CART_ITEMS = "cart_items";

    public PaymentDatabase(Context context) {
        super(context, "payments.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE payments (payment_key TEXT PRIMARY KEY, payment_time INTEGER, record TEXT)");
        db.execSQL("CREATE TABLE cart_items (payment_key TEXT, record TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the payment and its cart items, replacing what was kept under its key. */
    void put(String key, long time, String record, Iterable<String> cartItems) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("payment_key", key);
            values.put("payment_time", time);
            values.put("record", record);
            db.insertWithOnConflict(PAYMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.delete(CART_ITEMS, "payment_key = ?", new String[]{key});
            for (String item : cartItems) {
                ContentValues row = new ContentValues();
                row.put("payment_key", key);
                row.put("record", item);
                db.insert(CART_ITEMS, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
