/*
 * Exposes the physical location deep link as a Uri, parsed anew from a fixed string on each
 * access.
 */
package com.nordevio.location.util

import android.net.Uri
import androidx.core.net.toUri

object PhysicalLocationDeeplink {

    private const val DOMAIN = "android-app://anywhere.location"
    private const val PHYSICAL_LOCATION = "android-app://anywhere.location/physicalLocation"

    val physicalLocationDeepLink: Uri
        get() = PHYSICAL_LOCATION.toUri()

}
