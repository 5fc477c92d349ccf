package contracts

interface SettingsPresenter {
    /**
     * payload: {"service": {"selectedKeys", "unselectedKeys"}, "classes": {...}}; staffIdMap:
     * {"staff": {staffKey: id}} for Zoom, else null; type: "zoom" or "teleport".
     */
    fun savePayload(payload: HashMap<String, Any>, staffIdMap: HashMap<String, Any>?, type: String)
}
