package com.velvorio.sastreplus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's Helvetica face (Utils.fuenteHelvetica).
 */
public class TextHelvetica extends TextView {

    /**
     * Only the XML constructor exists, so this view is meant to be inflated from a layout, not
     * built in code.
     */
    public TextHelvetica(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(new Utils().fuenteHelvetica(context));
    }
}
