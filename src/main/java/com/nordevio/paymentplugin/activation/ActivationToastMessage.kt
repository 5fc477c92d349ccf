/*
 * Holds toast text or a string resource; getMessage prefers non-blank text, then the resource,
 * else an empty string.
 */
package com.nordevio.paymentplugin.activation

import android.content.res.Resources

data class ActivationToastMessage(
    val message: String? = null,
    val messageRes: Int? = null
) {
    fun getMessage(resources: Resources): String {
        return message?.takeIf { it.isNotBlank() }
            ?: messageRes?.let { resources.getString(it) }
            ?: ""
    }
}
