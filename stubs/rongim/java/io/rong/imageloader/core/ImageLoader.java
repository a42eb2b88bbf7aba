package io.rong.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.core.listener.ImageLoadingProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the image loader bundled with the RongCloud IM SDK: loads a local file or an
 * http(s) image into an ImageAware on a background thread, reporting to the listeners on the
 * options' handler (the main thread by default). Downloads can be kept in a disk cache (one file
 * per URL in the app's cache folder) and bitmaps in memory. A newer load or cancelDisplayTask
 * cancels a view's running load.
 */
public class ImageLoader {

    /**
     * Downloaded images, one file per URL; known once the first load has run.
     */
    public static class DiskCache {
        private volatile File mDir;

        public File get(String imageUri) {
            return mDir == null ? null : new File(mDir, Integer.toHexString(imageUri.hashCode()));
        }
    }

    private static class Task {
        volatile boolean cancelled;
        final String uri;
        final ImageLoadingListener listener;
        final Handler handler;

        Task(String uri, ImageLoadingListener listener, Handler handler) {
            this.uri = uri;
            this.listener = listener;
            this.handler = handler;
        }
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final DiskCache mDiskCache = new DiskCache();
    private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<ImageAware, Task> mTasks = Collections.synchronizedMap(new HashMap<ImageAware, Task>());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    public void cancelDisplayTask(final ImageAware imageAware) {
        final Task task = mTasks.remove(imageAware);
        if (task != null) {
            task.cancelled = true;
            if (task.listener != null) {
                task.handler.post(() -> task.listener.onLoadingCancelled(task.uri, imageAware.getWrappedView()));
            }
        }
    }

    /**
     * This loader needs no init with a configuration, unlike Universal Image Loader, which throws
     * IllegalStateException until it is initialised.
     */
    public void displayImage(final String uri, final ImageAware imageAware, final DisplayImageOptions options,
                             final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        final View view = imageAware.getWrappedView();
        if (mDiskCache.mDir == null) {
            File dir = new File(view.getContext().getCacheDir(), "rc_images");
            dir.mkdirs();
            mDiskCache.mDir = dir;
        }
        cancelDisplayTask(imageAware);
        // An empty uri only sets the empty-uri drawable here, whereas the library also calls
        // onLoadingStarted and then onLoadingComplete with a null bitmap.
        if (TextUtils.isEmpty(uri)) {
            imageAware.setImageDrawable(options.imageForEmptyUri);
            return;
        }
        Bitmap cached = options.cacheInMemory ? mMemory.get(uri) : null;
        // The memory cache is keyed by uri alone and holds the full decoded bitmap, whereas the
        // library keys by uri plus target size and decodes scaled down to the view. A hit here
        // also skips onLoadingStarted, which the library calls first.
        if (cached != null) {
            imageAware.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        if (options.resetViewBeforeLoading || options.imageOnLoading != null) {
            imageAware.setImageDrawable(options.imageOnLoading);
        }
        final Handler handler = options.handler != null ? options.handler : new Handler(Looper.getMainLooper());
        final Task task = new Task(uri, listener, handler);
        mTasks.put(imageAware, task);
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            IOException error = null;
            try {
                bitmap = load(uri, options, task, view, progressListener);
                if (options.cacheInMemory) {
                    mMemory.put(uri, bitmap);
                }
            } catch (IOException e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final FailReason failReason = new FailReason(error);
            handler.post(() -> {
                if (task.cancelled) {
                    return;
                }
                mTasks.remove(imageAware);
                if (loaded != null) {
                    imageAware.setImageBitmap(loaded);
                    if (listener != null) {
                        listener.onLoadingComplete(uri, view, loaded);
                    }
                } else {
                    if (options.imageOnFail != null) {
                        imageAware.setImageDrawable(options.imageOnFail);
                    }
                    if (listener != null) {
                        listener.onLoadingFailed(uri, view, failReason);
                    }
                }
            });
        }).start();
    }

    private Bitmap load(final String uri, DisplayImageOptions options, final Task task, final View view,
                        final ImageLoadingProgressListener progressListener) throws IOException {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.bitmapConfig;
        Bitmap bitmap;
        File cached = mDiskCache.get(uri);
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath(), decode);
        } else if (cached.exists()) {
            bitmap = BitmapFactory.decodeFile(cached.getPath(), decode);
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            final int total = connection.getContentLength();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0 && !task.cancelled) {
                    bytes.write(buffer, 0, n);
                    final int current = bytes.size();
                    if (progressListener != null && total > 0) {
                        task.handler.post(() -> progressListener.onProgressUpdate(uri, view, current, total));
                    }
                }
            }
            if (options.cacheOnDisk) {
                File part = new File(cached.getPath() + ".part");
                try (OutputStream out = new FileOutputStream(part)) {
                    bytes.writeTo(out);
                }
                part.renameTo(cached);
            }
            bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), decode);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        return bitmap;
    }
}
