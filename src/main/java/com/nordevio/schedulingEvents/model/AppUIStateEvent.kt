/*
 * Models the app-wide UI events emitted by the shared view model; ShowBottomSheet carries an
 * optional user id plus a customer id and a trigger source.
 */
package com.nordevio.schedulingEvents.model

sealed class AppUIStateEvent {
    data class ShowSnackBar(val message: String) : AppUIStateEvent()

    data class UpdateLanguage(val language: String) : AppUIStateEvent()

    data class ShowBottomSheet(
        val userId: String? = null,
        val customerId: String,
        val triggerSource: TriggerSource,
    ) : AppUIStateEvent()

    data object ShowPlanPopupOnAddStaff : AppUIStateEvent()
}
