/*
 * Builds the app's Dagger dependency graph as a tree of Hilt components, with one nested class per
 * lifetime, each tagged with its Hilt scope annotation. SingletonC is the root. ActivityRetainedC
 * and ServiceC hang from it, ActivityC and ViewModelC from ActivityRetainedC, FragmentC and ViewC
 * from ActivityC, and ViewWithFragmentC from FragmentC. Each link is made by one of the small
 * modules at the end, which names the child in its subcomponents attribute and binds the child's
 * Builder to a Hilt builder interface. A component sees its own bindings plus those of every
 * ancestor, so the level where a module or injector sits decides which objects can reach it.
 */
package com.nordevio.container;

import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ViewScoped;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.nordevio.account_verification.di.HiltWrapper_AccountVerificationApiModule;
import com.nordevio.account_verification.impl.di.ApiServiceModule;
import com.nordevio.account_verification.impl.di.HiltWrapper_RepositoryModule;
import com.nordevio.account_verification.presentation.reminder.fragment.AccountVerificationReminderFragment_GeneratedInjector;
import com.nordevio.account_verification.presentation.reminder.viewmodel.AccountVerificationReminderViewModel_HiltModules;
import com.nordevio.account_verification.presentation.verification.fragment.AccountVerificationFragment_GeneratedInjector;
import com.nordevio.account_verification.presentation.verification.viewmodel.AccountVerificationViewModel_HiltModules;
import com.nordevio.activity.di.HiltWrapper_ActivityBindingModule;
import com.nordevio.activity.di.HiltWrapper_ReviewBindingModule;
import com.nordevio.activity.presentation.viewmodel.ActivityViewModel_HiltModules;
import com.nordevio.activity.view.fragments.ActivityFragment_GeneratedInjector;
import com.nordevio.activity.view.reviews.ReviewsFragment_GeneratedInjector;
import com.nordevio.activity.view.reviews.ReviewsViewModel_HiltModules;
import com.nordevio.android.session.HiltWrapper_SessionBindingModule;
import com.nordevio.android.session.SessionModule;
import com.nordevio.android_container_signupplugin.onboarding.di.HiltWrapper_OnboardingModule;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingBusinessDetailsFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingSearchIndustryFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingSelectCountryCodeFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingSelectCurrencyFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingSelectIndustryFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingTimeZoneAndCurrencyFragment_GeneratedInjector;
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingViewModel_HiltModules;
import com.nordevio.androidcommons.di.AndroidModules;
import com.nordevio.androidcommons.di.HiltWrapper_ApiFactory;
import com.nordevio.androidcommons.di.HiltWrapper_CommonCoroutinesModule;
import com.nordevio.androidcommons.di.HiltWrapper_RepoModules;
import com.nordevio.androidcommons.di.LocalizationModule;
import com.nordevio.androidcommons.di.MiscModules;
import com.nordevio.androidcommons.di.TimeModule;
import com.nordevio.androidcommons.uploading.UploadFileWorker_HiltModule;
import com.nordevio.auth.microsoft.di.MicrosoftAuthBindings;
import com.nordevio.billingSDK.di.HiltWrapper_BillingBindingModule;
import com.nordevio.bookingpolicy.di.HiltWrapper_BookingPageBindingModule;
import com.nordevio.calendarplugin.calendar.presentation.calendar_controller.CalendarControllerFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar.presentation.calendar_view.CalendarViewFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar.presentation.day_view.DayViewFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.FiniteScrollScheduleViewFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar.presentation.share_slot.ShareCalendarSlotFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel_HiltModules;
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.DayViewViewModel_HiltModules;
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.ShareSlotsViewModel_HiltModules;
import com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference.CalendarPreferenceFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar_preferences.presentation.calendar_preference_container.CalendarPreferenceContainerFragment_GeneratedInjector;
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel_HiltModules;
import com.nordevio.calendarplugin.di.HiltWrapper_CalendarBindingModule;
import com.nordevio.calendarplugin.di.HiltWrapper_CalendarModule;
import com.nordevio.calendarplugin.di.HiltWrapper_CalendarUseCasesModule;
import com.nordevio.calendarplugin.externalcalendar.presentation.ui.ManageCalendarFragment_GeneratedInjector;
import com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.ManageCalendarViewModel_HiltModules;
import com.nordevio.calendarplugin.team_search.presentation.TeamSearchActivity_GeneratedInjector;
import com.nordevio.calendarplugin.team_search.presentation.TeamSearchViewModel_HiltModules;
import com.nordevio.contactmodule.di.HiltWrapper_ContactBindingModule;
import com.nordevio.contactmodule.presentation.ui.add_update.EditProfileFragment_GeneratedInjector;
import com.nordevio.contactmodule.presentation.ui.add_update.NewContactFragment_GeneratedInjector;
import com.nordevio.contactmodule.presentation.ui.contact_listing.SearchContactFragment_GeneratedInjector;
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactFragment_GeneratedInjector;
import com.nordevio.contactmodule.presentation.ui.profile.ProfileFragment_GeneratedInjector;
import com.nordevio.container.data.fcm.service.MyFirebaseMessagingService_GeneratedInjector;
import com.nordevio.container.data.fcm.service.NotificationDataSyncWorker_HiltModule;
import com.nordevio.container.di.AuthModule;
import com.nordevio.container.di.ContainerAppModule;
import com.nordevio.container.di.FcmModule;
import com.nordevio.container.di.LoginBindingModule;
import com.nordevio.container.di.LoginModule;
import com.nordevio.container.di.WidgetModule;
import com.nordevio.container.fcm.UpdateFirebaseTokenWorker_HiltModule;
import com.nordevio.container.presentation.ui.MainActivity_GeneratedInjector;
import com.nordevio.container.presentation.ui.accountSelection.AccountSelectionFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.accountSelection.AccountSelectionViewModel_HiltModules;
import com.nordevio.container.presentation.ui.fragments.AccountMigrationFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.AdminLoginFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.ChangePasswordFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.LoginFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.LoginOtpFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.LoginWithEmailFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.LogoutFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.ResetPasswordFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SetPasswordFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SignupFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SignupWithEmailFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SocialAuthFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SplashScreenFragment_GeneratedInjector;
import com.nordevio.container.presentation.ui.fragments.SubscriptionRetryModalFragment_GeneratedInjector;
import com.nordevio.container.presentation.viewmodel.AccountMigrationViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.AdminLoginViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.ChangePasswordViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.LoginOtpViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.LoginViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.LogoutViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.MainActivityViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.ResetPasswordViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.SetPasswordViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.SignupViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.SocialAuthViewModel_HiltModules;
import com.nordevio.container.presentation.viewmodel.SubscriptionRetryModalViewModel_HiltModules;
import com.nordevio.container.widget.ListWidgetView_GeneratedInjector;
import com.nordevio.container.widget.MyAppWidget_GeneratedInjector;
import com.nordevio.container.widget.WidgetUpdateReceiver_GeneratedInjector;
import com.nordevio.container.widget.WidgetUpdateWorker_HiltModule;
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.AppointmentOverviewFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.AppointmentSummaryFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation.CalendarSelectionFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation.CalendarSelectionViewModel_HiltModules;
import com.nordevio.eventplugin.appointmentWidget.event_summary.EventSummaryFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.select_location.SelectLocationFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation.TimeSlotSelectionFragment_GeneratedInjector;
import com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation.TimeSlotSelectionViewModel_HiltModules;
import com.nordevio.eventplugin.di.EventWidgetModule;
import com.nordevio.eventplugin.di.HiltWrapper_EventWidgetBindingModule;
import com.nordevio.eventplugin.timeOff.TimeOffFragment_GeneratedInjector;
import com.nordevio.eventplugin.timeOff.TimeOffOverviewViewModel_HiltModules;
import com.nordevio.globalactionmodal.fragment.GlobalActionModalFragment_GeneratedInjector;
import com.nordevio.globalactionmodal.viewmodel.GlobalActionModalViewModel_HiltModules;
import com.nordevio.inappupdate.ui.InAppUpdateFragment_GeneratedInjector;
import com.nordevio.inappupdate.ui.InAppUpdateViewmodel_HiltModules;
import com.nordevio.integration_module.di.HiltWrapper_IntegrationBindingModule;
import com.nordevio.integration_module.di.HiltWrapper_IntegrationModule;
import com.nordevio.integration_module.presentation.details.DefaultIntegrationDetailFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.details.instagram.InstagramIntegrationDetailsFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.details.reviews.google.GoogleReviewsIntegrationDetailFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.details.reviews.setmore.SetmoreIntegrationDetailFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.details.video.google_meet.GoogleMeetIntegrationDetailsFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.details.video.zoom.ZoomIntegrationDetailsFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.list.IntegrationListFragment_GeneratedInjector;
import com.nordevio.integration_module.presentation.list.IntegrationViewModel_HiltModules;
import com.nordevio.location.di.HiltWrapper_LocationBindingModule;
import com.nordevio.location.di.HiltWrapper_LocationModule;
import com.nordevio.more.gyb.view.YourBrandedAppFragment_GeneratedInjector;
import com.nordevio.more.gyb.viewmodel.YourBrandedAppViewModel_HiltModules;
import com.nordevio.more.more.di.HiltWrapper_MoreBindingModule;
import com.nordevio.more.more.di.MoreModule;
import com.nordevio.more.more.fragment.SettingsFragment_GeneratedInjector;
import com.nordevio.more.more.viewmodel.SettingsViewModel_HiltModules;
import com.nordevio.network.observer.di.NetworkModule;
import com.nordevio.notifications.di.HiltWrapper_NotificationBindingModule;
import com.nordevio.notifications.di.NotificationModule;
import com.nordevio.notifications.view.NotificationSettingsFragment_GeneratedInjector;
import com.nordevio.notifications.viewmodel.NotificationSettingsViewModel_HiltModules;
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryFragment_GeneratedInjector;
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryViewModel_HiltModules;
import com.nordevio.paymentplugin.di.HiltWrapper_PaymentsBindingModule;
import com.nordevio.paymentplugin.di.HiltWrapper_PaymentsModule;
import com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment.QuickPaymentFragment_GeneratedInjector;
import com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment.QuickPaymentViewModel_HiltModules;
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceSharedViewModel_HiltModules;
import com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.fragments.ChargesAndReductionsFragment_GeneratedInjector;
import com.nordevio.paymentplugin.payment_preference.presentation.preference.fragment.PaymentPreferenceFragment_GeneratedInjector;
import com.nordevio.scheduling.di.HiltWrapper_SchedulingBindingModule;
import com.nordevio.scheduling.di.HiltWrapper_SchedulingLegacyModule;
import com.nordevio.scheduling.di.HiltWrapper_SchedulingModule;
import com.nordevio.scheduling.di.HiltWrapper_SchedulingSdkModule;
import com.nordevio.share.bookingpage.impl.di.QrCodeModule;
import com.nordevio.share.bookingpage.impl.di.ShareBookingPageBindingModule;
import com.nordevio.share.bookingpage.impl.presentation.ShareBookingPageFragment_GeneratedInjector;
import com.nordevio.share.bookingpage.impl.presentation.ShareBookingPageViewModel_HiltModules;
import com.nordevio.twofactorenforcement.TwoFactorEnforcementDialogFragment_GeneratedInjector;
import com.nordevio.twofactorenforcement.TwoFactorEnforcementViewModel_HiltModules;
import com.nordevio.web_socket.di.HiltWrapper_WebSocketBindingModule;
import com.nordevio.web_socket.di.HiltWrapper_WebSocketModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import flavour.di.HiltWrapper_SchedulingFlavorModule;

