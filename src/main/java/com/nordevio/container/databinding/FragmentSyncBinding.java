/*
 * Declares the binding type for the fragment_sync layout. It exposes the layout's ComposeView and
 * holds the SyncViewModel layout variable. The concrete subclass supplies setViewModel and the
 * refresh logic. The inflate overloads inflate the layout and bind it in one step, while bind
 * attaches to an already inflated view. Overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.nordevio.container.presentation.viewmodel.SyncViewModel;

public abstract class FragmentSyncBinding extends ViewDataBinding {
  /**
   * Set once through the constructor from the subclass's mapped views.
   */
  @NonNull
  public final ComposeView composeLoader;

  /**
   * Holds whatever the subclass's setViewModel last stored; null until then.
   */
  @Bindable
  protected SyncViewModel mViewModel;

  protected FragmentSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeLoader = composeLoader;
  }

  @Nullable
  public SyncViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by the subclass, which decides whether setting the model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable SyncViewModel viewModel);

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_sync, optionally attaching it to root, and returns the binding for it.
    return ViewDataBinding.<FragmentSyncBinding>inflateInternal(inflater, R.layout.fragment_sync, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must add the returned root view itself.
    return ViewDataBinding.<FragmentSyncBinding>inflateInternal(inflater, R.layout.fragment_sync, null, false, component);
  }

  public static FragmentSyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_sync layout, as the layout id passed here
    // says.
    return (FragmentSyncBinding)bind(component, view, R.layout.fragment_sync);
  }
}
