/*
 * Declares the typed handle for the fragment_search_contact screen: text, compose and list views,
 * plus nested bindings for the included import status, loading, search suggestion and search empty
 * layouts. Five nullable Boolean flags decide which parts are shown. Their setters are abstract,
 * so a subclass must record the value, mark it dirty and schedule a rebind, while the getters here
 * only return the last stored value. Static inflate and bind methods build or attach an instance,
 * using the default binding component unless one is given.
 */
package com.nordevio.contactmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordevio.contactmodule.R;
import com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutLoadingBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutSearchSuggestionBinding;

public abstract class FragmentSearchContactBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addNewContact;

  @NonNull
  public final AppCompatTextView btnImportContacts;

  @NonNull
  public final ComposeView composeView;

  /**
   * The flags are held as boxed Boolean, so an unset or cleared flag stays null; whoever applies
   * them to views must turn null into a concrete boolean first.
   */
  @Bindable
  protected Boolean mShowLoader;

  @Bindable
  protected Boolean mShowSearchEmpty;

  @Bindable
  protected Boolean mShowSearchList;

  @Bindable
  protected Boolean mShowSearchSuggestion;

  @Bindable
  protected Boolean mSyncInProgress;

  /**
   * These are nested bindings rather than plain views, so each included layout keeps its own
   * variables and rebinding; its root view is reached through getRoot().
   */
  @NonNull
  public final LayoutImportStatusBinding importStatus;

  @NonNull
  public final LayoutLoadingBinding loader;

  @NonNull
  public final AppCompatTextView placeholderNormal;

  @NonNull
  public final RelativeLayout rvPlaceholder;

  @NonNull
  public final LayoutSearchEmptyBinding searchEmpty;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final LayoutSearchSuggestionBinding searchSuggestion;

  @NonNull
  public final AppCompatTextView tvCustomers;

  /**
   * Every view and nested binding is already resolved by the caller; _localFieldCount tells the
   * base class how many observed local fields this binding tracks.
   */
  protected FragmentSearchContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView addNewContact, AppCompatTextView btnImportContacts, ComposeView composeView,
      LayoutImportStatusBinding importStatus, LayoutLoadingBinding loader,
      AppCompatTextView placeholderNormal, RelativeLayout rvPlaceholder,
      LayoutSearchEmptyBinding searchEmpty, RecyclerView searchList,
      LayoutSearchSuggestionBinding searchSuggestion, AppCompatTextView tvCustomers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addNewContact = addNewContact;
    this.btnImportContacts = btnImportContacts;
    this.composeView = composeView;
    this.importStatus = importStatus;
    this.loader = loader;
    this.placeholderNormal = placeholderNormal;
    this.rvPlaceholder = rvPlaceholder;
    this.searchEmpty = searchEmpty;
    this.searchList = searchList;
    this.searchSuggestion = searchSuggestion;
    this.tvCustomers = tvCustomers;
  }

  /**
   * An implementation has to store the value in mShowLoader, because the getter below reads only
   * that field and returns null until a value has been set.
   */
  public abstract void setShowLoader(@Nullable Boolean showLoader);

  @Nullable
  public Boolean getShowLoader() {
    return mShowLoader;
  }

  public abstract void setShowSearchEmpty(@Nullable Boolean showSearchEmpty);

  @Nullable
  public Boolean getShowSearchEmpty() {
    return mShowSearchEmpty;
  }

  public abstract void setShowSearchList(@Nullable Boolean showSearchList);

  @Nullable
  public Boolean getShowSearchList() {
    return mShowSearchList;
  }

  public abstract void setShowSearchSuggestion(@Nullable Boolean showSearchSuggestion);

  @Nullable
  public Boolean getShowSearchSuggestion() {
    return mShowSearchSuggestion;
  }

  public abstract void setSyncInProgress(@Nullable Boolean syncInProgress);

  @Nullable
  public Boolean getSyncInProgress() {
    return mSyncInProgress;
  }

  @NonNull
  public static FragmentSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_search_contact and returns its binding; the three-argument overload
    // reaches this with the default component.
    return ViewDataBinding.<FragmentSearchContactBinding>inflateInternal(inflater, R.layout.fragment_search_contact, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, so the caller must add getRoot() to a parent.
    return ViewDataBinding.<FragmentSearchContactBinding>inflateInternal(inflater, R.layout.fragment_search_contact, null, false, component);
  }

  public static FragmentSearchContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchContactBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_search_contact.
    return (FragmentSearchContactBinding)bind(component, view, R.layout.fragment_search_contact);
  }
}
