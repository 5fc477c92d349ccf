package app.core.module.mvp.contract

interface ManageClassServiceForTeleportPresenter {
    /**
     * selections: {"service": {"selectedKeys", "unselectedKeys"}, "classes": {"selectedKeys",
     * "unselectedKeys"}}.
     */
    fun saveSelections(selections: HashMap<String, Any>)
}
