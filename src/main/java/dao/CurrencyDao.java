package dao;

import android.content.Context;

import com.obmelin.setmore.database.CurrencyTable;

/** The currencies the app keeps in its local currency table. */
public class CurrencyDao {

    private final Context context;

    public CurrencyDao(Context context) {
        this.context = context;
    }

    /** Empties the stored currencies (before the sync stores them again). */
    public void clear() {
        new CurrencyTable(context).deleteAllRecords();
    }

    /** The symbol of the currency with this code (e.g. "USD"). */
    public String getCurrencySymbol(String code) {
        return new CurrencyTable(context).getCurrencySymbol(code);
    }
}
