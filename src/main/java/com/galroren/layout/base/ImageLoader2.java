/*
 * Loads remote images into an ImageView with Glide, using the reflected drawable
 * "galroren_ic_float" both as the placeholder while loading and as the image on error. loadImage
 * lets Glide choose the decoder, while loadGif forces animated GIF decoding through asGif.
 */
package com.galroren.layout.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldanor.resloader.ReflectResource;

public class ImageLoader2 {
    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(ReflectResource.getInstance(context).getDrawable("galroren_ic_float"))//等待时的图片
                .error(ReflectResource.getInstance(context).getDrawable("galroren_ic_float"));//出错的时候显示的图片
        // Glide.with(context) ties the load to that context's lifecycle, so an Activity context
        // stops the load when the Activity is destroyed.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(ReflectResource.getInstance(context).getDrawable("galroren_ic_float"))//等待时的图片
                .error(ReflectResource.getInstance(context).getDrawable("galroren_ic_float"));//出错的时候显示的图片
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
