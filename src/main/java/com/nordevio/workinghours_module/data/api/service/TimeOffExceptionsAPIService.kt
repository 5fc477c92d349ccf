package com.nordevio.workinghours_module.data.api.service

import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionRequestJdo
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Most ids and bodies here are nullable, but Retrofit throws IllegalArgumentException when a Path
 * value, a Body or a QueryMap is null, so callers must pass non-null values there. A null Query
 * value such as propagation or ids is simply left off the URL. The delete calls return
 * Response<Void>, so success is read from the status code alone.
 */
interface TimeOffExceptionsAPIService {

    /**
     * API service to get the exception by exception id as path param
     * */
    @GET("/api/v1/exceptions/{exceptionId}")
    suspend fun fetchExceptionById(
        @Path("exceptionId") exceptionId: String?
    ): Response<ExceptionResponse>


    /**
     * API service to get the exception by query param
     * */
    @GET("/api/v1/exceptions")
    @JvmSuppressWildcards
    suspend fun fetchExceptionsByQuery(
        @QueryMap queryMap: Map<String, String>?
    ): Response<List<ExceptionResponse>>

    /**
     * API service to update the exception based on exception id
     * */
    @PUT("/api/v1/exceptions/{exceptionId}")
    suspend fun updateExceptionById(
        @Path("exceptionId") exceptionId: String?,
        @Body payload: ExceptionRequestJdo?
    ): Response<ExceptionResponse>

    /**
     * API service to update the exception based on exception id
     * with the propagation
     * */
    @PUT("/api/v1/exceptions/{exceptionId}")
    suspend fun updateRecurringExceptionByIdOnPropagation(
        @Path("exceptionId") exceptionId: String?,
        @Query("propagation") propagation: String?,
        @Body payload: ExceptionRequestJdo?
    ): Response<ExceptionResponse>

    /**
     * API service to create the exception
     * */
    @POST("/api/v1/exceptions")
    suspend fun createException(
        @Body payload: ExceptionRequestJdo?
    ): Response<ExceptionResponse>

    /**
     * API service to delete the exception based on
     * exception id as path param
     * */
    @DELETE("/api/v1/exceptions/{exceptionId}")
    suspend fun deleteExceptionById(
        @Path("exceptionId") exceptionId: String?
    ): Response<Void>

    /**
     * API service to delete the list of exception based on
     * exception ids as query param
     * */
    @DELETE("/api/v1/exceptions")
    suspend fun deleteExceptionsByIds(
        @Query("ids") exceptionIds: String?
    ): Response<Void>
}
