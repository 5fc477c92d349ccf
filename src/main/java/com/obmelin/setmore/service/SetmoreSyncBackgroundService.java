/*
 * Runs a one-shot sync on the IntentService worker thread. It reads the stored company key and the
 * device's ANDROID_ID, and fetches updates with an HTTP GET on the sync URL ending in that ID. Any
 * non-null response is handed, with this service as context, to SyncUtility for parsing.
 */
package com.obmelin.setmore.service;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.obmelin.setmore.util.SyncUtility;

import java.util.HashMap;

public class SetmoreSyncBackgroundService extends IntentService{

	public SetmoreSyncBackgroundService(String name) {
		super(name);
	}
	
	/**
	 * Android builds the service through this public no-argument constructor, which names the
	 * worker thread after the class.
	 */
	public SetmoreSyncBackgroundService(){
		super("SetmoreSyncBackgroundService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
			LogCat.infoLog(getClass().getName(), "onHandleIntent");
			try {
			
				String lCompanyKey = GlobalVariables.getSharedPreference(SetmoreSyncBackgroundService.this).getString(GlobalVariables.SM_COMPANY_KEY, "");
				String lDeviceUniqueKey =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				HashMap<String, String> lParam = new HashMap<String, String>();
				lParam.put("companyKey", lCompanyKey);
				lParam.put("deviceUniqueKey", lDeviceUniqueKey);
				
				// The device ID becomes the last path segment: a base URL "base" and ID "abc" give
				// "base/abc".
				String lSyncUpdateURL = GlobalVariables.getSyncUpdatesURL() + "/" + lDeviceUniqueKey;
				LogCat.infoLog(getClass().getName(), "lSyncUpdateURL - "+lSyncUpdateURL);
				
				// An empty company key, which is also the default when none is stored, skips the
				// network call entirely.
				if(!"".equals(lCompanyKey)){
					String lSyncUpdateResponse = CustomHttpClient.executeHttpGet(lSyncUpdateURL);
					LogCat.infoLog(getClass().getName(), "lSyncUpdateResponse - "+lSyncUpdateResponse);
					
					if (lSyncUpdateResponse != null) {
						new SyncUtility().parseSetmoreSyncData(lSyncUpdateResponse, SetmoreSyncBackgroundService.this);	
					}
				}
				
				stopSelf();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
