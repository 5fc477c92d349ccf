/*
 * Holds two Dagger modules that register ReviewsViewModel in Hilt's view-model maps, each keyed
 * lazily by that class. BindsModule maps the key to the view model as a ViewModel, and KeyModule
 * puts the same key into the key set. The private constructors prevent instantiation.
 */
package com.nordevio.activity.view.reviews;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewsViewModel_HiltModules {
  private ReviewsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(ReviewsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewsViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The Boolean is a fixed marker; only the key's presence in the key set matters.
      return true;
    }
  }
}
