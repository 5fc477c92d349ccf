/*
 * Binds the fragment_your_branded_app layout, a root FrameLayout holding a loader ComposeView, a
 * no-internet ComposeView and a WebView, using view binding with no data variables. Both inflate
 * forms inflate first and then pass the root to bind, which checks the three ids in turn and only
 * then builds the instance.
 */
package com.nordevio.more.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.more.R;

public final class FragmentYourBrandedAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView loader;

  @NonNull
  public final ComposeView noInternetView;

  @NonNull
  public final WebView webView;

  private FragmentYourBrandedAppBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView loader, @NonNull ComposeView noInternetView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loader = loader;
    this.noInternetView = noInternetView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourBrandedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYourBrandedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs, while the
    // parent still supplies layout params; addView then attaches it if asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_your_branded_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourBrandedAppBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first; breaking out leaves the id of the missing view for the message
    // below.
    missingId: {
      id = R.id.loader;
      ComposeView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.noInternetView;
      ComposeView noInternetView = ViewBindings.findChildViewById(rootView, id);
      if (noInternetView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; rootView must be a FrameLayout for this cast.
      return new FragmentYourBrandedAppBinding((FrameLayout) rootView, loader, noInternetView,
          webView);
    }
    // The id of the first absent view becomes its resource name, so the exception names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
