/*
 * Declares two parameterless, result-free actions for showing plan-related popups.
 */
package com.nordevio.androidcommons.modulecommunicator

interface BillingCommunicator {

    fun showPlanChangedPopup()

    fun showPlanUpgradeAfterSignUp()
}
