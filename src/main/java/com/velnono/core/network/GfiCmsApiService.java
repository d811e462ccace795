/*
 * Declares the CMS endpoints as a Retrofit interface. Each method returns void and delivers its
 * outcome to the given Callback rather than returning it.
 */
package com.velnono.core.network;

import com.velnono.core.model.PushTriggers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public interface GfiCmsApiService {
    @POST("/vouchers/redeem")
    void voucherRedeem(@Body VoucherRedeemBodyRequest voucherRedeemBodyRequest, Callback<VoucherRedeemResponse> callback);

    @POST("/trigger/visit/")
    void sendTrigger(@Body PushTriggers pushTriggers, Callback<String> callback);

    @Multipart
    @POST("/services/")
    void sendInstantServices(@Part("name") String name, @Part("surname") String surname, @Part("roomId") String roomId,
                      @Part("date") String date, @Part("appId") String appId, @Part("kind") String kind,
                      Callback<Response> callback);
}
