/*
 * Copies files picked through content or file URIs into per-type folders under the app's external
 * cache, and creates, finds, sizes and deletes cached files. In copyFilesToAppsCacheFolder,
 * isVirtualFile decides how getInputStreamForUri opens the source, getFileNameWithExtension
 * supplies a name, and getDirType maps its extension to a companion folder name.
 * createAttachmentDirAndPath then builds the target, and the bytes are copied on the injected IO
 * dispatcher. The lookup and delete methods rebuild paths from the same folder names, so a file is
 * found again only under the folder its extension maps to.
 */
package com.nordevio.androidcommons.wrappers

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.AudioFileContentType
import com.nordevio.androidcommons.utils.DocumentFileContentType
import com.nordevio.androidcommons.utils.GoogleMimeTypes
import com.nordevio.androidcommons.utils.ImageFileContentType
import com.nordevio.androidcommons.utils.PdfFileContentType
import com.nordevio.androidcommons.utils.SheetFileContentType
import com.nordevio.androidcommons.utils.VideoFileContentType
import com.nordevio.androidcommons.utils.ZipFileContentType
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The application context serves the content resolver, FileProvider and externalCacheDir;
 * ioDispatcher is used only by copyFilesToAppsCacheFolder.
 */
class FileProviderWrapperImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : FileProviderWrapper {

    override fun getUriForFile(applicationId: String, file: File): Uri {
        try {
            // The authority is the application id plus ".provider", so id "app.id" gives
            // "app.id.provider"; a FileProvider with that authority must be declared and its paths
            // must cover the file.
            return FileProvider.getUriForFile(context, "$applicationId.provider", file)
        } catch (exception: Exception) {
            SentryLogcatAdapter.e("File.getUri", "${exception.localizedMessage}")
            // The failure is logged and rethrown as a plain Exception that carries only the
            // message text.
            throw Exception("unable to get uri from file." + "Exception is ${exception.localizedMessage}")
        }
    }

