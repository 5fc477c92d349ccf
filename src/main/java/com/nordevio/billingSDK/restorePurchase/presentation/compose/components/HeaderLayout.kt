package com.nordevio.billingSDK.restorePurchase.presentation.compose.components

import androidx.compose.runtime.Composable
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components.NewHeaderLayout

/**
 * The billing screens' header: the title with a back arrow. Callers name the back action either
 * clickListener or onBackPress; a trailing lambda is onBackPress.
 */
@Composable
fun headerLayout(title: String, clickListener: () -> Unit = {}, onBackPress: () -> Unit = clickListener) {
    NewHeaderLayout(headerText = title, icon = R.drawable.ic_back_arrow, onIconClick = onBackPress)
}
