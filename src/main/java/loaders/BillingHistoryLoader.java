/*
 * load() runs one AsyncTask per call: onPreExecute shows the listener's fetching dialog,
 * doInBackground does the GET and turns any exception into a null reply, and onPostExecute, back
 * on the main thread, dismisses the dialog, refills the caller's list and asks the listener to
 * refresh. The list is shared with the caller and is changed only in onPostExecute.
 */
package loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.braledor.library.jdo.BillingHistoryJdo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.util.List;

import listeners.ReceiptLoadListener;

/**
 * Fetches the account's premium billing history from the app's API ({"billingHistory": [...]})
 * into the given list, and tells the screen when it is filled.
 */
public class BillingHistoryLoader {

    private final Context context;
    private final ReceiptLoadListener listener;
    private final List<Object> billingHistory;

    public BillingHistoryLoader(Context context, ReceiptLoadListener listener, List billingHistory) {
        this.context = context;
        this.listener = listener;
        this.billingHistory = billingHistory;
    }

    public void load() {
        new LoadTask().execute();
    }

    private final class LoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            listener.showFetchingDialog();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return CustomHttpClient.executeHttpGet(GlobalVariables.SETMORE_API + "/api/legacy/billing/history");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            listener.dismissDialog();
            // Cleared first, so a null reply leaves the list empty rather than holding the
            // previous fetch.
            billingHistory.clear();
            if (response != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode list = mapper.readTree(response).path("billingHistory");
                    // A reply without "billingHistory" gives a missing node, which iterates as
                    // empty.
                    for (JsonNode item : list) {
                        billingHistory.add(mapper.treeToValue(item, BillingHistoryJdo.class));
                    }
                } catch (Exception e) {
                    // One unreadable entry empties the whole list, so no partial history is shown.
                    billingHistory.clear();
                }
            }
            listener.refreshList();
        }
    }
}
