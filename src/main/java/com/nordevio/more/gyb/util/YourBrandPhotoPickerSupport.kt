/*
 * Connects a WebView's file-chooser requests to a coroutine-based photo intent handler, and turns
 * picker failures into toasts or a settings dialog. createPhotoPickerChromeClient accepts the
 * request at once and answers the WebView's callback later from a coroutine in the given scope.
 * Every path through that coroutine hands the callback exactly one array, which is empty on
 * failure, cancellation or when there is no handler. Failures from the handler go to
 * onFilePickerError, which handleFilePickerError can serve. Its rationale dialog runs a
 * caller-supplied lambda that openAppSettings fits, opening this app's system settings page.
 */
package com.nordevio.more.gyb.util

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.more.R
import com.nordevio.more.gyb.model.YourBrandPhotoPickerError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object YourBrandPhotoPickerSupport {

    /**
     * Scheme passed to Uri.fromParts to build the package URI that the app-details settings screen
     * expects, e.g. "package" plus the package name gives package:<packageName>.
     */
    private const val URI_SCHEME_PACKAGE = "package"

    /**
     * A web chrome client used for handling photo picker.
     * - [intentHandler] picks the files; when it is null, no files are returned
     * - [onFilePickerError] handles errors originating from the file picker
     */
    internal fun createPhotoPickerChromeClient(
        scope: CoroutineScope,
        intentHandler: YourBrandPhotoIntentHandler?,
        onFilePickerError: (Throwable) -> Unit
    ): WebChromeClient = object : WebChromeClient() {

        // Returning true commits the client to calling filePathCallback exactly once. Returning
        // false tells the WebView that no chooser was shown.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Without both parameters there is nothing to pick from or report to, so the request
            // is declined.
            if (fileChooserParams == null || filePathCallback == null) return false

            scope.launch {
                val uris = try {
                    // A null handler, or a null result from it, yields an empty array, so the page
                    // gets an empty selection rather than no answer. A failed Result is reported
                    // through onFilePickerError and also ends in an empty selection.
                    intentHandler?.chooseFile(fileChooserParams)?.fold(
                        onSuccess = { uris -> uris.toTypedArray() },
                        onFailure = { throwable ->
                            onFilePickerError(throwable)

                            emptyArray()
                        }
                    ) ?: emptyArray()
                } catch (cancellationException: CancellationException) {
                    // On cancellation the page still receives an empty answer, and the coroutine
                    // ends quietly instead of rethrowing.
                    filePathCallback.onReceiveValue(emptyArray<Uri>())

                    return@launch
                } catch (throwable: Throwable) {
                    // Any other exception, including one thrown by onFilePickerError inside fold,
                    // first answers the callback and is then rethrown to the scope.
                    filePathCallback.onReceiveValue(emptyArray<Uri>())

                    throw throwable
                }

                filePathCallback.onReceiveValue(uris)
            }

            return true
        }
    }

    /**
     * Handles errors originating from the file picker
     * - In case of [YourBrandPhotoPickerError.CreatingFileError] context-specific error toast is
     * shown
     * - In case of [YourBrandPhotoPickerError.CameraPermissionsDenied] the dialog is shown when a
     * rationale should be shown
     * - In other cases generic error toast is shown
     */
    fun handleFilePickerError(
        context: Context,
        error: Throwable,
        openAppSettings: () -> Unit
    ): Dialog? {
        // Only the rationale branch can return a dialog, so the caller can keep or dismiss it. The
        // toast branches return null.
        return when (error) {
            is YourBrandPhotoPickerError.CreatingFileError -> {
                val message = context.getString(R.string.more_your_brand_camera_file_error)
                context.showToast(message)

                null
            }
            is YourBrandPhotoPickerError.CameraPermissionsDenied -> {
                var dialog: Dialog? = null

                // When no rationale is due, nothing is shown and null is returned.
                if (error.shouldShowRationale) {
                    val title = context.getString(
                        R.string.more_your_brand_camera_permissions_dialog_title
                    )
                    val description = context.getString(
                        R.string.more_your_brand_camera_permissions_dialog_description
                    )
                    val positiveButtonText = context.getString(
                        R.string.more_your_brand_camera_permissions_dialog_open_settings
                    )
                    val negativeButtonText = context.getString(
                        R.string.more_common_cancel_text
                    )

                    // The negative button runs an empty action. Only the positive button calls
                    // openAppSettings.
                    dialog = context.createNativeDialog(
                        dialogConfig = DialogConfig(
                            title = title,
                            description = description,
                            positiveButtonTitle = positiveButtonText,
                            negativeButtonTitle = negativeButtonText,
                            onPositiveClick = openAppSettings,
                            onNegativeClick = {}
                        )
                    )

                    // createNativeDialog's result is nullable, so show is skipped and null is
                    // returned when no dialog was created.
                    dialog?.show()
                }

                dialog
            }
            else -> {
                val message = context.getString(R.string.more_your_brand_general_error)
                context.showToast(message)

                null
            }
        }
    }

    fun openAppSettings(context: Context) {
        try {
            val uri = Uri.fromParts(URI_SCHEME_PACKAGE, context.packageName, null)
            // Targets this app's details page in system settings, where its permissions can be
            // changed.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK lets startActivity work from a non-Activity context. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
                // recents list once the user leaves it.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            }

            context.startActivity(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            val message = context.getString(R.string.more_your_brand_general_error)
            context.showToast(message)
        }
    }
}
