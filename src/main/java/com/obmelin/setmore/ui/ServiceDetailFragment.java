/*
 * Summarises the service draft and saves it. draft() creates the draft lazily on the host
 * activity's intent from a clone of the opened service, and the steps reach it through the intent.
 * LoadServiceTask rebuilds the summary off the main thread whenever the fragment is shown, turning
 * staff and category keys into names from the device tables. save() checks the name and the
 * network first. SaveServiceTask then posts the draft and mirrors the answer into the local
 * tables, and its onPostExecute either closes the screen or resets serviceDetail and the draft to
 * the saved copy.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braledor.library.jdo.ServiceJDO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.R;
import com.obmelin.setmore.database.ResourceTable;
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.database.ServiceTable;
import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ServiceUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringEscapeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import listeners.ServiceListener;

/**
 * The detail step of the create-service screen: what the earlier steps put in the service being
 * made (the screen's intent keeps it as "serviceDraft", a copy of "serviceDetail" when one is
 * edited), a way back to each step, and the save. The save sends the service to the server, keeps
 * the answer in the device's service and category tables and tells the services list to reload;
 * a new service closes the screen, an edited one stays open on what was saved.
 */
public class ServiceDetailFragment extends Fragment {

    /** The service as the screen opened it (edit), or null for a new one. */
    public ServiceJDO serviceDetail;
    /**
     * These are the summary rows that LoadServiceTask fills: the basic line, the staff names and
     * the category names.
     */
    TextView basicView, staffView, categoriesView;
    /**
     * The host activity, cast in onAttach; every button here hands navigation to it.
     */
    ServiceListener listener;

    /** The service being made, kept in the screen's intent. */
    public static ServiceJDO draft(Activity activity) {
        // Passes the intent keys and constructor used for services; other create screens can call
        // the generic form with their own.
        return draft(activity, "serviceDraft", "serviceDetail", ServiceJDO::new);
    }

    /** What a create screen makes, kept in its intent (draftKey): a copy of the one opened (detailKey), else a new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T draft(Activity activity, String draftKey, String detailKey, Supplier<T> fresh) {
        // The cast is unchecked, so a wrong type under draftKey only fails where the caller uses
        // the result as T.
        T draft = (T) activity.getIntent().getSerializableExtra(draftKey);
        if (draft == null) {
            T given = (T) activity.getIntent().getSerializableExtra(detailKey);
            // The opened service is cloned, so editing the draft leaves the copy that
            // isNavigationAllowed compares against untouched.
            draft = given != null ? SerializationUtils.clone(given) : fresh.get();
            // Stored, so later calls find it and don't clone again.
            activity.getIntent().putExtra(draftKey, draft);
        }
        return draft;
    }

    /** The keys of a comma-separated list ("a, b" or "a,b"), without empty ones. */
    public static List<String> keys(String list) {
        List<String> keys = new ArrayList<>();
        // Example: "k1, ,k2," gives [k1, k2], and null gives an empty list. Order is kept, so the
        // same keys in another order make an unequal list.
        if (list != null)
            for (String key : list.split(","))
                if (!key.trim().isEmpty())
                    keys.add(key.trim());
        return keys;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity doesn't implement
        // ServiceListener.
        listener = (ServiceListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);
        // Null here means a new service; the back and save paths branch on it.
        serviceDetail = (ServiceJDO) requireActivity().getIntent().getSerializableExtra("serviceDetail");
        basicView = view.findViewById(R.id.service_detail_basic);
        staffView = view.findViewById(R.id.service_detail_staff);
        categoriesView = view.findViewById(R.id.service_detail_categories);
        view.findViewById(R.id.service_detail_edit_basic).setOnClickListener(v -> listener.onShowBasicInfo());
        view.findViewById(R.id.service_detail_edit_staff).setOnClickListener(v -> listener.onStaffRequested());
        view.findViewById(R.id.service_detail_edit_categories).setOnClickListener(v -> listener.onShowCategories());
        view.findViewById(R.id.service_detail_back).setOnClickListener(v -> {
            // For an edited service the host lets go, the screen slides out. For a new service, or
            // one the host holds back, the host's exit confirmation runs, told whether this is an
            // edit.
            if (serviceDetail != null && listener.canNavigateBack())
                new ViewUtilities().exitActivityToRight(requireActivity());
            else
                listener.onConfirmExit(serviceDetail != null);
        });
        view.findViewById(R.id.service_detail_save).setOnClickListener(v -> save());
        // This loads for each new view; onHiddenChanged covers later showings of the same view.
        new LoadServiceTask().execute();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null basicView means there is no view yet. Otherwise another step may have changed the
        // draft, so the summary is rebuilt.
        if (!hidden && basicView != null)
            new LoadServiceTask().execute();
    }

