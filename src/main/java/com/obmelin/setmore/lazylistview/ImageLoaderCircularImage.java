package com.obmelin.setmore.lazylistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obmelin.setmore.util.ViewUtilities;

/**
 * An ImageLoader that shows each image cut to a circle.
 */
public class ImageLoaderCircularImage extends ImageLoader {

	public ImageLoaderCircularImage(Context context) {
		super(context);
	}

	@Override
	protected void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(new ViewUtilities().getCircularImage(bitmap));
	}
}
