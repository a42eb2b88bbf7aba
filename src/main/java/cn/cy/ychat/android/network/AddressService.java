/*
 * Declares the address-book endpoints as a Retrofit interface, which ServiceManager turns into a
 * proxy. Each method returns a cold RxJava Observable that sends its request only when subscribed,
 * and sends it again on each new subscription. GET methods put their arguments in the URL query,
 * while the @FormUrlEncoded POST methods send them as form fields. Every result comes back wrapped
 * in Resp by the Gson converter.
 */
package cn.cy.ychat.android.network;

import cn.cy.ychat.android.pojo.AddAddressReturnInfo;
import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.pojo.ChooseAddress;
import cn.cy.ychat.android.pojo.Resp;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddressService {

    /**
     * All four region lookups return the same ChooseAddress list type; this one takes no filter,
     * and the next three narrow by re_code.
     */
    @GET("address/provines")
    Observable<Resp<ArrayList<ChooseAddress>>> chooseProvince();

    /**
     * A null re_code String is left out of the query rather than sent, while int arguments such as
     * version are always sent because primitives cannot be null.
     */
    @GET("address/cites")
    Observable<Resp<ArrayList<ChooseAddress>>> chooseCities(@Query("re_code") String re_code);

    @GET("address/areas")
    Observable<Resp<ArrayList<ChooseAddress>>> chooseAreas(@Query("re_code") String re_code);

    @GET("address/streets")
    Observable<Resp<ArrayList<ChooseAddress>>> chooseStreets(@Query("re_code") String re_code);

    @GET("address/defaultAddress")
    Observable<Resp<AddressInfo>> getDefaultAddress(@Query("userid") String userId,@Query("version") int version);

    /**
     * pageIndex and pageNum go out unchanged, so the server decides where paging starts and how
     * many rows come back.
     */
    @GET("address/getAddressList")
    Observable<Resp<ArrayList<AddressInfo>>> getAddressList(@Query("userid") String userId,@Query("version") int version,@Query("pageIndex") int pageIndex,@Query("pageNum") int pageNum);

    @FormUrlEncoded
    @POST("address/addAddress")
    Observable<Resp<AddAddressReturnInfo>> addAddress(@Field("name") String name,@Field("phone") String phone,@Field("province") String province,
                                                      @Field("city") String city,@Field("area") String area,@Field("street") String street,
                                                      @Field("address") String address,@Field("status") int status,@Field("userid") String userid,
                                                      @Field("version") int version);

    @GET("address/delAddress")
    Observable<Resp> delAddress(@Query("userid") String userId, @Query("version") int version, @Query("id") int id);

    @GET("address/setDefault")
    Observable<Resp<AddAddressReturnInfo>> setDefaultAddress(@Query("userid") String userId, @Query("version") int version, @Query("id") int id);

    /**
     * Sends the same form fields as addAddress plus the id of the record to change.
     */
    @FormUrlEncoded
    @POST("address/updateAddress")
    Observable<Resp> updateAddress(@Field("id") int id, @Field("name") String name, @Field("phone") String phone, @Field("province") String province,
                                   @Field("city") String city, @Field("area") String area, @Field("street") String street,
                                   @Field("address") String address, @Field("status") int status, @Field("userid") String userid,
                                   @Field("version") int version);
}
