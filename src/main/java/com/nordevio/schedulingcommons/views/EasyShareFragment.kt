/*
 * Hosts a WebView owned by the view model inside the fragment's layout, so the same web view
 * outlives view recreation and is reattached whenever the observed live data emits. While the view
 * is started, it collects three streams: plan-purchase navigation requests, the chrome client's
 * file-chooser state, which opens the system image picker, and UI state, which drives the share
 * sheet and back navigation. Picked images return to the page through the view model's
 * compressImage, and fragment destruction deletes the view model's temporary file.
 */
package com.nordevio.schedulingcommons.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.viewmodel.EasyShareViewModel
import com.nordevio.schedulingcommons.viewmodel.EasyShareViewModelFactory
import kotlinx.coroutines.launch

/**
 * The services tab: shows the view model's easy-share web view (the meeting-type screens of the
 * easy-share web app), with the loader until the web view is there.
 */
class EasyShareFragment : Fragment() {

    /**
     * Scoped to this fragment through the factory, so the web view and its state survive
     * configuration changes but not the fragment's final removal.
     */
    private val viewModel: EasyShareViewModel by viewModels { EasyShareViewModelFactory() }

    /** The page's file chooser: the picked image goes back compressed, no pick cancels it. */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.easyShareChromeClient.updateChromeClientState(false)
        // Resets the chooser flag first so the collector below does not relaunch the picker. A
        // null uri means nothing was picked, and the chrome client is told to cancel the page's
        // pending upload. Otherwise the stream is handed to compressImage together with the
        // rotation read from the image's EXIF data.
        if (uri == null) viewModel.easyShareChromeClient.cancelImageUpload()
        else viewModel.compressImage(requireContext().contentResolver.openInputStream(uri)!!, rotationOf(uri))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.easy_share_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parent = view.findViewById<FrameLayout>(R.id.parentlayout)
        val progressBar = view.findViewById<ComposeView>(R.id.progressBar)
        progressBar.setContent(ComposableSingletonsEasyShareFragmentKt.lambda)
        // Each emission first detaches the shared WebView from whatever parent it had, such as the
        // layout of an earlier view lifecycle. A view can have only one parent, so adding it
        // without that removal would throw IllegalStateException. Index 0 places it beneath the
        // loader.
        viewModel.easyShareActiveLiveData().observe(viewLifecycleOwner) { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            parent.addView(webView, 0)
            // The loader stays visible until a web view is actually attached.
            progressBar.isVisible = false
        }
        // Creates the WebView only on the first view creation; later recreations skip this and
        // reuse the one the view model already holds.
        if (!viewModel.easyShareData.isWebViewInitialized())
            viewModel.easyShareData.initializeWebView(WebView(requireContext()))
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels all three collectors when the view stops and restarts them
            // on start, so no share sheet or picker opens while the fragment is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.navigateToPlanPurchase.collect { navigateToPlanPurchase() } }
                launch {
                    // A true value means the page asked for a file; the picker's result handler
                    // sets the flag back to false.
                    viewModel.easyShareChromeClient.chromeClientState.collect { if (it) pickImage.launch("image/*") }
                }
                // This collect keeps the block suspended, so the two launches above must come
                // before it, or they would never start.
                viewModel.uiStateFlow.collect { state ->
                    if (state.shareClicked.first) {
                        // Clears the flag before opening the chooser, so a re-emission of the same
                        // state, for example after returning to STARTED, does not open it twice.
                        // shareClicked.second holds the text to share.
                        viewModel.updateShareClickedStatus(false)
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, state.shareClicked.second)
                        startActivity(Intent.createChooser(send, null))
                    }
                    // Any non-null backPressState leaves the screen through the nav controller.
                    if (state.backPressState != null) findNavController().navigateUp()
                }
            }
        }
    }

    private fun navigateToPlanPurchase() {
        // Routes to billing for the custom service availability feature. The lambda shows the
        // permission-denied dialog, and context?. skips it once the fragment is detached.
        findNavController().handleBillingNavigation(BillingViews.EasyShareCustomServiceAvailability) {
            context?.showPermissionDeniedDialog()
        }
    }

    /**
     * Opens a second stream on the same uri only to read the EXIF orientation, for example 90f for
     * a photo stored sideways. A uri that cannot be opened gives 0f.
     */
    private fun rotationOf(uri: Uri): Float =
        requireContext().contentResolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees.toFloat() } ?: 0f

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment instance is destroyed, which also happens on configuration
        // changes while the view model lives on.
        viewModel.deleteTempFile()
    }
}
