/*
 * Gives every tab index a null content type, so all tabs share one type.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

private class TabLayoutItemContentType(private val items: List<Int>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
