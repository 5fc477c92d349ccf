/*
 * Maps the container's layout resource ids and root tags to their binding classes for the data
 * binding runtime. A layout id is first turned into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks the root view's tag against
 * the one string expected for that layout and constructs the matching BindingImpl. getLayoutId
 * works the other way, from a tag string to the layout resource, and convertBrIdToString turns BR
 * ids into names. The two nested holders are loaded on first use, and collectDependencies gives
 * the runtime one further mapper to consult.
 */
package com.nordevio.container;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.container.databinding.ActivityMainBindingImpl;
import com.nordevio.container.databinding.FragmentLoginWithEmailBindingImpl;
import com.nordevio.container.databinding.FragmentLogoutBindingImpl;
import com.nordevio.container.databinding.FragmentNewPasswordBindingImpl;
import com.nordevio.container.databinding.FragmentSocialAuthBindingImpl;
import com.nordevio.container.databinding.FragmentSplashScreenBindingImpl;
import com.nordevio.container.databinding.FragmentSyncBindingImpl;
import com.nordevio.container.databinding.FragmentVersionSyncBindingImpl;
import com.nordevio.container.databinding.SocialAuthActivityBindingImpl;
import com.nordevio.container.databinding.SyncActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The container's data binding mapper (in the shape of the notification module's): it creates the
 * binding of each container layout from the layout's root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids only need to be distinct and positive, because 0 is what INTERNAL_LAYOUT_ID_LOOKUP
   * returns for a layout it does not hold, and getDataBinder treats anything not above 0 as
   * unknown.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTLOGINWITHEMAIL = 2;

  private static final int LAYOUT_FRAGMENTLOGOUT = 3;

  private static final int LAYOUT_FRAGMENTNEWPASSWORD = 4;

  private static final int LAYOUT_FRAGMENTSOCIALAUTH = 11;

  private static final int LAYOUT_FRAGMENTSPLASHSCREEN = 6;

  private static final int LAYOUT_FRAGMENTSYNC = 7;

  private static final int LAYOUT_FRAGMENTVERSIONSYNC = 8;

  private static final int LAYOUT_SOCIALAUTHACTIVITY = 9;

  private static final int LAYOUT_SYNCACTIVITY = 10;

  /**
   * Maps a layout resource id to its local id; the static block below fills it once with all ten
   * layouts, and nothing writes to it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_login_with_email, LAYOUT_FRAGMENTLOGINWITHEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_logout, LAYOUT_FRAGMENTLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_new_password, LAYOUT_FRAGMENTNEWPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_social_auth, LAYOUT_FRAGMENTSOCIALAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_sync, LAYOUT_FRAGMENTSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.fragment_version_sync, LAYOUT_FRAGMENTVERSIONSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.social_auth_activity, LAYOUT_SOCIALAUTHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.container.R.layout.sync_activity, LAYOUT_SYNCACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_sync gives 7 and leads to the FragmentSyncBindingImpl case,
    // while a layout that is not in the table gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the one written on the layout's root; a view without it cannot be matched to a
      // configuration, so it fails here before any case runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Each case accepts exactly one tag string, so a view tagged for a different layout
          // reaches the IllegalArgumentException instead of being cast into the wrong binding.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINWITHEMAIL: {
          if ("layout/fragment_login_with_email_0".equals(tag)) {
            return new FragmentLoginWithEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_with_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGOUT: {
          if ("layout/fragment_logout_0".equals(tag)) {
            return new FragmentLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWPASSWORD: {
          if ("layout/fragment_new_password_0".equals(tag)) {
            return new FragmentNewPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOCIALAUTH: {
          if ("layout/fragment_social_auth_0".equals(tag)) {
            return new FragmentSocialAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_social_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHSCREEN: {
          if ("layout/fragment_splash_screen_0".equals(tag)) {
            return new FragmentSplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNC: {
          if ("layout/fragment_sync_0".equals(tag)) {
            return new FragmentSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERSIONSYNC: {
          if ("layout/fragment_version_sync_0".equals(tag)) {
            return new FragmentVersionSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_version_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCIALAUTHACTIVITY: {
          if ("layout/social_auth_activity_0".equals(tag)) {
            return new SocialAuthActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_auth_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SYNCACTIVITY: {
          if ("layout/sync_activity_0".equals(tag)) {
            return new SyncActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from InnerLayoutIdLookup both give 0, the same "unknown" value
    // getDataBinder uses; for example, "layout/fragment_logout_0" gives R.layout.fragment_logout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in InnerBrLookup, so only 0 (_all) and 16
    // (viewModel) resolve to names.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds just the data binding library's base adapters mapper, so the runtime also
    // consults it for bindings this class does not know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class, so the BR name table is built only when convertBrIdToString first runs; its
   * keys are the BR constants and its values are their field names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Maps a tag string to its layout resource, the inverse of the tag checks in getDataBinder; each
   * tag here must equal the string its case compares against, or getLayoutId and getDataBinder
   * would disagree about the layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_main_0", com.nordevio.container.R.layout.activity_main);
      sKeys.put("layout/fragment_login_with_email_0", com.nordevio.container.R.layout.fragment_login_with_email);
      sKeys.put("layout/fragment_logout_0", com.nordevio.container.R.layout.fragment_logout);
      sKeys.put("layout/fragment_new_password_0", com.nordevio.container.R.layout.fragment_new_password);
      sKeys.put("layout/fragment_social_auth_0", com.nordevio.container.R.layout.fragment_social_auth);
      sKeys.put("layout/fragment_splash_screen_0", com.nordevio.container.R.layout.fragment_splash_screen);
      sKeys.put("layout/fragment_sync_0", com.nordevio.container.R.layout.fragment_sync);
      sKeys.put("layout/fragment_version_sync_0", com.nordevio.container.R.layout.fragment_version_sync);
      sKeys.put("layout/social_auth_activity_0", com.nordevio.container.R.layout.social_auth_activity);
      sKeys.put("layout/sync_activity_0", com.nordevio.container.R.layout.sync_activity);
    }
  }
}
