/*
 * Fetches IAM access policies through IAMService and returns null on any failure. Each method
 * builds the resource string "account/<accountId>" and calls the service. It sends exceptions
 * thrown by the call or while reading the response to SentryHelper. It logs unsuccessful responses
 * and otherwise unwraps the policy data from the response body. A null result can therefore mean a
 * thrown exception, an unsuccessful response or a missing body.
 */
package com.nordevio.androidcommons.iam.data

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.android.session.iam.IAMService

class IamRepositoryImpl(val iamService : IAMService) : IamRepositoryI{
    override suspend fun getUserAccessPolicy(
        userId: String,
        accountId: String,
        type: String
    ): AccessPolicy? {
        val response = try{
            // For example, accountId "42" becomes the resource "account/42".
            iamService.getIAMRole(userId, "account/$accountId", type)
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            // This returns from the whole method, so the unwrapping below never runs without a
            // response.
            return null
        }
        // Reading the body sits in a second try, so an exception thrown here also ends up as null
        // instead of escaping the method.
        return try {
            if (response.isSuccessful) {
                // A successful response with a null body, a null data or a null policy also gives
                // null.
                response.body()?.data?.accessPolicy;
            } else {
                // Unsuccessful responses are only written to the Android log; they are not sent to
                // Sentry.
                Log.e("IamRepositoryImpl", "getUserAccessPolicy is Failed - ${response}");
                null
            };
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            null
        }
    }

    override suspend fun getAccessPolicyForOwnerRole(accountId: String): List<AccessPolicy>? {
        val response = try {
            // Only the resource is passed; the other arguments keep the service's defaults.
            iamService.getOwnerInfo(resource = "account/$accountId")
        }
        catch (e: Exception) {
            SentryHelper.captureException(e)
            return null
        }

        return try {
            if (response.isSuccessful) {
                // This returns the list exactly as it comes from the body, so it may be empty.
                response.body()?.data?.accessPolicies
            } else {
                Log.e("IamRepositoryImpl", "getAccessPolicyForOwnerRole is Failed - ${response}")
                null
            }
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            null
        }

    }
}
