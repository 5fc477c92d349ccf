/*
 * Runs the last step of the category screen, whose shared state is the host's intent:
 * "categoryName", "categoryKey" (present only when editing), "categoryType" and the service keys
 * that SelectServiceFragment keeps. The first resume records the name and keys so that
 * hasUnsavedChanges can compare against them later. Each return to this step redraws the kept
 * values. Save checks the name, the network and duplicates, then hands the values to
 * SaveCategoryTask. That task talks to the server off the main thread and stores the answer. Its
 * onPostExecute then broadcasts a reload and closes the screen.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.ui.SelectServiceFragment;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ServiceUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import dialogs.DialogHelper;
import listeners.CategoryListener;

/**
 * The detail step of the create-category screen: the name and services the earlier steps kept in
 * the screen's intent, a way back to each step, and the save. The save sends the category to the
 * server (create, or update for an edited one), keeps the answer in the device's category and
 * service tables, tells the category list to reload and closes the screen.
 */
public class CategoryDetailFragment extends Fragment {

    TextView nameView, servicesView;
    CategoryListener listener;
    /** What an edited category held when the screen opened; null until first shown. */
    String openedName;
    /**
     * These are the service keys kept at the first resume. Both this and the name stay fixed for
     * the life of the fragment.
     */
    ArrayList<String> openedKeys;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement CategoryListener; any other host fails this cast when
        // the fragment attaches.
        listener = (CategoryListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_detail, container, false);
        nameView = view.findViewById(R.id.category_detail_name);
        servicesView = view.findViewById(R.id.category_detail_services);
        view.findViewById(R.id.category_detail_edit_name).setOnClickListener(v -> listener.showTitle());
        view.findViewById(R.id.category_detail_edit_services).setOnClickListener(v -> listener.showServiceSelection());
        view.findViewById(R.id.category_detail_save).setOnClickListener(v -> save());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snapshot is taken only once, so coming back from another step compares against the
        // opening values. For a new category it is an empty name plus whatever keys are already
        // kept.
        if (openedName == null) {
            openedName = nullToEmpty(requireActivity().getIntent().getStringExtra("categoryName"));
            openedKeys = new ArrayList<>(keptKeys());
        }
        showKept();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before onCreateView has run, nameView is null and there is nothing to redraw.
        if (!hidden && nameView != null)
            showKept();
    }

    /** Whether the name or the services differ from what the screen opened with. */
    public boolean hasUnsavedChanges() {
        if (openedName == null)
            return false;
        String name = nullToEmpty(requireActivity().getIntent().getStringExtra("categoryName"));
        // Keys are compared as sets, so order and repeats are ignored. For example, opened [a, b]
        // and now [b, a, a] is no change.
        return !name.equals(openedName)
                || !new LinkedHashSet<>(keptKeys()).equals(new LinkedHashSet<>(openedKeys));
    }

    /**
     * Back key on this step: an edited category asks before its changes are dropped (and closes
     * at once when there are none); a new one steps back to its services.
     */
    public void handleBack() {
        // A "categoryKey" in the intent marks an edit. A new category has none.
        if (requireActivity().getIntent().getStringExtra("categoryKey") != null) {
            if (listener.canNavigateBack())
                new DialogHelper().closeDialog(requireActivity());
            else
                new DialogHelper().showDiscardChangesDialog(requireActivity());
        } else {
            listener.handleServiceSwipe("left");
        }
    }

    private void showKept() {
        nameView.setText(StringEscapeUtils.unescapeHtml4(nullToEmpty(requireActivity().getIntent().getStringExtra("categoryName"))));
        int count = keptKeys().size();
        // The count includes repeated keys. For example, 0 keys shows "No Service Available" and 3
        // keys show "3 Services".
        servicesView.setText(count == 0 ? "No Service Available" : count == 1 ? "1 Service" : count + " Services");
    }

    private ArrayList<String> keptKeys() {
        return SelectServiceFragment.keptServiceKeys(requireActivity());
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** As the old category screen: a new name another category has is refused before sending. */
    private void save() {
        Activity activity = requireActivity();
        String name = nullToEmpty(activity.getIntent().getStringExtra("categoryName")).trim();
        // An empty or blank name sends the user back to the title step instead of saving.
        if (name.isEmpty()) {
            listener.showTitle();
            return;
        }
        // With no network the save stops before anything is sent or changed locally.
        if (!new PhoneUtilities().isNetworkAvailable(activity)) {
            new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", activity);
            return;
        }
        String categoryKey = activity.getIntent().getStringExtra("categoryKey");
        // Only a new category is checked for a taken name. An edited one skips the check.
        if (categoryKey == null && new CommonUtilities().checkAlreadyExists("category",
                new CommonUtilities().escapeHtml(name), activity)) {
            new ViewUtilities().displayToast(GlobalVariables.CATEGORY_ALREADY_EXISTS, "others", activity);
            return;
        }
        // The current keys and the keys from the first resume go to the task together, so it can
        // tell which services were taken out.
        new SaveCategoryTask(activity, categoryKey, name, keptKeys(), openedKeys).execute();
    }

    /**
     * Sends the category and keeps the server's answer. A new key is "c" and 18 hex digits of a
     * random UUID, as the old category screen made them.
     */
    private static class SaveCategoryTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final boolean isEdit;
        private final String categoryKey, name;
        private final List<String> serviceKeys, formerKeys;

        SaveCategoryTask(Activity activity, String categoryKey, String name, List<String> serviceKeys, List<String> formerKeys) {
            this.activity = activity;
            this.isEdit = categoryKey != null;
            // Here is an example of the new key. For the UUID 1b4e28ba-2fa1-11d2-883f-...,
            // removing the dashes and keeping 18 characters gives "c1b4e28ba2fa111d288".
            this.categoryKey = isEdit ? categoryKey : "c" + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            this.name = name;
            // Repeated keys are dropped, and the order of first appearance is kept.
            this.serviceKeys = new ArrayList<>(new LinkedHashSet<>(serviceKeys));
            // A null former list means no service counts as removed.
            this.formerKeys = formerKeys == null ? new ArrayList<>() : formerKeys;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Boolean doInBackground(Void... voids) {
            try {
                SharedPreferences preferences = GlobalVariables.getSharedPreference(activity);
                HashMap<String, Object> category = new HashMap<>();
                category.put("key", categoryKey);
                category.put("categoryName", name);
                category.put("CompanyKey", preferences.getString("lCompanyPin", ""));
                // The order sent is the number of categories in the local table at send time.
                category.put("categoryOrder", String.valueOf(new ServiceCategoryTable(activity).getCategoryCount()));
                category.put("insertFlag", "true");
                category.put("deviceToken", GlobalVariables.getDeviceUniqueID(activity));
                // Keys are joined with a comma and a space. For example, [s1, s2] becomes "s1,
                // s2".
                category.put("serviceList", android.text.TextUtils.join(", ", serviceKeys));
                CommonUtilities common = new CommonUtilities();
                // The JSON is HTML-escaped, then every "&" becomes "%26", so it is not read as a
                // form-field separator after "data=". For example, an "&amp;" entity is sent as
                // "%26amp;".
                String body = "data=" + common.escapeHtml(common.constructJson(category).trim()).replaceAll("&", "%26");
                ServiceUtilities services = new ServiceUtilities();
                String response = isEdit ? services.updateServiceCategory(body, activity)
                        : services.createServiceCategory(body, activity);
                HashMap<String, Object> answer = common.parseJsonReturnHashMap(response);
                // Anything other than a "success" Response, compared ignoring case and outer
                // spaces, fails the save before any local table changes.
                if (answer == null || answer.get("Response") == null
                        || !"success".equalsIgnoreCase(answer.get("Response").toString().trim()))
                    return false;
                // Services taken out of an edited category lose it locally.
                List<String> dropped = new ArrayList<>(formerKeys);
                // The dropped services are the former keys minus the current ones. For example,
                // former [a, b, c] and current [b] leave [a, c].
                dropped.removeAll(serviceKeys);
                if (isEdit && !dropped.isEmpty()) {
                    StringBuilder quoted = new StringBuilder();
                    for (String key : dropped)
                        quoted.append(quoted.length() == 0 ? "" : ",").append('"').append(key).append('"');
                    new ServiceTable(activity).unAssignServiceFromCategory(quoted.toString(), categoryKey);
                }
                ArrayList<HashMap<String, Object>> saved = new ArrayList<>();
                // The answer's "data" map is wrapped in a one-element list for
                // insertServiceCategory. If "data" is not a map, the cast throws and the save
                // fails.
                saved.add((HashMap<String, Object>) answer.get("data"));
                services.insertServiceCategory(saved, activity);
                // The first "data" value, read again as a JSON node and turned back into text,
                // gives the service assignments to store.
                services.assignServiceToCategory(common.parseJsonReturnJsonNode(response).findValues("data").get(0).toString(), activity);
                return true;
            } catch (Exception e) {
                // Any exception, such as a bad answer or a failed cast, reports the same failure
                // as a refused save. Local changes made before it stay in place.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // After a failure the screen stays open with everything kept, so save can be tried
            // again.
            if (!saved) {
                new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_CREATE, "failure", activity);
                return;
            }
            Intent refresh = new Intent("com.braledor.CategoryContentRefresh");
            // A missing "categoryType" is sent as "". The broadcast goes out before the screen
            // exits.
            refresh.putExtra("categoryType", nullToEmpty(activity.getIntent().getStringExtra("categoryType")));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(refresh);
            new ViewUtilities().exitActivity(isEdit ? "edit" : "create", "success",
                    isEdit ? "Successfully Updated!" : "Successfully Created!", activity);
        }
    }
}
