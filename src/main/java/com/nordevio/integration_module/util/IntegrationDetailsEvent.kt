/*
 * Defines the events a screen showing integration details can receive. Selecting a tab is the only
 * event.
 */
package com.nordevio.integration_module.util

sealed class IntegrationDetailsEvent {

    data class OnTabSelectedEvent(val selectedTab: TabView) : IntegrationDetailsEvent()
}
