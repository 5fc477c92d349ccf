/*
 * Supplies the reviews Gson from ActivityModule.INSTANCE.reviewsGson and checks that the result is
 * not null. The factory needs no inputs, so create returns one shared instance.
 */
package com.nordevio.activity.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ReviewsGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return reviewsGson();
  }

  public static ActivityModule_ReviewsGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson reviewsGson() {
    return Preconditions.checkNotNullFromProvides(ActivityModule.INSTANCE.reviewsGson());
  }

  /**
   * The holder class creates that shared instance only when create first reads it.
   */
  private static final class InstanceHolder {
    static final ActivityModule_ReviewsGsonFactory INSTANCE = new ActivityModule_ReviewsGsonFactory();
  }
}
