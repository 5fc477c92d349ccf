package presenters;

import android.content.Context;

import com.braledor.library.jdo.ClassJDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dao.ClassDao;
import listeners.ClassActionListener;

/**
 * Presenter of the class list: reads the classes kept on the device and shows those whose title
 * holds the search text. The screen's list is refilled in place, so an adapter made over it once
 * follows every load and search.
 */
public class ClassPresenter {

    private final Context context;
    private final ClassActionListener view;
    private final List<ClassJDO> shown;
    private final List<ClassJDO> all = new ArrayList<>();

    public ClassPresenter(Context context, ClassActionListener view, List<ClassJDO> shown) {
        this.context = context;
        this.view = view;
        this.shown = shown;
    }

    /** Reads the kept classes again and shows those that match the text. */
    public void loadClasses(String searchText) {
        all.clear();
        all.addAll(new ClassDao(context).getAll());
        // The empty state and the search bar follow every kept class, not the matches.
        shown.clear();
        shown.addAll(all);
        view.updateEmptyState();
        view.updateFilterVisibility();
        filterClasses(searchText);
    }

    /** Shows the classes whose title holds the text, in any case; all of them for empty text. */
    public void filterClasses(String searchText) {
        String query = searchText == null ? "" : searchText.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (ClassJDO item : all) {
            String title = item.getTitle() == null ? "" : item.getTitle();
            if (title.toLowerCase(Locale.ROOT).contains(query))
                shown.add(item);
        }
        view.updateAdapter();
        view.updateNoResultsText(!query.isEmpty());
    }
}
