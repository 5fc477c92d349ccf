package com.nordevio.contactmodule.domain.utils

import android.util.Log

/** Logs an error line of the contact module. */
fun errorLog(tag: String, message: String) {
    Log.e(tag, message)
}
