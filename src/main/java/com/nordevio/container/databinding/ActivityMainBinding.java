/*
 * Holds the views of the main screen layout as final fields and inflates that layout through the
 * data binding runtime. A subclass calls the constructor with views it has already looked up. Both
 * inflate methods go through ViewDataBinding.inflateInternal with the default component, and
 * DataBinderMapperImpl then builds the ActivityMainBindingImpl instance.
 */
package com.nordevio.container.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nordevio.container.R;

/**
 * Binding for R.layout.activity_main (the main screen: navigation host, bottom tabs, drawer);
 * ActivityMainBindingImpl binds its views.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView blankView;

  @NonNull
  public final ComposeView bottomSheetComposeView;

  @NonNull
  public final View bottomView;

  /**
   * Typed as a FrameLayout; the DrawerLayout is navDrawer.
   */
  @NonNull
  public final FrameLayout drawerLayout;

  @NonNull
  public final ComposeView loaderComposeView;

  @NonNull
  public final DrawerLayout navDrawer;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView networkConnection;

  @NonNull
  public final ComposeView snackBarView;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView blankView, ComposeView bottomSheetComposeView, View bottomView,
      FrameLayout drawerLayout, ComposeView loaderComposeView, DrawerLayout navDrawer,
      FragmentContainerView navHostFragmentActivityMain, BottomNavigationView navView,
      TextView networkConnection, ComposeView snackBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blankView = blankView;
    this.bottomSheetComposeView = bottomSheetComposeView;
    this.bottomView = bottomView;
    this.drawerLayout = drawerLayout;
    this.loaderComposeView = loaderComposeView;
    this.navDrawer = navDrawer;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
    this.networkConnection = networkConnection;
    this.snackBarView = snackBarView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters;
    // with attachToRoot true, the inflated views are added to root at once.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
