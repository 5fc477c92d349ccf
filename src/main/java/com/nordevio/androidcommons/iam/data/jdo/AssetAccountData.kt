/*
 * Asset account record; only assetAccountNo is mutable, and defaults mark it active, not deleted.
 */
package com.nordevio.androidcommons.iam.data.jdo

data class AssetAccountData(
    val assetId: String = "",
    val assetAccountId: String = "",
    var assetAccountNo: String = "",
    val title: String = "",
    val unformattedAccNumber: String = "",
    val isAssetActive: Boolean = true,
    val isDeleted: Boolean = false
)
