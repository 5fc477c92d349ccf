/*
 * Drives a screen for choosing which services and classes get Google Meet links. When created, it
 * loads the account details into a single `MutableStateFlow` of UI state, reusing any existing
 * item with the same id when the UI model is built. Selection handlers rewrite that state, each
 * with a read/`compareAndSet` retry loop. `submit` sends the selected ids for the platform and
 * emits a one-shot action on a shared flow, either to return or to show an error.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import androidx.lifecycle.viewModelScope
import com.nordevio.integration_module.domain.details.video.google_meet.GetGoogleMeetAccountDetailsUseCase
import com.nordevio.integration_module.domain.details.video.google_meet.SaveGoogleMeetAccountDetailsUseCase
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.GoogleMeetAccountDetails
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementUiAction
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementViewModel
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationMeetingUiMapper
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * `integrationName` is passed only to the base class. `platformId` is a private `val`, so the null
 * check in `submit` smart-casts it inside the coroutine.
 */
internal class GoogleMeetManagementViewModel(
    integrationName: String,
    getGoogleMeetAccountDetails: GetGoogleMeetAccountDetailsUseCase,
    private val saveGoogleMeetAccountDetails: SaveGoogleMeetAccountDetailsUseCase,
    private val staffUiMapper: GoogleMeetStaffUiMapper,
    private val meetingsUiMapper: VideoIntegrationMeetingUiMapper,
    private val platformId: String?
) : VideoIntegrationManagementViewModel(integrationName) {

    /**
     * Single source of truth for the screen. Every writer reads `value`, builds a copy and commits
     * it with `compareAndSet`, retrying if another write got in between.
     */
    private val state = MutableStateFlow(GoogleMeetManagementUiState())
    val uiState: StateFlow<GoogleMeetManagementUiState> = state.asStateFlow()

    /**
     * Derived on each read from the current state's `hasChanges`, so it always reflects the latest
     * committed state.
     */
    override val hasUnsavedChanges: Boolean
        get() = state.value.hasChanges

    /**
     * With no replay or buffer, `emit` suspends until collectors take the action. If nothing is
     * collecting at that moment, the action is dropped rather than stored for later.
     */
    private val actions = MutableSharedFlow<VideoIntegrationManagementUiAction>()
    override val uiActions: SharedFlow<VideoIntegrationManagementUiAction> =
        actions.asSharedFlow()

    init {
        // The collection runs for the lifetime of `viewModelScope`, so every emission of the
        // details flow is handled, not just the first one.
        viewModelScope.launch {
            getGoogleMeetAccountDetails().collect {
                it.onSuccess(::handleGetAccountSuccess)
                    .onFailure { err ->
                        state.update { it.copy(isLoading = false) }
                        actions.emit(
                            VideoIntegrationManagementUiAction.ShowError(
                                ActivationError.RequestFailed(err)
                            )
                        )
                    }
            }
        }
    }

    /**
     * Rebuilds services, classes and staff from fresh account details. The whole computation sits
     * inside the retry loop, so a concurrent selection change forces it to rerun against the newer
     * state.
     */
    private fun handleGetAccountSuccess(accountDetails: GoogleMeetAccountDetails) {
        do {
            val currentState = state.value
            // For each incoming service, the current UI item with the same id is looked up. It is
            // null when none exists, and either way it is passed to the mapper with the domain
            // item. The result list follows the order of the account details, and ids missing from
            // them disappear.
            val services = accountDetails.services.map { serviceType ->
                currentState.services.find { it.id == serviceType.id }
                    .let {
                        meetingsUiMapper.createMeetingUiModel(
                            it,
                            serviceType,
                            SupportedIntegration.GOOGLE_MEET
                        )
                    }
            }
            val classes = accountDetails.classes.map { classType ->
                currentState.classes.find { it.id == classType.id }
                    .let {
                        meetingsUiMapper.createMeetingUiModel(
                            it,
                            classType,
                            SupportedIntegration.GOOGLE_MEET
                        )
                    }
            }
            // Staff are mapped from the domain data alone, with no lookup of the previous UI
            // items.
            val staff = accountDetails.staff.map(staffUiMapper::createStaffUiModel)
            val newState = currentState.copy(
                services = services,
                classes = classes,
                staff = staff,
                isLoading = false,
            )
        } while (!state.compareAndSet(currentState, newState))
    }

    fun onServiceSelectionChanged(serviceId: String) {
        do {
            val currentState = state.value
            // Only the item whose id matches is changed by the lambda, which uses that item as its
            // receiver. Tracking fires only when the item goes from unselected to selected.
            val services = currentState.services.modifyItem(serviceId) {
                if (!isSelected)
                    trackServiceSelected()
                // Toggling selection also marks the item as modified manually, whichever way the flag flips.
                copy(isSelected = !isSelected, wasModifiedManually = true)
            }
            val newState = currentState.copy(services = services)
        } while (!state.compareAndSet(currentState, newState))
    }

    fun onClassSelectionChanged(classId: String) {
        do {
            val currentState = state.value
            val classes = currentState.classes.modifyItem(classId) {
                if (!isSelected)
                    trackClassSelected()
                copy(isSelected = !isSelected, wasModifiedManually = true)
            }
            val newState = currentState.copy(classes = classes)
        } while (!state.compareAndSet(currentState, newState))
    }

    /**
     * Tracking fires once, before the loop, and only when checking all. Every service is then set
     * to the same flag and marked as manually modified.
     */
    fun onAllServicesCheckedChange(isChecked: Boolean) {
        if (isChecked)
            trackServiceSelected()
        do {
            val currentState = state.value
            val newState = currentState.copy(
                services = currentState.services.map {
                    it.copy(isSelected = isChecked, wasModifiedManually = true)
                }
            )
        } while (!state.compareAndSet(currentState, newState))
    }

    fun onAllClassesCheckedChange(isChecked: Boolean) {
        if (isChecked)
            trackClassSelected()
        do {
            val currentState = state.value
            val newState = currentState.copy(
                classes = currentState.classes.map {
                    it.copy(isSelected = isChecked, wasModifiedManually = true)
                }
            )
        } while (!state.compareAndSet(currentState, newState))
    }

    override fun submit() {
        // Declared outside the loop so the committed snapshot stays available to the `with` block
        // after the loop ends.
        var currentState: GoogleMeetManagementUiState
        do {
            currentState = state.value
            val newState = currentState.copy()
        } while (!state.compareAndSet(currentState, newState))
        // The save works on this snapshot, so edits made while the request is running are not
        // included.
        with(currentState) {
            viewModelScope.launch {
                // Without a platform id nothing is sent. An `IntegrationDataMissing` error is
                // emitted instead and the coroutine ends early.
                if (platformId == null) {
                    actions.emit(
                        VideoIntegrationManagementUiAction.ShowError(
                            ActivationError.IntegrationDataMissing
                        )
                    )
                    return@launch
                }
                // Each list becomes a map from id to `isSelected`, for example services a
                // (selected) and b (not) give {a=true, b=false}. If two items share an id,
                // `associate` keeps the last one.
                val action = saveGoogleMeetAccountDetails(
                    platformId = platformId,
                    services = services.associate { it.id to it.isSelected },
                    classes = classes.associate { it.id to it.isSelected }
                ).fold(
                    onSuccess = { VideoIntegrationManagementUiAction.ReturnToDetails },
                    onFailure = {
                        VideoIntegrationManagementUiAction.ShowError(
                            ActivationError.RequestFailed(
                                it
                            )
                        )
                    }
                )
                // A single emission covers both results: `ReturnToDetails` on success, or
                // `ShowError` wrapping the failure as `RequestFailed`.
                actions.emit(action)
            }
        }
    }
}
