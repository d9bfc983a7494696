/*
 * Static entry points that bind and unbind a camera at an address through the HTTP service. Each
 * call builds a request body carrying a fresh requestId, sends it asynchronously through the
 * shared CameraServiceApi proxy, and passes the outcome to an NHttpResponseHandlerCallBack. That
 * handler then checks the result code and notifies the caller's listener.
 */
package com.garleno.zzwcamera.net.api;

import com.garleno.zzwcamera.net.body.request.RBandAJBCamera;
import com.garleno.zzwcamera.net.body.request.RUBandAJBCamera;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.net.core.NHttpResponseHandlerCallBack;
import com.garleno.zzwcamera.net.core.RequestApi;
import com.garleno.zzwcamera.util.UserUtilLib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraHttpClient {

    /**
     * The proxy comes from the RequestApi singleton, which builds it on first use and reuses it
     * for every later call.
     */
    private static CameraServiceApi getApi() {
        return RequestApi.getInstance().getRequestAdapter();
    }


    /**
     * 绑定摄像头
     */

    public static void tieCamera(
            String token, String communityId, String buildId, String cellId,
            String addressId, String ipcId, String password,
            NHttpResponseHandlerCallBack responseCallBcak) {
        // randomString(32) appended to the fixed prefix gives each call a new id; untieCamera
        // builds its id the same way.
        String requestId="exampleandroid-"+ UserUtilLib.randomString(32);
        RBandAJBCamera reques = new RBandAJBCamera(
                token,
                communityId,
                buildId,
                cellId,
                addressId,
                ipcId,
                password,
                requestId
        );

        getApi().bandAJBCamera(reques).enqueue(new Callback<CommonBean>() {

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
            // Transport failures, such as no connection, a timeout or a body Gson cannot decode,
            // arrive here; the Throwable is not passed on, so the listener learns only that the
            // call failed.
            responseCallBcak.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // Every HTTP reply lands here, including non-2xx ones, for which Retrofit's body()
                // is null; the wrapper treats that null as a failure.
                responseCallBcak.success(response.body());
            }
        });
    }

    /**
     * 解绑
     */
    public static void untieCamera(
            String token, String communityId, String buildId, String cellId,
            String addressId, String ipcId,
            NHttpResponseHandlerCallBack responseCallBcak) {
        String requestId = "exampleandroid-" + UserUtilLib.randomString(32);
        RUBandAJBCamera reques = new RUBandAJBCamera(
                token,
                communityId,
                buildId,
                cellId,
                addressId,
                ipcId,
                requestId
        );
        // Same flow as tieCamera, posting to the unbind endpoint with a body that has no password.
        getApi().uBandAJBCamera(reques).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                responseCallBcak.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                responseCallBcak.success(response.body());
            }
        });
    }



}
