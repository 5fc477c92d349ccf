/*
 * Holds the state of an integration details screen as a closed set of variants. Every variant
 * carries a loading flag and a shared UI model, so common rendering can read both through the
 * interface. Each variant adds its own fields, such as ids, progress flags and bottom sheet
 * content. Every property has a default, so each variant can be built with no arguments and then
 * changed through the data class copy.
 */
package com.nordevio.integration_module.presentation.details

import com.nordevio.integration_module.domain.model.GoogleReviewsActivationState
import com.nordevio.integration_module.presentation.details.ui.HorizontalPage
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem

/**
 * Because the interface is sealed, a when over it can cover every variant without an else branch,
 * and adding a variant makes each such when fail to compile until it handles the new case.
 */
sealed interface IntegrationDetailsState {
    val isLoading: Boolean
    val uiModel: IntegrationDetailsUiModel

    data class Default(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
    ) : IntegrationDetailsState

    /**
     * The platform and connection ids default to null, so a fresh state has neither until one is
     * filled in.
     */
    data class GoogleMeet(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
        val platformId: String? = null,
        val connectionId: String? = null,
        val isActivationInProgress: Boolean = false,
        val bottomSheetType: BottomSheetType = BottomSheetType.MANAGE_CONNECTION,
        val availableEmails: List<VideoIntegrationEmailItem> = emptyList(),
    ) : IntegrationDetailsState {
        /**
         * Chooses the bottom sheet content for the Google Meet state, which defaults to
         * MANAGE_CONNECTION with no available emails.
         */
        enum class BottomSheetType {
            SELECT_EMAIL,
            MANAGE_CONNECTION,
        }
    }

    data class Zoom(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
        val platformId: String? = null,
        val connectionId: String? = null,
        val isAuthInProgress: Boolean = false,
    ) : IntegrationDetailsState

    /**
     * Starts in the Idle activation state with no connection id.
     */
    data class GoogleReviews(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
        val googleReviewsActivationState: GoogleReviewsActivationState = GoogleReviewsActivationState.Idle,
        val connectionId: String? = null,
    ) : IntegrationDetailsState

    /**
     * Both flags start false, and the external app name, package and store path start null.
     */
    data class InstagramBookings(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
        val wasActivationBottomSheetOpened: Boolean = false,
        val wasExternalAppOpened: Boolean = false,
        val externalAppName: String? = null,
        val externalAppPackage: String? = null,
        val externalAppStorePath: String? = null,
        val bottomSheetPages: List<HorizontalPage> = emptyList(),
    ) : IntegrationDetailsState

    data class SetmoreReviews(
        override val isLoading: Boolean = false,
        override val uiModel: IntegrationDetailsUiModel = IntegrationDetailsUiModel(),
        val platformId: String? = null,
    ) : IntegrationDetailsState
}
