/*
 * Shared constants: a day/month/year date pattern and the JPEG name used as the default chat image
 * compression format.
 */
package com.norreto.sswing;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;

public class AppConstants {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static final String defaultCompressFormat = Bitmap.CompressFormat.JPEG.name();

}
