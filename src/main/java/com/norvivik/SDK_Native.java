/*
 * Declares the Java side of a native SDK as a package-private class of static native methods,
 * whose bodies live in the libraries that its static initializer loads. The JVM runs that
 * initializer before the first call into the class takes effect. The initializer loads four
 * libraries in a fixed order, then passes a fixed list of Java classes to JNIHelper.addClassMap
 * under their slash-separated names. The class has no fields, so every call goes straight from
 * Java into native code with no Java-side state, checks or conversion. The declared argument and
 * result types are the only contract visible in Java.
 */
package com.norvivik;

import com.norvivik.base.JNIHelper;
import com.norvivik.SDKCommonDef.*;

import java.util.ArrayList;

/**
 *
 * 直接调用JNI函数的类 类名必须与JNI中c++定义的Java类类同名
 *
 */
class SDK_Native {
	
	static {
		// System.loadLibrary maps each bare name to a platform file through System.mapLibraryName,
		// so "JNIHelper" is looked up as libJNIHelper.so on Linux or Android and as JNIHelper.dll
		// on Windows. The loads run in the listed order. If one throws UnsatisfiedLinkError, the
		// later loads and the class-map loop never run, and that Error leaves the initializer
		// unwrapped. The JVM then marks SDK_Native as failed, so any later use of the class throws
		// NoClassDefFoundError.
		System.loadLibrary("JNIHelper");
		System.loadLibrary("HttpUtil");
		System.loadLibrary("NorvivikProto");
		// Each library is bound to the class loader that loaded SDK_Native, and the JVM refuses to
		// load one native library into a second class loader. If this class is loaded by two
		// loaders in one process, the second initialization fails here.
		System.loadLibrary("NorvivikSDK");
		
		// 普通Java类与本地C++类的映射
		Class<?>[] clsArr = {				
			Object.class,
			Class.class,
			String.class,
			Integer.class,
			ArrayList.class,
			SDKCommonDef.ErrorCode.class,
			SDKCommonDef.EAlarmType.class,
			SDKCommonDef.EUpdateType.class,
			SDKCommonDef.EStreamType.class,
			SDKCommonDef.AJBPushMessage.class,
			SDKCommonDef.AJBPushMessageObject.class, 
			SDKCommonDef.IpcOnlineStatus.class, 
			SDKCommonDef.SensorOnlineStatus.class, 
			SDKCommonDef.IpcWarnInfo.class, 
			SDKCommonDef.IpcHeartBeat.class, 
			SDKCommonDef.AppServerNoticeMsg.class, 
			SDKCommonDef.IpcRtpTimeout.class, 
			SDKCommonDef.HardwareWarnInfo.class, 
			SDKCommonDef.IpcUpdateResult.class, 
			SDKCommonDef.ChangeWatchIpc.class, 
			SDKCommonDef.AppSensorInfo.class
		};
		
		// Class.getName writes nested classes with '$', so only the dots are replaced. For
		// example, "com.norvivik.SDKCommonDef$ErrorCode" becomes
		// "com/norvivik/SDKCommonDef$ErrorCode" and "java.lang.String" becomes "java/lang/String",
		// which is the slash-separated form JNI uses for class names. This loop runs once per
		// class load, and only after all four libraries above have loaded.
		for (Class<?> cls : clsArr)
			JNIHelper.addClassMap(cls.getName().replace('.', '/'), cls);
	}
	
	// Nginx
	static public native String               getNginxServerIP();    
	/**
	 * This rule holds for every native method in this class. The Java name, parameter types and
	 * return type must match what the loaded libraries provide for SDK_Native in package
	 * com.norvivik. A mismatch still compiles and loads, and fails only on the first call with
	 * UnsatisfiedLinkError. This means renaming, moving or re-signing any declaration here also
	 * needs a matching native change.
	 */
	static public native int                  getNginxServerPort();  
		
	// 设置服务器配置
	static public native void                 setServiceInfo(String host, int port, int timeout);
	
	// 启用客户端版本号
	static public native void                 setVersion2(boolean enable);
	
	/**
	 * The flag is handed to native code only; no Java field records it and nothing in this class
	 * reads it back.
	 */
	static public native void                 setForServer(boolean enable);
	
