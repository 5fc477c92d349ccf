package com.braledor.library.util;

import android.view.View;

/**
 * Posted by ImageShrinkBehaviour.applyShrink, which narrows the text view's layout params while
 * a layout pass runs: re-applies them on the next loop so the new width is laid out.
 */
final class ShrinkRunnable implements Runnable {
    private final ImageShrinkBehaviour behaviour;
    private final View child;

    ShrinkRunnable(ImageShrinkBehaviour behaviour, View child) {
        this.behaviour = behaviour;
        this.child = child;
    }

    @Override
    public void run() {
        View textView = ImageShrinkBehaviour.getTextView(behaviour);
        textView.setLayoutParams(textView.getLayoutParams());
        child.invalidate();
    }
}
