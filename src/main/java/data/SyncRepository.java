package data;

import android.content.Context;

import com.braledor.library.jdo.SyncJdo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

import utils.PreferenceStore;

/**
 * The sync screen's stored state: which parts of the first sync are already on the device, and
 * what the sync reply asks for next.
 */
public class SyncRepository {

    /** Forgets the stored sync state, so that the next sync fetches everything again. */
    public void reset(Context context) {
        PreferenceStore.getPreferences(context).edit()
                .putBoolean("loginDataInserted", false)
                .putBoolean("timezoneAndSettingInserted", false)
                .apply();
    }

    /** The reply's customer keys still to sync ("customerList") and whether the company details need updating. */
    public SyncJdo parseSync(Context context, String response) throws IOException {
        JsonNode data = new ObjectMapper().readTree(response).path("data");
        SyncJdo sync = new SyncJdo();
        ArrayList<String> customers = new ArrayList<String>();
        for (JsonNode key : data.path("customerList"))
            customers.add(key.asText());
        sync.setCustomerList(customers);
        sync.setmCompanyDetailsUpdated(data.path("companyDetailsUpdated").asBoolean(false));
        return sync;
    }
}
