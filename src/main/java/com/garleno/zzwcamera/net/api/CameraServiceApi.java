/*
 * Retrofit declaration of the two JSON POST endpoints, resolved against the base URL set in
 * RequestApi; each returns a Call whose body decodes into CommonBean.
 */
package com.garleno.zzwcamera.net.api;

import com.garleno.zzwcamera.net.body.request.RBandAJBCamera;
import com.garleno.zzwcamera.net.body.request.RUBandAJBCamera;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CameraServiceApi {

    /**
     * Header in Retrofit's "Name:value" form, applied to both endpoints.
     */
    String HEADER_REQUEST = "Content-Type:application/json";


    @Headers(HEADER_REQUEST)
    @POST("plus/bandAJBCamera")
    Call<CommonBean> bandAJBCamera(@Body RBandAJBCamera reques);

    @Headers(HEADER_REQUEST)
    @POST("plus/uBandAJBCamera")
    Call<CommonBean> uBandAJBCamera(@Body RUBandAJBCamera  request);


}
