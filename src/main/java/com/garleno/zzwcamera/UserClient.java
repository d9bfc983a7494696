/*
 * Gives the app one entry point to the camera and smart-home SDK: most public methods wrap a
 * single SDK call in a runTask, hand it through requestThread to MyThreadPool, and report the
 * result through a callback instead of a return value. Calls taking a Response get the SDK result
 * object or its ErrorCode on success and an ErrorCode, sometimes null, on failure. Calls taking a
 * commonResponse (video, talk, snapshot, online check, IPC arming) get strings instead. The lazily
 * created singleton holds one SDK instance and a volatile connection status that connectService
 * and DisConnect use to decide whether a new connection attempt starts. Live video and talk
 * sessions are paired start/stop calls, and the caller carries the play handle from
 * startRealtimeVideo into stopRealtimeVideo.
 */
package com.garleno.zzwcamera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.norvivik.SDK;
import com.norvivik.SDKCommonDef;
import com.norvivik.SDKCommonDef.AddHomeAppliance;
import com.norvivik.SDKCommonDef.AddressBindIpcs;
import com.norvivik.SDKCommonDef.AddressInfo;
import com.norvivik.SDKCommonDef.AddressSetAgainst;
import com.norvivik.SDKCommonDef.AllIpcUpdate;
import com.norvivik.SDKCommonDef.AppGetDeviceStatus;
import com.norvivik.SDKCommonDef.AppSensorInfo;
import com.norvivik.SDKCommonDef.AppWiFiAPScannig;
import com.norvivik.SDKCommonDef.ApplianceScenceKeySceneInfo;
import com.norvivik.SDKCommonDef.CheckAllIpcUpdate;
import com.norvivik.SDKCommonDef.CheckIpcUpdate;
import com.norvivik.SDKCommonDef.DeviceAction;
import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.EImageReverseType;
import com.norvivik.SDKCommonDef.EStreamType;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.GetAllRoom;
import com.norvivik.SDKCommonDef.GetAllRoom_01;
import com.norvivik.SDKCommonDef.GetAllScence;
import com.norvivik.SDKCommonDef.GetAllScence_01;
import com.norvivik.SDKCommonDef.GetAlreadyStudyApplianceButton;
import com.norvivik.SDKCommonDef.GetHomeAllSensor;
import com.norvivik.SDKCommonDef.GetHomeAppliance;
import com.norvivik.SDKCommonDef.GetIpcAirQuality;
import com.norvivik.SDKCommonDef.GetIpcImg;
import com.norvivik.SDKCommonDef.GetLinkageScenceAlarm;
import com.norvivik.SDKCommonDef.GetRoomDevice;
import com.norvivik.SDKCommonDef.GetScenceInfo;
import com.norvivik.SDKCommonDef.HomeDeviceStatus;
import com.norvivik.SDKCommonDef.IpcEncryptType;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.norvivik.SDKCommonDef.LangType;
import com.norvivik.SDKCommonDef.LinkageScenceAlarm;
import com.norvivik.SDKCommonDef.MobileExists;
import com.norvivik.SDKCommonDef.MutiUsersRegitser;
import com.norvivik.SDKCommonDef.ReAlarmEventList;
import com.norvivik.SDKCommonDef.ReDeviceEventlist;
import com.norvivik.SDKCommonDef.ReServiceEventlist;
import com.norvivik.SDKCommonDef.ReqStartTalkIpc;
import com.norvivik.SDKCommonDef.ReqWatchIpc;
import com.norvivik.SDKCommonDef.RoomDeviceStatus;
import com.norvivik.SDKCommonDef.ScenceDeviceEntity;
import com.norvivik.SDKCommonDef.ScenceEntity;
import com.norvivik.SDKCommonDef.SensorChildEntity;
import com.norvivik.SDKCommonDef.UserAddAddress;
import com.norvivik.SDKCommonDef.UserGetAddress;
import com.norvivik.SDKCommonDef.UserGetAddressIpcSensors;
import com.norvivik.SDKCommonDef.UserGetAddressIpcs;
import com.norvivik.SDKCommonDef.UserLogin;
import com.norvivik.SDKCommonDef.UserRegister;
import com.norvivik.SDKCommonDef.VersionInfo;
import com.norvivik.SDKCommonDef.refreshIpcIsOnline;
import com.norvivik.base.MediaSDK;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.VoiceResponse;
import com.garleno.zzwcamera.iface.commonResponse;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.util.MyThreadPool;
import com.garleno.zzwteccamera.model.ConnectStatus;

public class UserClient{
    /**
     * The single shared instance. It is volatile so the double-checked lock in getInstant
     * publishes a fully constructed object to threads that read it without entering the
     * synchronized block.
     */
    private static volatile UserClient mUserClient;
    /**
     * 用于标识连接服务器状态
     */
    private volatile ConnectStatus status = ConnectStatus.DisConnect;

