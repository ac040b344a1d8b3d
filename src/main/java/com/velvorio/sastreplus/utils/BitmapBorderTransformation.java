package com.velvorio.sastreplus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: the image with rounded corners of the given radius, framed by a border
 * of the given width and colour (no border when the width is 0).
 */
public class BitmapBorderTransformation implements Transformation {

    private final int border;
    private final int radius;
    private final int color;

    public BitmapBorderTransformation(int border, int radius, int color) {
        this.border = border;
        this.radius = radius;
        this.color = color;
    }

    /**
     * Works on a same-size copy: width and height come from the source and are never scaled.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 keeps an alpha channel, so the corners cut away by the rounded rect stay
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader paints the source pixel for pixel because the rect drawn matches the source
        // size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        if (border > 0) {
            // The stroke is centred on its path, so the path is inset by half the width.
            Paint borde = new Paint();
            borde.setAntiAlias(true);
            borde.setStyle(Paint.Style.STROKE);
            borde.setStrokeWidth(border);
            borde.setColor(color);
            // For border 6 the rect runs from 3 to width - 3, so the 6-px stroke ends exactly at
            // the bitmap's edge.
            float mitad = border / 2f;
            canvas.drawRoundRect(new RectF(mitad, mitad, width - mitad, height - mitad), radius, radius, borde);
        }

        // Picasso expects the source to be recycled when a new bitmap is returned; it must not be
        // touched after this.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so every field that changes the output has to appear
        // in it.
        return "border(" + border + "," + radius + "," + color + ")";
    }
}
