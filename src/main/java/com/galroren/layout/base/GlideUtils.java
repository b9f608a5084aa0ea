package com.galroren.layout.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raldanor.resloader.ReflectResource;

public class GlideUtils {

    public static void showGifImageView(Context mContext,String path,ImageView imageView){
        // The same drawable serves as placeholder and error image in both methods.
        RequestOptions options = new RequestOptions()
                .placeholder(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"))
                .error(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"))
                // The picture as it is, not scaled to the view's size (the view's scaleType does that).
                .override(Target.SIZE_ORIGINAL);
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
                .error(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_float"))
                // The picture as it is, not scaled to the view's size (the view's scaleType does that).
                .override(Target.SIZE_ORIGINAL);
        // The request is bound to the lifecycle of the given context.
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
