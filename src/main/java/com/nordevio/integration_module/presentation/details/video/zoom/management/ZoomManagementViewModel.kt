/*
 * Drives the Zoom management screen: on construction it collects account details into a single
 * state flow, user edits rewrite that state item by item, and submit sends a snapshot of it to the
 * save use case. Loaded details become email options, staff, services and classes, each reusing
 * any existing UI item with the same id. Edit handlers mark touched items as modified and make the
 * inherited tracking calls when something is newly selected. One-shot outcomes, errors and
 * return-to-details, go out on a separate shared flow rather than in the state.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.lifecycle.viewModelScope
import com.nordevio.integration_module.domain.details.zoom.GetZoomAccountDetailsUseCase
import com.nordevio.integration_module.domain.details.zoom.SaveZoomAccountDetailsUseCase
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.domain.model.ZoomAccountDetails
import com.nordevio.integration_module.domain.model.ZoomUser
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementUiAction
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementViewModel
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationMeetingUiMapper
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Zoom management screen.
 *
 * It loads account details, exposes updated UI state, handles user edits,
 * and delegates submission to [SaveZoomAccountDetailsUseCase].
 */
internal class ZoomManagementViewModel(
    integrationName: String,
    getZoomAccountDetails: GetZoomAccountDetailsUseCase,
    private val saveZoomAccountDetails: SaveZoomAccountDetailsUseCase,
    private val staffUiMapper: ZoomStaffUiMapper,
    private val meetingsUiMapper: VideoIntegrationMeetingUiMapper,
    private val platformId: String?,
) : VideoIntegrationManagementViewModel(integrationName) {

    /**
     * Sole source of screen state, starting from the default state until the first load result
     * arrives; every handler below changes it only through update or getAndUpdate.
     */
    private val _uiState: MutableStateFlow<ZoomManagementUiState> =
        MutableStateFlow(ZoomManagementUiState())
    /**
     * Read-only view for the UI, so only this ViewModel can write state.
     */
    val uiState: StateFlow<ZoomManagementUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so each emit suspends until current collectors take
     * the action, and actions emitted while nobody collects are dropped.
     */
    internal val actions = MutableSharedFlow<VideoIntegrationManagementUiAction>()
    /**
     * Read-only view of the actions flow, satisfying the base class contract.
     */
    override val uiActions: SharedFlow<VideoIntegrationManagementUiAction> =
        actions.asSharedFlow()

    /** Indicates whether the current UI state contains unsaved changes. */
    override val hasUnsavedChanges: Boolean
        get() = _uiState.value.hasChanges

    /**
     * Loading starts as soon as the ViewModel is built, so state fills in without any call from
     * the UI.
     */
    init {
        // The collection lives as long as viewModelScope, so every later emission of the details
        // flow is remapped into state, not just the first.
        viewModelScope.launch {
            // Each emitted Result is folded: success replaces the lists, failure only clears the
            // loading flag and emits an error, leaving previous lists in place.
            getZoomAccountDetails.invoke()
                .collect { result ->
                    result.fold(
                        onSuccess = ::handleGetAccountSuccess,
                        onFailure = { error ->
                            _uiState.update { it.copy(isLoading = false) }
                            actions.emit(
                                VideoIntegrationManagementUiAction.ShowError(
                                ActivationError.RequestFailed(error),
                            )
                            )
                        },
                    )
                }
        }
    }

    /**
     * Maps retrieved Zoom account details into UI state.
     * This prepares selected items, assigned staff, services, and classes.
     */
    private fun handleGetAccountSuccess(accountDetails: ZoomAccountDetails) {
        // Existing UI items are looked up by id and handed
        // to the mappers alongside the fresh data.
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                availableZoomEmails = accountDetails.availableZoomUsers.map {
                    // Zoom user id and email become the item id and display name; onStaffChanged
                    // turns a selected item back into a ZoomUser the same way.
                    VideoIntegrationEmailItem(
                        displayName = it.email,
                        id = it.id,
                    )
                },
                staff = accountDetails.staff.map { staff ->
                    staffUiMapper.createStaffUiModel(
                        currentUiItem = state.staff.firstOrNull { it.id == staff.id },
                        staffMember = staff,
                        zoomUserFromResponse = accountDetails.assignedStaff[staff.id],
                    )
                },
                services = accountDetails.services.map { service ->
                    meetingsUiMapper.createMeetingUiModel(
                        currentUiItem = state.services.firstOrNull { it.id == service.id },
                        service = service,
                        integration = SupportedIntegration.ZOOM,
                    )
                },
                classes = accountDetails.classes.map { service ->
                    meetingsUiMapper.createMeetingUiModel(
                        currentUiItem = state.classes.firstOrNull { it.id == service.id },
                        service = service,
                        integration = SupportedIntegration.ZOOM,
                    )
                },
            )
        }
    }

    /** Updates state when a staff member is assigned or removed from Zoom. */
    fun onStaffChanged(staffId: String, selectedEmail: VideoIntegrationEmailItem?) {
        // The lambda gets the latest state, so the staff list it edits is the current one, not a
        // stale copy.
        _uiState.update { state ->
            state.copy(
                staff = state.staff.modifyItem(staffId) {
                    // Tracking fires only when the staff member had no Zoom user before this
                    // change, e.g. null to a user tracks, while one user to another does not.
                    if (selectedZoomUser == null) trackStaffAssigned()
                    // wasModifiedManually is set even when the same user is picked again or the selection
                    // is cleared.
                    copy(
                        wasModifiedManually = true,
                        selectedZoomUser = selectedEmail?.let { selected ->
                            ZoomUser(
                                id = selected.id,
                                email = selected.displayName,
                            )
                        },
                    )
                },
            )
        }
    }

    /** Updates selection state when a service is toggled. */
    fun onServiceSelectionChanged(serviceId: String) {
        // Toggle relative to the current state: calling this twice for the same id ends with the
        // original selection, with the item still marked modified.
        _uiState.update { state ->
            state.copy(
                services = state.services.modifyItem(serviceId) {
                    // Tracks only the unselected-to-selected direction; deselecting a service
                    // records nothing.
                    if (!isSelected) trackServiceSelected()
                    // isSelected is read before the copy, so the tracking check above and the flip
                    // here see the same old value.
                    copy(
                        wasModifiedManually = true,
                        isSelected = !isSelected,
                    )
                },
            )
        }
    }

    /** Updates selection state when a class is toggled. */
    fun onClassSelectionChanged(classId: String) {
        // Mirrors onServiceSelectionChanged but acts on the classes list.
        _uiState.update { state ->
            state.copy(
                classes = state.classes.modifyItem(classId) {
                    // Only a false-to-true toggle is tracked, matching the services handler.
                    if (!isSelected) trackClassSelected()
                    // Flips the class selection and marks it so the mapper can tell the user
                    // touched it.
                    copy(
                        wasModifiedManually = true,
                        isSelected = !isSelected,
                    )
                },
            )
        }
    }

    /** Applies the same selection state to all services. */
    fun onAllServicesCheckedChange(isChecked: Boolean) {
        // Tracked once per bulk check, however many services change, and never for unchecking all.
        if (isChecked) trackServiceSelected()
        // Applied to whatever services are in state now; with an empty list the state is unchanged
        // apart from being re-emitted.
        _uiState.update { state ->
            state.copy(
                services = state.services.map {
                    // Every item is marked modified, whether or not its selection actually flips.
                    it.copy(
                        isSelected = isChecked,
                        wasModifiedManually = true,
                    )
                },
            )
        }
    }

    /** Applies the same selection state to all classes. */
    fun onAllClassesCheckedChange(isChecked: Boolean) {
        // Same rule as for services: one tracking call on check-all, none on uncheck-all.
        if (isChecked) trackClassSelected()
        // Sets every class to the same value and marks each as modified, even ones already at that
        // value.
        _uiState.update { state ->
            state.copy(
                classes = state.classes.map {
                    // Forces the selection to isChecked rather than toggling, so repeated calls
                    // give the same result.
                    it.copy(
                        isSelected = isChecked,
                        wasModifiedManually = true,
                    )
                },
            )
        }
    }

    /**
     * Saves the current Zoom management changes.
     * Emits either a return-to-details action or an error action depending on the result.
     */
    override fun submit() {
        // getAndUpdate returns the state as it was before the update, and copy() carries every
        // field over, so the save works on a single snapshot and later edits cannot change what is
        // sent.
        _uiState.getAndUpdate { state ->
            state.copy()
        }.also { state ->
            viewModelScope.launch {
                // Checked inside the coroutine so the missing-id case reports through the same
                // actions flow as save errors.
                if (platformId == null) {
                    // No save request is made in this case; the user only sees
                    // IntegrationDataMissing.
                    actions.emit(
                        VideoIntegrationManagementUiAction.ShowError(
                        ActivationError.IntegrationDataMissing,
                    )
                    )
                    // Ends this coroutine only; state is left as it was, so the user can retry.
                    return@launch
                }

                // Both outcomes of the returned Result emit exactly one action, and neither branch
                // changes uiState.
                saveZoomAccountDetails.invoke(
                    platformId = platformId,
                    staff = state.staff.associate {
                        // A null value means no Zoom user is assigned to that staff member; with
                        // duplicate ids, associate keeps the last item's value.
                        it.id to it.selectedZoomUser
                    },
                    services = state.services.associate {
                        // Sends every service with its selected flag, not just the changed ones.
                        it.id to it.isSelected
                    },
                    classes = state.classes.associate {
                        // Same shape as services, keyed by class id and carrying its selected
                        // flag.
                        it.id to it.isSelected
                    },
                ).fold(
                    onSuccess = {
                        actions.emit(VideoIntegrationManagementUiAction.ReturnToDetails)
                    },
                    onFailure = { error ->
                        actions.emit(
                            VideoIntegrationManagementUiAction.ShowError(
                            ActivationError.RequestFailed(error),
                        )
                        )
                    },
                )
            }
        }
    }
}
