/*
 * Declares call actions: a suspending caller-ID lookup returning one String, and two
 * NavController-driven screen openings.
 */
package com.nordevio.androidcommons.modulecommunicator

import androidx.navigation.NavController

interface CallModuleCommunicator {
    suspend fun getCallerIds(): String
    fun openDialerPage(navController: NavController)
    fun openOtpVerification(navController: NavController)
}
