package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braledor.library.jdo.ServiceJDO;
import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.ServiceDetailFragment;

import org.apache.commons.lang3.StringEscapeUtils;

import listeners.ServiceListener;

/**
 * The basic info step of the create-service screen: name, duration in minutes and cost. Next
 * keeps them in the service being made ("serviceDraft") once a name is given; back leaves the
 * step without keeping what was typed.
 */
public class ServiceBasicInfoFragment extends Fragment {

    EditText nameInput, durationInput, costInput;
    ServiceListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ServiceListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_basic_info, container, false);
        nameInput = view.findViewById(R.id.service_name_input);
        durationInput = view.findViewById(R.id.service_duration_input);
        costInput = view.findViewById(R.id.service_cost_input);
        showKept();
        view.findViewById(R.id.service_basic_next).setOnClickListener(v -> {
            if (keep())
                listener.handleBasicSwipe("right");
        });
        view.findViewById(R.id.service_basic_back).setOnClickListener(v -> handleBack());
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && nameInput != null)
            showKept();
    }

    /** Back key on this step: the same as its back button. */
    public void handleBack() {
        listener.handleBasicSwipe("left");
    }

    private void showKept() {
        ServiceJDO draft = ServiceDetailFragment.draft(requireActivity());
        nameInput.setText(draft.getServiceName() == null ? "" : StringEscapeUtils.unescapeHtml4(draft.getServiceName()));
        durationInput.setText(draft.getDuration() == null ? "" : draft.getDuration());
        costInput.setText(draft.getCost() == null ? "" : draft.getCost());
    }

    /** An empty name keeps the step open. An empty duration is 0 minutes and an empty cost 0. */
    private boolean keep() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty())
            return false;
        String duration = durationInput.getText().toString().trim();
        String cost = costInput.getText().toString().trim();
        ServiceJDO draft = ServiceDetailFragment.draft(requireActivity());
        draft.setServiceName(name);
        draft.setDuration(duration.isEmpty() ? "0" : duration);
        draft.setCost(cost.isEmpty() ? "0" : cost);
        requireActivity().getIntent().putExtra("serviceDraft", draft);
        return true;
    }
}
