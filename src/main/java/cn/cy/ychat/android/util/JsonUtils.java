package cn.cy.ychat.android.util;

import com.google.gson.Gson;

/**
 * JSON text to objects with Gson.
 */
public class JsonUtils {

    public static <T> T parseJson(Class<T> clazz, String json) {
        // Pass a non-generic class: with List.class the elements come back as maps, not objects.
        return new Gson().fromJson(json, clazz);
    }
}