import javax.inject.Singleton;

import ui.generalSettingSection.generalSetting.GeneralSettingsFragment_GeneratedInjector;

/**
 * Holds nothing but nested types, and all behaviour comes from the Dagger and Hilt annotations on
 * them. The outer class carries no annotation and is not itself a component. The builder modules
 * refer to the components by these nested names, so renaming a component means editing its builder
 * module as well.
 */
public final class ContainerApp_HiltComponents {
  /**
   * Private and empty, so the holder cannot be instantiated; only its nested types are ever used.
   */
  private ContainerApp_HiltComponents() {
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Adds no methods of its own, so callers get only what ViewWithFragmentComponentBuilder
     * declares. FragmentC serves it through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, which is how a
     * fragment-bound view obtains a builder from its fragment's component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC, so a fragment sees activity, activity-retained and singleton bindings.
   * There is one injector interface per injectable fragment, and a new fragment needs its injector
   * added to this list. GeneralSettingsFragment_GeneratedInjector sits at the end and comes from
   * the ui package rather than com.nordevio. ViewWithFragmentCBuilderModule makes
   * ViewWithFragmentC a child of this component. FragmentEntryPoint lets a fragment reach the
   * default ViewModel factories.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements AccountVerificationReminderFragment_GeneratedInjector, AccountVerificationFragment_GeneratedInjector, ActivityFragment_GeneratedInjector, ReviewsFragment_GeneratedInjector, OnboardingBusinessDetailsFragment_GeneratedInjector, OnboardingSearchIndustryFragment_GeneratedInjector, OnboardingSelectCountryCodeFragment_GeneratedInjector, OnboardingSelectCurrencyFragment_GeneratedInjector, OnboardingSelectIndustryFragment_GeneratedInjector, OnboardingTimeZoneAndCurrencyFragment_GeneratedInjector, CalendarControllerFragment_GeneratedInjector, CalendarViewFragment_GeneratedInjector, DayViewFragment_GeneratedInjector, FiniteScrollScheduleViewFragment_GeneratedInjector, ShareCalendarSlotFragment_GeneratedInjector, CalendarPreferenceFragment_GeneratedInjector, CalendarPreferenceContainerFragment_GeneratedInjector, ManageCalendarFragment_GeneratedInjector, EditProfileFragment_GeneratedInjector, NewContactFragment_GeneratedInjector, SearchContactFragment_GeneratedInjector, ImportContactFragment_GeneratedInjector, ProfileFragment_GeneratedInjector, AccountSelectionFragment_GeneratedInjector, AccountMigrationFragment_GeneratedInjector, AdminLoginFragment_GeneratedInjector, ChangePasswordFragment_GeneratedInjector, LoginFragment_GeneratedInjector, LoginOtpFragment_GeneratedInjector, LoginWithEmailFragment_GeneratedInjector, LogoutFragment_GeneratedInjector, ResetPasswordFragment_GeneratedInjector, SetPasswordFragment_GeneratedInjector, SignupFragment_GeneratedInjector, SignupWithEmailFragment_GeneratedInjector, SocialAuthFragment_GeneratedInjector, SplashScreenFragment_GeneratedInjector, SubscriptionRetryModalFragment_GeneratedInjector, AppointmentOverviewFragment_GeneratedInjector, AppointmentSummaryFragment_GeneratedInjector, CalendarSelectionFragment_GeneratedInjector, EventSummaryFragment_GeneratedInjector, SelectLocationFragment_GeneratedInjector, TimeSlotSelectionFragment_GeneratedInjector, TimeOffFragment_GeneratedInjector, GlobalActionModalFragment_GeneratedInjector, InAppUpdateFragment_GeneratedInjector, DefaultIntegrationDetailFragment_GeneratedInjector, InstagramIntegrationDetailsFragment_GeneratedInjector, GoogleReviewsIntegrationDetailFragment_GeneratedInjector, SetmoreIntegrationDetailFragment_GeneratedInjector, GoogleMeetIntegrationDetailsFragment_GeneratedInjector, ZoomIntegrationDetailsFragment_GeneratedInjector, IntegrationListFragment_GeneratedInjector, YourBrandedAppFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, NotificationSettingsFragment_GeneratedInjector, PaymentsHistoryFragment_GeneratedInjector, QuickPaymentFragment_GeneratedInjector, ChargesAndReductionsFragment_GeneratedInjector, PaymentPreferenceFragment_GeneratedInjector, ShareBookingPageFragment_GeneratedInjector, TwoFactorEnforcementDialogFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, GeneralSettingsFragment_GeneratedInjector {
    // FragmentCBuilderModule binds this to FragmentComponentBuilder, and ActivityC installs that
    // module and implements FragmentComponentManager.FragmentComponentBuilderEntryPoint, so a
    // fragment's component is requested from its activity's component. Each build call yields a
    // fresh FragmentC, so @FragmentScoped bindings are shared only inside that one instance, and
    // two fragments never share them.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewCBuilderModule binds this to ViewComponentBuilder, and ActivityC implements
     * ViewComponentManager.ViewComponentBuilderEntryPoint. That is the path by which an
     * activity-hosted view gets this builder from its activity's component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC through ViewModelCBuilderModule, and a sibling of ActivityC rather
   * than its child, so a ViewModel can take activity-retained and singleton bindings but never
   * activity- or fragment-scoped ones. Every ViewModel listed here has its BindsModule in this
   * component and its KeyModule in ActivityRetainedC. Both lists name the same 38 ViewModels, so
   * adding a ViewModel means adding its module to each list.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule is the one entry not tied to a single
   * ViewModel, and HiltViewModelFactory reads this component's bindings through the
   * ViewModelFactoriesEntryPoint it implements.
   */
  @Subcomponent(
      modules = {
          AccountMigrationViewModel_HiltModules.BindsModule.class,
          AccountSelectionViewModel_HiltModules.BindsModule.class,
          AccountVerificationReminderViewModel_HiltModules.BindsModule.class,
          AccountVerificationViewModel_HiltModules.BindsModule.class,
          ActivityViewModel_HiltModules.BindsModule.class,
          AdminLoginViewModel_HiltModules.BindsModule.class,
          CalendarPreferenceShareViewModel_HiltModules.BindsModule.class,
          CalendarSelectionViewModel_HiltModules.BindsModule.class,
          CalendarViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          DayViewViewModel_HiltModules.BindsModule.class,
          GlobalActionModalViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InAppUpdateViewmodel_HiltModules.BindsModule.class,
          IntegrationViewModel_HiltModules.BindsModule.class,
          LoginOtpViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LogoutViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          ManageCalendarViewModel_HiltModules.BindsModule.class,
          NotificationSettingsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PaymentPreferenceSharedViewModel_HiltModules.BindsModule.class,
          PaymentsHistoryViewModel_HiltModules.BindsModule.class,
          QuickPaymentViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          ReviewsViewModel_HiltModules.BindsModule.class,
          SetPasswordViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ShareBookingPageViewModel_HiltModules.BindsModule.class,
          ShareSlotsViewModel_HiltModules.BindsModule.class,
          SignupViewModel_HiltModules.BindsModule.class,
          SocialAuthViewModel_HiltModules.BindsModule.class,
          SubscriptionRetryModalViewModel_HiltModules.BindsModule.class,
          TeamSearchViewModel_HiltModules.BindsModule.class,
          TimeOffOverviewViewModel_HiltModules.BindsModule.class,
          TimeSlotSelectionViewModel_HiltModules.BindsModule.class,
          TwoFactorEnforcementViewModel_HiltModules.BindsModule.class,
          YourBrandedAppViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelCBuilderModule in ActivityRetainedC binds this to ViewModelComponentBuilder. Every
    // build call yields a new ViewModelC, so @ViewModelScoped objects are shared only among the
    // objects built from that one component instance.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-lifetime component, the child of ActivityRetainedC through ActivityCBuilderModule. It
   * installs FragmentCBuilderModule and ViewCBuilderModule, which makes FragmentC and ViewC its
   * children. HiltWrapper_ActivityModule here is the dagger.hilt.android.internal.modules class
   * from the imports, not the com.nordevio.activity.di one that SingletonC names by its full path.
   * It serves TeamSearchActivity_GeneratedInjector and MainActivity_GeneratedInjector. Its two
   * ViewModel-factory entry points let an activity's factory use the ViewModelComponentBuilder
   * bound one level up, which ActivityC can see as a child of ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements TeamSearchActivity_GeneratedInjector, MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // ActivityCBuilderModule binds this to ActivityComponentBuilder. ActivityRetainedC implements
    // ActivityComponentManager.ActivityComponentBuilderEntryPoint, so this builder is fetched from
    // the retained component, and each ActivityC it builds keeps its own set of @ActivityScoped
    // instances.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AccountMigrationViewModel_HiltModules.KeyModule.class,
          AccountSelectionViewModel_HiltModules.KeyModule.class,
          AccountVerificationReminderViewModel_HiltModules.KeyModule.class,
          AccountVerificationViewModel_HiltModules.KeyModule.class,
          ActivityViewModel_HiltModules.KeyModule.class,
          AdminLoginViewModel_HiltModules.KeyModule.class,
          CalendarPreferenceShareViewModel_HiltModules.KeyModule.class,
          CalendarSelectionViewModel_HiltModules.KeyModule.class,
          CalendarViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          DayViewViewModel_HiltModules.KeyModule.class,
          GlobalActionModalViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InAppUpdateViewmodel_HiltModules.KeyModule.class,
          IntegrationViewModel_HiltModules.KeyModule.class,
          LoginOtpViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          LogoutViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          ManageCalendarViewModel_HiltModules.KeyModule.class,
          NotificationSettingsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PaymentPreferenceSharedViewModel_HiltModules.KeyModule.class,
          PaymentsHistoryViewModel_HiltModules.KeyModule.class,
          QuickPaymentViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          ReviewsViewModel_HiltModules.KeyModule.class,
          SetPasswordViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ShareBookingPageViewModel_HiltModules.KeyModule.class,
          ShareSlotsViewModel_HiltModules.KeyModule.class,
          SignupViewModel_HiltModules.KeyModule.class,
          SocialAuthViewModel_HiltModules.KeyModule.class,
          SubscriptionRetryModalViewModel_HiltModules.KeyModule.class,
          TeamSearchViewModel_HiltModules.KeyModule.class,
          TimeOffOverviewViewModel_HiltModules.KeyModule.class,
          TimeSlotSelectionViewModel_HiltModules.KeyModule.class,
          TwoFactorEnforcementViewModel_HiltModules.KeyModule.class,
          YourBrandedAppViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // ActivityRetainedCBuilderModule, installed in SingletonC, binds this to
    // ActivityRetainedComponentBuilder. SingletonC implements the matching HiltWrapper builder
    // entry point, so this builder is fetched from the application-wide graph.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements MyFirebaseMessagingService_GeneratedInjector, ListWidgetView_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AndroidModules.class,
          ApiServiceModule.class,
          ApplicationContextModule.class,
          AuthModule.class,
          ContainerAppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          EventWidgetModule.class,
          FcmModule.class,
          HiltWrapper_AccountVerificationApiModule.class,
          HiltWrapper_ActivityBindingModule.class,
          com.nordevio.activity.di.HiltWrapper_ActivityModule.class,
          HiltWrapper_ApiFactory.class,
          HiltWrapper_BillingBindingModule.class,
          HiltWrapper_BookingPageBindingModule.class,
          HiltWrapper_CalendarBindingModule.class,
          HiltWrapper_CalendarModule.class,
          HiltWrapper_CalendarUseCasesModule.class,
          HiltWrapper_CommonCoroutinesModule.class,
          HiltWrapper_ContactBindingModule.class,
          HiltWrapper_EventWidgetBindingModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_IntegrationBindingModule.class,
          HiltWrapper_IntegrationModule.class,
          HiltWrapper_LocationBindingModule.class,
          HiltWrapper_LocationModule.class,
          HiltWrapper_MoreBindingModule.class,
          HiltWrapper_NotificationBindingModule.class,
          HiltWrapper_OnboardingModule.class,
          HiltWrapper_PaymentsBindingModule.class,
          HiltWrapper_PaymentsModule.class,
          HiltWrapper_RepoModules.class,
          HiltWrapper_RepositoryModule.class,
          HiltWrapper_ReviewBindingModule.class,
          HiltWrapper_SchedulingBindingModule.class,
          HiltWrapper_SchedulingFlavorModule.class,
          HiltWrapper_SchedulingLegacyModule.class,
          HiltWrapper_SchedulingModule.class,
          HiltWrapper_SchedulingSdkModule.class,
          HiltWrapper_SessionBindingModule.class,
          HiltWrapper_WebSocketBindingModule.class,
          HiltWrapper_WebSocketModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LocalizationModule.class,
          LoginBindingModule.class,
          LoginModule.class,
          MicrosoftAuthBindings.class,
          MiscModules.class,
          MoreModule.class,
          NetworkModule.class,
          NotificationDataSyncWorker_HiltModule.class,
          NotificationModule.class,
          QrCodeModule.class,
          SessionModule.class,
          ShareBookingPageBindingModule.class,
          TimeModule.class,
          UpdateFirebaseTokenWorker_HiltModule.class,
          UploadFileWorker_HiltModule.class,
          WidgetModule.class,
          WidgetUpdateWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ContainerApp_GeneratedInjector, MyAppWidget_GeneratedInjector, WidgetUpdateReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Links ViewWithFragmentC to the component that installs this module. Only FragmentC lists it,
   * so a fragment-bound view is never built directly from an activity.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, so every FragmentC is created under an activity component and
   * inherits that activity's scoped objects.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Maps FragmentC.Builder to FragmentComponentBuilder, the type returned by the fragment
     * builder entry point that ActivityC implements. The method name bind repeats in every module
     * without conflict because each method sits in its own interface.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in ActivityC, so ViewC is the component for views that have an activity but no
   * fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Maps ViewC.Builder to ViewComponentBuilder, the type returned by the view builder entry
     * point that ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC. This placement is what makes ViewModelC
   * a sibling of ActivityC and keeps activity-scoped objects out of ViewModels.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelC.Builder to ViewModelComponentBuilder. ActivityC and ViewModelC can both see
     * this binding as descendants of ActivityRetainedC, which is how the factory reached through
     * ActivityC can build ViewModels.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Maps ActivityC.Builder to ActivityComponentBuilder, the type returned by the builder entry
     * point that ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedC.Builder to ActivityRetainedComponentBuilder, the type returned by the
     * builder entry point that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components sit beside the activity-retained branch and
   * share only singleton bindings with it.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Maps ServiceC.Builder to ServiceComponentBuilder, the type returned by
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint, which SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
