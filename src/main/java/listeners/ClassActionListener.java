package listeners;

/**
 * The class list screen as its presenter drives it, once the presenter has refilled the screen's
 * list of shown classes.
 */
public interface ClassActionListener {

    /** The list is redrawn from the shown classes. */
    void updateAdapter();

    /** The empty state shows when no class is kept. */
    void updateEmptyState();

    /** The search bar follows the number of classes kept. */
    void updateFilterVisibility();

    /** With isSearchText the "no results" text follows the number of matches. */
    void updateNoResultsText(boolean isSearchText);
}
