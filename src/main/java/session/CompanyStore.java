package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.braledor.library.jdo.CompanyJDO;
import com.braledor.library.jdo.ContactJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.GlobalVariables;

import java.io.IOException;
import java.util.HashMap;

import data.ContactRepository;
import utils.PreferenceStore;

/**
 * The signed-in company's details (name, booking page, contact, address, logo) as one CompanyJDO.
 * The object is kept in memory, so an edit that a screen makes on it is seen by every screen, and
 * save keeps it as JSON in the app's preferences. Until one is saved, it is built from what the
 * login and the sync already keep: the company's row in the resource table and the company name,
 * business type, currency and booking page URL preferences.
 */
public class CompanyStore {

    private static final String COMPANY_JSON = "companyDetails";

    private static CompanyStore instance;

    private final Context context;
    private final SharedPreferences preferences;
    private CompanyJDO company;
    private String companyKey;

    private CompanyStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = PreferenceStore.getPreferences(this.context);
    }

    /** The store of the application the context belongs to. */
    public static synchronized CompanyStore getInstance(Context context) {
        if (instance == null || (context.getApplicationContext() != null && instance.context != context.getApplicationContext()))
            instance = new CompanyStore(context);
        return instance;
    }

    public static CompanyStore get(Context context) {
        return getInstance(context);
    }

    /**
     * The company of the signed-in account; loaded again when the account changed. The booking
     * page URL is the one last stored under GlobalVariables.SHARE_APP_PAGE, where the booking page
     * screen keeps a new URL.
     */
    public synchronized CompanyJDO getCompany() throws IOException {
        String key = preferences.getString(GlobalVariables.SM_COMPANY_KEY, "");
        if (company == null || !key.equals(companyKey)) {
            String json = preferences.getString(COMPANY_JSON + key, null);
            // The JSON also holds what the getters derive (e.g. an address's completeCompanyAddress),
            // which no setter takes back.
            company = json != null
                    ? new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, CompanyJDO.class)
                    : fromLocalRecords(key);
            companyKey = key;
            fillBlanks(company);
        }
        String bookingPageUrl = preferences.getString(GlobalVariables.SHARE_APP_PAGE, "");
        if (!bookingPageUrl.isEmpty())
            company.setBookingPageURL(bookingPageUrl);
        return company;
    }

    /** Keeps company as the signed-in account's company (after the server accepted it). */
    public synchronized void save(CompanyJDO company) throws IOException {
        String key = preferences.getString(GlobalVariables.SM_COMPANY_KEY, "");
        fillBlanks(company);
        preferences.edit()
                .putString(COMPANY_JSON + key, new ObjectMapper().writeValueAsString(company))
                .putString(GlobalVariables.COMPANY_NAME, company.getCompanyName())
                .putString(GlobalVariables.BUSINESS_TYPE, company.getBusinessType())
                .putString(GlobalVariables.SHARE_APP_PAGE, company.getBookingPageURL())
                .apply();
        this.company = company;
        companyKey = key;
    }

    private CompanyJDO fromLocalRecords(String key) {
        CompanyJDO company = new CompanyJDO();
        company.setCompanyName(preferences.getString(GlobalVariables.COMPANY_NAME, ""));
        company.setBusinessType(preferences.getString(GlobalVariables.BUSINESS_TYPE, ""));
        company.setCurrency(preferences.getString(GlobalVariables.CURRENCY, ""));
        company.setBookingPageURL(preferences.getString(GlobalVariables.SHARE_APP_PAGE, ""));
        CompanyJDO.Phone phone = newPhone();
        CompanyJDO.Address address = company.new Address();
        ContactJDO row = key.isEmpty() ? null : new ContactRepository(context).getContact(key);
        if (row != null) {
            company.setEmail(row.getLoginId());
            company.setCompanyLogo(row.getCompanyLogoPath());
            phone.setNumber(row.getMobileNo());
            address.setAddress(row.getAddress());
            address.setCity(row.getCity());
            address.setState(row.getState());
            address.setZipcode(row.getZip());
        }
        if (row != null && row.getCountryCode() != null)
            phone.setCountryCode(row.getCountryCode());
        company.setPhone(phone);
        company.setAddressDetails(address);
        return company;
    }

    /** Phone.getCountryCode needs a code: an empty one reads as "+". */
    private static CompanyJDO.Phone newPhone() {
        CompanyJDO.Phone phone = new CompanyJDO.Phone();
        phone.setCountryCode("");
        return phone;
    }

    /** The screens read every field without a null check: a missing one becomes "". */
    private static void fillBlanks(CompanyJDO company) {
        if (company.getCompanyName() == null) company.setCompanyName("");
        if (company.getBusinessType() == null) company.setBusinessType("");
        if (company.getCurrency() == null) company.setCurrency("");
        if (company.getBookingPageURL() == null) company.setBookingPageURL("");
        if (company.getEmail() == null) company.setEmail("");
        if (company.getWebsite() == null) company.setWebsite("");
        if (company.getAboutyou() == null) company.setAboutyou("");
        if (company.getCompanyLogo() == null) company.setCompanyLogo("");
        if (company.getSocialMedia() == null) company.setSocialMedia(new HashMap<>());
        if (company.getPhone() == null) company.setPhone(newPhone());
        CompanyJDO.Phone phone = company.getPhone();
        if (phone.getNumber() == null) phone.setNumber("");
        if (phone.getExtension() == null) phone.setExtension("");
        if (phone.getCountry() == null) phone.setCountry("");
        if (company.getAddressDetails() == null) company.setAddressDetails(company.new Address());
        CompanyJDO.Address address = company.getAddressDetails();
        if (address.getAddress() == null) address.setAddress("");
        if (address.getCity() == null) address.setCity("");
        if (address.getState() == null) address.setState("");
        if (address.getZipcode() == null) address.setZipcode("");
        if (address.getCountry() == null) address.setCountry("");
    }
}
