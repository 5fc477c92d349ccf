/*
 * Declares suspending lookups of IAM access policies for a user or for an account's owner role.
 */
package com.nordevio.androidcommons.iam.data

import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy

interface IamRepositoryI {
    /**
     * A caller that leaves out type gets "account".
     */
    suspend fun getUserAccessPolicy(userId : String, accountId: String, type : String = "account") : AccessPolicy?
    suspend fun getAccessPolicyForOwnerRole(accountId: String) : List<AccessPolicy>?
}
