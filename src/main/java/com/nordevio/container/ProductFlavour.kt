/*
 * Lists the app's build variants, each returning its brand name through getBrand; the first two
 * constants return the same brand string.
 */
package com.nordevio.container

enum class ProductFlavour {

    SETMORE {
        override fun getBrand(): String {
            return "SetMore"
        }
    },
    SETMOREBETA {
        override fun getBrand(): String {
            return "SetMore"
        }
    },
    INTHECHAIR {
        override fun getBrand(): String {
            return "Inthechair"
        }
    },
    ANYWHERE {
        override fun getBrand(): String {
            return "Anywhere"
        }
    },
    ANSWERFORCE {
        override fun getBrand(): String {
            return "Answerforce"
        }
    },
    ANSWERCONNECT {
        override fun getBrand(): String {
            return "Answerconnect"
        }
    },
    ANYTIME {
        override fun getBrand(): String {
            return "Anytime"
        }
    };

    /**
     * Being abstract, this must be overridden by every constant, so adding a variant without a
     * brand will not compile.
     */
    abstract fun getBrand(): String
}
