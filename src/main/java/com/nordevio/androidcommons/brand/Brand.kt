/*
 * Maps an application ID string to one of the brand constants, with each staging ID resolving to
 * the same constant as its release ID. Any ID not listed throws IllegalStateException through
 * error(), so callers must pass a known ID.
 */
package com.nordevio.androidcommons.brand

enum class Brand {
    SETMORE,
    INTHECHAIR,
    ANYTIME,
    ANYWHERE,
    ANSWERFORCE,
    WELLRECEIVED,
    LEX,
    ANSWERCONNECT,
    HELLOSELLS,
    SIGNMORE,
    SERVICEFORGE;

    companion object {
        fun fromApplicationId(applicationId: String): Brand {
            // Matching is exact and case-sensitive, so an ID with any extra suffix falls through
            // to the else branch.
            return when (applicationId) {
                "com.signmore.mobile" -> SIGNMORE
                "com.answerforce.mobile" -> ANSWERFORCE
                "com.nordevio.inthechair" -> INTHECHAIR
                "com.nordevio.inthechair.staging" -> INTHECHAIR
                "com.obmelin.setmore" -> SETMORE
                "com.obmelin.setmore.staging" -> SETMORE
                "com.full.aw" -> ANYWHERE
                "com.wellreceived" -> WELLRECEIVED
                "com.answerconnect.mobile" -> ANSWERCONNECT
                "com.lex.mobile" -> LEX
                "com.hellosells.mobile" -> HELLOSELLS
                "com.serviceforge.mobile" -> SERVICEFORGE
                else -> error("Application ID $applicationId doesn't match any brand")
            }
        }
    }
}
