/*
 * Declares the typed view fields and the bindable contactCount value for the
 * fragment_contact_group layout. How contactCount reaches the views is left to a subclass, which
 * implements setContactCount. Every inflate and bind overload funnels into the ViewDataBinding
 * helpers with the fragment_contact_group layout ID. The overloads without a component parameter
 * supply DataBindingUtil's default component. Callers always get back this abstract type.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.R;
import com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentContactGroupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView addNewContact;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayoutCompat contactGroupAll;

  @NonNull
  public final MaterialTextView contactGroupAllCount;

  @NonNull
  public final MaterialTextView contactGroupAllTitle;

  @NonNull
  public final LinearLayoutCompat contactGroupKeepInTouch;

  @NonNull
  public final MaterialTextView contactGroupKeepInTouchTitle;

  @NonNull
  public final LinearLayoutCompat contactGroupRecent;

  @NonNull
  public final MaterialTextView contactGroupRecentTitle;

  @NonNull
  public final View divider;

  /**
   * Nested binding for the included placeholder layout, exposed so callers can reach its views and
   * variables directly.
   */
  @NonNull
  public final ContactListPlaceholderBinding emptyState;

  /**
   * Nested binding for the included import status layout, exposed the same way.
   */
  @NonNull
  public final LayoutImportStatusBinding importStatus;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final MaterialTextView materialTextView;

  @NonNull
  public final RecyclerView rvSegments;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final MaterialTextView tvShowMore;

  @NonNull
  public final View viewBar;

  /**
   * Last value passed to setContactCount; getContactCount reads it back, and it is null until a
   * setter runs.
   */
  @Bindable
  protected String mContactCount;

  /**
   * _localFieldCount tells the ViewDataBinding base how many observable fields this binding
   * tracks. The remaining arguments are stored unchanged into the public final fields.
   */
  protected FragmentContactGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addNewContact, ComposeView composeView,
      LinearLayoutCompat contactGroupAll, MaterialTextView contactGroupAllCount,
      MaterialTextView contactGroupAllTitle, LinearLayoutCompat contactGroupKeepInTouch,
      MaterialTextView contactGroupKeepInTouchTitle, LinearLayoutCompat contactGroupRecent,
      MaterialTextView contactGroupRecentTitle, View divider,
      ContactListPlaceholderBinding emptyState, LayoutImportStatusBinding importStatus,
      LinearLayoutCompat linearLayoutCompat2, MaterialTextView materialTextView,
      RecyclerView rvSegments, AppCompatImageView search, ConstraintLayout toolbar,
      MaterialTextView tvShowMore, View viewBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNewContact = addNewContact;
    this.composeView = composeView;
    this.contactGroupAll = contactGroupAll;
    this.contactGroupAllCount = contactGroupAllCount;
    this.contactGroupAllTitle = contactGroupAllTitle;
    this.contactGroupKeepInTouch = contactGroupKeepInTouch;
    this.contactGroupKeepInTouchTitle = contactGroupKeepInTouchTitle;
    this.contactGroupRecent = contactGroupRecent;
    this.contactGroupRecentTitle = contactGroupRecentTitle;
    this.divider = divider;
    this.emptyState = emptyState;
    this.importStatus = importStatus;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.materialTextView = materialTextView;
    this.rvSegments = rvSegments;
    this.search = search;
    this.toolbar = toolbar;
    this.tvShowMore = tvShowMore;
    this.viewBar = viewBar;
  }

  /**
   * FragmentContactGroupBindingImpl implements this by storing the value in mContactCount, marking
   * it dirty and requesting a rebind.
   */
  public abstract void setContactCount(@Nullable String contactCount);

  @Nullable
  public String getContactCount() {
    return mContactCount;
  }

  @NonNull
  public static FragmentContactGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates inflation and binding to ViewDataBinding.inflateInternal with this layout ID and
    // the given component; root is attached only when attachToRoot is true.
    return ViewDataBinding.<FragmentContactGroupBinding>inflateInternal(inflater, R.layout.fragment_contact_group, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is detached and must be added by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactGroupBinding>inflateInternal(inflater, R.layout.fragment_contact_group, null, false, component);
  }

  public static FragmentContactGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for view using this layout ID, and the
    // result is cast to this type.
    return (FragmentContactGroupBinding)bind(component, view, R.layout.fragment_contact_group);
  }
}
