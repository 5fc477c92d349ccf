/*
 * Builds WidgetOfflineSyncRepository objects from four SDK providers: contacts, working hours,
 * scheduling engine and scheduling commons. Each get call takes one value from every provider and
 * passes all four to newInstance, which calls the constructor. A component supplies the providers
 * through create. Nothing is stored between calls, so repeated get calls produce separate
 * repositories unless scoping elsewhere makes them shared.
 */
package com.nordevio.container.widget;

import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.schedulingcommons.SchedulingCommonSDK;
import com.nordevio.schedulingengine.ScheduleEngineSDK;
import com.nordevio.workinghours_module.WorkingHoursSdk;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds only providers and no SDK objects, so no SDK is obtained until get is called.
 */
public final class WidgetOfflineSyncRepository_Factory implements Factory<WidgetOfflineSyncRepository> {
  private final Provider<ContactSdk> contactSdkProvider;

  private final Provider<WorkingHoursSdk> workingHoursSdkProvider;

  private final Provider<ScheduleEngineSDK> schedulingEngineSDKProvider;

  private final Provider<SchedulingCommonSDK> schedulingCommonSDKProvider;

  public WidgetOfflineSyncRepository_Factory(Provider<ContactSdk> contactSdkProvider,
      Provider<WorkingHoursSdk> workingHoursSdkProvider,
      Provider<ScheduleEngineSDK> schedulingEngineSDKProvider,
      Provider<SchedulingCommonSDK> schedulingCommonSDKProvider) {
    this.contactSdkProvider = contactSdkProvider;
    this.workingHoursSdkProvider = workingHoursSdkProvider;
    this.schedulingEngineSDKProvider = schedulingEngineSDKProvider;
    this.schedulingCommonSDKProvider = schedulingCommonSDKProvider;
  }

  @Override
  public WidgetOfflineSyncRepository get() {
    // Providers are called in argument order: contacts, working hours, scheduling engine, then
    // scheduling commons. An exception from any one of them skips the ones after it, and no
    // repository is built.
    return newInstance(contactSdkProvider.get(), workingHoursSdkProvider.get(), schedulingEngineSDKProvider.get(), schedulingCommonSDKProvider.get());
  }

  public static WidgetOfflineSyncRepository_Factory create(
      Provider<ContactSdk> contactSdkProvider, Provider<WorkingHoursSdk> workingHoursSdkProvider,
      Provider<ScheduleEngineSDK> schedulingEngineSDKProvider,
      Provider<SchedulingCommonSDK> schedulingCommonSDKProvider) {
    return new WidgetOfflineSyncRepository_Factory(contactSdkProvider, workingHoursSdkProvider, schedulingEngineSDKProvider, schedulingCommonSDKProvider);
  }

  /**
   * The parameter order must match the repository constructor. The two scheduling types differ, so
   * swapping them would not compile.
   */
  public static WidgetOfflineSyncRepository newInstance(ContactSdk contactSdk,
      WorkingHoursSdk workingHoursSdk, ScheduleEngineSDK schedulingEngineSDK,
      SchedulingCommonSDK schedulingCommonSDK) {
    return new WidgetOfflineSyncRepository(contactSdk, workingHoursSdk, schedulingEngineSDK, schedulingCommonSDK);
  }
}
