/*
 * Exposes server-side calls that forward to SDK_Native and fill in the credentials SDKConfig
 * yields for the current factory. The first getInstance call builds the single instance, and its
 * constructor switches the native layer to server mode and selects the BJDZ factory. Some calls
 * send the factory auth ID with the server client ID and others only the user client ID; each
 * method fixes which. The credential getters run on every call, so a later setManufacture changes
 * what each following request sends, the cached third-party password aside. The four infrared
 * helpers build a DeviceControl and all go through serverSingleDeviceControl.
 */
package com.norvivik;

import com.norvivik.SDKCommonDef.AppGetDeviceStatus;
import com.norvivik.SDKCommonDef.AppSensorInfo;
import com.norvivik.SDKCommonDef.CommonResponse;
import com.norvivik.SDKCommonDef.DeviceControl;
import com.norvivik.SDKCommonDef.DeviceDescription;
import com.norvivik.SDKCommonDef.EStreamType;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.GetChildDevInfoResponse;
import com.norvivik.SDKCommonDef.GetIpcInformationResponse;
import com.norvivik.SDKCommonDef.GetRoomDevice;
import com.norvivik.SDKCommonDef.GetScenceDeviceResponse;
import com.norvivik.SDKCommonDef.GetUserDeviceResponse;
import com.norvivik.SDKCommonDef.GetUserIDResponse;
import com.norvivik.SDKCommonDef.GetUserScenceRoomResponse;
import com.norvivik.SDKCommonDef.HomeBindIpc;
import com.norvivik.SDKCommonDef.HomeBindSensors;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.norvivik.SDKCommonDef.OpenScenceResponse;
import com.norvivik.SDKCommonDef.RegisterResponse;
import com.norvivik.SDKCommonDef.ReqWatchIpc;
import com.norvivik.SDKCommonDef.VersionInfo;
import com.norvivik.SDKCommonDef.refreshIpcIsOnline;
import com.norvivik.base.CommonUtils;

public class SDKForServer {
	/**
	 * Created by the first getInstance call and never reset in this class.
	 */
	private static SDKForServer _instance = null;

	/**
	 * Private, so getInstance is the only way to build one.
	 */
	private SDKForServer() {
		SDK_Native.setForServer(true);
		// This runs at the first getInstance, so a factory picked through SDKConfig.setFactory
		// before then is replaced by BJDZ; call setManufacture afterwards to choose another.
		SDKConfig.setFactory(SDKConfig.Factory.BJDZ);
	}

	public static SDKForServer getInstance() {
		if(_instance == null) {
			_instance = new SDKForServer();
		}

		return _instance;
	}

	/**
	 * Cached for the life of the process: it holds the MD5 of the factory ID as it was at the
	 * first serverRegister(username, register) call, and a later setManufacture leaves it
	 * unchanged.
	 */
	private static String _thirdPartyPassword = null;

	private String thirdPartyPassword() {
		if(_thirdPartyPassword == null) {
			_thirdPartyPassword = CommonUtils.MD5Util.toMD5(SDKConfig.getFactoryID());
		}
		return _thirdPartyPassword;
	}

	public VersionInfo checkUpgradeInfo(String appVersion) {
		// Sends an empty app UUID, whereas the two-argument overload passes one through.
		return SDK_Native.checkUpgradeInfo(appVersion, "");
	}

	public VersionInfo checkUpgradeInfo(String appVersion, String appUuid) {
		return SDK_Native.checkUpgradeInfo(appVersion, appUuid);
	}

	public DeviceDescription getDeviceDescription(int islUuid) {
		return SDK_Native.getDeviceDescription(islUuid);
	}

	public SDKVersionInfo getVersionInfo() {
		return SDKVersionInfo.getVersionInfo();
	}

	/**
	 * The factory ID goes after both user names and before force; once setManufacture has picked
	 * Undefined it is an empty string.
	 */
	public CommonResponse serverAccount_Migrate(String username, String toUsername, boolean force) {
		return SDK_Native.serverAccount_Migrate(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				username, toUsername, SDKConfig.getFactoryID(), force);
	}

	public HomeBindIpc serverBindIpc(String homeId, IpcInfomation ipcInfo) {
		return SDK_Native.serverBindIpc(homeId, SDKConfig.getFactoryUserClientID(), ipcInfo);
	}

	public HomeBindSensors serverBindSensor(String homeId, String sensorUuid, AppSensorInfo sensorInfo) {
		return SDK_Native.serverBindSensor(homeId, SDKConfig.getFactoryUserClientID(), sensorUuid, sensorInfo);
	}

	public ErrorCode serverControlInfraredRepeater(String homeid, String appUuid, String securityIpcUUID, int learnedCodeId, int keyId) {
		DeviceControl control = new DeviceControl();
		control.is_ipc = false;
		control.ipc_uuid = appUuid;
		control.sensor_id = securityIpcUUID;
		control.act_type = 4;
		// key id in the high byte, learned code id in the low byte
		control.act_value = (keyId << 8) | learnedCodeId;

		return serverSingleDeviceControl(homeid, control);
	}

