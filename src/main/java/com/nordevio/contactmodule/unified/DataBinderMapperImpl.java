/*
 * Maps a layout resource id and the tag on its root view to the matching binding class.
 * getDataBinder first turns the resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag before it builds the binding. getLayoutId
 * runs the other way, from a tag to a resource id. collectDependencies adds the base adapters'
 * mapper for layouts this one does not know.
 */
package com.nordevio.contactmodule.unified;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.unified.databinding.LayoutImportStatusBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutLoadingBinding;
import com.nordevio.contactmodule.unified.databinding.LayoutSearchSuggestionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data binding mapper of the contacts' shared layouts (import status, loading, search
 * suggestion), which the contact screens include; the data binding compiler writes one such
 * mapper per module, and the contact module's mapper lists this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTIMPORTSTATUS = 1;

  private static final int LAYOUT_LAYOUTLOADING = 2;

  private static final int LAYOUT_LAYOUTSEARCHSUGGESTION = 3;

  /**
   * Resource id to local constant. SparseIntArray.get returns 0 for an unknown key, which is why
   * the constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_import_status, LAYOUT_LAYOUTIMPORTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_suggestion, LAYOUT_LAYOUTSEARCHSUGGESTION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.layout_loading gives 2, while any other layout id gives 0 and falls
    // through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTIMPORTSTATUS: {
          // Only the "_0" tag is accepted. Any other tag on a known layout throws, and the message
          // shows the tag it received.
          if ("layout/layout_import_status_0".equals(tag)) {
            return new LayoutImportStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_import_status is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADING: {
          if ("layout/layout_loading_0".equals(tag)) {
            return new LayoutLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHSUGGESTION: {
          if ("layout/layout_search_suggestion_0".equals(tag)) {
            return new LayoutSearchSuggestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_suggestion is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. Otherwise only the first view is bound, as the root.
    if(views == null || views.length == 0) {
      return null;
    }
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_loading_0" gives R.layout.layout_loading, and an unknown tag
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/layout_import_status_0", R.layout.layout_import_status);
      sKeys.put("layout/layout_loading_0", R.layout.layout_loading);
      sKeys.put("layout/layout_search_suggestion_0", R.layout.layout_search_suggestion);
    }
  }
}
