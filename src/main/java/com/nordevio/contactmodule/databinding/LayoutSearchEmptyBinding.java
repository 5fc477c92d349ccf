/*
 * Provides the static ways to get a binding for the layout_search_empty layout, either by
 * inflating it or by attaching to a view that already exists. The short overloads pass the default
 * binding component to the deprecated overloads that take a component. Those overloads then call
 * the inflateInternal or bind helpers of ViewDataBinding with this layout's resource id.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.R;

@SuppressWarnings("unchecked")
public abstract class LayoutSearchEmptyBinding extends ViewDataBinding {
  protected LayoutSearchEmptyBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static LayoutSearchEmptyBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot) {
    // Delegates using the app-wide default component, which is what most callers want.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchEmptyBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot decides whether the new view is added to root or only uses root for its layout
    // parameters.
    return ViewDataBinding.<LayoutSearchEmptyBinding>inflateInternal(inflater, R.layout.layout_search_empty, root, attachToRoot, component);
  }

  public static LayoutSearchEmptyBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchEmptyBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With a null parent and attachToRoot false, the inflated view is left detached, and the
    // caller must add it to a view hierarchy.
    return ViewDataBinding.<LayoutSearchEmptyBinding>inflateInternal(inflater, R.layout.layout_search_empty, null, false, component);
  }

  public static LayoutSearchEmptyBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchEmptyBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from layout_search_empty; if it was not, the helper
    // does not return this binding type.
    return (LayoutSearchEmptyBinding)bind(component, view, R.layout.layout_search_empty);
  }
}
