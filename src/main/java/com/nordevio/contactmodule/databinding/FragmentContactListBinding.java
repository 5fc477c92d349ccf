/*
 * Declares typed references to the fragment_contact_list views plus two bindable strings,
 * contactCount and contactCountText; their setters are left to a subclass. The inflate and bind
 * overloads all resolve to the ViewDataBinding helpers with the fragment_contact_list layout ID.
 * The shorter overloads fill in DataBindingUtil's default component.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentContactListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final AppCompatImageView createNewContact;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView searchContact;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final MaterialTextView tvContactCount;

  @NonNull
  public final MaterialTextView tvType;

  /**
   * Text shown after the count in tvContactCount; getContactCountText returns it, and it is null
   * until a setter runs.
   */
  @Bindable
  protected String mContactCountText;

  /**
   * Held as a String; FragmentContactListBindingImpl places it before contactCountText in
   * tvContactCount.
   */
  @Bindable
  protected String mContactCount;

  /**
   * FragmentContactListBindingImpl passes 0 as _localFieldCount because it watches no observable
   * fields. The view arguments are stored unchanged.
   */
  protected FragmentContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, RecyclerView contactList, AppCompatImageView createNewContact,
      View divider, AppCompatImageView searchContact, LinearLayoutCompat toolbar,
      MaterialTextView tvContactCount, MaterialTextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.contactList = contactList;
    this.createNewContact = createNewContact;
    this.divider = divider;
    this.searchContact = searchContact;
    this.toolbar = toolbar;
    this.tvContactCount = tvContactCount;
    this.tvType = tvType;
  }

  /**
   * Both setters are abstract. FragmentContactListBindingImpl stores the value, marks it dirty and
   * requests a rebind.
   */
  public abstract void setContactCountText(@Nullable String contactCountText);

  @Nullable
  public String getContactCountText() {
    return mContactCountText;
  }

  public abstract void setContactCount(@Nullable String contactCount);

  @Nullable
  public String getContactCount() {
    return mContactCount;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates via ViewDataBinding.inflateInternal, attaching to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, null, false, component);
  }

  public static FragmentContactListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view through ViewDataBinding.bind using this layout ID and casts it
    // to this type.
    return (FragmentContactListBinding)bind(component, view, R.layout.fragment_contact_list);
  }
}
