package utils;

import android.content.Context;

import com.obmelin.setmore.util.CurrenyUtility;

/**
 * Stores the server's currency list (its JSON) in the currency table.
 */
public class CurrencyStore {

	private final Context context;

	public CurrencyStore(Context context) {
		this.context = context;
	}

	public void save(String currenciesJson) {
		new CurrenyUtility().insertCurrency(context, currenciesJson);
	}

	public void saveCurrencies(String currenciesJson) {
		save(currenciesJson);
	}
}
