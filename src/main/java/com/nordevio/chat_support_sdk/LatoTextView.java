/*
 * A TextView that loads its typeface from the app's fonts asset folder and blocks the
 * text-selection action menu. The customFont styled attribute picks the font, with latoregular as
 * the default. Each constructor applies the font and then installs a callback whose
 * onCreateActionMode returns false, which cancels the action mode before it shows.
 */
package com.nordevio.chat_support_sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

import com.nordevio.chatsupportlibrary.R;

import java.util.Locale;

public class LatoTextView extends AppCompatTextView {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    ActionMode.Callback lActionCallback = new ActionMode.Callback() {

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }

    };

    public LatoTextView(final Context context) {
        super(context);
       applyCustomFont(context , null);
        setCustomSelectionActionModeCallback(lActionCallback);
    }

    public LatoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
        setCustomSelectionActionModeCallback(lActionCallback);

    }

    public LatoTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
        setCustomSelectionActionModeCallback(lActionCallback);
    }

    private void applyCustomFont(final Context context, final AttributeSet attrs) {

        final TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.LatoTextView);
        String fontName = array.getString(R.styleable.LatoTextView_customFont);
        final int textStyle = attrs != null ? attrs.getAttributeIntValue(ANDROID_SCHEMA , "textStyle" , 0) : 0;
        // A missing attribute, or the literal text "null", falls back to the default font name.
        if (fontName == null || "null".equals(fontName)) {
            fontName = "latoregular";
        }
        final Typeface tf = selectTypeface(context, fontName, textStyle);
        setTypeface(tf);
        // Removes the extra top and bottom padding the font would otherwise add around the text.
        this.setIncludeFontPadding(false);
        // Recycled once the values are read, since TypedArray instances are pooled and must be
        // handed back.
        array.recycle();
    }

    private Typeface selectTypeface(final Context context, final String fontName, final int textStyle) {

        // Create the complete font name
        final StringBuilder fontFullName = new StringBuilder();
        // Appends the extension only when it is absent: "latobold" becomes fonts/latobold.ttf,
        // while "latobold.ttf" leaves the builder empty and the name is used as given.
        if (!fontName.contains(".ttf")) {

            fontFullName.append(fontName).append(".ttf");
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", fontFullName.length() > 0 ? fontFullName : fontName));
        } catch (Exception e) {
            e.printStackTrace();
            // If the requested asset can't be loaded, the latoregular.ttf asset is loaded instead.
            return Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", "latoregular.ttf"));
        }
    }

}
