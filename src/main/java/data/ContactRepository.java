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
}