	/**
	 * Same packing as serverControlInfraredRepeater; only act_type differs, 5 instead of 4.
	 */
	public ErrorCode serverControlInfraredRepeaterDelete(String homeid, String appUuid, String securityIpcUUID, int learnedCodeId, int keyId) {
		DeviceControl control = new DeviceControl();
		control.is_ipc = false;
		control.ipc_uuid = appUuid;
		control.sensor_id = securityIpcUUID;
		control.act_type = 5;
		control.act_value = (keyId << 8) | learnedCodeId;

		return serverSingleDeviceControl(homeid, control);
	}

	/**
	 * Same packing again, this time with act_type 2.
	 */
	public ErrorCode serverControlInfraredRepeaterStartLearning(String homeid, String appUuid, String securityIpcUUID, int learnedCodeId, int keyId) {
		DeviceControl control = new DeviceControl();
		control.is_ipc = false;
		control.ipc_uuid = appUuid;
		control.sensor_id = securityIpcUUID;
		control.act_type = 2;
		control.act_value = (keyId << 8) | learnedCodeId;

		return serverSingleDeviceControl(homeid, control);
	}

	public ErrorCode serverControlInfraredRepeaterStopLearning(String homeid, String appUuid, String securityIpcUUID) {
		DeviceControl control = new DeviceControl();
		control.is_ipc = false;
		control.ipc_uuid = appUuid;
		control.sensor_id = securityIpcUUID;
		control.act_type = 3;
		// This request carries no key or code, so act_value is 0.
		control.act_value = 0;

		return serverSingleDeviceControl(homeid, control);
	}

	/**
	 * Sends many controls in one native call with the user client ID, while
	 * serverSingleDeviceControl is the one-control form the infrared helpers use.
	 */
	public ErrorCode serverDeviceControl(String homeId, DeviceControl[] arrayOfControl) {
		return SDK_Native.serverDeviceControl(homeId, SDKConfig.getFactoryUserClientID(), arrayOfControl);
	}

	public AppSensorInfo[] serverGetAllIpcAndSensorBasicInfo(String homeId) {
		return SDK_Native.serverGetAllIpcAndSensorBasicInfo(homeId, SDKConfig.getFactoryUserClientID());
	}

	public GetChildDevInfoResponse serverGetChildDevInfo(String id) {
		return SDK_Native.serverGetChildDevInfo(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id);
	}

	public GetIpcInformationResponse serverGetIpcInformation(String id) {
		return SDK_Native.serverGetIpcInformation(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id);
	}

	public GetRoomDevice serverGetRoomDevice(String id, String zigbee_uuid) {
		return SDK_Native.serverGetRoomDevice(id, SDKConfig.getFactoryUserClientID(), zigbee_uuid);
	}

	public GetScenceDeviceResponse serverGetScenceDevice(String id) {
		return SDK_Native.serverGetScenceDevice(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id);
	}

	public AppGetDeviceStatus serverGetSingleDeviceStatus(String homeId, String deviceUuid) {
		return SDK_Native.serverGetSingleDeviceStatus(homeId, SDKConfig.getFactoryUserClientID(), deviceUuid);
	}

	public GetUserDeviceResponse serverGetUserDevice(String id) {
		return SDK_Native.serverGetUserDevice(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id);
	}

