/*
 * Declares the cart endpoints: one query-based GET that reads the cart and one form POST that
 * deletes entries.
 */
package cn.cy.ychat.android.network;

import cn.cy.ychat.android.pojo.GetCartReturnInfo;
import cn.cy.ychat.android.pojo.Resp;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CartService {

    @GET("cart/getMyCart")
    Observable<Resp<GetCartReturnInfo>> getCardReturnInfo(@Query("userId") String userId, @Query("version") int version, @Query("pageIndex") int pageIndex, @Query("pageNum") int pageNum,@Query("city") String cityCode);

    /**
     * Retrofit expands the list into one cartId form pair per element, so an empty list sends no
     * cartId field at all.
     */
    @FormUrlEncoded
    @POST("cart/delCart")
    Observable<Resp> delCart(@Field("cartId") ArrayList<Integer> cardIds,  @Field("version") int version);
}
