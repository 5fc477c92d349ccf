/*
 * Declares what a module broker supplies: analytics, view and component lists, quick actions,
 * drawer visibility, module setup, syncing and session clearing.
 */
package com.nordevio.androidcommons.container

import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.analytics.Analytics
import com.nordevio.androidcommons.navigationdrawer.NavDrawerI
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.quickaction.QuickAction

interface ServiceBrokerI {
    val analytics: Analytics
    val allViews: List<Pair<String, Fragment>>
    fun getAllViews(navDrawer: NavDrawerI): List<Triple<String, Int, Fragment>>
    fun getNavDrawerView(navDrawer: NavDrawerI, fragment: Fragment): Fragment
    val allComponents: List<Component>
    val quickActions: List<QuickAction>
    /**
     * Separate from the allViews list, so an implementation must keep the two consistent.
     */
    val noOfViews: Int
    var showNavDrawer: Boolean
    fun initializeRequiredModules()
    fun registerRequiredModules()
    /**
     * Suspending, so callers must run it inside a coroutine.
     */
    suspend fun startSync()
    fun clearSession()
}
