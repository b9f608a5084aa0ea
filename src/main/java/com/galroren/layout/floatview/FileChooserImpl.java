/*
 * Serves a web page's file input by opening the album through SelectFileUtil, without cropping,
 * and writing to a new file under FileUtil's photo folder. The picked picture's Uri goes back as a
 * one-item array, so only one picture is returned; a failure sends null instead.
 */
package com.galroren.layout.floatview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raldanor.selectfile.SelectFileCallback;
import com.raldanor.selectfile.SelectFileUtil;
import com.galroren.layout.util.FileUtil;

import java.io.File;

/**
 * Answers a page's file input with a picture from the album, picked through SelectFileUtil like
 * the photo sheet does. The callback always gets an answer: the picture, or null on failure or
 * cancel, so the page can ask again.
 */
public class FileChooserImpl implements FileChooserInterceptor {

    private final Activity activity;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Each call gets a file named after the current millisecond count plus ".jpg".
        File file = new File(FileUtil.getPhotoPath(activity), System.currentTimeMillis() + ".jpg");
        new SelectFileUtil(activity)
                .setCrop(false)
                .openPhoto(file)
                .setSelectPhoto(new SelectFileCallback() {
                    @Override
                    public void succeed(String path, Uri uri) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    }

                    @Override
                    public void failure(int code, String msg) {
                        filePathCallback.onReceiveValue(null);
                    }
                });
        // Returns true at once, before any picture is picked, telling the WebView that the
        // callback will be answered later.
        return true;
    }
}
