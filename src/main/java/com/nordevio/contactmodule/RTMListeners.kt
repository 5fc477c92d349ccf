/*
 * Defines sync callbacks, each contact hook taking an action type and untyped list; implementers
 * must supply only onOfflineDataSync.
 */
package com.nordevio.contactmodule

interface RTMListeners {

    fun onCompanyContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) {}
    fun onCustomerContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) {}
    fun onStaffContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) {}
    fun onOfflineDataSync()

}
