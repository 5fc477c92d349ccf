/*
 * Lists the phone book's contacts for the import screen and imports the ones the user ticks,
 * either as staff or as customers. LoadContactsTask reads and sorts the contacts, keeps them in
 * the shared contacts list and hands the screen copies of that list. Then SyncContactsTask gives
 * the screen the count of staff already stored. An import task later turns the ticked entries into
 * request rows through picked() and addDetails, posts them, and stores what the server returns.
 * Each task reports back through the AttendeeSelectionCallback screen, which closes the activity
 * on success or shows a failure toast.
 */
package contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.util.StaffBreakUtility;
import com.obmelin.setmore.util.StaffWorkingHourUtility;
import com.obmelin.setmore.util.ViewUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import callbacks.AttendeeSelectionCallback;

/**
 * Reads the phone book for the import screen and imports the picked contacts as staff or
 * customers, the way the earlier import screen (ImportStaffFromContact) sent them: a contact's
 * first word is its first name and the rest its last name, with its phone number and e-mail.
 * The picked contacts are those whose "resourceSelected" flag the screen set.
 */
public class ContactImporter {

    private final Activity activity;
    private final AttendeeSelectionCallback screen;
    /**
     * Filled only by LoadContactsTask.onPostExecute. The screen gets new lists that hold these
     * same map objects, so a resourceSelected flag it sets on an entry is what picked() reads
     * here.
     */
    private final List<HashMap<String, Object>> contacts = new ArrayList<>();

    public ContactImporter(Activity activity, AttendeeSelectionCallback screen) {
        this.activity = activity;
        this.screen = screen;
    }

    /** Starts the staff import. */
    public void importStaff() {
        new ImportStaffTask().execute();
    }

    /** The picked contacts as the import requests send them (FirstName, LastName, MobileNo, OfficeNumber, LoginId). */
    private List<HashMap<String, String>> picked() {
        List<HashMap<String, String>> people = new ArrayList<>();
        for (HashMap<String, Object> contact : contacts) {
            // Entries whose flag is missing or false are skipped, so with nothing ticked the
            // result is an empty list.
            if (!Boolean.TRUE.equals(contact.get("resourceSelected")))
                continue;
            HashMap<String, String> person = new HashMap<>();
            // For example, "  Ann  Marie Lee " becomes FirstName "Ann" and LastName "Marie Lee". A
            // one-word name gets no LastName key at all.
            String[] words = String.valueOf(contact.get("resourceName")).trim().split("\\s+");
            person.put("FirstName", words[0]);
            if (words.length > 1)
                person.put("LastName", String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
            // Every picked contact costs two phone-book queries, and each import task makes this
            // call on its background thread.
            addDetails(String.valueOf(contact.get("contactId")), person);
            people.add(person);
        }
        return people;
    }

    /** The contact's phone number (as mobile and office number) and e-mail from the phone book. */
    private void addDetails(String contactId, HashMap<String, String> person) {
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            // A null cursor just skips the loop. The same number is written to both keys, and each
            // row overwrites the last, so the contact's last listed number is the one sent.
            while (phones != null && phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number != null) {
                    person.put("MobileNo", number);
                    person.put("OfficeNumber", number);
                }
            }
        }
        try (Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            // As with the phones, when a contact has several e-mails the last row read becomes the
            // LoginId.
            while (emails != null && emails.moveToNext()) {
                String email = emails.getString(emails.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                if (email != null)
                    person.put("LoginId", email);
            }
        }
    }

