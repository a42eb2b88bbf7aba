/*
 * Declares the order endpoints: settling cart entries, creating an order, paying for it and
 * listing orders. The POST methods send form bodies and the list lookups are GETs with query
 * paging. Each result arrives wrapped in Resp.
 */
package cn.cy.ychat.android.network;

import cn.cy.ychat.android.pojo.ClearCommodityReturnInfo;
import cn.cy.ychat.android.pojo.CreateOrderReturnInfo;
import cn.cy.ychat.android.pojo.GetOrderListReturnInfo;
import cn.cy.ychat.android.pojo.PayForReturnInfo;
import cn.cy.ychat.android.pojo.Resp;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderService {

    /**
     * The key cartList[] is used literally, brackets included, and Retrofit repeats it once per
     * element, so ids 3 and 7 become two cartList[] pairs carrying 3 and 7.
     */
    @FormUrlEncoded
    @POST("order/clearCommodity")
    Observable<Resp<ClearCommodityReturnInfo>> clearCommodity(@Field("cartList[]") ArrayList<Integer> cartId, @Field("distribution")String distribution, @Field("addressid") int addressId, @Field("userId") String userId, @Field("version") int version);

    /**
     * Non-String fields are converted with String.valueOf, so a totalPrice of 19.9f goes out as
     * 19.9, and every int field is always sent, even when it is 0.
     */
    @FormUrlEncoded
    @POST("order/createOrder")
    Observable<Resp<CreateOrderReturnInfo>> createOrder(@Field("cartList[]") ArrayList<Integer> cartList, @Field("consignee") String consignee, @Field("mobilePhone") String mobilePhone,
                                                        @Field("address") String address, @Field("addressid") int addressId, @Field("distribution") String distribution, @Field("remark") String remark,
                                                        @Field("totalPrice") float totalPrice, @Field("userId") String userId, @Field("payType") int payType, @Field("convertType") int convertType,
                                                        @Field("myCouponid") String myCouponid, @Field("leaveMsg") String leaveMsg, @Field("expressFee") int expressFee,
                                                        @Field("deliveryTime") int deliveryTime, @Field("invoiceid") int invoiceId, @Field("carriage") int carriage,
                                                        @Field("version") int version);

    @FormUrlEncoded
    @POST("order/payfor")
    Observable<Resp<PayForReturnInfo>> payFor(@Field("orderId") String orderId,@Field("userId") String userId, @Field("payType") int payType,
                                              @Field("password") String password,@Field("token") String token,
                                              @Field("version") int version);

    /**
     * Java picks between the two getOrderList overloads by argument count; this one leaves status
     * out of the query entirely.
     */
    @GET("order/getOrderList")
    Observable<Resp<GetOrderListReturnInfo>> getOrderList(@Query("userId") String userId,@Query("pageIndex") int pageIndex,@Query("pageNum") int pageNum,@Query("version") int version);

    /**
     * Same endpoint as above, with an extra status filter that is always sent as an int.
     */
    @GET("order/getOrderList")
    Observable<Resp<GetOrderListReturnInfo>> getOrderList(@Query("userId") String userId,@Query("pageIndex") int pageIndex,@Query("pageNum") int pageNum,@Query("version") int version,@Query("status") int status);


}
