/*
 * Sends a label-only edit as a PATCH through the events API and returns the parsed patch response
 * unchanged.
 */
package com.nordevio.schedulingengine.repository

import com.nordevio.schedulingengine.api.jdo.EventPatchResponse
import com.nordevio.schedulingengine.api.jdo.request.PatchRequestModel
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI

private suspend fun SchedulingEngineEventsAPI.updateOnlyLabel(request: PatchRequestModel): EventPatchResponse = patchEvent(
    request
)
