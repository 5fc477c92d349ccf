/*
 * Adapts key to take only an index by looking up its item; key must be non-null.
 */
package com.nordevio.contactmodule.presentation.ui.state

internal class StateListKeyLambda(
    private val key: ((Int, String) -> Any)?,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key!!.invoke(index, items[index])
    }
}
