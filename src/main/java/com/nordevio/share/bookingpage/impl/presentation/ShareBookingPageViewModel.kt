/*
 * Builds and exposes a booking page QR code for a company, then lets the screen share it as a URI
 * or save it to the gallery. At construction the company id and origin are read from
 * SavedStateHandle, and init starts the fetch that fills uiState with the URL and bitmap. The
 * share and save actions read that state, call their use case, and report results as one-off
 * actions on uiEvent. Every failure path emits an action and logs to Sentry through
 * triggerFailedUiEvent. Analytics labels come from a ShareBookingPageAnalytic chosen by origin.
 */
package com.nordevio.share.bookingpage.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.share.bookingpage.api.ImageAlreadyExistsException
import com.nordevio.share.bookingpage.api.usecase.GenerateBookingQrCodeUseCase
import com.nordevio.share.bookingpage.api.usecase.GenerateQrUriUseCase
import com.nordevio.share.bookingpage.api.usecase.SaveQrToGalleryUseCase
import com.nordevio.share.bookingpage.impl.presentation.action.ShareBookingPageAction
import com.nordevio.share.bookingpage.impl.presentation.state.ShareBookingPageState
import com.nordevio.share.bookingpage.impl.utils.ShareBookingPageAnalytic

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ShareBookingPageViewModel @Inject constructor(
    private val generateBookingQrCodeUseCase: GenerateBookingQrCodeUseCase,
    private val saveQrToGalleryUseCase: SaveQrToGalleryUseCase,
    private val generateQrUriUseCase: GenerateQrUriUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts with the default state and gains bookingPageUrl and qrBitmap only after
     * fetchBookingInfo succeeds; share and save depend on both.
     */
    private val _uiState = MutableStateFlow(ShareBookingPageState())
    val uiState: StateFlow<ShareBookingPageState> = _uiState

    private val _uiEvent =
        MutableSharedFlow<ShareBookingPageAction>(
            // lets tryEmit buffer one event without suspending
            extraBufferCapacity = 1
        )
    val uiEvent: SharedFlow<ShareBookingPageAction> = _uiEvent

    /**
     * When absent, init never fetches, so the state stays empty and both share and save take their
     * failure branch.
     */
    private val companyId: String? = savedStateHandle[KEY_COMPANY_ID]
    val originFrom: String? = savedStateHandle[KEY_ORIGIN_FROM]

    /**
     * Created once from originFrom, so the share and copy-link labels stay fixed for the lifetime
     * of this ViewModel.
     */
    private val shareBookingPageAnalytic: ShareBookingPageAnalytic =
        ShareBookingPageAnalytic.from(originFrom)

    init {
        companyId?.let {
            fetchBookingInfo(it)
        }
    }

    private fun fetchBookingInfo(companyId: String) {
        viewModelScope.launch {
            // On success, one atomic update copies the URL and bitmap into state; on failure, only
            // an event and a log are produced and the state is left unchanged.
            generateBookingQrCodeUseCase.execute(companyId)
                .onSuccess { details ->
                    _uiState.update {
                        it.copy(
                            bookingPageUrl = details.bookingUrl,
                            qrBitmap = details.bookingQrCode
                        )
                    }
                }
                .onFailure {
                    triggerFailedUiEvent(
                        ShareBookingPageAction.QrGenerationFailed,
                        "ShareBookingPage - Failed to generate booking QR code",
                        it as Exception
                    )
                }
        }
    }

    /**
     * Returns the launched Job so the caller can join or cancel it. The share analytics event is
     * tracked before the state check, so it is counted even when sharing then fails.
     */
    fun onGenerateQrCodeUri(): Job {
        return viewModelScope.launch {
            trackAnalyticsEvent(shareBookingPageAnalytic.shareLinkEvent)
            val qr = uiState.value.qrBitmap
            val url = uiState.value.bookingPageUrl
            // Both values must be present: a bitmap with a URL of "  " still fails here, and it
            // emits ShareQrCodeFailed with no exception.
            if (qr != null && !url.isNullOrBlank()) {
                generateQrUriUseCase.execute(qr)
                    .onSuccess { uri ->
                        triggerUiEvent(
                            ShareBookingPageAction.QrUriGenerated(
                                uri,
                                url,
                                originFrom
                            )
                        )
                    }.onFailure {
                        triggerFailedUiEvent(
                            ShareBookingPageAction.ShareQrCodeFailed,
                            "ShareBookingPage - Share booking QR code Failed",
                            it as Exception
                        )
                    }
            } else {
                triggerFailedUiEvent(
                    ShareBookingPageAction.ShareQrCodeFailed,
                    "ShareBookingPage - Share booking QR code Failed"
                )
            }
        }
    }

    /**
     * Uses the same state precondition as sharing, but tracks no analytics event.
     */
    fun onSaveQrToGallery(): Job {
        return viewModelScope.launch {
            val qr = uiState.value.qrBitmap
            val url = uiState.value.bookingPageUrl
            if (qr != null && !url.isNullOrBlank()) {
                saveQrToGalleryUseCase.execute(qr, url)
                    .onSuccess {
                        triggerUiEvent(ShareBookingPageAction.SavedQrToGallery)
                    }.onFailure {
                        // An ImageAlreadyExistsException maps to QrImageAlreadyExists and any
                        // other failure maps to SaveQrToGalleryFailed. Both cases log the same
                        // message with the exception.
                        triggerFailedUiEvent(
                            if (it is ImageAlreadyExistsException) {
                                ShareBookingPageAction.QrImageAlreadyExists
                            } else {
                                ShareBookingPageAction.SaveQrToGalleryFailed
                            },
                            "ShareBookingPage - Save booking QR code Failed",
                            it as Exception
                        )
                    }
            } else {
                triggerFailedUiEvent(
                    ShareBookingPageAction.SaveQrToGalleryFailed,
                    "ShareBookingPage - Save booking QR code Failed"
                )
            }
        }
    }

    /**
     * tryEmit never suspends, and its Boolean result is ignored. The single extra buffer slot
     * holds one event that collectors have not yet taken.
     */
    private fun triggerUiEvent(event: ShareBookingPageAction) {
        _uiEvent.tryEmit(event)
    }

    /**
     * Public, and it emits the action before logging. The exception is left null for failures
     * caused by missing state, where nothing was thrown.
     */
    fun triggerFailedUiEvent(
        event: ShareBookingPageAction,
        failureMessage: String,
        exception: Exception? = null
    ) {
        triggerUiEvent(event)
        logSentry(failureMessage, exception)
    }

    private fun logSentry(message: String, exception: Exception? = null) {
        SentryHelper.captureMessage(
            title = message,
            featureTag = "ShareBookingPage",
            exception = exception
        )
    }

    /**
     * Every event is sent under the same component name; only the label differs.
     */
    private fun trackAnalyticsEvent(label: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "SHARE_BOOKING_PAGE_COMPONENT",
                event = label
            )
        )
    }

    /**
     * Only records analytics; it changes neither state nor events.
     */
    fun trackCopyLinkAnalyticEvent() {
        trackAnalyticsEvent(shareBookingPageAnalytic.copyLinkEvent)
    }

    /**
     * These keys are read in property initializers, so the values must already be in
     * SavedStateHandle when the ViewModel is created.
     */
    private companion object {
        const val KEY_COMPANY_ID = "companyId"
        const val KEY_ORIGIN_FROM = "originFrom"
    }
}
