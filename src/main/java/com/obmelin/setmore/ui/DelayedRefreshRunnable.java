package com.obmelin.setmore.ui;

/**
 * Run shortly after a break row is added on the staff breaks screen: every row is bound again, so
 * that the rows' click handlers hold their new positions.
 */
public class DelayedRefreshRunnable implements Runnable {

    private final StaffBreakActivity screen;

    public DelayedRefreshRunnable(StaffBreakActivity screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.adapter.notifyDataSetChanged();
    }
}
