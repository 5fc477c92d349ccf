/*
 * Opens a store listing from a fragment, trying each link in turn and showing a toast only when
 * none of them can be opened.
 */
package com.nordevio.paymentplugin.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.extension.showToast

internal fun Fragment.installSquareApp() {
    val links = listOf(
        "https://play.google.com/store/apps/details?id=com.squareup",  // Play Store link
        "market://details?id=com.squareup"
    )

    for (link in links) {
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(link))
            )
            break
        } catch (e: ActivityNotFoundException) {
            // startActivity throws ActivityNotFoundException when nothing handles a link; the loop
            // moves on, and only a failure on the last link shows the no-browser toast.
            if (links.last() == link) {
                requireContext().showToast(getString(R.string.android_commons_no_browser_error_message), Toast.LENGTH_LONG)
            }
        }
    }
}
