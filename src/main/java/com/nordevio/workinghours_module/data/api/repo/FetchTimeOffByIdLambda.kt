/*
 * Wraps a fetch-by-id request as a suspend function object that takes the service and returns its
 * raw Retrofit response.
 */
package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.data.api.service.TimeOffExceptionsAPIService
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import retrofit2.Response

/**
 * exceptionId is captured at construction, so the call can later run against any service instance
 * passed in.
 */
internal class FetchTimeOffByIdLambda(private val exceptionId:String) :
    suspend (TimeOffExceptionsAPIService) -> Response<ExceptionResponse> {
        override suspend fun invoke(service: TimeOffExceptionsAPIService):Response<ExceptionResponse> {
            return  service.fetchExceptionById(exceptionId)
        }
}
