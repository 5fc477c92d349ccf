package com.nordevio.contactmodule.domain.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.InputStream
import java.io.OutputStream

/**
 * File helpers of the add-customer screen's image picking: copies a picked image into the app's
 * own file and finds the file path behind a picked uri.
 */
class FileUtility {

    /** Copies all of input into output, then closes both. */
    fun copyStream(input: InputStream, output: OutputStream) {
        input.use { source -> output.use { target -> source.copyTo(target) } }
    }

    /**
     * The file path behind uri: a file uri's own path, or the media store's data column of a
     * content uri; null when the provider gives none.
     */
    fun getRealPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        return context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    }
}
