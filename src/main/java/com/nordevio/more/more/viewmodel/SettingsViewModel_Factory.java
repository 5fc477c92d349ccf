/*
 * Builds SettingsViewModel instances for dependency injection. It keeps one Provider per
 * constructor argument, and get() pulls a value from each provider at call time and hands them to
 * newInstance, which calls the constructor. create() only wraps the providers and resolves none of
 * them, so nothing is fetched until get() runs. The argument order in get(), create() and
 * newInstance must match the constructor's six parameters.
 */
package com.nordevio.more.more.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.utils.Helper;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.more.more.fragment.SettingsItemsProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Feeds the versionName constructor argument; it is typed as a bare String, so it is told apart
   * from the other arguments only by its position in the argument lists.
   */
  private final Provider<String> versionNameProvider;

  private final Provider<SettingsItemsProvider> settingsItemsProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<Helper> commonHelperProvider;

  public SettingsViewModel_Factory(Provider<IContactRepository> contactRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<String> versionNameProvider,
      Provider<SettingsItemsProvider> settingsItemsProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<Helper> commonHelperProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.versionNameProvider = versionNameProvider;
    this.settingsItemsProvider = settingsItemsProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.commonHelperProvider = commonHelperProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every call asks each provider again. Whether arguments are shared or fresh across view
    // models therefore depends on how each provider is scoped.
    return newInstance(contactRepositoryProvider.get(), sessionManagerProvider.get(), versionNameProvider.get(), settingsItemsProvider.get(), commonsDatastoreProvider.get(), commonHelperProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<String> versionNameProvider,
      Provider<SettingsItemsProvider> settingsItemsProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<Helper> commonHelperProvider) {
    return new SettingsViewModel_Factory(contactRepositoryProvider, sessionManagerProvider, versionNameProvider, settingsItemsProvider, commonsDatastoreProvider, commonHelperProvider);
  }

  /**
   * Lets a caller build the view model from values it has already resolved, without providers;
   * get() also goes through here, so construction happens in one place.
   */
  public static SettingsViewModel newInstance(IContactRepository contactRepository,
      SessionManager sessionManager, String versionName, SettingsItemsProvider settingsItemsProvider,
      CommonsDatastore commonsDatastore, Helper commonHelper) {
    return new SettingsViewModel(contactRepository, sessionManager, versionName, settingsItemsProvider, commonsDatastore, commonHelper);
  }
}
