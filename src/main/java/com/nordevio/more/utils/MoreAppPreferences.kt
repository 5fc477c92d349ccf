/*
 * Singleton BaseAppPreferences subclass that supplies com.nordevio.more as its name.
 */
package com.nordevio.more.utils

import com.nordevio.androidcommons.preference.BaseAppPreferences

object MoreAppPreferences : BaseAppPreferences() {
    override val name: String = "com.nordevio.more"
}
