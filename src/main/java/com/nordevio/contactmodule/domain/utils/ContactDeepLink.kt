package com.nordevio.contactmodule.domain.utils

import android.net.Uri

public object ContactDeepLink {

    private const val DOMAIN = "contact-module://"

    private const val CONTACT_PROFILE = "${DOMAIN}nav_contact_profile"

    private const val NEW_CONTACT = "${DOMAIN}nav_new_contact"

    private const val IMPORT_CONTACT = "${DOMAIN}nav_import_contact"

    private const val SEARCH_CONTACT = "${DOMAIN}nav_search_contact"

    private const val INDUSTRY = "${DOMAIN}nav_industry"

    private const val ADD_TEAM_MEMBER = "${DOMAIN}nav_add_team_member"

    private const val DELETE_STAFFS = "${DOMAIN}nav_delete_staffs"

    private const val INDUSTRY_ARG = "industry"

    fun getContactProfileUri(contactId: String) = Uri.parse("$CONTACT_PROFILE/$contactId")

    fun getContactProfileUri(contactId: String, originFrom: String) = Uri.parse("$CONTACT_PROFILE/$contactId/$originFrom")

    fun getNewContactUri(contactInput: String) = Uri.parse("$NEW_CONTACT/$contactInput")

    fun getImportContactUri(searchType: String)  = Uri.parse("$IMPORT_CONTACT/$searchType")

    /**
     * A blank contactInput becomes a single space so its segment is never empty, so ("", "guest")
     * yields nav_new_contact/ /guest/ followed by the default space.
     */
    fun getNewContactUri(contactInput: String, originFrom: String, eventClickedFrom: String = " ") = Uri.parse("$NEW_CONTACT/${contactInput.ifBlank { " " }}/$originFrom/$eventClickedFrom")

    fun getSearchContactUri(searchType: String)  = Uri.parse("$SEARCH_CONTACT/$searchType")

    fun getAddTeamMemberUri()  = Uri.parse(ADD_TEAM_MEMBER)

    fun getDeleteStaffsUri(
        oldPlanName: String,
        newPlanName: String,
        maxStaffCount: String
    ) = Uri.parse("$DELETE_STAFFS/$oldPlanName/$newPlanName/$maxStaffCount")

    /**
     * Uri.encode escapes the value, so "Food & Drink" becomes industry=Food%20%26%20Drink.
     */
    fun getIndustryUri(industry: String)  = Uri.parse("$INDUSTRY?$INDUSTRY_ARG=${Uri.encode(industry)}")

}
