/*
 * Names relative-time buckets, from past to future, and pairs each with its display text.
 */
package com.nordevio.androidcommons.extension

enum class Recent(val format: String) {
    /**
     * The 7-or-more-day buckets carry empty text, unlike the nearer buckets.
     */
    LAST_7_OR_MORE_DAYS(""),
    /**
     * A text that starts with a space is a suffix for a count placed in front, e.g. 3 followed by
     * " days ago · " reads "3 days ago · ".
     */
    LAST_2_TO_6_DAYS(" days ago · "),
    LAST_1_DAY("Yesterday · "),
    LAST_2_OR_MORE_HOURS(" hours ago"),
    LAST_1_HOUR("1 hour ago"),
    LAST_2_TO_59_MINUTES(" minutes ago"),
    LAST_1_MINUTE("A minute ago"),
    LAST_59_SECONDS("Just now"),
    NEXT_59_SECONDS("Now"),
    NEXT_1_MINUTE("In 1 minute"),
    NEXT_2_TO_59_MINUTES(" minutes"),
    NEXT_1_HOUR("In 1 hour"),
    NEXT_2_OR_MORE_HOURS(" hours"),
    NEXT_1_DAY("Tomorrow · "),
    NEXT_2_TO_6_DAYS(" days · "),
    NEXT_7_OR_MORE_DAYS(""),
    INVALID("Invalid")
}
