package com.nordevio.androidcommons.extension

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * Attempts to navigate to the destination given by the [destinationId]; if it exists on the current
 * navigation graph.
 */
fun NavController.safeNavigate(
    destinationId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    // An unknown destination is skipped silently, where navigate would throw
    // IllegalArgumentException.
    if (findDestination(destinationId) != null) {
        navigate(
            resId = destinationId,
            args = args,
            navOptions = navOptions,
            navigatorExtras = navigatorExtras,
        )
    }
}
