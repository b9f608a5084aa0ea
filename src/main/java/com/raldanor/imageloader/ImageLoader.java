package com.raldanor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载: loads a picture from a local file path, or from the net (isFromNet) through a disk
 * cache, scaled down to the view's size, into an ImageView. Bitmaps stay in a memory cache keyed by
 * path. The work runs on a pool of threadCount threads that takes queued requests in order (FIFO)
 * or newest first (LIFO). Only the newest request made for a view sets its picture. The first
 * getInstance call fixes the pool. An empty path loads nothing.
 */
public class ImageLoader {

  public enum Type {
    FIFO, LIFO
  }

  private static final int DEFAULT_THREAD_COUNT = 1;
  private static final String DEFAULT_CACHE_DIR = "default";
  private static final String CACHE_ROOT = "pud_imageloader";

  private static ImageLoader mInstance;

  private final LruCache<String, Bitmap> mLruCache;
  private final ThreadPoolExecutor mThreadPool;
  private final Handler mUIHandler = new Handler(Looper.getMainLooper());
  /** The path last asked for each view. */
  private final Map<ImageView, String> mViewPaths = new WeakHashMap<>();

  private ImageLoader(int threadCount, Type type) {
    int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
    mLruCache = new LruCache<String, Bitmap>(cacheSize) {
      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
      }
    };
    BlockingQueue<Runnable> queue;
    if (type == Type.LIFO) {
      queue = new LinkedBlockingDeque<Runnable>() {
        @Override
        public boolean offer(Runnable runnable) {
          return offerFirst(runnable);
        }
      };
    } else {
      queue = new LinkedBlockingDeque<>();
    }
    mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
  }

  public static ImageLoader getInstance() {
    return getInstance(DEFAULT_THREAD_COUNT, Type.LIFO);
  }

  public static synchronized ImageLoader getInstance(int threadCount, Type type) {
    if (mInstance == null) {
      mInstance = new ImageLoader(threadCount, type);
    }
    return mInstance;
  }

  public void loadImage(String path, ImageView imageView, boolean isFromNet) {
    loadImage(path, imageView, isFromNet, DEFAULT_CACHE_DIR);
  }

  /**
   * @param cacheDirName the disk cache folder of net pictures, one per group of callers
   */
  public void loadImage(final String path, final ImageView imageView, final boolean isFromNet, final String cacheDirName) {
    synchronized (mViewPaths) {
      mViewPaths.put(imageView, path);
    }
    if (TextUtils.isEmpty(path)) {
      // nothing to load: the view keeps what it shows
      return;
    }
    Bitmap cached = mLruCache.get(path);
    if (cached != null) {
      imageView.setImageBitmap(cached);
      return;
    }
    final Context context = imageView.getContext().getApplicationContext();
    final int[] size = targetSize(imageView);
    mThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try {
          File file;
          if (isFromNet) {
            file = new File(cacheDir(context, cacheDirName), md5(path));
            if (!file.exists()) {
              download(path, file);
            }
          } else {
            file = new File(path);
          }
          bitmap = decodeSampled(file, size[0], size[1]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (bitmap == null) {
          return;
        }
        mLruCache.put(path, bitmap);
        final Bitmap result = bitmap;
        mUIHandler.post(new Runnable() {
          @Override
          public void run() {
            synchronized (mViewPaths) {
              if (!path.equals(mViewPaths.get(imageView))) {
                return;
              }
            }
            imageView.setImageBitmap(result);
          }
        });
      }
    });
  }

  /**
   * 清除缓存: always the memory cache, the disk cache of net pictures too when clearDisk.
   */
  public void clearCache(Context context, boolean clearDisk) {
    mLruCache.evictAll();
    if (clearDisk) {
      delete(new File(context.getCacheDir(), CACHE_ROOT));
    }
  }

  private static File cacheDir(Context context, String name) {
    File dir = new File(new File(context.getCacheDir(), CACHE_ROOT), name);
    dir.mkdirs();
    return dir;
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }

  /** The view's size where it is known, else what it may grow to, else the screen's. */
  private static int[] targetSize(ImageView imageView) {
    DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    int width = imageView.getWidth();
    if (width <= 0 && lp != null) {
      width = lp.width;
    }
    if (width <= 0) {
      width = imageView.getMaxWidth();
    }
    if (width <= 0 || width == Integer.MAX_VALUE) {
      width = metrics.widthPixels;
    }
    int height = imageView.getHeight();
    if (height <= 0 && lp != null) {
      height = lp.height;
    }
    if (height <= 0) {
      height = imageView.getMaxHeight();
    }
    if (height <= 0 || height == Integer.MAX_VALUE) {
      height = metrics.heightPixels;
    }
    return new int[]{width, height};
  }

  private static Bitmap decodeSampled(File file, int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), options);
    int sampleSize = 1;
    if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
      sampleSize = Math.max(1, Math.max(Math.round(options.outWidth * 1.0f / reqWidth),
          Math.round(options.outHeight * 1.0f / reqHeight)));
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeFile(file.getPath(), options);
  }

  /** Downloads into a temporary file first, so that a broken download leaves no cache entry. */
  private static void download(String url, File file) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    File temp = new File(file.getPath() + ".tmp");
    try {
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
      }
      InputStream in = connection.getInputStream();
      OutputStream out = new FileOutputStream(temp);
      try {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
      } finally {
        in.close();
        out.close();
      }
      if (!temp.renameTo(file)) {
        throw new IOException("can't keep " + file);
      }
    } finally {
      temp.delete();
      connection.disconnect();
    }
  }

  private static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    return String.format("%032x", new BigInteger(1, digest));
  }
}
