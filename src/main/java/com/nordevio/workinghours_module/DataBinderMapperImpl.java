/*
 * A data binding mapper that resolves no layouts: both getDataBinder forms return null, and
 * getLayoutId returns 0 for every tag. Its one real lookup turns the module's BR ids back into
 * their names through a lazily built table. It names the library's base adapters mapper as its
 * only dependency.
 */
package com.nordevio.workinghours_module;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data binding mapper of the working hours module, which the contact module's mapper lists:
 * the module binds no layout of its own, so it only names its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id that was not put in InnerBrLookup's static block.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class, so its static table is filled when the class first loads, which is the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 12 matches the twelve ids put below. A new BR id needs its own put
     * line here, or its name lookup returns null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.appointmentCreatedDate, "appointmentCreatedDate");
      sKeys.put(BR.contactCount, "contactCount");
      sKeys.put(BR.contactCountText, "contactCountText");
      sKeys.put(BR.displayName, "displayName");
      sKeys.put(BR.moreHeader, "moreHeader");
      sKeys.put(BR.showLoader, "showLoader");
      sKeys.put(BR.showSearchEmpty, "showSearchEmpty");
      sKeys.put(BR.showSearchList, "showSearchList");
      sKeys.put(BR.showSearchSuggestion, "showSearchSuggestion");
      sKeys.put(BR.subtext, "subtext");
      sKeys.put(BR.syncInProgress, "syncInProgress");
    }
  }
}
