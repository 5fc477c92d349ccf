/*
 * Flattens UserInfoDetails into a new HashMap keyed by property name.
 */
@file:JvmName("CredentialKt")

package com.nordevio.android.session

/**
 * create a hashmap for [UserInfoDetails] with camelCase keys
 */
fun UserInfoDetails.toHashMap(): HashMap<String, String?> {
    // Null fields are kept as null values, so every map has all eight keys.
    return hashMapOf(
        "userId" to userId,
        "accountId" to accountId,
        "brandId" to brandId,
        "firstName" to firstName,
        "lastName" to lastName,
        "userEmail" to userEmail,
        "phone" to phone,
        "photoUrl" to photoUrl
    )
}
