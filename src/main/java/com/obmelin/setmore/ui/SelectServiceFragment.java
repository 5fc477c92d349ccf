/*
 * Lists the device's services for the category being made and ticks those whose keys are in the
 * selection held on the host activity's intent. While the step is open, ticks live in each service
 * map under "serviceSelected". They reach the intent only on Next, so the intent is the state
 * shared with the other steps, which read it through keptServiceKeys. Each time the fragment is
 * shown again, the list is rebuilt from the table and that intent list.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obmelin.setmore.R;
import com.obmelin.setmore.adaptar.ServiceListAdaptar;
import com.obmelin.setmore.database.ServiceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.CategoryListener;

/**
 * The services step of the create-category screen: the services the device keeps, each ticked
 * when it belongs to the category. Next keeps the ticked keys in the screen's intent
 * ("categoryServiceKeys"); back drops the ticks made since. An edited category starts with the
 * services that name it. Only service categories list services: no table keeps classes.
 */
public class SelectServiceFragment extends Fragment {

    final List<HashMap<String, Object>> services = new ArrayList<>();
    ServiceListAdaptar adapter;
    CategoryListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity doesn't implement
        // CategoryListener.
        listener = (CategoryListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_services, container, false);
        ListView list = view.findViewById(R.id.category_services_list);
        adapter = new ServiceListAdaptar(requireActivity(), R.layout.create_service_category_row, services);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            HashMap<String, Object> service = services.get(position);
            // A missing flag counts as unticked, so the first tap ticks it. The map is changed in
            // place; the intent changes only on Next.
            service.put("serviceSelected", !Boolean.TRUE.equals(service.get("serviceSelected")));
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.category_services_next).setOnClickListener(v -> {
            // The ticks are stored before the swipe, so the next step already sees the current
            // selection.
            keepSelection();
            listener.handleServiceSwipe("right");
        });
        // Back stores nothing, so a later reload rebuilds the ticks from the intent's last stored
        // list.
        view.findViewById(R.id.category_services_back).setOnClickListener(v -> listener.handleServiceSwipe("left"));
        loadServices();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null adapter means onCreateView hasn't run yet, and that path loads the list itself.
        if (!hidden && adapter != null)
            loadServices();
    }

    private void loadServices() {
        services.clear();
        // equalsIgnoreCase returns false for null, so a missing type still lists services; only
        // "class" in any case gives an empty list.
        if (!"class".equalsIgnoreCase(requireActivity().getIntent().getStringExtra("categoryType"))) {
            ArrayList<String> kept = keptServiceKeys(requireActivity());
            List<HashMap<String, Object>> all = new ServiceTable(requireActivity()).getAllServiceByCategory("all");
            if (all != null) {
                for (HashMap<String, Object> service : all) {
                    // Keys are compared as strings, so the key's String.valueOf form must match
                    // the stored entry.
                    service.put("serviceSelected", kept.contains(String.valueOf(service.get("serviceKey"))));
                    services.add(service);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The service keys the screen's intent keeps ("categoryServiceKeys"); the first time, those
     * of the services that name the edited category ("categoryKey"), or none for a new one.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> keptServiceKeys(Activity activity) {
        ArrayList<String> kept = (ArrayList<String>) activity.getIntent().getSerializableExtra("categoryServiceKeys");
        // The extra is null only until something is stored. After that, even an empty list is
        // kept, so unticking everything survives a reload.
        if (kept == null) {
            kept = new ArrayList<>();
            String categoryKey = activity.getIntent().getStringExtra("categoryKey");
            List<HashMap<String, Object>> named = categoryKey == null ? null
                    : new ServiceTable(activity).getAllServiceByCategory(categoryKey);
            if (named != null)
                for (HashMap<String, Object> service : named)
                    kept.add(String.valueOf(service.get("serviceKey")));
            // Stored back, so later calls reuse this list instead of querying the table again.
            activity.getIntent().putExtra("categoryServiceKeys", kept);
        }
        return kept;
    }

    private void keepSelection() {
        ArrayList<String> keys = new ArrayList<>();
        for (HashMap<String, Object> service : services)
            if (Boolean.TRUE.equals(service.get("serviceSelected")))
                keys.add(String.valueOf(service.get("serviceKey")));
        // This replaces the whole list with the ticked keys of the services shown now.
        requireActivity().getIntent().putExtra("categoryServiceKeys", keys);
    }
}
