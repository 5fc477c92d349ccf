/*
 * After the device boots, restarts reminders only when the shared preference flag
 * REMINDER_IS_RUNNING is true; if the flag was never stored it defaults to false and nothing
 * starts.
 */
package com.obmelin.setmore.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmelin.setmore.service.ReminderService;
import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;

public class BootCompleteReciever extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		Boolean IslAlaramOn = GlobalVariables.getSharedPreference(context).getBoolean(GlobalVariables.REMINDER_IS_RUNNING, false);		
		
		if(IslAlaramOn){
			// When the flag is on, ReminderService is started directly and
			// CreateNewUtility.startReminderService is also called with true.
			Intent lReminderIntent = new Intent(context, ReminderService.class);
			context .startService(lReminderIntent);
			new CreateNewUtility().startReminderService(context, true);
		
	      }
	}
}