    /**
     * App type codes; CAMERA_TYPE_HOME (2) is the default held in appTypeValue, which login and
     * the mobile existence check send to the SDK.
     */
    public static final int CAMERA_TYPE_SHOP = 1;
    public static final int CAMERA_TYPE_HOME = 2;
    /**
     * true 代表删除相应的传感器信息,false代表不删除
     */
    public static final boolean isDelSensor = true;
    /**
     * Static and mutable, so one value is shared by every caller. LoginPublic and
     * mobileExistsPublic read it when their task runs, not when the method is called, so a change
     * made in between is the value that gets sent. RegisterPublic does not read it; its own
     * parameter of the same name hides this field inside that method.
     */
    public static int appTypeValue=CAMERA_TYPE_HOME;
    /**
     * Taken once from SDK.getInstance() in the constructor; every SDK call in this class goes
     * through this field.
     */
    private SDK sdk ;
    private UserClient(){
        sdk = SDK.getInstance();
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserClient getInstant(){
        if(mUserClient==null){
            synchronized (UserClient.class) {
                if(mUserClient==null){
                    mUserClient = new UserClient();
                }
            }
        }
        return mUserClient;
    }

    public void initMediaComponent(final Context context){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
            public void runTask() {
            }
        }));
    }
    
    /**
     * Runs the address query off the caller and forwards the whole UserGetAddress on ERR_OK, or
     * the non-OK code otherwise. A null SDK result produces no callback at all, which is where
     * this differs from getUserGetAddress, which reports CallBackFail(null).
     */
    public void userGetAddress(final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserGetAddress userGetAddress = sdk.userGetAddress();
                if (userGetAddress!=null){
                    ErrorCode res = userGetAddress.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(userGetAddress);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }
    /**
     * Only resets the local flag and makes no SDK call. Its effect is that the next connectService
     * starts a fresh attempt instead of answering at once. It is not synchronized; the volatile
     * field makes the write visible to connectService.
     */
    public void DisConnect(){
        status = ConnectStatus.DisConnect;
    }

    /**
     * Synchronized so that concurrent callers test and set status as one step, and only one of
     * them starts an attempt. An attempt starts only while status is DisConnect. In any other
     * state, whether an attempt is still running or a past attempt succeeded and left status at
     * Conncting, the caller gets CallBackSuccess(null) at once without contacting the SDK.
     * mUserClient is non-null whenever this is reached through getInstant.
     */
    public synchronized void connectService(final Response response){
        if(mUserClient!=null && status ==ConnectStatus.DisConnect){
                // Set before the task is submitted, so a second call that arrives before the task
                // runs already sees Conncting and does not queue a duplicate attempt.
                status = ConnectStatus.Conncting;
                MyThreadPool.getInstance().execute(new requestThread(new runTask() {
                    @Override
                    public void runTask() {
                    	// Called on the pool thread before every connection attempt, including
                    	// retries after a failure.
                    	sdk.setVersion2(true);;
                        if (sdk.connectService() == ErrorCode.ERR_OK) {
                            // status is updated before the callback, so calling connectService
                            // from inside the callback does not start another connection attempt.
                            status = ConnectStatus.Conncting;
                            response.CallBackSuccess(null);
                        }else{
                            // A failed attempt resets status to DisConnect, so a later
                            // connectService call tries again.
                            status = ConnectStatus.DisConnect;
                            response.CallBackFail(null);
                        }
                    }
                }));
        }else{
            // This callback runs on the calling thread before connectService returns, and while
            // the UserClient monitor is held. The other two paths call back from the submitted
            // task. Because Java monitors are reentrant, calling connectService again from inside
            // this callback cannot deadlock.
            response.CallBackSuccess(null);
        }
    }
    /**
     * Logs in with the static appTypeValue plus a fixed language and time zone, then fetches
     * addresses. Only the ErrorCode is forwarded, so callers never receive the UserLogin object
     * itself.
     */
    public void LoginPublic(final String username,final String password,final String deviceId,final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                // The time zone string "UTC+8" is sent together with 3600*8 = 28800 seconds, which
                // is 8 hours. Lang_chs is fixed, and appTypeValue is read at this moment.
                UserLogin userLogin = sdk.userLogin(username, password, appTypeValue, LangType.Lang_chs, "UTC+8", 3600*8, deviceId, 1);
                // Runs whatever the login returned, failure included. Its result is discarded, and
                // the callback below waits until this call returns.
                sdk.userGetAddress();
                // A null login result gives res null. Since null never equals ERR_OK, that reaches
                // CallBackFail(null).
                ErrorCode res = userLogin != null ? userLogin.res : null;
                if (res == ErrorCode.ERR_OK){
                    response.CallBackSuccess(res);
                }else{
                    response.CallBackFail(res);
                }
            }
        })
        );
    }
    //用于快捷注册 
    public void RegisterPublic(final String username, final String password,final int appTypeValue, final Response response){
        // The parameter appTypeValue hides the static field here, so the caller's value is what
        // reaches mutiUsersRegister. The single account is wrapped in a one-element UserRegister
        // array. On ERR_OK the whole MutiUsersRegitser result is forwarded, and a null result
        // produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserRegister[] users = new UserRegister[1];
                users[0] = new UserRegister();
                users[0].mobile = username;
                users[0].pwd = password;
                MutiUsersRegitser mutiUsersRegitser = sdk.mutiUsersRegister(users,appTypeValue);
                if (mutiUsersRegitser!=null){
                    ErrorCode res = mutiUsersRegitser.res;
                    if (res==ErrorCode.ERR_OK)
                        response.CallBackSuccess(mutiUsersRegitser);
                    else {
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }
    //用于判断当前是否已经被注册 不可用
    @Deprecated
    public void mobileExists(String phone){
    	
    }
    
    //用于判断当前是否已经被注册 可用
    public void mobileExistsPublic(final String phone,final Response response){
        // Checks the phone number under the static appTypeValue and forwards the MobileExists
        // result object on ERR_OK, or the code on any other result.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                MobileExists mobileExists = sdk.mobileExists(phone, appTypeValue);
                ErrorCode res = mobileExists.res;
                if (res==ErrorCode.ERR_OK){
                    response.CallBackSuccess(mobileExists);
                }else{
                    response.CallBackFail(res);
                }
            }
        }));
    }
    //用于获取设备状态
    public void appGetDeviceStatus(final String ipcId, final String sensorId, final Response response) {
        // Queries the status of one sensor under one IPC, passing both ids straight through. The
        // AppGetDeviceStatus object is forwarded on ERR_OK and its code otherwise.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {

            @Override
            public void runTask() {
                AppGetDeviceStatus appGetDeviceStatus = sdk.appGetDeviceStatus(ipcId, sensorId);
                ErrorCode res = appGetDeviceStatus.res;
                if (res== ErrorCode.ERR_OK){
                    response.CallBackSuccess(appGetDeviceStatus);
                }else{
                    response.CallBackFail(res);
                }
            }
        }));
    }



    //用于修改用户密码
    public void changePsw(final String oldpwd, final String newpwd, final Response response){
        // The ErrorCode itself is the success payload. A null code does not equal ERR_OK, so it
        // reaches CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode error =sdk.userChangePwd(oldpwd, newpwd);
                if (error==ErrorCode.ERR_OK){
                    response.CallBackSuccess(error);
                }else {
                    response.CallBackFail(error);
                }
            }
        }));
    }

    /**
     * Makes the same SDK call as userGetAddress, but a null result is reported as
     * CallBackFail(null) instead of being dropped, so the caller hears back in that case too.
     */
    public void getUserGetAddress(final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserGetAddress userGetAddress = sdk.userGetAddress();
                if (userGetAddress!=null){
                    ErrorCode res = userGetAddress.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(userGetAddress);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    /**
     * Lists the IPCs under one address id. The result object is forwarded on ERR_OK, the code on
     * failure, and a null result is reported as CallBackFail(null).
     */
    public void userGetAddressIpcs(final String address, final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserGetAddressIpcs userGetAddressIpcs = sdk.userGetAddressIpcs(address);
                if (userGetAddressIpcs!=null){
                    ErrorCode res = userGetAddressIpcs.res;
                    if (res == ErrorCode.ERR_OK){
                        response.CallBackSuccess(userGetAddressIpcs);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));

    }



    /**
     * Binds one IPC to an address, sending ids and display names for both in one call. The
     * AddressBindIpcs result is forwarded on ERR_OK, and a null result produces no callback.
     */
    public void bindIpc(final String addressID, final String addressName,
                        final String ipcID, final String ipcName, final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                AddressBindIpcs addressBindIpcs = sdk.addressBindIpcs(addressID, addressName, ipcID, ipcName);
                if (addressBindIpcs!=null){
                    ErrorCode res = addressBindIpcs.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(addressBindIpcs);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));

    }
    
    
    /**
     * Only the res field of the SDK result is used; the result object is not forwarded. Success
     * passes the ErrorCode, and a null res is reported as CallBackFail(null).
     */
    public void addScenceByAddress(final String addressId, final ScenceEntity scenceEntity,final Response response   ){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode res = sdk.addScenceByAddress(addressId, scenceEntity).res;
                if (res!=null){
                    if (res== ErrorCode.ERR_OK){
                        response.CallBackSuccess(res);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }



    //用于创建新场景
    public void addScence(final ScenceEntity scenceEntity, final Response response   ){
        // Same shape as addScenceByAddress but with no address id: only the res code of the result
        // is used, and a null code reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode res = sdk.addScence(scenceEntity).res;
                if (res!=null){
                    if (res== ErrorCode.ERR_OK){
                        response.CallBackSuccess(res);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }




    //用于添加摄像头行为
    public void ScenceAddDevice(final ScenceEntity scenceEntity,final ScenceDeviceEntity[] scenceDeviceEntityArray,final Response response){
        // Adds devices to a scene through sdk.editScence, sending the scene and its device array
        // in one request. A null code reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.editScence( scenceEntity, scenceDeviceEntityArray);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }
    /**
     * Fire-and-forget: there is no callback parameter and the SDK result is discarded, so callers
     * cannot learn whether the edit succeeded.
     */
    public void EditAddressInfo(final AddressInfo addrInfo,final String dayDefenceTime,final String noDefenceTime){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                sdk.editAddressInfo(addrInfo,dayDefenceTime,noDefenceTime);
            }
        }));
    }
    //用于启动定时任务
    public void SetTimeScence(final String scenceIds, final String dateTime, final boolean isOpen, final Response response){
        // The SDK takes isOpen before dateTime, the reverse of this method's parameter order. When
        // the code is null the else branch passes that null to CallBackFail.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.setTimeScence(scenceIds, isOpen, dateTime);
                if (code!=null){
                    if(code== ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else
                    {
                        response.CallBackFail(code);
                    }
                }else
                {
                    response.CallBackFail(code);
                }
            }
        }));
    }
    //用于修改创建后的场景的名称
    public void editScenceBaseInfo(final String scenceId, final String name,final Response response){
        // Renames a scene by id. ERR_OK is forwarded as the success payload, and a null code
        // reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.editScenceBaseInfo(scenceId, name);
                if (code!=null) {
                    if (code == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(code);
                    } else {
                        response.CallBackFail(code);
                    }
                }else {
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //用于添加一个地址
    public void userAddAddress(final String addressName, final String tel, final String addr, final Response response){
        // Creates an address from name, phone and address text. The UserAddAddress result is
        // forwarded on ERR_OK, and a null result produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserAddAddress userAddAddress = sdk.userAddAddress(addressName, tel, addr);
                if (userAddAddress!=null){
                    ErrorCode res = userAddAddress.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(userAddAddress);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    //用于删除选中的地址
    public void userRemoveAddress(final String addressID, final Response response){
        // Removes one address by id. A null code produces no callback; any other code goes to
        // success or failure by comparison with ERR_OK.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.userRemoveAddress(addressID);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    /**
     * 用于删除创建的场景id值
     *
     * @param listDeleteId 需要删除的id值
     * @param response
     */
    public void delScence(final String[] listDeleteId,final Response response){
        // All ids in the array go to the SDK in one request, so one ErrorCode covers the whole
        // batch. A null code reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.delScence(listDeleteId);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }
    //开启场景
    public void openScence(final String id ,final Response response){
        // Runs a scene by id. The ErrorCode is the payload on both paths, and a null code reports
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.openScence(id);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //用于通过地址id获取所有的场景
    public void getAllScenceByAddress(final String addressId,final Response response){
        // Returns GetAllScence_01, a different result type from the GetAllScence that getAllScence
        // forwards. A null result reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetAllScence_01 allScence_01 = sdk.getAllScenceByAddress(addressId);
                if (allScence_01!=null){
                    ErrorCode res = allScence_01.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(allScence_01);
                    }else{
                        response.CallBackFail(res);
                    }
                }else {
                    response.CallBackFail(null);
                }
            }
        }));
    }

    /**
     * 用于获取所有的场景id值
     * @param response
     */
    public void getAllScence(final Response response){
        // Fetches scenes with no address filter and forwards the GetAllScence object on ERR_OK. A
        // null result reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetAllScence allScence = sdk.getAllScence();
                if (allScence!=null){
                    ErrorCode res = allScence.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(allScence);
                    }else{
                        response.CallBackFail(res);
                    }
                }else {
                    response.CallBackFail(null);
                }
            }
        }));
    }
    //用于通过场景id 获取场景所有信息
    public void getScenceInfo(final String scenceId,final Response response){
        // Forwards the full GetScenceInfo for one scene id on ERR_OK. A null result reports
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetScenceInfo scenceInfo = sdk.getScenceInfo(scenceId);
                if (scenceInfo!=null){
                    ErrorCode res = scenceInfo.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(scenceInfo);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }


    /**
     * 创建房间
     *
     * @param roomName    房间名称
     * @param roomPicName 图片地址
     * @param response
     */
    public void addRoom(final String roomName,final String roomPicName,final int roomType, final Response response) {
        // roomType is passed through as an int without checks. A null code produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.addRoom(roomName,roomPicName,roomType);
                if (code != null) {
                    if (code == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(code);
                    } else
                    {
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }
    /**
     * Same as addRoom but scoped to an address id. A null code produces no callback.
     */
    public void addRoomByAddress(final String addressId, final String roomName, final String roomPicName,final int roomType,final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.addRoomByAddress(addressId, roomName,roomPicName,roomType);
                if (code != null) {
                    if (code == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(code);
                    } else {
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    /**
     * 编辑当前创建的房间
     *
     * @param roomName    名称
     * @param roomPicName 图片地址
     */
    public void editRoom(final String roomId,final String roomName, final String roomPicName,final int roomType, final Response response) {
        // Delegates to sdk.editroom with the room id first, then name, picture and type. A null
        // code produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.editroom(roomId,roomName,roomPicName,roomType);
                if (code != null) {
                    if (code == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(code);
                    } else
                    {
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    /**
     * 用于删除创建的房间
     *
     * @param roomID   要删除的id信息
     * @param response
     */
    public void delRoom(final String[] roomID,final Response response) {
        // Deletes every id in the array with one request and one result code. A null code produces
        // no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.delRoom(roomID);
                if (code != null) {
                    if (code == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(code);
                    } else
                    {
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    /**
     * Forwards GetAllRoom, whereas getAllRoomByAddress forwards GetAllRoom_01. A null result
     * reports CallBackFail(null).
     */
    public void getAllRoom(final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetAllRoom allRoom = sdk.getAllRoom();
                if (allRoom!=null){
                    ErrorCode res = allRoom.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(allRoom);
                    }else{
                        response.CallBackFail(res);
                    }
                }else {
                    response.CallBackFail(null);
                }
            }
        }));
    }

    /**
     * 通过地址号拿去所有的房间
     *
     * @param addressId
     * @param response
     */
    public void getAllRoomByAddress(final String addressId, final Response response) {
        // Address-scoped room list returned as GetAllRoom_01. A null result reports
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetAllRoom_01 allRoom = sdk.getAllRoomByAddress(addressId);
                if (allRoom!=null){
                    ErrorCode res = allRoom.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(allRoom);
                    }else{
                        response.CallBackFail(res);
                    }
                }else {
                    response.CallBackFail(null);
                }
            }
        }));
    }
    /**
     * Lists devices in one room, forwarding GetRoomDevice on ERR_OK. A null result produces no
     * callback.
     */
    public void getRoomDevice(final String roomID,final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetRoomDevice roomDevice = sdk.getRoomDevice(roomID);
                if (roomDevice!=null){
                    ErrorCode res = roomDevice.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(roomDevice);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    //获取房间下的设备状态
    public void roomDeviceStatus(final String roomId, final Response response){
        // Fetches device status for one room and forwards RoomDeviceStatus on ERR_OK. A null
        // result produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                RoomDeviceStatus roomDeviceStatus = sdk.roomDeviceStatus(roomId);
                if (roomDeviceStatus!=null){
                    ErrorCode res = roomDeviceStatus.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(roomDeviceStatus);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    /**
     * 用于获取该摄像头下所有的传感器列表
     *
     * @param ipcID
     * @param response(这个用于回调错误码信息)
     */
    public void getAllSensors(final String ipcID,final Response response) {
        // Makes the same userGetAddressIpcSensors call as getAddressIpcSensors and handles the
        // result the same way, so the two methods behave identically.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserGetAddressIpcSensors sensor = sdk.userGetAddressIpcSensors(ipcID);
                if (sensor!=null){
                    ErrorCode res = sensor.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(sensor);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    /**
     * Forwards the UserGetAddressIpcSensors result on ERR_OK and the code otherwise. A null result
     * produces no callback.
     */
    public void getAddressIpcSensors(final String ipcID,final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                UserGetAddressIpcSensors ipcSensors = sdk.userGetAddressIpcSensors(ipcID);
                if (ipcSensors!=null){
                    ErrorCode res = ipcSensors.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(ipcSensors);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    //移除IPC的信息
    public void removIpc(final String addressId,final String[] ipcIds,final boolean isDelData,final boolean isDelSensor,final Response response){
        // The parameter isDelSensor hides the static constant of the same name, so the SDK gets
        // whatever the caller passes; the constant applies only if a caller passes
        // UserClient.isDelSensor explicitly. A null code does not equal ERR_OK and reaches
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.addressRemoveIpcs(addressId, ipcIds, isDelData, isDelSensor);
                if (code==ErrorCode.ERR_OK){
                    response.CallBackSuccess(code);
                }else{
                    response.CallBackFail(code);
                }
            }
        }));
    }

    //激活或者关闭指定IPC设备
    public void ipcSetAgainst(final String[] ipcIds, final boolean safeStatus,final int index, final commonResponse response){
        // Arms or disarms a set of IPCs and reports through commonResponse strings: ERR_OK gives
        // CallBackSuccess(null, null), and the rest fail as described at the branch below. A null
        // result gives CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                Enum aErrorCode = sdk.ipcSetAgainst(ipcIds, safeStatus);
                if (aErrorCode!=null)
                {
                    // ERR_IPC_UNLINE and ERR_USER_OFFLINE both collapse to the string "3012". Any
                    // other code is reported through its toString(), so, for example, ERR_UNKNOWN
                    // fails with that constant's string form.
                    if (aErrorCode ==ErrorCode.ERR_OK)
                        response.CallBackSuccess(null, null);
                  else if(aErrorCode == ErrorCode.ERR_IPC_UNLINE || aErrorCode == ErrorCode.ERR_USER_OFFLINE)
                        response.CallBackFail("3012");
                  else
                	  response.CallBackFail(aErrorCode.toString() );
                }
                else
                	response.CallBackFail(null);
            }
        }));
    }

    //用于设置地址的布撤防状态
    public void setAgainst(final String addressID,final boolean safeStatus, final Response response ){
        // Sets the arming state for a whole address and forwards the AddressSetAgainst result on
        // ERR_OK. A null result produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                AddressSetAgainst addressSetAgainst = sdk.addressSetAgainst(addressID, safeStatus);
                if (addressSetAgainst!=null){
                    ErrorCode res = addressSetAgainst.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(addressSetAgainst);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    /**
     * Sends one heartbeat per call; this method does not schedule repeats. A null code produces no
     * callback.
     */
    public void heartBeat(final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.heartBeat();
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    /**
     * Switches motion detection on or off for one IPC. A null code reports CallBackFail(null).
     */
    public void iPCmotionSwitch(final String ipcId, final boolean isOpenMotionDetection, final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.ipcMotionSwitch(ipcId, isOpenMotionDetection);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }
    /**
     * Switches the voice prompt for one IPC. A null code reports CallBackFail(null).
     */
    public void ipcPromptSwitch(final String ipcId,final boolean isVoicePromptActive,final Response response){
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.ipcPromptSwitch(ipcId, isVoicePromptActive);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //设置摄像头是否自动升级
    public void ipcAutoLevelUp(final String ipcId, final boolean isLevelUp, final Response response){
        // Sets the auto-upgrade flag for one IPC. A null code reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.ipcAutoLevelUp(ipcId, isLevelUp);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //用于获取指定IPC的状态
    public void refreshIpcIsOnline(final String productID,final commonResponse response){
        // Answers through commonResponse: success carries the online flag as text, failure carries
        // the code's toString().
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {

            @Override
            public void runTask() {
            	// The id is lowercased before the query, so "AB12CD" is looked up as "ab12cd".
            	// Callers may pass either case.
            	String ipcId=productID.toLowerCase();
                refreshIpcIsOnline refreshIpcIsOnline = sdk.refreshIpcIsOnline(ipcId);
                if (refreshIpcIsOnline!=null){
                    Enum res = refreshIpcIsOnline.res;
                    if (res==ErrorCode.ERR_OK){
                        // String.valueOf turns the isOnline field into the text the caller
                        // receives; the second argument is always null.
                        response.CallBackSuccess(String.valueOf(refreshIpcIsOnline.isOnline), null);
                    }else{
                        response.CallBackFail( res.toString() );
                    }
                }else
                {
                	// A null result (no answer from the SDK) is reported as a failure.
                	response.CallBackFail(ErrorCode.ERR_UNKNOWN.toString());
                }
            }

        }));
    }

    //    用于获取添加的摄像头的版本升级
    public void checkIpcUpdate(final String ipcId, final Response response) {
        // Checks for firmware updates for one IPC and forwards CheckIpcUpdate on ERR_OK. A null
        // result reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                CheckIpcUpdate checkIpcUpdate = sdk.checkIpcUpdate(ipcId);
                if (checkIpcUpdate!=null){
                    ErrorCode res = checkIpcUpdate.res ;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(checkIpcUpdate);
                    }else{
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //    检查该用户下所有摄像头的升级
    public void checkAllIpcUpdate(final Response response) {
        // Checks every IPC of the logged-in user in one call with no arguments, and forwards
        // CheckAllIpcUpdate on ERR_OK.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {

            @Override
            public void runTask() {
            	CheckAllIpcUpdate checkAllIpcUpdate = sdk.checkAllIpcUpdate();
                ErrorCode res = checkAllIpcUpdate.res;
                if (res==ErrorCode.ERR_OK){
                    response.CallBackSuccess(checkAllIpcUpdate);
                }else{
                    response.CallBackFail(res);
                }
            }

        }));
    }

    //    用于对对应的摄像头发布升级的命令
    public void allIpcUpdate(final IpcInfomation[] canUpdateIpcList, final Response response){
        // Sends the given list of IPCs to the upgrade call in one request and forwards
        // AllIpcUpdate on ERR_OK. A null result reports CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
            	AllIpcUpdate allIpcUpdate = sdk.allIpcUpdate(canUpdateIpcList);
                if (allIpcUpdate!=null){
                    ErrorCode res = allIpcUpdate.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(allIpcUpdate);
                    }else {
                        response.CallBackFail(res);
                    }
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

    //更新摄像头信息
    public void updateIpcInfo(final IpcInfomation ipcInfomation, final Response response){
        // Pushes the given IpcInfomation to the SDK. A null code produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.updateIpcInfo(ipcInfomation);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }
            }
        }));
    }

    //让摄像头通过指定的地址升级
    public void updateIpcPackage(final String ipcId, final String url, final Response response){
        // Asks one IPC to fetch its upgrade package from the given url. A null code falls into the
        // else branch and is passed on as CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.reqUpdateIpcPackage(ipcId, url);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK){
                        response.CallBackSuccess(code);
                    }else{
                        response.CallBackFail(code);
                    }
                }else{
                    response.CallBackFail(code);
                }
            }
        }));
    }

    /**
     * This result carries an int error_code instead of an ErrorCode and is translated here: 0
     * forwards the VersionInfo, and 1 to 4 map to the four ErrorCode values in the chain below.
     * For example, error_code 2 becomes CallBackFail(ERR_MOBILE_ALREADY_REGISTER). Any other value
     * matches no branch, so no callback is made.
     */
    public void checkUpgradeInfo(final String build_type, final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                VersionInfo versionInfo = sdk.checkUpgradeInfo(build_type);
                int error_code = versionInfo.error_code;
                if (error_code==0){
                        response.CallBackSuccess(versionInfo);
                }else if (error_code==1){
                    response.CallBackFail(ErrorCode.ERR_EMAIL_ALREADY_REGISTER);
                }else if (error_code==2){
                    response.CallBackFail(ErrorCode.ERR_MOBILE_ALREADY_REGISTER);
                }else if (error_code==3){
                    response.CallBackFail(ErrorCode.ERR_LOGIN_ACCOUNT_NOTEXIST);
                }else if (error_code==4){
                    response.CallBackFail(ErrorCode.ERR_LOGIN_PWD_ERROR);
                }
            }
        }));
    }

	/**
	 * 添加家居设备
	 * 
	 * @param ipcId--摄像头编号
	 * @param sensorId--传感器序列号
	 * @param sensorChildId--传感器编号
	 * @param sensorChildEntity--传感器子设备的结构体
	 * @param response--回调
	 */
	public void addHomeAppliance(final String ipcId, final String sensorId,
			final String sensorChildId,
			final SensorChildEntity sensorChildEntity, Response response) {
		// Adds a child appliance under the given IPC, sensor and sensor child, forwarding
		// AddHomeAppliance on ERR_OK and its res code otherwise.
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				AddHomeAppliance addHomeAppliance = sdk.addHomeAppliance(ipcId,
						sensorId, sensorChildId, sensorChildEntity);
				ErrorCode res = addHomeAppliance.res;
				if (res == ErrorCode.ERR_OK) {
					response.CallBackSuccess(addHomeAppliance);
				} else {
					response.CallBackFail(res);
				}
			}
		}));
	}

	
	/**
	 * 删除遥控器已学习按键对应的场景
	 * 
	 * @param ipcId
	 * @param applianceId
	 * @param scenceInfos
	 * @param response
	 */
	public void delAlreadyStudyApplianceScence(final String ipcId,
			final String applianceId,
			final ApplianceScenceKeySceneInfo[] scenceInfos,
			final Response response) {

		// Deletes the given learned-key scenes in one request. A null code fails the ERR_OK test
		// and reaches CallBackFail(null).
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {

			@Override
			public void runTask() {
				ErrorCode deleteApplianceScence = sdk
						.delAlreadyStudyApplianceScence(ipcId, applianceId,
								scenceInfos);
				if (deleteApplianceScence == ErrorCode.ERR_OK)
					response.CallBackSuccess(deleteApplianceScence);
				else
					response.CallBackFail(deleteApplianceScence);
			}
		}));
	}

	
    //点击遥控器上的按键对应的场景函数
    public void controlApplianceKeyButton(final String ipcId, final String sensorId,
    		final String sensorChildId, final String applianceId, final int keyNumber,
			final Response response) {
        // Triggers the learned key keyNumber on the appliance addressed by the IPC, sensor, child
        // and appliance ids. The ErrorCode is the payload on both paths, and null counts as
        // failure.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {

            @Override
            public void runTask() {
                ErrorCode controlApplianceKeyButton = sdk.controlApplianceKeyButton(ipcId, sensorId, sensorChildId, applianceId, keyNumber);
                if (controlApplianceKeyButton==ErrorCode.ERR_OK)
                    response.CallBackSuccess(controlApplianceKeyButton);
                else
                    response.CallBackFail(controlApplianceKeyButton);
            }
        }));
    }

	/**
	 * 编辑已经创建好的场景内容
	 * 
	 * @param ipcId
	 * @param applianceId
	 * @param scenceInfo
	 * @param response
	 */
	public void editAlreadyStudyApplianceScence(final String ipcId,
			final String applianceId,
			final ApplianceScenceKeySceneInfo[] scenceInfo,
			final Response response) {

		// Replaces the scene settings for learned keys on one appliance. null counts as failure
		// and reaches CallBackFail(null).
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {

			@Override
			public void runTask() {
				ErrorCode errorCode = sdk.editAlreadyStudyApplianceScence(ipcId,
						applianceId, scenceInfo);
				if (errorCode == ErrorCode.ERR_OK)
					response.CallBackSuccess(errorCode);
				else
					response.CallBackFail(errorCode);
			}
		}));

    }

    /**
     * 获取某个家居设备的子设备列表
     */
    public void getHomeAppliance(final String ipcId, final String sensorId, final String sensorChildId,
	    final Response response) {
	// Lists the appliances under one sensor child and forwards GetHomeAppliance on ERR_OK.
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		GetHomeAppliance getHomeAppliance = sdk.getHomeAppliance(ipcId, sensorId, sensorChildId);
		ErrorCode res = getHomeAppliance.res;
		if (res == ErrorCode.ERR_OK) {
		    response.CallBackSuccess(getHomeAppliance);
		} else {
		    response.CallBackFail(res);
		}
	    }
	}));
    }


    /**
     * 创建用于学习遥控器的按键的状态
     * @param ipcId
     * @param applianceId
     * @param response
     */
    public void startStudyApplianceButton(final String ipcId, final String sensorId, final String sensorChildId,String applianceId, final int keyNumber, final Response response) {
        // Opens learning for button keyNumber on the addressed appliance. stopStudyApplianceButton
        // takes the same four ids. Only the SDK's code decides the callback, with null counted as
        // failure.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode errorCode = sdk.startStudyApplianceButton(ipcId, sensorId, sensorChildId, applianceId, keyNumber);
                if (errorCode==ErrorCode.ERR_OK) {
                    response.CallBackSuccess(errorCode);
                } else {
                    response.CallBackFail(errorCode);
                }
            }
        }));
    }
    /**
     * 停止学习遥控器的按键
     * @param ipcId
     * @param applianceId
     * @param isGiveUp
     * @param response
     */
    public void stopStudyApplianceButton(final String ipcId, final String sensorId, final String sensorChildId,String applianceId, final boolean isGiveUp, final ApplianceScenceKeySceneInfo keyScence, final Response response) {
        // Passes isGiveUp and the key's scene settings through unchanged, and takes the same id
        // set as startStudyApplianceButton. null counts as failure.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode errorCode = sdk.stopStudyApplianceButton(ipcId, sensorId, sensorChildId, applianceId, isGiveUp, keyScence);
                if (errorCode==ErrorCode.ERR_OK) {
                    response.CallBackSuccess(errorCode);
                } else {
                    response.CallBackFail(errorCode);
                }
            }
        }));
    }


	public void getAlreadyStudyApplianceButton(final String ipcId,
			final String applianceId,
			final Response response) {
		// Fetches the buttons already learned for one appliance and forwards the
		// GetAlreadyStudyApplianceButton object on ERR_OK.
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				GetAlreadyStudyApplianceButton button = sdk
						.getAlreadyStudyApplianceButton(ipcId, applianceId);
				ErrorCode res = button.res;
				if (res == ErrorCode.ERR_OK)
					response.CallBackSuccess(button);
				else
					response.CallBackFail(res);
			}
		}));

	}

    /**
     * 编辑家居设备的名称
     */
    public void editHomeAppliance(final String ipcId, final String sensorNumber, final String sensorId,
	    final String sensorChlId, final String name, final String roomId, final Response response) {
	// Passes both sensorNumber and sensorId along with the child id, new name and room id in one
	// request. null counts as failure.
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ErrorCode errorCode = sdk.editHomeAppliance(ipcId, sensorNumber, sensorId, sensorChlId, name, roomId);
		if (errorCode == ErrorCode.ERR_OK) {
		    response.CallBackSuccess(errorCode);
		} else {
		    response.CallBackFail(errorCode);
		}
	    }
	}));
    }

	/**
	 * 删除家居设备
	 * 
	 * @param ipcId
	 * @param sensorNumber
	 * @param sensorId
	 * @param sensorChlId
	 * @param response
	 */
	public void delHomeAppliance(final String ipcId,
			final String sensorNumber, final String sensorId,
			final String sensorChlId, final Response response) {
		// Removes one appliance identified by the same id set as editHomeAppliance, minus name and
		// room. null counts as failure.
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				ErrorCode errorCode = sdk.delHomeAppliance(ipcId,
						sensorNumber, sensorId, sensorChlId);
				if (errorCode == ErrorCode.ERR_OK) {
					response.CallBackSuccess(errorCode);
				} else {
					response.CallBackFail(errorCode);
				}
			}
		}));

	}

    //修改设备名称
    public void editDeviceName(final String deviceId, final String deviceName, final Response response) {
        // Renames a device by id. ERR_OK is the success payload, and null reaches
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode errorCode = sdk.editDeviceName(deviceId, deviceName);
                if (errorCode == ErrorCode.ERR_OK) {
                    response.CallBackSuccess(errorCode);
                } else {
                    response.CallBackFail(errorCode);
                }
            }
        }));
    }

    //修改传感器子设备名称
    public void editSensorChildDeviceName(final String deviceId, final String deviceName, final Response response) {
        // Renames a sensor child device by id, with the same callback rules as editDeviceName.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode errorCode = sdk.editSensorChildDeviceName(deviceId, deviceName);
                if (errorCode == ErrorCode.ERR_OK) {
                    response.CallBackSuccess(errorCode);
                } else {
                    response.CallBackFail(errorCode);
                }
            }
        }));
    }

    //执行设备动作
    public void deviceAction(final DeviceEntity[] deviceEntities, final Response response) {
        // Sends all device actions in one request and forwards the DeviceAction result on ERR_OK.
        // A null res produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                DeviceAction deviceAction = sdk.deviceAction(deviceEntities);
                ErrorCode res = deviceAction.res;
                if (res != null) {
                    if (res == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(deviceAction);
                    } else {
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    /**
     * 配置传感器子设备列表
     *
     * @param ipcID     --摄像头id号
     * @param sensorId  --传感器id号
     * @param sensorType --传感器类型
     * @param response
     */
    public void ipcBindSensors(final String ipcID, final String sensorId, final int sensorType,
	    final String name, final Response response) {
	// Binds one sensor to an IPC with a display name. A null code produces no callback.
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {

		// The sensor type travels as an int.
		ErrorCode code = sdk.ipcBindSensors(ipcID, sensorId, sensorType, name);
		if (code != null) {
		    if (code == ErrorCode.ERR_OK) {
			response.CallBackSuccess(code);
		    } else {
			response.CallBackFail(code);
		    }
		}

	    }
	}));
    }

    //家居传感器绑定到房间
    public void HomeBindSensors(final String ipcID, final String roomId, final AppSensorInfo appSensorInfo,
	    final Response response) {
	// The SDK takes roomId before ipcID, the reverse of this method's parameter order. A null code
	// produces no callback.
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ErrorCode code = sdk.homeBindSensors(roomId, ipcID, appSensorInfo);
		if (code != null) {
		    if (code == ErrorCode.ERR_OK) {
			response.CallBackSuccess(code);
		    } else {
			response.CallBackFail(code);
		    }
		}
	    }
	}));
    }
    /**
     * 移除当前的传感器信息
     *
     * @param ipcID       -> 当前是摄像头的信息
     * @param deleteValue -> 当前删除的传感器id号
     * @param response
     */
    public void deleteSensor(final String ipcID, final String deleteValue, final Response response) {
    	// Removes the single sensor id given in deleteValue from the IPC. A null code produces no
    	// callback.
    	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
    		@Override
    		public void runTask() {
    		    ErrorCode code = sdk.ipcRemoveSensors(ipcID , deleteValue );
    		    if (code != null) {
    			    if (code == ErrorCode.ERR_OK) {
    			    	response.CallBackSuccess(code);
    			    } else {
    			    	response.CallBackFail(code);
    			    }
    			}
    		}
    	}));
    }

    /**
     * 修改摄像头显示的标题信息
     *
     * @param ipc_id
     * @param str
     * @param response
     */

    public void setIpcOsd(final String ipc_id, final String str, final Response response){
        // Unlike most setters here, success passes null instead of the ErrorCode. A null code
        // produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.setIpcOsd(ipc_id, str);
                if (code!=null){
                    if (code== ErrorCode.ERR_OK)
                        response.CallBackSuccess(null);
                    else
                        response.CallBackFail(code);
                }
            }
        }));
    }

    /**
     * 设置水平或者垂直反转
     *
     * @param ipc_id
     * @param eReverseType --定义了摄像头的翻转方向的
     * @param response
     */
    public void setIpcImageReverse(final String ipc_id, final EImageReverseType eReverseType, final Response response){
        // Applies the given reverse type to one IPC's image. A null code reports
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.setIpcImageReverse( ipc_id,  eReverseType);
                if (code!=null){
                    if (code==ErrorCode.ERR_OK)
                        response.CallBackSuccess(code);
                    else response.CallBackFail(code);
                }else{
                    response.CallBackFail(null);
                }
            }
        })
        );
    }


    /**
     * 获取摄像头截图接口
     *
     * @param ipcId
     * @param response
     */
    public void getIpcImg(final String[] ipcId,final commonResponse response) {
        // Accepts several ids but reports at most one image URL, as the branch below shows. A null
        // SDK result produces no callback, and a non-OK code is reported through its toString().
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetIpcImg getIpcImg = sdk.getIpcImg(ipcId);
                if (getIpcImg != null) {
                    Enum res = getIpcImg.res;
                    if (res == ErrorCode.ERR_OK) {
                        // Only the first IPC's Img_Url is reported; an empty list is reported as
                        // CallBackFail(null). The second callback argument is always null.
                        if (!getIpcImg.Ipcs.isEmpty())
                            response.CallBackSuccess(getIpcImg.Ipcs.get(0).Img_Url, null);
                        else
                            response.CallBackFail(null);
                    } else {
                        response.CallBackFail(res.toString());
                    }

                }
            }
        }));
    }
    
    /**
     * Multi-IPC counterpart of getIpcImg: forwards the whole GetIpcImg object through Response, so
     * every image entry reaches the caller. A null result produces no callback.
     */
    public void getIpcsImg(final String[] ipcsId,final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                GetIpcImg getIpcImg = sdk.getIpcImg(ipcsId);
                if (getIpcImg != null) {
                	ErrorCode res = getIpcImg.res;
                    if (res == ErrorCode.ERR_OK) {
                        response.CallBackSuccess(getIpcImg);
                    } else {
                        response.CallBackFail(res);
                    }

                }
            }
        }));
    }

    /**
     * 获取所有的告警列表
     * 
     * @param limit
     * @param offset
     * @param response
     */
    public void getAlarmEventList(final int limit, final int offset, final Response response) {
	// limit and offset go to the SDK unchanged and no paging state is kept here, so the caller
	// tracks the offset between calls. A null result reports CallBackFail(null).
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ReAlarmEventList alarmEventList = sdk.getAlarmEventList(limit, offset);
		if (alarmEventList != null) {
		    ErrorCode res = alarmEventList.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(alarmEventList);
		    } else {
			response.CallBackFail(res);
		    }
		} else {
		    response.CallBackFail(null);
		}
	    }
	}));
    }

    /**
     * 获取所有的告警列表
     *
     * @param limit
     * @param offset
     * @param response
     */
    public void getAlarmEventList(final int limit, final int offset,final int alarmType, final String  beginTime, final String endTime,final Response response) {
	// Same paging as the two-argument overload, with an alarm type and a time window added to the
	// request. A null result reports CallBackFail(null).
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ReAlarmEventList alarmEventList = sdk.getAlarmEventList(limit, offset,alarmType,beginTime,endTime);
		if (alarmEventList != null) {
		    ErrorCode res = alarmEventList.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(alarmEventList);
		    } else {
			response.CallBackFail(res);
		    }
		} else {
		    response.CallBackFail(null);
		}
	    }
	}));
    }

    /**
     * 获取设备消息列表
     */
    public void getDeviceMsgList(final int limit, final int offset, final Response response) {
	// Pages device messages with limit and offset passed straight through. A null result reports
	// CallBackFail(null).
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ReDeviceEventlist deviceEventlist = sdk.getDeviceEventList(limit, offset);
		if (deviceEventlist != null) {
		    ErrorCode res = deviceEventlist.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(deviceEventlist);
		    } else {
			response.CallBackFail(res);
		    }
		} else {
		    response.CallBackFail(null);
		}
	    }
	}));
    }

    /**
     * 获取服务消息列表
     */
    public void getServiceEventList(final int limit, final int offset, final Response response) {
	// Pages service messages the same way as getDeviceMsgList. A null result reports
	// CallBackFail(null).
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		ReServiceEventlist serviceEventlist = sdk.getServiceEventList(limit, offset);
		if (serviceEventlist != null) {
		    ErrorCode res = serviceEventlist.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(serviceEventlist);
		    } else {
			response.CallBackFail(res);
		    }
		} else {
		    response.CallBackFail(null);
		}
	    }
	}));
    }

    /**
     * 获取摄像头在指定时间段内的空气质量
     */
    public void getIpcAirQuality(final String homeId, final String ipcID, final String beginTime, final String endTime, final Response response) {
	// Queries air quality for one IPC in one home between the two time strings, which are passed
	// through unparsed. A null result reports CallBackFail(null).
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		GetIpcAirQuality airQuality = sdk.getIpcAirQuality(homeId, ipcID, beginTime, endTime);
		if (airQuality != null) {
		    ErrorCode res = airQuality.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(airQuality);
		    } else {
			response.CallBackFail(res);
		    }
		} else {
		    response.CallBackFail(null);
		}
	    }
	}));
    }

    /**
     * 通过地址id获取家居上的所有传感器
     */
    public void getHomeAllSensor(final String addressID, final Response response) {
	// Lists every sensor under an address and forwards GetHomeAllSensor on ERR_OK. A null result
	// produces no callback.
	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
	    @Override
	    public void runTask() {
		GetHomeAllSensor allSensor = sdk.getHomeAllSensor(addressID);
		if (allSensor != null) {
		    ErrorCode res = allSensor.res;
		    if (res == ErrorCode.ERR_OK) {
			response.CallBackSuccess(allSensor);
		    } else {
			response.CallBackFail(res);
		    }
		}
	    }
	}));
    }


	/**
	 * 情景联动设置函数(这是获取到当前一些配置信息)
	 * 
	 * @param scenceId
	 * @param response
	 */
	public void getLinckageScenceAlarm(final String scenceId,
			final Response response) {
		// Reads the linkage alarm settings of one scene and forwards GetLinkageScenceAlarm on
		// ERR_OK. A null result reports CallBackFail(null).
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				GetLinkageScenceAlarm linkageScenceAlarm = sdk
						.getLinkageScenceAlarm(scenceId);
				if (linkageScenceAlarm != null) {
					ErrorCode res = linkageScenceAlarm.res;
					if (res == ErrorCode.ERR_OK) {
						response.CallBackSuccess(linkageScenceAlarm);
					} else {
						response.CallBackFail(res);
					}
				} else {
					response.CallBackFail(null);
				}
			}
		}));
	}

	/**
	 * 设置指定场景联动下面的时间设置和指定摄像头设置
	 * @param scenceId -> 场景的id号
	 * @param appLinkgeScenceAlarms -> 需要上传的一些参数信息
	 * @param response
	 */
	public void appMutiLinkageScenceAlarm(final String scenceId,
			final LinkageScenceAlarm[] appLinkgeScenceAlarms,
			final Response response) {
		// Writes all linkage alarm entries for the scene in one request. A null code reports
		// CallBackFail(null).
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				ErrorCode code = sdk.appMutiLinkageScenceAlarm(scenceId,
						appLinkgeScenceAlarms);
				if (code != null) {
					if (code == ErrorCode.ERR_OK) {
						response.CallBackSuccess(code);
					} else {
						response.CallBackFail(code);
					}
				} else {
					response.CallBackFail(null);
				}
			}
		}));
	}
    
    /**
     * Restores one IPC's settings. A null code is not ERR_OK and reaches CallBackFail(null).
     */
    public void appIPCRestoreSettings(final String ipc_id, final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode res = sdk.appIPCRestoreSettings(ipc_id);
                if (res == ErrorCode.ERR_OK) {
                    response.CallBackSuccess(res);
                } else {
                    response.CallBackFail(res);
                }
            }
        }));
    }

    //设置摄像头指示灯是否闪烁
    public void appIPCSeeFlashing(final String ipc_id, final boolean isOpen, final Response response) {
        // Sets one IPC's indicator light flag, with null counted as failure.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode res = sdk.appIPCSeeFlashing(ipc_id, isOpen);
                if (res == ErrorCode.ERR_OK) {
                    response.CallBackSuccess(res);
                } else {
                    response.CallBackFail(res);
                }
            }
        }));
    }

    //设置摄像头时区
    public void appIPCTimeZone(final String ipc_id, final String timeZoneName, final int timeZoneOffset, final Response response) {
        // Sends the zone name and the integer offset as given, with no check that they agree. null
        // counts as failure.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode res = sdk.appIPCTimeZone(ipc_id, timeZoneName, timeZoneOffset);
                if (res == ErrorCode.ERR_OK) {
                    response.CallBackSuccess(res);
                } else {
                    response.CallBackFail(res);
                }
            }
        }));
    }

    public void startListen(final SDK.MessagePushCallback callback, final Response response) {
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
            }
        }));
    }

    //请求实时视频并开始播放
    public void startRealtimeVideo(final String id, final SurfaceHolder surfaceHolder, final MediaSDK.Callback mediaSdkCallback,
            final MediaSDK mediaSdk, final commonResponse response) {
        // Asks the server for the IPC's stream, and on ERR_OK starts local playback on
        // surfaceHolder. The anonymous task keeps the returned play handle in its own playHandle
        // field, which starts at 0.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            //播放返回的句柄
            private int playHandle;

            @Override
            public void runTask() {
                // E_STR_NOTYPE is the stream type sent with every watch request from this method.
                ReqWatchIpc watchIpc = sdk.reqWatchIpc(EStreamType.E_STR_NOTYPE, id);
                // watchIpc is tested for null first, and ERR_OK.equals stays false for a null res,
                // so Play is reached only with a real successful result.
                if (watchIpc != null && ErrorCode.ERR_OK.equals(watchIpc.res)) {
                    // Play runs only on ERR_OK, so playHandle remains 0 on every failure path. The returned
                    // handle must be passed back to stopRealtimeVideo.
                    playHandle = mediaSdk.Play(watchIpc.url_address_rtsp, surfaceHolder, true, 1, 200, "", id, true, true,
                            mediaSdkCallback);
                }
                // A null watchIpc is treated as ERR_UNKNOWN. The string codes are shared with
                // stopRealtimeVideo, startTalk and
                // stopTalk: "21" for a push stream error, "203" for a missing RTSP URL, and
                // "99999" for unknown or anything else.
                switch (watchIpc != null ? watchIpc.res : ErrorCode.ERR_UNKNOWN) {
                    case ERR_UNKNOWN:
                        response.CallBackFail("99999");
                        break;
                    case ERR_OK:
                        // The handle is sent as decimal text, so a handle of 7 arrives as "7". The
                        // second argument is url_address, not the RTSP URL handed to Play.
                        response.CallBackSuccess(String.valueOf(playHandle), watchIpc.url_address);
                        break;
                    case ERR_IPC_PUSHSTREAM_ERROR:
                        response.CallBackFail("21");
                        break;
                    case ERR_RTSP_URL_NOT_EXIST:
                        response.CallBackFail("203");
                        break;
                    default:
                        response.CallBackFail("99999");
                        break;
                }
            }
        }));
    }

    //停止实时视频
    public void stopRealtimeVideo(final String id, final int playHandle, final MediaSDK mediaSDK, final String url, final commonResponse response) {
        // The server stop request is sent first, and the local player is stopped afterwards
        // whatever that request returned. The reply is mapped to the same string codes as
        // startRealtimeVideo.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.reqStopWatchIpc(id, url, true);
                // playHandle is the handle string from startRealtimeVideo, parsed back to an int by
                // the caller.
                mediaSDK.Stop(playHandle);
                // Switching on a null enum throws NullPointerException, so a null code is replaced
                // with ERR_UNKNOWN before the switch. The same pattern guards startRealtimeVideo,
                // startTalk and stopTalk.
                switch (code != null ? code : ErrorCode.ERR_UNKNOWN) {
                    case ERR_UNKNOWN:
                        response.CallBackFail("99999");
                        break;
                    case ERR_OK:
                        response.CallBackSuccess(null, null);
                        break;
                    case ERR_IPC_PUSHSTREAM_ERROR:
                        response.CallBackFail("21");
                        break;
                    case ERR_RTSP_URL_NOT_EXIST:
                        response.CallBackFail("203");
                        break;
                    default:
                        response.CallBackFail("99999");
                        break;
                }
            }
        }));
    }

    //开始对讲
    public void startTalk(final String ipc_id, final commonResponse response, final VoiceResponse voiceResponse) {
        // Starts two-way audio with one IPC. On success commonResponse gets only (null, null), so
        // voiceResponse is the caller's only source of the talk session data.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ReqStartTalkIpc talkIpc = sdk.reqStartTalkIpc(ipc_id);
                // The raw talk result goes to voiceResponse before any status check, so it
                // receives it on failure too. A null result is not passed on and is treated as
                // ERR_UNKNOWN below.
                if (talkIpc != null)
                    voiceResponse.resultSuccess(talkIpc);
                switch (talkIpc != null ? talkIpc.res : ErrorCode.ERR_UNKNOWN) {
                    case ERR_UNKNOWN:
                        response.CallBackFail("99999");
                        break;
                    case ERR_OK:
                        response.CallBackSuccess(null, null);
                        break;
                    case ERR_IPC_PUSHSTREAM_ERROR:
                        response.CallBackFail("21");
                        break;
                    case ERR_RTSP_URL_NOT_EXIST:
                        response.CallBackFail("203");
                        break;
                    default:
                        response.CallBackFail("99999");
                        break;
                }
            }
        }));
    }

    //停止对讲
    public void stopTalk(final String ipc_id, final int app_ssrc, final commonResponse response) {
        // Passes app_ssrc through to the stop request unchanged and maps the result to the same
        // string codes as the other stream calls.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.reqStopTalkIpc(ipc_id, app_ssrc);
                switch (code != null ? code : ErrorCode.ERR_UNKNOWN) {
                    case ERR_UNKNOWN:
                        response.CallBackFail("99999");
                        break;
                    case ERR_OK:
                        response.CallBackSuccess(null, null);
                        break;
                    case ERR_IPC_PUSHSTREAM_ERROR:
                        response.CallBackFail("21");
                        break;
                    case ERR_RTSP_URL_NOT_EXIST:
                        response.CallBackFail("203");
                        break;
                    default:
                        response.CallBackFail("99999");
                        break;
                }
            }
        }));
    }


    /**
     * 用于密码找回
     * @param phone
     * @param password
     * @param verifyCode
     * @param userName
     * @param platUserId
     */
    @Deprecated
    public void forgetPwd(final String phone, final String password,final String verifyCode,final String userName,final String platUserId) {
    
     }
    
    @Deprecated
    public void forgetPwdPublic(final String phone, final String password,final String verifyCode,final String userName,final String platUserId){
    }

    public void forgetPwdNewPublic(final String phone,final String password,final String verifyCode,final int appType,final Response response) 
    {
    }
    /**
     * 获取所有设备信息
     * @param response
     */
    public void homeDeviceStatus(final String homeId ,final Response response){
        // Fetches the status of every device in one home and forwards HomeDeviceStatus on ERR_OK.
        // A null result produces no callback.
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                HomeDeviceStatus homeDeviceStatus = sdk.homeDeviceStatus(homeId);
                if (homeDeviceStatus!=null){
                    ErrorCode res = homeDeviceStatus.res;
                    if (res==ErrorCode.ERR_OK){
                        response.CallBackSuccess(homeDeviceStatus);
                    }else{
                        response.CallBackFail(res);
                    }
                }
            }
        }));
    }

    /**
     * 用于设置摄像头的延迟布防时间
     *
     * @param ipcId     -> 摄像头的id号
     * @param newTimeValue -> 延迟时间
     * @param response  -> 回调数据
     */
    public void appSetIpcDelayDefenceTime(final String ipcId,final int newTimeValue,final Response response){
        // Sends the new delay as an int without range checks. A null code is not ERR_OK and
        // reaches CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.appSetIpcDelayDefenceTime(ipcId, newTimeValue);
                if (code==ErrorCode.ERR_OK){
                    response.CallBackSuccess(code);
                }
                else{
                    response.CallBackFail(code);
                }
            }
        }));
    }

    /**
     * 用于获取当前wifi的设备链表，便于对指定的消息进行密码更换
     *
     * @param ipcId
     * @param response
     */
    public void appWiFiAPScannig(final String ipcId,final Response response) {
    	// Has the IPC scan for Wi-Fi access points and forwards the AppWiFiAPScannig result on
    	// ERR_OK. A null result produces no callback.
    	MyThreadPool.getInstance().execute(new requestThread(new runTask() {
    		@Override
    		public void runTask() {
    		    AppWiFiAPScannig scanResult = sdk.appWiFiAPScannig(ipcId);
    		    if (scanResult!=null){
    			ErrorCode res = scanResult.res;
    			if (res == ErrorCode.ERR_OK){
    			    response.CallBackSuccess(scanResult);
    			}else{
    			    response.CallBackFail(res);
    			}
		    }
    		}
    	}));
    }
    /**
     * 用于修改指定摄像头的wifi密码
     * @param ipcId          -> 摄像头唯一id号
     * @param encryptStr    -> 加密类型
     * @param selecteIssid  -> 当前修改的选择的wifi  的ssid值
     * @param password      -> 设置的密码
     * @param selectedBssid -> 当前修改的ssid对应的
     * @param response -> 回调数据
     */
    public void updateIpcWifiPsw(final String ipcId, final IpcEncryptType encryptStr,final byte[] selecteIssid,final String password,final String selectedBssid, final Response response){
        // The SSID is taken as raw bytes while the BSSID stays a String, and both go to
        // updateIpcWifipwd with the encryption type and password unchanged. A null code reports
        // CallBackFail(null).
        MyThreadPool.getInstance().execute(new requestThread(new runTask() {
            @Override
            public void runTask() {
                ErrorCode code = sdk.updateIpcWifipwd(ipcId, encryptStr, selecteIssid, password, selectedBssid);

                if (code!=null){
                    if (code==ErrorCode.ERR_OK)
                        response.CallBackSuccess(code);
                    else
                        response.CallBackFail(code);
                }else{
                    response.CallBackFail(null);
                }
            }
        }));
    }

	@Deprecated
	public void Register(final String username, final String password) {
	}

	@Deprecated
	public void Login(final String username, final String password) {
	}

}
