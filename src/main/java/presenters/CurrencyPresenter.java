/*
 * The caller supplies the lists and the currentCurrency holder. The presenter refills
 * filteredCurrencies in place, replaces allCurrencies on each load and overwrites
 * currentCurrency's fields through copy, never its reference. loadCurrencies must run before
 * selectCurrency, since picks index the filtered list and compare by identity against
 * allCurrencies. Network work runs on plain threads and every view call is posted to the main
 * looper.
 */
package presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.braledor.library.jdo.CurrencyJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.AccountApiClient;
import config.RemoteConfigHolder;
import network.ApiRequest;
import utils.PreferenceStore;
import views.CurrencyView;

/**
 * The currency screen's work: loads the server's currencies, keeps the one the user picks, and
 * saves it, to the company (settings) or back to the sign-up screen that asked.
 */
public class CurrencyPresenter {

    private final CurrencyView view;
    private final Context context;
    private List<CurrencyJDO> allCurrencies;
    private final ArrayList<CurrencyJDO> filteredCurrencies;
    private final boolean isSignup;
    /**
     * Holder shared with the caller; copy writes the picked currency into it, and saveCurrency
     * reads it.
     */
    private final CurrencyJDO currentCurrency;
    private final String selectedCurrency;
    private final String selectedCountry;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CurrencyPresenter(CurrencyView view, Context context, List<CurrencyJDO> allCurrencies,
                             ArrayList<CurrencyJDO> filteredCurrencies, boolean isSignup, CurrencyJDO currentCurrency,
                             String selectedCurrency, String selectedCountry) {
        this.view = view;
        this.context = context;
        this.allCurrencies = allCurrencies;
        this.filteredCurrencies = filteredCurrencies;
        this.isSignup = isSignup;
        this.currentCurrency = currentCurrency;
        // A null code becomes "", so the equals calls below never see null.
        this.selectedCurrency = selectedCurrency == null ? "" : selectedCurrency;
        this.selectedCountry = selectedCountry;
    }

    /** Fetches the currencies off the main thread and shows them, the chosen one checked. */
    public void loadCurrencies() {
        view.showLoading(RemoteConfigHolder.remoteConfig.getString("loading"));
        new Thread(() -> {
            List<CurrencyJDO> currencies = new ArrayList<>();
            try {
                // Fields the server adds beyond CurrencyJDO's are ignored instead of failing the
                // parse.
                ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                JsonNode list = mapper.readTree(new AccountApiClient(context, 1).fetchCurrencies().getResponse());
                for (JsonNode currency : list)
                    currencies.add(mapper.treeToValue(currency, CurrencyJDO.class));
            } catch (Exception e) {
                // A half-built list is dropped, and the empty list still goes through
                // showCurrencies so the loader is dismissed and the lists are emptied.
                currencies.clear();
                main.post(() -> {
                    showCurrencies(currencies);
                    view.showAlert(RemoteConfigHolder.remoteConfig.getString("please_try_again"), "failure", "");
                });
                return;
            }
            main.post(() -> showCurrencies(currencies));
        }).start();
    }

    private void showCurrencies(List<CurrencyJDO> currencies) {
        view.dismissLoading();
        int index = 0;
        for (int i = 0; i < currencies.size(); i++) {
            CurrencyJDO currency = currencies.get(i);
            // With a null selectedCountry only the code must match; e.g. code "USD" and no country
            // checks every USD row, and the last one sets currentCurrency and index.
            boolean chosen = selectedCurrency.equals(currency.getCurrencyCode())
                    && (selectedCountry == null || selectedCountry.equals(currency.getCountryName()));
            currency.setSelected(chosen);
            if (chosen) {
                copy(currency, currentCurrency);
                index = i;
            }
        }
        allCurrencies = currencies;
        view.setCurrencies(currencies);
        filteredCurrencies.clear();
        filteredCurrencies.addAll(currencies);
        // index stays 0 when nothing matches.
        view.refreshAdapter(index);
    }

    /** The user picked the row at position of the shown (filtered) list. */
    public void selectCurrency(int position) {
        // filteredCurrencies was filled from the same objects as allCurrencies, so the == below
        // finds the picked row there.
        CurrencyJDO picked = filteredCurrencies.get(position);
        for (CurrencyJDO currency : allCurrencies)
            currency.setSelected(currency == picked);
        copy(picked, currentCurrency);
        // Save is enabled only when the pick's code differs from the code the screen opened with.
        view.setSaveEnabled(!selectedCurrency.equals(picked.getCurrencyCode()));
        view.refreshAdapter(position);
    }

    /** Saves the picked currency: to the sign-up screen that asked, else to the company. */
    public void saveCurrency() {
        // The sign-up path saves nothing on the server; it returns the pick through the activity
        // result, so context must be an Activity.
        if (isSignup) {
            Intent result = new Intent();
            result.putExtra("currencyselected", currentCurrency.getCurrencyCode());
            result.putExtra("currencysymbol", currentCurrency.getCurrencySymbol());
            // E.g. symbol "€", name "Euro", code "EUR" gives "€ Euro, EUR".
            result.putExtra("currency", currentCurrency.getCurrencySymbol() + " " + currentCurrency.getCurrencyName() + ", " + currentCurrency.getCurrencyCode());
            result.putExtra("country", currentCurrency.getCountryName());
            ((Activity) context).setResult(Activity.RESULT_OK, result);
            view.goBack();
            return;
        }
        view.showLoading(RemoteConfigHolder.remoteConfig.getString("saving"));
        // The code is read before the thread starts, so a later pick can't change what is sent.
        final String code = currentCurrency.getCurrencyCode();
        new Thread(() -> {
            boolean saved;
            try {
                SharedPreferences preferences = PreferenceStore.getPreferences(context);
                String body = new JSONObject().put("currency", code).toString();
                ApiRequest reply = new AccountApiClient(context, 1).updateCurrency(preferences.getString("SetmoreCompanyKey", ""), body);
                // A null or non-JSON reply throws and, like any exception here, counts as not
                // saved.
                saved = new JSONObject(reply.getResponse()).optBoolean("response", false);
            } catch (Exception e) {
                saved = false;
            }
            final boolean done = saved;
            main.post(() -> {
                view.dismissLoading();
                if (done) {
                    // The local currency changes only after the server accepts it.
                    new PreferenceStore(context).put("currency", code);
                    view.goBack();
                } else {
                    view.showAlert(RemoteConfigHolder.remoteConfig.getString("please_try_again"), "failure", "");
                }
            });
        }).start();
    }

    /**
     * Only these fields are copied; the selected flag stays as the target had it.
     */
    private static void copy(CurrencyJDO from, CurrencyJDO to) {
        to.setKey(from.getKey());
        to.setCurrencyName(from.getCurrencyName());
        to.setCurrencySymbol(from.getCurrencySymbol());
        to.setCurrencyShortName(from.getCurrencyShortName());
        to.setCurrencyCode(from.getCurrencyCode());
        to.setCountryCallingCode(from.getCountryCallingCode());
        to.setCountryName(from.getCountryName());
    }
}
