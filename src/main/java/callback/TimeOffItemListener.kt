package callback

/**
 * The delete button on a row of the time-off list.
 */
interface TimeOffItemListener {
    fun onDeleteClick(position: Int)
}