	// 用户使用
	static public native SDKCommonDef.UserLogin          userLogin(String mobile, String password, int channel, LangType lagType, 
																	String extra, int notifyType, String osVersion, String phoneModel, int appType, boolean force);
	/**
	 * Failures in this group come back as an ErrorCode return value rather than as a declared Java
	 * exception, so a caller that ignores the result loses the outcome.
	 */
	static public native ErrorCode            userLogout();
	static public native UserAddHome          userAddHome(String name, String address, String location);
	static public native UserGetAddress       userGetAddress();
	static public native ErrorCode            userRemoveAddress(String addressId);
	static public native UserAddAddress       userAddAddress(String name, String address, String location);
	/**
	 * Array arguments such as authcodes and extras reach native code as Java array references,
	 * with no length or null check on the Java side; a null array or a null element is passed
	 * through as is.
	 */
	static public native ErrorCode            userRegister3(String mobile, String password, String[] authcodes, String[] extras, int lev, String data);
	static public native AppGetAdvertisementInfo         appGetAdvertisementInfo();
	static public native ErrorCode            isPush(boolean ischeck);
	static public native ErrorCode            heartBeat();
	
	static public native UserRegisterNew      userRegisterNew(String mobile, String password, int nv, String authcode, String extra);
	/**
	 * The wildcard import of SDKCommonDef.* brings its nested types into scope. Qualified
	 * spellings such as SDKCommonDef.UserGetAddressIpcs and bare ones such as UserAddHome
	 * therefore name the same kind of nested class, and the two spellings of one type give
	 * identical JNI signatures.
	 */
	static public native SDKCommonDef.UserGetAddressIpcs       userGetAddressIpcs(String addressId);
	static public native SDKCommonDef.UserGetAddressIpcSensors userGetAddressIpcSensors(String addressId);
	
	static public native DeviceAction         deviceAction(DeviceEntity[] devices);
	/**
	 * keyId crosses JNI as a jstring here and in stopStudyApplianceButton, but as a jint in
	 * startStudyApplianceButton.
	 */
	static public native ErrorCode            controlApplianceKeyButton(String homeId, String addressId, String applianceId, 
				                                                        String keyId, int action);
	
	static public native GetSmsAuthCode       getSmsAuthCode(String mobile, int lev, String lng, String data);
	static public native ErrorCode            forgetPwd(String mobile, String authcode, String password, String lng, String data, int notifyType, String osVersion);
	
	static public native ErrorCode            userChangePwd(String password, String newpassword);
	
	static public native ForgetPwdNew         forgetPwdNew(String mobile, String authcode, String password, int cc, String data);
	
	static public native ErrorCode addRoom(String addressId, String roomname, int roomtype);
	
	static public native ErrorCode delRoom(String[] roomids);
	
	static public native GetRoomDevice        getRoomDevice(String addressId);	
	
	static public native GetAllScence         getAllScence();
	
	static public native GetAllRoom           getAllRoom();
	
	static public native AddressSetAgainst    addressSetAgainst(String addressId, boolean enable);
	static public native ErrorCode            addressNoInvitedUser(String addressId, String mobile);
	static public native ErrorCode            addressInvitedUser(String addressId, String mobile, String inviteMsg);								    
	static public native ErrorCode            refusedInvite(String addressId, String mobile);
	static public native AddressOpPoint       addressOpPoint(String opId, String addrId);
	static public native ErrorCode            delAddressOpPoint(String addrId);
	static public native ErrorCode            addressInviteMultiUser(String addrId, String[] mobils, int Invitetype, String msg);
	/**
	 * The two adjacent boolean flags are passed positionally, so swapping them at a call site
	 * still compiles and reaches native code reversed.
	 */
	static public native ErrorCode            addressRemoveIpcs(String addrId, String[] ipcSerials, boolean isCHuange, boolean isRemoveTF);
	
	static public native AddressBindIpcs      addressBindIpcs(String addrId, String pppsk, String ssid, String password);
	
	static public native GetIpcInfo           getIpcInfoBySerialNumber(String serialNumber);
	
	static public native ErrorCode            appControlPTZ(String serialNumber, int cmd, int timeout);
	
	static public native ErrorCode            appStopPTZ(String serialNumber);
	
	static public native ErrorCode            appSetIpcRecording(String serialNumber ,SetRecord_policy[] policy ,boolean waninRec);
	
	/**
	 * The method name GetAlarmInfo and its return type getAlarmInfo differ only in the case of the
	 * first letter. Java is case-sensitive, so they do not clash, and native binding uses the
	 * method spelling with the capital G.
	 */
	static public native getAlarmInfo         GetAlarmInfo(String alarmId);
	
