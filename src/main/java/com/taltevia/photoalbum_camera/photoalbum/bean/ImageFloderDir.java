/*
 * Plain holder for one album folder. The path, first image path and count are fixed at
 * construction, and only the thumbnail bitmap is set later, staying null until then.
 */
package com.taltevia.photoalbum_camera.photoalbum.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An image folder of the album: its path, the first image in it, how many images it holds and
 * the thumbnail shown for it (set once decoded).
 */
public class ImageFloderDir {

    private final String dir;
    private final String firstImagePath;
    private final int count;
    private Bitmap bitmap;

    public ImageFloderDir(String dir, String firstImagePath, int count) {
        this.dir = dir;
        this.firstImagePath = firstImagePath;
        this.count = count;
    }

    public String getDir() {
        return dir;
    }

    /** The folder's own name, the last part of its path. */
    public String getName() {
        // Derived on every call: for example, /sdcard/DCIM/Camera gives Camera.
        return new File(dir).getName();
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
