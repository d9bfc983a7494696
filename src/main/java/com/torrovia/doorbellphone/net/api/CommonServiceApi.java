/*
 * Declares the Retrofit endpoint contract for the app's main backend: each abstract method maps
 * one server path to a typed response bean, and every method except getFaceImage is a POST with a
 * JSON body. Nothing here sends a request; a Retrofit instance built elsewhere implements the
 * interface, resolves the relative paths against its base URL and serializes the request objects
 * with its converter. A method returning Call runs only when the caller executes or enqueues that
 * Call, and each Call object runs once (clone it to repeat). Methods returning Observable need an
 * RxJava 2 call adapter on that Retrofit instance. Several Java method names differ from their
 * paths, so find an endpoint by its path string.
 */
package com.torrovia.doorbellphone.net.api;

import com.torrovia.doorbellphone.net.body.bean.BandAJBGatewayBean;
import com.torrovia.doorbellphone.net.body.bean.GetActivityInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetAdListResp;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetCallLogBean;
import com.torrovia.doorbellphone.net.body.bean.GetCellBandListBean;
import com.torrovia.doorbellphone.net.body.bean.GetCellCallPhoneBean;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.torrovia.doorbellphone.net.body.bean.GetConfigBean;
import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetElevatorListBean;
import com.torrovia.doorbellphone.net.body.bean.GetFaceTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackBean;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackListBean;
import com.torrovia.doorbellphone.net.body.bean.GetFeedbackLogBean;
import com.torrovia.doorbellphone.net.body.bean.GetFileByIdBean;
import com.torrovia.doorbellphone.net.body.bean.GetInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorLog;
import com.torrovia.doorbellphone.net.body.bean.GetOpenDoorRecordBean;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseActivityListBean;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.torrovia.doorbellphone.net.body.bean.GetUpTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetUserListBean;
import com.torrovia.doorbellphone.net.body.bean.GetUserSetBean;
import com.torrovia.doorbellphone.net.body.bean.InitUserBean;
import com.torrovia.doorbellphone.net.body.bean.LoginBean;
import com.torrovia.doorbellphone.net.body.bean.SetNewPswBean;
import com.torrovia.doorbellphone.net.body.bean.WechatCallAppletsBean;
import com.torrovia.doorbellphone.net.body.request.GetFileByIdReq;
import com.torrovia.doorbellphone.net.body.request.RADPlayReport;
import com.torrovia.doorbellphone.net.body.request.RActivityRegister;
import com.torrovia.doorbellphone.net.body.request.RAddUser;
import com.torrovia.doorbellphone.net.body.request.RBandAJBGateway;
import com.torrovia.doorbellphone.net.body.request.RBandQRAJBGateway;
import com.torrovia.doorbellphone.net.body.request.RCancelDoorCall;
import com.torrovia.doorbellphone.net.body.request.RCheckFace;
import com.torrovia.doorbellphone.net.body.request.RCheckSMSCode;
import com.torrovia.doorbellphone.net.body.request.RContentFeedback;
import com.torrovia.doorbellphone.net.body.request.RCreatFeedback;
import com.torrovia.doorbellphone.net.body.request.RDelUser;
import com.torrovia.doorbellphone.net.body.request.RDeleteCallLog;
import com.torrovia.doorbellphone.net.body.request.RDoorCall;
import com.torrovia.doorbellphone.net.body.request.RElevatorControl;
import com.torrovia.doorbellphone.net.body.request.RGetAppInfo;
import com.torrovia.doorbellphone.net.body.request.RGetCallLog;
import com.torrovia.doorbellphone.net.body.request.RGetCellBandList;
import com.torrovia.doorbellphone.net.body.request.RGetCellCallPhone;
import com.torrovia.doorbellphone.net.body.request.RGetConfig;
import com.torrovia.doorbellphone.net.body.request.RGetDoorList;
import com.torrovia.doorbellphone.net.body.request.RGetDownToken;
import com.torrovia.doorbellphone.net.body.request.RGetElevatorList;
import com.torrovia.doorbellphone.net.body.request.RGetFeedback;
import com.torrovia.doorbellphone.net.body.request.RGetFeedbackList;
import com.torrovia.doorbellphone.net.body.request.RGetFeedbackLog;
import com.torrovia.doorbellphone.net.body.request.RGetInfo;
import com.torrovia.doorbellphone.net.body.request.RGetOpenDoorRecord;
import com.torrovia.doorbellphone.net.body.request.RGetOpenDoorRecordInfo;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseActivityList;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseInfoList;
import com.torrovia.doorbellphone.net.body.request.RGetSMSCode;
import com.torrovia.doorbellphone.net.body.request.RGetUpToken;
import com.torrovia.doorbellphone.net.body.request.RLogin;
import com.torrovia.doorbellphone.net.body.request.RMonitor;
import com.torrovia.doorbellphone.net.body.request.ROpenDoor;
import com.torrovia.doorbellphone.net.body.request.RRemoveUser;
import com.torrovia.doorbellphone.net.body.request.RReportRegistrationIdWithAlias;
import com.torrovia.doorbellphone.net.body.request.RSelCell;
import com.torrovia.doorbellphone.net.body.request.RSendFeedback;
import com.torrovia.doorbellphone.net.body.request.RSetAJBGatewayPsw;
import com.torrovia.doorbellphone.net.body.request.RSetNewPsw;
import com.torrovia.doorbellphone.net.body.request.RToken;
import com.torrovia.doorbellphone.net.body.request.RUnBandAJBGateway;
import com.torrovia.doorbellphone.net.body.request.RUpdateFaceToken;
import com.torrovia.doorbellphone.net.body.request.RUpdateFeedbackState;
import com.torrovia.doorbellphone.net.body.request.RUpdateName;
import com.torrovia.doorbellphone.net.body.request.RUpdatePsw;
import com.torrovia.doorbellphone.net.body.request.RUpdateUserSet;
import com.torrovia.doorbellphone.net.body.request.RWechatCallApplets;
import com.torrovia.doorbellphone.net.body.request.RsetCellCallPhone;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Request types are shared between endpoints: RToken is the whole body of initUser, getCellList,
 * getUserSet, getADList and logout, RSelCell serves both selCell and getUserList, and RGetInfo
 * serves both getInfo and getActivityInfo. Adding a field to one of these classes therefore
 * changes the JSON sent to every endpoint that takes it. Endpoints without a dedicated bean answer
 * with the generic CommonBean.
 */
