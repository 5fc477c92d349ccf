package app.core.module.listener

/** Told the teleport service and class choices as the lists change. */
interface ServiceClassSelectionListener {
    fun onServiceSelectionChanged(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>, totalCount: Int)

    fun onClassSelectionChanged(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>, totalCount: Int)
}