    /** Reads the phone book's contacts that have a phone number, sorted by name, and shows them. */
    public class LoadContactsTask extends AsyncTask<Void, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(Void... voids) {
            List<HashMap<String, Object>> found = new ArrayList<>();
            // All rows of the Contacts table are read. Entries with no phone number or a blank
            // display name are dropped below.
            try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    int hasPhone = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone <= 0 || name == null || name.trim().isEmpty())
                        continue;
                    HashMap<String, Object> contact = new HashMap<>();
                    contact.put("resourceName", name.trim());
                    // Every entry starts unticked. The screen flips this flag when the user picks
                    // the contact.
                    contact.put("resourceSelected", false);
                    contact.put("resourceType", "ImportContact");
                    contact.put("contactId", cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));
                    found.add(contact);
                }
            } catch (Exception e) {
                // If reading fails, the rows gathered so far come back unsorted, so the screen
                // shows a partial list instead of nothing.
                return found;
            }
            // Sorting ignores case, so "adam" is listed before "Bella".
            Collections.sort(found, (a, b) -> String.valueOf(a.get("resourceName")).compareToIgnoreCase(String.valueOf(b.get("resourceName"))));
            return found;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> found) {
            contacts.clear();
            contacts.addAll(found);
            // Both screen lists start as the full list. The filtered one is presumably narrowed by
            // the search text, which each import clears first.
            screen.setAllContacts(new ArrayList<>(contacts));
            screen.setFilteredContacts(new ArrayList<>(contacts));
            screen.refreshContactList();
            // Runs only after the contacts are shown, and it runs even when the phone book gave
            // none.
            new SyncContactsTask().execute();
            if (found.isEmpty())
                new ViewUtilities().displayToast(GlobalVariables.NO_CONTACT, "", activity);
        }
    }

    /** Counts the staff already kept on the device, for the plan's staff limit. */
    public class SyncContactsTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            return new ResourceTable(activity).getAllStaffCount();
        }

        @Override
        protected void onPostExecute(Integer count) {
            screen.setExistingCount(count);
        }
    }

    /** Sends the picked contacts as new staff and keeps the staff, hours and breaks the server made. */
    public class ImportStaffTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
        /**
         * The number of staff the server sent back, not the number picked. It stays 0 when the
         * reply holds no staff list, and then onPostExecute reports a failure.
         */
        int imported;

        @Override
        protected void onPreExecute() {
            screen.clearSearchText();
            screen.showMessage(GlobalVariables.IMPORTING_STAFF);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected HashMap<String, Object> doInBackground(Void... voids) {
            try {
                String companyKey = GlobalVariables.getSharedPreference(activity).getString(GlobalVariables.SM_COMPANY_KEY, "");
                HashMap<String, Object> body = new HashMap<>();
                body.put("companyKey", companyKey);
                body.put("staffs", picked());
                ObjectMapper mapper = new ObjectMapper();
                // The JSON body goes through CommonUtilities.escapeHtml, and then each "&" is
                // turned into "%26" before posting.
                String params = new CommonUtilities().escapeHtml(mapper.writeValueAsString(body)).replaceAll("&", "%26");
                String reply = CustomHttpClient.executeHttpPost(GlobalVariables.getImportStaffUrl(GlobalVariables.getDeviceUniqueID(activity)),
                        params, CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                HashMap<String, Object> answer = mapper.readValue(reply, HashMap.class);
                // A reply with no true "response" or no object "data" comes back unstored.
                // onPostExecute then reads its "msg" and "data" for the limit messages.
                if (!Boolean.TRUE.equals(answer.get("response")) || !(answer.get("data") instanceof HashMap))
                    return answer;
                HashMap<String, Object> data = (HashMap<String, Object>) answer.get("data");
                List<HashMap<String, Object>> staff = (List<HashMap<String, Object>>) data.get("staffs");
                if (staff == null)
                    return answer;
                imported = staff.size();
                // The returned staff are stored before their working hours, which come from the
                // same reply's "staffsWorkingHours".
                new ResourceUtilities().insertResourceDetailsToDatabase(mapper.writeValueAsString(staff), activity, false);
                new StaffWorkingHourUtility().insertAllStaffWorkingHours(activity, mapper.writeValueAsString(data.get("staffsWorkingHours")));
                // The breaks need a second request keyed by the new staff keys. A failure there is
                // swallowed, so the import still counts as done.
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    for (HashMap<String, Object> member : staff)
                        keys.add(String.valueOf(member.get("key")));
                    HashMap<String, Object> breaksRequest = new HashMap<>();
                    breaksRequest.put("companyKey", companyKey);
                    breaksRequest.put("staffKeys", keys);
                    String breaks = CustomHttpClient.executeHttpPost(GlobalVariables.getStaffBreakByStaffKeyURL(),
                            new CommonUtilities().constructJson(breaksRequest), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                    // findValues searches the whole reply tree, and only the first "staffBreaks"
                    // found is stored.
                    List<JsonNode> found = mapper.readTree(breaks).findValues("staffBreaks");
                    if (!found.isEmpty())
                        new StaffBreakUtility().insertAllStaffBreak(activity, found.get(0).toString());
                } catch (Exception e) {
                    // the staff are already stored; their breaks are left out
                }
                return answer;
            } catch (Exception e) {
                // Any failure in the main request or in storing gives null, which onPostExecute
                // shows as "Failed To Export".
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> answer) {
            screen.dismissDialog();
            // Success needs a true response and at least one staff member returned. Only then is
            // the refresh broadcast sent and the activity closed.
            if (answer != null && Boolean.TRUE.equals(answer.get("response")) && imported > 0) {
                screen.setSaveVisible(false);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.braledor.StaffContentRefresh"));
                new ViewUtilities().exitActivity("edit", "success", imported + " Staff Imported Successfully!", activity);
                return;
            }
            Object message = answer == null ? null : answer.get("msg");
            Object data = answer == null ? null : answer.get("data");
            // The limit message is shown only when the server also sent an availableLimit. Without
            // it, the reply falls through to the generic failure toast.
            if ("Cannot Add All Staffs! Limit Exceeds!".equals(message) && data instanceof HashMap && ((HashMap<?, ?>) data).get("availableLimit") != null)
                new ViewUtilities().displayToast("Staff Limit Exceeds...<br>Only " + ((HashMap<?, ?>) data).get("availableLimit") + " Staff Allowed", "failure", activity);
            else if ("Staff Limit Reached!".equals(message))
                new ViewUtilities().displayToast(message.toString(), "failure", activity);
            else
                new ViewUtilities().displayToast("Failed To Export", "failure", activity);
        }
    }

    /** Sends the picked contacts as new customers, 20 a request, and keeps the customers the server made. */
    public class ImportCustomersTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set to the number of picked contacts before any request is sent. The success message
         * shows this count, not a count returned by the server.
         */
        int imported;

        @Override
        protected void onPreExecute() {
            screen.clearSearchText();
            screen.showMessage(GlobalVariables.IMPORTING_CUSTOMER);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Boolean doInBackground(Void... voids) {
            boolean sent = false;
            try {
                List<HashMap<String, String>> people = picked();
                imported = people.size();
                ObjectMapper mapper = new ObjectMapper();
                String url = GlobalVariables.getImportCustomerUrl(GlobalVariables.getDeviceUniqueID(activity));
                // Contacts are sent in slices of at most 20. For example, 45 picked contacts go as
                // 0–20, 20–40 and 40–45, which is three requests.
                for (int from = 0; from < people.size(); from += 20) {
                    String reply = CustomHttpClient.executeHttpPost(url,
                            mapper.writeValueAsString(people.subList(from, Math.min(from + 20, people.size()))),
                            CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                    HashMap<String, Object> answer = mapper.readValue(reply, HashMap.class);
                    // Stays true only while every batch answers with a true response. A single
                    // failed batch keeps it false for the rest of the loop. With nothing picked
                    // the loop never runs and false is returned.
                    sent = (from == 0 || sent) && Boolean.TRUE.equals(answer.get("response"));
                    // The customers of each batch are stored as soon as its reply arrives, even
                    // when that batch's response was not true.
                    List<JsonNode> customers = mapper.readTree(reply).findValues("customers");
                    if (!customers.isEmpty())
                        new ResourceUtilities().insertCustomerToDBOnLogin(customers.get(0).toString(), activity);
                }
            } catch (Exception e) {
                // Batches already sent and stored before the failure stay stored, but the whole
                // import is reported as failed.
                return false;
            }
            return sent;
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            screen.dismissDialog();
            // The refresh broadcast and the closing of the activity happen only when every batch
            // succeeded.
            if (sent) {
                screen.setSaveVisible(false);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.braledor.CustomerContentRefresh"));
                new ViewUtilities().exitActivity("edit", "success", imported + " Customer Imported Successfully!", activity);
            } else {
                new ViewUtilities().displayToast("Failed To Export", "failure", activity);
            }
        }
    }
}
