/*
 * Recolours the custom-label dialog's save text after every edit. It reads the field it was given
 * rather than the edited text passed in. Only afterTextChanged acts; the other two callbacks are
 * required by TextWatcher and stay empty.
 */
package com.obmelin.setmore.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Greys the custom-label dialog's save text while the label is empty.
 */
class LabelTextWatcher implements TextWatcher {

    private final TextView saveButton;
    private final EditText value;

    LabelTextWatcher(TextView saveButton, EditText value) {
        this.saveButton = saveButton;
        this.value = value;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so a label of only spaces counts as empty. Only the colour changes
        // here; SaveLabelListener ignores an empty label on its own.
        saveButton.setTextColor(value.getText().toString().trim().isEmpty()
                ? Color.parseColor("#C0C0C0") : Color.parseColor("#1E6FD9"));
    }
}
