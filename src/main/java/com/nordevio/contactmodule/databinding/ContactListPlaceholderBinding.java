/*
 * Gives typed access to the three text views of the contact_list_placeholder layout, and creates a
 * binding either by inflating that layout or by attaching to a view already inflated from it. Each
 * static factory ends in one of two library calls, inflateInternal or bind, and uses the default
 * binding component unless a component is passed in.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.R;

public abstract class ContactListPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addFirstContact;

  @NonNull
  public final AppCompatTextView placeholderBold;

  @NonNull
  public final AppCompatTextView placeholderNormal;

  /**
   * The three views arrive already resolved from the inflated layout and are stored in final
   * fields, so a binding never switches to other views during its lifetime.
   */
  protected ContactListPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView addFirstContact, AppCompatTextView placeholderBold,
      AppCompatTextView placeholderNormal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFirstContact = addFirstContact;
    this.placeholderBold = placeholderBold;
    this.placeholderNormal = placeholderNormal;
  }

  @NonNull
  public static ContactListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate overloads that take a root end here: attachToRoot true adds the new view to
    // root, while false only uses root to build its layout parameters.
    return ViewDataBinding.<ContactListPlaceholderBinding>inflateInternal(inflater, R.layout.contact_list_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static ContactListPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a root the view is inflated detached, so the caller must add getRoot() to a parent
    // itself.
    return ViewDataBinding.<ContactListPlaceholderBinding>inflateInternal(inflater, R.layout.contact_list_placeholder, null, false, component);
  }

  public static ContactListPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactListPlaceholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContactListPlaceholderBinding)bind(component, view, R.layout.contact_list_placeholder);
  }
}
