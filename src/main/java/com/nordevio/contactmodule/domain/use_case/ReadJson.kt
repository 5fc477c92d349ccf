/*
 * Reads a whole stream as text, reporting any failure and returning null instead of throwing.
 */
package com.nordevio.contactmodule.domain.use_case

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.errorLog
import java.io.InputStream

class ReadJson {
    fun readJson(inputStream : InputStream): String? {
        return try {
            // use closes the reader, and with it the stream, on both success and failure.
            inputStream.bufferedReader().use {
                it.readText()
            }
        } catch (e : Exception){
            SentryHelper.captureExceptionAsPerModule(e,"ContactModule")
            errorLog("ReadJson", "readJson: ${e.message}")
            null
        }
    }
}
