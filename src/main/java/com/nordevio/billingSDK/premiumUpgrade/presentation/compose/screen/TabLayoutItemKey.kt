/*
 * Builds each tab's key by passing its index and that index's item to key.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

private class TabLayoutItemKey(
    private val key: (Int, Int) -> Any,
    private val items: List<Int>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