	/**
	 * getAlarmEventList has two native overloads. Name-based JNI lookup can tell them apart only
	 * through the long symbol form, which appends the encoded argument types after a double
	 * underscore. Binding through RegisterNatives tells them apart by their signature strings
	 * instead.
	 */
	static public native ReAlarmEventList     getAlarmEventList(int page, int count);
	
	/**
	 * This overload takes two extra Strings for the date range, begindt and enddt. The JNI
	 * signature of the overload is (IIILjava/lang/String;Ljava/lang/String;), while that of the
	 * two-int form is (II).
	 */
	static public native ReAlarmEventList     getAlarmEventList(int type, int page, int count, String begindt, String enddt);
	
	/**
	 * The overloads of getAlarmEventListByAddress follow the same long-name rule as
	 * getAlarmEventList, and both return ReAlarmEventList_02 rather than ReAlarmEventList.
	 */
	static public native ReAlarmEventList_02  getAlarmEventListByAddress(String addressId, int page, int count);
	
	static public native ReAlarmEventList_02  getAlarmEventListByAddress(String addressId, int type, int page, int count, String begindt, String enddt);

	static public native ReDeviceEventlist    getDeviceEventList(int page, int count);
	
	/**
	 * Unlike the five-argument alarm overloads, this takes only begindt, with no end date
	 * parameter.
	 */
	static public native ReDeviceEventlist_02 getDeviceEventListByAddress(String addressId, int page, int count,String begindt);
	
	static public native ReServiceEventlist   getServiceEventList(int page, int count);
	
	static public native HomeDeviceStatus     homeDeviceStatus(String addressId);
	
	static public native RoomDeviceStatus     roomDeviceStatus(String addressId);
	
	static public native DeviceDescription    getDeviceDescription(int type);
	
	static public native GetLinkageScenceAlarm getLinkageScenceAlarm(String addressId);
	
	static public native ErrorCode            appMutiLinkageScenceAlarm(String addressId, LinkageScenceAlarm[] linkageScence);
	static public native ErrorCode            delScence(String[] scenceids);
	static public native GetScenceInfo        getScenceInfo(String scenceid);
	static public native ErrorCode            openScence(String sceneid);
	static public native ErrorCode            setTimeScence(String scenceid, boolean enable, String time);
	static public native AddScence            addScence(ScenceEntity scence);
	static public native ErrorCode            editScence(ScenceEntity scence, ScenceDeviceEntity[] scenceDevice);
	static public native ErrorCode            editScenceBaseInfo(String scenceid, String name);
	static public native ErrorCode            removeScenceDeviceEventLinkage(String scenceid, String deviceId, String eventId);
	
	static public native GetScenceDeviceResponse serverGetScenceDevice(String userId, String version, String scenceId);
	/**
	 * Takes a DeviceControl array, while serverSingleDeviceControl takes one DeviceControl. Both
	 * return a single ErrorCode, so the array form reports one code for the whole batch, not one
	 * per element.
	 */
	static public native ErrorCode            serverDeviceControl(String userId, String version, DeviceControl[] device);		
	static public native ErrorCode            appMutiDeviceControl(DeviceControl[] device);
	
			
	static public native GetUserIDResponse    serverGetUserID(String phoneserial, String phonename, String screen);
	static public native RegisterResponse     serverRegister(String password, String phoneserial, String phonename, String screen, int notifty, String uid);
	static public native CommonResponse       serverUpdate(String userId, String password, String phoneserial, String phonename, String screen, String uid);
	/**
	 * The JNI short symbol encodes an underscore in a Java method name as "_1". serverHome_Migrate
	 * and serverAccount_Migrate therefore bind to symbols containing "_1Migrate", not "_Migrate".
	 */
	static public native CommonResponse serverHome_Migrate(String userId, String sourceuserId, String targetuserId, String password,
			String phoneserial, String phonename, boolean version);
	static public native CommonResponse serverAccount_Migrate(String userId, String password,
			String phoneserial, String phonename, String screen, boolean version);
	static public native GetUserDeviceResponse serverGetUserDevice(String userId, String ver, String addressId);
	static public native GetIpcInformationResponse   serverGetIpcInformation(String userId, String addressId, String Ipcid);
	static public native OpenScenceResponse   serverOpenScence(String userId, String version, String scenceId, String type);
	static public native GetUserScenceRoomResponse serverGetUserScenceRoom(String userId, String ver, String type);
	static public native GetChildDevInfoResponse    serverGetChildDevInfo(String userId, String ver, String deviceid);
	static public native GetRoomDevice              serverGetRoomDevice(String userId, String addressid,  String roomId);
	static public native HomeBindIpc                serverBindIpc(String userId, String addressid,SDKCommonDef.IpcInfomation ipc);
	static public native HomeBindSensors            serverBindSensor(String userId, String addressid, String ipcId, AppSensorInfo sensor);
	/**
	 * Returns a bare AppSensorInfo array instead of a response object, so this signature carries
	 * no ErrorCode alongside the data. AppSensorInfo is one of the classes registered with
	 * JNIHelper.addClassMap in the static block.
	 */
	static public native AppSensorInfo[]            serverGetAllIpcAndSensorBasicInfo(String userId, String addressid);
	static public native AppGetDeviceStatus         serverGetSingleDeviceStatus(String userId, String addressid, String deviceId);
	static public native CommonResponse             serverMerge(String userId, String version, String servicemobilenumber, String osversion,
			String[] apptypes);
	/**
	 * Like addressRemoveIpcs, this ends in two positional boolean flags whose order the compiler
	 * cannot check.
	 */
	static public native ErrorCode                  serverUnbindIpc(String userId, String version,  String ipcid,
			boolean isRemoveOpPoint, boolean isRemoveTF); 
	static public native GetIpcImg                  getIpcImg(String[] serialnumbers);
	
