/*
 * Names the two kinds of bottom sheet an OTP screen can show.
 */
package com.nordevio.container.presentation.ui.enums

internal enum class OtpBottomSheetType {
    Support, TrustedDeviceInfo
}
