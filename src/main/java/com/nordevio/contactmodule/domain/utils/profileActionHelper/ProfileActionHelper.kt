/*
 * Declares the three contact actions each module implements, each taking a Context to launch
 * activities from and the data to act on.
 */
package com.nordevio.contactmodule.domain.utils.profileActionHelper

import android.content.Context

interface ProfileActionHelper {

    fun mailAction(context: Context, profileActionData: ProfileActionData)

    fun phoneAction(context: Context, profileActionData: ProfileActionData)

    fun messageAction(context: Context, profileActionData: ProfileActionData)
}