	static public native ErrorCode switchLanguage(LangType lagType);
	
	static public native void stopListenNew();  

	static public native ErrorCode            editDeviceName(String deviceId, String name);
	static public native ErrorCode            editAddressInfo(AddressInfo addressInfo, String password, String phonetype);
	
	static public native ErrorCode            removeDevice(String deviceId);
	
	
	/**
	 * The listener is typed Object, so the compiler accepts any reference, including null. What
	 * the native side expects of this object is not checked on the Java side.
	 */
	static public native void                 startListenNew(Object listener);
	
	static public native void                 setLogFilePath(String path);
	/**
	 * The two timeouts are plain ints with no Java-side range check, and they are passed in the
	 * order connection, then read/write.
	 */
	static public native void                 setGlobalTimeout(int connectionTimeout, int readWriteTimeout);
	static public native void                 setDebug(boolean boolean1);
	
	
	
	
	
	/***********************IPC管理*********************/
	static public native ErrorCode            appmotionSwitchLevel(String serialNumber, int level);
	static public native ErrorCode            appDelPreset(String serialNumber, int i);
	static public native ErrorCode            setIpcImageReverse(String serialNumber, int reverse);
	static public native ErrorCode            formatIpcTF(String serialNumber);
	static public native ErrorCode            appIPCRestoreSettings(String serialNumber);
	static public native ErrorCode            setOpAVSwitch(String opId, boolean enable);
	static public native CheckIpcUpdate       checkIpcUpdate(String serialNumber);
	static public native CheckAllIpcUpdate    checkAllIpcUpdate();
	static public native ErrorCode            ipcBindSensors(String serialNumber, String sensorId, int sensorType, String name);
	static public native ErrorCode            ipcRemoveSensors(String serialNumber, String sensorId);
	static public native AppGetIpcSensorLog   appGetIpcSensorLog(String serialNumber, int page, int count);
	
	static public native ErrorCode            serverUnbindSensor(String userId, String addressId, String sensorId, String extra);
	static public native AllIpcUpdate         allIpcUpdate(IpcInfomation[] ipc);					
	static public native AddressVisitors      getAddressVisitors();
	/**
	 * The SDKCommonDef.ErrorCode spelling here names the same type as the bare ErrorCode used
	 * elsewhere, through the wildcard import.
	 */
	static public native SDKCommonDef.ErrorCode               updateIpcInfo(IpcInfomation changeIpc);
		
