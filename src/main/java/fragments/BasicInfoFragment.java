package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braledor.library.jdo.ClassJDO;
import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.ServiceDetailFragment;

import org.apache.commons.lang3.StringEscapeUtils;

import listeners.ClassListener;

/**
 * The basic info step of the create-class screen: name, duration in minutes, cost and seats. Next
 * keeps them in the class being made ("classDraft") once a name is given; back leaves the step
 * without keeping what was typed.
 */
public class BasicInfoFragment extends Fragment {

    EditText nameInput, durationInput, costInput, seatsInput;
    ClassListener listener;

    /** The class being made, kept in the screen's intent: a copy of "classDetail" when one is edited. */
    public static ClassJDO draft(Activity activity) {
        return ServiceDetailFragment.draft(activity, "classDraft", "classDetail", ClassJDO::new);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ClassListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_basic_info, container, false);
        nameInput = view.findViewById(R.id.class_name_input);
        durationInput = view.findViewById(R.id.class_duration_input);
        costInput = view.findViewById(R.id.class_cost_input);
        seatsInput = view.findViewById(R.id.class_seats_input);
        refresh();
        view.findViewById(R.id.class_basic_next).setOnClickListener(v -> {
            if (keep())
                listener.handleBasicSwipe("right");
        });
        view.findViewById(R.id.class_basic_back).setOnClickListener(v -> listener.handleBasicSwipe("left"));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            refresh();
    }

    /** Shows what the class being made holds. */
    public void refresh() {
        if (nameInput == null || getActivity() == null)
            return;
        ClassJDO draft = draft(getActivity());
        nameInput.setText(draft.getTitle() == null ? "" : StringEscapeUtils.unescapeHtml4(draft.getTitle()));
        durationInput.setText(draft.getDuration() == null ? "" : draft.getDuration());
        costInput.setText(draft.getCost() == null ? "" : draft.getCost());
        seatsInput.setText(draft.getSlots() == null ? "" : draft.getSlots());
    }

    /** An empty name keeps the step open. An empty duration or cost is 0, empty seats 1. */
    private boolean keep() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty())
            return false;
        String duration = durationInput.getText().toString().trim();
        String cost = costInput.getText().toString().trim();
        String seats = seatsInput.getText().toString().trim();
        ClassJDO draft = draft(requireActivity());
        draft.setTitle(name);
        draft.setDuration(duration.isEmpty() ? "0" : duration);
        draft.setCost(cost.isEmpty() ? "0" : cost);
        draft.setSlots(seats.isEmpty() ? "1" : seats);
        requireActivity().getIntent().putExtra("classDraft", draft);
        return true;
    }
}
