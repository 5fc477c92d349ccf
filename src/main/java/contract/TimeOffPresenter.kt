package contract

/**
 * What the time-off editor asks of its presenter. json is the request body the screen builds.
 */
interface TimeOffPresenter {
    fun loadTimeOff(key: String)

    fun createTimeOff(json: String, recurring: Boolean)

    /** allOccurrences: a repeating time off changes in every occurrence, not only this one. */
    fun updateTimeOff(json: String, allOccurrences: Boolean, id: String)

    /** Turns a single time off into a repeating one or back: type is "recurring" or "single". */
    fun changeTimeOffType(json: String, type: String, id: String)

    fun deleteTimeOff(id: String, recurring: Boolean)
}
