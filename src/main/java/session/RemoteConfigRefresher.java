package session;

import android.content.Context;

import config.RemoteConfigHolder;

/**
 * Brings a list screen's session texts up to date when it comes back to the front: the remote
 * configuration that its titles and messages come from is fetched again and activated.
 */
public class RemoteConfigRefresher {

    private final Context context;

    public RemoteConfigRefresher(Context context) {
        this.context = context;
    }

    public void refresh() {
        RemoteConfigHolder.initialize(context);
    }
}
