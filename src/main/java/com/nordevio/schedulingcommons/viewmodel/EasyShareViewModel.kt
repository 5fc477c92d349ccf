/*
 * Backs a web-based sharing screen: it wires a WebView data holder to a JavaScript bridge and
 * chrome client, keeps screen state in a state flow, and pushes plan-type changes into the web
 * page. Images picked for upload are decoded, rotated, re-encoded as JPEG at stepped-down quality
 * to approach a 5 MB cap, written to a temp file and handed to the chrome client. Script calls
 * through JSBridge update the state, return the access token, log analytics or fire a one-shot
 * navigation event.
 */
package com.nordevio.schedulingcommons.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.schedulingcommons.jdo.EasyShareConfig
import com.nordevio.schedulingcommons.jdo.EasyShareUiState
import com.nordevio.schedulingcommons.webViewUtils.EasyShareChromeClient
import com.nordevio.schedulingcommons.webViewUtils.EasyShareData
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EasyShareViewModel(
    private val commonsDatastore: CommonsDatastore,
    private val easyShareConfig: EasyShareConfig
) : ViewModel() {

    val easyShareChromeClient = EasyShareChromeClient()
    /**
     * Holds only the latest temp file; each compressImage call replaces it, so deleteTempFile
     * removes just the most recent one.
     */
    private var compressedImageFile: File? = null

    val easyShareData = EasyShareData(
        easyShareConfig = easyShareConfig,
        jsBridge = JSBridge(),
        easyShareClient = easyShareChromeClient
    )

    private val _easyShareUIStateFlow = MutableStateFlow(EasyShareUiState())
    val uiStateFlow: StateFlow<EasyShareUiState> = _easyShareUIStateFlow

    /**
     * With no replay, tryEmit from the bridge never suspends; one buffered slot covers a slow
     * collector, but an event sent while nothing collects is lost.
     */
    private val _navigateToPlanPurchase = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToPlanPurchase = _navigateToPlanPurchase.asSharedFlow()

    fun easyShareActiveLiveData(): LiveData<WebView> {
        return easyShareData
    }

    init {
        observePlanType()
    }

    private fun observePlanType() {
        commonsDatastore.getDatastoreInstance()
            .map { datastore ->
                val state = datastore.mapToGetProState(ContactSdk.isBillingEnabled(), false)
                PlanType.getPlanType(state.isFreeTrial, !state.showGetProLabel)
            }
            .distinctUntilChanged()
            .onEach { planType -> easyShareData.updatePlanType(planType.name) }
            .launchIn(viewModelScope)
    }

    fun compressImage(inputStream: InputStream, rotationAngle: Float) = viewModelScope.launch(Dispatchers.IO) {
        val bitmap = BitmapFactory.decodeStream(inputStream)

        // An undecodable stream still resolves the pending upload by cancelling it on the main
        // thread.
        if (bitmap == null) {
            withContext(Dispatchers.Main) { easyShareChromeClient.cancelImageUpload() }
            return@launch
        }


        val rotatedBitmap = rotateBitmap(bitmap, rotationAngle)

        val outputStream = ByteArrayOutputStream()
        var quality = 100
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

        // Quality drops by 10 from 100 while the output exceeds the cap, stopping at 10 even if
        // still too large; e.g. 7 MB at 100, 5.5 MB at 90, 4 MB at 80 stops at quality 80.
        while (outputStream.toByteArray().size > MAX_FILE_SIZE_IN_BYTES && quality > 10) {
            quality -= 10
            outputStream.reset()
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        }

        // A new temp file is created on every call, so a file from an earlier call stays on disk
        // unless deleted before this runs.
        compressedImageFile = File.createTempFile("compressed_image", ".jpg")
        compressedImageFile?.let { file ->
            val fileOutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
            fileOutputStream.write(outputStream.toByteArray())
            fileOutputStream.flush()
            fileOutputStream.close()
            // The URI is passed on the main thread because the chrome client completes the web
            // view's upload request.
            withContext(Dispatchers.Main) { easyShareChromeClient.uploadImage(Uri.fromFile(file)) }
        }
        rotatedBitmap.recycle()
    }

    private fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        // Returns the same instance, so the caller's recycle then frees the decoded bitmap itself.
        if (angle == 0f) return bitmap  // No rotation needed
        val matrix = Matrix()
        matrix.postRotate(angle)
        // Filtering smooths the rotated pixels; the new bitmap is sized to the rotated bounds,
        // e.g. 90 degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun deleteTempFile() {
        compressedImageFile?.delete()
    }

    fun updateShareClickedStatus(isShareClicked: Boolean, message: String = "") {
        _easyShareUIStateFlow.update {
            it.copy(shareClicked = Pair(isShareClicked, message))
        }
    }

    fun updateBackPressState(backPressState: EasyShareUiState.BackPressState) {
        _easyShareUIStateFlow.update {
            it.copy(backPressState = backPressState)
        }
    }

    /**
     * Inner so its methods reach the view model's flows; WebView invokes them off the main thread,
     * and the state updates are atomic.
     */
    inner class JSBridge {
        @JavascriptInterface
        fun share(message: String) {
            updateShareClickedStatus(isShareClicked = true, message = message)
        }

        @JavascriptInterface
        fun getUpdatedAccessToken(): String {
            // Page script receives an empty string when no token is stored.
            return SessionAppPreferences.accessToken ?: ""
        }

        @JavascriptInterface
        fun backClickToOrigin(isMeetingTypeCreated: Boolean = false) {
            updateBackPressState(EasyShareUiState.BackPressState(isMeetingTypeCreated))
        }

        @JavascriptInterface
        fun logGoogleAnalyticsForES(event: String) {
            AnalyticsHelper.trackEvent(AnalyticsEvent(component = "EasyShareWeb", event = event))
        }


        @JavascriptInterface
        fun navigateToPlanPurchase() {
            _navigateToPlanPurchase.tryEmit(Unit)
        }
    }

    companion object {
        // 5MB
        private const val MAX_FILE_SIZE_IN_BYTES = 5 * 1024 * 1024
    }
}
