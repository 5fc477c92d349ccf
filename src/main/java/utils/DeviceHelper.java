package utils;

import android.content.Context;

import com.braledor.library.jdo.AppointmentWithDetailsJDO;

import java.util.Collections;
import java.util.List;

/**
 * Legacy app helper bound to a Context. Holds the members that its callers use.
 */
public class DeviceHelper {
    private final Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /** dp to whole pixels at the screen's density, e.g. 30 dp gives 90 px at density 3. */
    public int toPixels(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The key that tells this device's settings apart on the server. */
    public String getDeviceKey() {
        return com.obmelin.setmore.util.GlobalVariables.getDeviceUniqueID(context);
    }

    public int dpToPx(int dp) {
        return toPixels(dp);
    }

    /** Sorts the appointments by start time, earliest first. */
    public void sortByStartTime(List<AppointmentWithDetailsJDO> appointments) {
        Collections.sort(appointments);
    }
}
