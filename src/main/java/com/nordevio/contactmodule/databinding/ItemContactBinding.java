/*
 * Gives typed access to seven views of the item_contact layout (three text views, two compose
 * views and two linear layouts) and holds three nullable String values for it. The setters are
 * abstract, so a concrete subclass has to store each value and update the views; the getters only
 * return what was last stored. Static inflate and bind methods create a binding from the layout or
 * attach to an existing view, using the default binding component unless one is passed.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemContactBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView appointmentCreatedDateTv;

  @NonNull
  public final ComposeView blockedComposeView;

  @NonNull
  public final MaterialTextView firstAndLastName;

  @NonNull
  public final LinearLayoutCompat invitationPendingLl;

  @NonNull
  public final ComposeView profileCircleComposeView;

  @NonNull
  public final MaterialTextView subtextTv;

  @NonNull
  public final LinearLayoutCompat youTagCv;

  /**
   * All three values start null and stay null until their setters run; the getters return the
   * stored reference as is.
   */
  @Bindable
  protected String mDisplayName;

  @Bindable
  protected String mSubtext;

  @Bindable
  protected String mAppointmentCreatedDate;

  /**
   * The seven views arrive already resolved and are kept in final fields for the binding's
   * lifetime.
   */
  protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView appointmentCreatedDateTv, ComposeView blockedComposeView,
      MaterialTextView firstAndLastName, LinearLayoutCompat invitationPendingLl,
      ComposeView profileCircleComposeView, MaterialTextView subtextTv,
      LinearLayoutCompat youTagCv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentCreatedDateTv = appointmentCreatedDateTv;
    this.blockedComposeView = blockedComposeView;
    this.firstAndLastName = firstAndLastName;
    this.invitationPendingLl = invitationPendingLl;
    this.profileCircleComposeView = profileCircleComposeView;
    this.subtextTv = subtextTv;
    this.youTagCv = youTagCv;
  }

  /**
   * An implementation must assign mDisplayName, since getDisplayName reads only that field; the
   * same holds for mSubtext and mAppointmentCreatedDate.
   */
  public abstract void setDisplayName(@Nullable String displayName);

  @Nullable
  public String getDisplayName() {
    return mDisplayName;
  }

  public abstract void setSubtext(@Nullable String subtext);

  @Nullable
  public String getSubtext() {
    return mSubtext;
  }

  public abstract void setAppointmentCreatedDate(@Nullable String appointmentCreatedDate);

  @Nullable
  public String getAppointmentCreatedDate() {
    return mAppointmentCreatedDate;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_contact and returns its binding; with a parent and attachToRoot false, layout
    // parameters come from the parent but the view is not added to it.
    return ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, R.layout.item_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, so the caller must add getRoot() to a parent.
    return ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, R.layout.item_contact, null, false, component);
  }

  public static ItemContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from item_contact.
    return (ItemContactBinding)bind(component, view, R.layout.item_contact);
  }
}
