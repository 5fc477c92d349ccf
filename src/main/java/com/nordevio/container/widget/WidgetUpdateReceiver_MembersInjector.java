/*
 * Sets the widgetUtils and sessionManager fields on a WidgetUpdateReceiver that something else has
 * already created. injectMembers gets one value from each provider, utilities first, and passes it
 * to a static setter. Each setter writes one package-visible field and can be used alone.
 */
package com.nordevio.container.widget;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.presentation.utils.WidgetUtils;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class WidgetUpdateReceiver_MembersInjector implements MembersInjector<WidgetUpdateReceiver> {
  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public WidgetUpdateReceiver_MembersInjector(Provider<WidgetUtils> widgetUtilsProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<WidgetUpdateReceiver> create(
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new WidgetUpdateReceiver_MembersInjector(widgetUtilsProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(WidgetUpdateReceiver instance) {
    // The fields are set only when injectMembers runs, so the receiver must not read them before
    // this call.
    injectWidgetUtils(instance, widgetUtilsProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.container.widget.WidgetUpdateReceiver.widgetUtils")
  public static void injectWidgetUtils(WidgetUpdateReceiver instance, WidgetUtils widgetUtils) {
    instance.widgetUtils = widgetUtils;
  }

  /**
   * Assigns the receiver's field directly, so that field must stay accessible within the package;
   * the annotation names the target field.
   */
  @InjectedFieldSignature("com.nordevio.container.widget.WidgetUpdateReceiver.sessionManager")
  public static void injectSessionManager(WidgetUpdateReceiver instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
