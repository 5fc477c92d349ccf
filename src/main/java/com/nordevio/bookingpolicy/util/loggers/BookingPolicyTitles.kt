/*
 * Lists the error titles for image sharing and conversion failures, and gives each one a readable
 * message in stringValue.
 */
package com.nordevio.bookingpolicy.util.loggers

enum class BookingPolicyTitles(val stringValue: String) {
    SHARE_IMAGE_ILLEGAL_ARGUMENT("Illegal argument sent for Image sharing"),
    SHARE_IMAGE_NULL_POINTER("Null pointer encountered in Image sharing"),
    SHARE_IMAGE_ERROR("Error in sharing Image"),
    IMAGE_CONVERSION_ERROR("Error in converting Image to URI")
}
