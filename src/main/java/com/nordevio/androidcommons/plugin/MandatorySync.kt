package com.nordevio.androidcommons.plugin

import com.nordevio.androidcommons.data.ModuleSyncResponse

/**
 * The only sync interface here that returns a result, a ModuleSyncResponse.
 */
interface MandatorySync {

    /**
     * The method should invoke all mandatory sync needed during registration of SDK.
     */
    suspend fun performMandatorySync(): ModuleSyncResponse
}
