/*
 * Fills five dependency fields of a ShareCalendarSlotFragment from providers passed in when the
 * injector is built. injectMembers takes one value from each provider and hands it to a static
 * setter, which writes it straight into the matching field. The static setters can also be called
 * on their own with values already in hand. Until injectMembers or a setter runs, those fragment
 * fields stay unset.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot;

import com.nordevio.androidcommons.utils.Helper;
import com.nordevio.calendarplugin.calendar.presentation.mapper.EventTimeFormatter;
import com.nordevio.calendarplugin.common.helper.CalendarHelper;
import com.nordevio.calendarplugin.config.CalendarConfigProvider;
import com.nordevio.calendarplugin.utils.CalendarDateProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

/**
 * The five providers are fixed for the injector's lifetime. Each injectMembers call asks them
 * again, so whether two fragments share an instance depends only on how each provider behaves.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShareCalendarSlotFragment_MembersInjector implements MembersInjector<ShareCalendarSlotFragment> {
  private final Provider<Helper> commonsHelperProvider;

  private final Provider<CalendarConfigProvider> configProvider;

  private final Provider<CalendarDateProvider> dateProvider;

  private final Provider<EventTimeFormatter> eventTimeFormatterProvider;

  private final Provider<CalendarHelper> helperProvider;

  // Only stores the providers and calls none of them, so building the injector creates no
  // dependency. No argument is checked for null here, so a null provider fails later, inside
  // injectMembers.
  public ShareCalendarSlotFragment_MembersInjector(Provider<Helper> commonsHelperProvider,
      Provider<CalendarConfigProvider> configProvider, Provider<CalendarDateProvider> dateProvider,
      Provider<EventTimeFormatter> eventTimeFormatterProvider,
      Provider<CalendarHelper> helperProvider) {
    this.commonsHelperProvider = commonsHelperProvider;
    this.configProvider = configProvider;
    this.dateProvider = dateProvider;
    this.eventTimeFormatterProvider = eventTimeFormatterProvider;
    this.helperProvider = helperProvider;
  }

  // Forwards the same five providers, in the same order, to the constructor and returns the result
  // typed as the MembersInjector interface.
  public static MembersInjector<ShareCalendarSlotFragment> create(
      Provider<Helper> commonsHelperProvider, Provider<CalendarConfigProvider> configProvider,
      Provider<CalendarDateProvider> dateProvider,
      Provider<EventTimeFormatter> eventTimeFormatterProvider,
      Provider<CalendarHelper> helperProvider) {
    return new ShareCalendarSlotFragment_MembersInjector(commonsHelperProvider, configProvider, dateProvider, eventTimeFormatterProvider, helperProvider);
  }

  // Calls each provider's get once per fragment, in a fixed order: commonsHelper, configProvider,
  // dateProvider, eventTimeFormatter, helper. If one get throws, the fields before it are already
  // written and the ones after it stay unset.
  @Override
  public void injectMembers(ShareCalendarSlotFragment instance) {
    injectCommonsHelper(instance, commonsHelperProvider.get());
    injectConfigProvider(instance, configProvider.get());
    injectDateProvider(instance, dateProvider.get());
    injectEventTimeFormatter(instance, eventTimeFormatterProvider.get());
    injectHelper(instance, helperProvider.get());
  }

  // The annotation names the fully qualified field this setter writes. This class sits outside the
  // fragment and assigns the field directly, so that field cannot be private.
  @InjectedFieldSignature("com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment.commonsHelper")
  public static void injectCommonsHelper(ShareCalendarSlotFragment instance,
      Helper commonsHelper) {
    instance.commonsHelper = commonsHelper;
  }

  @InjectedFieldSignature("com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment.configProvider")
  public static void injectConfigProvider(ShareCalendarSlotFragment instance,
      CalendarConfigProvider configProvider) {
    instance.configProvider = configProvider;
  }

  @InjectedFieldSignature("com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment.dateProvider")
  public static void injectDateProvider(ShareCalendarSlotFragment instance,
      CalendarDateProvider dateProvider) {
    instance.dateProvider = dateProvider;
  }

  @InjectedFieldSignature("com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment.eventTimeFormatter")
  public static void injectEventTimeFormatter(ShareCalendarSlotFragment instance,
      EventTimeFormatter eventTimeFormatter) {
    instance.eventTimeFormatter = eventTimeFormatter;
  }

  @InjectedFieldSignature("com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment.helper")
  public static void injectHelper(ShareCalendarSlotFragment instance, CalendarHelper helper) {
    instance.helper = helper;
  }
}