public interface CommonServiceApi {
    String HEADER_REQUEST = "Content-Type:application/json";

    //初始化，user信息和cell信息
    @Headers("Content-Type:application/json")
    @POST("user/init")
    Call<InitUserBean> initUser(@Body RToken requestBody);

    //切换公寓/cell
    @Headers("Content-Type:application/json")
    @POST("user/selCell")
    Call<CommonBean> selCell(@Body RSelCell requestBody);

    //获取cell列表
    @Headers("Content-Type:application/json")
    @POST("user/getCellList")
    Call<GetCellListBean> getCellList(@Body RToken requestBody);

    /**
     * 获取user配置
     */
    @Headers("Content-Type:application/json")
    @POST("user/getConfig")
    Call<GetUserSetBean> getUserSet(@Body RToken requestBody);

    /**
     * community/getConfig
     */
    @Headers("Content-Type:application/json")
    @POST("community/getConfig")
    Call<GetConfigBean> getConfig(@Body RGetConfig requestBody);

    /**
     * Same path and request type as getConfig, returned as an Observable instead of a Call so that
     * it can be chained in an RxJava pipeline. The Retrofit RxJava adapter creates the request on
     * subscription, so each subscriber triggers its own POST. A non-2xx status reaches the
     * subscriber as an error (HttpException) rather than through onNext, whereas a Call's
     * onResponse also fires for error statuses. The same holds for activityRegister, getFileById
     * and getWechatCallApplets, the other Observable methods here.
     */
    @Headers("Content-Type:application/json")
    @POST("community/getConfig")
    Observable<GetConfigBean> getConfigOnOb(@Body RGetConfig requestBody);