	public GetUserIDResponse serverGetUserID(String account) {
		return SDK_Native.serverGetUserID(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), account);
	}

	public GetUserScenceRoomResponse serverGetUserScenceRoom(String id) {
		return SDK_Native.serverGetUserScenceRoom(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id);
	}

	public CommonResponse serverHome_Migrate(String account, String username, String toUsername, boolean force) {
		return SDK_Native.serverHome_Migrate(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				account, username, toUsername, SDKConfig.getFactoryID(), force);
	}

	/**
	 * Here the factory ID sits between the first user name and the array of names to merge.
	 */
	public CommonResponse serverMerge(String username1, String[] usernames) {
		return SDK_Native.serverMerge(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				username1, SDKConfig.getFactoryID(), usernames);
	}

	public OpenScenceResponse serverOpenScence(String id, String scenceid) {
		return SDK_Native.serverOpenScence(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(), id, scenceid);
	}

	/**
	 * Forwards to reqRefreshIpcIsOnline, whose name differs from this method's, and passes
	 * uuid_appDomain unchanged.
	 */
	public refreshIpcIsOnline serverRefreshIpcIsOnline(String id, String uuid_appDomain) {
		return SDK_Native.reqRefreshIpcIsOnline(id, SDKConfig.getFactoryUserClientID(), uuid_appDomain);
	}

	/**
	 * Uses the cached MD5 of the factory ID as the password, while the overload below takes the
	 * password from the caller.
	 */
	public RegisterResponse serverRegister(String username, int register) {
		return SDK_Native.serverRegister(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				username, thirdPartyPassword(), register, SDKConfig.getFactoryID());
	}

	public RegisterResponse serverRegister(String username, String password, int register) {
		return SDK_Native.serverRegister(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				username, password, register, SDKConfig.getFactoryID());
	}

	public ErrorCode serverRemoveScenceDeviceEventLinkage(String homeid, String uuid) {
		return SDK_Native.removeScenceDeviceEventLinkage(homeid, SDKConfig.getFactoryUserClientID(), uuid);
	}

	public ReqWatchIpc serverReqStartWatchIpc(String id, EStreamType streamType, String ipc_uuid) {
		// The enum is reduced to streamType.value() before it crosses to the native layer.
		return SDK_Native.reqWatchIpc(id, SDKConfig.getFactoryUserClientID(), streamType.value(), ipc_uuid);
	}

	public ErrorCode serverReqStopWatchIpc(String id, String ipc_uuid, EStreamType streamType, String session_id, boolean advanced) {
		return SDK_Native.reqStopWatchIpc(id, SDKConfig.getFactoryUserClientID(), ipc_uuid, session_id, advanced);
	}

	public ErrorCode serverSetIPCAlarmSound(String id, String zigbeeipcuuid, boolean enable) {
		return SDK_Native.setIPCAlarmSound(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, enable);
	}

	public ErrorCode serverSetIPCAntiFlicker(String id, String zigbeeipcuuid, boolean enable) {
		return SDK_Native.setIPCAntiFlicker(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, enable);
	}

	public ErrorCode serverSetIPCArmed(String id, String[] zigbeeipcuuids, boolean enableArm) {
		return SDK_Native.setIPCArmed(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuids, enableArm);
	}

	public ErrorCode serverSetIPCArmedDelayTime(String id, String zigbeeipcuuid, int delaytime) {
		return SDK_Native.setIPCArmedDelayTime(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, delaytime);
	}

	public ErrorCode serverSetIPCMotionDetect(String id, String zigbeeipcuuid, boolean enable) {
		return SDK_Native.setIPCMotionDetect(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, enable);
	}

	public ErrorCode serverSetIPCTimeZone(String id, String zigbeeipcuuid, String tzID, int tzOffset) {
		return SDK_Native.setIPCTimeZone(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, tzID, tzOffset);
	}

	public ErrorCode serverSetIPCVideoEnable(String id, String zigbeeipcuuid, boolean enable) {
		return SDK_Native.setIPCVideoEnable(id, SDKConfig.getFactoryUserClientID(), zigbeeipcuuid, enable);
	}

	public ErrorCode serverSingleDeviceControl(String homeid, DeviceControl control) {
		return SDK_Native.serverSingleDeviceControl(homeid, SDKConfig.getFactoryUserClientID(), control);
	}

	public ErrorCode serverUnbindIpc(String id, String ipc_uuid, boolean unbindAll, boolean tryHardiy) {
		return SDK_Native.serverUnbindIpc(id, SDKConfig.getFactoryUserClientID(), ipc_uuid, unbindAll, tryHardiy);
	}

	public ErrorCode serverUnbindSensor(String id, String ipc_uuid, String sensor_uuid) {
		return SDK_Native.serverUnbindSensor(id, SDKConfig.getFactoryUserClientID(), ipc_uuid, sensor_uuid);
	}

	/**
	 * Unlike the register and migrate calls, this sends no factory ID.
	 */
	public CommonResponse serverUpdate(String password, String old, String cur, String username) {
		return SDK_Native.serverUpdate(SDKConfig.getFactoryAuthID(), SDKConfig.getFactoryServerClientID(),
				password, old, cur, username);
	}

	/**
	 * Forwards to reqUpdateIpcPackage, with the source and target UUIDs in that order.
	 */
	public ErrorCode serverUpgradeIpcFirmware(String id, String srcUUID, String targetUUID) {
		return SDK_Native.reqUpdateIpcPackage(id, SDKConfig.getFactoryUserClientID(), srcUUID, targetUUID);
	}

	public void setDebug(boolean debug) {
		SDK_Native.setDebug(debug);
	}

	public void setLogFilePath(String logFilePath) {
		SDK_Native.setLogFilePath(logFilePath);
	}

	/**
	 * Compares the string with each factory's ID in enum order and takes the first hit: "cqld"
	 * passes Undefined, Norvivik and BJDZ before it matches CQLD, and "" matches Undefined. A null
	 * or unknown string matches none of them.
	 */
	public void setManufacture(String manufacture) {
		System.out.println("set manufacture for " + manufacture);
		for(SDKConfig.Factory f : SDKConfig.Factory.values()) {
			if(SDKConfig.getFactoryIDByFactory(f).equals(manufacture)) {
				SDKConfig.setFactory(f);
				return;
			}
		}
		// With Undefined, getFactoryID and the three credential getters all return empty strings.
		SDKConfig.setFactory(SDKConfig.Factory.Undefined);
	}

	/**
	 * Host, port and timeout reach the native layer as given, with no checks here.
	 */
	public void setServiceInfo(String host, int port, int timeout) {
		SDK_Native.setServiceInfo(host, port, timeout);
	}

}
