/*
 * Builds a live stream of Zoom account details. It first loads the available Zoom users and the
 * assigned-staff map once, then combines them with the live staff order, meeting order, staff
 * contacts, services and classes. If loading the users fails, the stream emits a single failure;
 * if loading the assignments fails, the map is simply empty. Each new staff or meeting order
 * restarts the inner lookups, so flows built for an older order are cancelled.
 */
package com.nordevio.integration_module.domain.details.zoom

import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.integration_module.domain.model.ZoomAccountDetails
import com.nordevio.integration_module.domain.model.ZoomUser
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class GetZoomAccountDetailsUseCase(
    private val contactRepository: IContactRepository,
    private val staffOrderRepository: IStaffOrderRepository,
    private val schedulingRepository: SchedulingCommonsRepository,
    private val zoomActivationRepository: ZoomActivationRepository
) {

    /**
     * The outer flow emits exactly one Result, so transformLatest only routes it: success switches
     * to the live details flow, and failure emits that one error.
     */
    operator fun invoke(): Flow<Result<ZoomAccountDetails>> {
        return flow {
            emit(getZoomAccountInfo())
        }.transformLatest { result ->
            result.fold(
                onSuccess = { (users: List<ZoomUser>, activateAccounts: Map<String, ZoomUser>) ->
                    val mergedFlow = getAccountDetails(users, activateAccounts)
                    emitAll(mergedFlow)
                },
                onFailure = { error ->
                    emitAll(flowOf(Result.failure(error)))
                }
            )
        }
    }

    /**
     * Both repository calls run concurrently. The account result is awaited only when the users
     * succeed, but coroutineScope still returns only after both children finish.
     */
    private suspend fun getZoomAccountInfo() : Result<Pair<List<ZoomUser>,Map<String,ZoomUser>>> = coroutineScope{
        val users = async {
            zoomActivationRepository.getAvailableUsers()
        }
        val activateAccounts = async {
            zoomActivationRepository.getAccountDetails()
        }
        // A failed account details lookup falls back to no assigned staff
       return@coroutineScope users.await().fold(
            onSuccess = {u ->
            val acc = activateAccounts.await()
            Result.success(u to acc.getOrElse{ mapOf<String,ZoomUser>() })},
            onFailure = {Result.failure(it)}
        )


    }

    private fun getAccountDetails(
        availableZoomUsers : List<ZoomUser>,
        assignedStaff: Map<String, ZoomUser>,
    ): Flow<Result<ZoomAccountDetails>> {
        // distinctUntilChanged keeps a repeated, equal order from restarting the contact and
        // schedule subscriptions below.
        return combine(
            staffOrderRepository.getStaffOrderFlow().distinctUntilChanged(),
            schedulingRepository.getMeetingOrderStore().distinctUntilChanged()
        ) { staffOrder, meetingOrder ->
            staffOrder to meetingOrder
        }.transformLatest { (staffOrder, meetingOrder) ->
            val staffFlow = contactRepository.getStaffContactsByIdsFlow(
                staffOrder,
                true
            )
            // A null service or class list becomes empty, and null entries are dropped, so
            // services [a, null, b] yield [a, b]. The Zoom users and assignments stay as they were
            // loaded at the start and do not refresh.
            emitAll(
                combine(
                    staffFlow.distinctUntilChanged(),
                    schedulingRepository.getFlowOfServiceInOrder(meetingOrder.serviceOrderList),
                    schedulingRepository.getFlowOfClassInOrder(meetingOrder.classOrderList),
                ) { staff, services, classes ->
                    Result.success(
                        ZoomAccountDetails(
                            staff,
                            services.orEmpty().filterNotNull(),
                            classes.orEmpty().filterNotNull(),
                            availableZoomUsers,
                            assignedStaff
                        )
                    )
                })
        }
    }
}
