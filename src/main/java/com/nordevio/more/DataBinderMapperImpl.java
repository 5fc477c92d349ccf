/*
 * Maps this module's four data-bound layouts to their binding classes, and maps the BR ids back to
 * property names. getDataBinder turns a layout resource id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag before building the matching
 * binding. getLayoutId goes the other way, from a tag string to a resource id. Ids and tags this
 * mapper does not know give null, 0 or null names, and collectDependencies lists six other mappers
 * alongside this one.
 */
package com.nordevio.more;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.more.databinding.FragmentReferAFriendBindingImpl;
import com.nordevio.more.databinding.FragmentSupportDialogBindingImpl;
import com.nordevio.more.databinding.ItemGetProBindingImpl;
import com.nordevio.more.databinding.ItemMoreHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
   * "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTREFERAFRIEND = 1;

  private static final int LAYOUT_FRAGMENTSUPPORTDIALOG = 2;

  private static final int LAYOUT_ITEMGETPRO = 3;

  private static final int LAYOUT_ITEMMOREHEADER = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_refer_a_friend, LAYOUT_FRAGMENTREFERAFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_support_dialog, LAYOUT_FRAGMENTSUPPORTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_get_pro, LAYOUT_ITEMGETPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_header, LAYOUT_ITEMMOREHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_get_pro (2131558594) gives 3, while any unregistered id gives 0
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout without a tag is an error, not a fallback to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTREFERAFRIEND: {
          // The literal is the receiver of equals, so a tag that is not a String simply fails the
          // match and reaches the exception below.
          if("layout/fragment_refer_a_friend_0".equals(tag)) {
            return new FragmentReferAFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_refer_a_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPORTDIALOG: {
          if("layout/fragment_support_dialog_0".equals(tag)) {
            return new FragmentSupportDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_support_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGETPRO: {
          if("layout/item_get_pro_0".equals(tag)) {
            return new ItemGetProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_get_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOREHEADER: {
          if("layout/item_more_header_0".equals(tag)) {
            return new ItemMoreHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_more_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which also keeps views[0] below in
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known id with a tagged first view ends in return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_more_header_0" gives R.layout.item_more_header, and any other
    // string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 12 are absent from the array, so the result is null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nordevio.contactmodule.DataBinderMapperImpl());
    result.add(new com.nordevio.contactmodule.unified.DataBinderMapperImpl());
    result.add(new com.nordevio.feedbackmodule.DataBinderMapperImpl());
    result.add(new com.nordevio.notifications.DataBinderMapperImpl());
    result.add(new com.nordevio.workinghours_module.DataBinderMapperImpl());
    return result;
  }

  /**
   * The holder class's static block runs only when the class is first used, so the name table is
   * built on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appointmentCreatedDate");
      sKeys.put(2, "contactCount");
      sKeys.put(3, "contactCountText");
      sKeys.put(4, "displayName");
      sKeys.put(5, "moreHeader");
      sKeys.put(6, "showLoader");
      sKeys.put(7, "showSearchEmpty");
      sKeys.put(8, "showSearchList");
      sKeys.put(9, "showSearchSuggestion");
      sKeys.put(10, "subtext");
      sKeys.put(11, "syncInProgress");
      sKeys.put(12, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder accepts, so both directions agree on
     * which tag belongs to which layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_refer_a_friend_0", com.nordevio.more.R.layout.fragment_refer_a_friend);
      sKeys.put("layout/fragment_support_dialog_0", com.nordevio.more.R.layout.fragment_support_dialog);
      sKeys.put("layout/item_get_pro_0", com.nordevio.more.R.layout.item_get_pro);
      sKeys.put("layout/item_more_header_0", com.nordevio.more.R.layout.item_more_header);
    }
  }
}
