/*
 * Registers scheduling SDK classes as members of Dagger multibound sets. A consumer that injects
 * Set<OfflineSync>, Set<ForegroundSync>, Set<SocketListener>, Set<SecondaryOfflineSync> or
 * Set<BackgroundSync> receives every implementation bound here without naming any of them. One SDK
 * class can join several sets: ContactSdk, for example, is in every set except
 * SecondaryOfflineSync. Each @Binds only aliases an existing binding, so every impl type must
 * itself be injectable in the graph.
 */
package com.nordevio.scheduling.di

import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.plugin.BackgroundSync
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.plugin.SecondaryOfflineSync
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.scheduling.support.SupportManagerImpl
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.workinghours_module.WorkingHoursSdk

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface SchedulingBindingModule {
    @Binds
    @IntoSet
    fun contactBackgroundSync(impl: ContactSdk): BackgroundSync

    /**
     * Six classes contribute to the OfflineSync set, from here through paymentOfflineSync.
     * Deleting one of these bindings drops that SDK from the set without any compile error.
     */
    @Binds
    @IntoSet
    fun schedulingCommonsOfflineSync(impl: SchedulingCommonSDK): OfflineSync

    @Binds
    @IntoSet
    fun scheduleEngineOfflineSync(impl: ScheduleEngineSDK): OfflineSync

    @Binds
    @IntoSet
    fun workingHoursOfflineSync(impl: WorkingHoursSdk): OfflineSync

    @Binds
    @IntoSet
    fun contactOfflineSync(impl: ContactSdk): OfflineSync

    @Binds
    @IntoSet
    fun billingOfflineSync(impl: BillingSdk): OfflineSync

    @Binds
    @IntoSet
    fun paymentOfflineSync(impl: PaymentSdk): OfflineSync

    /**
     * SecondaryOfflineSync is a separate set from OfflineSync, with two members:
     * SchedulingCommonSDK and EventPluginSDK.
     */
    @Binds
    @IntoSet
    fun schedulingCommonsSecondaryOfflineSync(impl: SchedulingCommonSDK): SecondaryOfflineSync

    @Binds
    @IntoSet
    fun eventWidgetOfflineSync(impl: EventPluginSDK): SecondaryOfflineSync


    /**
     * The SocketListener set gets four members: these three plus ContactSdk, whose binding sits
     * further down at contactSocketListener.
     */
    @Binds
    @IntoSet
    fun schedulingCommonsSocketListener(impl: SchedulingCommonSDK): SocketListener

    @Binds
    @IntoSet
    fun schedulingEngineSocketListener(impl: ScheduleEngineSDK): SocketListener

    @Binds
    @IntoSet
    fun workingHoursSocketListener(impl: WorkingHoursSdk): SocketListener

    /**
     * ForegroundSync collects seven members, including EventPluginSDK, which is bound last.
     */
    @Binds
    @IntoSet
    fun workingHoursForegroundSync(impl: WorkingHoursSdk): ForegroundSync

    @Binds
    @IntoSet
    fun contactForegroundSync(impl: ContactSdk): ForegroundSync

    @Binds
    @IntoSet
    fun schedulingCommonsForegroundSync(impl: SchedulingCommonSDK): ForegroundSync

    @Binds
    @IntoSet
    fun scheduleEngineForegroundSync(impl: ScheduleEngineSDK): ForegroundSync

    @Binds
    @IntoSet
    fun billingForegroundSync(impl: BillingSdk): ForegroundSync

    @Binds
    @IntoSet
    fun paymentForegroundSync(impl: PaymentSdk): ForegroundSync

    @Binds
    @IntoSet
    fun contactSocketListener(impl: ContactSdk): SocketListener

    @Binds
    @IntoSet
    fun eventWidgetForegroundSync(impl: EventPluginSDK): ForegroundSync

    @Binds
    fun supportManager(impl: SupportManagerImpl): SupportManager


}
