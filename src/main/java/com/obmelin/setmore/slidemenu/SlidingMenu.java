package com.obmelin.setmore.slidemenu;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The sliding menu that a SlidingActivityBase screen shows behind its content.
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
