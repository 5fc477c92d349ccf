/*
 * A multiple-choice list of staff for the service being built. onCreateView starts LoadStaffTask.
 * The task reads the staff rows off the main thread once, rebuilds the names and ticks each row
 * whose key the draft service already names. Next runs keepSelection, which writes the ticked keys
 * comma-joined into the draft and puts the draft, names and keys in the activity's intent, then
 * asks the ServiceListener to move "right". Back moves "left" without saving. Each time the
 * fragment is shown again the ticks are reloaded from the draft, which drops ticks not saved by
 * Next.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braledor.library.jdo.ServiceJDO;
import com.obmelin.setmore.R;
import com.obmelin.setmore.database.ResourceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.ServiceListener;

/**
 * The staff step of the create-service screen: the staff the device keeps, ticked when they give
 * the service. Next keeps the ticked keys in the service being made ("serviceDraft"), and their
 * names and keys in the screen's intent ("stafflist", "stafflistkey"); back drops the ticks made
 * since.
 */
public class StaffSelectionFragment extends Fragment {

    /** The service as the screen opened it (edit), or null for a new one. */
    public ServiceJDO serviceDetail;
    /** The staff rows the device keeps; null until loaded. */
    public List<HashMap<String, Object>> staffData;
    /** The names and keys of the ticked staff. */
    public ArrayList<String> staffList = new ArrayList<>();
    /**
     * Ticked staff keys, index-aligned with staffList.
     */
    public ArrayList<String> staffKeyList = new ArrayList<>();
    /**
     * Backs the adapter and is filled in staffData's order, so a list position indexes names and
     * staffData alike.
     */
    final List<String> names = new ArrayList<>();
    ListView list;
    ServiceListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host context does not implement ServiceListener.
        listener = (ServiceListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_list, container, false);
        // This is null when the intent has no "serviceDetail" extra.
        serviceDetail = (ServiceJDO) requireActivity().getIntent().getSerializableExtra("serviceDetail");
        list = view.findViewById(R.id.pick_list);
        // Multiple choice mode is what lets keepSelection read each row's tick with isItemChecked.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        // The selection is saved before the host switches step, so the next step reads the new
        // intent extras.
        view.findViewById(R.id.pick_next).setOnClickListener(v -> {
            keepSelection();
            listener.handleDetailSwipe("right");
        });
        // Back skips keepSelection, so the draft keeps the keys from the last Next.
        view.findViewById(R.id.pick_back).setOnClickListener(v -> listener.handleDetailSwipe("left"));
        new LoadStaffTask().execute();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null list means the view exists; the task re-ticks rows from the draft, which may
        // have changed in other steps.
        if (!hidden && list != null)
            new LoadStaffTask().execute();
    }

    /** Reads the staff (once) and ticks those the service being made names. */
    public class LoadStaffTask extends AsyncTask<Void, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(Void... voids) {
            // The staff rows load only on the first run; later runs return the cached list. The
            // activity check skips the read once the fragment is detached.
            if (staffData == null && getActivity() != null)
                staffData = new ResourceTable(getActivity()).getAllResourceByType("Resources");
            return staffData;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> staff) {
            // Stops when nothing was loaded, the fragment is detached or there is no list to fill.
            if (staff == null || getActivity() == null || list == null)
                return;
            // The staff keys the draft currently holds, as ServiceDetailFragment.keys returns them
            // from its resource key.
            List<String> given = ServiceDetailFragment.keys(ServiceDetailFragment.draft(getActivity()).getResourceKey());
            names.clear();
            staffList.clear();
            staffKeyList.clear();
            for (HashMap<String, Object> row : staff) {
                // The last name may be missing; trim removes the trailing space, so "Ana" plus " "
                // plus "" becomes "Ana".
                String name = (String.valueOf(row.get("resourceFirstName")) + " "
                        + (row.get("resourceLastName") == null ? "" : row.get("resourceLastName"))).trim();
                names.add(name);
                String key = String.valueOf(row.get("resourceKey"));
                // staffList and staffKeyList are rebuilt from the draft, so they match the ticks
                // set below.
                if (given.contains(key)) {
                    staffList.add(name);
                    staffKeyList.add(key);
                }
            }
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            // Ticks are set after the adapter is notified, so the rows exist. Row i is staff row
            // i.
            for (int i = 0; i < staff.size(); i++)
                list.setItemChecked(i, given.contains(String.valueOf(staff.get(i).get("resourceKey"))));
        }
    }

    private void keepSelection() {
        // Before the staff are loaded there is nothing to map checks to, so the intent stays
        // unchanged.
        if (staffData == null)
            return;
        staffList.clear();
        staffKeyList.clear();
        // Checked positions map to staffData and names by the same index.
        for (int i = 0; i < staffData.size(); i++) {
            if (list.isItemChecked(i)) {
                staffList.add(names.get(i));
                staffKeyList.add(String.valueOf(staffData.get(i).get("resourceKey")));
            }
        }
        ServiceJDO draft = ServiceDetailFragment.draft(requireActivity());
        // Ticking keys "a1" and "b2" gives "a1,b2"; ticking none gives an empty string.
        draft.setResourceKey(TextUtils.join(",", staffKeyList));
        // The updated draft is stored back under "serviceDraft" so later steps and the next
        // LoadStaffTask see the new keys.
        requireActivity().getIntent().putExtra("serviceDraft", draft);
        requireActivity().getIntent().putExtra("stafflist", staffList);
        requireActivity().getIntent().putExtra("stafflistkey", staffKeyList);
    }
}
