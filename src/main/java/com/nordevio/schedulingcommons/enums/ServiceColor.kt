/*
 * Defines the service colour palette. Each entry holds a primary and then a secondary
 * six-character colour code.
 */
package com.nordevio.schedulingcommons.enums

enum class ServiceColor(
    val primaryColor: String, val secondaryColor: String
) {
    Blue("68B9FF", "F1F9FF"),
    DarkBlue("1C8BEC", "D9F1FF"),
    Green("3EAD85", "E2F6EF"),
    DarkGreen("007178", "E0F3F4"),
    Yellow("FFC700", "FFF4CD"),
    Orange("FF8A35", "FFEAD2"),
    Red("DA3A00", "FFE8E0"),
    Violet("512FB1", "F2EEFF"),
    Maroon("B1662F", "FBEDE3"),
    LightGrey("C0C0C0", "E6E5E5")
}
