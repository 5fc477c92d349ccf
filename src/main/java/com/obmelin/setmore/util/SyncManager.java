package com.obmelin.setmore.util;

import android.content.Context;

/**
 * Applies a sync payload that a push delivered: SyncUtility fetches what changed and stores it.
 */
public class SyncManager {

	private final Context context;

	public SyncManager(Context context) {
		this.context = context;
	}

	/**
	 * silent is true when the user is not to be told about the changes; SyncUtility takes no such
	 * switch.
	 */
	public void syncResponse(String response, boolean silent) {
		new SyncUtility().parseSetmoreSyncData(response, context);
	}
}
