/*
 * Contract for two suspend loaders, for user info and IAM rules, neither returning a value.
 */
package com.nordevio.android.session

interface UserInfoI {

    suspend fun getUserInfo()

    suspend fun getIAMRules()

}
