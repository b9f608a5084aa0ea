/*
 * Holds a static thumbnail decoder that reads a picture's size in a first pass, then decodes it in
 * a second pass with a power-of-two sample size.
 */
package com.taltevia.photoalbum_camera.photoalbum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoAlbumPresense {

    /**
     * Decodes the picture at path shrunk by the smallest power of two that makes it fit in
     * width x height (a thumbnail).
     *
     * @return the bitmap, or null when the file is not a picture that can be read
     */
    public static Bitmap revitionImageSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds makes this pass read only the dimensions into options without
        // allocating pixels; a file that is not a readable image leaves them unset, which the next
        // check catches.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles until both sides fit. For a 4000x3000 picture and a 200x200 box, 16 still gives
        // 250x187, which is too wide, so the loop stops at 32, giving 125x93.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
