package com.braledor.library.util;

import android.view.View;

/**
 * Posted by ImageShrinkBehaviour.applyShrink, which narrows the text view's layout params during
 * a layout pass: re-applies them on the next loop so the new width is laid out. The shrinking
 * child itself moves by translation and scale, which need no layout.
 */
final class ShrinkRunnable implements Runnable {
    private final ImageShrinkBehaviour behaviour;

    ShrinkRunnable(ImageShrinkBehaviour behaviour, View child) {
        this.behaviour = behaviour;
    }

    @Override
    public void run() {
        View textView = ImageShrinkBehaviour.getTextView(behaviour);
        textView.setLayoutParams(textView.getLayoutParams());
    }
}
