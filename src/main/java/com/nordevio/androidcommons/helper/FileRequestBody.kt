package com.nordevio.androidcommons.helper

import com.nordevio.androidcommons.extension.getFormattedFileSize
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class FileRequestBody(
    private val mFile: File,
    private val fileType: String,
    private val onFileUploadProgress: (Long, Long,String) -> Unit
) : RequestBody() {

    /**
     * Reads in 1 MiB chunks, so progress is reported once per chunk.
     */
    private val defaultBufferSize = 1024 * 1024

    /**
     * function to get content type
     * @return value for mime type
     */
    override fun contentType(): MediaType? = fileType.toMediaTypeOrNull()

    /**
     * function to get content length
     * @return length of the content
     */
    @Throws(IOException::class)
    override fun contentLength(): Long = mFile.length()

    /**
     * function to write content
     * @param sink: bytes output
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        var length = 0L
        // The total is read once before streaming, and every progress call reuses it.
        val totalLength = mFile.length()
        val bufferSize = defaultBufferSize
        val buffer = ByteArray(bufferSize)

        SentryFileInputStream.Factory.create(mFile.inputStream(), mFile).use { fis ->
            var read: Int
            try {
                while (fis.read(buffer).also { read = it } != -1) {

                    length += read
                    sink.write(buffer, 0, read)

                    // Arguments are bytes written so far, the total size, and the total size as
                    // formatted text.
                    onFileUploadProgress(length, totalLength, totalLength.getFormattedFileSize())
                }
            } catch (e: Exception) {
                // Read and write errors are reported and then rethrown to the caller.
                SentryHelper.captureExceptionAsPerModule(e)
                throw e
            }
        }
    }
}
