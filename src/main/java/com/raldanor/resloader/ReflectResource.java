package com.raldanor.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.InputStream;

/**
 * Looks up the SDK's resources by name in the app's own resources (getIdentifier with the app's
 * package name), for the context it was asked with. A name the app does not hold gives id 0: the
 * view and drawable lookups then give null and the string lookup gives the name itself.
 */
public class ReflectResource {

    private static final String TAG = "ReflectResource";

    private Context mContext;

    private ReflectResource(Context context) {
        mContext = context;
    }

    /**
     * Views are inflated with the context given here, so pass the Activity that shows them.
     */
    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        int id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        if (id == 0) {
            Log.w(TAG, "no " + type + " named " + name);
        }
        return id;
    }

    public String getString(String name) {
        int id = getId(name, "string");
        return id == 0 ? name : mContext.getResources().getString(id);
    }

    public String getString(int id) {
        return mContext.getResources().getString(id);
    }

    public int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public View getLayoutView(String name) {
        int id = getLayoutId(name);
        return id == 0 ? null : LayoutInflater.from(mContext).inflate(id, null);
    }

    /**
     * Inflates the layout into root, as LayoutInflater does, and returns root.
     */
    public View getLayoutView(String name, ViewGroup root) {
        int id = getLayoutId(name);
        return id == 0 ? null : LayoutInflater.from(mContext).inflate(id, root);
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getWidgetView(View view, String name) {
        return (T) view.findViewById(getWidgetViewID(name));
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : mContext.getResources().getDrawable(id);
    }

    public Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    public int getAnimId(String name) {
        return getId(name, "anim");
    }

    public Animation getAnim(Context context, String name) {
        return AnimationUtils.loadAnimation(context, getAnimId(name));
    }

    public int getColor(String name) {
        return mContext.getResources().getColor(getId(name, "color"));
    }

    /**
     * URL of a file in the assets of the unpacked resource package (ResSetting's assets path),
     * for a WebView.
     */
    public String getAssetsFilePath(String name) {
        return "file://" + ResSetting.getInstance().getAssetsPath() + "/" + name;
    }

    public InputStream openRawResource(String name) {
        return mContext.getResources().openRawResource(getId(name, "raw"));
    }
}
