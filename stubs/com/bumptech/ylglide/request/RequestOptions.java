// Stand-in for RequestOptions of Glide 4 as bundled under the renamed package com.bumptech.ylglide
// (served by no registry): the drawables shown while an image loads and when it fails.
package com.bumptech.ylglide.request;

import android.graphics.drawable.Drawable;

public class RequestOptions {

    private Drawable mPlaceholderDrawable;
    private Drawable mErrorPlaceholder;

    public RequestOptions placeholder(Drawable drawable) {
        mPlaceholderDrawable = drawable;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        mErrorPlaceholder = drawable;
        return this;
    }

    public Drawable getPlaceholderDrawable() {
        return mPlaceholderDrawable;
    }

    public Drawable getErrorPlaceholder() {
        return mErrorPlaceholder;
    }
}
