/*
 * Sends Google Analytics events through EasyTracker, binding the tracker to the given context
 * before each send, always with value 0. Any exception is reported through ExceptionReport and
 * printed, never thrown to the caller. triggerEvent derives the action from stored preferences;
 * the other two methods pass the caller's strings through.
 */
package com.obmelin.setmore.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * This class helps us in triggering different events in google analytics api. 
 *
 */
public class AnalyticsHelper {

	final String TAG = AnalyticsHelper.class.getSimpleName();
	
	public void triggerEvent(String pType, String pLabel, Context pContext) {
		String lAction = null;

		try {
			// The action reads as "<company> | <login>"; a missing preference gives an empty part,
			// e.g. " | " when neither is stored.
			lAction = GlobalVariables.getSharedPreference(pContext).getString(GlobalVariables.COMPANY_NAME, "") + " | " + GlobalVariables.getSharedPreference(pContext).getString(GlobalVariables.SM_LOGIN, "");
			EasyTracker.getInstance().setContext(pContext);
			EasyTracker.getTracker().sendEvent(pType, lAction, pLabel, 0L);
		} catch (Exception e) {
			// If reading preferences threw, lAction is still null and the detail ends in "Created
			// by null".
			String lActionDetail = pType + " Created by " + lAction;
			new ExceptionReport(" Analytics Error ", lActionDetail, e, pContext);
			e.printStackTrace();
		}
	}
	
	public void triggerAccountCreationEvent(String pType, String pAction, String pLabel, Context pContext) {
		try {
			EasyTracker.getInstance().setContext(pContext);
			EasyTracker.getTracker().sendEvent(pType, pAction, pLabel, 0L);
		} catch (Exception e) {
			String lActionDetail = pType + " Created by " + pAction;
			new ExceptionReport(" Analytics Error ", lActionDetail, e, pContext);
			e.printStackTrace();
		}
	}

	// An event with the caller's category, action and label.
	public void logEvent(Context pContext, String pCategory, String pAction, String pLabel) {
		triggerAccountCreationEvent(pCategory, pAction, pLabel, pContext);
	}
}
