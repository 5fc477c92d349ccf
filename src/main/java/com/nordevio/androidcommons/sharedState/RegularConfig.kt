/*
 * Supplies the string resource IDs for a Get Pro prompt with no trial; both button texts share one
 * string, and GetProState uses this object when isFreeTrial is false.
 */
package com.nordevio.androidcommons.sharedState

import com.nordevio.androiddesignsystem.R

internal object RegularConfig: GetProTitle {
    override val headerTextRes = R.string.android_design_grow_with_pro
    override val bannerGetProButtonTextRes = R.string.android_design_system_get_pro
    override val getProButtonTextRes = R.string.android_design_system_get_pro
    override val descTextRes = R.string.android_design_unlock_premium_feature_desc1
    override val descTextRes2 = R.string.android_design_unlock_premium_feature_desc2
}
