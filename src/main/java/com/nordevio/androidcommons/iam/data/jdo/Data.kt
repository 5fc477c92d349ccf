package com.nordevio.androidcommons.iam.data.jdo

/**
 * Response holder where data can be present as an object or as a list of objects.
 * Based on the context, appropriate field will be used.
 */
data class Data(
    val accessPolicy: AccessPolicy? = null,
    val accessPolicies: List<AccessPolicy> = emptyList()
)
