/*
 * Lets calendar code toggle a navigation drawer and obtain the drawer's Fragment.
 */
package com.nordevio.androidcommons.modulecommunicator

import androidx.fragment.app.Fragment

interface CalendarCommunicator {
    fun changeNavDrawerStatus(status: Boolean)

    val navDrawer: Fragment
}
