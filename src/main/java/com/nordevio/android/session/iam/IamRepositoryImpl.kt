/*
 * Fetches IAM access data through IAMService and turns each outcome into a value or null. A
 * successful response yields the access policy from its body, or just the owner id from it. An
 * unsuccessful status or any thrown exception is reported through SentryHelper under the
 * "iam_role" tag and returns null. Because of this, callers cannot tell a failure from an empty
 * body.
 */
package com.nordevio.android.session.iam

import com.nordevio.android.session.captureMessageForSession
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy

class IamRepositoryImpl(
    private val iamService: IAMService
) : IamRepositoryI {
    override suspend fun getUserAccessPolicy(userId: String, isMultiLocationOrAdminLogin: Boolean): AccessPolicy? {
        try {
            // The user id is passed a second time only for multi-location or admin logins;
            // otherwise that argument is null.
            val response = iamService.getIAMRole(
                userId,
                if (isMultiLocationOrAdminLogin) userId else null
            )

            return if (response.isSuccessful) {
                // A successful response with no body returns null without reporting anything.
                response.body()?.accessPolicy
            } else {
                SentryHelper.captureMessageForSession(
                    "Auth - User access policy issue",
                    "iam_role"
                )
                null
            }
        } catch (exception: Exception) {
            SentryHelper.captureMessageForSession(
                "Auth - User access policy issue",
                "iam_role",
                exception
            )
            return null
        }
    }

    override suspend fun getAccessPolicyForOwnerRole(
        accountId: String,
    ): String? {
        try {
            val response = iamService.getOwnerInfo(accountId)

            return if (response.isSuccessful) {
                // Only the owner id is kept from the owner's access policy.
                response.body()?.accessPolicy?.ownerId
            } else {
                SentryHelper.captureMessageForSession(
                    "Auth - Owner access policy issue",
                    "iam_role"
                )
                null
            }
        } catch (exception: Exception) {
            SentryHelper.captureMessageForSession(
                "Auth - Owner access policy issue",
                "iam_role",
                exception
            )
            return null
        }
    }
}
