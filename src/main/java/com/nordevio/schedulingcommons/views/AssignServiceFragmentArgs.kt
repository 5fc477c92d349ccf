/*
 * Navigation arguments for the assign-services screen, written to and read from either a Bundle or
 * a SavedStateHandle under the same two keys.
 */
package com.nordevio.schedulingcommons.views

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** The arguments of the assign-services screen: whose services are edited and where it was opened from. */
data class AssignServiceFragmentArgs(val providerId: String, val isClickFrom: String) : NavArgs {

    /**
     * Both values are stored as strings under the keys that fromBundle and fromSavedStateHandle
     * read, so a renamed key must match on every side.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString(PROVIDER_ID, providerId)
        putString(IS_CLICK_FROM, isClickFrom)
    }

    companion object {
        private const val PROVIDER_ID = "providerId"
        private const val IS_CLICK_FROM = "isClickFrom"

        @JvmStatic
        fun fromBundle(bundle: Bundle): AssignServiceFragmentArgs {
            // Sets the bundle's class loader before reading. Each read then throws
            // IllegalArgumentException, naming the key, when that argument is absent or null.
            bundle.classLoader = AssignServiceFragmentArgs::class.java.classLoader
            return AssignServiceFragmentArgs(
                requireNotNull(bundle.getString(PROVIDER_ID)) { "Argument \"$PROVIDER_ID\" is missing" },
                requireNotNull(bundle.getString(IS_CLICK_FROM)) { "Argument \"$IS_CLICK_FROM\" is missing" },
            )
        }

        /**
         * Same contract for a SavedStateHandle: a missing key fails at once instead of yielding an
         * empty provider id.
         */
        @JvmStatic
        fun fromSavedStateHandle(handle: SavedStateHandle): AssignServiceFragmentArgs =
            AssignServiceFragmentArgs(
                requireNotNull(handle.get<String>(PROVIDER_ID)) { "Argument \"$PROVIDER_ID\" is missing" },
                requireNotNull(handle.get<String>(IS_CLICK_FROM)) { "Argument \"$IS_CLICK_FROM\" is missing" },
            )
    }
}
