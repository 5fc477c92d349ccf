package com.obmelin.setmore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmelin.setmore.R;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * View helpers of the legacy screens: progress dialogs, toasts, round images and showing or
 * hiding a panel.
 */
public class ViewUtilities {

	public Dialog displayProgressDialog(String message, Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		return dialog;
	}

	public Dialog updateProgressDialog(String message, Dialog dialog, Context context) {
		if (dialog instanceof ProgressDialog) {
			((ProgressDialog) dialog).setMessage(message);
			return dialog;
		}
		return displayProgressDialog(message, context);
	}

	/**
	 * type is "success", "failure" or "others"; a failure stays on screen longer.
	 */
	public void displayToast(String message, String type, Context context) {
		Toast.makeText(context, message, "failure".equals(type) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void expand(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void collapse(View view) {
		view.setVisibility(View.GONE);
	}

	/** The bitmap cut to the circle that fits its shorter side. */
	public Bitmap getCircularImage(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** The drawable resource as a bitmap with rounded corners. */
	public Bitmap getRoundedCornerBitmap(int drawableId, Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Cancels the status-bar notification of the kind ("appointment", "staff", "customer",
	 * "service", "category") and drops its stacked messages, as the screen of that kind opens.
	 */
	public void clearNotification(Context context, String type) {
		int id;
		String messages;
		if ("appointment".equalsIgnoreCase(type)) {
			id = GlobalVariables.NOTIFICATION_IDENTIFIER_APPOINTMENT;
			messages = GlobalVariables.SM_NOTIIFICATION_BIG_APPT_MESSAGE;
		} else if ("staff".equalsIgnoreCase(type)) {
			id = GlobalVariables.NOTIFICATION_IDENTIFIER_STAFF;
			messages = GlobalVariables.SM_NOTIIFICATION_BIG_STAFF_MESSAGE;
		} else if ("customer".equalsIgnoreCase(type)) {
			id = GlobalVariables.NOTIFICATION_IDENTIFIER_CUSTOMER;
			messages = GlobalVariables.SM_NOTIIFICATION_BIG_CUSTOMER_MESSAGE;
		} else if ("service".equalsIgnoreCase(type)) {
			id = GlobalVariables.NOTIFICATION_IDENTIFIER_SERVICE;
			messages = GlobalVariables.SM_NOTIIFICATION_BIG_SERVICE_MESSAGE;
		} else if ("category".equalsIgnoreCase(type)) {
			id = GlobalVariables.NOTIFICATION_IDENTIFIER_CATEGORY;
			messages = GlobalVariables.SM_NOTIIFICATION_BIG_CATEGORY_MESSAGE;
		} else {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(id);
		GlobalVariables.getSharedPreference(context).edit().remove(messages).apply();
	}

	/**
	 * Offers the store's page when the server names a newer version than the one installed; "Later"
	 * notes the time of the refusal.
	 */
	public void showApplicationUpdate(final Activity activity, int version) {
		int installed;
		try {
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return;
		}
		if (version <= installed || activity.isFinishing())
			return;
		final SharedPreferences preferences = GlobalVariables.getSharedPreference(activity);
		preferences.edit().putInt(GlobalVariables.UPDATE_AVAILABLE_VERSION, version).apply();
		new AlertDialog.Builder(activity)
				.setMessage("A new version of the app is available.")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putLong(GlobalVariables.APP_UPDATE_CANCEL_TIME, System.currentTimeMillis()).apply();
					}
				}).show();
	}

	/**
	 * Opens the create screen of a kind (the target), sliding it up from the bottom, in its
	 * new-record mode: each create screen reads actionType "createnew" (or anything but "edit") as that.
	 */
	public void openCreateNewActivity(String kind, Class<?> target, Activity activity) {
		Intent intent = new Intent(activity, target);
		intent.putExtra("actionType", "createnew");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
	}

	/** Closes a create screen downward. */
	public void exitActivityToBottom(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	/** Closes a detail screen to the right. */
	public void exitActivityToRight(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Shows the message (type as in displayToast), reports success to the caller and closes the
	 * screen: a "create" screen downward, others to the right.
	 */
	public void exitActivity(String mode, String type, String message, Activity activity) {
		displayToast(message, type, activity);
		activity.setResult(Activity.RESULT_OK);
		if ("create".equalsIgnoreCase(mode))
			exitActivityToBottom(activity);
		else
			exitActivityToRight(activity);
	}

	/** As exitActivity, handing the caller the contact's name, mobile number and key. */
	public void exitActivityForActivityResult(String mode, String type, String message, Activity activity,
			String name, String mobile, String key) {
		Intent result = new Intent();
		result.putExtra("name", name);
		result.putExtra("mobile", mobile);
		result.putExtra("key", key);
		activity.setResult(Activity.RESULT_OK, result);
		if (!"cancel".equalsIgnoreCase(mode))
			displayToast(message, type, activity);
		if ("create".equalsIgnoreCase(mode))
			exitActivityToBottom(activity);
		else
			exitActivityToRight(activity);
	}

	/** Slides the shown panel out to the left and the next one in from the right. */
	public void moveViewToLeft(LinearLayout shown, LinearLayout next) {
		shown.startAnimation(AnimationUtils.loadAnimation(shown.getContext(), R.anim.slide_out_left));
		shown.setVisibility(View.GONE);
		next.setVisibility(View.VISIBLE);
		next.startAnimation(AnimationUtils.loadAnimation(next.getContext(), R.anim.slide_in_right));
	}

	/** Slides the shown panel out to the right and the previous one in from the left. */
	public void moveViewToRight(LinearLayout shown, LinearLayout previous) {
		shown.startAnimation(AnimationUtils.loadAnimation(shown.getContext(), R.anim.slide_out_right));
		shown.setVisibility(View.GONE);
		previous.setVisibility(View.VISIBLE);
		previous.startAnimation(AnimationUtils.loadAnimation(previous.getContext(), R.anim.slide_in_left));
	}

	/** Turns the staff filter's arrow up when the list opens and back down when it closes. */
	public void staffDropDownRotateAnimation(ImageView arrow, boolean open, Context context) {
		RotateAnimation rotate = new RotateAnimation(open ? 0 : 180, open ? 180 : 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(GlobalVariables.TRANSITION_DURATION);
		rotate.setFillAfter(true);
		arrow.startAnimation(rotate);
	}

	/** One row with the name of each selected service. */
	public void createSelectedServiceView(List<HashMap<String, Object>> services, LinearLayout layout, Context context) {
		for (HashMap<String, Object> service : services) {
			TextView row = new TextView(context);
			Object name = service.get("serviceName");
			row.setText(name == null ? "" : StringEscapeUtils.unescapeHtml4(name.toString()));
			int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			layout.addView(row);
		}
	}

	/** The contact's picture at the URL, or null when it can't be had. Runs off the UI thread. */
	public Bitmap getContactImage(String url) {
		try {
			InputStream stream = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Shows or hides the fast-scroll thumb of a sticky list. */
	public void displayFastScroll(se.emilsjolander.stickylistheaders.StickyListHeadersListView list, boolean enabled) {
		list.setFastScrollEnabled(enabled);
		list.setFastScrollAlwaysVisible(enabled);
	}

	// The day rows of the staff hours and breaks fragments open to a given height.
	public void expand(View view, int height) {
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null && height > 0) {
			params.height = height;
			view.setLayoutParams(params);
		}
		view.setVisibility(View.VISIBLE);
	}

	/** Opens or closes the staff filter's list with a zoom from its top. */
	public void staffListZoomInZoomOutAnimation(View list, boolean open, Context context) {
		android.view.animation.ScaleAnimation zoom = new android.view.animation.ScaleAnimation(1f, 1f, open ? 0f : 1f, open ? 1f : 0f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		zoom.setDuration(GlobalVariables.TRANSITION_DURATION);
		list.startAnimation(zoom);
	}

	/** Asks whether to leave the account set-up; "Yes" closes the screen. */
	public void displayExitAlertDialog(Context context, final Activity activity) {
		new AlertDialog.Builder(context)
				.setMessage("Do you want to exit?")
				.setNegativeButton("No", null)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitActivityToRight(activity);
					}
				}).show();
            }
}
