package cn.cy.ychat.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image loading into views (Glide), and saving, drawing and shrinking bitmaps.
 */
public class BitmapUtils {

    /** Shown while an avatar loads and when it fails: light grey for people, light blue for groups. */
    private static final int AVATAR_PLACEHOLDER = 0xFFDDDDDD;
    private static final int GROUP_AVATAR_PLACEHOLDER = 0xFFCFE3F5;

    /** Longest side of a compressed image, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /**
     * Called once per compressImgFiles call, even when no image could be decoded.
     */
    public interface OnCompressCompleteListener {
        /** On the main thread, with the compressed files in the order of the given paths. */
        void onComple(List<File> files);
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // The same colour is used for placeholder and error, so a failed load looks like one still
        // loading.
        Glide.with(context).load(url).apply(placeholder(AVATAR_PLACEHOLDER)).into(imageView);
    }

    public static void displayGroupAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(placeholder(GROUP_AVATAR_PLACEHOLDER)).into(imageView);
    }

    /** isLocal: path is a file on the device; otherwise it is a URL. */
    public static void displayPreviewImg(Context context, String path, ImageView imageView, boolean isLocal) {
        if (isLocal) {
            displayLocalImg(context, path, imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }

    public static void displayLocalImg(Context context, String path, ImageView imageView) {
        // Passing a File makes Glide read the path from disk instead of treating it as a URL.
        Glide.with(context).load(new File(path)).into(imageView);
    }

    public static void displayNetworkImg(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    /** Writes the bitmap to file as a JPEG, replacing what was there. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. Write errors are only printed, so the
            // caller cannot tell that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The view as drawn at its current size; it must have been laid out. */
    public static Bitmap convertViewToBitmap(View view) {
        // createBitmap throws when width or height is 0, so the view must already be measured and
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Shrinks each image to at most COMPRESS_MAX_SIDE pixels on its longer side and writes it as a
     * JPEG into the app's cache folder, off the main thread.
     */
    public static void compressImgFiles(final Context context, final List<String> paths,
                                        final OnCompressCompleteListener listener) {
        // The cache folder is looked up on the calling thread, before the worker starts.
        final File dir = FileUtils.getInStoreCachePath(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                // One stamp for the whole batch; the index keeps names apart, e.g.
                // compress_<stamp>_0.jpg, compress_<stamp>_1.jpg.
                long stamp = System.currentTimeMillis();
                for (int i = 0; i < paths.size(); i++) {
                    File out = FileUtils.makeFile(dir, "compress_" + stamp + "_" + i + ".jpg");
                    Bitmap bitmap = decodeSampled(paths.get(i));
                    // Undecodable paths are skipped, so files can hold fewer entries than paths,
                    // and their names then skip that index.
                    if (bitmap == null) {
                        continue;
                    }
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        // Quality 80 trades some detail for smaller upload files.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Frees the pixels before the next image is decoded, so only one full bitmap
                    // is held at a time.
                    bitmap.recycle();
                    files.add(out);
                }
                // Posted to the main looper so the listener may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComple(files);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles because the decoder samples by powers of two. Example: 4000x3000 gives
        // 4000/2=2000 > 1280, then 4000/4=1000, so sample 4 and a 1000x750 result. An unreadable
        // file reports width -1, which keeps sample at 1, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static RequestOptions placeholder(int color) {
        // The same colour is shown while loading and after an error.
        return new RequestOptions().placeholder(new ColorDrawable(color)).error(new ColorDrawable(color));
    }
}
