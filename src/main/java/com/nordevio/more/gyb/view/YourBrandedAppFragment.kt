package com.nordevio.more.gyb.view

import android.webkit.WebView

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Evaluates the given javascript function passed in [script]. Returns the result as [Boolean]. If
 * something went wrong, returns false.
 */
private suspend fun WebView.evaluateBooleanJs(script: String): Boolean = suspendCancellableCoroutine { continuation ->
  evaluateJavascript(script) { stringValue: String? ->
    continuation.resume(stringValue?.trim('"')?.toBooleanStrictOrNull() == true)
  }
}

/** Checks whether there are any unsaved changes in the webview app. */
internal suspend fun WebView.hasUnsavedChanges(): Boolean = evaluateBooleanJs(
  "window.hasUnsavedChanges?.() === true",
)
