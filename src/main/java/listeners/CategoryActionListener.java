package listeners;

import java.util.HashMap;
import java.util.List;

/**
 * The category list screen as its presenter drives it: every category of the kind it shows, those
 * the search leaves, and the redraw of the list.
 */
public interface CategoryActionListener {

    void setAllCategories(List<HashMap<String, Object>> allCategories);

    void setCategories(List<HashMap<String, Object>> categories);

    /** Redraws the list; with isFilterVisible the search bar follows the number of categories. */
    void updateVisibility(boolean isFilterVisible);
}
