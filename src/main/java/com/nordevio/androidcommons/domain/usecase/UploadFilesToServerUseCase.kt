/*
 * Uploads one local file as a multipart request to a previously obtained URL, reporting byte
 * progress and the outcome through callbacks. The file part's body is wrapped with a progress
 * listener and sent to FileUploadRepo.uploadFiles together with the extra text parts built here. A
 * non-null data field in the response selects the success path; otherwise the response error,
 * which may be null, goes to onFailUploading.
 */
package com.nordevio.androidcommons.domain.usecase

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.data.FileUploadUrlData
import com.nordevio.androidcommons.data.FileUploadingData
import com.nordevio.androidcommons.domain.FileUploadRepo
import com.nordevio.androidcommons.extension.toJson
import com.nordevio.androidcommons.helper.FileRequestBody
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UploadFilesToServerUseCase @Inject constructor(
    private val fileUploadRepo: FileUploadRepo,
) {
    suspend operator fun invoke(
        fileUploadingData: FileUploadingData,
        fileUploadUrlData: FileUploadUrlData?,
        onUpdateNotification: (progressMsg: Int,fileSize:Long,progressSize:Long) -> Unit,
        onSuccessUploading: (description: String) -> Unit,
        onFailUploading: (error: Exception?) -> Unit
    ) {
        val fileMetaForUploading = fileUploadingData.fileMetaForUploading
        val file = File(fileMetaForUploading?.fileLink.toString())
        // The listener receives three values, and only the first two are passed to
        // onUpdateNotification, tagged with the uploading_files string id.
        val requestBody = FileRequestBody(file, fileMetaForUploading?.fileType.toString()){
            fileSize,progressSize,uploadedSize->
            onUpdateNotification(R.string.uploading_files,fileSize,progressSize)
        }
        val fileToUpload = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The current time in milliseconds, written as decimal text in a form body, is sent as the
        // description part.
        val tag = System.currentTimeMillis().toString().toRequestBody(MultipartBody.FORM)
        val adminId = "name=\"file\"".toRequestBody("form-data".toMediaTypeOrNull())
        val guestId = ("filename=\"" + fileMetaForUploading?.fileName + "\"")
            .toRequestBody("form-data".toMediaTypeOrNull())
        val url = fileUploadUrlData?.uploadUrl
        val fileUploadResponse = fileUploadRepo.uploadFiles(
            fileUploadUrlData = fileToUpload,
            uploadUrl = url,
            descriptionString = tag,
            fileReqBody = guestId,
            nameReqBody = adminId
        )
        // On success, a final notification is sent with both sizes set to 0, and then the response
        // data is serialized to JSON for onSuccessUploading.
        if (fileUploadResponse.data != null) {
            onUpdateNotification(R.string.file_uploaded_successfully,0,0)
            onSuccessUploading(fileUploadResponse.data.toJson())
        } else {
            onFailUploading.invoke(fileUploadResponse.error)
        }
    }
}
