/*
 * Builds the deep-link Uri for the breaks screen: a custom scheme prefix, a destination name and a
 * trailing slash.
 */
package com.nordevio.workinghours_module.utilities

import android.net.Uri

internal object BreaksDeepLink {
    private const val DOMAIN = "workinghours-module://"
    private const val BREAKS = "${DOMAIN}nav_breaks_fragment"
    val breaks: Uri
        get() = Uri.parse("$BREAKS/")
}
