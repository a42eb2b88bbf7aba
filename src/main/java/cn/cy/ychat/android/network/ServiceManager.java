/*
 * Builds one shared Retrofit instance when the class is first loaded and hands out cached proxies
 * for the four service interfaces. The static block sets up an OkHttp client with a logging
 * interceptor, a 20-second read timeout and connection retry. It then builds a Retrofit with
 * RxJava2 call adapters and Gson conversion. Each getter creates its proxy on first call under
 * double-checked locking and returns that same instance afterwards.
 */
package cn.cy.ychat.android.network;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    /**
     * volatile makes a proxy written inside the lock fully visible to threads that later read it
     * without locking.
     */
    private static volatile GoodsService goodsService;
    private static volatile AddressService addressService;
    private static volatile CartService cartService;
    private static volatile OrderService orderService;

    /**
     * Assigned once in the static initializer, and class initialization publishes it to every
     * thread, so it needs no volatile.
     */
    private static Retrofit retrofit;

    static {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            //JSON 内容格式化输出，其余按行输出
            if (message.startsWith("{") && message.endsWith("}")) {
                Logger.json(message);
            } else {
                Log.e("YiTuan", "║ " + message);
            }
        });
        //开始不打印Log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl(System.getProperty("ychat.shop.url", "http://shop.example:8098/api/"))
                .build();
    }

    private ServiceManager() {

    }

    public static GoodsService getGoodsService() {
        if (goodsService == null) {
            // Each getter locks on its own interface's Class object, so creating one proxy does
            // not block the others.
            synchronized (GoodsService.class) {
                if (goodsService == null) {
                    goodsService = retrofit.create(GoodsService.class);
                }
            }
        }
        return goodsService;
    }

    public static AddressService getAddressService(){
        if (addressService == null) {
            synchronized (AddressService.class) {
                if (addressService == null) {
                    addressService = retrofit.create(AddressService.class);
                }
            }
        }
        return addressService;
    }

    public static CartService getCartService() {
        if (cartService == null) {
            synchronized (CartService.class) {
                if (cartService == null) {
                    cartService = retrofit.create(CartService.class);
                }
            }
        }
        return cartService;
    }

    public static OrderService getOrderService() {
        if (orderService == null) {
            synchronized (OrderService.class) {
                if (orderService == null) {
                    orderService = retrofit.create(OrderService.class);
                }
            }
        }
        return orderService;
    }
}
