package country;

import android.app.Dialog;
import android.os.AsyncTask;

import com.braledor.library.jdo.CompanyJDO;
import com.braledor.library.jdo.CountryJDO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.CompanyDetailActivity;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.util.Locale;

import callbacks.ActivityCallbacks;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import session.CompanyStore;

/**
 * The company details screen's country and its save: load finds the country of the company's
 * ISO code or dial code (for its flag), and LoadCountriesTask sends the edited company to the
 * company update and keeps it once the server accepted it.
 */
public class CountryLoader {

    private final CompanyDetailActivity activity;
    private final ActivityCallbacks callbacks;

    public CountryLoader(CompanyDetailActivity activity, ActivityCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    /**
     * The country with this ISO code (e.g. "US"), else the one of this dial code (e.g. "+44");
     * an unknown pair keeps the dial code as given. Every country shows the placeholder flag.
     */
    public CountryJDO load(String iso, String dialCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String region = iso == null ? "" : iso.trim().toUpperCase(Locale.ROOT);
        if (!phoneUtil.getSupportedRegions().contains(region)) {
            String digits = dialCode == null ? "" : dialCode.replaceAll("[^0-9]", "");
            region = digits.isEmpty() || digits.length() > 3 ? "" : phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(digits));
        }
        int code = phoneUtil.getCountryCodeForRegion(region);
        return new CountryJDO(region, region, code == 0 ? dialCode : "+" + code, R.drawable.country_flag_placeholder);
    }

    /**
     * Saves the company details: the form's values (CompanyDetailActivity.collectCompany, read on
     * the main thread) with the logo side of the save (uploadLogo) go to the company update. The
     * server answers {"response": false, "msg": ...} when it refuses them.
     */
    public class LoadCountriesTask extends AsyncTask<Void, Void, Boolean> {

        private Dialog progress;
        private CompanyJDO company;
        private String message = "";

        @Override
        protected void onPreExecute() {
            if (callbacks.isSaveDisabled()) {
                cancel(false);
                return;
            }
            callbacks.hideKeyboard();
            company = activity.collectCompany();
            progress = new DialogHelper().showProgressDialog(RemoteConfigHolder.mFirebaseRemoteConfig.getString("updating"), activity);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (company == null)
                    return false;
                activity.uploadLogo();
                String reply = CustomHttpClient.executeHttpPut(GlobalVariables.getCompanyUpdateURL(activity),
                        new ObjectMapper().writeValueAsString(company), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                JsonNode root = new ObjectMapper().readTree(reply);
                message = root.path("msg").asText("");
                return root.path("response").asBoolean(false);
            } catch (Exception e) {
                e.printStackTrace();
                message = "";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (progress != null && progress.isShowing())
                progress.dismiss();
            if (callbacks.isBusy())
                return;
            if (saved) {
                try {
                    CompanyStore.getInstance(activity).save(company);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.setLoading(false);
                activity.populateForm();
                callbacks.showMessage(message.isEmpty() ? RemoteConfigHolder.mFirebaseRemoteConfig.getString("update_success") : message,
                        "success", company.getCompanyLogo());
            } else {
                callbacks.showErrorDialog(message.isEmpty() ? RemoteConfigHolder.mFirebaseRemoteConfig.getString("something_went_wrong") : message);
            }
        }
    }
}
