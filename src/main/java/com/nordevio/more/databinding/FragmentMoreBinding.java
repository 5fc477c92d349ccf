/*
 * Declares the typed view handles and the contact variable for the more screen layout, plus the
 * static entry points that create a binding for it. Callers either inflate R.layout.fragment_more
 * or bind a view already inflated from it. Both routes go through ViewDataBinding with the default
 * binding component, which yields the subclass that fills these fields and implements setContact.
 * The contact is kept in mContact and read back through getContact, while all view updates happen
 * in that subclass.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.domain.model.contact.Contact;
import com.nordevio.more.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentMoreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView forwardArrow;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView initials;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View layoutDivider1;

  @NonNull
  public final View layoutDivider2;

  @NonNull
  public final AppCompatImageView providerImg;

  @NonNull
  public final TextView supportFab;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialTextView toolbarHeadingTv;

  @NonNull
  public final CardView userImgLayout;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final TextView username;

  @Bindable
  protected Contact mContact;

  /**
   * Receives views the subclass has already located; every field is final, so the set of views is
   * fixed for the life of the binding.
   */
  protected FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView forwardArrow, ConstraintLayout headerLayout, TextView initials,
      RecyclerView itemList, View layoutDivider1, View layoutDivider2, AppCompatImageView 
      providerImg, TextView supportFab, TextView title, MaterialTextView toolbarHeadingTv, 
      CardView userImgLayout, RelativeLayout userInfo, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forwardArrow = forwardArrow;
    this.headerLayout = headerLayout;
    this.initials = initials;
    this.itemList = itemList;
    this.layoutDivider1 = layoutDivider1;
    this.layoutDivider2 = layoutDivider2;
    this.providerImg = providerImg;
    this.supportFab = supportFab;
    this.title = title;
    this.toolbarHeadingTv = toolbarHeadingTv;
    this.userImgLayout = userImgLayout;
    this.userInfo = userInfo;
    this.username = username;
  }

  /**
   * Implementations store the contact and schedule a rebind; null is accepted and ends up as empty
   * or fallback text in the views.
   */
  public abstract void setContact(@Nullable Contact contact);

  @Nullable
  public Contact getContact() {
    return mContact;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater rules: with attachToRoot true the inflated tree is added to root,
    // otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters until it is later added
    // to a parent.
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, null, false, component);
  }

  public static FragmentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view; the cast holds only if that view was inflated from fragment_more.
    return (FragmentMoreBinding)bind(component, view, R.layout.fragment_more);
  }
}
