/*
 * Two helpers over LinkedCustomField lists. One orders entries by descending createdDate. The
 * other returns the first entry whose fieldInfoID equals the given type, or null, so sorting first
 * makes it return the match with the highest createdDate.
 */
package com.nordevio.contactmodule.domain.utils

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField

object ContactUtil {
    fun sortLinkedCustomFields(linkedCustomFields: List<LinkedCustomField>): List<LinkedCustomField> {
        // Filter out null values and sort by createdDate in descending order
        return linkedCustomFields.filterNotNull().sortedByDescending { it.createdDate }
    }

    fun getLatestLinkedCustomFieldValue(
        linkedCustomFields: List<LinkedCustomField>,
        customFieldType: String = "904b0309-0435-4df3-a3d3-ae90707b6573"
    ): LinkedCustomField? {
        return linkedCustomFields.firstOrNull {
            it.fieldInfoID == customFieldType
        }
    }
}
