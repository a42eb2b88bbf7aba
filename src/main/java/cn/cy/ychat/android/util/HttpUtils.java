package cn.cy.ychat.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.cy.ychat.android.App;
import cn.cy.ychat.android.manager.DataManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. GET requests carry their parameters in the query string; POST requests
 * carry a JSON body. Calls that the server checks the login for send the saved token in the
 * "token" header. Replies are JSON, parsed with Gson into the callback's type, and the callback
 * runs on the main thread: onResponse or onError, then onFinish.
 */
public class HttpUtils {

    private static final String TOKEN_HEADER = "token";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile so that, under the double-checked lock, no thread sees a partly built instance.
     */
    private static volatile HttpUtils sInstance;

    /**
     * Public so the tests can read its dispatcher and wait for running calls.
     */
    public final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * OkHttp runs callbacks on its own threads; this handler moves them to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new HttpUtils();
                }
            }
        }
        return sInstance;
    }

    public static <T> void get(Context context, String url, ResultCallback<T> callback) {
        get(context, url, null, callback);
    }

    public static <T> void get(Context context, String url, RequestParams params, ResultCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(makeGetUrl(url, params));
        addToken(builder, context);
        getInstance().enqueue(builder.build(), callback);
    }

    /** A GET the server answers without a login: no token is sent. */
    public static <T> void getWithoutCheckToken(Context context, String url, ResultCallback<T> callback) {
        getWithoutToken(url, null, callback);
    }

    /** A GET with no token. */
    public static <T> void getWithoutToken(String url, RequestParams params, ResultCallback<T> callback) {
        getInstance().enqueue(new Request.Builder().url(makeGetUrl(url, params)).build(), callback);
    }

    /** POSTs body as JSON (Gson), with the saved token when there is one. */
    public static <T> void postJson(String url, Object body, ResultCallback<T> callback) {
        // The body is serialized here, on the calling thread; a null body becomes the JSON text
        // "null".
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, getInstance().mGson.toJson(body)));
        // There is no context parameter, so the token is read through the application context.
        addToken(builder, App.getAppContext());
        getInstance().enqueue(builder.build(), callback);
    }

    /** The url with the params appended as its query string. */
    public static String makeGetUrl(String url, RequestParams params) {
        // Without params the url is used as given. Otherwise it must parse as an http or https
        // URL, or HttpUrl.get throws IllegalArgumentException.
        if (params == null) {
            return url;
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.mParams.entrySet()) {
            // addQueryParameter encodes key and value and keeps any query the url already had.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** A POST of the given JSON text, with no token header. */
    public static Request buildJsonPostRequest(String url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
    }

    /** The query parameters of a link, decoded: "...?groupId=1&userId=2" gives {groupId=1, userId=2}. */
    public static Map<String, String> getURLParams(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start == -1) {
            return result;
        }
        // Empty pairs from "&&" are skipped, a pair with no '=' gets an empty value, and a
        // repeated key keeps its last value: "a=1&&b&a=2" gives {a=2, b=""}.
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq == -1 ? pair : pair.substring(0, eq);
            String value = eq == -1 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space: "x%20y+z" gives "x y z". UTF-8 is always
            // supported, so the catch does not happen.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addToken(Request.Builder builder, Context context) {
        String token = DataManager.getInstance().readToken(context);
        if (token != null) {
            builder.header(TOKEN_HEADER, token);
        }
    }

    private <T> void enqueue(Request request, final ResultCallback<T> callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final T result;
                try {
                    // A non-2xx status goes to onError, with the code and URL in the message.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    // Reading the body and parsing both stay on OkHttp's thread. callback.mType
                    // carries the full generic type, so ResultCallback<List<X>> parses into a
                    // typed list.
                    result = mGson.fromJson(response.body().string(), callback.mType);
                } catch (Exception e) {
                    deliverError(call, e, callback);
                    // Returns so an error never also reaches onResponse: each call gets one of the
                    // two, then onFinish once.
                    return;
                } finally {
                    // Runs on every path, so the response is closed even after a failed parse.
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private <T> void deliverError(final Call call, final Exception e, final ResultCallback<T> callback) {
        // Also used for transport failures, which arrive on OkHttp's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onFinish();
            }
        });
    }

    /** Query parameters of a GET; values are sent as their text. */
    public static class RequestParams {
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public RequestParams() {
        }

        public RequestParams(String key, Object value) {
            add(key, value);
        }

        /** A null value is sent as the bare key. */
        public void add(String key, Object value) {
            mParams.put(key, value == null ? null : String.valueOf(value));
        }
    }

    /**
     * Result of one call, delivered on the main thread. T is the type the reply JSON is parsed
     * into, taken from the subclass's type argument (new ResultCallback&lt;ResultBase&gt;() {...}).
     */
    public abstract static class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // Works only for a subclass that names T, like an anonymous new
            // ResultCallback<ResultBase>() {...}; a subclass that leaves it out throws
            // ClassCastException here.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(Call call, T response);

        /** Runs after onResponse or onError. */
        public abstract void onFinish();
    }
}
