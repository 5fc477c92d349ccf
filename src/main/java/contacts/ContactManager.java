package contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CountryJDO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obmelin.setmore.R;
import com.obmelin.setmore.customer.ui.CreateCustomer;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import data.ContactRepository;
import presenter.PresenterContract;

/**
 * The customer form's work behind CreateCustomer: loads the stored contact and the country list,
 * builds the address line, and saves the contact (create or update, then its image) to the server
 * and the local store, reporting through the form's PresenterContract.
 */
public class ContactManager {

    private final CreateCustomer activity;
    private final PresenterContract presenter;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ContactManager(CreateCustomer activity, PresenterContract presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public ContactJDO getContact(String key) {
        return ContactRepository.getInstance(activity).getContact(key, "Customer");
    }

    /** Loads the countries, then lets the form pick its country and finish setting up. */
    public void initialize() {
        new Thread(() -> {
            final ArrayList<CountryJDO> countries = loadCountries();
            main.post(() -> {
                activity.setCountryList(countries);
                presenter.updateCountry();
                presenter.onFormReady();
            });
        }).start();
    }

    public static ArrayList<CountryJDO> loadCountries() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        List<String> regions = new ArrayList<>(phoneUtil.getSupportedRegions());
        Collections.sort(regions);
        ArrayList<CountryJDO> countries = new ArrayList<>();
        for (String iso : regions)
            countries.add(new CountryJDO(iso, iso, "+" + phoneUtil.getCountryCodeForRegion(iso), R.drawable.country_flag_placeholder));
        return countries;
    }

    /** The address line of the form: street, city, state and zip, the filled ones joined by ", ". */
    public void updateAddressText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{activity.getStreet(), activity.getCity(), activity.getState(), activity.getZip()}) {
            if (part != null && !part.trim().isEmpty() && !part.equals("null")) {
                if (text.length() > 0)
                    text.append(", ");
                text.append(part.trim());
            }
        }
        activity.setAddressText(text.toString());
    }

    /** Saves the form's contact in the background: create or update, then the image. */
    public void saveContact() {
        presenter.showProgress(activity.getString(R.string.customer_saving));
        new Thread(() -> {
            String key = null;
            try {
                HashMap<String, Object> data = presenter.getContactData();
                if (data != null) {
                    if (activity.isEditMode())
                        data.put("key", activity.getKey());
                    key = saveWithImage(data, this::save, presenter::uploadImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                key = null;
            }
            final String savedKey = key;
            main.post(() -> {
                presenter.dismissProgress();
                if (savedKey != null)
                    presenter.onContactSaved(savedKey);
                else
                    presenter.showError(activity, activity.getString(R.string.customer_save_failed), "failure", "");
            });
        }).start();
    }

    /** One create or update of a form's fields; the saved key, or null. */
    public interface Sender {
        String send(Map<String, Object> data) throws Exception;
    }

    /** Sends the fields, then uploads the image; when the image changed, sends again with it. The key, or null. */
    public static String saveWithImage(Map<String, Object> data, Sender sender, Function<String, String> uploadImage) throws Exception {
        String key = sender.send(data);
        if (key != null) {
            Object before = data.get("CompanyLogoPath");
            String image = uploadImage.apply(key);
            if (!image.equals(before == null ? "" : before.toString())) {
                data.put("key", key);
                data.put("CompanyLogoPath", image);
                if (sender.send(data) == null)
                    return null;
            }
        }
        return key;
    }

    /** Sends one create (no "key") or update and stores the returned record; its key, or null. */
    private String save(Map<String, Object> data) throws Exception {
        ContactDTO contact = new ContactDTO();
        contact.set_key(text(data, "key"));
        contact.set_f_key(text(data, "F_Key"));
        contact.set_companyName(text(data, "CompanyName"));
        contact.set_firstName(text(data, "FirstName"));
        contact.set_lastName(text(data, "LastName"));
        contact.set_smsNo(text(data, "SmsNo"));
        contact.set_exit(text(data, "Ext"));
        contact.set_mobileNo(text(data, "MobileNo"));
        contact.set_officeNumber(text(data, "OfficeNumber"));
        contact.set_homeNumber(text(data, "HomeNumber"));
        contact.set_countryCode(text(data, "countryCode"));
        contact.set_country(text(data, "Country"));
        contact.set_contactType(text(data, "ContactType"));
        contact.set_loginId(text(data, "LoginId"));
        contact.set_address(text(data, "Address"));
        contact.set_city(text(data, "City"));
        contact.set_zip(text(data, "Zip"));
        contact.set_state(text(data, "State"));
        contact.set_companyLogoPath(text(data, "CompanyLogoPath"));
        contact.set_additionFields(text(data, "additionalFields"));
        ResourceUtilities resources = new ResourceUtilities();
        String reply = contact.get_key().isEmpty() ? resources.createCustomer(contact, activity) : resources.updateCustomer(contact, activity);
        return storeReply(reply, resources, activity);
    }

    /** Stores the record of a create or update reply (its "data"); the record's key, or null. */
    public static String storeReply(String reply, ResourceUtilities resources, Context context) throws Exception {
        if (reply == null)
            return null;
        ObjectMapper mapper = new ObjectMapper();
        List<JsonNode> records = mapper.readValue(reply, JsonNode.class).findValues("data");
        if (records.isEmpty() || !records.get(0).has("key"))
            return null;
        JsonNode record = records.get(0);
        resources.insertResourceDetailsToDatabase("[" + record.toString() + "]", context, false);
        return record.get("key").asText();
    }

    public static String text(Map<String, Object> data, String name) {
        Object value = data.get(name);
        return value != null ? value.toString() : "";
    }
}
