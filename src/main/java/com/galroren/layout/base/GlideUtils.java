package com.galroren.layout.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.ylglide.Glide;
import com.bumptech.ylglide.request.RequestOptions;
import com.raldanor.resloader.ReflectResource;

public class GlideUtils {

    public static void showGifImageView(Context mContext,String path,ImageView imageView){
        // The same drawable serves as placeholder and error image in both methods.
        RequestOptions options = new RequestOptions()
                .placeholder(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"))
                .error(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"));
        // asGif forces GIF decoding. Use showImageView for still images.
        Glide.with(mContext)
                .asGif()
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void showImageView(Context mContext,String path,ImageView imageView){
        RequestOptions options = new RequestOptions()
                .placeholder(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"))
                .error(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"));
        // The request is bound to the lifecycle of the given context.
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
