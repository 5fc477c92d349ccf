/*
 * Draws its drawable clipped to a circle, with an optional ring border and a separate border plus
 * color filter shown while pressed. Each invalidate call re-renders the current drawable to a
 * bitmap and, once a size is known, rebuilds a BitmapShader from a square copy scaled to
 * imageSize. onDraw sets imageSize to the smaller canvas side, rebuilds the shader when that
 * changes, and paints the ring before the image circle. dispatchTouchEvent keeps the pressed flag
 * that both onDraw and isSelected read.
 */
package com.obmelin.setmore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obmelin.setmore.R;

public class CircularImage extends ImageView {

    /**
     * Fills the image circle through the shader; its color filter is switched on each draw.
     */
    private Paint imagePaint = new Paint();

    private BitmapShader shader;
    private Bitmap bitmap;

    /**
     * Side in pixels of the square shader bitmap; 0 until the first onDraw.
     */
    private int imageSize;


    private Paint borderPaint;
    private Paint selectedBorderPaint;
    private PorterDuffColorFilter colorFilter;
    private int borderWidth;
    private int selectedBorderWidth;

    private boolean hasBorder;
    private  boolean hasSelectedBorder;
    private boolean pressed;



    public CircularImage(Context context, AttributeSet attributeSet) {
        // The same raw default style attribute is passed to obtainStyledAttributes below.
        super(context, attributeSet, 2130968785);

        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        selectedBorderPaint = new Paint();
        selectedBorderPaint.setAntiAlias(true);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CircularImage, 2130968785, 0);
        // Attributes are read by index in R.styleable.CircularImage: 0 turns on the border, with 1
        // and 2 giving its color and width; 3 turns on the pressed style, with 4 to 6 giving its
        // tint, color and width; 7 adds a shadow.
        hasBorder = a.getBoolean(0, false);
        hasSelectedBorder = a.getBoolean(3, false);



        if (hasBorder) {
            // Default width is 2 dp rounded to pixels: at density 2.625, 2 * 2.625 + 0.5 = 5.75,
            // truncated to 5.
            int defaultBorderSize = (int) (2 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            borderWidth = a.getDimensionPixelOffset(2, defaultBorderSize);
            requestLayout();
            invalidate();
            int borderColor = a.getColor(1, 0xFFFFFFFF);
            if (borderPaint != null) {
                borderPaint.setColor(borderColor);
            }
            invalidate();
        }

        if (hasSelectedBorder) {
            int defaultBorderSize = (int) (2 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            int color = a.getColor(4, 0x00000000);
            // SRC_ATOP tints only where the image already has alpha, keeping the circle's shape;
            // the default fully transparent color leaves the image unchanged.
            colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            invalidate();
            selectedBorderWidth = a.getDimensionPixelOffset(6, defaultBorderSize);
            requestLayout();
            invalidate();
            int selectedBorderColor = a.getColor(5, 0xFF0000FF);
            if (selectedBorderPaint != null) {
                selectedBorderPaint.setColor(selectedBorderColor);
            }
            invalidate();
        }



        if (a.getBoolean(7, false)) {
            // The shadow goes on borderPaint, so it shows only under the normal border ring, and
            // the view renders in a software layer.
            setLayerType(ImageView.LAYER_TYPE_SOFTWARE, borderPaint);
            borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
        }

        // No attribute may be read from the array after this.
        a.recycle();
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable, or null when there is no
     * drawable.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Any other drawable is rendered at its intrinsic size (at least 1 px per side) into a new
        // ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole new bitmap so the full drawable is drawn into it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
       drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // When the view is not clickable the pressed style is cleared and the event goes to
        // onTouchEvent instead of the normal dispatch.
        if (!isClickable()) {
            pressed = false;
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                pressed = false;
                break;
        }
        // Every event redraws, and the invalidate override also rebuilds the bitmap and shader.
        this.invalidate();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void invalidate(Rect dirty) {
        super.invalidate(dirty);
        // Re-rendering on every invalidate means a changed drawable is picked up on the next draw;
        // the other two invalidate overloads repeat these steps.
        this.bitmap = drawableToBitmap(this.getDrawable());

        // Before the first onDraw sets imageSize, no shader is built.
        if (shader != null || imageSize > 0) {
            updateShader();
        }
    }


    public final void updateShader() {
        if (bitmap == null) {
            return;
        }

        // Scales to imageSize on both sides without filtering, so a non-square image is stretched
        // rather than cropped.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, false);
        shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        if (bitmap == null) {
            return;
        }

        if (bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            return;
        }

        int oldImageSize = imageSize;
        // imageSize is the smaller canvas side, e.g. a 120 by 100 canvas gives 100.
        imageSize = canvas.getWidth();
        if (canvas.getHeight() < imageSize) {
            imageSize = canvas.getHeight();
        }

        if (oldImageSize != imageSize) {
            updateShader();
        }

        imagePaint.setShader(shader);
        int circleCenter;
        // Width of the border drawn around the image, if any
        int offset = 0;
        if (hasSelectedBorder && pressed) {
            offset = selectedBorderWidth;
            // With imageSize 100 and width 4: circleCenter = (100 - 8) / 2 = 46, the ring is
            // centered at 50 with radius 46 + 4 - 4 = 46, and the image circle below gets radius
            // 46 - 4 = 42, leaving the ring visible around it.
            circleCenter = (imageSize - (selectedBorderWidth * 2)) / 2;
            // The pressed branch wins over the plain border when both are enabled.
            imagePaint.setColorFilter(colorFilter);
            canvas.drawCircle(circleCenter + selectedBorderWidth, circleCenter + selectedBorderWidth, ((imageSize - (selectedBorderWidth * 2)) / 2) + selectedBorderWidth - 4.0f, selectedBorderPaint);
        } else if (hasBorder) {
            offset = borderWidth;
            circleCenter = (imageSize - (borderWidth * 2)) / 2;
            imagePaint.setColorFilter(null);
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, ((imageSize - (borderWidth * 2)) / 2) + borderWidth - 4.0f, borderPaint);
        } else {
            // Without a border the image circle is centered at imageSize / 2 with radius imageSize
            // / 2 - 4, e.g. 50 and 46 for a 100-pixel side.
            circleCenter = (imageSize / 2);
            imagePaint.setColorFilter(null);
        }
        canvas.drawCircle(circleCenter + offset,
                circleCenter + offset,
                ((imageSize - (offset * 2)) / 2) - 4.0f, imagePaint);

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes from EXACTLY and AT_MOST specs are used as given, so an AT_MOST bound is filled
        // fully rather than wrapped to the image.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        // An UNSPECIFIED side uses imageSize, or the bitmap size while imageSize is still 0
        // before the first draw.
        if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
            width = (imageSize > 0 || bitmap == null) ? imageSize : bitmap.getWidth();
        }

        if (heightMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.AT_MOST) {
            height = (imageSize > 0 || bitmap == null) ? imageSize : bitmap.getHeight();
        }

        // Extra height below the image
        int offset = 2;


        setMeasuredDimension(width, height + offset);
    }

    @Override
    public final void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
        this.bitmap = drawableToBitmap(this.getDrawable());

        if (shader != null || imageSize > 0) {
            updateShader();
        }
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        this.bitmap = drawableToBitmap(this.getDrawable());

        if (shader != null || imageSize > 0) {
            updateShader();
        }
    }

    @Override
    public final boolean isSelected() { return pressed; }

}
