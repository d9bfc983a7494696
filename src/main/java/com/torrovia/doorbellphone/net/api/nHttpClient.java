/*
 * Wraps every call to the doorbell backend in a static method that builds the request body from
 * its arguments, sends it through a Retrofit service from RequestApi, and reports the result to a
 * handler passed in by the caller. Most methods enqueue the call, send onFailure to the handler's
 * failure method and pass the reply body to success. A few methods check status 200 or a non-null
 * body first. Three methods return an unsubscribed Observable instead. Face uploads use
 * getFaceCommitApi and all other calls use getApi. The class keeps no state between calls.
 */
package com.torrovia.doorbellphone.net.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.db.ADPlayBean;
import com.torrovia.doorbellphone.net.BitmapResponseCallBack;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.NHttpResponseHanlderWithPhoneLogin;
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
import com.torrovia.doorbellphone.net.body.request.RGetInfo;
import com.torrovia.doorbellphone.net.body.request.RGetOpenDoorRecord;
import com.torrovia.doorbellphone.net.body.request.RGetOpenDoorRecordInfo;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseActivityList;
import com.torrovia.doorbellphone.net.body.request.RGetReleaseInfoList;
import com.torrovia.doorbellphone.net.body.request.RGetSMSCode;
import com.torrovia.doorbellphone.net.body.request.RGetUpToken;
import com.torrovia.doorbellphone.net.body.request.RLogin;
import com.torrovia.doorbellphone.net.body.request.RMonitor;
import com.torrovia.doorbellphone.net.body.request.ROffLineFace;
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
import com.torrovia.doorbellphone.net.core.RequestApi;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and every method is static. Each call builds its own request and looks up its
 * service again, so the order of calls here does not matter.
 */
public class nHttpClient {

    //人脸校验，userId为空时只传第一个参数
    public static void checkFace(String token, String userId, NHttpResponseHandlerCallBack handlerCallBack) {
        // TextUtils.isEmpty treats both null and "" as empty. Either one picks the one-argument
        // request, which leaves userId out.
        RCheckFace rCheckFace = TextUtils.isEmpty(userId) ? new RCheckFace(token) : new RCheckFace(token, userId);
        // enqueue sends the request on another thread and returns at once. Retrofit then runs
        // exactly one of onFailure or onResponse for this call.
        getApi().checkFace(rCheckFace).enqueue(new Callback<GetFaceTokenBean>() {
            @Override
            public void onFailure(Call<GetFaceTokenBean> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, and errors
                // building the request or converting the reply. HTTP error statuses do not come
                // here.
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetFaceTokenBean> call, Response<GetFaceTokenBean> response) {
                // Retrofit calls onResponse for every HTTP status, and body() is null for a
                // non-2xx reply. Here and in the other methods that pass the body on unchecked,
                // success can receive null, so handlers must check before reading fields.
                handlerCallBack.success(response.body());
            }
        });
    }