    override fun getFileSizeInBytes(fileUri: Uri): Long {
        var cursor: Cursor? = null
        var length: Long = 0
        cursor = context.contentResolver.query(fileUri, null, null, null, null)
        if (cursor != null) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // Returns 0 when the query gives no cursor, the provider has no SIZE column, or there
            // is no row.
            if (nameIndex != -1 && cursor.moveToFirst()) {
                length = cursor.getLong(nameIndex)
            }
            cursor.close()
        }
        return length
    }

    override fun getFileFromCache(uri: Uri): String? {
        val str = uri.path
        val fileName = str?.substringAfterLast("/")
        val imageCacheFolder = File(context.externalCacheDir, DIR_IMAGE)
        // Only the images folder is searched, and only the folder's existence is checked, so the
        // path to the URI's last segment is returned whether or not that file exists.
        return if (imageCacheFolder.exists()) {
            val file = File(imageCacheFolder, fileName.toString())
            file.absolutePath
        } else {
            null
        }
    }

    /**
     * Returns the cached path, or null when no stream opens or an IOException occurs while naming
     * or copying; other exceptions reach the caller.
     */
    override suspend fun copyFilesToAppsCacheFolder(uri: Uri): String? = withContext(ioDispatcher) {
        val contentResolver = context.contentResolver

        val isVirtualFile = isVirtualFile(context, uri)
        val inputStream = getInputStreamForUri(isVirtualFile, uri)
        return@withContext inputStream?.use { inStream ->
            try {
                // A virtual document takes the extension of its exported type; a display name
                // "Budget" has no dot, so substringBeforeLast keeps it whole and gives
                // "Budget.<extension>". In both branches the second value is an extension, not a
                // MIME type.
                val (fileName, mimeType) = if (isVirtualFile) {
                    val templateMimeType = contentResolver.getType(uri) ?: ""
                    val extension = GoogleMimeTypes.fromMimeType(templateMimeType).extension
                    "${getFileNameWithExtension(context, uri).substringBeforeLast(".")}.$extension" to
                            extension
                } else {
                    val fileName = getFileNameWithExtension(context, uri)
                    // A name without a dot yields the whole name, so "notes" is looked up as an
                    // extension.
                    val mimeType = fileName.substringAfterLast(".")
                    fileName to mimeType
                }

                val dirName = getDirType(mimeType)
                val file = createAttachmentDirAndPath(context, fileName, dirName)
                if (file.absolutePath.isNotEmpty()) {
                    SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
                        .use { outputStream -> inStream.copyTo(outputStream) }
                }
                file.path
            } catch (e: IOException) {
                SentryHelper.captureExceptionAsPerModule(e)
                null
            }
        }
    }

    private fun getDirType(extension: String) =
        when {
            // The lists are checked in order and the first match wins, so an extension in several
            // lists goes to the earliest folder; an unmatched extension goes to others.
            VideoFileContentType.typesIncluded().contains(extension) -> {
                DIR_VIDEO
            }
            ImageFileContentType.typesIncluded().contains(extension) -> {
                DIR_IMAGE
            }
            AudioFileContentType.typesIncluded().contains(extension) -> {
                DIR_AUDIO
            }
            DocumentFileContentType.typesIncluded().contains(extension) || PdfFileContentType.typesIncluded().contains(extension)
                    || ZipFileContentType.typesIncluded().contains(extension) ||
                    SheetFileContentType.typesIncluded().contains(extension) -> {
                DIR_DOC
            }
            else -> {
                DIR_OTHER
            }
        }

    private fun getInputStreamForUri(isVirtualFile: Boolean, uri: Uri): InputStream? {
        val contentResolver = context.contentResolver

        return try {
            if (isVirtualFile) {
                val mimeTypes = context.contentResolver.getStreamTypes(uri, "*/*")
                val mime = (mimeTypes ?: arrayOf("*/*")).first()
                val descriptor = contentResolver.openTypedAssetFileDescriptor(uri, mime, null)
                descriptor?.createInputStream()
            } else {
                return contentResolver.openInputStream(uri)
            }
        } catch (e: FileNotFoundException) {
            return null
        }
    }

    private fun isVirtualFile(context: Context, uri: Uri): Boolean {
        // Only document URIs can carry the virtual flag; any other URI, a missing cursor or an
        // empty result counts as not virtual.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false
        }

        val cursor = context.contentResolver.query(
            uri,
            arrayOf(DocumentsContract.Document.COLUMN_FLAGS),
            null, null, null
        ) ?: return false

        return cursor.use {
            val flagsColumnId = it.getColumnIndex(DocumentsContract.Document.COLUMN_FLAGS)
            if (flagsColumnId != -1 && it.moveToFirst()) {
                val flags = it.getInt(flagsColumnId)

                // Infix and binds tighter than !=, so this tests the FLAG_VIRTUAL_DOCUMENT bit.
                flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
            } else {
                false
            }
        }
    }

    private fun getFileNameWithExtension(context: Context, uri: Uri): String {
        val contentResolver = context.contentResolver

        var fileName: String? = null

        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val name = try {
                // The display name is queried below API 33 or when the URI has a host. A host-less
                // content URI on newer versions skips the query and falls back to the path
                // segment, and any query error counts as no name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !uri.host.isNullOrEmpty()) {
                    contentResolver.query(
                        uri,
                        arrayOf(OpenableColumns.DISPLAY_NAME),
                        null,
                        null,
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)

                            if (index != -1) {
                                it.getString(index)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            if (name.isNullOrEmpty().not()) {
                fileName = name
            } else {
                val path = uri.path
                if (path != null) {
                    fileName = path.substringAfterLast('/')
                }
            }
        } else if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            val path = uri.path
            if (path != null) {
                fileName = path.substringAfterLast('/')
            }
        }

        if (fileName == null) {
            // This is reached for other schemes or a null path; nextInt excludes its upper bound,
            // so names run from FILE_1000000.tmp to FILE_9999998.tmp.
            fileName = "FILE_${Random.nextInt(1_000_000, 9_999_999)}.tmp"
        }

        return fileName
    }

    private fun createAttachmentDirAndPath(
        context: Context,
        fileName: String,
        dirName: String
    ): File {
        val atachmentDir = File(context.externalCacheDir, dirName)
        if (atachmentDir.exists().not()) {
            atachmentDir.mkdirs()
        }
        val file = File(atachmentDir, fileName)
        // Canonical paths resolve "..", so a name such as "../x" that points outside the folder is
        // rejected; copyFilesToAppsCacheFolder catches this and returns null.
        if (!file.canonicalPath.startsWith(atachmentDir.canonicalPath + File.separator)) {
            throw IOException("Invalid attachment file name: $fileName")
        }
        return file
    }

    override fun clearUploadedFileFromAppsCacheFolder(fileName: String?) {
        // The extension is the text after the last dot: "clip.mp4" gives "mp4". Anything not in
        // the video types is looked up in the folder its extension maps to.
        val fileExtension = fileName?.substringAfterLast(".")
        // A null fileName gives a null extension, which no list contains, so the else branch runs
        // with both the lookup and the file name set to the text "null".
        if (VideoFileContentType.typesIncluded().contains(fileExtension)) {
            val videosCacheFolder = File(context.externalCacheDir, DIR_VIDEO)
            if (videosCacheFolder.exists()) {
                val file = File(videosCacheFolder, fileName.toString())
                file.delete()
            }
        } else {
            val imageCacheFolder = File(context.externalCacheDir, getDirType(fileExtension.toString()))
            if (imageCacheFolder.exists()) {
                val file = File(imageCacheFolder, fileName.toString())
                file.delete()
            }
        }
    }

    @Throws(IOException::class)
    override fun createImageFile(): String {
        // createTempFile appends its own random digits to this prefix and adds ".jpg"; it throws
        // IOException if the file cannot be created.
        val imageFileName = "IMG_${Random.nextInt(10_000_000, 99_999_999)}"
        val imageCacheFolder = File(context.externalCacheDir, DIR_IMAGE)
        if (!imageCacheFolder.exists()) {
            imageCacheFolder.mkdirs()
        }
        val image = File.createTempFile(imageFileName, ".jpg", imageCacheFolder)
        return image.absolutePath
    }

    override fun clearSelectionFilesFromCache(value: ArrayList<String>) {
        // Each entry must be a full path; a false return from delete is ignored.
        value.forEach { file -> File(file).delete() }
    }

    /**
     * These folder names under externalCacheDir are shared by the copy, lookup, create and delete
     * methods.
     */
    companion object {
        const val DIR_IMAGE = "images"
        const val DIR_VIDEO = "videos"
        const val DIR_DOC = "documents"
        const val DIR_AUDIO = "audios"
        const val DIR_OTHER = "others"
    }
}
