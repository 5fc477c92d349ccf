package classes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braledor.library.jdo.ClassJDO;
import com.obmelin.setmore.R;

import org.apache.commons.lang3.StringEscapeUtils;

import listeners.ClassListener;

/**
 * The overview an edited class opens on: its name, duration, cost and seats as saved, with ways
 * to change its basic info or to go on to its detail step.
 */
public class ClassOverviewFragment extends Fragment {

    TextView summaryView;
    ClassListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (ClassListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_overview, container, false);
        summaryView = view.findViewById(R.id.class_overview_summary);
        view.findViewById(R.id.class_overview_edit_basic).setOnClickListener(v -> listener.onBasicInfoRequested());
        view.findViewById(R.id.class_overview_detail).setOnClickListener(v -> listener.onDetailCompleted());
        refresh();
        return view;
    }

    /** Shows the class as last saved (the screen's "classDetail"). */
    public void refresh() {
        if (summaryView == null || getActivity() == null)
            return;
        ClassJDO saved = (ClassJDO) getActivity().getIntent().getSerializableExtra("classDetail");
        if (saved == null)
            return;
        summaryView.setText(summary(saved));
    }

    /** A class's name, then its duration, cost and seats. */
    public static String summary(ClassJDO saved) {
        return (saved.getTitle() == null ? "" : StringEscapeUtils.unescapeHtml4(saved.getTitle())) + "\n"
                + (saved.getDuration() == null ? "" : saved.getDuration() + " mins") + "   "
                + (saved.getCost() == null ? "" : saved.getCost()) + "   " + (saved.getSlots() == null ? "" : saved.getSlots() + " seats");
    }
}
