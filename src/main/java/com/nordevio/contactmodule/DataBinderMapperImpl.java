/*
 * Maps the contact module's layouts to their data binding classes. getDataBinder turns the
 * resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * against the expected tag and constructs the matching binding. getLayoutId goes the other way,
 * from a tag string to a resource id. convertBrIdToString turns a BR id into a property name.
 * collectDependencies lists further mappers for other libraries and modules.
 */
package com.nordevio.contactmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordevio.contactmodule.databinding.ContactListPlaceholderBindingImpl;
import com.nordevio.contactmodule.databinding.FragmentContactListingBindingImpl;
import com.nordevio.contactmodule.databinding.FragmentSearchContactBindingImpl;
import com.nordevio.contactmodule.databinding.ItemContactBindingImpl;
import com.nordevio.contactmodule.databinding.LayoutSearchEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray returns 0 for a missing key, so 0 is kept to
   * mean a layout this mapper does not know.
   */
  private static final int LAYOUT_CONTACTLISTPLACEHOLDER = 1;

  private static final int LAYOUT_FRAGMENTSEARCHCONTACT = 2;

  private static final int LAYOUT_ITEMCONTACT = 3;

  private static final int LAYOUT_LAYOUTSEARCHEMPTY = 4;

  private static final int LAYOUT_FRAGMENTCONTACTLISTING = 5;

  /**
   * Filled once in the static block with this module's five layouts, keyed by resource id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.contactmodule.R.layout.contact_list_placeholder, LAYOUT_CONTACTLISTPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.contactmodule.R.layout.fragment_search_contact, LAYOUT_FRAGMENTSEARCHCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.contactmodule.R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.contactmodule.R.layout.layout_search_empty, LAYOUT_LAYOUTSEARCHEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.nordevio.contactmodule.R.layout.fragment_contact_listing, LAYOUT_FRAGMENTCONTACTLISTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the lookup gets 0, skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout file and its variant. Without it the binding class
      // cannot be chosen, so a null tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONTACTLISTPLACEHOLDER: {
          // For example, an item_contact root tagged layout/item_contact_0 matches here and yields
          // an ItemContactBindingImpl. Any other tag for that layout throws, with the tag in the
          // message.
          if ("layout/contact_list_placeholder_0".equals(tag)) {
            return new ContactListPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_list_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCONTACT: {
          if ("layout/fragment_search_contact_0".equals(tag)) {
            return new FragmentSearchContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHEMPTY: {
          if ("layout/layout_search_empty_0".equals(tag)) {
            return new LayoutSearchEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTLISTING: {
          if ("layout/fragment_contact_listing_0".equals(tag)) {
            return new FragmentContactListingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_listing is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, since every known code
    // either returns a binding or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, which also keeps views[0] from being
    // read on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked. No binding is built from several
    // roots here, so the result is null for any input that does not throw.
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
    if (tag == null) {
      return 0;
    }
    // An unknown tag, like a null one, gives 0, the same value used elsewhere to mean no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an unlisted id yields null rather
    // than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is rebuilt with new mapper objects on each call, in a fixed order: the library's
    // base adapters, the unified contact module, then the working hours module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nordevio.contactmodule.unified.DataBinderMapperImpl());
    result.add(new com.nordevio.workinghours_module.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appointmentCreatedDate");
      sKeys.put(2, "contactCount");
      sKeys.put(3, "contactCountText");
      sKeys.put(4, "displayName");
      sKeys.put(5, "showLoader");
      sKeys.put(6, "showSearchEmpty");
      sKeys.put(7, "showSearchList");
      sKeys.put(8, "showSearchSuggestion");
      sKeys.put(9, "subtext");
      sKeys.put(10, "syncInProgress");
      sKeys.put(13, "loading");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps each tag string, as set on a layout's root view, to its layout resource id for
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/contact_list_placeholder_0", com.nordevio.contactmodule.R.layout.contact_list_placeholder);
      sKeys.put("layout/fragment_search_contact_0", com.nordevio.contactmodule.R.layout.fragment_search_contact);
      sKeys.put("layout/item_contact_0", com.nordevio.contactmodule.R.layout.item_contact);
      sKeys.put("layout/layout_search_empty_0", com.nordevio.contactmodule.R.layout.layout_search_empty);
      sKeys.put("layout/fragment_contact_listing_0", com.nordevio.contactmodule.R.layout.fragment_contact_listing);
    }
  }
}
