package com.obmelin.setmore.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Keeps the SMS editor inside the part of the screen that the keyboard leaves visible, never
 * shorter than the screen's minimum height.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SMSCustomizationActivity activity;

    LayoutChangeListener(SMSCustomizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        activity.messageEditText.getLocationInWindow(location);
        activity.messageEditText.setMaxHeight(Math.max(activity.minHeight, visible.bottom - location[1]));
    }
}
