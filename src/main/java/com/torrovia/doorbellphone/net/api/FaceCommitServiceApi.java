/*
 * Declares the face upload endpoint twice: both methods POST the same ROffLineFace body to
 * face/updateFace, one returning an RxJava Observable and the other a Retrofit Call.
 */
package com.torrovia.doorbellphone.net.api;

import com.torrovia.doorbellphone.net.body.request.ROffLineFace;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FaceCommitServiceApi {

    /***********************************人脸识别************************************/
    String HEADER_REQUEST = "Content-Type:application/json";

    /**
     * 人脸识别离线信息传回服务器
     */
    @Headers(HEADER_REQUEST)
    @POST("face/updateFace")
    Observable<CommonBean> off_line_updateFaceOnOb(@Body ROffLineFace requestBody);
    /**
     * Executed or enqueued alternative to the Observable above; use one per upload, since each
     * sends its own POST.
     */
    @Headers(HEADER_REQUEST)
    @POST("face/updateFace")
    Call<CommonBean> off_line_updateFace(@Body ROffLineFace requestBody);

}
