/*
 * Draws an SVG by rendering it once into an ARGB bitmap sized to the drawable's bounds, then
 * copying that bitmap on each draw. A change of bounds triggers the re-render. The alpha and the
 * colour filter live on the Paint used for the copy, so they take effect without rendering the SVG
 * again.
 */
package com.torvovio.mockapp.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;

public class SVGDrawable extends Drawable {

    private Bitmap cacheBitmap;
    private Paint cacheBitmapPaint;

    private SVG svg;

    public SVGDrawable(SVG svg) {
        if (svg == null) {
            throw new NullPointerException("svg must not be null");
        }
        this.svg = svg;
        cacheBitmapPaint = new Paint();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (cacheBitmap == null) {
            return;
        }
        canvas.drawBitmap(cacheBitmap, getBounds().left, getBounds().top, cacheBitmapPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        cacheBitmapPaint.setAlpha(alpha);
    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return cacheBitmapPaint.getColorFilter();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        cacheBitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        recreateBitmap();
    }

    /**
     * Resizes the SVG document to the bounds before rendering, which also changes what
     * getIntrinsicWidth and getIntrinsicHeight return afterwards. Empty bounds leave the bitmap
     * null, so draw paints nothing.
     */
    private void recreateBitmap() {
        cacheBitmap = null;
        final int width = getBounds().width();
        final int height = getBounds().height();
        if (width == 0 || height == 0) {
            return;
        }
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        svg.setDocumentWidth(width);
        svg.setDocumentHeight(height);
        svg.renderToCanvas(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) svg.getDocumentWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) svg.getDocumentHeight();
    }

    @Override
    public int getOpacity() {
        // Translucent because the cached bitmap keeps the SVG's transparent areas.
        return PixelFormat.TRANSLUCENT;
    }
}
