/*
 * Sends non-null error messages to Sentry's Logcat adapter with an "errorLog:" prefix, and logs
 * nothing for null.
 */
package com.nordevio.location.util

import io.sentry.android.core.SentryLogcatAdapter

class Extensions {

  fun errorLog(tag: String, message: String?) {
    message?.let {
      SentryLogcatAdapter.e(tag, "errorLog: $it")
    }
  }
}
