package listeners

/** Told the video meeting choice of services, classes and (for Zoom) staff as the lists change. */
interface SelectionListener {
    fun updateServiceSelection(selected: ArrayList<String>, unselected: ArrayList<String>, count: Int)

    fun updateClassSelection(selected: ArrayList<String>, unselected: ArrayList<String>, count: Int)

    /** idMap: each chosen staff member's key to the address the meeting service knows them by. */
    fun updateStaffSelection(idMap: HashMap<String, String>, count: Int)
}
