/*
 * Shared base for the management tab view models. It holds the integration name, sends every
 * analytics event tagged with it, and declares the uiActions, unsaved-changes flag and submit that
 * the fragment relies on. A management-opened event is tracked as soon as an instance is built.
 * Subclasses use modifyItem to replace one item in a list by id without changing the original
 * list.
 */
package com.nordevio.integration_module.presentation.details.video.management

import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationUiItem
import kotlinx.coroutines.flow.SharedFlow

internal abstract class VideoIntegrationManagementViewModel(
    private val integrationName: String,
) : ViewModel() {

    /**
     * Runs in the base constructor, once per view model instance and before subclass properties
     * are set; it reads only integrationName.
     */
    init {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.ManagementOpened(
                integrationName = integrationName,
            )
        )
    }

    abstract val uiActions: SharedFlow<VideoIntegrationManagementUiAction>

    abstract val hasUnsavedChanges: Boolean

    abstract fun submit()

    /**
     * Returns a new list in which the first item with a matching id is replaced by the mapper's
     * result; the receiver is not modified. For ids [a, b, c] and itemId b, only b is mapped; for
     * itemId x the same list instance comes back unchanged.
     */
    protected fun <ItemType : VideoIntegrationUiItem> List<ItemType>.modifyItem(
        itemId: String,
        mapper: ItemType.() -> ItemType
    ): List<ItemType> {
        val currentList = this
        val index = currentList.indexOfFirst { it.id == itemId }
        if (index < 0) return currentList
        val next = currentList.toMutableList()
        next[index] = currentList[index].mapper()
        return next
    }

    fun trackStaffAssigned() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.StaffAssigned(
                integrationName = integrationName,
            )
        )
    }

    fun trackStaffScreenClosed() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.StaffScreenClosed(
                integrationName = integrationName,
            )
        )
    }

    fun trackServiceSelected() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.ServiceSelected(
                integrationName = integrationName,
            )
        )
    }

    fun trackServicesScreenClosed() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.ServiceScreenClosed(
                integrationName = integrationName,
            )
        )
    }

    fun trackClassSelected() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.ClassSelected(
                integrationName = integrationName,
            )
        )
    }

    fun trackClassScreenClosed() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.ClassScreenClosed(
                integrationName = integrationName,
            )
        )
    }

    fun trackAppDownloadClick() {
        trackAnalyticsEvent(
            event = IntegrationAnalyticsEvent.AppDownload(
                integrationName = integrationName,
            )
        )
    }

    private fun trackAnalyticsEvent(event: IntegrationAnalyticsEvent) {
        // Events whose key is null are not sent.
        event.key?.let {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Integration_Management_fragment",
                    event = it
                ),
            )
        }
    }

    companion object {
        /**
         * Shared key for the integration name; this class does not read it.
         */
        internal const val INTEGRATION_NAME_KEY = "integrationName"
    }
}
