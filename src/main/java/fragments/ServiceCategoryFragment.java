/*
 * Shows the device's service categories as a multi-choice list and keeps the ticked keys in the
 * draft service. loadCategories refills two parallel lists, the raw rows and their shown names,
 * then ticks each row whose key the draft holds. Next stores the ticks through keepSelection
 * before telling the listener. Back only tells the listener, and the next show reloads ticks from
 * the draft.
 */
package fragments;

import android.content.Context;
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
import com.obmelin.setmore.database.ServiceCategoryTable;
import com.obmelin.setmore.ui.ServiceDetailFragment;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.ServiceListener;

/**
 * The category step of the create-service screen: the service categories the device keeps
 * ("All Services" aside), ticked when they hold the service. Next keeps the ticked keys in the
 * service being made ("serviceDraft"); back drops the ticks made since.
 */
public class ServiceCategoryFragment extends Fragment {

    /**
     * Row i of the list, names[i] and categories[i] are one category, so both lists must be filled
     * together.
     */
    final List<HashMap<String, Object>> categories = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    ListView list;
    ServiceListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ServiceListener throws ClassCastException here.
        listener = (ServiceListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_list, container, false);
        list = view.findViewById(R.id.pick_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter holds names itself, so loadCategories can clear and refill it and then
        // notify.
        list.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        view.findViewById(R.id.pick_next).setOnClickListener(v -> {
            keepSelection();
            // The ticks are kept first, so the draft already holds them when the listener moves
            // on.
            listener.handleCategorySwipe("right");
        });
        view.findViewById(R.id.pick_back).setOnClickListener(v -> listener.handleCategorySwipe("left"));
        // This runs after the adapter is set, because loading reads list.getAdapter() and ticks
        // rows.
        loadCategories();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // list is null until onCreateView has run, so a hide change before then loads nothing.
        if (!hidden && list != null)
            loadCategories();
    }

    /** Clears the ticks and the categories of the service being made. */
    public void resetSelection() {
        if (getActivity() == null)
            return;
        ServiceJDO draft = ServiceDetailFragment.draft(getActivity());
        // An empty key string means no category; the draft is then put back under "serviceDraft".
        draft.setServiceCategoryKey("");
        getActivity().getIntent().putExtra("serviceDraft", draft);
        if (list != null)
            list.clearChoices();
    }

    private void loadCategories() {
        // Both lists are cleared so that each reload replaces the rows rather than duplicating
        // them.
        categories.clear();
        names.clear();
        List<HashMap<String, Object>> all = new ServiceCategoryTable(requireActivity()).getAllServiceCategory();
        if (all != null) {
            for (HashMap<String, Object> category : all) {
                // "All Services" is skipped in any letter case; a missing name is matched as the
                // text "null".
                if ("All Services".equalsIgnoreCase(String.valueOf(category.get("categoryName"))))
                    continue;
                categories.add(category);
                // For example, "Hair &amp; Nails" shows as "Hair & Nails".
                names.add(StringEscapeUtils.unescapeHtml4(String.valueOf(category.get("categoryName"))));
            }
        }
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        List<String> held = ServiceDetailFragment.keys(ServiceDetailFragment.draft(requireActivity()).getServiceCategoryKey());
        for (int i = 0; i < categories.size(); i++)
            list.setItemChecked(i, held.contains(String.valueOf(categories.get(i).get("categoryKey"))));
    }

    private void keepSelection() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++)
            if (list.isItemChecked(i))
                keys.add(String.valueOf(categories.get(i).get("categoryKey")));
        ServiceJDO draft = ServiceDetailFragment.draft(requireActivity());
        // For example, ticked keys ["a","b"] give "a,b"; with none ticked this gives "", which
        // clears the categories.
        draft.setServiceCategoryKey(TextUtils.join(",", keys));
        requireActivity().getIntent().putExtra("serviceDraft", draft);
    }
}
