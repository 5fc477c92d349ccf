/*
 * Pairs three languages with the short codes the settings screen compares against.
 */
package ui.generalSettingSection.languageSetting

enum class Language(val language: String) {
    English("en"),
    Spanish("es"),
    Portuguese("pt")
}
