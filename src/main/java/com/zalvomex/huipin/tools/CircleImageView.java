/*
 * Clips the normal ImageView drawing to the largest centred circle, then strokes a ring on top;
 * the ring stays transparent until setBorderColor gives it a colour.
 */
package com.zalvomex.huipin.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像): 图片居中裁剪后只画在圆内, 可加一圈边框
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        border.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp converted to pixels, for example 4px at density 2.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(Color.TRANSPARENT);
    }

    //边框颜色, 0为无边框
    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius follows the shorter side, so a 100×80 view gets r = 40 and nothing is cut off
        // vertically.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Drawing at r minus half the stroke keeps the ring inside the clip; with r = 40 and a 4px
        // stroke it spans 36 to 40.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - border.getStrokeWidth() / 2, border);
    }
}
