/*
 * Declares the binding type for sync_activity. It exposes the layout's progress bar, its
 * surrounding RelativeLayout and the message TextView, and holds a SyncViewModel layout variable.
 * The final view fields are filled once by a subclass through the constructor, and that subclass
 * also implements setViewModel. The inflate overloads inflate the layout and bind it, and bind
 * wraps an already inflated root. Overloads without a component argument substitute
 * DataBindingUtil's default component.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.nordevio.container.presentation.viewmodel.SyncViewModel;

public abstract class SyncActivityBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressbarLayout;

  @NonNull
  public final TextView syncMsg;

  /**
   * Holds the model last passed to the subclass's setViewModel; null until one is set.
   */
  @Bindable
  protected SyncViewModel mViewModel;

  protected SyncActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RelativeLayout progressbarLayout, TextView syncMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressbarLayout = progressbarLayout;
    this.syncMsg = syncMsg;
  }

  @Nullable
  public SyncViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass decides whether a new model triggers a rebind of the views.
   */
  public abstract void setViewModel(@Nullable SyncViewModel viewModel);

  @NonNull
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates sync_activity under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<SyncActivityBinding>inflateInternal(inflater, R.layout.sync_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the caller to add the root view to a hierarchy.
    return ViewDataBinding.<SyncActivityBinding>inflateInternal(inflater, R.layout.sync_activity, null, false, component);
  }

  public static SyncActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SyncActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a sync_activity layout.
    return (SyncActivityBinding)bind(component, view, R.layout.sync_activity);
  }
}
