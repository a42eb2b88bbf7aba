package io.rong.imkit.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM SDK's AlbumBitmapCacheHelper: decodes local pictures in the
 * background and keeps those of paths on screen (addPathToShowlist) in a memory cache.
 */
public class AlbumBitmapCacheHelper {

    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... ats);
    }

    private static final AlbumBitmapCacheHelper INSTANCE = new AlbumBitmapCacheHelper();

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Set<String> mShowList = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static AlbumBitmapCacheHelper getInstance() {
        return INSTANCE;
    }

    public void addPathToShowlist(String path) {
        mShowList.add(path);
    }

    /**
     * The cached bitmap, or null: then it is decoded in the background (scaled down to about
     * width x height, full size for 0) and handed to the callback on the main thread.
     */
    public Bitmap getBitmap(final String path, final int width, final int height, final ILoadImageCallback callback,
                            final Object... ats) {
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            return cached;
        }
        new Thread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
                options.inJustDecodeBounds = false;
            }
            final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null && mShowList.contains(path)) {
                mCache.put(path, bitmap);
            }
            mMain.post(() -> callback.onLoadImageCallBack(bitmap, path, ats));
        }).start();
        return null;
    }
}
