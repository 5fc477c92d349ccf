package com.obmelin.setmore.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The company details screen's keyboard watch: when the keyboard closes while the address fields
 * are open, the address line takes the typed street, city, state and zip, and the fields fold
 * back under it.
 */
final class AddressKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CompanyDetailActivity activity;
    private boolean keyboardShown;

    AddressKeyboardListener(CompanyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.rootContainer.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // A keyboard takes more than a quarter of the screen's height.
        boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
        if (keyboardShown && !shown && activity.progressContainer.getVisibility() == View.VISIBLE) {
            StringBuilder address = new StringBuilder();
            for (View field : new View[]{activity.streetEdit, activity.cityEdit, activity.stateEdit, activity.zipEdit}) {
                String part = ((android.widget.TextView) field).getText().toString().trim();
                if (!part.isEmpty())
                    address.append(address.length() > 0 ? ", " : "").append(part);
            }
            activity.addressView.setText(address.toString());
            activity.setLoading(false);
        }
        keyboardShown = shown;
    }
}
