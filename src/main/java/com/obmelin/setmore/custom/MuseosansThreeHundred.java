/*
 * Provides a TextView that switches to the MuseoSans 300 face from assets whenever its XML
 * attributes give a value for the first entry of its styleable. An instance built in code with no
 * attributes keeps the default typeface.
 */
package com.obmelin.setmore.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmelin.setmore.R;

public class MuseosansThreeHundred extends TextView {

	public MuseosansThreeHundred(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		 init(attrs);
	}

	public MuseosansThreeHundred(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(attrs);
	}

	public MuseosansThreeHundred(Context context) {
		super(context);
		 // No AttributeSet here, so init skips the font lookup.
		 init(null);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MuseosansThreeHundred);
			// Reads index 0 of R.styleable.MuseosansThreeHundred; the value itself is not used to
			// pick the font.
			String fontName = a.getString(0);
			// Any font attribute switches to the fixed MuseoSans 300 face
			if (fontName != null) {
				// The face is loaded from assets again for each view that sets the attribute.
				Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MuseoSans_300.otf");
				setTypeface(myTypeface);
			}
			// The TypedArray is recycled whether or not a font was applied.
			a.recycle();
		}
	}
}