	static public native MobileExists         mobileExists(String mobile, int type, String sign);
	static public native MutiUsersExists      mutiUsersExists(String[] mobiles, int type, String sign);
	static public native MutiUsersRegitser    mutiUsersRegister(UserRegister[] users, int type, String sign);
	static public native ErrorCode            ipcAutoLevelUp(String serialNumber, boolean autoLevle);
	static public native appDownloadIpcFile   downloadIpcFile(String ipcSeriesNumber, String path, String opId);
	static public native ErrorCode            reqStopDownloadFile(String ipcSeriesNumber, String path, String opId);
	static public native appGetIpcFileInfo    getIpcFileInfo(String ipcSerialNumber, String opId);
	/**
	 * Second overload of getIpcFileInfo, which adds pageSize and pageNum. It needs the long JNI
	 * name just as getAlarmEventList does, and it returns the same appGetIpcFileInfo type as the
	 * two-argument form.
	 */
	static public native appGetIpcFileInfo    getIpcFileInfo(String ipcSerialNumber, String opId, int pageSize, int pageNum);
	/**
	 * months is passed as a String array and returns one appGetIpcFileMonthInfo for all of them.
	 */
	static public native appGetIpcFileMonthInfo getIpcFileMonthInfo(String ipcSerialNumber, String[] months);
	
	/*******************智能门锁************************/
	
	static public native GetLockFingerPrint     getLockFingerPrint(String lockId);
	
	static public native ErrorCode addLockFingerPrint(FingerPrintScence fpScence);
	
	static public native ErrorCode editLockFingerPrint(FingerPrintScence fpScence);
	
	static public native ErrorCode delLockFingerPrint(FingerPrintScence fpScence);
	
	/*****************家电学习******************/	
    static public native GetAlreadyStudyApplianceButton getAlreadyStudyApplianceButton(String homeId, String applianceId);
	
	
	
	
	/**
	 * The single-device counterpart of serverDeviceControl above: the same userId and version
	 * arguments, but one DeviceControl in place of an array.
	 */
	static public native SDKCommonDef.ErrorCode               serverSingleDeviceControl(String userId, String version, DeviceControl device);

	static public native ErrorCode            addUser(String[] authcode, String sign, String mobile, String lng, String data, int notifyType);
	static public native ErrorCode            editSubUser(String authcode, String sign, String username, boolean Gender, String mobile, String[] data, int notifyType);
	static public native ErrorCode            delSubUser(String usermobile);
	static public native ErrorCode            mutiDelSubUser(String[] usermobile);
	static public native ErrorCode            changeMobile(int type, String password, String authcode, String sign, String mobile, String lng, String data, String opid);

	static public native ErrorCode            appAddSensorTimeTask(String scenceid, SensorTimeTask task);
	static public native ErrorCode            appEditSensorTimeTask(String scenceid, SensorTimeTask task);
	static public native ErrorCode            appDelSensorTimeTask(String scenceid, SensorTimeTask task);
	static public native AppGetSensorTimeTask appGetSensorTimeTask(String appversion);
	static public native SDKCommonDef.ErrorCode               multiAddTimeScence(String scenceid, ScenceTask scenceTask);
	static public native SDKCommonDef.ErrorCode               multiEditTimeScence(String scenceid, ScenceTask scenceTask);
	static public native SDKCommonDef.ErrorCode               multiDelTimeScence(String scenceid, ScenceTask scenceTask);

	/**
	 * keyId is an int here, while stopStudyApplianceButton and controlApplianceKeyButton take it
	 * as a String, so the value is marshalled differently on each call.
	 */
	static public native SDKCommonDef.ErrorCode               startStudyApplianceButton(String homeId, String addressId, String roomId, String applianceId, int keyId);

	/**
	 * keyScene is a single ApplianceScenceKeySceneInfo, while editAlreadyStudyApplianceScence and
	 * delAlreadyStudyApplianceScence take arrays of the same type.
	 */
	static public native SDKCommonDef.ErrorCode               stopStudyApplianceButton(String homeId, String addressId, String applianceId, String keyId, boolean enable, ApplianceScenceKeySceneInfo keyScene);
	static public native AddScence_01         addScenceByAddress(String addressId, ScenceEntity scence);

	static public native SDKCommonDef.ErrorCode               addRoomByAddress(String version, String addressId, String roomname, int roomtype);
	
	static public native GetAllScence_01      getAllScenceByAddress(String version);
	
	static public native GetAllRoom_01        getAllRoomByAddress(String version);
		
	static public native ErrorCode            setUserAlarmSoundFile(String file);
	
