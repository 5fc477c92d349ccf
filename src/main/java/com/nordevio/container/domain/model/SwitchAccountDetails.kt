/*
 * Pairs a user id and account id with the access policy that applies.
 */
package com.nordevio.container.domain.model

import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy

data class SwitchAccountDetails(
    val userId: String,
    val accountId: String,
    val accessPolicy: AccessPolicy
)
