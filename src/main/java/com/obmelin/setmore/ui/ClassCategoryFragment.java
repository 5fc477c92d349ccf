/*
 * The step shows the class being built, read through BasicInfoFragment.draft and the activity
 * intent's extras. It compares that draft field by field with the "classDetail" extra to set
 * editStateView's tag. The host activity must implement ClassListener, whose callbacks switch
 * between the steps. Saving first checks the title and the network, then runs SaveClassTask. The
 * task builds a JSON body, sends it, takes the first "class" object from the reply, stores it
 * through ClassDao, and reports on the main thread. The intent extras are the state the steps
 * share.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braledor.library.jdo.ClassJDO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.R;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.PhoneUtilities;
import com.obmelin.setmore.util.ViewUtilities;

import org.apache.commons.lang3.SerializationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import api.ApiClient;
import classes.ClassOverviewFragment;
import dao.ClassDao;
import format.NameFormatter;
import fragments.BasicInfoFragment;
import listeners.ClassListener;
import network.ApiRequest;
import service.ClassApi;
import util.NetworkUtils;
import utils.JobIds;

/**
 * The detail step of the create-class screen: what the earlier steps put in the class being made,
 * a way back to each step, and the save. The save sends the class to the server and keeps the
 * server's answer on the device; a new class closes the screen, an edited one stays open on what
 * was saved. editStateView's tag tells whether the class holds unsaved changes.
 */
public class ClassCategoryFragment extends Fragment {

