package network;

import android.app.Activity;
import android.widget.Toast;

import config.RemoteConfigHolder;
import util.NetworkUtils;

/**
 * Tells the user, before a step that needs the server, that there is no connection.
 */
public class ConnectionCheck {

    /** Whether a connection is up; when not, a message says so unless quiet. */
    public boolean check(Activity activity, boolean quiet) {
        boolean connected = NetworkUtils.isNetworkAvailable(activity);
        if (!connected && !quiet)
            Toast.makeText(activity, RemoteConfigHolder.remoteConfig.getString("no_network"), Toast.LENGTH_SHORT).show();
        return connected;
    }
}
