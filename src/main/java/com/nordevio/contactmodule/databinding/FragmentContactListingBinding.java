/*
 * Abstract binding for the contact listing layout. It holds the toolbar and list views as final
 * fields, set once by the constructor, plus a nullable loading value that subclasses apply to the
 * views through setLoading. Instances come from inflate, which builds the layout with data
 * binding's default component.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding of fragment_contact_listing (the recents and keep-in-touch lists): the toolbar's back,
 * title, subtitle, add and search views, the list, and the loading variable that shows the
 * progress bar while the first page loads.
 */
public abstract class FragmentContactListingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final AppCompatImageView createNewContact;

  @NonNull
  public final AppCompatImageView searchContact;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvType;

  /**
   * Null until setLoading is called; the field is bindable, so its changes can be announced as a
   * property.
   */
  @Bindable
  protected Boolean mLoading;

  /**
   * Takes the views the subclass has already looked up, plus the count of observed local fields
   * for ViewDataBinding.
   */
  protected FragmentContactListingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIv, RecyclerView contactList, AppCompatImageView createNewContact,
      AppCompatImageView searchContact, MaterialTextView tvSubtitle, MaterialTextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.contactList = contactList;
    this.createNewContact = createNewContact;
    this.searchContact = searchContact;
    this.tvSubtitle = tvSubtitle;
    this.tvType = tvType;
  }

  /**
   * The subclass implements this to store the value and schedule a rebind.
   */
  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static FragmentContactListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params and the view is not added to
    // it.
    return ViewDataBinding.<FragmentContactListingBinding>inflateInternal(inflater, R.layout.fragment_contact_listing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
