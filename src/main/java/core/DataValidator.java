package core;

import android.app.Activity;
import android.content.Context;

import com.obmelin.setmore.database.ResourceTable;

import common.AppHelper;

/**
 * The staff form's checks: an e-mail address's form, and whether a name is already stored.
 */
public class DataValidator {

    private final Context context;

    public DataValidator() {
        this(com.obmelin.setmore.ApplicationContext.getContext());
    }

    public DataValidator(Context context) {
        this.context = context;
    }

    public boolean isValidEmail(String text) {
        return new AppHelper(context).isValidEmail(text);
    }

    /**
     * Whether an active record of the type ("staff") already has the name (case and outer
     * spaces ignored). The same check runs for a new record and a renamed one (isNew false).
     */
    public boolean isNameTaken(String type, String name, Activity activity, boolean isNew) {
        if (!"staff".equalsIgnoreCase(type))
            return false;
        return new ResourceTable(activity).isResourceExistsWithSameName(name);
    }
}
