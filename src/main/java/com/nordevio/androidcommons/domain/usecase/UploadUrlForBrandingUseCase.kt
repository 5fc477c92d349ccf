/*
 * Fetches an upload URL for branding files from FileUploadRepo using the given service auth and
 * upload data, with no request shaping of its own. A non-null data field first raises the
 * localized uploading notification and then calls the suspend success callback with the upload
 * data and the URL data. Otherwise the response error, which may be null, is passed to
 * onFailUploading.
 */
package com.nordevio.androidcommons.domain.usecase

import android.content.Context
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.data.ServiceAuth
import com.nordevio.androidcommons.domain.FileUploadRepo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadUrlForBrandingUseCase @Inject constructor(
    private val fileUploadRepo: FileUploadRepo,
    @ApplicationContext private val context: Context
) {
    suspend fun fileUploadingForBranding(
        serviceAuth: ServiceAuth,
        fileUploadingData: FileUploadingData,
        onUpdateNotification: (description: String) -> Unit,
        onSuccessUploading: suspend (fileUploadingData: FileUploadingData,fileUploadUrlData: FileUploadUrlData) -> Unit,
        onFailUploading: (error: Exception?) -> Unit
    ) {
        val fileUploadResponse = fileUploadRepo.getFileUploadUrlForBranding(
            serviceAuth = serviceAuth,
            fileUploadingData = fileUploadingData
        )
        // The notification text is resolved through the application context injected into this
        // singleton.
        if (fileUploadResponse.data != null) {
           onUpdateNotification(context.getString(R.string.uploading_files))
            onSuccessUploading(fileUploadingData,fileUploadResponse.data)
        } else {
           onFailUploading.invoke(fileUploadResponse.error)
        }
    }
}