	static public native GetHomeAppliance     getHomeAppliance(String addressId, String roomId, String applianceId);
	static public native AddHomeAppliance     addHomeAppliance(String addressId, String roomId, String sensorId, SensorChildEntity sensorChild);
	static public native ErrorCode            delHomeAppliance(String addressId, String roomId, String sensorId, String childId);
	static public native ErrorCode            editHomeAppliance(String addressId, String roomId, String sensorId, String childId ,String name,String Icon);
	static public native ErrorCode            editSensorChildDeviceName(String childId, String name);
	
	static public native GetHomeAllSensor     getHomeAllSensor(String addressId);
	static public native ErrorCode            editHomeUserInfo(String addressId,String name,String mobile);
	static public native GetHomeSensorLastValue getHomeSensorLastValue(String addressId, int type);
	static public native ErrorCode            moveDevice2Room(String targetCatalogId, String[] deviceIds);
	
	
	static public native GetIpcAirQuality     getIpcAirQuality(String roomId , String addressId ,String ipcId , String opId);
	
	static public native GetAllSubUser        getAllSubUser();
		
	static public native GetIPCRestoreSettings getIPCRestoreSettings(String serialNumber);

	static public native QueryRecord          queryRecord(int page, int pageSize);
	
	/**
	 * streamType is a plain int, although SDKCommonDef.EStreamType is registered in the class map
	 * above; this signature does not use that type.
	 */
	static public native ReqWatchIpc          reqWatchIpc(String ipcSerial, String clientID, int streamType, String osd);
	static public native ErrorCode            reqStopWatchIpc(String ipcSerial, String clientID, String opid, String sessionId, boolean isrtp);
	static public native ReqStartTalkIpc      reqStartTalkIpc(String ipcSerial);
	/**
	 * sessionId is an int here but a String in reqStopWatchIpc, so talk and watch sessions are
	 * identified through different JNI types.
	 */
	static public native ErrorCode            reqStopTalkIpc(String ipcSerial, int sessionId);
	static public native ErrorCode            reqUpdateIpcPackage(String ipcSerial,
									                              String update_url,
									                              String size,
									                              String md5);
	static public native SDKCommonDef.AppSetPlugbaseSwitchCountdown appSetPlugbaseSwitchCountdown(String sourceuserId, String datapoint, int second);
	static public native SDKCommonDef.ErrorCode               appGotoPreset(String serialNumber, int Presetpos);
	static public native SDKCommonDef.ErrorCode               appModifyPreset(String serialNumber, int i, String opdata);
	static public native SDKCommonDef.AppGetPresetInfo        appGetPresetInfo(String serial);
	static public native SDKCommonDef.AppAddPreset            appAddPreset(String serialNumber, String optype);

	static public native SDKCommonDef.ErrorCode               resetChildAccountPass(String masteruserId, String userId);

	/**
	 * Takes several serial numbers at once and returns one ErrorCode for all of them. The setters
	 * that follow each take a single serial number.
	 */
	static public native SDKCommonDef.ErrorCode               setIPCArmed(String userId, String version, String[] serialNums, boolean enbale);
	static public native SDKCommonDef.ErrorCode               setIPCMotionDetect(String userId, String version, String serialNumber, boolean enable);
	static public native SDKCommonDef.ErrorCode               setIPCAntiFlicker(String userId, String version, String serialNum, boolean enable);
	static public native SDKCommonDef.ErrorCode               setIPCArmedDelayTime(String userId, String version, String serialNum, int second);
	static public native SDKCommonDef.ErrorCode               setIPCVideoEnable(String userId, String version, String serialNumber, boolean enable);
	/**
	 * The time zone is passed twice, once as a String and once as an int.
	 */
	static public native SDKCommonDef.ErrorCode               setIPCTimeZone(String userId, String version, String serialNumber, String timezone, int timezoneVal);
	static public native SDKCommonDef.ErrorCode               setIPCAlarmSound(String userId, String version, String serialNumber, boolean enable);
	
	static public native SDKCommonDef.AppSendSms              appSendSMS(String appversion, String mobile, String operation, int sign, String body);
	static public native SDKCommonDef.ErrorCode               appEditPresetInfo(String serialNumber, int i, String opdata);		

