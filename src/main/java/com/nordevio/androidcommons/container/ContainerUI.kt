/*
 * Declares what a host screen must provide: progress and toast messages, two dialog kinds with
 * listener callbacks, and view lists that can be tied to a navigation drawer.
 */
package com.nordevio.androidcommons.container

import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.navigationdrawer.NavDrawerI

interface ContainerUI {

    fun showProgress(content: String)

    fun hideProgress()

    fun showToast(content: String)

    /**
     * Takes a ConfirmationDialog listener, so rejection gets its own callback beside accept and
     * cancel.
     */
    fun showDialog(
        title: String,
        subTitle: String,
        acceptContent: String,
        rejectContent: String,
        dialogListener: DialogListener.ConfirmationDialog
    )

    fun showAlertDialog(
        title: String,
        subTitle: String,
        acceptContent: String,
        rejectContent: String,
        dialogListener: DialogListener.CancellableDialog
    )

    class Option(val id: Int, val name: String)

    var showNavDrawer: Boolean

    fun getNavDrawerView(navDrawer: NavDrawerI, fragment: Fragment): Fragment

    /**
     * Each Triple joins a String and an Int to a Fragment; the overload below drops the Int.
     */
    fun getAllViews(navDrawer: NavDrawerI): List<Triple<String, Int, Fragment>>

    fun getAllViews(): List<Pair<String, Fragment>>
}