    //上传人脸，错误码718(未检测到人脸)和721(人脸太小)时弹出提示
    public static void OffLineFace(String token, String userId, String image, NHttpResponseHandlerCallBack handlerCallBack) {
        // A null or empty userId picks the constructor without userId, as in checkFace.
        ROffLineFace rOffLineFace = TextUtils.isEmpty(userId) ? new ROffLineFace(token, image) : new ROffLineFace(token, userId, image);
        // Uses the face-commit adapter rather than getApi(). OffLineFace and OffLineFaceOnOb are
        // the only users of getFaceCommitApi, so a change to that service affects just these two.
        getFaceCommitApi().off_line_updateFace(rOffLineFace).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // success runs before the toast check, so the handler sees every reply, 718 and
                // 721 included, and the toast comes in addition. For example, error 721 gives
                // success(body) and then the face-too-small toast, while error 0 or any other code
                // shows no toast.
                handlerCallBack.success(response.body());
                // Each branch checks body() for null again. A non-2xx reply therefore skips both
                // toasts and only reaches success with null.
                if (response.body() != null && response.body().error == 718) {
                    ToastUtils2.showToast("未检测到人脸！");
                } else if (response.body() != null && response.body().error == 721) {
                    ToastUtils2.showToast("人脸太小或人脸占比太小，请靠近拍摄!");
                }
            }
        });
    }

    /**
     * Sends the same ROffLineFace body as OffLineFace, picking the constructor by userId in the
     * same way. The call goes out as an RxJava Observable from off_line_updateFaceOnOb, with
     * retries and without the error-code toasts.
     */
    public static void OffLineFaceOnOb(String token, String userId, String image, NHttpResponseHandlerCallBack handlerCallBack) {
        ROffLineFace rOffLineFace = TextUtils.isEmpty(userId) ? new ROffLineFace(token, image) : new ROffLineFace(token, userId, image);
        // subscribeOn(Schedulers.io()) runs the request off the caller's thread wherever it sits
        // in the chain. observeOn(mainThread) delivers onNext and onError on the Android main
        // thread. retry(2) resubscribes up to two times after an error, so the upload is sent at
        // most three times and faile runs only after the third failure.
        getFaceCommitApi().off_line_updateFaceOnOb(rOffLineFace).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).retry(2).subscribe(new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonBean result) {
                // With the Retrofit RxJava adapter, a body-typed Observable turns an HTTP error
                // status into onError, and RxJava 2 never emits null. So, unlike the
                // Callback-based methods, success here never gets a null body, and HTTP errors are
                // also retried.
                handlerCallBack.success(result);
            }

            @Override
            public void onError(Throwable e) {
                handlerCallBack.faile();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取用户配置
    public static void getProperty(String token, String communityId, NHttpResponseHandlerCallBack callBcak) {
        // The two getProperty overloads send the same RGetConfig request and differ only in the
        // callback type. Java picks one by the static type of the third argument, so passing a
        // bare null literal there is ambiguous and does not compile.
        RGetConfig rGetConfig = new RGetConfig(token, communityId);
        getApi().getConfig(rGetConfig).enqueue(new Callback<GetConfigBean>() {
            @Override
            public void onFailure(Call<GetConfigBean> call, Throwable t) {
                callBcak.faile();
            }

            @Override
            public void onResponse(Call<GetConfigBean> call, Response<GetConfigBean> response) {
                callBcak.success(response.body());
            }
        });
    }

    //获取用户配置
    public static void getProperty(String token, String communityId, HttpResultCallback callBcak) {
        // Same request and flow as the overload above, reporting through HttpResultCallback
        // instead of NHttpResponseHandlerCallBack.
        RGetConfig rGetConfig = new RGetConfig(token, communityId);
        getApi().getConfig(rGetConfig).enqueue(new Callback<GetConfigBean>() {
            @Override
            public void onFailure(Call<GetConfigBean> call, Throwable t) {
                callBcak.faile();
            }

            @Override
            public void onResponse(Call<GetConfigBean> call, Response<GetConfigBean> response) {
                callBcak.success(response.body());
            }
        });
    }

    //发起门口机呼叫
    public static void call(String token, String captureKey, String callId, int callType, String calleeId, int calleeType, String room, NHttpResponseHandlerCallBack handlerCallBack) {
        // RDoorCall gets the arguments in this method's order, with captureKey between token and
        // callId. monitorCall builds the same set of fields without captureKey.
        RDoorCall rDoorCall = new RDoorCall(token, captureKey, callId, callType, calleeId, calleeType, room);
        getApi().doorCall(rDoorCall).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //门口机挂断呼叫
    public static void doorbellUnCall(String token, String calleeId, int calleeType, int cancelType,
                                      String room, HttpResultCallback callBcak) {
        // RCancelDoorCall takes room before cancelType, the reverse of this method's parameter
        // order. Keep them aligned when either side changes.
        RCancelDoorCall rCancelDoorCall = new RCancelDoorCall(token, calleeId, calleeType, room, cancelType);
        getApi().cancelDoorCall(rCancelDoorCall).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                callBcak.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // callBcak is an HttpResultCallback, the same type getDoor and the second
                // getProperty take. Most other Callback-based methods here take
                // NHttpResponseHandlerCallBack.
                callBcak.success(response.body());
            }
        });
    }

    /**
     * Builds RMonitor from the same fields as call() minus captureKey and posts it to the monitor
     * endpoint. The reply is passed on unchecked.
     */
    public static void monitorCall(String token, String callId, int callType, String calleeId, int calleeType, String room, NHttpResponseHandlerCallBack handlerCallBack) {
        RMonitor rMonitor = new RMonitor(token, callId, callType, calleeId, calleeType, room);
        getApi().monitor(rMonitor).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * getInfo and getActivityInfo send the same RGetInfo(token, id) body to different endpoints
     * and parse different reply types. A change to RGetInfo affects both.
     */
    public static void getInfo(String token, String id, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetInfo rGetInfo = new RGetInfo(token, id);
        getApi().getInfo(rGetInfo).enqueue(new Callback<GetInfoBean>() {
            @Override
            public void onFailure(Call<GetInfoBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetInfoBean> call, Response<GetInfoBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取活动详情
    public static void getActivityInfo(String token, String id, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetInfo rGetInfo = new RGetInfo(token, id);
        // Only the endpoint and the reply type GetActivityInfoBean set this apart from getInfo
        // above.
        getApi().getActivityInfo(rGetInfo).enqueue(new Callback<GetActivityInfoBean>() {
            @Override
            public void onFailure(Call<GetActivityInfoBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetActivityInfoBean> call, Response<GetActivityInfoBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取活动列表
    public static void getReleaseActivityList(String token, String communityId, int page, int pageNum, NHttpResponseHandlerCallBack handlerCallBack) {
        // page and pageNum are passed as given, with no range check here.
        RGetReleaseActivityList rRGetReleaseActivityList = new RGetReleaseActivityList(token, communityId, page, pageNum);
        getApi().getReleaseActivityList(rRGetReleaseActivityList).enqueue(new Callback<GetReleaseActivityListBean>() {
            @Override
            public void onFailure(Call<GetReleaseActivityListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetReleaseActivityListBean> call, Response<GetReleaseActivityListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //活动报名
    public static Observable<CommonBean> activityRegister(String token, String activityId, String name, String tel) {
        // Builds the request but does not subscribe, and sets no schedulers. Retrofit Observables
        // are cold, so nothing is sent until the caller subscribes, and each subscription sends a
        // new request on the threads the caller chooses.
        RActivityRegister rActivityRegister = new RActivityRegister(token, activityId, name, tel);
        // Goes to RequestApi directly instead of through getApi(), but ends at the same
        // getRequestAdapter() service.
        return RequestApi.getInstance().getRequestAdapter().activityRegister(rActivityRegister);
    }

    //获取资讯列表
    public static void getReleaseInfoList(String token, String areaId, String communityId, String buildId, String cellId, int type, int page, int pageNum, NHttpResponseHandlerCallBack handlerCallBack) {
        // The array positions are fixed: communityId, a constant "0", buildId, cellId. Reordering
        // them or dropping the constant changes the request that is sent. A null communityId,
        // buildId or cellId is placed in the array as null.
        RGetReleaseInfoList rGetReleaseInfoList = new RGetReleaseInfoList(token, new String[]{communityId, "0", buildId, cellId}, areaId, type, page, pageNum);
        // areaId, type, page and pageNum travel as separate fields beside the id array, and the
        // reply body is handed on unchecked.
        getApi().getReleaseInfoList(rGetReleaseInfoList).enqueue(new Callback<GetReleaseInfoListBean>() {
            @Override
            public void onFailure(Call<GetReleaseInfoListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetReleaseInfoListBean> call, Response<GetReleaseInfoListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取应用信息，错误码9按成功处理并返回空列表
    public static void getAppInfo(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        // Reads this app's version code through AppUtils on every call and sends it with a fixed
        // app identifier string. The token is the only value that comes from the caller.
        int version = AppUtils.getVersion(APP.getContext());
        RGetAppInfo rGetAppInfo = new RGetAppInfo(token, "net_calvetra_smarthome", version);
        getApi().getAppInfo(rGetAppInfo).enqueue(new Callback<GetAppInfoBean>() {
            @Override
            public void onFailure(Call<GetAppInfoBean> call, Throwable t) {
                // All three log lines use the same tag. Their messages tell apart a transport
                // failure here, a null body, and a reply passed to success.
                LogUtil2.i("settingactivity", "失败2");
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetAppInfoBean> call, Response<GetAppInfoBean> response) {
                GetAppInfoBean bean = response.body();
                // A null body, as for any non-2xx status, goes to faile rather than success(null),
                // which is stricter than most methods in this class.
                if (bean != null) {
                    // Error 9 is rewritten into a success. For example, a reply with error 9
                    // leaves here with error 0 and an empty, non-null apps list. Any other error
                    // value, nonzero ones included, is passed on unchanged through success.
                    if (bean.getError() == 9) {
                        bean.setError(0);
                        bean.setApps(new ArrayList<>());
                        handlerCallBack.success(bean);
                    } else {
                        handlerCallBack.success(bean);
                        LogUtil2.i("settingactivity", "成功");
                    }
                } else {
                    handlerCallBack.faile();
                    LogUtil2.i("settingactivity", "失败1");
                }

            }
        });
    }

    //获取广告列表
    public static void getADList(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        // RToken carries only the token. getADList, getUserSet, getCellList, logout and userInit
        // all send this one-field body.
        RToken rToken = new RToken(token);
        getApi().getADList(rToken).enqueue(new Callback<GetAdListResp>() {
            @Override
            public void onFailure(Call<GetAdListResp> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetAdListResp> call, Response<GetAdListResp> response) {
                // Only status 200 counts as success. A 201 or 204 also goes to faile, and a 4xx or
                // 5xx reply never reaches success with a null body.
                if (response.code() == 200) {
                    handlerCallBack.success(response.body());
                } else {
                    handlerCallBack.faile();
                }
            }
        });
    }


    //广告播放上报
    public static void adPlayReport(String token, List<ADPlayBean> list, NHttpResponseHandlerCallBack handlerCallBack) {
        // The list is attached after construction through setList. A null or empty list is sent as
        // given, since there is no check here.
        RADPlayReport rADPlayReport = new RADPlayReport(token);
        rADPlayReport.setList(list);
        getApi().adPlayReport(rADPlayReport).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // Same 200-only rule as getADList, so the handler never gets success for a report
                // the server answered with any other status.
                if (response.code() == 200) {
                    handlerCallBack.success(response.body());
                } else {
                    handlerCallBack.faile();
                }
            }
        });
    }


    //客户反馈
    //添加反馈
    public static void createFeedback(String token, String communityId, String cellId, int type, String msg, String imgs, NHttpResponseHandlerCallBack handlerCallBack) {
        // imgs is a single String, not a list, and it goes into RCreatFeedback after msg. Both are
        // Strings, so swapping them still compiles.
        RCreatFeedback rCreatFeedback = new RCreatFeedback(token, communityId, cellId, type, msg, imgs);
        getApi().createFeedback(rCreatFeedback).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //反馈内容
    public static void contentFeedback(String token, String id, int result, String content, NHttpResponseHandlerCallBack handlerCallBack) {
        // result is an int and content is free text. Both go into RContentFeedback in this order,
        // with no validation here.
        RContentFeedback rContentFeedback = new RContentFeedback(token, id, result, content);
        getApi().contentFeedback(rContentFeedback).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //反馈状态
    public static void updateFeedbackState(String token, String id, String state, NHttpResponseHandlerCallBack handlerCallBack) {
        // state is passed as a String, not an int. The reply is handed on unchecked.
        RUpdateFeedbackState rUpdateFeedbackState = new RUpdateFeedbackState(token, id, state);
        getApi().updateFeedbackState(rUpdateFeedbackState).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取意见反馈列表
    public static void getFeedbackList(String token, int type, int page, int pageNum, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetFeedbackList rGetFeedbackList = new RGetFeedbackList(token, type, page, pageNum);
        // Sends the same request as getMySuggestionList below, but hands the handler only the
        // body.
        getApi().getFeedbackList(rGetFeedbackList).enqueue(new Callback<GetFeedbackListBean>() {
            @Override
            public void onFailure(Call<GetFeedbackListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetFeedbackListBean> call, Response<GetFeedbackListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取意见反馈列表，结果直接交给调用方的回调
    public static void getMySuggestionList(String token, int type, int page, int pageNum, Callback<GetFeedbackListBean> callback) {
        // Shares the feedback-list request with getFeedbackList, but the caller's Retrofit
        // Callback receives the raw Response. The caller can therefore see the status code, and
        // must check body() for null itself.
        RGetFeedbackList rGetFeedbackList = new RGetFeedbackList(token, type, page, pageNum);
        getApi().getFeedbackList(rGetFeedbackList).enqueue(callback);
    }

    //根据ID获取某条反馈信息
    public static void getFeedbackById(String token, String id, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetFeedback rGetFeedback = new RGetFeedback(token, id);
        // Fetches one entry by id and parses it as GetFeedbackBean, a different type from the list
        // reply.
        getApi().getFeedback(rGetFeedback).enqueue(new Callback<GetFeedbackBean>() {
            @Override
            public void onFailure(Call<GetFeedbackBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetFeedbackBean> call, Response<GetFeedbackBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //发送反馈
    public static void sendFeedback(String token, String communityId, String cellId, String id, String msg, String imgs, NHttpResponseHandlerCallBack handlerCallBack) {
        // Takes the same communityId, cellId, msg and imgs as createFeedback, plus an id that
        // createFeedback does not send. It also uses a different endpoint.
        RSendFeedback rSendFeedback = new RSendFeedback(token, communityId, cellId, id, msg, imgs);
        getApi().sendFeedback(rSendFeedback).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //智能呼叫宝设备绑定和设置
    //绑定呼叫宝网关
    public static void bandDev(String token, String communityId, String buildId, String cellId, String alertHost,
                               String alert, String alertPsw, String areaId, NHttpResponseHandlerCallBack handlerCallBack) {
        // RBandAJBGateway takes the arguments in this method's order. unTieAlert's parameters are
        // in a different order from the RUnBandAJBGateway it builds.
        RBandAJBGateway rBandAJBGateway = new RBandAJBGateway(token, communityId, buildId, cellId, alertHost, alert, alertPsw, areaId);
        // The gateway fields go as plain strings, alertPsw included, with no check here. The reply
        // body is handed on unchecked.
        getApi().bandAJBGateway(rBandAJBGateway).enqueue(new Callback<BandAJBGatewayBean>() {
            @Override
            public void onFailure(Call<BandAJBGatewayBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<BandAJBGatewayBean> call, Response<BandAJBGatewayBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //扫码绑定呼叫宝网关
    public static void bandQRDev(String token, String communityId, String buildId, String cellId, String areaId,
                                 String mac, NHttpResponseHandlerCallBack handlerCallBack) {
        // Sends bandDev's token and ids with the gateway mac in place of alertHost, alert and
        // alertPsw, and expects the same reply type.
        RBandQRAJBGateway rBandQRAJBGateway = new RBandQRAJBGateway(token, communityId, buildId, cellId, areaId, mac);
        getApi().bandQRAJBGateway(rBandQRAJBGateway).enqueue(new Callback<BandAJBGatewayBean>() {
            @Override
            public void onFailure(Call<BandAJBGatewayBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<BandAJBGatewayBean> call, Response<BandAJBGatewayBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //呼叫宝设置网关密码
    public static void setPsw(String ajbAlert, String cellId, String ajbServerip, String oldpsw, String newpsw, String token, NHttpResponseHandlerCallBack handlerCallBack) {
        // RSetAJBGatewayPsw takes token first and ajbAlert fourth, not this method's parameter
        // order. All six are strings, so swapping oldpsw and newpsw, or moving ajbAlert, still
        // compiles and sends different values.
        RSetAJBGatewayPsw rSetAJBGatewayPsw = new RSetAJBGatewayPsw(token, cellId, ajbServerip, ajbAlert, oldpsw, newpsw);
        // The reply is a CommonBean passed on unchecked. Any server-side rejection of oldpsw shows
        // only in that bean.
        getApi().setAJBGatewayPsw(rSetAJBGatewayPsw).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //解绑呼叫宝网关
    public static void unTieAlert(String ajbAlert, String psw, String areaId, String communityId, String buildId,
                                  String cellId, String token, String ajbServerip, NHttpResponseHandlerCallBack handlerCallBack) {
        // RUnBandAJBGateway takes token first and ajbAlert seventh, unlike this method's parameters
        // and unlike RBandAJBGateway in bandDev. All eight are strings, so a misplaced argument
        // compiles without warning.
        RUnBandAJBGateway rUnBandAJBGateway = new RUnBandAJBGateway(token, psw, areaId, communityId, buildId, cellId, ajbAlert, ajbServerip);
        getApi().unBandAJBGateway(rUnBandAJBGateway).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Sends token and cellId as RGetCellBandList to getCellBandList. The reply is handed on as is.
     */
    public static void getCellTielist(String token, String cellId, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetCellBandList rGetCellBandList = new RGetCellBandList(token, cellId);
        getApi().getCellBandList(rGetCellBandList).enqueue(new Callback<GetCellBandListBean>() {
            @Override
            public void onFailure(Call<GetCellBandListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetCellBandListBean> call, Response<GetCellBandListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * canCall is an int flag and callphone a String, in that order after cellId. getCallphone
     * below sends only token and cellId to the matching get endpoint.
     */
    public static void setCallphone(String token, String cellId, int canCall, String callphone, NHttpResponseHandlerCallBack handlerCallBack) {
        RsetCellCallPhone rsetCellCallPhone = new RsetCellCallPhone(token, cellId, canCall, callphone);
        getApi().setCellCallPhone(rsetCellCallPhone).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Reads with the same token and cellId pair that setCallphone writes under, and parses
     * GetCellCallPhoneBean.
     */
    public static void getCallphone(String token, String cellId, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetCellCallPhone rGetCellCallPhone = new RGetCellCallPhone(token, cellId);
        getApi().getCellCallPhone(rGetCellCallPhone).enqueue(new Callback<GetCellCallPhoneBean>() {
            @Override
            public void onFailure(Call<GetCellCallPhoneBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetCellCallPhoneBean> call, Response<GetCellCallPhoneBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }


    /**
     * phone comes before name and both are Strings, so swapping them still compiles. type is an
     * int passed straight into RAddUser.
     */
    public static void addUser(String token, String cellId, String phone, String name, int type, NHttpResponseHandlerCallBack handlerCallBack) {
        RAddUser rAddUser = new RAddUser(token, cellId, phone, name, type);
        getApi().addUser(rAddUser).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * RSelCell(token, cellId) is also the body getUserList sends, to a different endpoint.
     */
    public static void selCell(String token, String cellId, NHttpResponseHandlerCallBack handlerCallBack) {
        RSelCell rSelCell = new RSelCell(token, cellId);
        getApi().selCell(rSelCell).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Reuses RSelCell rather than a request type of its own, so a change to RSelCell changes both
     * selCell and this call.
     */
    public static void getUserList(String token, String cellId, NHttpResponseHandlerCallBack handlerCallBack) {
        RSelCell rSelCell = new RSelCell(token, cellId);
        getApi().getUserList(rSelCell).enqueue(new Callback<GetUserListBean>() {
            @Override
            public void onFailure(Call<GetUserListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetUserListBean> call, Response<GetUserListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * delUser sends cellId along with id and phone, and passes the body on unchecked. removeUser
     * below sends id and phone without cellId.
     */
    public static void delUser(String token, String cellId, String id, String phone, NHttpResponseHandlerCallBack handlerCallBack) {
        RDelUser rDelUser = new RDelUser(token, cellId, id, phone);
        getApi().delUser(rDelUser).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //开门
    public static void openDoor(String token, String doorId, int type, String alias, NHttpResponseHandlerCallBack handlerCallBack) {
        // doorId and alias are Strings on either side of the int type. The reply goes to the
        // handler unchecked.
        ROpenDoor rOpenDoor = new ROpenDoor(token, doorId, type, alias);
        getApi().openDoor(rOpenDoor).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Builds RRemoveUser from id and phone alone, with no cellId, unlike delUser.
     */
    public static void removeUser(String token, String id, String phone, NHttpResponseHandlerCallBack handlerCallBack) {
        RRemoveUser rRemoveUser = new RRemoveUser(token, id, phone);
        getApi().removeUser(rRemoveUser).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                // A null body, including any non-2xx reply, goes to faile, so success always gets
                // a non-null CommonBean.
                if (response.body() != null) {
                    handlerCallBack.success(response.body());
                } else {
                    handlerCallBack.faile();
                }
            }
        });
    }

    //修改密码
    public static void updatePsw(String token, String type, String oldpsw, String newpsw, NHttpResponseHandlerCallBack handlerCallBack) {
        // type is a String here, while several other requests in this class take an int type.
        // oldpsw comes before newpsw, and all four values are Strings.
        RUpdatePsw rUpdatePsw = new RUpdatePsw(token, type, oldpsw, newpsw);
        getApi().updatePsw(rUpdatePsw).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Sends registrationId and alias with the token, in that order, as
     * RReportRegistrationIdWithAlias. The result is passed on unchecked.
     */
    public static void reportRegistrationIdWithAlias(String token, String registrationId, String alias, NHttpResponseHandlerCallBack handlerCallBack) {
        RReportRegistrationIdWithAlias rReportRegistrationIdWithAlias = new RReportRegistrationIdWithAlias(token, registrationId, alias);
        getApi().reportRegistrationIdWithAlias(rReportRegistrationIdWithAlias).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }


    //修改用户设置
    public static void updateUserSet(String token, String opendoorunalert, String wxNoDisturbTime, String dndbegintime, String dndendtime, NHttpResponseHandlerCallBack handlerCallBack) {
        // The do-not-disturb window becomes exactly one UnCallTime from dndbegintime and
        // dndendtime. The request never carries more than one window, although the field is a
        // list.
        RUpdateUserSet.Config.UnCallTime unCallTime = new RUpdateUserSet.Config.UnCallTime(dndbegintime, dndendtime);
        ArrayList<RUpdateUserSet.Config.UnCallTime> array = new ArrayList<>();
        array.add(unCallTime);
        // wxNoDisturbTime is wrapped in Wxset. Config then combines opendoorunalert, wxset and the
        // one-item list in that order.
        RUpdateUserSet.Config.Wxset wxset = new RUpdateUserSet.Config.Wxset(wxNoDisturbTime);
        RUpdateUserSet.Config config = new RUpdateUserSet.Config(opendoorunalert, wxset, array);
        // The token sits on the outer RUpdateUserSet, not inside Config.
        RUpdateUserSet rUpdateUserSet = new RUpdateUserSet(token, config);
        getApi().updateUserSet(rUpdateUserSet).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取用户设置
    public static void getUserSet(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        // The token argument becomes the single-field RToken body, the same request type logout and
        // getCellList send.
        RToken rToken = new RToken(token);
        getApi().getUserSet(rToken).enqueue(new Callback<GetUserSetBean>() {
            @Override
            public void onFailure(Call<GetUserSetBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetUserSetBean> call, Response<GetUserSetBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //文件相关
    //获取上传凭证
    public static void uploadFeedbackImage(String token, String key, String extension, int type, NHttpResponseHandlerCallBack handlerCallBack) {
        // Only asks getUpToken for an upload credential from key, extension and type. No file data
        // is sent here, and the GetUpTokenBean reply goes to the handler.
        RGetUpToken rGetUpToken = new RGetUpToken(token, key, extension, type);
        getApi().getUpToken(rGetUpToken).enqueue(new Callback<GetUpTokenBean>() {
            @Override
            public void onFailure(Call<GetUpTokenBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetUpTokenBean> call, Response<GetUpTokenBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取下载凭证，token为"none"时按"0"传
    public static void getCaptureDownloadByBaseUrl(String token, String baseurl, NHttpResponseHandlerCallBack handlerCallBack) {
        // "none".equals(token) is null-safe, so a null token is passed on as null. The two middle
        // fields are always null here; only token and baseurl are set.
        RGetDownToken rGetDownToken = new RGetDownToken("none".equals(token) ? "0" : token, null, null, baseurl);
        getApi().getDownToken(rGetDownToken).enqueue(new Callback<GetDownTokenBean>() {
            @Override
            public void onFailure(Call<GetDownTokenBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetDownTokenBean> call, Response<GetDownTokenBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取下载凭证
    public static void getCaptureDownload(String token, String fileid, NHttpResponseHandlerCallBack handlerCallBack) {
        // Uses the two-argument constructor with a file id. token is sent as given, with no "none"
        // mapping as in getCaptureDownloadByBaseUrl.
        RGetDownToken rGetDownToken = new RGetDownToken(token, fileid);
        // Both download-token methods call getDownToken and parse GetDownTokenBean. Only the
        // request fields differ.
        getApi().getDownToken(rGetDownToken).enqueue(new Callback<GetDownTokenBean>() {
            @Override
            public void onFailure(Call<GetDownTokenBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetDownTokenBean> call, Response<GetDownTokenBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //根据文件ID获取文件信息
    public static Observable<GetFileByIdBean> getFileById(String token, String id) {
        // Returns the cold Observable without subscribing or setting schedulers, like
        // activityRegister. The request is sent only when the caller subscribes.
        GetFileByIdReq getFileListReq = new GetFileByIdReq(token, id);
        return RequestApi.getInstance().getRequestAdapter().getFileById(getFileListReq);
    }

    //获取通话记录
    public static void getCallLog(String token, String communityId, String buildId, String cellId, int page, int pageNum, NHttpResponseHandlerCallBack handlerCallBack) {
        // All six values pass into RGetCallLog unchanged and in this order. getOpenDoorRecord
        // builds the same shape for its own endpoint.
        RGetCallLog callLog = new RGetCallLog(token, communityId, buildId, cellId, page, pageNum);
        getApi().getCallLog(callLog).enqueue(new Callback<GetCallLogBean>() {
            @Override
            public void onFailure(Call<GetCallLogBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetCallLogBean> call, Response<GetCallLogBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //删除通话记录
    public static void deleteCallLog(String token, ArrayList<String> ids, NHttpResponseHandlerCallBack handlerCallBack) {
        // ids goes into RDeleteCallLog as given. An empty list is sent without a check here.
        RDeleteCallLog callLog = new RDeleteCallLog(token, ids);
        getApi().deleteCallLog(callLog).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取开门记录
    public static void getOpenDoorRecord(String token, String communityId, String buildId, String cellId, int page, int pageNum, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetOpenDoorRecord rGetOpenDoorRecord = new RGetOpenDoorRecord(token, communityId, buildId, cellId, page, pageNum);
        getApi().getOpenDoorRecord(rGetOpenDoorRecord).enqueue(new Callback<GetOpenDoorRecordBean>() {
            @Override
            public void onFailure(Call<GetOpenDoorRecordBean> call, Throwable t) {
                handlerCallBack.faile();

            }

            @Override
            public void onResponse(Call<GetOpenDoorRecordBean> call, Response<GetOpenDoorRecordBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取开门记录详情
    public static void getOpenDoorRecordInfo(String token, String openDoorLogId, NHttpResponseHandlerCallBack handlerCallBack) {
        // Asks for one record by openDoorLogId and parses it as GetOpenDoorLog, not the list type
        // used by getOpenDoorRecord.
        RGetOpenDoorRecordInfo rGetOpenDoorRecordInfo = new RGetOpenDoorRecordInfo(token, openDoorLogId);
        getApi().getOpenDoorRecordInfo(rGetOpenDoorRecordInfo).enqueue(new Callback<GetOpenDoorLog>() {
            @Override
            public void onFailure(Call<GetOpenDoorLog> call, Throwable t) {
                handlerCallBack.faile();

            }

            @Override
            public void onResponse(Call<GetOpenDoorLog> call, Response<GetOpenDoorLog> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取门口机列表
    public static void getDoor(String token, String communityId, String buildId, HttpResultCallback handlerCallBack) {
        // Reports through HttpResultCallback. The body goes to success unchecked.
        RGetDoorList rGetDoorList = new RGetDoorList(token, communityId, buildId);
        getApi().getDoorList(rGetDoorList).enqueue(new Callback<GetDoorListBean>() {
            @Override
            public void onFailure(Call<GetDoorListBean> call, Throwable t) {
                handlerCallBack.faile();

            }

            @Override
            public void onResponse(Call<GetDoorListBean> call, Response<GetDoorListBean> response) {
                handlerCallBack.success(response.body());

            }
        });
    }

    //获取电梯列表
    public static void getElevatorList(String token, String communityId, String buildId, NHttpResponseHandlerCallBack handlerCallBack) {
        RGetElevatorList rGetElevatorList = new RGetElevatorList(token, communityId, buildId);
        getApi().getElevatorList(rGetElevatorList).enqueue(new Callback<GetElevatorListBean>() {
            @Override
            public void onFailure(Call<GetElevatorListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetElevatorListBean> call, Response<GetElevatorListBean> response) {
                // Same 200-only rule as getADList, so any other status calls faile, other 2xx
                // codes included.
                if (response.code() == 200) {
                    handlerCallBack.success(response.body());
                } else {
                    handlerCallBack.faile();
                }
            }
        });
    }

    //电梯控制
    public static void elevatorControl(String token, String buildId, String cellId, String opt, NHttpResponseHandlerCallBack handlerCallBack) {
        // opt is a String passed as given with buildId and cellId. There is no status check, so a
        // failed HTTP status reaches success with null.
        RElevatorControl rElevatorControl = new RElevatorControl(token, buildId, cellId, opt);
        getApi().elevatorControl(rElevatorControl).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //获取短信验证码
    public static void getMSGCheck(String phone, NHttpResponseHandlerCallBack handlerCallBack) {
        // Sends only the phone number. This method, checkMSG, login, setNewPsw and getFaceImage
        // are the only methods here that take no token.
        RGetSMSCode rGetSMSCode = new RGetSMSCode(phone);
        getApi().getSMSCode(rGetSMSCode).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    public static void getCellList(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        RToken rToken = new RToken(token);
        // The reply is GetCellListBean, handed on unchecked.
        getApi().getCellList(rToken).enqueue(new Callback<GetCellListBean>() {
            @Override
            public void onFailure(Call<GetCellListBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<GetCellListBean> call, Response<GetCellListBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //校验短信验证码
    public static void checkMSG(String phone, String code, NHttpResponseHandlerCallBack handlerCallBack) {
        // phone and code go into RCheckSMSCode in that order. The reply is handed on unchecked.
        RCheckSMSCode rCheckSMSCode = new RCheckSMSCode(phone, code);
        getApi().checkSMSCode(rCheckSMSCode).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //登录
    public static void login(String phone, String password, String num, NHttpResponseHanlderWithPhoneLogin handlerWithPhoneLogin) {
        // num goes third into RLogin, the same three-field shape that setNewPsw sends as
        // RSetNewPsw.
        RLogin rLogin = new RLogin(phone, password, num);
        getApi().login(rLogin).enqueue(new Callback<LoginBean>() {
            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // This handler type names its failure method fail(), not faile(). It is the only
                // handler in this class with that name.
                handlerWithPhoneLogin.fail();
            }

            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                // A null body, as for any non-2xx status, is reported through fail(), so success
                // always receives a LoginBean.
                if (response.body() != null) {
                    handlerWithPhoneLogin.success(response.body());
                } else {
                    handlerWithPhoneLogin.fail();
                }

            }
        });
    }

    //设置新密码
    public static void setNewPsw(String phone, String password, String num, NHttpResponseHandlerCallBack handlerCallBack) {
        RSetNewPsw rSetNewPsw = new RSetNewPsw(phone, password, num);
        // The reply type is SetNewPswBean, not CommonBean, and it goes to success unchecked.
        getApi().setNewPsw(rSetNewPsw).enqueue(new Callback<SetNewPswBean>() {
            @Override
            public void onFailure(Call<SetNewPswBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<SetNewPswBean> call, Response<SetNewPswBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    /**
     * Sends faceToken with the session token as RUpdateFaceToken and passes the result on
     * unchecked.
     */
    public static void updateFaceToken(String token, String faceToken, NHttpResponseHandlerCallBack handlerCallBack) {
        RUpdateFaceToken rUpdateFaceToken = new RUpdateFaceToken(token, faceToken);
        getApi().updateFaceToken(rUpdateFaceToken).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //修改用户名
    public static void updateUserName(String name, String token, NHttpResponseHandlerCallBack handlerCallBack) {
        // This method takes name first, but RUpdateName takes token first. Both are Strings, so a
        // swapped call compiles and sends the wrong values.
        RUpdateName rUpdateName = new RUpdateName(token, name);
        getApi().updateName(rUpdateName).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //退出登录
    public static void logout(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        RToken rToken = new RToken(token);
        getApi().logout(rToken).enqueue(new Callback<CommonBean>() {
            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                handlerCallBack.success(response.body());
            }
        });
    }

    //初始化用户
    public static void userInit(String token, NHttpResponseHandlerCallBack handlerCallBack) {
        RToken rToken = new RToken(token);
        getApi().initUser(rToken).enqueue(new Callback<InitUserBean>() {

            @Override
            public void onFailure(Call<InitUserBean> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<InitUserBean> call, Response<InitUserBean> response) {
                // As in removeUser and login, a null body is turned into faile here, so success
                // never gets null.
                if (response.body() != null) {
                    handlerCallBack.success(response.body());
                } else {
                    handlerCallBack.faile();
                }
            }
        });
    }

    //获取微信小程序呼叫信息
    public static Observable<WechatCallAppletsBean> getWechatCallApplets(String token, String did, String roomid) {
        // Returns the Observable unsubscribed. activityRegister, getFileById and this method are
        // the only ones here that return rather than take a callback.
        RWechatCallApplets rWechatCallApplets = new RWechatCallApplets(token, did, roomid);
        return RequestApi.getInstance().getRequestAdapter().getWechatCallApplets(rWechatCallApplets);
    }

    /**
     * image is passed straight to the service method rather than inside a request body. No token
     * is sent.
     */
    public static void getFaceImage(String image, BitmapResponseCallBack handlerCallBack) {
        getApi().getFaceImage(image).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handlerCallBack.faile();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                Bitmap bitmap = null;
                try {
                    // Checks body() for null, so a non-2xx status goes to faile.
                    if (response.body() != null) {
                        // bytes() reads the whole image into memory before decoding. An
                        // IOException while reading lands in the catch below and calls faile.
                        byte[] bd = responseBody.bytes();
                        // decodeByteArray returns null for data it cannot decode as an image, and
                        // that case also goes to faile.
                        bitmap = BitmapFactory.decodeByteArray(bd, 0, bd.length);
                        if (bitmap != null) {
                            handlerCallBack.success(bitmap);
                        } else {
                            handlerCallBack.faile();
                        }
                    } else {
                        handlerCallBack.faile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Each failure path calls faile once, so the handler gets exactly one callback
                    // for each response.
                    handlerCallBack.faile();
                }
            }
        });
    }

    /**
     * Looks up the main adapter on every call instead of caching it, so the next request picks up
     * whatever adapter RequestApi holds at that time.
     */
    private static CommonServiceApi getApi() {
        return RequestApi.getInstance().getRequestAdapter();
    }

    /**
     * Returns the separate face-commit service. Only the two OffLineFace methods call it.
     */
    private static FaceCommitServiceApi getFaceCommitApi() {
        return RequestApi.getInstance().getRequestFaceCommitAdapter();
    }
}
