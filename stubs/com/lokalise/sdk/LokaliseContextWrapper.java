/*
 * Stand-in for the Lokalise SDK's context wrapper (the SDK is served by no Maven registry): its
 * over-the-air translation service can't be had, so the wrapped context serves the app's own
 * bundled strings.
 */
package com.lokalise.sdk;

import android.content.Context;
import android.content.ContextWrapper;

public final class LokaliseContextWrapper {

    private LokaliseContextWrapper() {
    }

    public static ContextWrapper wrap(Context base) {
        return new ContextWrapper(base);
    }
}
