/*
 * Wraps the item_more_support layout, which exposes a single text view, itemTitleTv, and declares
 * no variables. The static inflate and bind methods return the binding that ViewDataBinding
 * creates for that layout with the default component. Callers then set the text directly on
 * itemTitleTv.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;

public abstract class ItemMoreSupportBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemTitleTv;

  /**
   * Takes the title view already located for this layout; the local field count is passed through
   * unchanged.
   */
  protected ItemMoreSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitleTv = itemTitleTv;
  }

  @NonNull
  public static ItemMoreSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMoreSupportBinding>inflateInternal(inflater, R.layout.item_more_support, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoreSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMoreSupportBinding>inflateInternal(inflater, R.layout.item_more_support, null, false, component);
  }

  public static ItemMoreSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMoreSupportBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast holds only if that view was inflated from
    // item_more_support.
    return (ItemMoreSupportBinding)bind(component, view, R.layout.item_more_support);
  }
}
