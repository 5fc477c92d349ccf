/*
 * External calendar providers modelled here, limited to the GOOGLE and OFFICE365 constants.
 */
package com.nordevio.schedulingengine.externalcalendar.domain.model

enum class ExternalCalendarType {
    GOOGLE,
    OFFICE365;
}
