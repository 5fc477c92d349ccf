/*
 * Shows the booking page share sheet as a dialog fragment: a themed plain dialog on tablets, or a
 * draggable bottom sheet otherwise. The Compose content renders the QR bitmap from the view
 * model's UI state and sends share, copy and close clicks back to the view model or the fragment.
 * One-shot results come back on the view model's event stream, which the fragment collects while
 * its view exists. Each event either shows a toast, dismisses the sheet, or builds and starts a
 * system share chooser carrying the QR image and the tracked booking link.
 */
package com.nordevio.share.bookingpage.impl.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.share.bookingpage.impl.presentation.action.ShareBookingPageAction
import com.nordevio.share.bookingpage.impl.utils.ShareBookingPageHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_ShareBookingPageFragment as a DialogFragment subclass, and that generated
 * base performs the injection of commonsHelper.
 */
@AndroidEntryPoint(DialogFragment::class)
internal class ShareBookingPageFragment : Hilt_ShareBookingPageFragment() {

    @Inject
    lateinit var commonsHelper: Helper
    private val viewModel: ShareBookingPageViewModel by viewModels()
    private var dialog: AlertDialog? = null
    /**
     * Lazy because requireContext needs the fragment to be attached. The first read happens in
     * onCreateDialog, and the cached answer is reused for isEnabled in the composable, so one
     * device check serves the whole instance.
     */
    private val isTablet: Boolean by lazy { commonsHelper.isTablet(requireContext().applicationContext) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (isTablet) {
            Dialog(requireContext(), com.nordevio.androiddesignsystem.R.style.DefaultAlertDialogTheme)
        } else {
            BottomSheetDialog(
                requireContext(),
                com.nordevio.androiddesignsystem.R.style.RoundedBottomSheetTheme,
            ).apply {
                // Lets the user drag the phone bottom sheet down to dismiss it.
                behavior.isDraggable = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it ends in
            // step with onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the view lifecycle is below STARTED, so state updates
                // are not drawn while the sheet is hidden.
                val state by viewModel.uiState.collectAsStateWithLifecycle()
                // Taken from the composition so the clipboard helper gets a context without
                // calling requireContext inside the click lambda.
                val context = LocalContext.current
                // Lambdas read the state delegate when invoked, so a click uses the latest
                // bookingPageUrl rather than the value present when the composition was first
                // built.
                ShareBookingPageBottomSheet(
                    bitmap = state.qrBitmap,
                    isEnabled = isTablet,
                    onShareLink = {
                        viewModel.onGenerateQrCodeUri()
                    },
                    onCopyLink = {
                        viewModel.trackCopyLinkAnalyticEvent()
                        commonsHelper.copyToClipboard(
                            copyText = ShareBookingPageHelper.getBookingUrlWithUtm(
                                url = state.bookingPageUrl,
                                originFrom = viewModel.originFrom,
                            ),
                            context = context,
                            toastContent = getString(
                                com.nordevio.share.bookingpage.impl.R.string.share_booking_page_copied_booking_url_message,
                            ),
                        )
                    },
                    onClose = {
                        dismiss()
                    },
                )
            }
        }
    }

    /**
     * Collection is launched in the view lifecycle scope, so it is cancelled when the view is
     * destroyed and starts again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent.collect(::handleShareBookingPageActions)
        }
    }

    /**
     * A QR generation failure shows a toast and then closes the sheet, because there is no image
     * to share. The other failure and success events only show a toast and leave the sheet open.
     */
    private fun handleShareBookingPageActions(event: ShareBookingPageAction) {
        val context = requireContext()
        when (event) {
            ShareBookingPageAction.QrGenerationFailed -> {
                context.showToast(
                    toastMessage = context.getString(
                        com.nordevio.share.bookingpage.impl.R.string.share_booking_page_qr_generation_failed,
                    ),
                )
                dismiss()
            }

            ShareBookingPageAction.ShareQrCodeFailed -> {
                context.showToast(
                    toastMessage = context.getString(
                        com.nordevio.share.bookingpage.impl.R.string.share_booking_page_share_qr_failed,
                    ),
                )
            }

            is ShareBookingPageAction.QrUriGenerated -> {
                // Uses the URL and origin carried on the event rather than reading the current UI
                // state.
                launchShareIntent(event.qrUri, event.bookingPageUrl, event.originFrom)
            }

            ShareBookingPageAction.SaveQrToGalleryFailed -> {
                context.showToast(
                    toastMessage = context.getString(
                        com.nordevio.share.bookingpage.impl.R.string.share_booking_page_save_qr_to_gallery_failed,
                    ),
                )
            }

            ShareBookingPageAction.QrImageAlreadyExists -> {
                context.showToast(
                    toastMessage = context.getString(
                        com.nordevio.share.bookingpage.impl.R.string.share_booking_page_qr_image_already_exists,
                    ),
                )
            }

            ShareBookingPageAction.SavedQrToGallery -> {
                context.showToast(
                    toastMessage = context.getString(
                        com.nordevio.share.bookingpage.impl.R.string.share_booking_page_save_qr_to_gallery_success,
                    ),
                )
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent with the QR image as a stream and the UTM-tagged booking URL as
     * text, then wraps it in a titled chooser.
     */
    private fun launchShareIntent(qrUri: Uri, bookingUrl: String, originFrom: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // Receiving apps match on this MIME type when the chooser builds its list of targets.
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, qrUri)
            putExtra(
                Intent.EXTRA_TEXT,
                ShareBookingPageHelper.getBookingUrlWithUtm(
                    url = bookingUrl,
                    originFrom = originFrom,
                ),
            )
            // Grants the chosen app temporary read access to the QR content URI. Without this
            // grant, the target could not open the image.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val chooser = Intent.createChooser(
            shareIntent,
            getString(
                com.nordevio.share.bookingpage.impl.R.string.share_booking_page_share_qr_window_title,
            ),
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity can handle the chooser, the failure goes through the view model as
        // ShareQrCodeFailed, which then reaches the toast branch in handleShareBookingPageActions.
        try {
            startActivity(chooser)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            viewModel.triggerFailedUiEvent(
                event = ShareBookingPageAction.ShareQrCodeFailed,
                failureMessage = "ShareBookingPage - Share booking QR code Failed",
                exception = activityNotFoundException,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null
    }
}
