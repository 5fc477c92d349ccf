/*
 * Supplies images for Html.fromHtml text without blocking: getDrawable hands back an empty
 * placeholder at once and starts a thread that downloads and decodes the source. When decoding
 * works, the bitmap goes into the placeholder on the text view's UI thread, and the text is set
 * again so the view lays itself out with the image's size. On any failure the placeholder stays
 * empty.
 */
package com.obmelin.setmore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Gives Html.fromHtml the images of a text: each starts empty and shows once it is downloaded,
 * when the text view is laid out again.
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;

    public URLImageParser(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // Its bounds start empty, so the image takes no room in the text until it arrives.
        final URLDrawable drawable = new URLDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream gives null when the bytes are not a decodable image; the
                    // placeholder then stays empty.
                    if (bitmap == null) return;
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs through post on the view's UI thread, so the drawable and the
                            // view change only there.
                            drawable.image = new BitmapDrawable(context.getResources(), bitmap);
                            drawable.image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            // Setting the same text again makes the view measure its image spans
                            // anew with the bounds just set.
                            textView.setText(textView.getText());
                        }
                    });
                } catch (Exception ignored) {
                    // an image that can't be had stays empty
                }
            }
        }).start();
        return drawable;
    }

    static class URLDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the download has filled image.
            if (image != null) image.draw(canvas);
        }
    }
}
