/*
 * Lists the administrative-area kinds, each carrying the exact string that
 * translateToAdministrativeAreaResource compares against.
 */
package com.nordevio.contactmodule.domain.utils

enum class AdministrativeAreaEnum(val value: String) {
    AREA("Area"),
    COUNTY("County"),
    DEPARTMENT("Department"),
    DISTRICT("District"),
    EMIRATE("Emirate"),
    GOVERNORATE("Governorate"),
    ISLAND("Island"),
    PARISH("Parish"),
    PREFECTURE("Prefecture"),
    REGION("Region"),
    STATE("State")
}
