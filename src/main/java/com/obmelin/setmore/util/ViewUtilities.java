package com.obmelin.setmore.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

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

	public void expand(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void collapse(View view) {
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
}
