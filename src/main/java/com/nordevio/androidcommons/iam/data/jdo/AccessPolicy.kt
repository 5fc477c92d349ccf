/*
 * Records one access grant: a member, a resource, a role and a permission set.
 */
package com.nordevio.androidcommons.iam.data.jdo

data class AccessPolicy(
    val createdAt: Long = 0L,
    val id: String = "",
    val member: String = "",
    val modifiedAt: Long = 0L,
    val resource: String = "",
    val role: AccessType = AccessType.UNKNOWN,
    val status: String = "",
    val permissions: Set<String> = emptySet(),
    val type: String = "",
    val contactId: String? = null,
    val ownerId: String? = null,
)
