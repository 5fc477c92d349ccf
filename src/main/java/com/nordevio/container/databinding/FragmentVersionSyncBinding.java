/*
 * Declares the binding type for fragment_version_sync, exposing three views of that layout: a
 * progress bar, the RelativeLayout around it and a message TextView. It declares no layout
 * variables, so callers use the views directly through final fields that a subclass fills once
 * through the constructor. The inflate overloads inflate the layout and return its binding, and
 * bind wraps a view already inflated from it. Overloads without a component argument substitute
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;

public abstract class FragmentVersionSyncBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressbarLayout;

  @NonNull
  public final TextView syncMsg;

  /**
   * The three views arrive already looked up from the layout and are never reassigned.
   */
  protected FragmentVersionSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RelativeLayout progressbarLayout, TextView syncMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressbarLayout = progressbarLayout;
    this.syncMsg = syncMsg;
  }

  @NonNull
  public static FragmentVersionSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVersionSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_version_sync under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<FragmentVersionSyncBinding>inflateInternal(inflater, R.layout.fragment_version_sync, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVersionSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVersionSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the root view to a hierarchy.
    return ViewDataBinding.<FragmentVersionSyncBinding>inflateInternal(inflater, R.layout.fragment_version_sync, null, false, component);
  }

  public static FragmentVersionSyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVersionSyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_version_sync layout.
    return (FragmentVersionSyncBinding)bind(component, view, R.layout.fragment_version_sync);
  }
}
