package com.obmelin.setmore.mvp.contract

/**
 * Turns the company's video meetings (teleport) on ("active") or off ("inactive").
 */
interface IntegrationPresenter {
    fun changeVideoMeetingStatus(status: String)
}
