/*
 * Draws a horizontal level bar for a sensor reading: a rounded outline, then one colored section
 * per entry in the color list, each labelled below with its level title and above with its upper
 * bound, plus a pointer bitmap at the current value. Sizes are fixed in dp and converted in the
 * constructor. setmColorList and setCurrValue are the inputs; setCurrValue animates the value from
 * its previous position, and each animation frame redraws the bar. Nothing is drawn until a
 * non-empty color list is set.
 */
package com.dalvetia.p3.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalvetia.p3.R;
import com.dalvetia.p3.bean.ConfigBean;

import java.util.List;

public class CustomSensorLevelBar extends View {
    private int mLeftMargin = 0;
    private int mRightMargin = 0;
    private int mTopMargin = 0;
    private int mBottomMargin = 0;
    private int padding = 0;
    private int roundRectHeight = 0;
    private int roundRectCornerRadia = 0;
    private List<ConfigBean.Color> mColorList = null;
    // 当前值
    private float currValue = -100;
    private Bitmap bitmapPointer;
    private float design;

    public CustomSensorLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        // This is the dp-to-pixel factor used for every margin, size, text size and offset in the
        // view.
        design = (int) getResources().getDisplayMetrics().density;


        mLeftMargin = (int) (8 * design); // DP
        mRightMargin = (int) (8 * design); // DP
        mTopMargin = (int) (30 * design); // DP
        mBottomMargin = (int) (10 * design); // DP
        padding = (int) (6 * design); // DP
        roundRectHeight = (int) (34 * design); // DP
        roundRectCornerRadia = (int) (17 * design); // DP

