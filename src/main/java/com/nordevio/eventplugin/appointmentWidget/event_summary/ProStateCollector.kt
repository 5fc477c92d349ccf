package com.nordevio.eventplugin.appointmentWidget.event_summary

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.eventplugin.EventWidgetConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Hands each plan state that EventSummaryViewModel.getProState emits to the screen's state: a free
 * user gets the Pro labels, a trial user the trial texts.
 */
internal class ProStateCollector(private val viewModel: EventSummaryViewModel) : FlowCollector<GetProState> {
    override suspend fun emit(value: GetProState) {
        viewModel.eventSummaryState.update { it.copy(isFreeUser = value.showGetProLabel, isFreeTrial = value.isFreeTrial) }
    }
}

/**
 * The view model's first setup: video locations as the widget's config allows them, and notes
 * gated as Pro for a free user whose account falls in the notes gate.
 */
internal suspend fun initialSetup(
    commonsDatastore: CommonsDatastore,
    eventWidgetConfig: EventWidgetConfig,
    viewModel: EventSummaryViewModel
) {
    val isFreeUser = commonsDatastore.getDatastoreInstance().first().mapToGetProState(true).showGetProLabel
    viewModel.eventSummaryState.update {
        it.copy(
            isVideoLocationEnabled = eventWidgetConfig.isVideoLocationEnabled,
            isNotesGatedAsPro = isFreeUser && viewModel.gateAppointmentNotesUseCase.execute()
        )
    }
}
