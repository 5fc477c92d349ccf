/*
 * Errors a photo picker can raise as Throwables; a camera-permission denial also records whether
 * to show a rationale.
 */
package com.nordevio.more.gyb.model

internal sealed class YourBrandPhotoPickerError : Throwable() {

    class CreatingFileError : YourBrandPhotoPickerError()
    class UnsupportedOperation : YourBrandPhotoPickerError()

    data class CameraPermissionsDenied(
        val shouldShowRationale: Boolean
    ) : YourBrandPhotoPickerError()
}
