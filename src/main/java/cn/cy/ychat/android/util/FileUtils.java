package cn.cy.ychat.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the app saves files, and the MD5 digest it uses for passwords and file names.
 */
public class FileUtils {

    /** Lowercase hex MD5 of the text's UTF-8 bytes (32 characters). */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0 to 255 and padding to two digits keeps each byte exactly two
                // characters: 10 gives "0a", -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this does not happen.
            throw new IllegalStateException(e);
        }
    }

    /** The shared Pictures folder, where images the user saves go so the gallery shows them. */
    public static File getSDCardPicturesSavePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The app's private cache folder. */
    public static File getInStoreCachePath(Context context) {
        return context.getCacheDir();
    }

    /** The file name in dir, creating dir if needed; the file itself is not created. */
    public static File makeFile(File dir, String name) {
        // Does nothing when dir already exists.
        dir.mkdirs();
        return new File(dir, name);
    }
}
