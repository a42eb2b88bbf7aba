/*
 * Declares product endpoints for banner pictures, banner goods, a paged recommendation list and
 * commodity details. Two of its form POSTs have paths under cart/ and user/ rather than goods/.
 * Every method returns an Observable of Resp that runs its request on subscription.
 */
package cn.cy.ychat.android.network;

import cn.cy.ychat.android.pojo.GetAdGoodListReturnInfo;
import cn.cy.ychat.android.pojo.GetCommodityInfo;
import cn.cy.ychat.android.pojo.GetRecommendList;
import cn.cy.ychat.android.pojo.Resp;
import cn.cy.ychat.android.pojo.ResultAdPicture;
import cn.cy.ychat.android.pojo.ResultShanLiLanUserId;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GoodsService {
    @GET("goods/getAdPictureList")
    Observable<Resp<ArrayList<ResultAdPicture>>> getAdPicturesList(@Query("type") int type, @Query("version") int version);

    @GET("goods/getAdGoodsList")
    Observable<Resp<GetAdGoodListReturnInfo>> getAdGoodList(@Query("bannerId") int bannerId, @Query("pageIndex") int pageIndex, @Query("pageNum") int pageNum, @Query("version") int version);

    @GET("goods/getRecommendedList")
    Observable<Resp<GetRecommendList>> getRecommendList(@Query("pageIndex") int pageIndex, @Query("pageNum") int pageNum, @Query("version") int version);

    @GET("goods/getCommodityInfo")
    Observable<Resp<GetCommodityInfo>> getCommodityInfo(@Query("commodityId") int commodityId,@Query("version") int version);

    /**
     * The form keys, not the Java parameter names, reach the server, so cartCode is sent as
     * commodityId and nint as unitType.
     */
    @FormUrlEncoded
    @POST("cart/addCart")
    Observable<Resp> addToCart(@Field("commodityId") int cartCode, @Field("num") int num, @Field("unitType") int nint, @Field("userId") String userId, @Field("version") int version);

    /**
     * version is a String here, while every other method in this interface passes an int; the key
     * userId carries shanLiLanUserId and userName carries shanLiLanUserName.
     */
    @FormUrlEncoded
    @POST("user/yiTuanToRegisterOrLogin")
    Observable<Resp<ResultShanLiLanUserId>> getUserIdForShanLiLang(@Field("userId") String shanLiLanUserId, @Field("userName") String shanLiLanUserName, @Field("version") String version, @Field("password") String password);
}
