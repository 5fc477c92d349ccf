/*
 * On any broadcast it receives, it queues RegistrationIntentService as background work under the
 * fixed registration job id, with an empty intent.
 */
package com.obmelin.setmore.reciever;

import utils.JobIds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.obmelin.setmore.notification.fcm.RegistrationIntentService;

public class PhoneBootOrRestartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A failure to enqueue is swallowed, so the receiver still returns normally.
		try {
			// Enqueue the registration service
			JobIntentService.enqueueWork(context,
					RegistrationIntentService.class,
					JobIds.REGISTRATION_JOB_ID, new Intent());
		} catch (Exception ignored) {
		}
	}
}
