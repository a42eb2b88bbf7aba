package cn.cy.ychat.android.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small key-value cache on disk: each key is one file under the app's files dir, holding either
 * text or one serialized object. Reading a key that was never put (or was removed) gives null.
 */
public class FileCacheHelper {

    private final File mDir;

    private FileCacheHelper(File dir) {
        mDir = dir;
        // Runs on every get(). The result is ignored, so a failure shows up later as an
        // IOException on put.
        mDir.mkdirs();
    }

    public static FileCacheHelper get(Context context) {
        // Returns a new helper on each call; nothing is kept between calls.
        return new FileCacheHelper(new File(context.getFilesDir(), "file_cache"));
    }

    /**
     * A null value throws NullPointerException, which is not caught. The overload is chosen by
     * static type: a String typed as Serializable is stored serialized, and getAsString then
     * returns those bytes.
     */
    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The file can be left empty or partial. A later read then gets that partial text, or
            // null for an object.
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // read may return fewer bytes than asked, so it loops. If the file shrank meanwhile,
            // only the n bytes read are decoded.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null when nothing is cached under the key or the stored object can no longer be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // An object whose class changed since it was written fails with InvalidClassException,
            // an IOException, and gives null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        // Removing a missing key does nothing; the delete result is ignored.
        file(key).delete();
    }

    private File file(String key) {
        // The key is used as the file name as is. A key containing / points into a subfolder that
        // put does not create.
        return new File(mDir, key);
    }
}
