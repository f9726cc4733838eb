package com.valrevia.sma_new.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapHelper {
    private static final int MAX_KB = 100;

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until it fits in MAX_KB, and decodes it back.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division floors, so up to 103423 bytes still counts as 100 KB. Quality stops at
        // 10, and the result can still be larger than MAX_KB.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            // Reset so that each pass measures only the newest encoding.
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Returns a fresh bitmap decoded from JPEG, so any transparency is lost.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
