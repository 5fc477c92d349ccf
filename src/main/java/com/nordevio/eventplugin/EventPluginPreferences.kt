/*
 * A single shared preferences object whose name getter returns a fixed string.
 */
package com.nordevio.eventplugin

import com.nordevio.androidcommons.preference.BaseAppPreferences

object EventPluginPreferences: BaseAppPreferences() {
    override val name: String
        get() = "com.nordevio.eventplugin"
}
