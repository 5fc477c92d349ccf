package com.braledor.library.util;

import android.content.Context;

/**
 * Converts the layouts' density-independent sizes to pixels of this screen.
 */
public class DimensionHelper {

    private final Context context;

    public DimensionHelper(Context context) {
        this.context = context;
    }

    /** dp in pixels, rounded, e.g. 122 dp at density 2 gives 244. */
    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
