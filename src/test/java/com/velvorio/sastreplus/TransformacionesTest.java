/*
 * Runs CircleTransform and BitmapBorderTransformation on real native-drawn bitmaps and checks
 * sizes, transparency and colours at chosen pixels.
 */
package com.velvorio.sastreplus;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velvorio.sastreplus.utils.BitmapBorderTransformation;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Picasso transformations, drawn for real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformacionesTest extends PruebaConServidor {

    /**
     * The left ancho/2 columns are red and the rest blue; for the widths used, 300 and 100, the
     * split is at 150 and 50.
     */
    private static Bitmap dosColores(int ancho, int alto) {
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < ancho / 2; x++) {
            for (int y = 0; y < alto; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    @Test
    public void circleTransformRecortaElCuadradoCentralEnUnCirculo() {
        // 300x200: the centre square runs from x 50 to 250, red on its left half, blue on its right.
        Bitmap circulo = new MenuLateral.CircleTransform().transform(dosColores(300, 200));

        assertEquals(200, circulo.getWidth());
        assertEquals(200, circulo.getHeight());
        assertEquals(0, Color.alpha(circulo.getPixel(2, 2)));
        assertEquals(0, Color.alpha(circulo.getPixel(197, 197)));
        // Output x 60 is source x 110 (offset 50), left of 150, so red; x 140 is source 190, so
        // blue.
        assertEquals(Color.RED, circulo.getPixel(60, 100));
        assertEquals(Color.BLUE, circulo.getPixel(140, 100));
    }

    @Test
    public void bitmapBorderTransformationRedondeaYEnmarca() {
        Bitmap marco = new BitmapBorderTransformation(4, 20, Color.GREEN).transform(dosColores(100, 80));

        assertEquals(100, marco.getWidth());
        // (1,1) falls in the rounded corner and is transparent, points on the edge are the green
        // frame, and inside, x 30 and x 70 keep the red and blue of a split at 50.
        assertEquals(0, Color.alpha(marco.getPixel(1, 1)));
        assertEquals(Color.GREEN, marco.getPixel(50, 1));
        assertEquals(Color.GREEN, marco.getPixel(1, 40));
        assertEquals(Color.RED, marco.getPixel(30, 40));
        assertEquals(Color.BLUE, marco.getPixel(70, 40));
    }
}
