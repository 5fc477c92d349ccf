package com.nordevio.more.gyb.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.webkit.WebChromeClient.FileChooserParams
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.more.gyb.model.YourBrandPhotoPickerError
import com.nordevio.more.utils.captureMessageForMoreModule
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.withContext

/**
 * Handles file chooser intents.
 * This component must be initialized before Fragment's onCreate(), more specifically, in Fragment's class initializer.
 *
 * @param fragment which uses this handler. It is needed to register for activity results with your fragment
 * @param ioDispatcher a coroutine dispatcher used for creating the camera image file
 */
internal class YourBrandPhotoIntentHandler(
    private val fragment: Fragment,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null

    // Registers a camera and pass results to predefined resultChannel
    private val cameraLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) cameraImageUri?.let { resultChannel.trySend(Result.success(listOf(it))) }
            else {
                // A cancelled capture leaves an empty temp file; it is deleted, and the caller
                // gets an empty list rather than a failure.
                clearTempFiles()
                resultChannel.trySend(Result.success(listOf()))
            }
        }

    // Registers a permission request to use photo camera
    private val cameraPermissionsLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The camera is only launched when a target uri has been prepared
                cameraImageUri?.let {
                    cameraLauncher.launch(it)
                }
            } else {
                clearTempFiles()
                SentryHelper.addBreadcrumbWithCategory(
                    "Your Brand Page - camera permission denied"
                )
                // shouldShowRationale = false marks a denial made in the system dialog just
                // shown.
                resultChannel.trySend(Result.failure(YourBrandPhotoPickerError.CameraPermissionsDenied(shouldShowRationale = false)))
            }
        }

    // Registers a photo picker from photo library allowing only to select one image
    private val pickSinglePhotoLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // This is going to be null if no media is selected
            resultChannel.trySend(Result.success(listOfNotNull(uri)))
        }

    // Registers a photo picker from photo library allowing to select up to 10 images
    private val pickMultiplePhotosLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(10)) { uris ->
            resultChannel.trySend(Result.success(uris))
        }

    // Stores results from photo picker or camera
    private val resultChannel = Channel<Result<List<Uri>>>(1)

    suspend fun chooseFile(fileChooserParams: FileChooserParams): Result<List<Uri>> {
        when {
            // Capture takes precedence over the chooser mode, so a capture request opens the
            // camera even in multiple-selection mode.
            fileChooserParams.isCaptureEnabled ->
                fragment.context?.also { context ->
                    checkPermissions(context) // Needs runtime permission to access camera
                }

            fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE -> {
                pickMultiplePhotosLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            fileChooserParams.mode == FileChooserParams.MODE_OPEN -> {
                pickSinglePhotoLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }

            else -> {
                // Unsupported file chooser mode: report it to Sentry and fail
                SentryHelper.captureMessageForMoreModule(
                    "Your Brand Page - invalid file chooser mode received from WebView",
                    additionInfo = mapOf("mode" to fileChooserParams.mode.toString())
                )
                // Returns at once without waiting on the channel.
                return Result.failure(YourBrandPhotoPickerError.UnsupportedOperation())
            }
        }
        // Suspends until a launcher callback or an error path sends a result; the channel holds
        // one element, so a result sent before this point is kept, not dropped.
        resultChannel.receiveCatching().onSuccess { return it }
        // Reached only if the channel is closed.
        return Result.failure(YourBrandPhotoPickerError.UnsupportedOperation())
    }

    private suspend fun checkPermissions(context: Context) {
        if (ContextCompat.checkSelfPermission(context.applicationContext, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Once the user has denied before, the request is not repeated here; the caller is
            // told via shouldShowRationale = true.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                resultChannel.trySend(Result.failure(YourBrandPhotoPickerError.CameraPermissionsDenied(shouldShowRationale = true)))
            } else {
                // The temp file and its uri are prepared before asking, so the permission callback
                // can launch the camera directly with cameraImageUri. If preparing fails, the
                // error has already been sent to resultChannel and no permission is requested.
                createCameraImageUri(context).onSuccess {
                    cameraPermissionsLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        } else {
            createCameraImageUri(context).onSuccess {
                cameraLauncher.launch(it)
            }
        }
    }

    private fun clearTempFiles() {
        cameraImageFile?.delete()
        cameraImageFile = null
        cameraImageUri = null
    }

    /**
     * Convenient function to wrap two functions: one for creating temp file before camera launch and one for creating a uri
     * out of it for data transfer to other apps.
     */
    private suspend fun createCameraImageUri(context: Context): Result<Uri> {
        return withContext(ioDispatcher) {
            val tempFile = createTempFile(context)

            if (tempFile.isSuccess)
                cameraImageFile = tempFile.getOrNull()

            // requireNotNull turns a null uri into a failure. runCatching also catches the
            // IllegalArgumentException FileProvider throws for a file outside its configured
            // paths.
            val tempUri = if (tempFile.isSuccess) runCatching { requireNotNull(getUriForFile(context, tempFile.getOrThrow())) }
            else {
                // The temp file could not be created; pass its error on
                Result.failure(tempFile.exceptionOrNull()!!)
            }

            if (tempUri.isSuccess)
                cameraImageUri = tempUri.getOrNull()

            // The failure is sent to resultChannel so chooseFile's receive completes. The returned
            // failure also keeps callers from launching anything.
            if (tempUri.exceptionOrNull() != null) {
                // "Failed to create temp image file or getUriForFile for the image file"
                cameraImageFile?.delete()
                cameraImageFile = null
                resultChannel.trySend(Result.failure(YourBrandPhotoPickerError.CreatingFileError()))
            }
            return@withContext tempUri
        }
    }

    private fun createTempFile(context: Context): Result<File> {
        return try {
            // A null directory from getExternalFilesDir makes createTempFile use the default temp
            // directory. The random suffix it adds keeps names unique even within one millisecond.
            val file = File.createTempFile(
                "temp_" + System.currentTimeMillis(),
                ".jpg",
                context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
            Result.success(file)
        } catch (e: IOException) {
            SentryHelper.captureMessageForMoreModule(
                "Your Brand Page - cannot create file for camera photo",
                e,
                "Your Brand"
            )
            Result.failure(e)
        }
    }

    /**
     * The authority must equal the one declared for the FileProvider, here packageName +
     * ".provider".
     */
    private fun getUriForFile(context: Context, tempFile: File) = FileProvider.getUriForFile(
        context.applicationContext,
        context.applicationContext.packageName + ".provider",
        tempFile
    )
}
