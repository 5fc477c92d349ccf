/*
 * The company's class categories are fetched at most once per fragment until a fetch succeeds.
 * They are shown as a multiple-choice list, with rows checked whose keys are in the draft's
 * category keys. Next writes the checked keys back into the draft, stored as the "classDraft"
 * extra, and fills categoryList and categoryKeyList in row order. Back and Next both report to the
 * host's handleCategorySwipe. Rows map to categoryData by position, so the adapter and
 * categoryData are always built from the same list.
 */
package com.obmelin.setmore.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braledor.library.jdo.ClassCategoryJDO;
import com.braledor.library.jdo.ClassJDO;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.R;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import fragments.BasicInfoFragment;
import listeners.ClassListener;
import network.ApiRequest;
import util.NetworkUtils;
import utils.JobIds;

/**
 * The category step of the create-class screen: the company's class categories, fetched from the
 * server, with those of the class being made checked. Next keeps the checked ones in it
 * ("categoryKeys"); categoryList and categoryKeyList hold their names and keys.
 */
public class ClassInfoFragment extends Fragment {

    /** The class as the screen opened it (edit), or null for a new one. */
    public ClassJDO classDetail;
    /** The categories last fetched; null fetches them again. */
    public List<ClassCategoryJDO> categoryData;
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> categoryKeyList = new ArrayList<>();
    ListView listView;
    ClassListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ClassListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_list, container, false);
        view.setBackgroundColor(0xFFFFFFFF);
        listView = view.findViewById(R.id.pick_list);
        classDetail = (ClassJDO) requireActivity().getIntent().getSerializableExtra("classDetail");
        view.findViewById(R.id.pick_back).setOnClickListener(v -> listener.handleCategorySwipe("left"));
        view.findViewById(R.id.pick_next).setOnClickListener(v -> {
            keep();
            listener.handleCategorySwipe("right");
        });
        // The first load runs as soon as the view exists.
        new LoadCategoriesTask().execute();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each showing re-applies the checks from the draft. The server is asked again only while
        // categoryData is null.
        if (!hidden && listView != null)
            new LoadCategoriesTask().execute();
    }

    /** The checked categories go into the class being made. */
    private void keep() {
        // Both lists are cleared first, so repeated Next presses never duplicate entries.
        categoryList.clear();
        categoryKeyList.clear();
        // Before any load, or after a failed one, the lists stay empty and the draft keeps its old
        // keys.
        if (categoryData == null)
            return;
        // Row i maps to categoryData index i, because the adapter was built from that list in the
        // same order.
        for (int i = 0; i < categoryData.size(); i++)
            if (listView.isItemChecked(i)) {
                categoryKeyList.add(categoryData.get(i).getKey());
                categoryList.add(StringEscapeUtils.unescapeHtml4(categoryData.get(i).getCategoryName()));
            }
        ClassJDO draft = BasicInfoFragment.draft(requireActivity());
        // A copy is stored so the draft does not share categoryKeyList, which the next keep()
        // clears.
        draft.setCategoryKeys(new ArrayList<>(categoryKeyList));
        // The draft is written back as the "classDraft" extra, the state the steps share.
        requireActivity().getIntent().putExtra("classDraft", draft);
    }

    /** Fetches the class categories (once, until categoryData is cleared) and shows them. */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, List<ClassCategoryJDO>> {
        @Override
        protected List<ClassCategoryJDO> doInBackground(Void... voids) {
            // A cached list skips the network entirely.
            if (categoryData != null)
                return categoryData;
            Context context = getContext();
            // A detached fragment has no context for the request, so the result is null.
            if (context == null)
                return null;
            try {
                ApiRequest request = new ApiRequest();
                request.setUrl(JobIds.CLASS_URL + "/categories");
                request.setRequestType("GET");
                String reply = new ApiClient(context).execute(request).getResponse();
                ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // The first "categories" value anywhere in the reply is used. If none is found,
                // the result is an empty list, shown as no rows.
                List<JsonNode> found = mapper.readTree(reply).findValues("categories");
                return found.isEmpty() ? new ArrayList<>()
                        : mapper.readValue(found.get(0).toString(), new TypeReference<List<ClassCategoryJDO>>() { });
            } catch (Exception e) {
                // A failed fetch gives null, which leaves categoryData null so the next showing
                // tries again.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ClassCategoryJDO> categories) {
            // A gone view or a detached fragment drops the result without caching it.
            if (listView == null || getActivity() == null)
                return;
            // A null result is stored as null and refetched on the next showing. An empty list is
            // cached and not fetched again.
            categoryData = categories;
            List<String> names = new ArrayList<>();
            if (categories != null)
                for (ClassCategoryJDO category : categories)
                    names.add(StringEscapeUtils.unescapeHtml4(category.getCategoryName()));
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
            Object kept = BasicInfoFragment.draft(getActivity()).getCategoryKeys();
            // The keys are parsed from the string form of the stored value, the same way
            // ClassCategoryFragment sends them.
            List<String> keys = kept == null ? new ArrayList<>() : new NetworkUtils().parseList(kept.toString());
            // Each row whose key the draft holds is checked. Keys [k2] over categories k1, k2, k3
            // check row 1 only.
            if (categories != null)
                for (int i = 0; i < categories.size(); i++)
                    listView.setItemChecked(i, keys.contains(categories.get(i).getKey()));
        }
    }
}
