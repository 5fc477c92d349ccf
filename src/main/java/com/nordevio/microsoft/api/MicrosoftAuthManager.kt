/*
 * Declares suspending Microsoft sign-in from an Activity and sign-out, each returning success or
 * failure as a Result.
 */
package com.nordevio.microsoft.api

import android.app.Activity
import com.nordevio.microsoft.api.model.MicrosoftAuthResponse

interface MicrosoftAuthManager {

  suspend fun authenticate(activity: Activity): Result<MicrosoftAuthResponse>

  suspend fun signOut(): Result<Unit>
}
