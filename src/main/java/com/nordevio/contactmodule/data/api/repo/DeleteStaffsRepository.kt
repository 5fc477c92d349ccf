/*
 * Runs the delete-staff API call on the injected dispatcher, Dispatchers.IO unless another is
 * passed, and hands back whatever the service returns. Any exception thrown by the call is
 * reported through SentryHelper, written to the error log and turned into a null result, so
 * callers never see the exception itself.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.DeleteStaffsService
import com.nordevio.contactmodule.domain.model.delete_staffs.DeleteStaffsResponse
import com.nordevio.contactmodule.domain.repository.IDeleteStaffsRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteStaffsRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val deleteStaffsService: DeleteStaffsService
) : IDeleteStaffsRepository {

    private val TAG = "DeleteStaffsRepository"
    override suspend fun deleteStaffs(
        idList: String,
        apiKey: String
    ): DeleteStaffsResponse? = withContext(coroutineDispatcher) {
        Log.d(TAG, "deleteStaffs()")
        try {
            // The service takes the key first and the ID list second, the reverse of this method's
            // own parameter order.
            val response = deleteStaffsService.deleteStaffs(apiKey, idList)
            Log.d(TAG, "deleteStaffs: $response")
            response
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Delete staff - Delete staff API failed",
                throwable = e,
            )
            errorLog(TAG, "deleteStaffs: ${e.message}")
            null
        }
    }
}
