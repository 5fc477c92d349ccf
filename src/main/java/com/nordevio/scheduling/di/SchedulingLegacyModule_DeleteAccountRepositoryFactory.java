/*
 * Supplies a DeleteAccountRepository from SchedulingLegacyModule.INSTANCE with no inputs, so a
 * single stateless factory object can serve every caller through create().
 */
package com.nordevio.scheduling.di;

import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingLegacyModule_DeleteAccountRepositoryFactory implements Factory<DeleteAccountRepository> {
  @Override
  public DeleteAccountRepository get() {
    return deleteAccountRepository();
  }

  public static SchedulingLegacyModule_DeleteAccountRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Every call asks the module again; a null result becomes a NullPointerException.
   */
  public static DeleteAccountRepository deleteAccountRepository() {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.deleteAccountRepository());
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE the first time create() touches this class, and
   * class initialization runs once even with concurrent callers.
   */
  private static final class InstanceHolder {
    static final SchedulingLegacyModule_DeleteAccountRepositoryFactory INSTANCE = new SchedulingLegacyModule_DeleteAccountRepositoryFactory();
  }
}
