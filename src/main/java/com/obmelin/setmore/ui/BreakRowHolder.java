/*
 * Holds the view of one break row for the break list adapter, adding nothing to
 * RecyclerView.ViewHolder.
 */
package com.obmelin.setmore.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class BreakRowHolder extends RecyclerView.ViewHolder {
    BreakRowHolder(View view) {
        super(view);
    }
}
