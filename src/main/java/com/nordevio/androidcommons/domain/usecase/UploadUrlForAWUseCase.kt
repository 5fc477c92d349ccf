/*
 * Requests an upload URL for a conversation's file and shapes the request by conversation type.
 * The when block picks one of three FileUploadUrlReq layouts, which the repo sends along with the
 * service auth. A non-null data field triggers a localized uploading notification and then the
 * suspend success callback. Otherwise the response error, which may be null, goes to
 * onFailUploading. The success callback's arguments match the parameters
 * UploadFilesToServerUseCase takes.
 */
package com.nordevio.androidcommons.domain.usecase

import android.content.Context
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadUrlReq
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.data.ServiceAuth
import com.nordevio.androidcommons.domain.FileUploadRepo
import com.nordevio.androidcommons.enums.ConvType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadUrlForAWUseCase @Inject constructor(
    private val fileUploadRepo: FileUploadRepo,
    @ApplicationContext private val context: Context
) {
    suspend fun fileUploadingForAw(
        serviceAuth: ServiceAuth,
        fileUploadingData: FileUploadingData,
        onUpdateNotification: (description: String) -> Unit,
        onSuccessUploading: suspend (fileUploadingData: FileUploadingData,fileUploadUrlData: FileUploadUrlData) -> Unit,
        onFailUploading: (error: Exception?) -> Unit

    ) {
        val receiverIds = listOf<String?>(fileUploadingData.convId)
        // Both sides are lowercased, so matching ignores case; a null convType matches neither
        // named branch and falls through to else.
        val fileUploadUrlReq = when (fileUploadingData.convType?.lowercase()) {
            ConvType.DIRECT.value.lowercase() -> {
                // Direct conversations request a private guest upload addressed to receiverIds,
                // the list holding convId.
                FileUploadUrlReq(
                    "PRIVATE".lowercase(),
                    ConvType.GUEST.value.lowercase(),
                    null, null, null, receiverIds
                )
            }
            ConvType.CUSTOMER.value.lowercase() -> {
                // Customer conversations request a public upload with "profile" and the
                // conversation id in the third and fourth positions.
                FileUploadUrlReq(
                    "PUBLIC".lowercase(),
                    ConvType.CUSTOMER.value.lowercase(),
                    "profile", fileUploadingData.convId, null, null
                )
            }
            else -> {
                // Any other type requests a private staff upload with convId in the fifth
                // position; convId must be non-null here, or !! throws.
                FileUploadUrlReq(
                    "PRIVATE".lowercase(),
                    ConvType.STAFF.value.lowercase(),
                    null, null, arrayListOf<String>(fileUploadingData.convId!!), null
                )
            }
        }

        val fileUploadResponse = fileUploadRepo.getFileUploadUrlForAw(
            serviceAuth = serviceAuth,
            fileUploadUrlReq = fileUploadUrlReq
        )

        if (fileUploadResponse.data != null) {
            onUpdateNotification(context.getString(com.nordevio.androidcommons.R.string.uploading_files))
            onSuccessUploading(fileUploadingData,fileUploadResponse.data)
        } else {
            onFailUploading.invoke(fileUploadResponse.error)
        }
    }
}
