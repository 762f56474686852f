/*
 * Abstract source of a Bitmap; each subclass decides how createBitmap builds it.
 */
package com.welrovan.theme.provider;

import android.graphics.Bitmap;

public abstract class BitmapProvider {
    public abstract Bitmap createBitmap();
}
