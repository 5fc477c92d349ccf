package data;

import android.content.Context;

import com.obmelin.setmore.database.ResourceTable;

import java.util.HashMap;
import java.util.List;

/**
 * The company, staff and customer records the app keeps in its local resource table.
 */
public class ContactRepository {

    private final Context context;

    public ContactRepository(Context context) {
        this.context = context;
    }

    public static ContactRepository getInstance(Context context) {
        return new ContactRepository(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The records of one contact type ("Company", "Resources", "Customer"), each as a map. */
    public List<HashMap<String, Object>> getRecords(String contactType) {
        return new ResourceTable(context).getAllResourceByType(contactType);
    }

    // The customer screens read one contact.

    /** The stored contact with this key, or null when there is none. */
    public com.braledor.library.jdo.ContactJDO getContact(String key) {
        HashMap<String, Object> record = new ResourceTable(context).getContactByKey(key);
        if (record == null || record.get("resourceKey") == null)
            return null;
        com.braledor.library.jdo.ContactJDO contact = new com.braledor.library.jdo.ContactJDO();
        contact.setKey(text(record, "resourceKey"));
        contact.setFirstName(text(record, "resourceFirstName"));
        contact.setLastName(text(record, "resourceLastName"));
        contact.setLoginId(text(record, "resourceEmail"));
        contact.setMobileNo(text(record, "resourcePhone"));
        contact.setAddress(text(record, "resourceAddress"));
        contact.setStatus(text(record, "resourceStatus"));
        contact.setCompanyLogoPath(text(record, "resourceLogoPath"));
        contact.setOfficeNumber(text(record, "resourceOfficeNumber"));
        contact.setHomeNumber(text(record, "resourceHomeNumber"));
        contact.setAdditionalFields(text(record, "resourceAdditionFields"));
        contact.setCity(text(record, "resourceCity"));
        contact.setState(text(record, "resourceState"));
        contact.setZip(text(record, "resourceZip"));
        contact.setComment(text(record, "resourceNotes"));
        contact.setAltEmail(text(record, "resourceAltEmail"));
        contact.setCountryCode(text(record, "resourceCountryCode"));
        return contact;
    }

    /** The stored contact with this key and contact type ("Customer", "Resources"). */
    public com.braledor.library.jdo.ContactJDO getContact(String key, String contactType) {
        com.braledor.library.jdo.ContactJDO contact = getContact(key);
        if (contact != null)
            contact.setContactType(contactType);
        return contact;
    }

    private static String text(HashMap<String, Object> record, String name) {
        Object value = record.get(name);
        return value != null ? value.toString() : "";
    }

    /** Keeps comment as the notes of the contact with this key. */
    public void updateComment(String comment, String key) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(ResourceTable.NOTES, comment);
        new com.obmelin.setmore.database.SetMoreDatabaseHelper(context).getWritableDatabase()
                .update(ResourceTable.RESOURCE_TABLE, values, ResourceTable.KEY + " = ?", new String[]{key});
    }

    public static ContactRepository getINSTANCE(Context context) {
        return getInstance(context);
    }

    /** The staff member who signs in with the user name (login e-mail); a contact with no key when none. */
    public com.braledor.library.jdo.ContactJDO getContactByUserName(String userName) {
        String key = "";
        for (HashMap<String, Object> row : getRecords("Resources")) {
            if (String.valueOf(row.get("resourceEmail")).equalsIgnoreCase(userName)) {
                key = String.valueOf(row.get("resourceKey"));
                break;
            }
        }
        return database.StaffDatabase.getINSTANCE(context).getResourceByKey(key);
    }

    // The upgrade screen's plan tab follows the number of staff.

    /** How many staff records are stored. */
    public int getStaffCount() {
        return getRecords("Resources").size();
    }

    /** The keys of the stored staff members ("Resources"). */
    public List<String> getContacts() {
        List<String> keys = new java.util.ArrayList<String>();
        for (HashMap<String, Object> staff : getRecords("Resources"))
            keys.add(String.valueOf(staff.get("resourceKey")));
        return keys;
    }

    // The staff lists of the onboarding and widget screens.

    /** Every stored staff member, as contacts, in the table's order. */
    public List<com.braledor.library.jdo.ContactJDO> getAllContacts() {
        return database.StaffDatabase.getINSTANCE(context).getAllStaff();
    }

    /** The stored contact with this key (the profile screen's signed-in user), or null. */
    public com.braledor.library.jdo.ContactJDO getContactByKey(String key) {
        return getContact(key);
    }

    // The Google Meet activation keeps the staff it covers.

    /**
     * Keeps the staff keys as the Google Meet staff ("googlemeetStaffKeys", as the video meeting
     * settings keep "<type>StaffKeys"), replacing the kept ones.
     */
    public void updateStaffKeys(List<String> staffKeys) {
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
                .putStringSet("googlemeetStaffKeys", new java.util.HashSet<String>(staffKeys)).apply();
    }

    public static ContactRepository get(Context context) {
        return getInstance(context);
    }

    /** The signed-in user's stored contact; an empty one when it is not stored. */
    public com.braledor.library.jdo.ContactJDO getContact() {
        String key = utils.PreferenceStore.getPreferences(context).getString(com.obmelin.setmore.util.GlobalVariables.SM_USER_KEY, "");
        com.braledor.library.jdo.ContactJDO contact = getContact(key);
        return contact != null ? contact : new com.braledor.library.jdo.ContactJDO();
    }

    /** The key of the stored staff member with this key, as the staff's booking page names it; "" when none is stored. */
    public String getResourceKey(String staffKey) {
        com.braledor.library.jdo.ContactJDO staff = getContact(staffKey);
        return staff != null ? staff.getKey() : "";
    }

    // The reminder popup names the event's staff member.

    /** The stored contact's first and last name, or "" when there is none. */
    public String getContactName(String key) {
        com.braledor.library.jdo.ContactJDO contact = getContact(key);
        return contact == null ? "" : ((contact.getFirstName() == null ? "" : contact.getFirstName()) + " "
                + (contact.getLastName() == null ? "" : contact.getLastName())).trim();
    }

    /** The stored customers as the pickers list them, sorted by name; none is picked. */
    public List<com.braledor.library.jdo.CustomerContactJDO> getAllCustomers() {
        List<com.braledor.library.jdo.CustomerContactJDO> customers = new java.util.ArrayList<>();
        for (HashMap<String, Object> row : getRecords("Customer")) {
            com.braledor.library.jdo.CustomerContactJDO customer = new com.braledor.library.jdo.CustomerContactJDO();
            customer.setKey(text(row, "resourceKey"));
            String first = text(row, "resourceFirstName");
            customer.setFirstName(first.isEmpty() ? text(row, "resourceName") : first);
            customer.setLastName(first.isEmpty() ? "" : text(row, "resourceLastName"));
            customer.setLoginId(text(row, "resourceEmail"));
            customer.setMobileNo(text(row, "resourcePhone"));
            customers.add(customer);
        }
        java.util.Collections.sort(customers, (a, b) -> (a.getFirstName() + " " + a.getLastName())
                .compareToIgnoreCase(b.getFirstName() + " " + b.getLastName()));
        return customers;
    }
}
