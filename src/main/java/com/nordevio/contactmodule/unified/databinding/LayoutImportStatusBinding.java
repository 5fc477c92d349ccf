package com.nordevio.contactmodule.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.nordevio.contactmodule.unified.R;

/**
 * Binding of layout/layout_import_status.xml, which the contacts screens include. The data binding compiler writes
 * such a class from its layout; this one is written from its callers: the layout binds no
 * variables, so only its views are kept.
 */
public class LayoutImportStatusBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView importStatusCardView;

  @NonNull
  public final AppCompatTextView importStatusText;

  public LayoutImportStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.importStatusCardView = root.findViewById(R.id.import_status_card_view);
    this.importStatusText = root.findViewById(R.id.import_status_text);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
