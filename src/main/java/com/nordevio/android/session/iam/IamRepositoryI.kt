/*
 * Access policy lookups, with null standing for no result.
 */
package com.nordevio.android.session.iam

import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy

interface IamRepositoryI {

    suspend fun getUserAccessPolicy(
        userId: String,
        isMultiLocationOrAdminLogin: Boolean = false
    ): AccessPolicy?

    suspend fun getAccessPolicyForOwnerRole(accountId: String): String?
}
