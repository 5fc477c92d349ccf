/*
 * Wraps the fragment_support_dialog layout, which has two ConstraintLayout rows, each with an
 * AppCompatImageView icon and a title and subtitle MaterialTextView, and exposes those eight views
 * as final fields. Static inflate and bind factories route to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, so every path shares
 * one implementation. A concrete subclass must locate the views and hand them to the protected
 * constructor in the declared order.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentSupportDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout callUs;

  @NonNull
  public final MaterialTextView callUsSubtitle;

  @NonNull
  public final MaterialTextView callUsTitle;

  @NonNull
  public final ConstraintLayout chatWithUs;

  @NonNull
  public final MaterialTextView chatWithUsSubtitle;

  @NonNull
  public final MaterialTextView chatWithUsTitle;

  @NonNull
  public final AppCompatImageView icCallUs;

  @NonNull
  public final AppCompatImageView icChatWithUs;

  protected FragmentSupportDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout callUs, MaterialTextView callUsSubtitle,
      MaterialTextView callUsTitle, ConstraintLayout chatWithUs,
      MaterialTextView chatWithUsSubtitle, MaterialTextView chatWithUsTitle,
      AppCompatImageView icCallUs, AppCompatImageView icChatWithUs) {
    // The field assignments follow the superclass call, so the eight references are final and set
    // once per binding; the caller decides which located view goes into which slot.
    super(_bindingComponent, _root, _localFieldCount);
    this.callUs = callUs;
    this.callUsSubtitle = callUsSubtitle;
    this.callUsTitle = callUsTitle;
    this.chatWithUs = chatWithUs;
    this.chatWithUsSubtitle = chatWithUsSubtitle;
    this.chatWithUsTitle = chatWithUsTitle;
    this.icCallUs = icCallUs;
    this.icChatWithUs = icChatWithUs;
  }

  @NonNull
  public static FragmentSupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. Inflating into root with attachToRoot true attaches the
    // new tree to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_support_dialog, root, attachToRoot, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentSupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call, so a change of layout id made here alone still reaches
    // every caller.
    return ViewDataBinding.<FragmentSupportDialogBinding>inflateInternal(inflater, R.layout.fragment_support_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSupportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and nothing attached, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_support_dialog, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentSupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, layout params declared on the layout's root are not resolved against any
    // container.
    return ViewDataBinding.<FragmentSupportDialogBinding>inflateInternal(inflater, R.layout.fragment_support_dialog, null, false, component);
  }

  @NonNull
  public static FragmentSupportDialogBinding bind(@NonNull View view) {
    // Use this for a view inflated earlier from fragment_support_dialog; it passes the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentSupportDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the concrete binding built for the view, so the cast to this type holds.
    return (FragmentSupportDialogBinding)bind(component, view, R.layout.fragment_support_dialog);
  }
}