    /**
     * user/updateConfig
     */
    @Headers("Content-Type:application/json")
    @POST("user/updateConfig")
    Call<CommonBean> updateUserSet(@Body RUpdateUserSet requestBody);


    /**
     * user/updateName
     */
    @Headers("Content-Type:application/json")
    @POST("user/updateName")
    Call<CommonBean> updateName(@Body RUpdateName requestBody);

    //开门记录
    @Headers("Content-Type:application/json")
    @POST("log/getOpenDoorLogList")
    Call<GetOpenDoorRecordBean> getOpenDoorRecord(@Body RGetOpenDoorRecord requestBody);

    /**
     * 获取会议和通知列表
     */
    @Headers("Content-Type:application/json")
    @POST("info/getReleaseInfoList")
    Call<GetReleaseInfoListBean> getReleaseInfoList(@Body RGetReleaseInfoList requestBody);

    /**
     * 获取会议消息
     */
    @Headers("Content-Type:application/json")
    @POST("info/getInfo")
    Call<GetInfoBean> getInfo(@Body RGetInfo requestBody);

    /**
     * 获取活动列表
     */
    @Headers("Content-Type:application/json")
    @POST("activity/getActivityList")
    Call<GetReleaseActivityListBean> getReleaseActivityList(@Body RGetReleaseActivityList requestBody);

    /**
     * 获取活动详情
     */
    @Headers("Content-Type:application/json")
    @POST("activity/getActivityInfo")
    Call<GetActivityInfoBean> getActivityInfo(@Body RGetInfo requestBody);

    /**
     * 活动报名
     */
    @Headers("Content-Type:application/json")
    @POST("activity/activityRegister")
    Observable<CommonBean> activityRegister(@Body RActivityRegister requestBody);

    /**
     * 获取文件
     * <p>
     * filestore/getDownToken
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("filestore/getDownToken")
    Call<GetDownTokenBean> getDownToken(@Body RGetDownToken requestBody);

    /**
     * 根据fileID获取文件
     * <p>
     * filestore/getFileById
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("filestore/getFileById")
    Observable<GetFileByIdBean> getFileById(@Body GetFileByIdReq requestBody);

    /**
     * filestore/getUpToken
     * 获取上传uptoken
     */
    @Headers("Content-Type:application/json")
    @POST("filestore/getUpToken")
    Call<GetUpTokenBean> getUpToken(@Body RGetUpToken requestBody);

    /**
     * call/doorCall
     * 在线呼叫门
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("call/doorCall")
    Call<CommonBean> doorCall(@Body RDoorCall requestBody);


    /**
     * call/monitor
     * 在线监控门
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("call/monitor")
    Call<CommonBean> monitor(@Body RMonitor requestBody);

    /**
     * log/getCallLog
     * 请求呼叫记录
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("log/getCallLog")
    Call<GetCallLogBean> getCallLog(@Body RGetCallLog requestBody);

    /**
     * call/cancelDoorCall
     * 在线挂断门
     *
     * @param requestBody 请求体
     */
    @Headers("Content-Type:application/json")
    @POST("call/cancelDoorCall")
    Call<CommonBean> cancelDoorCall(@Body RCancelDoorCall requestBody);

    /**
     * 广告反馈
     */
    @Headers("Content-Type:application/json")
    @POST("info/adPlayReport")
    Call<CommonBean> adPlayReport(@Body RADPlayReport requestBody);

    /**
     * 获取广告列表
     */
    @Headers("Content-Type:application/json")
    @POST("info/getADList")
    Call<GetAdListResp> getADList(@Body RToken requestBody);


    //    user/setCellCallPhone
    @Headers("Content-Type:application/json")
    @POST("user/setCellCallPhone")
    Call<CommonBean> setCellCallPhone(@Body RsetCellCallPhone requestBody);

    /**
     * 获取cell呼叫设置
     */
    @Headers("Content-Type:application/json")
    @POST("user/getCellCallPhone")
    Call<GetCellCallPhoneBean> getCellCallPhone(@Body RGetCellCallPhone requestBody);

