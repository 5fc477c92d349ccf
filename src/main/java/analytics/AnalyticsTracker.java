/*
 * All six event methods funnel into trackEvent, which creates a new AnalyticsHelper per call and
 * passes the arguments reordered as category, action, label, context. The screen variants put the
 * screen name in the category slot. getIpAddress is independent of the events and walks the
 * device's network interfaces.
 */
package analytics;

import android.content.Context;

import com.obmelin.setmore.util.AnalyticsHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The legacy screens' event tracker: every call is one analytics event (category, action, label),
 * sent through the app's AnalyticsHelper.
 */
public class AnalyticsTracker {

    /**
     * Callers pass action before category, while the helper takes category first; the swap happens
     * only here.
     */
    public void trackEvent(Context context, String action, String category, String label) {
        new AnalyticsHelper().triggerAccountCreationEvent(category, action, label, context);
    }

    public void logEvent(Context context, String action, String category, String label) {
        trackEvent(context, action, category, label);
    }

    public void track(Context context, String action, String category, String label) {
        trackEvent(context, action, category, label);
    }

    public void track_event(Context context, String action, String category, String label) {
        trackEvent(context, action, category, label);
    }

    public void logScreen(Context context, String action, String screen, String label) {
        trackEvent(context, action, screen, label);
    }

    public void trackScreen(Context context, String action, String screen, String label) {
        trackEvent(context, action, screen, label);
    }

    /** This device's first non-loopback IPv4 address, or "" when it has none. */
    public String getIpAddress() {
        try {
            // Interfaces and their addresses are visited in the order the system lists them, and
            // the first match wins regardless of which network it belongs to.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte raw address is IPv4. 16-byte IPv6 addresses are skipped, as are
                    // loopback ones such as 127.0.0.1.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address qualifies or when listing the interfaces throws, for example a
        // SocketException.
        return "";
    }
}
