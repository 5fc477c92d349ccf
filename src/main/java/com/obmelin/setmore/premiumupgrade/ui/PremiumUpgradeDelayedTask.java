package com.obmelin.setmore.premiumupgrade.ui;

import com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape;

import session.UserSession;
import utils.PreferenceStore;

/**
 * The home screen's premium check a moment after it resumes (which 1): an unpaid account that
 * booked appointments since the last check ("appointmentCount") is offered the upgrade, and the
 * count starts again.
 */
public class PremiumUpgradeDelayedTask implements Runnable {

	private final BottomNavigationFragmentActivityLandscape activity;
	private final int which;

	public PremiumUpgradeDelayedTask(BottomNavigationFragmentActivityLandscape activity, int which) {
		this.activity = activity;
		this.which = which;
	}

	@Override
	public void run() {
		if (which != 1 || activity.isFinishing())
			return;
		if (!UserSession.getInstance(activity).isPaidUser()
				&& PreferenceStore.getPreferences(activity).getInt("appointmentCount", 0) > 0) {
			BottomNavigationFragmentActivityLandscape.openPremiumUpgrade(activity);
			BottomNavigationFragmentActivityLandscape.resetAppointmentCount(activity);
		}
	}
}