    /**
     * 登录
     * <p>
     * user/login
     */
    @Headers("Content-Type:application/json")
    @POST("user/login")
    Call<LoginBean> login(@Body RLogin requestBody);

    /**
     * 注销，退出登陆
     * <p>
     * user/logout
     */
    @Headers("Content-Type:application/json")
    @POST("user/logout")
    Call<CommonBean> logout(@Body RToken requestBody);

    /**
     * 增加成员信息
     * <p>
     * user/addUser
     */
    @Headers("Content-Type:application/json")
    @POST("user/addUser")
    Call<CommonBean> addUser(@Body RAddUser requestBody);

    /**
     * 删除成员信息
     * <p>
     * user/delUser
     */
    @Headers("Content-Type:application/json")
    @POST("user/delUser")
    Call<CommonBean> delUser(@Body RDelUser requestBody);

    /**
     * 移除成员
     * <p>
     * user/removeUser
     */
    @Headers("Content-Type:application/json")
    @POST("user/removeUser")
    Call<CommonBean> removeUser(@Body RRemoveUser requestBody);

    /**
     * 成员信息列表
     * <p>
     * user/getUserList
     */
    @Headers("Content-Type:application/json")
    @POST("user/getUserList")
    Call<GetUserListBean> getUserList(@Body RSelCell requestBody);

    /**
     * 修改设备密码,修改登录密码
     * <p>
     * user/updatePsw
     */
    @Headers("Content-Type:application/json")
    @POST("user/updatePsw")
    Call<CommonBean> updatePsw(@Body RUpdatePsw requestBody);

    /**
     * 设置新密码,修改新密码
     * <p>
     * user/setNewPsw
     */
    @Headers("Content-Type:application/json")
    @POST("user/setNewPsw")
    Call<SetNewPswBean> setNewPsw(@Body RSetNewPsw requestBody);

    /**
     * 设备唯一标识注册
     * <p>
     * plus/updateJPushBindDevice
     */
    @Headers("Content-Type:application/json")
    @POST("plus/updateJPushBindDevice")
    Call<CommonBean> reportRegistrationIdWithAlias(@Body RReportRegistrationIdWithAlias requestBody);

    /**
     * 提交意见反馈
     * <p>
     * feedback/sendFeedback
     */
    @Headers("Content-Type:application/json")
    @POST("feedback/sendFeedback")
    Call<CommonBean> sendFeedback(@Body RSendFeedback requestBody);


    /**
     * 获取内部电梯列表
     */
    @Headers("Content-Type:application/json")
    @POST("elevator/list")
    Call<GetElevatorListBean> getElevatorList(@Body RGetElevatorList requestBody);

    /**
     * 内部门列表
     */
    @Headers("Content-Type:application/json")
    @POST("user/getDoorList")
    Call<GetDoorListBean> getDoorList(@Body RGetDoorList requestBody);

    /**
     * 开门
     */
    @Headers("Content-Type:application/json")
    @POST("door/open")
    Call<CommonBean> openDoor(@Body ROpenDoor requestBody);

    /**
     * 电梯操作
     * <p>
     * door/elevatorControl
     */
    @Headers("Content-Type:application/json")
    @POST("door/elevatorControl")
    Call<CommonBean> elevatorControl(@Body RElevatorControl requestBody);

    /**
     * 计数，有没有未处理完的消息
     * <p>
     * feedback/getFeedbackList
     */
    @Headers("Content-Type:application/json")
    @POST("feedback/getFeedbackList")
    Call<GetFeedbackListBean> getFeedbackList(@Body RGetFeedbackList requestBody);

    /**
     * app/getAppInfo
     */
    @Headers("Content-Type:application/json")
    @POST("app/getAppInfo")
    Call<GetAppInfoBean> getAppInfo(@Body RGetAppInfo requestBody);

    //    feedback/getFeedbackLog
    @Headers("Content-Type:application/json")
    @POST("feedback/getFeedbackLog")
    Call<GetFeedbackLogBean> getFeedbackLog(@Body RGetFeedbackLog requestBody);

    //    feedback/updateFeedbackState
    @Headers("Content-Type:application/json")
    @POST("feedback/updateFeedbackState")
    Call<CommonBean> updateFeedbackState(@Body RUpdateFeedbackState requestBody);

