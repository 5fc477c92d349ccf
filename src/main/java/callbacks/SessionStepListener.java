package callbacks;

/**
 * The host of the class-session booking steps (class, staff, details, time, overview): a step
 * tells it where the user goes next.
 */
public interface SessionStepListener {

    /** From the overview, the part to change: "CLASS", "STAFF", "TIME" or "BACK". */
    void onStepChosen(String step);

    /** A class, staff member or time was picked; direction "left" goes back, "right" on. */
    void onItemSelected(String direction);

    /** The details step is done; direction as in onItemSelected. */
    void onDetailSelected(String direction);

    /** A step was swiped; lastPage when it was the flow's last. */
    void onPageChanged(String direction, boolean lastPage);

    /** The overview is done: go to the time or the details, or leave. */
    void onFlowFinished(boolean showSlots, boolean showDetail);

    /** Whether nothing changed that is not saved. */
    boolean isDataSaved();
}
