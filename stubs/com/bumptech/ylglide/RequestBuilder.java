// Stand-in for Glide 4's RequestBuilder as bundled under the renamed package com.bumptech.ylglide
// (served by no registry). It really loads the image: the placeholder shows at once, the bytes
// are read on a background thread (http(s) URL, content/file/android.resource URI, or file path)
// and decoded, and the result, or the error drawable when loading fails, is set on the main
// thread, unless a later request has taken over the same view. asGif() accepts GIF data only and
// animates it where the platform can (API 28+).
package com.bumptech.ylglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.ylglide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** The latest request made for each view; an older one that finishes later is dropped. */
    private static final Map<ImageView, RequestBuilder> TARGETS = new WeakHashMap<>();

    private final Context mContext;
    private boolean mAsGif;
    private String mModel;
    private RequestOptions mOptions = new RequestOptions();

    RequestBuilder(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RequestBuilder asGif() {
        mAsGif = true;
        return this;
    }

    public RequestBuilder load(String model) {
        mModel = model;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        mOptions = options;
        return this;
    }

    public void into(final ImageView view) {
        synchronized (TARGETS) {
            TARGETS.put(view, this);
        }
        view.setImageDrawable(mOptions.getPlaceholderDrawable());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = load();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TARGETS) {
                            if (TARGETS.get(view) != RequestBuilder.this) {
                                return;
                            }
                            TARGETS.remove(view);
                        }
                        view.setImageDrawable(drawable != null ? drawable : mOptions.getErrorPlaceholder());
                        if (drawable instanceof Animatable) {
                            ((Animatable) drawable).start();
                        }
                    }
                });
            }
        });
    }

    private Drawable load() {
        if (TextUtils.isEmpty(mModel)) {
            return null;
        }
        try {
            byte[] data = readAll(open(mModel));
            if (mAsGif) {
                if (data.length < 4 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F' || data[3] != '8') {
                    return null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                    } catch (IOException | RuntimeException e) {
                        // fall through to the first frame
                    }
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap != null ? new BitmapDrawable(mContext.getResources(), bitmap) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private InputStream open(String model) throws IOException {
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + model);
            }
            return connection.getInputStream();
        }
        if (model.startsWith("content://") || model.startsWith("file://") || model.startsWith("android.resource://")) {
            InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(model));
            if (in == null) {
                throw new IOException("No stream for " + model);
            }
            return in;
        }
        return new FileInputStream(model);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
