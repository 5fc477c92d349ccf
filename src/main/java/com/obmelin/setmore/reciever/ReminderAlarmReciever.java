/*
 * Turns a reminder alarm into posted reminder notifications. onReceive works out which event keys
 * still need a notification: the single "reminderKey" extra or the stored pending list, minus any
 * keys already recorded as posted. If any keys remain, ReminderImageTask fetches those events,
 * picks an image for each, posts one notification per stored event and records the keys as posted.
 * ReminderService work is queued on every alarm that reaches the end of onReceive. The task reads
 * the receiver's key list, context and preferences fields, so these must be set before it runs.
 */
package com.obmelin.setmore.reciever;

import dao.ClassDao;
import data.AppointmentRepository;
import data.ServiceRepository;

import utils.JobIds;
import util.AppointmentApiClient;
import util.NetworkUtils;

import common.AppHelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.obmelin.setmore.R;
import com.obmelin.setmore.service.ReminderService;
import com.braledor.library.jdo.ClassJDO;
import com.braledor.library.jdo.CustomEventJDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ReminderAlarmReciever extends BroadcastReceiver {

	List<String> mListOfApptKeys;
	Context context;
	SharedPreferences preferences;
	/**
	 * Keys already notified, stored under "lRemiderPostedApptKey" in the text form made by toJson;
	 * a missing value falls back to "[]".
	 */
	List<String> mListOfPostedApptKeys;
	NetworkUtils keyListCodec =new NetworkUtils();

	public ReminderAlarmReciever() {
		new Date();
		new Date();
		new Date();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			Log.e("ReminderAlarmReciever","Reminder received for Appt");
			this.context = context;
			preferences = context
					.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
			String lCurPostedList = preferences.getString("lRemiderPostedApptKey","[]");
			mListOfPostedApptKeys=keyListCodec.toList(lCurPostedList);
			// An alarm for one reminder carries its key in the intent; any other alarm processes
			// the whole stored pending list "lRemiderApptKey".
			if(intent.getStringExtra("reminderKey")!=null){
				mListOfApptKeys=new ArrayList<>();
				mListOfApptKeys.add(intent.getStringExtra("reminderKey"));
				keyListCodec.toJson(mListOfApptKeys);
			}
			else{
				String lMissingApptlist = preferences.getString("lRemiderApptKey","[]");
				mListOfApptKeys=keyListCodec.toList(lMissingApptlist);
			}
			Objects.toString(mListOfPostedApptKeys);
			intent.getStringExtra("reminderKey");
			// Drops keys already posted. For example, pending ["a","c"] with posted ["a","b"]
			// leaves ["c"]. Removing from the pending list here is allowed because the loop walks
			// the other list.
			for(String lPostedApptkey:mListOfPostedApptKeys){
				if(mListOfApptKeys.contains(lPostedApptkey))
					mListOfApptKeys.remove(lPostedApptkey);
			}
			Objects.toString(mListOfApptKeys);
			if(mListOfApptKeys.size()>0) {
				Log.e("ReminderAlarmReciever", "mListOfApptKeys size - " + mListOfApptKeys);
				preferences.getString("lReminderType", "Standard");

				String lReminderSettings = preferences.getString("lReminderSetting", "");

				@SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormate = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

				HashMap<String, Object> lReminderSetting = keyListCodec.toMap(lReminderSettings);
				if (!lReminderSettings.equals("")) {
					if ((boolean) lReminderSetting.get("enabled")) {
					}
				}
				// The fetch and image loading run off the main thread; the notifications are
				// posted back on it in onPostExecute.
				new ReminderImageTask().execute();
			}
			// Queued whether or not anything new was found, but skipped when an earlier step
			// throws.
			JobIntentService.enqueueWork(context,
					ReminderService.class,
					JobIds.REMINDER_JOB_ID, new Intent());
		}catch (Exception ignored){ }

	}

	private final class ReminderImageTask extends AsyncTask<Context, Void, Boolean> {
		CustomEventJDO customEvent;
		Bitmap bitmap;
		/**
		 * Both lists stay index-aligned with mListOfApptKeys, because each key adds exactly one
		 * entry to each list, with null where nothing could be had.
		 */
		ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();
		ArrayList<CustomEventJDO> customEvents=new ArrayList<CustomEventJDO>();
		@Override
		protected Boolean doInBackground(Context... params) {
			try {
				AppointmentApiClient apptNetworkCalls = new AppointmentApiClient(context);
				// Called before the local lookups below; if it throws, the task returns false with
				// both lists empty.
				apptNetworkCalls.fetchAppointments(mListOfApptKeys);

				for (int i = 0; i < mListOfApptKeys.size(); i++) {

					String lApptKey = mListOfApptKeys.get(i);
					AppointmentRepository cDao = new AppointmentRepository(context);
					customEvent = cDao.getEvent(lApptKey);
					// A type outside the three cases reuses the bitmap from the previous key. A key
					// whose event is not stored, or whose picture cannot be had, keeps its place in
					// the lists with no bitmap, so the keys after it are still posted.
					try {
						switch (customEvent.getType()) {
							case "SESSION":
								// For a session, the image comes from the class whose key is the
								// event's first service entry.
								lApptKey = customEvent.getService().get(0);
								ClassDao classDao = new ClassDao(context);
								ClassJDO classInfo = classDao.findByKey(lApptKey);
								String lImageUrl = classInfo.getImageURL();
								// An empty URL uses the bundled placeholder; any other value is
								// resolved and downloaded.
								if(lImageUrl!=null && lImageUrl.equals(""))
									bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_placeholder);
								else
									bitmap =keyListCodec.getBitmap(NetworkUtils.resolveImageUrl(lImageUrl));
								break;
							case "EVENT":
								// Source matching here is exact and case-sensitive.
								if (customEvent.getSource().equals("google")) {
										bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.google_icon_small);

								} else if (customEvent.getSource().equals("office365")) {
										bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.office365_icon_small);
								} else {
									bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_placeholder);
								}

								break;
							case "APPOINTMENT":
								ServiceRepository sDao = new ServiceRepository(context);
								// For an appointment, the image is the first service's image.
								String url = sDao.getServiceByKey(customEvent.getService().get(0)).getImageURL();
								if(url!=null && url.equals(""))
									bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_placeholder);
								else
									bitmap =keyListCodec.getBitmap(NetworkUtils.resolveImageUrl(url));
								break;
						}
					} catch (Exception e) {
						bitmap = null;
					}
					bitmaps.add(bitmap);
					customEvents.add(customEvent);
				}
				return true;
			} catch (Exception e) {
				return false;

			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);Objects.toString(mListOfApptKeys);
			try {
				if (mListOfApptKeys != null && mListOfApptKeys.size() > 0) {

					for (int i = 0; i < mListOfApptKeys.size(); i++) {
						// The last argument is the 1-based position in this run's key list.
						// A key whose event is not stored (null) has nothing to post.
						if (customEvents.get(i) != null)
							new AppHelper(context).postReminderNotification(bitmaps.get(i)	,customEvents.get(i),i+1);
					}



					// Replaces the stored posted list with this run's keys, so the next alarm
					// skips them; commit writes synchronously.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("lRemiderPostedApptKey",	keyListCodec
							.toJson(mListOfApptKeys)).commit();
				}
			}catch (Exception ignored){ }


		}
	}
}
