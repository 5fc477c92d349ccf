/*
 * Binds the layout_progress_bar layout to a typed holder, so callers reach its MaterialTextView
 * through progressTv instead of looking it up by id. Callers get an instance in one of two ways:
 * inflate builds the layout, and bind wraps a view that is already inflated. The overloads without
 * a component argument pass DataBindingUtil's default component and reach the same internal
 * inflate or bind path.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.R;
import com.google.android.material.textview.MaterialTextView;

@SuppressWarnings("deprecation")
public abstract class LayoutProgressBarBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same view for the whole life of the
   * binding.
   */
  public final MaterialTextView progressTv;

  protected LayoutProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView progressTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressTv = progressTv;
  }

  public static LayoutProgressBarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProgressBarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutProgressBarBinding>inflateInternal(inflater, R.layout.layout_progress_bar, root, attachToRoot, component);
  }

  public static LayoutProgressBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProgressBarBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes no parent and false, so the inflated root is not attached anywhere and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<LayoutProgressBarBinding>inflateInternal(inflater, R.layout.layout_progress_bar, null, false, component);
  }

  public static LayoutProgressBarBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutProgressBarBinding bind(View view, Object component) {
    // The cast relies on the lookup being made with layout_progress_bar, the same layout id the
    // inflate overloads use.
    return (LayoutProgressBarBinding)bind(component, view, R.layout.layout_progress_bar);
  }
}
