/*
 * Binding for the item_more_header layout that exposes a title MaterialTextView and holds one
 * bindable variable, a MoreType.Header. The subclass implements the abstract setter and is
 * expected to push the header's data into the views. Static inflate and bind factories go through
 * ViewDataBinding with this layout id, the short forms supplying
 * DataBindingUtil.getDefaultComponent().
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;
import com.nordevio.more.jdo.MoreType;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemMoreHeaderBinding extends ViewDataBinding {
  /**
   * Backing field for the moreHeader variable; it is written by the subclass setter and read back
   * by getMoreHeader.
   */
  @Bindable
  protected MoreType.Header mMoreHeader;

  @NonNull
  public final MaterialTextView itemTitleTv;

  protected ItemMoreHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView itemTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitleTv = itemTitleTv;
  }

  /**
   * Implementations store the header and schedule a rebind so the title text follows it; null is
   * accepted.
   */
  public abstract void setMoreHeader(@Nullable MoreType.Header moreHeader);

  @Nullable
  public MoreType.Header getMoreHeader() {
    // Returns the last header set, or null when none has been set or null was passed.
    return mMoreHeader;
  }

  @NonNull
  public static ItemMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component version of the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_more_header, root, attachToRoot, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path uses item_more_header here, so the result is always this binding type.
    return ViewDataBinding.<ItemMoreHeaderBinding>inflateInternal(inflater, R.layout.item_more_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoreHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_more_header, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemMoreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, root layout params from the XML are not applied.
    return ViewDataBinding.<ItemMoreHeaderBinding>inflateInternal(inflater, R.layout.item_more_header, null, false, component);
  }

  @NonNull
  public static ItemMoreHeaderBinding bind(@NonNull View view) {
    // For a view already inflated from item_more_header, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemMoreHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is built, which makes the cast safe to rely on.
    return (ItemMoreHeaderBinding)bind(component, view, R.layout.item_more_header);
  }
}
