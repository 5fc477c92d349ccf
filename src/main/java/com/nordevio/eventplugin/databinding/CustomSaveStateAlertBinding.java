/*
 * Binds the custom_save_state_alert layout to a title, a content text, a close image, save and
 * discard layouts, and cancel and confirm texts. inflate produces the view tree and passes it to
 * bind, which resolves all seven children by id in a fixed order. bind returns a binding only if
 * every child exists; otherwise it throws for the first absent id.
 */
package com.nordevio.eventplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordevio.eventplugin.R;

public final class CustomSaveStateAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView alertTitle;

    /**
     * Declared as ImageView, so bind accepts any ImageView subclass at buttonClose; a view outside
     * that hierarchy fails with ClassCastException.
     */
    @NonNull
    public final ImageView buttonClose;

    /**
     * buttonDiscard and buttonSave are LinearLayout containers rather than Button widgets, and
     * bind casts their ids to LinearLayout.
     */
    @NonNull
    public final LinearLayout buttonDiscard;

    @NonNull
    public final LinearLayout buttonSave;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView dialogContent;

    private CustomSaveStateAlertBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView alertTitle, @NonNull ImageView buttonClose,
                                        @NonNull LinearLayout buttonDiscard,
                                        @NonNull LinearLayout buttonSave, @NonNull TextView cancelText,
                                        @NonNull TextView confirmText, @NonNull TextView dialogContent) {
        this.rootView = rootView;
        this.alertTitle = alertTitle;
        this.buttonClose = buttonClose;
        this.buttonDiscard = buttonDiscard;
        this.buttonSave = buttonSave;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.dialogContent = dialogContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSaveStateAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSaveStateAlertBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach the view. The addView below does that when asked, and
        // needs a non-null parent or it throws NullPointerException.
        View root = inflater.inflate(R.layout.custom_save_state_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSaveStateAlertBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before each lookup and left unchanged on break, so the message reports the
        // first missing view. For example, with alert_Title and buttonClose present but
        // buttonDiscard absent, the exception names buttonDiscard, and the four later ids are not
        // tried.
        missingId:
        {
            id = R.id.alert_Title;
            TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }

            id = R.id.buttonClose;
            ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.buttonDiscard;
            LinearLayout buttonDiscard = ViewBindings.findChildViewById(rootView, id);
            if (buttonDiscard == null) {
                break missingId;
            }

            id = R.id.buttonSave;
            LinearLayout buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.cancelText;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.confirmText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.dialogContent;
            TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The root itself must be a LinearLayout,
            // or this cast throws ClassCastException.
            return new CustomSaveStateAlertBinding((LinearLayout) rootView, alertTitle, buttonClose,
                    buttonDiscard, buttonSave, cancelText, confirmText, dialogContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
