package com.obmelin.setmore.ui;

/**
 * Run a moment after a login that asked for the premium screen ("loadPremium"): opens the premium
 * upgrade, or the downgrade notice.
 */
class LoginDelayTask implements Runnable {

	private final BottomNavigationFragmentActivityLandscape activity;

	LoginDelayTask(BottomNavigationFragmentActivityLandscape activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			BottomNavigationFragmentActivityLandscape.openPremiumUpgrade(activity);
	}
}
