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

    /** The stored currency whose key or code is this one (e.g. "USD", "POUND"), or null. */
    public com.braledor.library.jdo.CurrencyJDO findCurrency(String code) {
        for (java.util.HashMap<String, Object> row : new CurrencyTable(context).getAllCurrency()) {
            if (code.equalsIgnoreCase(String.valueOf(row.get("currencyKey"))) || code.equalsIgnoreCase(String.valueOf(row.get("currencyCode")))) {
                com.braledor.library.jdo.CurrencyJDO currency = new com.braledor.library.jdo.CurrencyJDO();
                currency.setKey(String.valueOf(row.get("currencyKey")));
                currency.setCurrencyName(String.valueOf(row.get("currencyName")));
                currency.setCurrencySymbol(String.valueOf(row.get("currencySymbol")));
                currency.setCurrencyShortName(String.valueOf(row.get("currencyShrtName")));
                currency.setCurrencyCode(String.valueOf(row.get("currencyCode")));
                currency.setCountryCallingCode(String.valueOf(row.get("countryCallingCode")));
                currency.setCountryName(String.valueOf(row.get("countryName")));
                return currency;
            }
        }
        return null;
    }
}
