/*
 * Builds a live stream of Google Meet account details. It first loads a map from String id to a
 * Boolean flag once per collection. It then follows the staff order and meeting order streams,
 * looking up staff contacts, services and classes, and emits them as one combined result. A failed
 * map load becomes a single failure emission. Later emissions recompute whenever any upstream flow
 * changes.
 */
package com.nordevio.integration_module.domain.details.video.google_meet

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.integration_module.domain.model.GoogleMeetAccountDetails
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class GetGoogleMeetAccountDetailsUseCase(
    private val contactRepository: IContactRepository,
    private val staffOrderRepository: IStaffOrderRepository,
    private val schedulingRepository: SchedulingCommonsRepository,
    private val googleMeetActivationRepository: GoogleMeetActivationRepository,
) {

    /**
     * The map is fetched once per collection; flatMapLatest then switches either to the live
     * details stream or to a one-element failure flow when the fetch failed.
     */
    operator fun invoke(): Flow<Result<GoogleMeetAccountDetails>> = flow {
        emit(googleMeetActivationRepository.getAccountDetails())
    }.flatMapLatest { result ->
        result.exceptionOrNull()?.let { flowOf(Result.failure<GoogleMeetAccountDetails>(it)) }
            ?: getAccountDetails(result.getOrThrow())

    }

    private fun getAccountDetails(googleMeetStaff: Map<String, Boolean>): Flow<Result<GoogleMeetAccountDetails>> =
        combine(
            staffOrderRepository.getStaffOrderFlow().distinctUntilChanged(),
            schedulingRepository.getMeetingOrderStore().distinctUntilChanged(),
            transform = { staffOrder, meetingOrderStore -> Pair(staffOrder, meetingOrderStore) }
        ).flatMapLatest { (contactOrder, meetingOrder) ->
            combine(
                contactRepository.getStaffContactsByIdsFlow(contactOrder, true)
                    .distinctUntilChanged(),
                schedulingRepository.getFlowOfServiceInOrder(meetingOrder.serviceOrderList),
                schedulingRepository.getFlowOfClassInOrder(meetingOrder.classOrderList),
            ) { contacts, services, classes ->
                val staffMembers = contacts.map { contact ->
                    contact.toStaffMember(googleMeetStaff)
                }


                Result.success(
                    GoogleMeetAccountDetails(
                        staffMembers,
                        services.orEmpty().filterNotNull(),
                        classes.orEmpty().filterNotNull()
                    )
                )

            }
        }

    /**
     * A missing name or profile URL becomes an empty string, and an id absent from the map gets
     * false.
     */
    private fun Contact.toStaffMember(googleMeetStaff: Map<String, Boolean>) =
        GoogleMeetAccountDetails.StaffMember(
            id, fullName ?: "", profileURL ?: "",
            googleMeetStaff[id] ?: false
        )
}