        bitmapPointer = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // get size of view
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        // With no color list, drawing stops after the restore, which keeps the save/restore pair
        // balanced.
        if (mColorList == null || mColorList.size() == 0) {
            canvas.restore();
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // draw out round rect
        paint.setColor(Color.rgb(247, 247, 248));
        paint.setStrokeWidth(2.0F);
        // 只有边框 无填充颜色
        paint.setStyle(Paint.Style.STROKE);
        // Three outlines of the same color, each inset by 2 px from the previous one, form a
        // border band about 6 px wide.
        RectF rect_round_out = new RectF();
        rect_round_out.left = mLeftMargin;
        rect_round_out.top = mTopMargin;
        rect_round_out.right = canvasWidth - mRightMargin;
        rect_round_out.bottom = mTopMargin + roundRectHeight;
        canvas.drawRoundRect(rect_round_out, roundRectCornerRadia, roundRectCornerRadia, paint);
        // draw middle round rect
        paint.setColor(Color.rgb(247, 247, 248));
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect_round_second = new RectF();
        rect_round_second.left = rect_round_out.left + 2;
        rect_round_second.top = rect_round_out.top + 2;
        rect_round_second.right = rect_round_out.right - 2;
        rect_round_second.bottom = rect_round_out.bottom - 2;
        canvas.drawRoundRect(rect_round_second, roundRectCornerRadia, roundRectCornerRadia, paint);
        // draw inner round rect
        paint.setColor(Color.rgb(247, 247, 248));
        paint.setStrokeWidth(2.0F);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect_round_inner = new RectF();
        rect_round_inner.left = rect_round_second.left + 2;
        rect_round_inner.top = rect_round_second.top + 2;
        rect_round_inner.right = rect_round_second.right - 2;
        rect_round_inner.bottom = rect_round_second.bottom - 2;
        canvas.drawRoundRect(rect_round_inner, roundRectCornerRadia, roundRectCornerRadia, paint);
        // inner actual width of view
        int workWidth = canvasWidth - mLeftMargin - mRightMargin - padding * 2;
        int itemWidth = workWidth / mColorList.size();

        // If no section contains the value, the pointer stays at these coordinates.
        float pointer_bitmap_x = 0;
        float pointer_bitmap_y = 0;

        for (int i = 0; i < mColorList.size(); i++) {
            ConfigBean.Color model = mColorList.get(i);

            // If a bound fails to parse, it stays 0 and the exception is only printed.
            float low = 0;
            float high = 0;
            try {
                low = Float.parseFloat(String.valueOf(model.getLow()));
                high = Float.parseFloat(String.valueOf(model.getHigh()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String colorStr = model.getColor();
            // If the color fails to parse, the value stays 0, which is fully transparent, so the
            // section is not visible.
            int color = 0;
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // draw out color section
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            // In the example above, section 1 starts at x1 = 16 + 12 + 76 = 104 and ends at 180.
            int x1 = (int) (rect_round_out.left + padding + i * itemWidth);
            int x2 = x1 + itemWidth;
            Rect section_rect = new Rect();
            section_rect.top = (int) (rect_round_out.top + padding);
            section_rect.bottom = (int) (rect_round_out.bottom - padding);
            // The first section moves its left edge in by half the bar height and draws a circle
            // of that radius there, so the bar has a round left end; the last section does the
            // same at its right end.
            if (i == 0) {
                section_rect.left = (section_rect.bottom - section_rect.top) / 2 + x1;
                section_rect.right = x2;
                // draw color section round
                canvas.drawCircle(section_rect.left, section_rect.top + (section_rect.bottom - section_rect.top) / 2,
                        (section_rect.bottom - section_rect.top) / 2, paint);
            } else if (i == mColorList.size() - 1) {
                section_rect.left = x1;
                section_rect.right = x2 - (section_rect.bottom - section_rect.top) / 2;
                canvas.drawCircle(section_rect.right, section_rect.top + (section_rect.bottom - section_rect.top) / 2,
                        (section_rect.bottom - section_rect.top) / 2, paint);
            } else {
                section_rect.left = x1;
                section_rect.right = x2;
            }

            canvas.drawRect(section_rect, paint);
            // The value is clamped here: below the first section's low it is raised to that low,
            // and above the last section's high it is lowered to that high. The clamped value is
            // written back to currValue.
            if (i == 0) {
                if (currValue < low) {
                    currValue = low;
                }
                if (currValue >= low && currValue < high) {
                    // The offset is linear within the section; for low 0, high 50, a value of 25
                    // and itemWidth 76, the offset is 38 px.
                    float x_offset = (currValue - low) * itemWidth / (high - low);
                    pointer_bitmap_x = x1 + x_offset + (1f * design);
                    // The pointer top sits a third of its height above the bottom of the section,
                    // so it overlaps the bar.
                    pointer_bitmap_y = section_rect.bottom - bitmapPointer.getHeight() / 3;
                }
            } else if (i == mColorList.size() - 1) {
                if (currValue > high) {
                    currValue = high;
                }
                // Only the last section includes its high bound, so a value equal to the overall
                // maximum still places the pointer.
                if (currValue >= low && currValue <= high) {
                    float x_offset = (currValue - low) * itemWidth / (high - low);
                    pointer_bitmap_x = x1 + x_offset - (1f * design);
                    pointer_bitmap_y = section_rect.bottom - bitmapPointer.getHeight() / 3;
                }
            } else {
                if (currValue >= low && currValue < high) {
                    float x_offset = (currValue - low) * itemWidth / (high - low);
                    pointer_bitmap_x = x1 + x_offset;
                    pointer_bitmap_y = section_rect.bottom - bitmapPointer.getHeight() / 3;
                }
            }

            // draw out  text below the color section
            String desc = model.getLevelTitle();
            paint.setTextSize(12 * design);
            float textX = x1 + (itemWidth - paint.measureText(desc)) / 2;
            if (i == 0) {
                // Only the first label is placed a third of the way into its section instead of
                // centered.
                textX = x1 + (itemWidth - paint.measureText(desc)) / 3;
            }
            // The labels clear either the bottom margin or the pointer bitmap, whichever is
            // taller, plus 6 dp.
            int textTopMargin = (int) (Math.max(padding + mBottomMargin,
                    bitmapPointer.getHeight()) + (6f * design));
            float textY = section_rect.bottom + textTopMargin;
            paint.setColor(Color.rgb(153, 153, 153));
            canvas.drawText(desc, textX, textY, paint);

            // draw out  text above the color section
            String unit = String.valueOf(model.getHigh());
            // Each high bound is centered on the boundary between sections; the last is skipped
            // because it would fall on the rounded end.
            if (i != mColorList.size() - 1) {
                canvas.drawText(unit, section_rect.right - (paint.measureText(unit)) / 2, section_rect.top
                        - mBottomMargin, paint);
            }

        }
        // draw out pointer
        canvas.drawBitmap(bitmapPointer, pointer_bitmap_x - bitmapPointer.getWidth() / 2 + (1f * design),
                pointer_bitmap_y, paint);

        canvas.restore();
    }

    public List<ConfigBean.Color> getmColorList() {
        return mColorList;
    }

    public void setmColorList(List<ConfigBean.Color> mColorList) {
        this.mColorList = mColorList;
        // The list is kept by reference and the view redraws with it.
        invalidate();
    }

    public float getCurrValue() {
        return currValue;
    }

    @SuppressLint("NewApi")
    public void setCurrValue(float currValue) {
        // The previous value is read before the field is overwritten, because it is the start of
        // the animation.
        float lastValue = this.currValue;
        this.currValue = currValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mColorList != null && mColorList.size() > 0) {
                float fromValue = Float.parseFloat(String.valueOf(mColorList.get(0).getLow()));
                // On the first call, the animation starts from the first section's low, so the
                // pointer slides in from the left end.
                if (lastValue == -100) {
                    lastValue = fromValue;
                }
                // Equal values, or negative infinity, give no animation; on Honeycomb and later
                // with no color list, nothing is redrawn here either.
                if (lastValue != this.currValue && this.currValue != Float.NEGATIVE_INFINITY) {
                    // For example, going from 20 to 50 animates over 800 ms, and each frame sets
                    // currValue and triggers a redraw.
                    ValueAnimator anim = ValueAnimator.ofFloat(lastValue, currValue);
                    anim.setDuration(800);
                    anim.addUpdateListener(currValueChangerListener);
                    anim.start();
                }
            }
        } else {
            invalidate();
        }
    }

    @SuppressLint("NewApi")
    private ValueAnimator.AnimatorUpdateListener currValueChangerListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each animation frame writes currValue directly, bypassing setCurrValue, so it does
            // not start new animations.
            currValue = (Float) (animation.getAnimatedValue());
            invalidate();
        }
    };

}
