package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obmelin.setmore.R;

import org.apache.commons.lang3.StringEscapeUtils;

import listeners.CategoryListener;

/**
 * The title step of the create-category screen: the category's name. Next keeps the name in the
 * screen's intent ("categoryName") unless it is empty; back leaves the step without keeping what
 * was typed.
 */
public class CategoryTitleFragment extends Fragment {

    EditText titleInput;
    CategoryListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (CategoryListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_title, container, false);
        titleInput = view.findViewById(R.id.category_title_input);
        showKeptTitle();
        view.findViewById(R.id.category_title_next).setOnClickListener(v -> {
            if (keepTitle())
                listener.handleTitleSwipe("right");
        });
        view.findViewById(R.id.category_title_back).setOnClickListener(v -> listener.handleTitleSwipe("left"));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && titleInput != null)
            showKeptTitle();
    }

    private void showKeptTitle() {
        String name = requireActivity().getIntent().getStringExtra("categoryName");
        titleInput.setText(name == null ? "" : StringEscapeUtils.unescapeHtml4(name));
    }

    /** An empty name keeps the step open, as the save of the old category screen stayed off. */
    private boolean keepTitle() {
        String name = titleInput.getText().toString().trim();
        if (name.isEmpty())
            return false;
        requireActivity().getIntent().putExtra("categoryName", name);
        return true;
    }
}