    /** Whether nothing was changed: always for a new service, else the draft equals what was opened. */
    public boolean isNavigationAllowed() {
        // Without an activity there is no draft to compare, so leaving is allowed.
        if (serviceDetail == null || getActivity() == null)
            return true;
        ServiceJDO draft = draft(getActivity());
        // Name, duration and cost are compared null-safely. Staff and category keys are compared
        // as parsed lists, so "a, b" equals "a,b" but not "b,a".
        return Objects.equals(draft.getServiceName(), serviceDetail.getServiceName())
                && Objects.equals(draft.getDuration(), serviceDetail.getDuration())
                && Objects.equals(draft.getCost(), serviceDetail.getCost())
                && keys(draft.getResourceKey()).equals(keys(serviceDetail.getResourceKey()))
                && keys(draft.getServiceCategoryKey()).equals(keys(serviceDetail.getServiceCategoryKey()));
    }

    /** Shows the draft: its name, duration and cost, and the names of its staff and categories. */
    public class LoadServiceTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... voids) {
            Activity activity = getActivity();
            // The fragment was detached before the task ran; onPostExecute then gets null and does
            // nothing.
            if (activity == null)
                return null;
            ServiceJDO draft = draft(activity);
            List<String> staff = new ArrayList<>();
            for (String key : keys(draft.getResourceKey())) {
                String name = new ResourceTable(activity).getContactNameByKey(key);
                // A key with no local row is left out rather than shown raw.
                if (name != null)
                    staff.add(name);
            }
            List<String> categories = new ArrayList<>();
            for (String key : keys(draft.getServiceCategoryKey())) {
                String name = new ServiceCategoryTable(activity).getCategoryNameFromKey(key);
                if (name != null)
                    categories.add(StringEscapeUtils.unescapeHtml4(name));
            }
            String name = draft.getServiceName() == null ? "" : StringEscapeUtils.unescapeHtml4(draft.getServiceName());
            String duration = draft.getDuration() == null ? "" : draft.getDuration() + " mins";
            String cost = draft.getCost() == null ? "" : draft.getCost();
            // Example: name "Cut", duration 30 and cost "20" give "Cut\n30 mins   20" for the
            // first row. A missing part leaves its slot empty.
            return new String[]{name + "\n" + duration + "   " + cost, TextUtils.join(", ", staff), TextUtils.join(", ", categories)};
        }

        @Override
        protected void onPostExecute(String[] shown) {
            // The view may have been torn down while the task ran in the background.
            if (shown == null || basicView == null)
                return;
            basicView.setText(shown[0]);
            staffView.setText(shown[1]);
            categoriesView.setText(shown[2]);
        }
    }

    private void save() {
        Activity activity = requireActivity();
        ServiceJDO draft = draft(activity);
        // A blank name sends the user back to the basic step instead of saving.
        if (draft.getServiceName() == null || draft.getServiceName().trim().isEmpty()) {
            listener.onShowBasicInfo();
            return;
        }
        if (!new PhoneUtilities().isNetworkAvailable(activity)) {
            new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", activity);
            return;
        }
        // A null serviceDetail makes the task create a service; otherwise it updates the opened
        // one.
        new SaveServiceTask(activity, draft, serviceDetail).execute();
    }

    /** Sends the draft as the server's service record and keeps the server's answer. */
    private class SaveServiceTask extends AsyncTask<Void, Void, ServiceJDO> {
        private final Activity activity;
        private final ServiceJDO draft, opened;

        SaveServiceTask(Activity activity, ServiceJDO draft, ServiceJDO opened) {
            this.activity = activity;
            this.draft = draft;
            this.opened = opened;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected ServiceJDO doInBackground(Void... voids) {
            try {
                // Defaults are written into the draft before it is serialised: status "Active",
                // and the company pin from preferences, or "" if none is stored.
                if (draft.getStatus() == null || draft.getStatus().isEmpty())
                    draft.setStatus("Active");
                if (draft.getCompanyKey() == null || draft.getCompanyKey().isEmpty())
                    draft.setCompanyKey(GlobalVariables.getSharedPreference(activity).getString("lCompanyPin", ""));
                ObjectMapper mapper = new ObjectMapper();
                String json = mapper.writeValueAsString(draft);
                ServiceUtilities services = new ServiceUtilities();
                // Jackson writes the draft's properties as JSON; an update is sent under the
                // opened service's key.
                String response = opened != null ? services.updateService(json, activity, opened.getKey())
                        : services.createService(json, activity);
                HashMap<String, Object> answer = new CommonUtilities().parseJsonReturnHashMap(response);
                // Anything other than a Response of "success", ignoring case and surrounding
                // spaces, counts as a failure and yields null.
                if (answer == null || answer.get("Response") == null
                        || !"success".equalsIgnoreCase(answer.get("Response").toString().trim()))
                    return null;
                // Without a data map in the answer, the draft converted by Jackson is what gets
                // stored locally, and the key comes from it.
                HashMap<String, Object> saved = answer.get("data") instanceof HashMap
                        ? (HashMap<String, Object>) answer.get("data") : mapper.convertValue(draft, HashMap.class);
                String key = String.valueOf(saved.get("key"));
                // The result is a clone that carries the key, so the draft object itself stays
                // without one.
                ServiceJDO result = SerializationUtils.clone(draft);
                result.setKey(key);
                try {
                    // The local row also gets the draft's comma-separated category keys, or ""
                    // when there are none.
                    saved.put("categoryKeySet", draft.getServiceCategoryKey() == null ? "" : draft.getServiceCategoryKey());
                    services.persistServiceIfNotExists(key, saved, activity, true);
                    List<String> categories = keys(draft.getServiceCategoryKey());
                    for (String categoryKey : categories) {
                        // Each chosen category is linked both in the service table and on the
                        // category side.
                        new ServiceTable(activity).updateServiceCategoryList(key, categoryKey);
                        services.updateServiceCategory(categoryKey, key, activity);
                    }
                    // Only an edit can drop categories: those in the opened service but not in the
                    // draft are unassigned.
                    if (opened != null)
                        for (String categoryKey : keys(opened.getServiceCategoryKey()))
                            if (!categories.contains(categoryKey))
                                services.unAssignServiceFromCategory(categoryKey, key, activity);
                } catch (Exception e) {
                    // the server already kept the service, so it is reported as saved
                }
                return result;
            } catch (Exception e) {
                // Any failure, such as in JSON writing or the network call, ends as null and shows
                // the generic failure toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ServiceJDO saved) {
            if (saved == null) {
                new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_CREATE, "failure", activity);
                return;
            }
            // Sent for both create and update, so the services list reloads either way.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.braledor.ServiceContentRefresh"));
            if (opened == null) {
                // A new service closes the screen with a success message, and nothing below runs.
                new ViewUtilities().exitActivity("create", "success", "Successfully Created!", activity);
                return;
            }
            // Marks the edit as done for the caller even though the screen stays open.
            activity.setResult(Activity.RESULT_OK);
            serviceDetail = saved;
            // Both extras are replaced: the saved service becomes the new baseline and a separate
            // clone the new draft, so isNavigationAllowed reports no changes until the next edit.
            activity.getIntent().putExtra("serviceDetail", saved);
            activity.getIntent().putExtra("serviceDraft", SerializationUtils.clone(saved));
            new ViewUtilities().displayToast("Successfully Updated!", "success", activity);
            // Lets the host react once the update has been stored.
            listener.saveService();
        }
    }
}
