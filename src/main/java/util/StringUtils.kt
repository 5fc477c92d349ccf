package util

/**
 * Null-safe string comparisons for values read from preferences.
 */
object StringUtils {

    /** Whether [text] equals [other], a null [text] being unequal; case is ignored when [ignoreCase]. */
    @JvmStatic
    fun textEquals(text: String?, other: String?, ignoreCase: Boolean): Boolean =
        text != null && text.equals(other, ignoreCase)

    /** Whether [text] equals [other] exactly. */
    @JvmStatic
    fun textMatches(text: String?, other: String?): Boolean = text != null && text == other
}
