package listeners

/** A screen that runs an action asked by another part of the flow. */
interface ActionListener {
    fun onAction(first: String?, second: String?)
}
