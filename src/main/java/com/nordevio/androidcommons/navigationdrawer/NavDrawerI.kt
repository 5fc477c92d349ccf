/*
 * Declares a two-method contract for opening and closing a drawer.
 */
package com.nordevio.androidcommons.navigationdrawer

interface NavDrawerI {
    fun openDrawer()
    fun closeDrawer()
}
