/*
 * Draws a circular avatar: a filled oval in a chosen background color, a white outline, and either
 * a centered white initial or an image drawn on top by the ImageView superclass. The setters store
 * the color and content and call invalidate. onDraw reapplies the stored color on every pass, so a
 * color change shows on the next frame. onMeasure refreshes the bounds to the full measured size.
 */
package com.nordevio.chat_support_sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nordevio.chat_support_sdk.helper.CommonMobileHelper;

public class CustomAvatarView extends AppCompatImageView {
    Paint mBgPaint;
    Paint mStrokePaint;
    String mInitial;
    Paint mTextPaint;
    RectF mBounds = new RectF();
    private Rect mTextBounds = null;
    private int mBgColor = Color.WHITE;
    RectF mStatusBounds = new RectF();
    Context mContext;
    AvailabilityStatus mStatusState= null;
    enum AvailabilityStatus {
        AVAILABLE,
        GUEST_AVAILABLE,
        AWAY,
        GUEST_AWAY,
        MEETING,
        GUEST_MEETING,
        OFFLINE,
        GUEST_OFFLINE
    }
    public CustomAvatarView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    public void init(){
        mBounds = new RectF();
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
        CommonMobileHelper commonMobileHelper = new CommonMobileHelper();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.WHITE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        // Text size is given in dp and converted to pixels, so the initial keeps its size across
        // screen densities.
        mTextPaint.setTextSize(commonMobileHelper.dpToPx(22));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    public void setInitialAndColor(char initial, int color){
        mInitial = String.valueOf(initial);
        mTextBounds = new Rect();
        // Measures the glyph once here so onDraw can center it without measuring again.
        mTextPaint.getTextBounds(mInitial, 0, mInitial.length(), mTextBounds);
        mBgColor = color;
        // Resource id 0 clears any image, so no drawable covers the initial.
        setImageResource(0);
        invalidate();
    }

    public void setImageAndColor(int resId, int color){
        setImageResource(resId);
        mBgColor = color;
        invalidate();
    }

    public void setColor(int color){
        mBgColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBounds.set(0,0,getMeasuredWidth(), getMeasuredHeight());
        mBgPaint.setColor(mBgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBgPaint.setColor(mBgColor);
        canvas.drawOval(mBounds, mBgPaint);
        canvas.drawOval(mBounds, mStrokePaint);
        if (mTextBounds != null){
            // Places the baseline half the glyph height below the vertical center so the glyph
            // sits centered; for a 100 px tall view and a 30 px glyph, the baseline is at 50 + 15
            // = 65.
            int offSet = Math.round((mBounds.height() / 2) + (mTextBounds.height() / 2f));
            canvas.drawText(mInitial, (float) getWidth() / 2, (float) offSet, mTextPaint);
        }
        // Called last so any image drawable is painted over the circle rather than under it.
        super.onDraw(canvas);
    }

}
