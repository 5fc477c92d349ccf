/*
 * Models a load result as a sealed hierarchy: only Success sets data, Error sets error and
 * ApiError sets apiError; the other subclasses leave all three null.
 */
package com.nordevio.androidcommons.utils

import com.nordevio.androidcommons.data.ErrorResp

sealed class Resource<T>(
    val data: T? = null,
    val error: Exception? = null,
    val apiError: ErrorResp? = null
) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T) : Resource<T>(data = data)
    class Error<T>(error: Exception) : Resource<T>(error = error)
    class ApiError<T>(error: ErrorResp) : Resource<T>(apiError = error)
    class Completed<T> : Resource<T>()
    class None<T> : Resource<T>()
}
