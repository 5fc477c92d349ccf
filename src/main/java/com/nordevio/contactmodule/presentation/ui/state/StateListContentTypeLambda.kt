package com.nordevio.contactmodule.presentation.ui.state

/**
 * Gives every row a null content type; out-of-range indices still throw.
 */
internal class StateListContentTypeLambda(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items have no content type; the lookup still checks the index.
        items[index]
        return null
    }
}