    //    feedback/contentFeedback
    @Headers("Content-Type:application/json")
    @POST("feedback/contentFeedback")
    Call<CommonBean> contentFeedback(@Body RContentFeedback requestBody);

    //    feedback/createFeedback
    @Headers("Content-Type:application/json")
    @POST("feedback/createFeedback")
    Call<CommonBean> createFeedback(@Body RCreatFeedback requestBody);

    //    feedback/getFeedback
    @Headers("Content-Type:application/json")
    @POST("feedback/getFeedback")
    Call<GetFeedbackBean> getFeedback(@Body RGetFeedback requestBody);

    //    log/deleteCallLog
    @Headers("Content-Type:application/json")
    @POST("log/deleteCallLog")
    Call<CommonBean> deleteCallLog(@Body RDeleteCallLog requestBody);


    //    door/getOpenDoorLog
    @Headers("Content-Type:application/json")
    @POST("door/getOpenDoorLog")
    Call<GetOpenDoorLog> getOpenDoorRecordInfo(@Body RGetOpenDoorRecordInfo requestBody);


    //    user/checkSMSCode
    @Headers("Content-Type:application/json")
    @POST("user/checkSMSCode")
    Call<CommonBean> checkSMSCode(@Body RCheckSMSCode requestBody);


    //    user/getSMSCode
    @Headers("Content-Type:application/json")
    @POST("user/getSMSCode")
    Call<CommonBean> getSMSCode(@Body RGetSMSCode requestBody);

    @Headers("Content-Type:application/json")
    @POST("face/checkFace")
    Call<GetFaceTokenBean> checkFace(@Body RCheckFace body);

    /**
     * updateFaceToken answers with the generic CommonBean. The getFaceImage GET that follows is
     * the only method without a body: Retrofit substitutes the token into the {token} path
     * segment, percent-encoding characters not allowed there, and returns the raw ResponseBody
     * with no bean conversion, which the caller must read and close to release the connection. The
     * gateway methods after it follow the usual POST pattern; bandAJBGateway and bandQRAJBGateway
     * both answer with BandAJBGatewayBean, and getWechatCallApplets returns an Observable.
     */
    @Headers("Content-Type:application/json")
    @POST("face/updateFaceToken")
    Call<CommonBean> updateFaceToken(@Body RUpdateFaceToken requestBody);

    //face/getHeadFace/{token}
    @GET("face/getHeadFace/{token}")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> getFaceImage(@Path("token") String token);

    /**
     * 绑定/添加 AJB 网关
     */
    @Headers("Content-Type:application/json")
    @POST("plus/bandAJBGateway")
    Call<BandAJBGatewayBean> bandAJBGateway(@Body RBandAJBGateway requestBody);

    /**
     * 扫码绑定/添加 AJB 网关
     */
    @Headers("Content-Type:application/json")
    @POST("plus/bandQRAJBGateway")
    Call<BandAJBGatewayBean> bandQRAJBGateway(@Body RBandQRAJBGateway requestBody);

    /**
     * 解绑/删除 AJB 网关
     */
    @Headers("Content-Type:application/json")
    @POST("plus/unBandAJBGateway")
    Call<CommonBean> unBandAJBGateway(@Body RUnBandAJBGateway requestBody);

    /**
     * 配置 AJB 网关密码
     */
    @Headers("Content-Type:application/json")
    @POST("plus/setAJBGatewayPsw")
    Call<CommonBean> setAJBGatewayPsw(@Body RSetAJBGatewayPsw requestBody);

    /**
     * 获取 AJB 网关绑定列表
     */
    @Headers("Content-Type:application/json")
    @POST("plus/getCellBandList")
    Call<GetCellBandListBean> getCellBandList(@Body RGetCellBandList requestBody);

    /**
     * 获取wechatCallApplets
     */
    @Headers("Content-Type:application/json")
    @POST("community/getWechatCallApplets")
    Observable<WechatCallAppletsBean> getWechatCallApplets(@Body RWechatCallApplets requestBody);


}
