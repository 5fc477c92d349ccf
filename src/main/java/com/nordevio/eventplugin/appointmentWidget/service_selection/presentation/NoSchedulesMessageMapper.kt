/*
 * Chooses what to show when the schedule list is empty, from the schedule type and the current
 * user's access type. invoke branches on the type to one of two builders, and each builder
 * branches on the access type fixed at construction. Only the title is resolved to a string here;
 * content and button stay resource ids for the caller. UNKNOWN access yields null, and only OWNER
 * and ADMIN ever get a button.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.content.Context
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.eventplugin.R

/**
 * Maps schedule type and user access permissions to display information.
 * Purpose: Convert business logic (user roles and schedule type) into UI strings.
 *
 * @param context Android context for string resource lookup
 * @param accessType Access level of the current user
 */
class NoSchedulesMessageMapper(
    private val context: Context,
    private val accessType: AccessType,
) {
    /**
     * Not declared operator, so callers must name invoke explicitly. contactName matters only for
     * the receptionist service title and isAllServiceEmpty only for the owner/admin service case;
     * both are ignored for classes.
     */
    fun invoke(
        scheduleType: SelectServiceState.Type,
        contactName: String?,
        isAllServiceEmpty: Boolean,
    ): NoSchedulesDisplayInfo? =
        when (scheduleType) {
            SelectServiceState.Type.CLASS -> createNoClassesInfo(context)
            SelectServiceState.Type.SERVICE -> createNoServicesInfo(context, contactName, isAllServiceEmpty)
        }

    private fun createNoClassesInfo(context: Context): NoSchedulesDisplayInfo? =
        when (accessType) {
            AccessType.OWNER,
            AccessType.ADMIN,
            ->
                NoSchedulesDisplayInfo(
                    title = context.getString(R.string.event_widget_empty_place_holder_title_text_for_class),
                    contentRes = R.string.event_widget_empty_place_holder_content_text_for_admin_no_classes,
                    buttonRes = R.string.event_widget_create_class,
                )
            // Staff and receptionists share the class title but get no button, since buttonRes
            // keeps its null default.
            AccessType.STAFF, AccessType.RECEPTIONIST ->
                NoSchedulesDisplayInfo(
                    title = context.getString(R.string.event_widget_empty_place_holder_title_text_for_class),
                    contentRes = R.string.event_widget_empty_place_holder_content_text_for_staff_no_classes,
                )
            AccessType.UNKNOWN -> null
        }

    private fun createNoServicesInfo(
        context: Context,
        contactName: String?,
        isAllServiceEmpty: Boolean,
    ): NoSchedulesDisplayInfo? =
        when (accessType) {
            AccessType.OWNER,
            AccessType.ADMIN,
            ->
                if (isAllServiceEmpty) {
                    NoSchedulesDisplayInfo(
                        title = context.getString(R.string.event_widget_empty_place_holder_title_text_for_service),
                        buttonTestTag = "create_service",
                        contentRes = R.string.event_widget_empty_place_holder_content_text_for_admin_no_services,
                        buttonRes = R.string.event_widget_create_service,
                    )
                } else {
                    NoSchedulesDisplayInfo(
                        title = context.getString(R.string.event_widget_empty_place_holder_title_text_for_service),
                        buttonTestTag = "assign_service",
                        contentRes = R.string.event_widget_empty_place_holder_content_text_for_staff,
                        buttonRes = R.string.event_widget_empty_place_holder_button_text_for_staff,
                    )
                }
            // Title only: content falls back to the default staff text and no button is set.
            AccessType.STAFF ->
                NoSchedulesDisplayInfo(
                    title = context.getString(R.string.event_widget_empty_place_holder_title_text_for_staff),
                )
            AccessType.RECEPTIONIST ->
                NoSchedulesDisplayInfo(
                    title =
                        if (contactName != null) {
                            context.getString(
                                R.string.event_widget_empty_place_holder_title_text_for_receptionist,
                                contactName,
                            )
                        } else {
                            context.getString(
                                R.string.event_widget_empty_place_holder_title_text_for_staff,
                            )
                        },
                )
            AccessType.UNKNOWN -> null
        }
}
