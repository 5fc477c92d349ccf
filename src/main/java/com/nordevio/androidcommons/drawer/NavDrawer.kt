/*
 * Defines the navigation drawer contract: an implementer supplies the Fragment that shows the
 * drawer.
 */
package com.nordevio.androidcommons.drawer

import androidx.fragment.app.Fragment

interface NavDrawer {
    fun getView(): Fragment
}
