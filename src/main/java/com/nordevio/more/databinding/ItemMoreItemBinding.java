/*
 * Holds the four views of one list row from item_more_item: the row container, an icon, a title
 * text and the itemIsPremium image. Static methods either inflate the layout or bind an existing
 * view. No variables are declared, so calling code sets the row content directly through these
 * view fields, after the concrete subclass has located the views and passed them to the
 * constructor.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemMoreItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat item;

  @NonNull
  public final AppCompatImageView itemIsPremium;

  @NonNull
  public final AppCompatImageView itemIv;

  @NonNull
  public final MaterialTextView itemTitleTv;

  /**
   * The view references are final and non-null, and stay fixed for the life of the binding.
   */
  protected ItemMoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat item, AppCompatImageView itemIsPremium, AppCompatImageView itemIv,
      MaterialTextView itemTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.itemIsPremium = itemIsPremium;
    this.itemIv = itemIv;
    this.itemTitleTv = itemTitleTv;
  }

  @NonNull
  public static ItemMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component; the four-argument overload is marked deprecated but
    // still performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMoreItemBinding>inflateInternal(inflater, R.layout.item_more_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the row root gets layout parameters only when
    // it is later added to a parent.
    return ViewDataBinding.<ItemMoreItemBinding>inflateInternal(inflater, R.layout.item_more_item, null, false, component);
  }

  public static ItemMoreItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMoreItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_more_item.
    return (ItemMoreItemBinding)bind(component, view, R.layout.item_more_item);
  }
}
