/*
 * Maps each card colour name to a fixed six-character code and lets callers look up a colour from
 * its code.
 */
package com.nordevio.schedulingcommons.enums

enum class CardColours(val colourCode:String) {
    BLUE("B5CEDB"),
    LIGHTBLUE("BBE6E1"),
    LIGHTERBLUE("068F86"),
    SKYBLUE("126AB8"),
    RED("F0C2C1"),
    DARKRED("FC4C4C"),
    YELLOW("F3E7AE"),
    GOLD("F9D667"),
    DARKYELLOW("FFB41F"),
    ORANGE("FADEB3"),
    DARKORANGE("F57F31"),
    MAROON("E6DBCB"),
    DARKMAROON("C4A981"),
    GREY("9C9C9C"),
    LIGHTGREY("E1E0E2"),
    VIOLET("E1C6E1"),
    PURPLE("918EF7"),
    DARKVIOLET("8949B1"),
    GREEN("CAE79E"),
    LIGHTGREEN("61CFA2"),
    LIGHERGREEN("27912B"),
    DARKBLUE("1C3879"),
    DARKGREEN("2B7A0B");
    companion object {
        /**
         * The lookup ignores case, so "f0c2c1" is uppercased to "F0C2C1" and returns RED. A code
         * that matches no entry returns BLUE, not null.
         */
        fun getValueFromCode(colourCode: String) : CardColours? {
            try {
                val cardColour = CardColours.values().firstOrNull { it.colourCode == colourCode.uppercase() }
                cardColour?.let { return it }?:return CardColours.BLUE
            }catch (e: Exception){
                return null
            }
        }
    }
}
