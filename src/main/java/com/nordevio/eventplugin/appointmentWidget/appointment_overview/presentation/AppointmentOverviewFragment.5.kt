package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheet
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.models.BottomSheetHeaderModel
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.enums.ContactMethodType
import com.nordevio.eventplugin.commonUtil.enums.toTranslatedStringResource
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import dagger.hilt.android.AndroidEntryPoint
import com.nordevio.androiddesignsystem.R as DesignSystemR

/**
 * Appointment overview screen. Contact sheets are driven by events sent to viewModel; closing a
 * sheet always clears its selection.
 */
@AndroidEntryPoint
class AppointmentOverviewFragment : Hilt_AppointmentOverviewFragment() {

    /**
     * Shows the contact card sheet. Tapping the header reports the contact id to onClick;
     * dismissing the sheet resets the card state in the view model.
     */
    @Composable
    private fun ShowContactCard(
        selectedContact: EssentialContactInfo,
        list: List<BottomSheetItemModel>,
        onClick: (String) -> Unit
    ) {
        val headerModel = BottomSheetHeaderModel(
            title = selectedContact.name,
            titlePrefix = "name",
            isFollowed = false,
            onHeaderClick = remember(selectedContact, onClick) {
                {
                    // The tap is tracked before onClick runs, so it is recorded even if navigation
                    // fails.
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            screenName = "Event_Overview",
                            trackingAction = "aptwdgt_contactcard_name"
                        )
                    )
                    onClick(selectedContact.id)
                }
            },
            headerIcon = {
                val modifier = Modifier.padding(end = 8.dp)
                val initialFromFullName =
                    com.nordevio.androidcommons.utils.Helper().getInitialFromFullName(selectedContact.name)
                CommonProfileCircle(
                    modifier = modifier,
                    initials = initialFromFullName ?: "",
                    profilePic = selectedContact.photoURL
                )
            },
            trailingIconId = DesignSystemR.drawable.ic_generic_right_arrow
        )
        CommonBottomSheet(
            headerModel = headerModel,
            list = list,
            onBottomSheetStateChanged = remember(this@AppointmentOverviewFragment) {
                { isShown ->
                    if (!isShown) {
                        // isShown is always false here. The sheet flag is cleared first, then the
                        // selected contact is reset to null, so the card is not shown again for
                        // the old contact.
                        viewModel.onEvent(AppointmentOverviewEvents.ContactBottomSheetStateChanged(isShown))
                        viewModel.onEvent(AppointmentOverviewEvents.OnContactClicked(null))
                    }
                }
            }
        )
    }

    /**
     * Shows the picker for a contact with several numbers or addresses. The rows come from
     * constructMultiContactMethodListForBottomSheet for the given type.
     */
    @Composable
    private fun ShowContactMethodBottomSheet(
        contactMethodType: ContactMethodType,
        listOfContactMethods: List<String>
    ) {
        val headerModel = BottomSheetHeaderModel(
            title = requireContext().getString(contactMethodType.toTranslatedStringResource()),
        )
        val list = constructMultiContactMethodListForBottomSheet(contactMethodType, listOfContactMethods)
        CommonBottomSheet(
            headerModel = headerModel,
            list = list,
            onBottomSheetStateChanged = remember(this@AppointmentOverviewFragment) {
                { isShown ->
                    if (!isShown) {
                        viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(isShown))
                        // Pair(null, emptyList()) clears the selected method type and its values
                        // once the picker is dismissed.
                        viewModel.onEvent(AppointmentOverviewEvents.OnMultiContactMethodClicked(Pair(null, emptyList())))
                    }
                }
            },
        )
    }

    private fun navigateToContactProfile(selectedContactId: String) {
        // The profile is opened through a deep link URI with "Event" as the source, using the
        // shared deep-link animation.
        findNavController().navigate(
            ContactDeepLink.getContactProfileUri(
                selectedContactId,
                "Event"
            ),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Builds the actions offered on the contact card of [selectedContact]. With more than one
     * number or e-mail, an action opens a picker sheet instead of acting directly.
     */
    private fun constructCardItemList(
        selectedContact: EssentialContactInfo,
        productId: String,
    ) : List<BottomSheetItemModel> {
        // Items are added in display order: payment, chat, call, email, reminder, maps. Each row
        // is added only when the data it needs is present.
        val list = arrayListOf<BottomSheetItemModel>()
        // Only the first space-separated word is used, so "Ana Maria Lopez" gives "Ana". split
        // always returns at least one element, so first() cannot throw, and an empty name gives
        // "".
        val firstName = selectedContact.name.split(" ").first()
        // Taking a payment is offered only when the entry is not an event.
        if(!viewModel.uiState.value.isEvent){
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_take_payment),
                    subTitlePrefix = "payments",
                    isFreeData = false,
                    trailingIconId = DesignSystemR.drawable.ic_generic_payments,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_payment"
                            )
                        )
                        navigateToPaymentSection(selectedContact = selectedContact, productId = productId)
                    }
                )
            )
        }
        // Chat and call rows both need at least one phone number, so first() below cannot throw.
        if(selectedContact.allPhoneNumbers.isNotEmpty()) {
            // With several numbers, the call row shows the first name because the number is picked
            // later in the sheet. With exactly one, it shows that number as formatted by
            // getSeparatedCountryCodeAsString.
            val secondName = if (selectedContact.allPhoneNumbers.size > 1) firstName
            else EventWidgetHelper.getSeparatedCountryCodeAsString(selectedContact.allPhoneNumbers.first())
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_chat_with, firstName),
                    subTitlePrefix = "chat",
                    isFreeData = selectedContact.allPhoneNumbers.size > 1,
                    trailingIconId = DesignSystemR.drawable.ic_generic_chat,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_chatwith"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            // The picker sheet is flagged as shown before its content is set. Both
                            // events are needed for ShowContactMethodBottomSheet to get a type and
                            // a list.
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.CHAT, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onMessageAction(
                            requireContext(),
                            selectedContact.allPhoneNumbers.first()
                        )
                    }
                )
            )
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_call, secondName),
                    subTitlePrefix = "call",
                    isFreeData = selectedContact.allPhoneNumbers.size > 1,
                    trailingIconId = DesignSystemR.drawable.ic_generic_phone,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_call"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.PHONE, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onDialPhoneAction(requireContext(), selectedContact.allPhoneNumbers.first())
                    }
                )
            )
        }
        if(selectedContact.allEmails.isNotEmpty()) {
            val bubbleName = if (selectedContact.allEmails.size > 1) firstName else selectedContact.allEmails.first()
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_email, bubbleName),
                    subTitlePrefix = "email",
                    isFreeData = selectedContact.allEmails.size > 1,
                    trailingIconId = DesignSystemR.drawable.ic_generic_email_action,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_email"
                            )
                        )
                        if (selectedContact.allEmails.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.EMAIL, selectedContact.allEmails)
                                )
                            )
                        } else onEmailAction(
                            requireContext(),
                            selectedContact.allEmails.first()
                        )
                    }
                )
            )
        }
        // The reminder is sent as a message with shareAppointmentDetails, so it also needs a phone
        // number. With several numbers, the REMINDER picker is shown instead.
        if(selectedContact.allPhoneNumbers.isNotEmpty()) {
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_send_reminder_to, firstName),
                    subTitlePrefix = "reminder",
                    isFreeData = selectedContact.allPhoneNumbers.size > 1,
                    trailingIconId = DesignSystemR.drawable.ic_generic_alarm_bell,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_reminder"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.REMINDER, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onMessageAction(
                            requireContext(),
                            selectedContact.allPhoneNumbers.first(),
                            viewModel.shareAppointmentDetails
                        )
                    }
                )
            )
        }
        // Both coordinates are passed as 0.0; the address string is the only location data given
        // to the map intent.
        if(selectedContact.address.isNotEmpty()){
            list.add(
                BottomSheetItemModel(
                    title = requireContext().getString(R.string.event_widget_bottom_sheet_open_address_in_maps),
                    subTitlePrefix = "maps",
                    isFreeData = false,
                    trailingIconId = DesignSystemR.drawable.ic_generic_location_pin,
                    onItemClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                screenName = "Event_Overview",
                                trackingAction = "aptwdgt_contactcard_location"
                            )
                        )
                        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                            requireContext(),
                            0.0,
                            0.0,
                            selectedContact.address
                        )
                    }
                )
            )
        }
        return list
    }

}