    /** The class as the screen opened it (edit), or null for a new one. */
    public ClassJDO classDetail;
    /**
     * Its tag always holds a Boolean: true when the class is new or the draft differs from
     * classDetail.
     */
    public View editStateView;
    public ClassListener listener;
    TextView basicView, categoriesView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // ClassListener.
        listener = (ClassListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_detail, container, false);
        // Read from the intent when the view is created. SaveClassTask later replaces this extra
        // with the saved class.
        classDetail = (ClassJDO) requireActivity().getIntent().getSerializableExtra("classDetail");
        basicView = view.findViewById(R.id.class_detail_basic);
        categoriesView = view.findViewById(R.id.class_detail_categories);
        editStateView = view.findViewById(R.id.class_detail_save);
        // The tag is set so it is never null before populateDetails runs its comparison.
        editStateView.setTag(false);
        view.findViewById(R.id.class_detail_edit_basic).setOnClickListener(v -> listener.onShowBasicInfo());
        view.findViewById(R.id.class_detail_edit_categories).setOnClickListener(v -> listener.onShowCategories());
        // Back hands the host the unsaved-changes flag.
        view.findViewById(R.id.class_detail_back).setOnClickListener(v -> listener.onConfirmExit((Boolean) editStateView.getTag()));
        editStateView.setOnClickListener(v -> save());
        populateDetails();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This refreshes when the step is shown again after being hidden, so edits made in the
        // other steps appear.
        if (!hidden)
            populateDetails();
    }

    /** Shows the class being made and marks whether it differs from the class as opened. */
    public void populateDetails() {
        // Before onCreateView, or once detached, there is nothing to fill.
        if (basicView == null || getActivity() == null)
            return;
        ClassJDO draft = BasicInfoFragment.draft(getActivity());
        basicView.setText(ClassOverviewFragment.summary(draft));
        // The "categorylist" extra must be a List of names. Any other value, or none, shows an
        // empty line.
        Object names = getActivity().getIntent().getSerializableExtra("categorylist");
        categoriesView.setText(names instanceof List ? android.text.TextUtils.join(", ", (List<?>) names) : "");
        // Category keys are compared by their string forms, so equal lists in the same order
        // match: ["a","b"] and ["a","b"] both give "[a, b]". A null classDetail always counts as
        // changed.
        editStateView.setTag(classDetail == null || !(Objects.equals(draft.getTitle(), classDetail.getTitle())
                && Objects.equals(draft.getDuration(), classDetail.getDuration())
                && Objects.equals(draft.getCost(), classDetail.getCost())
                && Objects.equals(draft.getSlots(), classDetail.getSlots())
                && Objects.equals(String.valueOf(draft.getCategoryKeys()), String.valueOf(classDetail.getCategoryKeys()))));
    }

    private void save() {
        Activity activity = requireActivity();
        ClassJDO draft = BasicInfoFragment.draft(activity);
        // A blank title sends the user back to the basic step instead of saving.
        if (draft.getTitle() == null || draft.getTitle().trim().isEmpty()) {
            listener.onShowBasicInfo();
            return;
        }
        if (!new PhoneUtilities().isNetworkAvailable(activity)) {
            new ViewUtilities().displayToast(GlobalVariables.NO_NETWORK, "failure", activity);
            return;
        }
        // classDetail being present chooses the update call over creation.
        new SaveClassTask(activity, draft, classDetail != null).execute();
    }

    /** Sends the class (a new one with POST, an edited one with PUT) and keeps the server's copy. */
    private class SaveClassTask extends AsyncTask<Void, Void, ClassJDO> {
        private final Activity activity;
        private final ClassJDO draft;
        private final boolean edited;

        SaveClassTask(Activity activity, ClassJDO draft, boolean edited) {
            this.activity = activity;
            this.draft = draft;
            this.edited = edited;
        }

        @Override
        protected ClassJDO doInBackground(Void... voids) {
            try {
                HashMap<String, Object> values = new HashMap<>();
                values.put("key", draft.getKey());
                // A missing company key is sent as an empty string.
                values.put("companyKey", GlobalVariables.getSharedPreference(activity).getString("SetmoreCompanyKey", ""));
                values.put("status", "confirmed");
                // The title is HTML-escaped before it is sent.
                values.put("title", NameFormatter.escapeHtml4(draft.getTitle()));
                values.put("cost", draft.getCost());
                values.put("duration", draft.getDuration());
                values.put("slots", draft.getSlots());
                // The keys are parsed from the list's string form back into a list. Null keys are
                // sent as an empty list.
                values.put("categoryKeys", draft.getCategoryKeys() == null ? new java.util.ArrayList<String>()
                        : new NetworkUtils().parseList(draft.getCategoryKeys().toString()));
                values.put("colorCode", draft.getColorCode());
                values.put("isPrivateClass", draft.getIsPrivateClass());
                values.put("description", draft.getDescription() == null ? "" : draft.getDescription());
                values.put("blobkey", draft.getBlobkey());
                values.put("imageURL", draft.getImageURL());
                ApiRequest request = new ApiRequest();
                request.setUrl(JobIds.CLASS_URL);
                request.setBody(new NetworkUtils().toJson(values));
                // Only the create path sets POST here. The update path leaves the request type to
                // ClassApi.updateClass.
                if (edited) {
                    new ClassApi(activity).updateClass(request);
                } else {
                    request.setRequestType("POST");
                    new ApiClient(activity).execute(request);
                }
                ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Both paths read the reply from the same request object once the call has
                // returned.
                JsonNode root = mapper.readTree(request.getResponse());
                List<JsonNode> found = root.findValues("class");
                // Success needs a true "response" field and at least one "class" value. findValues
                // searches every depth, and the first match is used.
                if (!root.path("response").asBoolean(false) || found.isEmpty())
                    return null;
                // The server's copy, not the draft, is stored and returned, so any fields the
                // server fills in are kept.
                ClassJDO saved = mapper.treeToValue(found.get(0), ClassJDO.class);
                new ClassDao(activity).saveClass(saved);
                return saved;
            } catch (Exception e) {
                // Any failure in building, sending, parsing or storing returns null, which
                // onPostExecute shows as a failure toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ClassJDO saved) {
            if (saved == null) {
                new ViewUtilities().displayToast(GlobalVariables.UNABLE_TO_CREATE, "failure", activity);
                return;
            }
            // The refresh broadcast goes out after both a create and an edit.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.braledor.ClassContentRefresh"));
            if (!edited) {
                new ViewUtilities().exitActivity("create", "success", "Successfully Created!", activity);
                return;
            }
            activity.setResult(Activity.RESULT_OK);
            // Both extras are reset to the saved class. The draft is a deep clone, so later edits
            // to it leave classDetail alone, and the next populateDetails finds them equal.
            activity.getIntent().putExtra("classDetail", saved);
            activity.getIntent().putExtra("classDraft", SerializationUtils.clone(saved));
            new ViewUtilities().displayToast("Successfully Updated!", "success", activity);
            if (activity instanceof CreateClass) {
                ((CreateClass) activity).saveClass();
                // The host is told to leave with no unsaved changes.
                listener.onConfirmExit(false);
            }
        }
    }
}
