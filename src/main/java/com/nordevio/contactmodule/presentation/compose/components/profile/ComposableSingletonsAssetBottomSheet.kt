/*
 * Holds ready-made composable lambdas that render AssetBottomSheet with generated asset accounts,
 * plus one block that draws nothing. The three sheet variants are alike except for list length (2,
 * 21 and 11 entries), so the same sheet can be viewed with a short, a long and a mid-length list.
 * Each variant opens already expanded, passes an apply callback that does nothing, and builds its
 * entries by mapping an index to AssetAccountData.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

import com.nordevio.androidcommons.iam.data.jdo.AssetAccountData

/**
 * The object carries the ExperimentalMaterialApi opt-in that the modal sheet state API requires,
 * so code using these members must opt in too.
 */
@ExperimentalMaterialApi
object `ComposableSingletons$AssetBottomSheetKt` {

    // Empty composable content
    @Suppress("ClassName")
    internal val `lambda$569161531`: @Composable () -> Unit = {}

    /**
     * rememberModalBottomSheetState with Expanded shows the sheet open on first composition, so no
     * trigger or open animation is needed to see its content.
     */
    @Suppress("ClassName")
    internal val `lambda$_637671507`: @Composable () -> Unit = {
        AssetBottomSheet(
            modalBottomSheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
            ),
            applyAssets = {},
            assetAccountList = (1..2).map { // for < 3 items
                // Each index becomes an active account whose id and title use the index as text.
                // Its number gets the index padded to two digits by %02d, so index 2 gives "Asset
                // 2" and a number ending in 02.
                AssetAccountData(
                    assetId = "$it",
                    assetAccountNo = "+120255501%02d".format(it),
                    title = "Asset $it",
                    isAssetActive = true,
                )
            },
        )
    }

    @Suppress("ClassName")
    internal val `lambda$_1172410847`: @Composable () -> Unit = {
        AssetBottomSheet(
            modalBottomSheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
            ),
            applyAssets = {},
            assetAccountList = (1..21).map { // for = 21 items
                // The mapping is the same as above. Padding still yields two digits for every
                // index up to 99, so index 21 ends in 21 and every number stays the same length.
                AssetAccountData(
                    assetId = "$it",
                    assetAccountNo = "+120255501%02d".format(it),
                    title = "Asset $it",
                    isAssetActive = true,
                )
            },
        )
    }

    @Suppress("ClassName")
    internal val `lambda$_1587800990`: @Composable () -> Unit = {
        AssetBottomSheet(
            modalBottomSheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
            ),
            applyAssets = {},
            assetAccountList = (1..11).map { // for 11 items
                // The mapping is the same again, with entries 1 to 11.
                AssetAccountData(
                    assetId = "$it",
                    assetAccountNo = "+120255501%02d".format(it),
                    title = "Asset $it",
                    isAssetActive = true,
                )
            },
        )
    }

}
