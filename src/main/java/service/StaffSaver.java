package service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.braledor.library.jdo.CountryJDO;
import com.obmelin.setmore.R;
import com.obmelin.setmore.dto.ContactDTO;
import com.obmelin.setmore.ui.CreateStaff;
import com.obmelin.setmore.util.ResourceUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import contacts.ContactManager;
import contract.StaffPresenterContract;
import data.ContactRepository;
import dialogs.DialogHelper;
import helpers.ActivityNavigator;

import static contacts.ContactManager.text;

/**
 * The staff form's work behind CreateStaff: the plan's staff limit and its upgrade prompt, the
 * country list, and the save (create or update, then the image) to the server and the local
 * store, reporting through the form's StaffPresenterContract.
 */
public class StaffSaver {

    private final CreateStaff activity;
    private final StaffPresenterContract presenter;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StaffSaver(CreateStaff activity, StaffPresenterContract presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /** The number of staff and the upgrade prompt that the save button shows at the plan's limit. */
    public void init() {
        activity.setStaffCount(ContactRepository.getInstance(activity).getStaffCount());
        activity.setUpgradeTitle(activity.getString(R.string.staff_limit_title));
        activity.setUpgradeMessage(activity.getString(R.string.staff_limit_message,
                ActivityNavigator.getAllowedStaffCount()));
    }

    /** Loads the countries, then lets the form pick its country. */
    public void load() {
        new Thread(() -> {
            final ArrayList<CountryJDO> countries = ContactManager.loadCountries();
            main.post(() -> {
                activity.setCountries(countries);
                presenter.populateCountries();
            });
        }).start();
    }

    /** Saves the form's staff member in the background: create or update, then the image. */
    public void save() {
        presenter.showProgress(activity.getString(R.string.saving_staff));
        new Thread(() -> {
            String key = null;
            try {
                HashMap<String, Object> body = presenter.buildRequestBody();
                if (body != null) {
                    key = ContactManager.saveWithImage(fields(body), this::send, presenter::uploadImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                key = null;
            }
            final String savedKey = key;
            main.post(() -> {
                presenter.dismissProgress();
                if (savedKey != null) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("resourceKey", savedKey));
                    if (activity.isEditMode())
                        new DialogHelper().exitEdit(activity);
                    else
                        new DialogHelper().exitCreate(activity);
                } else {
                    presenter.showAlert(activity, activity.getString(R.string.staff_save_failed), "failure", "");
                }
            });
        }).start();
    }

    /** The staff fields of a body: its "staff" map when creating, the body itself when editing. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> fields(HashMap<String, Object> body) {
        Object staff = body.get("staff");
        return staff instanceof Map ? (Map<String, Object>) staff : body;
    }

    /** Sends one create (a new key) or update and stores the returned record; its key, or null. */
    private String send(Map<String, Object> staff) throws Exception {
        ContactDTO contact = new ContactDTO();
        contact.set_key(text(staff, "key"));
        contact.set_f_key(text(staff, "F_Key"));
        contact.set_firstName(text(staff, "FirstName"));
        contact.set_lastName(text(staff, "LastName"));
        contact.set_mobileNo(text(staff, "OfficeNumber"));
        contact.set_officeNumber(text(staff, "OfficeNumber"));
        contact.set_countryCode(text(staff, "countryCode"));
        contact.set_country(text(staff, "Country"));
        contact.set_contactType(text(staff, "ContactType"));
        contact.set_loginId(text(staff, "LoginId"));
        contact.set_altEmail(text(staff, "AltEmail"));
        contact.set_staffLogin(text(staff, "StaffLogin"));
        contact.set_address(text(staff, "Address"));
        contact.set_city(text(staff, "City"));
        contact.set_zip(text(staff, "Zip"));
        contact.set_status("Active");
        contact.set_companyLogoPath(text(staff, "CompanyLogoPath"));
        ResourceUtilities resources = new ResourceUtilities();
        String reply = activity.isEditMode() ? resources.updateStaff(contact, activity) : resources.createStaff(contact, activity);
        return ContactManager.storeReply(reply, resources, activity);
    }
}