	static public native SDKCommonDef.GetIpcWifiInfo          getIpcWifiInfo(String serialNumber);
	static public native SDKCommonDef.HomeSetAgainst          homeSetAgainst(String addressId, boolean enable, int intervalTime);
	static public native SDKCommonDef.ErrorCode               addressInvitedUserNew(String addressId, String mobile, int invitetype, String inviteMsg);
	static public native SDKCommonDef.ErrorCode               editAlreadyStudyApplianceScence(String userId, String addressId
			                                                  , ApplianceScenceKeySceneInfo[] scenes);
	static public native SDKCommonDef.ErrorCode               delAlreadyStudyApplianceScence(String userId, String addressId
			                                                   , ApplianceScenceKeySceneInfo[] scenes);

	static public native SDKCommonDef.ErrorCode               addressNoInvitedUserNew(String addressId, String mobile, int invitetype, String opid);			
	static public native SDKCommonDef.AppGetDeviceStatus      appGetDeviceStatus(String addressId, String dataPointid);
	static public native SDKCommonDef.AppGetClotheslineStatus appGetClotheslineStatus(String addressId, String deviceId);
	static public native SDKCommonDef.AppGetDailyElectricityConsum   appGetDailyElectricityConsum(String deviceId);
	static public native SDKCommonDef.AppGetWeeklyElectricityConsum  appGetWeeklyElectricityConsum(String deviceId);
	static public native SDKCommonDef.AppGetMonthlyElectricityConsum appGetMonthlyElectricityConsum(String deviceId);

	static public native SDKCommonDef.ErrorCode               delAlarm(String[] alarmIds);
	/**
	 * Counterpart of delAlarm: it selects alarms by one addressId instead of by an array of alarm
	 * ids.
	 */
	static public native SDKCommonDef.ErrorCode               delAlarmByAddrID(String addressId);
	
	static public native SDKCommonDef.ErrorCode               RefreshIpc(String serialNumber);

	static public native SDKCommonDef.ErrorCode               homeBindIpc(String addrId, SDKCommonDef.IpcInfomation ipc);
	static public native SDKCommonDef.ErrorCode               homeBindSensors(String sourceuserId, String clientID, AppSensorInfo push);
	static public native SDKCommonDef.ErrorCode               homeReSetSensors(String sourceuserId, String clientID, AppSensorInfo sernsor);
	static public native GetIpcSensorValue                    getIpcSensorValue(String addressId ,String roomId , String sensorId ,String ipcID , int PIRTag);			

	static public native SDKCommonDef.ErrorCode               connectService();

	/**
	 * Sets the mode together with its two access values in one native call; no Java field keeps
	 * them.
	 */
	static public native void                                 setNoLoginMode(boolean noLogin, String accessKey, String access);
   
	static public native SDKCommonDef.HomeUserLogin           homeUserLogin(String sourceuserId, String pass, SDKCommonDef.LangType lagType, String pushToken, int notifyType, String osVersion, String phoneModel, int type, boolean force);

	/**
	 * The delegate is typed Object, like startListenNew's listener, so what it must provide is
	 * again not checked at compile time.
	 */
	static public native void                 setOfflineDelegate(Object delegate);

	static public native SDKCommonDef.VersionInfo             checkUpgradeInfo(String opid, String version);

	static public native SDKCommonDef.ErrorCode               resetBadgeInfo(int badgeClear);

	static public native SDKCommonDef.ErrorCode               editroom(String addrId, String opid, String Name, int iconId);
    
    /**
     * The password arrives as byte[] rather than String, unlike every other parameter named
     * password in this class. Native code therefore receives raw bytes, and no charset conversion
     * is applied on the Java side.
     */
    static public native SDKCommonDef.ErrorCode               updateIpcWifipwd(String ipcSerialNumber,
			int password_type,
			byte[] password, String ssid,
			String wpa_encry);
    
    static public native SDKCommonDef.ErrorCode               setIpcOsd(String serialNumber, String value);

    /**
     * The return type is the lowercase-initial refreshIpcIsOnline nested class, while the method
     * name is reqRefreshIpcIsOnline.
     */
    static public native SDKCommonDef.refreshIpcIsOnline      reqRefreshIpcIsOnline(String version, String sourceuser, String DeviceToken);

    /**
     * The method and the type share the spelling appWiFiAPScannig, which differs only in the case
     * of the first letter; the native binding uses the method name exactly as written.
     */
    static public native SDKCommonDef.AppWiFiAPScannig        appWiFiAPScannig(String baseInfo);

	// 版本号
	static public native String getVersion();

	// 编译时间
	static public native String getBuildDataTime();
	
	// 客户端ID
	static public native String getClientId();
	
	// 用户ID
	static public native String getUserId();

}
