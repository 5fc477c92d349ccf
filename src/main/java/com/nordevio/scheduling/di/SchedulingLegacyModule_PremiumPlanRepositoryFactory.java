/*
 * Supplies a PremiumPlanRepository from SchedulingLegacyModule.INSTANCE with no dependencies, so
 * create() hands out one shared, stateless factory.
 */
package com.nordevio.scheduling.di;

import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingLegacyModule_PremiumPlanRepositoryFactory implements Factory<PremiumPlanRepository> {
  @Override
  public PremiumPlanRepository get() {
    return premiumPlanRepository();
  }

  public static SchedulingLegacyModule_PremiumPlanRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module is asked on every call; a null return is rejected with a NullPointerException.
   */
  public static PremiumPlanRepository premiumPlanRepository() {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.premiumPlanRepository());
  }

  /**
   * The JVM creates INSTANCE once, the first time create() loads this holder class, without
   * explicit locking.
   */
  private static final class InstanceHolder {
    static final SchedulingLegacyModule_PremiumPlanRepositoryFactory INSTANCE = new SchedulingLegacyModule_PremiumPlanRepositoryFactory();
  }
}
