package analytics;

import android.content.Context;

import com.obmelin.setmore.util.AnalyticsHelper;

/**
 * The screens' analytics events, sent as AnalyticsHelper sends the app's others.
 */
public class AnalyticsTracker {

    /** Sends an event of the given category and label; action names where it happened, often "". */
    public void trackEvent(Context context, String action, String category, String label) {
        new AnalyticsHelper().triggerAccountCreationEvent(category, action, label, context);
    }
}
