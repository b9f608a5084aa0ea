// Stand-in for Glide 4 as bundled under the renamed package com.bumptech.ylglide (served by no
// registry): a small loader of its own, see RequestBuilder.
package com.bumptech.ylglide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
