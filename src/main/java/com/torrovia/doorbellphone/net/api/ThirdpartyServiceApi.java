/*
 * Retrofit contract for the partner authentication service used by ThirdpartyHttpClient. It has
 * one GET to a caller-supplied absolute URL and two JSON POSTs whose responses come wrapped in the
 * generic ThirdpartyCommonBean envelope, with their paths resolved against the third-party
 * adapter's base URL.
 */
package com.torrovia.doorbellphone.net.api;

import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.GetAccessTokenBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.LuBanBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.ThirdpartyCommonBean;
import com.torrovia.doorbellphone.net.body.bean.thirdpartybean.VerifyAccessTokenBean;
import com.torrovia.doorbellphone.net.body.request.thirdpartyreq.RGetAccessToken;
import com.torrovia.doorbellphone.net.body.request.thirdpartyreq.RVerifyAccessToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ThirdpartyServiceApi {
    String HEADER_REQUEST = "Content-Type:application/json";

    /**
     * This absolute URL (Constants.PARTNER_VALIDATE) replaces the adapter's base URL for this call
     * only, and Retrofit adds ticket next to the fixed client parameter.
     */
    @GET
    Call<LuBanBean> getLuBanId(@Url String url, @Query("ticket") String ticket);

    //获取令牌
    @Headers(HEADER_REQUEST)
    @POST("authorization/getAccessToken")
    Call<ThirdpartyCommonBean<GetAccessTokenBean>> getAccessToken(@Body RGetAccessToken requestBody);

    //验证AccessToken
    @Headers(HEADER_REQUEST)
    @POST("authorization/verifyAccessToken")
    Call<ThirdpartyCommonBean<VerifyAccessTokenBean>> verifyAccessToken(@Body RVerifyAccessToken requestBody);


}
