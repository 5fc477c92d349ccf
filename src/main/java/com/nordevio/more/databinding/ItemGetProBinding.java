/*
 * Holds the single ComposeView of the item_get_pro layout and gives static factories to inflate or
 * bind that layout through the data-binding runtime. The plain overloads fill in
 * DataBindingUtil.getDefaultComponent() and defer to the deprecated ones. Those end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the item_get_pro layout id.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;

public abstract class ItemGetProBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView getProLayout;

  protected ItemGetProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView getProLayout) {
    // getProLayout is final and set once from what the subclass found.
    super(_bindingComponent, _root, _localFieldCount);
    this.getProLayout = getProLayout;
  }

  @NonNull
  public static ItemGetProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated overload with the default component; with attachToRoot true the view
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_get_pro, root, attachToRoot, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemGetProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here, so the layout id is fixed to item_get_pro for every path.
    return ViewDataBinding.<ItemGetProBinding>inflateInternal(inflater, R.layout.item_get_pro, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGetProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, which suits callers that add the view
    // themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_get_pro, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemGetProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means root-level layout params from the XML are not applied.
    return ViewDataBinding.<ItemGetProBinding>inflateInternal(inflater, R.layout.item_get_pro, null, false, component);
  }

  @NonNull
  public static ItemGetProBinding bind(@NonNull View view) {
    // Binds a view that was inflated from item_get_pro, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemGetProBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class built for the view, which is why the cast to
    // ItemGetProBinding holds.
    return (ItemGetProBinding)bind(component, view, R.layout.item_get_pro);
  }
}
