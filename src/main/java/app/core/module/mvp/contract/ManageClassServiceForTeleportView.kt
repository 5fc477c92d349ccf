package app.core.module.mvp.contract

/** The screen that picks which services and classes use teleport video meetings. */
interface ManageClassServiceForTeleportView {
    /** The choices as stored: the baseline that unsaved changes are measured against. */
    fun setOriginalServiceKeys(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>)

    fun setOriginalClassKeys(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>)

    fun showSavingDialog()

    fun dismissProgressDialog()

    /** pType is "success" or "failure". */
    fun onUpdateResult(pType: String)
}
