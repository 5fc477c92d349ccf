/*
 * Wraps one mutable base URL string, held in ContactAPIConfiguration's selteDorBaseUrl.
 */
package com.nordevio.contactmodule

data class SeltedorBaseUrl(
    var contactStaffBaseUrl: String,
)
