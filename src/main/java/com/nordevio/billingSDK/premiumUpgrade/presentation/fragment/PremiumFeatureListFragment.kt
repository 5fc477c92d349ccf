/*
 * Declares no members, so it shows only what Fragment provides by default.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import androidx.fragment.app.Fragment

class PremiumFeatureListFragment: Fragment() {

}
