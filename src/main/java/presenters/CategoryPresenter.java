package presenters;

import android.content.Context;

import com.obmelin.setmore.database.ServiceCategoryTable;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import listeners.CategoryActionListener;

/**
 * Presenter of the category list: loads the categories of one kind and filters them by name. The
 * service categories come from the device's category table; no table keeps class categories, so
 * that kind loads none. The screen gets the same list of shown categories each time, refilled, so
 * an adapter made over it once follows every load and search.
 */
public class CategoryPresenter {

    private final Context context;
    private final CategoryActionListener listener;
    private final List<HashMap<String, Object>> shown = new ArrayList<>();

    public CategoryPresenter(Context context, CategoryActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Reads the categories of the type ("service" or "class") and shows those that match. */
    public void loadCategories(String categoryType, String searchText) {
        List<HashMap<String, Object>> all = null;
        if (!"class".equalsIgnoreCase(categoryType))
            all = new ServiceCategoryTable(context).getAllServiceCategory();
        if (all == null)
            all = new ArrayList<>();
        listener.setAllCategories(all);
        fill(searchText, all);
        listener.updateVisibility(true);
    }

    /** Shows the categories whose name holds the text, in any case; all of them for empty text. */
    public void filterCategories(String searchText, List<HashMap<String, Object>> allCategories) {
        fill(searchText, allCategories);
        listener.updateVisibility(false);
    }

    private void fill(String searchText, List<HashMap<String, Object>> allCategories) {
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        List<HashMap<String, Object>> matches = new ArrayList<>();
        for (HashMap<String, Object> category : allCategories) {
            Object name = category.get("categoryName");
            String plain = name == null ? "" : StringEscapeUtils.unescapeHtml4(name.toString());
            if (plain.toLowerCase(Locale.ROOT).contains(query))
                matches.add(category);
        }
        shown.clear();
        shown.addAll(matches);
        listener.setCategories(shown);
    }
}
