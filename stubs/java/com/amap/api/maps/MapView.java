/*
 * Draws a plain background with a red dot, title and coordinates at the centre; the AMap MapView
 * renders map tiles.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Renderer stand-in for the AMap map view written for this project: shows its marker as a dot with text, no map. */
public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private double latitude;
    private double longitude;
    private String title;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * dp);
    }

    public void setMarker(double latitude, double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8EEF0);
        if (title == null) {
            return;
        }
        float x = getWidth() / 2f, y = getHeight() / 2f;
        paint.setColor(0xFFE53935);
        canvas.drawCircle(x, y, 6 * dp, paint);
        paint.setColor(0xFF333333);
        canvas.drawText(title, x, y - 12 * dp, paint);
        canvas.drawText(latitude + ", " + longitude, x, y + 24 * dp, paint);
    }
}
