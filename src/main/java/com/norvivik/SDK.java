/*
 * Exposes one shared SDK object whose methods mostly forward to SDK_Native, adding the configured
 * factory ID, or the user and client IDs kept from the last successful login, where the native
 * call takes them. A login must succeed before the calls that send those IDs, which are empty
 * strings until then. userGetAddress fills the IPC list that commonDeviceControl and
 * commonDeviceAction search, but only while LAN auto switching is on. The common* methods pick,
 * per IPC, a LAN message through LANCommunicationWrapper or the cloud call. Media handles from
 * commonMediaPlay are recorded so that later stream, record, snapshot and stop calls know how each
 * stream was opened.
 */
package com.norvivik;

import android.content.Context;

import com.norvivik.base.CommonUtils;
import com.norvivik.base.LANCommunication;
import com.norvivik.base.MediaSDK;
import com.norvivik.base.VoiceControllerJni;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances come only from getInstance. The private constructor runs once, on the first
 * getInstance call, and sets the factory to CQLD, so a factory chosen through SDKConfig before
 * that first call is replaced; setManufacture, being an instance method, always runs after it.
 */
public class SDK
{
	/**
	 * Created by the first getInstance call and never cleared afterwards.
	 */
	private static SDK _instance = null;
	/**
	 * MD5 of the factory ID, computed on first use by thirdPartyPassword and then kept for the
	 * life of the process, so a later setManufacture does not change it once it has been computed.
	 */
	private static String _thirdPartyPassword = null;
	/**
	 * Set together with _clientId only by a login that returns ERR_OK; stays an empty string
	 * before that and keeps its old value after a failed login.
	 */
	private String _userId = "";
	/**
	 * Passed with _userId to the native watch, stop-watch, talk-free IPC setting and package
	 * update calls.
	 */
	private String _clientId = "";
	/**
	 * Volatile because it is written by setLANCommunicationAutoSwitch and read by handleData and
	 * appWillEnterForeground without a lock; while false, handleData leaves _ipcs untouched and
	 * the foreground hook does not start LAN communication.
	 */
	volatile boolean _lanCommunicationAutoSwitch = false;
	/**
	 * IPCs of the user's own and invited addresses, rebuilt by handleData and searched by findIpc;
	 * every shown access to it happens inside synchronized(this).
	 */
	ArrayList<SDKCommonDef.IpcInfomation> _ipcs = new ArrayList<SDKCommonDef.IpcInfomation>();
	/**
	 * Player for _context; stays null until commonMediaPlay is given a non-null context. Handles
	 * only enter _playerSources after a Play call on this object, so the record, snapshot and stop
	 * methods reach it only once it exists.
	 */
	private MediaSDK _media = null;
	/**
	 * The context _media was built for; compared by reference in setMediaSdk to decide whether a
	 * new MediaSDK is needed.
	 */
	private Context _context = null;
	/**
	 * Maps each playing handle to how it was opened. Entries are added only for handles >= 0 and
	 * removed by mediaStop; the whole map is cleared when _media is replaced, since its handles
	 * belong to the old player.
	 */
	private HashMap<Integer, MediaPlayerStatus> _playerSources = new HashMap<Integer, MediaPlayerStatus>();
	/**
	 * One native voice controller shared by every talk session started through commonMediaTalk.
	 */
	private VoiceControllerJni voiceController = new VoiceControllerJni();
	/**
	 * Records whether the latest commonMediaTalk call went over LAN; mediaTalkStop reads it to
	 * choose how to end the session, so with two sessions open the later one decides for both.
	 */
	private boolean useLanTalk = false;

	/**
	 * Implementations are handed to the native layer by setUserOfflineCallback.
	 */
	public static interface UserOfflineCallback
	{
		void onUserOffline();
	}

	/**
	 * Implementations are handed to the native layer by startListenNew and receive each pushed
	 * message.
	 */
	public static interface MessagePushCallback
	{
		void onMessagePushed(SDKCommonDef.AJBPushMessage jbMsg);
	}

	/**
	 * Result of commonMediaPlay and changeStreamType. On failure handle is -1 and descStr holds a
	 * short reason; useLan tells whether the stream was opened through the LAN wrapper rather than
	 * a cloud watch request.
	 */
	public static final class AppMediaPlayerStatus
		implements Serializable, Cloneable
	{
		public com.norvivik.SDKCommonDef.ErrorCode res;
		public String descStr;
		public int handle;
		public boolean useLan;
		public com.norvivik.SDKCommonDef.EStreamType streamType;

		/**
		 * Starts as a failure-shaped result, so a path that never sets handle reports -1.
		 */
		public AppMediaPlayerStatus()
		{
			handle = -1;
			useLan = false;
		}

		/**
		 * Shallow copy through Object.clone; the enum and String fields are shared with the
		 * original.
		 */
		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
	}

	/**
	 * Result of commonMediaTalk. ssrc is the value to hand back to mediaTalkStop: -2 marks a
	 * cloud-path and -3 a LAN-path failure to start local voice, and it keeps the int default 0
	 * when the talk request itself is refused.
	 */
	public static final class AppMediaTalkStatus
		implements Serializable, Cloneable
	{
		public com.norvivik.SDKCommonDef.ErrorCode res;
		public int ssrc;

		public Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
	}

	/**
	 * Per-handle record kept in _playerSources. changeStreamType reuses window and callback to
	 * replay, and urlAddressRtsp, set only for cloud plays, is passed to reqStopWatchIpc as the
	 * stream ID when the stream is stopped.
	 */
	public static final class MediaPlayerStatus
	{
		public com.norvivik.SDKCommonDef.IpcInfomation ipc;
		public boolean useLanPaly;
		public Context context;
		public Object window;
		public MediaSDK.Callback callback;
		public SDKCommonDef.EStreamType streamType;
		public String urlAddressRtsp;
	}

	public com.norvivik.SDKVersionInfo getVersionInfo()
	{
		return SDKVersionInfo.getVersionInfo();
	}

	public SDKCommonDef.AddHomeAppliance addHomeAppliance(String homeId, String roomId, String applianceId, SDKCommonDef.SensorChildEntity sensorChildEntity)
	{
		return SDK_Native.addHomeAppliance(homeId, roomId, applianceId, sensorChildEntity);
	}

	public SDKCommonDef.ErrorCode addLockFingerPrint(SDKCommonDef.FingerPrintScence fingerPrintScence)
	{
		return SDK_Native.addLockFingerPrint(fingerPrintScence);
	}

	public SDKCommonDef.ErrorCode addRoom(String homeId, String roomName, int roomType)
	{
		return SDK_Native.addRoom(homeId, roomName, roomType);
	}

	public SDKCommonDef.ErrorCode addRoomByAddress(String addressId, String homeId, String roomName, int roomImageTypeId)
	{
		return SDK_Native.addRoomByAddress(addressId, homeId, roomName, roomImageTypeId);
	}

	public SDKCommonDef.AddScence addScence(SDKCommonDef.ScenceEntity scenceEntity)
	{
		return SDK_Native.addScence(scenceEntity);
	}

	public SDKCommonDef.AddScence_01 addScenceByAddress(String addressId, SDKCommonDef.ScenceEntity scenceEntity)
	{
		return SDK_Native.addScenceByAddress(addressId, scenceEntity);
	}

	/**
	 * Uses account type 1.
	 */
	public SDKCommonDef.ErrorCode addUser(String addressId, String mobile, String name, String password)
	{
		return addUser(addressId, mobile, name, password, 1);
	}

	/**
	 * Wraps the single address in a one-element array and goes through the multi-address path.
	 */
	public SDKCommonDef.ErrorCode addUser(String addressId, String mobile, String name, String password, int type)
	{
		return addUserWithAddresses(new String[] {
			addressId
		}, mobile, name, password, type);
	}

	public SDKCommonDef.ErrorCode addUserWithAddresses(String addressIdList[], String mobile, String name, String password)
	{
		return addUserWithAddresses(addressIdList, mobile, name, password, 1);
	}

	/**
	 * Appends the configured factory ID to the native registration call.
	 */
	public SDKCommonDef.ErrorCode addUserWithAddresses(String addressIdList[], String mobile, String name, String password, int type)
	{
		return SDK_Native.addUser(addressIdList, mobile, name, password, SDKConfig.getFactoryID(), type);
	}

	public SDKCommonDef.AddressBindIpcs addressBindIpcs(String addressId, String homeId, String ipc_sn, String ipcName)
	{
		// 10-character serial numbers carry a two-character prefix that is not sent
		if (ipc_sn.length() == 10)
			ipc_sn = ipc_sn.substring(2);
		return SDK_Native.addressBindIpcs(addressId, homeId, ipc_sn, ipcName);
	}

	/**
	 * The factory ID is appended here as in the other invitation and registration calls.
	 */
	public SDKCommonDef.ErrorCode addressInviteMultiUser(String addressId, String mobileList[], int pwdType)
	{
		return SDK_Native.addressInviteMultiUser(addressId, mobileList, pwdType, SDKConfig.getFactoryID());
	}

	public SDKCommonDef.ErrorCode addressInvitedUser(String addressId, String mobile, String pwd)
	{
		return SDK_Native.addressInvitedUser(addressId, mobile, pwd);
	}

	public SDKCommonDef.ErrorCode addressInvitedUserNew(String addressId, String mobile, int pwdType)
	{
		return SDK_Native.addressInvitedUserNew(addressId, mobile, pwdType, SDKConfig.getFactoryID());
	}

	public SDKCommonDef.ErrorCode addressNoInvitedUser(String addressId, String mobile)
	{
		return SDK_Native.addressNoInvitedUser(addressId, mobile);
	}

	public SDKCommonDef.ErrorCode addressNoInvitedUserNew(String addressId, String mobile, int mobileType)
	{
		return SDK_Native.addressNoInvitedUserNew(addressId, mobile, mobileType, SDKConfig.getFactoryID());
	}

	public SDKCommonDef.AddressOpPoint addressOpPoint(String addressId, String addressPoint)
	{
		return SDK_Native.addressOpPoint(addressId, addressPoint);
	}

	public SDKCommonDef.ErrorCode addressRemoveIpcs(String addressId, String ipcList[], boolean removeScence, boolean isPinggPinggUserId)
	{
		return SDK_Native.addressRemoveIpcs(addressId, ipcList, removeScence, isPinggPinggUserId);
	}

	public SDKCommonDef.AddressSetAgainst addressSetAgainst(String addressId, boolean isAgainst)
	{
		return SDK_Native.addressSetAgainst(addressId, isAgainst);
	}

	public SDKCommonDef.AppGetClotheslineStatus appGetClotheslineStatus(String ipcId, String dodId)
	{
		return SDK_Native.appGetClotheslineStatus(ipcId, dodId);
	}

	public SDKCommonDef.ErrorCode appControlPTZ(String ipcId, int command, int speed)
	{
		return SDK_Native.appControlPTZ(ipcId, command, speed);
	}

	public SDKCommonDef.ErrorCode appStopPTZ(String ipcId)
	{
		return SDK_Native.appStopPTZ(ipcId);
	}

	public SDKCommonDef.AppAddPreset appAddPreset(String ipc_id, String preset_name)
	{
		return SDK_Native.appAddPreset(ipc_id, preset_name);
	}

	public SDKCommonDef.AppGetPresetInfo appGetPresetInfo(String ipc_id)
	{
		return SDK_Native.appGetPresetInfo(ipc_id);
	}

	public SDKCommonDef.ErrorCode appGotoPreset(String ipcId, int presetNo)
	{
		return SDK_Native.appGotoPreset(ipcId, presetNo);
	}

	public SDKCommonDef.ErrorCode appDelPreset(String ipc_id, int preset_no)
	{
		return SDK_Native.appDelPreset(ipc_id, preset_no);
	}

	public SDKCommonDef.ErrorCode appEditPresetInfo(String ipc_id, int preset_no, String preset_name)
	{
		return SDK_Native.appEditPresetInfo(ipc_id, preset_no, preset_name);
	}

	public SDKCommonDef.ErrorCode appModifyPreset(String ipc_id, int preset_no, String preset_name)
	{
		return SDK_Native.appModifyPreset(ipc_id, preset_no, preset_name);
	}

	public SDKCommonDef.ErrorCode appSetIpcRecording(String ipc_id, SDKCommonDef.SetRecord_policy recordPolicyList[], boolean is_commit)
	{
		return SDK_Native.appSetIpcRecording(ipc_id, recordPolicyList, is_commit);
	}

	/**
	 * The factory ID is appended to the SMS request.
	 */
	public SDKCommonDef.AppSendSms appSendSMS(String mobile, String message, String appId, int sendType)
	{
		return SDK_Native.appSendSMS(mobile, message, appId, sendType, SDKConfig.getFactoryID());
	}

	public SDKCommonDef.AppWiFiAPScannig appWiFiAPScannig(String ipc_id)
	{
		return SDK_Native.appWiFiAPScannig(ipc_id);
	}

	public SDKCommonDef.ErrorCode appMutiDeviceControl(SDKCommonDef.DeviceControl deviceControl[])
	{
		return SDK_Native.appMutiDeviceControl(deviceControl);
	}

	public SDKCommonDef.ErrorCode appmotionSwitchLevel(String deviceIpcId, int motionDetectLevel)
	{
		return SDK_Native.appmotionSwitchLevel(deviceIpcId, motionDetectLevel);
	}

	public SDKCommonDef.ErrorCode appAddSensorTimeTask(String ipcId, SDKCommonDef.SensorTimeTask SensorTimeTask)
	{
		return SDK_Native.appAddSensorTimeTask(ipcId, SensorTimeTask);
	}

	public SDKCommonDef.ErrorCode appEditSensorTimeTask(String ipcId, SDKCommonDef.SensorTimeTask SensorTimeTask)
	{
		return SDK_Native.appEditSensorTimeTask(ipcId, SensorTimeTask);
	}

	public SDKCommonDef.ErrorCode appDelSensorTimeTask(String ipcId, SDKCommonDef.SensorTimeTask SensorTimeTask)
	{
		return SDK_Native.appDelSensorTimeTask(ipcId, SensorTimeTask);
	}

	public SDKCommonDef.AppGetSensorTimeTask appGetSensorTimeTask(String ipcId)
	{
		return SDK_Native.appGetSensorTimeTask(ipcId);
	}

	/**
	 * Sends the stored login user and client IDs, so it needs a prior successful login.
	 */
	public SDKCommonDef.ErrorCode appSetIpcDelayDefenceTime(String ipcId, int seconds)
	{
		return SDK_Native.setIPCArmedDelayTime(_userId, _clientId, ipcId, seconds);
	}

	public SDKCommonDef.AppGetDailyElectricityConsum appGetDailyElectricityConsum(String ipcId)
	{
		return SDK_Native.appGetDailyElectricityConsum(ipcId);
	}

	public SDKCommonDef.AppGetWeeklyElectricityConsum appGetWeeklyElectricityConsum(String ipcId)
	{
		return SDK_Native.appGetWeeklyElectricityConsum(ipcId);
	}

	public SDKCommonDef.AppGetMonthlyElectricityConsum appGetMonthlyElectricityConsum(String ipcId)
	{
		return SDK_Native.appGetMonthlyElectricityConsum(ipcId);
	}

	public SDKCommonDef.ErrorCode appMutiLinkageScenceAlarm(String ipcId, SDKCommonDef.LinkageScenceAlarm lsas[])
	{
		return SDK_Native.appMutiLinkageScenceAlarm(ipcId, lsas);
	}

	public SDKCommonDef.AppGetDeviceStatus appGetDeviceStatus(String ipc_id, String production_id)
	{
		return SDK_Native.appGetDeviceStatus(ipc_id, production_id);
	}

	public SDKCommonDef.AppGetIpcSensorLog appGetIpcSensorLog(String ipcId, int client_type, int log_type)
	{
		return SDK_Native.appGetIpcSensorLog(ipcId, client_type, log_type);
	}

	/**
	 * Trims 10-character IDs to their last eight characters on a local copy, e.g. "AB12345678"
	 * becomes "12345678", and leaves shorter or longer IDs unchanged; the request carries the
	 * stored login IDs.
	 */
	public SDKCommonDef.refreshIpcIsOnline refreshIpcIsOnline(String ipc_id)
	{
		String str_ipcId = ipc_id;
		if (ipc_id.length() == 10)
			str_ipcId = ipc_id.substring(2);
		return SDK_Native.reqRefreshIpcIsOnline(_userId, _clientId, str_ipcId);
	}

	public SDKCommonDef.AppGetAdvertisementInfo appGetAdvertisementInfo()
	{
		return SDK_Native.appGetAdvertisementInfo();
	}

	public SDKCommonDef.AppSetPlugbaseSwitchCountdown appSetPlugbaseSwitchCountdown(String deviceIpcId, String productionId, int switchScondown)
	{
		return SDK_Native.appSetPlugbaseSwitchCountdown(deviceIpcId, productionId, switchScondown);
	}

	private SDK()
	{
		SDKConfig.setFactory(SDKConfig.Factory.CQLD);
	}

	/**
	 * Returns the one shared instance, creating it on first use.
	 */
	public static SDK getInstance()
	{
		if (_instance == null)
			_instance = new SDK();
		return _instance;
	}

	/**
	 * Rebuilds the player only when a non-null context differs by reference from the current one;
	 * a null context keeps the current player. Clearing _playerSources forgets the old handles
	 * without calling Stop on them.
	 */
	private void setMediaSdk(Context context)
	{
		if (context != null && context != _context)
		{
			_media = new MediaSDK(context);
			_context = context;
			_playerSources.clear();
		}
	}

	/**
	 * Every third-party account registered or logged in through this class uses this same derived
	 * password.
	 */
	private String thirdPartyPassword()
	{
		if (_thirdPartyPassword == null)
			_thirdPartyPassword = CommonUtils.MD5Util.toMD5(SDKConfig.getFactoryID());
		return _thirdPartyPassword;
	}

	public SDKCommonDef.getAlarmInfo GetAlarmInfo(String AlarmID)
	{
		return SDK_Native.GetAlarmInfo(AlarmID);
	}

	public SDKCommonDef.ErrorCode RefreshIpc(String ipcId)
	{
		return SDK_Native.RefreshIpc(ipcId);
	}

	public SDKCommonDef.AllIpcUpdate allIpcUpdate(SDKCommonDef.IpcInfomation ipcInfomation[])
	{
		return SDK_Native.allIpcUpdate(ipcInfomation);
	}

	public SDKCommonDef.CheckAllIpcUpdate checkAllIpcUpdate()
	{
		return SDK_Native.checkAllIpcUpdate();
	}

	/**
	 * This and the next two setters go through the native IPC calls that take the stored login
	 * user and client IDs.
	 */
	public SDKCommonDef.ErrorCode appIPCSeeFlashing(String ipcId, boolean enable)
	{
		return SDK_Native.setIPCAntiFlicker(_userId, _clientId, ipcId, enable);
	}

	public SDKCommonDef.ErrorCode appIPCTimeZone(String ipcId, String timeZone, int IsDST)
	{
		return SDK_Native.setIPCTimeZone(_userId, _clientId, ipcId, timeZone, IsDST);
	}

	public SDKCommonDef.ErrorCode appIpcVideoSwitch(String ipcId, boolean enable)
	{
		return SDK_Native.setIPCVideoEnable(_userId, _clientId, ipcId, enable);
	}

	public SDKCommonDef.ErrorCode appIPCRestoreSettings(String ipcId)
	{
		return SDK_Native.appIPCRestoreSettings(ipcId);
	}

	/**
	 * Sends an empty secondary channel version.
	 */
	public SDKCommonDef.VersionInfo checkUpgradeInfo(String ipcId)
	{
		return SDK_Native.checkUpgradeInfo(ipcId, "");
	}

	public SDKCommonDef.VersionInfo checkUpgradeInfo(String ipcId, String secchannelVer)
	{
		return SDK_Native.checkUpgradeInfo(ipcId, secchannelVer);
	}

	public SDKCommonDef.CheckIpcUpdate checkIpcUpdate(String ipcId)
	{
		return SDK_Native.checkIpcUpdate(ipcId);
	}

	/**
	 * Stops LAN communication regardless of the auto-switch flag; appWillEnterForeground restarts
	 * it only when the flag is set.
	 */
	public void appWillEnterBackground()
	{
		LANCommunicationWrapper.stop();
	}

	public void appWillEnterForeground()
	{
		if (_lanCommunicationAutoSwitch)
			LANCommunicationWrapper.start();
	}

	/**
	 * The factory ID is appended to the mobile change request.
	 */
	public SDKCommonDef.ErrorCode changeMobile(int pwdType, String oldMobile, String newMobile, String oldCaptchas, String newCaptchas, String password, String phoneInfo)
	{
		return SDK_Native.changeMobile(pwdType, oldMobile, newMobile, oldCaptchas, newCaptchas, password, phoneInfo, SDKConfig.getFactoryID());
	}

	/**
	 * Groups controls by the IPC that findIpc returns for each ipc_uuid; controls for IPCs not in
	 * _ipcs are dropped without error. Each group then goes either to the cloud as one batch or to
	 * the IPC as one LAN message. The result is that of whichever group is handled last in HashMap
	 * order, so an earlier group's error can be overwritten, and ERR_UNKNOWN comes back when
	 * nothing was sent.
	 */
	public SDKCommonDef.ErrorCode commonDeviceControl(SDKCommonDef.DeviceControl ctrls[])
	{
		if (ctrls == null)
			return com.norvivik.SDKCommonDef.ErrorCode.ERR_NULL_PTR;
		SDKCommonDef.ErrorCode res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
		// Keys are the IpcInfomation objects taken from _ipcs, so controls for the same IPC land
		// in the same list.
		HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceControl>> ipcControls = new HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceControl>>();
		// The lock covers only the reads of _ipcs, which handleData may rebuild; the network sends
		// below run after it is released.
		synchronized (this)
		{
			for (SDKCommonDef.DeviceControl ctrl : ctrls)
			{
				SDKCommonDef.IpcInfomation ipc = findIpc(ctrl.ipc_uuid);
				if (ipc == null)
					continue;
				if (ipcControls.get(ipc) == null)
				{
					ArrayList<SDKCommonDef.DeviceControl> arr = new ArrayList<SDKCommonDef.DeviceControl>();
					arr.add(ctrl);
					ipcControls.put(ipc, arr);
				} else
				{
					ipcControls.get(ipc).add(ctrl);
				}
			}

		}
		for (SDKCommonDef.IpcInfomation ipc : ipcControls.keySet())
		{
			ArrayList<SDKCommonDef.DeviceControl> arr = ipcControls.get(ipc);
			// A null LAN lookup means the IPC is not known on the local network, so the group goes
			// to the cloud batch call instead.
			if (LANCommunicationWrapper.getIpcInfo(ipc.ipc_serial_number) == null)
			{
				SDKCommonDef.DeviceControl control2cloud[] = new SDKCommonDef.DeviceControl[arr.size()];
				arr.toArray(control2cloud);
				res = appMutiDeviceControl(control2cloud);
				continue;
			}
			SDKCommonDef.MutiDeviceControl mutiCtrl = new SDKCommonDef.MutiDeviceControl();
			// The serial is parsed as hex into a long and narrowed to int, e.g. "1A2B3C4D" gives
			// 439041101 and "FFFFFFFF" gives -1, where Integer.parseInt would throw.
			mutiCtrl.production_id = (int)Long.parseLong(ipc.ipc_serial_number, 0x10);
			mutiCtrl.control_data = arr;
			// A null reply leaves res as set by the previous group.
			SDKCommonDef.MutiDeviceControl mutiCtrlRsp = (SDKCommonDef.MutiDeviceControl)LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, mutiCtrl);
			if (mutiCtrlRsp != null)
				res = mutiCtrlRsp.err_resp;
		}

		return res;
	}

	/**
	 * Builds a DeviceControl for each DeviceEntity whose IPC is in _ipcs and keeps the original
	 * entities in a parallel per-IPC list, so the cloud path can send either form. The returned
	 * code is that of the last IPC group handled, as in commonDeviceControl, and ERR_UNKNOWN when
	 * no device matched.
	 */
	public SDKCommonDef.ErrorCode commonDeviceAction(SDKCommonDef.DeviceEntity devices[])
	{
		if (devices == null)
			return com.norvivik.SDKCommonDef.ErrorCode.ERR_NULL_PTR;
		SDKCommonDef.ErrorCode res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
		HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceControl>> ipcControls = new HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceControl>>();
		HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceEntity>> ipcDevices = new HashMap<SDKCommonDef.IpcInfomation, ArrayList<SDKCommonDef.DeviceEntity>>();
		synchronized (this)
		{
			for (SDKCommonDef.DeviceEntity device : devices)
			{
				SDKCommonDef.IpcInfomation ipc = findIpc(device.ipc_id);
				if (ipc == null)
					continue;
				// Copies the entity's flag, type, sensor MAC and requested status into the control
				// fields the LAN and cloud batch messages carry.
				SDKCommonDef.DeviceControl ctrl = new SDKCommonDef.DeviceControl();
				ctrl.is_ipc = device.isipc;
				ctrl.device_type = device.device_type;
				// Same hex-serial-to-int conversion as in commonDeviceControl.
				ctrl.production_id = (int)Long.parseLong(ipc.ipc_serial_number, 0x10);
				ctrl.ipc_uuid = device.ipc_id;
				ctrl.sensor_id = device.sensor_mac;
				ctrl.act_type = device.device_status_type;
				ctrl.act_value = device.device_status;
				if (ipcControls.get(ipc) == null)
				{
					ArrayList<SDKCommonDef.DeviceControl> arr = new ArrayList<SDKCommonDef.DeviceControl>();
					arr.add(ctrl);
					ipcControls.put(ipc, arr);
				} else
				{
					ipcControls.get(ipc).add(ctrl);
				}
				if (ipcDevices.get(ipc) == null)
				{
					ArrayList<SDKCommonDef.DeviceEntity> arr = new ArrayList<SDKCommonDef.DeviceEntity>();
					arr.add(device);
					ipcDevices.put(ipc, arr);
				} else
				{
					ipcDevices.get(ipc).add(device);
				}
			}

		}
		for (SDKCommonDef.IpcInfomation ipc : ipcControls.keySet())
		{
			ArrayList<SDKCommonDef.DeviceControl> ctrls = ipcControls.get(ipc);
			ArrayList<SDKCommonDef.DeviceEntity> devs = ipcDevices.get(ipc);
			if (LANCommunicationWrapper.getIpcInfo(ipc.ipc_serial_number) == null)
			{
				// Checks the length of the whole input, not of this IPC's list, so one device
				// alone goes through deviceAction, while two devices on different cloud-only IPCs
				// each go through the batch control call.
				if (devices.length == 1)
				{
					SDKCommonDef.DeviceEntity entity2cloud[] = new SDKCommonDef.DeviceEntity[devs.size()];
					devs.toArray(entity2cloud);
					SDKCommonDef.DeviceAction devAct = deviceAction(entity2cloud);
					if (devAct != null)
						res = devAct.res;
					continue;
				}
				SDKCommonDef.DeviceControl control2cloud[] = new SDKCommonDef.DeviceControl[ctrls.size()];
				ctrls.toArray(control2cloud);
				res = appMutiDeviceControl(control2cloud);
				continue;
			}
			// a single dimmer level command or infrared learning command goes to the IPC on its own
			if (ctrls.size() == 1 && 
				(SDKCommonDef.ESensorType.E_LIGHT_DIMMER_CONTROL.value() == ctrls.get(0).device_type && 
				3 == ctrls.get(0).act_type || 
				SDKCommonDef.ESensorType.E_INFRARED_REPEATER_LEARNING.value() == ctrls.get(0).device_type))
			{
				// The condition reads as (dimmer and act_type 3) or infrared learning, because &&
				// binds before ||; the single DeviceControl is sent as it is, not wrapped in a
				// MutiDeviceControl, and its err_resp becomes the result.
				SDKCommonDef.DeviceControl devCtrl = (SDKCommonDef.DeviceControl)LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, ctrls.get(0));
				if (devCtrl != null)
					res = devCtrl.err_resp;
				continue;
			}
			// Every other LAN group is sent as one MutiDeviceControl carrying all of that IPC's
			// controls.
			SDKCommonDef.MutiDeviceControl mutiCtrl = new SDKCommonDef.MutiDeviceControl();
			mutiCtrl.production_id = (int)Long.parseLong(ipc.ipc_serial_number, 0x10);
			mutiCtrl.control_data = ctrls;
			SDKCommonDef.MutiDeviceControl mutiCtrlRsp = (SDKCommonDef.MutiDeviceControl)LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, mutiCtrl);
			if (mutiCtrlRsp != null)
				res = mutiCtrlRsp.err_resp;
		}

		return res;
	}

	/**
	 * Calls setMediaSdk first so the player matches this context. A LAN-known IPC is played from
	 * its main stream URL; otherwise a cloud watch is requested with E_STR_NOTYPE and the returned
	 * RTSP URL is played. Successful handles are recorded in _playerSources for the later stream,
	 * record and stop calls.
	 */
	public AppMediaPlayerStatus commonMediaPlay(SDKCommonDef.IpcInfomation ipc, Context context, Object window, MediaSDK.Callback callback)
	{
		setMediaSdk(context);
		AppMediaPlayerStatus ret = new AppMediaPlayerStatus();
		LANCommunication.IPCInfo ipcInfo = LANCommunicationWrapper.getIpcInfo(ipc.ipc_serial_number);
		boolean useLan = true;
		String urlAddressRtsp = null;
		int handle;
		if (ipcInfo == null)
		{
			SDKCommonDef.ReqWatchIpc watchIpc = reqWatchIpc(SDKCommonDef.EStreamType.E_STR_NOTYPE, ipc.ipc_id);
			// Playback is attempted only when the watch request returned ERR_OK; otherwise handle
			// is forced to -1 and the watch's own error code is reported.
			if (SDKCommonDef.ErrorCode.ERR_OK == watchIpc.res)
				handle = _media.Play(watchIpc.url_address_rtsp, window, true, 1, 200, "", ipc.ipc_id, true, true, callback);
			else
				handle = -1;
			ret.res = watchIpc.res;
			if (handle < 0)
			{
				// Runs both when the watch request failed and when playback of a granted stream
				// failed, passing true for closeRTSPPort, where mediaStop passes false.
				reqStopWatchIpc(ipc.ipc_id, watchIpc.url_address_rtsp, true);
				ret.descStr = "media play failed with WAN";
				ret.handle = -1;
			} else
			{
				ret.streamType = watchIpc.ss_type;
				ret.handle = handle;
				urlAddressRtsp = watchIpc.url_address_rtsp;
			}
			// Set after the cloud branch so the record and result mark this stream as cloud-opened
			// even when playback failed.
			useLan = false;
		} else
		{
			handle = _media.Play(ipcInfo.mainStreamUrl, window, true, 1, 200, "", ipc.ipc_id, true, true, callback);
			if (handle < 0)
			{
				ret.res = SDKCommonDef.ErrorCode.ERR_UNKNOWN;
				ret.descStr = "media play failed with LAN";
				ret.handle = -1;
			} else
			{
				ret.res = SDKCommonDef.ErrorCode.ERR_OK;
				ret.handle = handle;
				// Reported as E_STR_SUB_720P because the main stream URL was played;
				// changeStreamType maps that same type back to mainStreamUrl.
				ret.streamType = SDKCommonDef.EStreamType.E_STR_SUB_720P;
			}
		}
		// Only playing handles are recorded. streamType is copied only for cloud plays, so a LAN
		// record keeps null until changeStreamType sets it.
		if (handle >= 0)
		{
			MediaPlayerStatus pstatus = new MediaPlayerStatus();
			pstatus.context = context;
			pstatus.window = window;
			pstatus.ipc = ipc;
			pstatus.callback = callback;
			pstatus.useLanPaly = useLan;
			if (!useLan)
				pstatus.streamType = ret.streamType;
			pstatus.urlAddressRtsp = urlAddressRtsp;
			_playerSources.put(handle, pstatus);
		}
		ret.useLan = useLan;
		return ret;
	}

	/**
	 * Starts two-way audio. For an IPC unknown on the LAN, the cloud reqStartTalkIpc supplies
	 * host, RTP port (a string parsed to int) and app_ssrc; otherwise a VoiceTalkReqInfo message
	 * returns the voice server address and ipc_ssrc. When the local voice controller fails to
	 * start, the matching stop request is sent so the far end does not keep the session, and
	 * ERR_TALK_FAILED is returned.
	 */
	public AppMediaTalkStatus commonMediaTalk(SDKCommonDef.IpcInfomation ipc)
	{
		LANCommunication.IPCInfo ipcInfo = LANCommunicationWrapper.getIpcInfo(ipc.ipc_serial_number);
		AppMediaTalkStatus ret = new AppMediaTalkStatus();
		SDKCommonDef.ErrorCode res;
		if (ipcInfo == null)
		{
			// Set before the request, so it reflects this attempt even when the attempt fails.
			useLanTalk = false;
			SDKCommonDef.ReqStartTalkIpc talkIpc = reqStartTalkIpc(ipc.ipc_id);
			res = talkIpc.res;
			if (SDKCommonDef.ErrorCode.ERR_OK == talkIpc.res)
			{
				if (voiceController.startVoiceTalkJni(talkIpc.server_host, Integer.parseInt(talkIpc.rtp_port), talkIpc.app_ssrc))
				{
					ret.ssrc = talkIpc.app_ssrc;
				} else
				{
					reqStopTalkIpc(ipc.ipc_id, talkIpc.app_ssrc);
					res = SDKCommonDef.ErrorCode.ERR_TALK_FAILED;
					ret.ssrc = -2;
				}
			}
		} else
		{
			useLanTalk = true;
			SDKCommonDef.VoiceTalkReqInfo talkReq = new SDKCommonDef.VoiceTalkReqInfo();
			// Unlike the device control paths, this parse uses Integer.parseInt with radix 16.
			talkReq.production_id = Integer.parseInt(ipc.ipc_serial_number, 16);
			SDKCommonDef.VoiceTalkReqInfo talkRsp = (SDKCommonDef.VoiceTalkReqInfo)LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, talkReq);
			if (talkRsp != null && talkRsp.err_resp == SDKCommonDef.ErrorCode.ERR_OK)
			{
				SDKCommonDef.NetworkAddress vts_addr = talkRsp.vts_addr;
				if (voiceController.startVoiceTalkJni(vts_addr.ip, vts_addr.port, talkRsp.ipc_ssrc))
				{
					res = SDKCommonDef.ErrorCode.ERR_OK;
					ret.ssrc = talkRsp.ipc_ssrc;
				} else
				{
					SDKCommonDef.VoiceTalkStop stop = new SDKCommonDef.VoiceTalkStop();
					stop.production_id = Integer.parseInt(ipc.ipc_serial_number, 16);
					LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, stop);
					res = SDKCommonDef.ErrorCode.ERR_TALK_FAILED;
					ret.ssrc = -3;
				}
			} else
			{
				// A missing LAN reply is reported as ERR_UNKNOWN.
				res = talkRsp == null ? SDKCommonDef.ErrorCode.ERR_UNKNOWN : talkRsp.err_resp;
			}
		}
		ret.res = res;
		return ret;
	}

	/**
	 * Collects the LAN entries of the scene's IPCs and opens the scene with one IPCOpenScence
	 * message per IPC when all are LAN-known, returning the last non-null reply's code. Otherwise
	 * the cloud openScence call handles the whole scene. An empty ipc_infos list matches 0 == 0,
	 * sends nothing and returns ERR_UNKNOWN.
	 */
	public SDKCommonDef.ErrorCode commonScenceControl(SDKCommonDef.ScenceEntity scence)
	{
		if (scence == null)
			return com.norvivik.SDKCommonDef.ErrorCode.ERR_NULL_PTR;
		SDKCommonDef.ErrorCode res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
		List<LANCommunication.IPCInfo> ipcInfos = new ArrayList<LANCommunication.IPCInfo>();
		for (SDKCommonDef.IpcInfomation info : scence.ipc_infos)
		{
			LANCommunication.IPCInfo ipcInfo = LANCommunicationWrapper.getIpcInfo(info.ipc_serial_number);
			if (ipcInfo != null)
				ipcInfos.add(ipcInfo);
		}

		// the scene is opened over LAN only when every IPC of it is reachable there
		if (ipcInfos.size() == scence.ipc_infos.size())
		{
			for (LANCommunication.IPCInfo ipcInfo : ipcInfos)
			{
				SDKCommonDef.IPCOpenScence ipcScence = new SDKCommonDef.IPCOpenScence();
				// Uses the LAN-side ipcId both as the hex source of production_id and as the send
				// target.
				ipcScence.production_id = (int)Long.parseLong(ipcInfo.ipcId, 0x10);
				ipcScence.scence_uuid = scence.scence_id;
				SDKCommonDef.IPCOpenScence openScenceRes = (SDKCommonDef.IPCOpenScence)LANCommunicationWrapper.sendMsgToIpc(ipcInfo.ipcId, ipcScence);
				if (openScenceRes != null)
					res = openScenceRes.err_resp;
			}

		} else
		{
			res = openScence(scence.scence_id);
		}
		return res;
	}

	public com.norvivik.SDKCommonDef.ErrorCode connectService()
	{
		return SDK_Native.connectService();
	}

	public com.norvivik.SDKCommonDef.ErrorCode controlApplianceKeyButton(String homeId, String roomId, String applianceId, String keyId, int keyType)
	{
		return SDK_Native.controlApplianceKeyButton(homeId, roomId, applianceId, keyId, keyType);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delAddressOpPoint(String addressOpId)
	{
		return SDK_Native.delAddressOpPoint(addressOpId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delAlarm(String alarmIdList[])
	{
		return SDK_Native.delAlarm(alarmIdList);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delAlarmByAddrID(String addressId)
	{
		return SDK_Native.delAlarmByAddrID(addressId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delAlreadyStudyApplianceScence(String homeId, String applianceId, com.norvivik.SDKCommonDef.ApplianceScenceKeySceneInfo scenes[])
	{
		return SDK_Native.delAlreadyStudyApplianceScence(homeId, applianceId, scenes);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delHomeAppliance(String homeId, String roomId, String applianceId, String applianceName)
	{
		return SDK_Native.delHomeAppliance(homeId, roomId, applianceId, applianceName);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delLockFingerPrint(com.norvivik.SDKCommonDef.FingerPrintScence fingerPrintScence)
	{
		return SDK_Native.delLockFingerPrint(fingerPrintScence);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delRoom(String roomIdList[])
	{
		return SDK_Native.delRoom(roomIdList);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delScence(String scenceIdList[])
	{
		return SDK_Native.delScence(scenceIdList);
	}

	public com.norvivik.SDKCommonDef.ErrorCode delSubUser(String mobile)
	{
		return SDK_Native.delSubUser(mobile);
	}

	public com.norvivik.SDKCommonDef.DeviceAction deviceAction(com.norvivik.SDKCommonDef.DeviceEntity data[])
	{
		return SDK_Native.deviceAction(data);
	}

	public com.norvivik.SDKCommonDef.appDownloadIpcFile downloadIpcFile(String ipcId, String startPosition, String endPosition)
	{
		return SDK_Native.downloadIpcFile(ipcId, startPosition, endPosition);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editAddressInfo(com.norvivik.SDKCommonDef.AddressInfo addressInfo, String addressId, String addressName)
	{
		return SDK_Native.editAddressInfo(addressInfo, addressId, addressName);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editAlreadyStudyApplianceScence(String homeId, String applianceId, com.norvivik.SDKCommonDef.ApplianceScenceKeySceneInfo scenceList[])
	{
		return SDK_Native.editAlreadyStudyApplianceScence(homeId, applianceId, scenceList);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editDeviceName(String deviceId, String deviceName)
	{
		return SDK_Native.editDeviceName(deviceId, deviceName);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editHomeAppliance(String homeId, String roomId, String applianceId, String applianceName, String applianceComments, String applianceAddress)
	{
		return SDK_Native.editHomeAppliance(homeId, roomId, applianceId, applianceName, applianceComments, applianceAddress);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editHomeUserInfo(String homeId, String name, String thumbnailPath)
	{
		return SDK_Native.editHomeUserInfo(homeId, name, thumbnailPath);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editLockFingerPrint(com.norvivik.SDKCommonDef.FingerPrintScence fingerPrintScence)
	{
		return SDK_Native.editLockFingerPrint(fingerPrintScence);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editScence(com.norvivik.SDKCommonDef.ScenceEntity scenceEntity, com.norvivik.SDKCommonDef.ScenceDeviceEntity scenceDeviceEntity[])
	{
		return SDK_Native.editScence(scenceEntity, scenceDeviceEntity);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editScenceBaseInfo(String scenceId, String scenceIcon)
	{
		return SDK_Native.editScenceBaseInfo(scenceId, scenceIcon);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editSensorChildDeviceName(String childDeviceId, String childDeviceName)
	{
		return SDK_Native.editSensorChildDeviceName(childDeviceId, childDeviceName);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editSubUser(String mobile, String name, String pwd, boolean haspage, String deviceList, String roomIdList[], int pwdType)
	{
		return SDK_Native.editSubUser(mobile, name, pwd, haspage, deviceList, roomIdList, pwdType);
	}

	public com.norvivik.SDKCommonDef.ErrorCode editroom(String homeId, String roomId, String roomName, int roomImageTypeId)
	{
		return SDK_Native.editroom(homeId, roomId, roomName, roomImageTypeId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode forgetPwd(String mobile, String na, String newPassword, String captchas, String phoneInfo, int pwdType)
	{
		return SDK_Native.forgetPwd(mobile, na, newPassword, captchas, phoneInfo, pwdType, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.ForgetPwdNew forgetPwdNew(String mobile, String captchas, String newPassword, int pwdType)
	{
		return SDK_Native.forgetPwdNew(mobile, captchas, newPassword, pwdType, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.ErrorCode formatIpcTF(String ipcId)
	{
		return SDK_Native.formatIpcTF(ipcId);
	}

	public com.norvivik.SDKCommonDef.AddressVisitors getAddressVisitors()
	{
		return SDK_Native.getAddressVisitors();
	}

	public com.norvivik.SDKCommonDef.ReAlarmEventList getAlarmEventList(int page, int count)
	{
		return SDK_Native.getAlarmEventList(page, count);
	}

	public com.norvivik.SDKCommonDef.ReAlarmEventList_02 getAlarmEventListByAddress(String addressId, int page, int count)
	{
		return SDK_Native.getAlarmEventListByAddress(addressId, page, count);
	}

	public com.norvivik.SDKCommonDef.GetAllRoom getAllRoom()
	{
		return SDK_Native.getAllRoom();
	}

	public com.norvivik.SDKCommonDef.GetAllRoom_01 getAllRoomByAddress(String addressId)
	{
		return SDK_Native.getAllRoomByAddress(addressId);
	}

	public com.norvivik.SDKCommonDef.GetAllScence getAllScence()
	{
		return SDK_Native.getAllScence();
	}

	public com.norvivik.SDKCommonDef.GetAllScence_01 getAllScenceByAddress(String addressId)
	{
		return SDK_Native.getAllScenceByAddress(addressId);
	}

	public com.norvivik.SDKCommonDef.GetAllSubUser getAllSubUser()
	{
		return SDK_Native.getAllSubUser();
	}

	public com.norvivik.SDKCommonDef.GetAlreadyStudyApplianceButton getAlreadyStudyApplianceButton(String homeId, String applianceId)
	{
		return SDK_Native.getAlreadyStudyApplianceButton(homeId, applianceId);
	}

	public String getClientId()
	{
		return SDK_Native.getClientId();
	}

	public com.norvivik.SDKCommonDef.DeviceDescription getDeviceDescription(int deviceType)
	{
		return SDK_Native.getDeviceDescription(deviceType);
	}

	public com.norvivik.SDKCommonDef.ReDeviceEventlist getDeviceEventList(int page, int count)
	{
		return SDK_Native.getDeviceEventList(page, count);
	}

	public com.norvivik.SDKCommonDef.ReDeviceEventlist_02 getDeviceEventListByAddress(String addressId, int page, int count, String sensorId)
	{
		return SDK_Native.getDeviceEventListByAddress(addressId, page, count, sensorId);
	}

	public com.norvivik.SDKCommonDef.GetHomeAllSensor getHomeAllSensor(String homeId)
	{
		return SDK_Native.getHomeAllSensor(homeId);
	}

	public com.norvivik.SDKCommonDef.GetHomeAppliance getHomeAppliance(String homeId, String roomId, String applianceId)
	{
		return SDK_Native.getHomeAppliance(homeId, roomId, applianceId);
	}

	public com.norvivik.SDKCommonDef.GetHomeSensorLastValue getHomeSensorLastValue(String homeId, com.norvivik.SDKCommonDef.ESensorType sensorType)
	{
		return SDK_Native.getHomeSensorLastValue(homeId, sensorType.value());
	}

	public com.norvivik.SDKCommonDef.GetIPCRestoreSettings getIPCRestoreSettings(String ipcId)
	{
		return SDK_Native.getIPCRestoreSettings(ipcId);
	}

	public com.norvivik.SDKCommonDef.GetIpcAirQuality getIpcAirQuality(String ipcId, String startTime, String endTime, String timeInterval)
	{
		return SDK_Native.getIpcAirQuality(ipcId, startTime, endTime, timeInterval);
	}

	public com.norvivik.SDKCommonDef.appGetIpcFileInfo getIpcFileInfo(String ipcId, String date)
	{
		return SDK_Native.getIpcFileInfo(ipcId, date);
	}

	public com.norvivik.SDKCommonDef.appGetIpcFileInfo getIpcFileInfo(String ipcId, String date, int begin, int number)
	{
		return SDK_Native.getIpcFileInfo(ipcId, date, begin, number);
	}

	public com.norvivik.SDKCommonDef.appGetIpcFileMonthInfo getIpcFileMonthInfo(String ipcId, String monthInfo[])
	{
		return SDK_Native.getIpcFileMonthInfo(ipcId, monthInfo);
	}

	public com.norvivik.SDKCommonDef.GetIpcImg getIpcImg(String ipcIdList[])
	{
		return SDK_Native.getIpcImg(ipcIdList);
	}

	public com.norvivik.SDKCommonDef.GetIpcInfo getIpcInfoBySerialNumber(String ipcSerialNumber)
	{
		return SDK_Native.getIpcInfoBySerialNumber(ipcSerialNumber);
	}

	public com.norvivik.SDKCommonDef.GetIpcSensorValue getIpcSensorValue(String ipcId, String productionId, String startTime, String endTime, int interval)
	{
		return SDK_Native.getIpcSensorValue(ipcId, productionId, startTime, endTime, interval);
	}

	public com.norvivik.SDKCommonDef.GetIpcWifiInfo getIpcWifiInfo(String ipcId)
	{
		return SDK_Native.getIpcWifiInfo(ipcId);
	}

	public com.norvivik.SDKCommonDef.GetLinkageScenceAlarm getLinkageScenceAlarm(String ipcId)
	{
		return SDK_Native.getLinkageScenceAlarm(ipcId);
	}

	public com.norvivik.SDKCommonDef.GetLockFingerPrint getLockFingerPrint(String lockId)
	{
		return SDK_Native.getLockFingerPrint(lockId);
	}

	public String getNginxServerIP()
	{
		return SDK_Native.getNginxServerIP();
	}

	public int getNginxServerPort()
	{
		return SDK_Native.getNginxServerPort();
	}

	public com.norvivik.SDKCommonDef.GetRoomDevice getRoomDevice(String roomId)
	{
		return SDK_Native.getRoomDevice(roomId);
	}

	public com.norvivik.SDKCommonDef.GetScenceInfo getScenceInfo(String scenceId)
	{
		return SDK_Native.getScenceInfo(scenceId);
	}

	public com.norvivik.SDKCommonDef.ReServiceEventlist getServiceEventList(int page, int count)
	{
		return SDK_Native.getServiceEventList(page, count);
	}

	public com.norvivik.SDKCommonDef.GetSmsAuthCode getSmsAuthCode(String phoneNum, int pwdType, String appKey)
	{
		return SDK_Native.getSmsAuthCode(phoneNum, pwdType, appKey, SDKConfig.getFactoryID());
	}

	public String getUserId()
	{
		return SDK_Native.getUserId();
	}

	/**
	 * Called by userGetAddress with each fetched result. When auto switching is off it returns at
	 * once and _ipcs keeps its previous contents. Otherwise _ipcs is cleared and refilled from own
	 * and invited addresses, left empty for a null or failed result, and each serial is handed to
	 * addFocusIpc; an IPC listed under both kinds of address is added and focused twice.
	 */
	void handleData(SDKCommonDef.UserGetAddress addrs)
	{
		if (!_lanCommunicationAutoSwitch)
			return;
		synchronized (this)
		{
			_ipcs.clear();
			if (addrs != null && com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == addrs.res)
			{
				for (SDKCommonDef.AddressInfo addr : addrs.my_address)
					_ipcs.addAll(addr.ipcs);

				for (SDKCommonDef.AddressInfo addr : addrs.invite_address)
					_ipcs.addAll(addr.ipcs);

			}
			for (SDKCommonDef.IpcInfomation ipc : _ipcs)
				LANCommunicationWrapper.addFocusIpc(ipc.ipc_serial_number);

		}
	}

	public com.norvivik.SDKCommonDef.ErrorCode heartBeat()
	{
		return SDK_Native.heartBeat();
	}

	/**
	 * Trims a 10-character serial to its last eight characters on the caller's object itself, so
	 * the caller sees the shortened serial after this returns.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode homeBindIpc(String homeId, com.norvivik.SDKCommonDef.IpcInfomation ipcInfomation)
	{
		if (ipcInfomation.ipc_serial_number.length() == 10)
			ipcInfomation.ipc_serial_number = ipcInfomation.ipc_serial_number.substring(2);
		return SDK_Native.homeBindIpc(homeId, ipcInfomation);
	}

	public com.norvivik.SDKCommonDef.ErrorCode homeBindSensors(String homeId, String roomId, com.norvivik.SDKCommonDef.AppSensorInfo sensor)
	{
		return SDK_Native.homeBindSensors(homeId, roomId, sensor);
	}

	public com.norvivik.SDKCommonDef.HomeDeviceStatus homeDeviceStatus(String homeId)
	{
		return SDK_Native.homeDeviceStatus(homeId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode homeReSetSensors(String homeId, String roomId, com.norvivik.SDKCommonDef.AppSensorInfo sensor)
	{
		return SDK_Native.homeReSetSensors(homeId, roomId, sensor);
	}

	public com.norvivik.SDKCommonDef.HomeSetAgainst homeSetAgainst(String homeId, boolean isAgainst, int workMode)
	{
		return SDK_Native.homeSetAgainst(homeId, isAgainst, workMode);
	}

	/**
	 * Defaults to Lang_chs, no package ID and protectPwd 0.
	 */
	public com.norvivik.SDKCommonDef.HomeUserLogin homeUserLogin(String name, String pwd, String phoneInfo, int type)
	{
		return homeUserLogin(name, pwd, com.norvivik.SDKCommonDef.LangType.Lang_chs, null, 0, phoneInfo, type);
	}

	public com.norvivik.SDKCommonDef.ErrorCode ipcAutoLevelUp(String ipcId, boolean autoLevelUp)
	{
		return SDK_Native.ipcAutoLevelUp(ipcId, autoLevelUp);
	}

	public com.norvivik.SDKCommonDef.ErrorCode ipcBindSensors(String ipcId, String sensorId, int sensorType, String sensorName)
	{
		return SDK_Native.ipcBindSensors(ipcId, sensorId, sensorType, sensorName);
	}

	/**
	 * This and the next two IPC setters send the stored login user and client IDs.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode ipcMotionSwitch(String ipcId, boolean enable)
	{
		return SDK_Native.setIPCMotionDetect(_userId, _clientId, ipcId, enable);
	}

	public com.norvivik.SDKCommonDef.ErrorCode ipcPromptSwitch(String ipcId, boolean enable)
	{
		return SDK_Native.setIPCAlarmSound(_userId, _clientId, ipcId, enable);
	}

	public com.norvivik.SDKCommonDef.ErrorCode ipcRemoveSensors(String ipcId, String sensorId)
	{
		return SDK_Native.ipcRemoveSensors(ipcId, sensorId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode ipcSetAgainst(String ipcIdList[], boolean enable)
	{
		return SDK_Native.setIPCArmed(_userId, _clientId, ipcIdList, enable);
	}

	public com.norvivik.SDKCommonDef.ErrorCode isPush(boolean isPush)
	{
		return SDK_Native.isPush(isPush);
	}

	/**
	 * Checks the handle against _playerSources, then changes the stream in the way it was opened.
	 * A LAN stream is stopped and replayed, from the main URL for E_STR_SUB_720P and the sub URL
	 * for any other type, which can yield a new handle. A cloud stream is only re-requested with
	 * the new type while the player keeps running; a refused request stops the player. The
	 * returned handle is the one now playing.
	 */
	public AppMediaPlayerStatus changeStreamType(int handle, SDKCommonDef.EStreamType ssType)
	{
		AppMediaPlayerStatus ret = new AppMediaPlayerStatus();
		if (handle < 0)
		{
			ret.res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
			ret.descStr = "handle is invalid, should be greater or equal to 0";
			ret.handle = -1;
			return ret;
		}
		if (!_playerSources.containsKey(Integer.valueOf(handle)))
		{
			ret.res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
			ret.descStr = "handle is invalid, is not in the record";
			ret.handle = -1;
			return ret;
		}
		MediaPlayerStatus pstatus = _playerSources.get(Integer.valueOf(handle));
		SDKCommonDef.IpcInfomation ipc = pstatus.ipc;
		if (pstatus.useLanPaly)
		{
			LANCommunication.IPCInfo ipcInfo = LANCommunicationWrapper.getIpcInfo(ipc.ipc_serial_number);
			if (ipcInfo == null)
			{
				ret.res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
				ret.descStr = "Get IPC information by LAN failed";
				ret.handle = -1;
				return ret;
			}
			_media.Stop(handle);
			// 0xc8 is 200, the same value commonMediaPlay passes in this position.
			handle = _media.Play(ssType == SDKCommonDef.EStreamType.E_STR_SUB_720P ? ipcInfo.mainStreamUrl : ipcInfo.subStreamUrl, pstatus.window, true, 1, 0xc8, "", ipc.ipc_id, true, true, pstatus.callback);
			if (handle < 0)
			{
				ret.res = com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
				ret.descStr = "Replay failed";
				ret.handle = -1;
				return ret;
			}
			// Any requested type other than E_STR_SUB_720P is reported as E_STR_SUB_CIF, matching
			// the sub URL that was played; e.g. a request for E_STR_NOTYPE comes back as
			// E_STR_SUB_CIF.
			ret.streamType = ssType != SDKCommonDef.EStreamType.E_STR_SUB_720P ? com.norvivik.SDKCommonDef.EStreamType.E_STR_SUB_CIF : com.norvivik.SDKCommonDef.EStreamType.E_STR_SUB_720P;
		} else
		{
			SDKCommonDef.ReqWatchIpc watchIpc = reqWatchIpc(ssType, ipc.ipc_id);
			if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK != watchIpc.res)
			{
				_media.Stop(handle);
				ret.res = watchIpc.res;
				ret.descStr = (new StringBuilder("Request for watch ipc: ")).append(ipc.ipc_serial_number).append(" failed").toString();
				ret.handle = -1;
				return ret;
			}
			ret.streamType = ssType;
		}
		ret.res = com.norvivik.SDKCommonDef.ErrorCode.ERR_OK;
		ret.handle = handle;
		// Stores the reported type on the record found under the returned handle.
		_playerSources.get(Integer.valueOf(handle)).streamType = ret.streamType;
		return ret;
	}

	/**
	 * Ignores negative or unrecorded handles. For a recorded handle it stops playback, releases a
	 * cloud watch with closeRTSPPort false and the stored RTSP URL, and drops the record.
	 */
	public void mediaStop(int handle)
	{
		if (handle < 0 || !_playerSources.containsKey(Integer.valueOf(handle)))
		{
			return;
		} else
		{
			_media.Stop(handle);
			MediaPlayerStatus pstatus = _playerSources.get(Integer.valueOf(handle));
			if (!pstatus.useLanPaly)
				reqStopWatchIpc(pstatus.ipc.ipc_id, pstatus.urlAddressRtsp, false);
			_playerSources.remove(Integer.valueOf(handle));
			return;
		}
	}

	/**
	 * Negative ssrc values, the -2 and -3 failure markers from commonMediaTalk, do nothing and
	 * return null. Otherwise local voice is stopped first, then the session is ended over LAN or
	 * through the cloud according to useLanTalk; a missing LAN reply gives ERR_UNKNOWN.
	 */
	public SDKCommonDef.ErrorCode mediaTalkStop(SDKCommonDef.IpcInfomation ipc, int ssrc)
	{
		SDKCommonDef.ErrorCode res;
		if (ssrc >= 0)
		{
			voiceController.stopVoiceTalkJni();
			if (useLanTalk)
			{
				SDKCommonDef.VoiceTalkStop stop = new SDKCommonDef.VoiceTalkStop();
				stop.production_id = Integer.parseInt(ipc.ipc_serial_number, 16);
				SDKCommonDef.VoiceTalkStop stopRsp = (SDKCommonDef.VoiceTalkStop)LANCommunicationWrapper.sendMsgToIpc(ipc.ipc_serial_number, stop);
				res = stopRsp == null ? SDKCommonDef.ErrorCode.ERR_UNKNOWN : stopRsp.err_resp;
			} else
			{
				res = reqStopTalkIpc(ipc.ipc_id, ssrc);
			}
		} else
		{
			res = null;
		}
		return res;
	}

	/**
	 * Linear search of _ipcs by ipc_id returning the first match or null; both callers run it
	 * while holding the lock on this object.
	 */
	SDKCommonDef.IpcInfomation findIpc(String ipcId)
	{
		for (SDKCommonDef.IpcInfomation ipc : _ipcs)
		{
			if (ipc.ipc_id.equals(ipcId))
				return ipc;
		}
		return null;
	}

	public com.norvivik.SDKCommonDef.MobileExists mobileExists(String mobile, int type)
	{
		return SDK_Native.mobileExists(mobile, type, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.ErrorCode moveDevice2Room(String toRoomId, String deviceIdList[])
	{
		return SDK_Native.moveDevice2Room(toRoomId, deviceIdList);
	}

	public com.norvivik.SDKCommonDef.ErrorCode multiAddTimeScence(String scenceId, com.norvivik.SDKCommonDef.ScenceTask scenceTask)
	{
		return SDK_Native.multiAddTimeScence(scenceId, scenceTask);
	}

	public com.norvivik.SDKCommonDef.ErrorCode multiDelTimeScence(String scenceId, com.norvivik.SDKCommonDef.ScenceTask scenceTask)
	{
		return SDK_Native.multiDelTimeScence(scenceId, scenceTask);
	}

	public com.norvivik.SDKCommonDef.ErrorCode multiEditTimeScence(String scenceId, com.norvivik.SDKCommonDef.ScenceTask scenceTask)
	{
		return SDK_Native.multiEditTimeScence(scenceId, scenceTask);
	}

	public com.norvivik.SDKCommonDef.ErrorCode mutiDelSubUser(String mobileList[])
	{
		return SDK_Native.mutiDelSubUser(mobileList);
	}

	public com.norvivik.SDKCommonDef.MutiUsersExists mutiUsersExists(String mobileList[], int type)
	{
		return SDK_Native.mutiUsersExists(mobileList, type, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.MutiUsersRegitser mutiUsersRegister(com.norvivik.SDKCommonDef.UserRegister regInfo[], int type)
	{
		return SDK_Native.mutiUsersRegister(regInfo, type, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.ErrorCode openScence(String scenceId)
	{
		return SDK_Native.openScence(scenceId);
	}

	public com.norvivik.SDKCommonDef.QueryRecord queryRecord(int page, int count)
	{
		return SDK_Native.queryRecord(page, count);
	}

	/**
	 * Recording, like snapshot and record stop, acts only on handles currently in _playerSources
	 * and does nothing otherwise.
	 */
	public void recordStart(int handle, String path)
	{
		if (_playerSources.containsKey(Integer.valueOf(handle)))
			_media.RecordStart(handle, path);
	}

	public void recordStop(int handle)
	{
		if (_playerSources.containsKey(Integer.valueOf(handle)))
			_media.RecordStop(handle);
	}

	public com.norvivik.SDKCommonDef.ErrorCode refusedInvite(String addressId, String appKey)
	{
		return SDK_Native.refusedInvite(addressId, appKey);
	}

	public com.norvivik.SDKCommonDef.ErrorCode removeDevice(String deviceId)
	{
		return SDK_Native.removeDevice(deviceId);
	}

	public com.norvivik.SDKCommonDef.ReqStartTalkIpc reqStartTalkIpc(String ipcId)
	{
		return SDK_Native.reqStartTalkIpc(ipcId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode reqStopTalkIpc(String ipcId, int streamHandle)
	{
		return SDK_Native.reqStopTalkIpc(ipcId, streamHandle);
	}

	/**
	 * Sends the stored login user and client IDs.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode reqStopWatchIpc(String ipcId, String wanStreamId, boolean closeRTSPPort)
	{
		return SDK_Native.reqStopWatchIpc(_userId, _clientId, ipcId, wanStreamId, closeRTSPPort);
	}

	public com.norvivik.SDKCommonDef.ErrorCode reqUpdateIpcPackage(String ipcSerialNumber, String url)
	{
		return SDK_Native.reqUpdateIpcPackage(_userId, _clientId, ipcSerialNumber, url);
	}

	/**
	 * The enum is sent as its numeric value, together with the stored login IDs.
	 */
	public com.norvivik.SDKCommonDef.ReqWatchIpc reqWatchIpc(com.norvivik.SDKCommonDef.EStreamType ssType, String ipcId)
	{
		return SDK_Native.reqWatchIpc(_userId, _clientId, ssType.value(), ipcId);
	}

	public com.norvivik.SDKCommonDef.ErrorCode resetBadgeInfo(int msgType)
	{
		return SDK_Native.resetBadgeInfo(msgType);
	}

	public com.norvivik.SDKCommonDef.ErrorCode resetChildAccountPass(String mobile, String password)
	{
		return SDK_Native.resetChildAccountPass(mobile, password);
	}

	public com.norvivik.SDKCommonDef.RoomDeviceStatus roomDeviceStatus(String roomId)
	{
		return SDK_Native.roomDeviceStatus(roomId);
	}

	public void setDebug(boolean open)
	{
		SDK_Native.setDebug(open);
	}

	public com.norvivik.SDKCommonDef.ErrorCode setIpcImageReverse(String ipcId, com.norvivik.SDKCommonDef.EImageReverseType flipH90V)
	{
		return SDK_Native.setIpcImageReverse(ipcId, flipH90V.value());
	}

	public com.norvivik.SDKCommonDef.ErrorCode setIpcOsd(String ipcId, String osdText)
	{
		return SDK_Native.setIpcOsd(ipcId, osdText);
	}

	/**
	 * Enabling starts LAN communication at once through appWillEnterForeground; passing false only
	 * clears the flag and does not stop it.
	 */
	public void setLANCommunicationAutoSwitch(boolean isEnable)
	{
		_lanCommunicationAutoSwitch = isEnable;
		appWillEnterForeground();
	}

	public void setLogFilePath(String filePath)
	{
		SDK_Native.setLogFilePath(filePath);
	}

	/**
	 * Picks the first factory whose ID equals mf and falls back to Undefined when none matches.
	 * The cached third-party password is not recomputed here.
	 */
	public void setManufacture(String mf)
	{
		System.out.println((new StringBuilder("set manufacture for ")).append(mf).toString());
		for (com.norvivik.SDKConfig.Factory factory : com.norvivik.SDKConfig.Factory.values())
		{
			if (SDKConfig.getFactoryIDByFactory(factory).equals(mf))
			{
				SDKConfig.setFactory(factory);
				return;
			}
		}

		SDKConfig.setFactory(com.norvivik.SDKConfig.Factory.Undefined);
	}

	public void setNoLoginMode(boolean isEnable)
	{
		SDK_Native.setNoLoginMode(isEnable, SDKConfig.getFactoryUserClientID(), SDKConfig.getFactoryUserClientID());
	}

	public com.norvivik.SDKCommonDef.ErrorCode setOpAVSwitch(String addressId, boolean can_op)
	{
		return SDK_Native.setOpAVSwitch(addressId, can_op);
	}

	public void setServiceInfo(String host, int port, int timeOutMsec)
	{
		SDK_Native.setServiceInfo(host, port, timeOutMsec);
	}

	public com.norvivik.SDKCommonDef.ErrorCode setTimeScence(String scenceId, boolean status, String opName)
	{
		return SDK_Native.setTimeScence(scenceId, status, opName);
	}

	public com.norvivik.SDKCommonDef.ErrorCode setUserAlarmSoundFile(String soundFile)
	{
		return SDK_Native.setUserAlarmSoundFile(soundFile);
	}

	public void setVersion2(boolean isVersion2)
	{
		SDK_Native.setVersion2(isVersion2);
	}

	/**
	 * Every call refreshes _ipcs through handleData before the result is returned, subject to the
	 * auto-switch flag.
	 */
	public SDKCommonDef.UserGetAddress userGetAddress()
	{
		SDKCommonDef.UserGetAddress addrs = SDK_Native.userGetAddress();
		handleData(addrs);
		return addrs;
	}

	public com.norvivik.SDKCommonDef.UserGetAddressIpcSensors userGetAddressIpcSensors(String addressId)
	{
		return SDK_Native.userGetAddressIpcSensors(addressId);
	}

	public com.norvivik.SDKCommonDef.UserGetAddressIpcs userGetAddressIpcs(String addressId)
	{
		return SDK_Native.userGetAddressIpcs(addressId);
	}

	/**
	 * Defaults haspage to 1.
	 */
	public SDKCommonDef.UserLogin userLogin(String name, String pwd, String phoneInfo, int type)
	{
		return userLogin(name, pwd, 1, phoneInfo, type);
	}

	public com.norvivik.SDKCommonDef.ErrorCode userLogout()
	{
		return SDK_Native.userLogout();
	}

	public com.norvivik.SDKCommonDef.ErrorCode userRegister3(String mobile, String name, String childAccounts[], String childAccountPwds[], int type)
	{
		return SDK_Native.userRegister3(mobile, name, childAccounts, childAccountPwds, type, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.UserRegisterNew userRegisterNew(String mobile, String captchas, int orderId, String pwd)
	{
		return SDK_Native.userRegisterNew(mobile, captchas, orderId, pwd, SDKConfig.getFactoryID());
	}

	public com.norvivik.SDKCommonDef.ErrorCode userRemoveAddress(String addressId)
	{
		return SDK_Native.userRemoveAddress(addressId);
	}

	public void snapshot(int handle, String path)
	{
		if (_playerSources.containsKey(Integer.valueOf(handle)))
			_media.Snapshot(handle, path);
	}

	public void startListenNew(MessagePushCallback callback)
	{
		SDK_Native.startListenNew(callback);
	}

	public com.norvivik.SDKCommonDef.ErrorCode startStudyApplianceButton(String homeId, String roomId, String applianceId, String keyId, int keyType)
	{
		return SDK_Native.startStudyApplianceButton(homeId, roomId, applianceId, keyId, keyType);
	}

	public com.norvivik.SDKCommonDef.ErrorCode stopDownloadFile(String ipcId, String startPosition, String endPosition)
	{
		return SDK_Native.reqStopDownloadFile(ipcId, startPosition, endPosition);
	}

	public void stopListenNew()
	{
		SDK_Native.stopListenNew();
	}

	public com.norvivik.SDKCommonDef.ErrorCode stopStudyApplianceButton(String homeId, String roomId, String applianceId, String keyId, boolean sync_protocols, com.norvivik.SDKCommonDef.ApplianceScenceKeySceneInfo syncScence)
	{
		return SDK_Native.stopStudyApplianceButton(homeId, roomId, applianceId, keyId, sync_protocols, syncScence);
	}

	public com.norvivik.SDKCommonDef.ErrorCode switchLanguage(com.norvivik.SDKCommonDef.LangType langType)
	{
		return SDK_Native.switchLanguage(langType);
	}

	/**
	 * Fetches the user's addresses, which also refreshes _ipcs, and adds the sub account to the
	 * first own address using the derived third-party password. A failed fetch returns its error;
	 * no own address gives ERR_USER_NOTEXIST_SHOP.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode thirdPartyAddSubAccount(String account, String subAccount)
	{
		String password = thirdPartyPassword();
		SDKCommonDef.UserGetAddress addrs = userGetAddress();
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == addrs.res)
		{
			if (addrs.my_address == null || addrs.my_address.size() == 0)
				return com.norvivik.SDKCommonDef.ErrorCode.ERR_USER_NOTEXIST_SHOP;
			return addUser(addrs.my_address.get(0).Address_id, subAccount, password, subAccount);
		} else
		{
			return addrs.res;
		}
	}

	/**
	 * Defaults to Lang_chs, no package ID and protectPwd 0.
	 */
	public int thirdPartyLogin(String account, String appKey)
	{
		return thirdPartyLogin(account, appKey, com.norvivik.SDKCommonDef.LangType.Lang_chs, null, 0);
	}

	/**
	 * Returns 0 on login, 1 when the existence check fails, 2 when login fails, and 3 when
	 * registration fails. An existing account logs in directly; a new one is registered as type 2
	 * with the derived password and then logged in. appKey, or "" when null, is passed as the
	 * login's phone info, with login type 1.
	 */
	public int thirdPartyLogin(String account, String appKey, com.norvivik.SDKCommonDef.LangType langType, String package_id, int protectPwd)
	{
		String password = thirdPartyPassword();
		com.norvivik.SDKCommonDef.MobileExists mobileExists = mobileExists(account, 2);
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == mobileExists.res)
		{
			if (mobileExists.isExists)
			{
				com.norvivik.SDKCommonDef.HomeUserLogin userLogin;
				if ((userLogin = homeUserLogin(account, password, langType, package_id, protectPwd, appKey != null ? appKey : "", 1)).res == com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
					return 0;
			} else
			{
				com.norvivik.SDKCommonDef.UserRegister regInfo = new com.norvivik.SDKCommonDef.UserRegister();
				regInfo.mobile = account;
				regInfo.pwd = password;
				com.norvivik.SDKCommonDef.MutiUsersRegitser mutiResig = mutiUsersRegister(new com.norvivik.SDKCommonDef.UserRegister[] {
					regInfo
				}, 2);
				if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == mutiResig.res)
				{
					com.norvivik.SDKCommonDef.HomeUserLogin userLogin;
					if ((userLogin = homeUserLogin(account, password, langType, package_id, protectPwd, appKey != null ? appKey : "", 1)).res == com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
						return 0;
				} else
				{
					return 3;
				}
			}
			return 2;
		} else
		{
			return 1;
		}
	}

	/**
	 * Checks which mobiles already exist and registers only the missing ones, all with the derived
	 * password. When none are missing, or the check fails, a new result object carrying the
	 * check's code is returned without registering.
	 */
	public com.norvivik.SDKCommonDef.MutiUsersRegitser thirdPartyMultiUserRegister(String mobileList[])
	{
		String password = thirdPartyPassword();
		com.norvivik.SDKCommonDef.MutiUsersRegitser mutiResig = null;
		com.norvivik.SDKCommonDef.MutiUsersExists mutiUsrsExists = mutiUsersExists(mobileList, 2);
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == mutiUsrsExists.res)
		{
			if (mutiUsrsExists.notexists == null || mutiUsrsExists.notexists.size() == 0)
			{
				mutiResig = new com.norvivik.SDKCommonDef.MutiUsersRegitser();
				mutiResig.res = mutiUsrsExists.res;
			} else
			{
				com.norvivik.SDKCommonDef.UserRegister regInfo[] = new com.norvivik.SDKCommonDef.UserRegister[mutiUsrsExists.notexists.size()];
				for (int i = 0; i < mutiUsrsExists.notexists.size(); i++)
				{
					com.norvivik.SDKCommonDef.UserRegister reg = new com.norvivik.SDKCommonDef.UserRegister();
					reg.mobile = mutiUsrsExists.notexists.get(i);
					reg.pwd = password;
					regInfo[i] = reg;
				}

				mutiResig = mutiUsersRegister(regInfo, 2);
			}
		} else
		{
			mutiResig = new com.norvivik.SDKCommonDef.MutiUsersRegitser();
			mutiResig.res = mutiUsrsExists.res;
		}
		return mutiResig;
	}

	/**
	 * Registers one type 2 account with the derived password; a null registration result is
	 * reported as ERR_UNKNOWN.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode thirdPartyUserRegister(String mobile)
	{
		String password = thirdPartyPassword();
		com.norvivik.SDKCommonDef.UserRegister regInfo = new com.norvivik.SDKCommonDef.UserRegister();
		regInfo.mobile = mobile;
		regInfo.pwd = password;
		com.norvivik.SDKCommonDef.MutiUsersRegitser mutiResig = mutiUsersRegister(new com.norvivik.SDKCommonDef.UserRegister[] {
			regInfo
		}, 2);
		return mutiResig != null ? mutiResig.res : com.norvivik.SDKCommonDef.ErrorCode.ERR_UNKNOWN;
	}

	public com.norvivik.SDKCommonDef.ErrorCode updateIpcInfo(com.norvivik.SDKCommonDef.IpcInfomation ipcInfomation)
	{
		return SDK_Native.updateIpcInfo(ipcInfomation);
	}

	public com.norvivik.SDKCommonDef.ErrorCode updateIpcWifipwd(String ipcId, com.norvivik.SDKCommonDef.IpcEncryptType wifiEncryptType, byte wifiPwdItemCount[], String wifiPwdItemArray, String encrypPwdCount)
	{
		return SDK_Native.updateIpcWifipwd(ipcId, wifiEncryptType.value(), wifiPwdItemCount, wifiPwdItemArray, encrypPwdCount);
	}

	public com.norvivik.SDKCommonDef.ErrorCode userChangePwd(String oldPassword, String newPassword)
	{
		return SDK_Native.userChangePwd(oldPassword, newPassword);
	}

	public com.norvivik.SDKCommonDef.UserAddAddress userAddAddress(String address_str, String extra_data, String name)
	{
		return SDK_Native.userAddAddress(address_str, extra_data, name);
	}

	public com.norvivik.SDKCommonDef.UserAddHome userAddHome(String address_str, String extra_data, String name)
	{
		return SDK_Native.userAddHome(address_str, extra_data, name);
	}

	public void setUserOfflineCallback(UserOfflineCallback userOfflineCallback)
	{
		SDK_Native.setOfflineDelegate(userOfflineCallback);
	}

	public com.norvivik.SDKCommonDef.UserLogin userLogin(String name, String pwd, int haspage, String phoneInfo, int type)
	{
		return userLogin(name, pwd, haspage, com.norvivik.SDKCommonDef.LangType.Lang_chs, null, 0, phoneInfo, type);
	}

	public com.norvivik.SDKCommonDef.UserLogin userLogin(String name, String pwd, int haspage, String phoneInfo, int type, boolean can_op)
	{
		return userLogin(name, pwd, haspage, com.norvivik.SDKCommonDef.LangType.Lang_chs, null, 0, phoneInfo, type, can_op);
	}

	public com.norvivik.SDKCommonDef.UserLogin userLogin(String name, String pwd, int haspage, com.norvivik.SDKCommonDef.LangType langType, String package_id, int protectPwd, String phoneInfo, int type)
	{
		return userLogin(name, pwd, haspage, langType, package_id, protectPwd, phoneInfo, type, false);
	}

	/**
	 * All userLogin overloads end here; the factory ID is added, and the returned user and client
	 * IDs are stored only when the result is ERR_OK.
	 */
	public com.norvivik.SDKCommonDef.UserLogin userLogin(String name, String pwd, int haspage, com.norvivik.SDKCommonDef.LangType langType, String package_id, int protectPwd, String phoneInfo, int type, boolean can_op)
	{
		SDKCommonDef.UserLogin userLogin = SDK_Native.userLogin(name, pwd, haspage, langType, package_id, protectPwd, phoneInfo, SDKConfig.getFactoryID(), type, can_op);
		if (userLogin != null && com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == userLogin.res)
		{
			_userId = userLogin.userid;
			_clientId = userLogin.clientid;
		}
		return userLogin;
	}

	public com.norvivik.SDKCommonDef.HomeUserLogin homeUserLogin(String name, String pwd, com.norvivik.SDKCommonDef.LangType langType, String package_id, int protectPwd, String phoneInfo, int type)
	{
		return homeUserLogin(name, pwd, langType, package_id, protectPwd, phoneInfo, type, false);
	}

	/**
	 * Same storing rule as userLogin, so whichever of the two logins succeeded last supplies the
	 * IDs.
	 */
	public com.norvivik.SDKCommonDef.HomeUserLogin homeUserLogin(String name, String pwd, com.norvivik.SDKCommonDef.LangType langType, String package_id, int protectPwd, String phoneInfo, int type, boolean can_op)
	{
		SDKCommonDef.HomeUserLogin userLogin = SDK_Native.homeUserLogin(name, pwd, langType, package_id, protectPwd, phoneInfo, SDKConfig.getFactoryID(), type, can_op);
		if (userLogin != null && com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == userLogin.res)
		{
			_userId = userLogin.userid;
			_clientId = userLogin.clientid;
		}
		return userLogin;
	}

	/**
	 * Returns 4 for an empty account, or when a non-standalone call has no sub accounts, in which
	 * case the first sub account is the one logged in. Existing accounts log in directly (0 or 2).
	 * Otherwise the main account is registered with the sub accounts, all sharing the derived
	 * password, and then the login account logs in; any registration error returns 3, except
	 * ERR_MOBILE_ALREADY_REGISTER for a non-standalone call, which leads on below.
	 */
	public int thirdPartyLogin(String account, String subAccounts[], boolean standAloneAccout, String appKey)
	{
		if (account == null || account.equals(""))
			return 4;
		String password = thirdPartyPassword();
		String loginAccount = account;
		if (!standAloneAccout)
		{
			if (subAccounts == null || subAccounts.length == 0)
				return 4;
			loginAccount = subAccounts[0];
		}
		com.norvivik.SDKCommonDef.MobileExists mobileExists = mobileExists(loginAccount, 2);
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK != mobileExists.res)
			return 1;
		if (mobileExists.isExists)
		{
			if (homeUserLogin(loginAccount, password, appKey != null ? appKey : "", 1).res == com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
				return 0;
			return 2;
		}
		String subPwd[] = null;
		if (subAccounts != null && subAccounts.length != 0)
		{
			subPwd = new String[subAccounts.length];
			for (int i = 0; i < subAccounts.length; i++)
				subPwd[i] = password;

		}
		com.norvivik.SDKCommonDef.ErrorCode registerRes = userRegister3(account, password, subAccounts, subPwd, 2);
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK == registerRes)
		{
			if (homeUserLogin(loginAccount, password, appKey != null ? appKey : "", 1).res == com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
				return 0;
			return 2;
		}
		if (standAloneAccout || com.norvivik.SDKCommonDef.ErrorCode.ERR_MOBILE_ALREADY_REGISTER != registerRes)
			return 3;
		// the main account already exists: log in with it and add the sub account to its first address
		if (homeUserLogin(account, password, appKey != null ? appKey : "", 1).res != com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
			return 5;
		// Codes 6 to 8 report a failed address fetch, no own address, and a failed addUser. E.g.
		// main account registered, sub account new: the sub account is added to the main account's
		// first address and then logs in, returning 0.
		com.norvivik.SDKCommonDef.UserGetAddress addrs = userGetAddress();
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK != addrs.res)
			return 6;
		if (addrs.my_address == null || addrs.my_address.size() == 0)
			return 7;
		if (com.norvivik.SDKCommonDef.ErrorCode.ERR_OK != addUser(addrs.my_address.get(0).Address_id, loginAccount, password, loginAccount))
			return 8;
		if (homeUserLogin(loginAccount, password, appKey != null ? appKey : "", 1).res == com.norvivik.SDKCommonDef.ErrorCode.ERR_OK)
			return 0;
		return 2;
	}

	/**
	 * Writes app_factory on the caller's object before sending: the factory ID when the flag is
	 * true, an empty string when false.
	 */
	public com.norvivik.SDKCommonDef.ErrorCode updateIpcInfo(com.norvivik.SDKCommonDef.IpcInfomation ipcInfomation, boolean isUpdateFacFactory)
	{
		if (isUpdateFacFactory)
			ipcInfomation.app_factory = SDKConfig.getFactoryID();
		else
			ipcInfomation.app_factory = "";
		return SDK_Native.updateIpcInfo(ipcInfomation);
	}

	/**
	 * Adds a tag and a start and end date to the paged alarm query.
	 */
	public com.norvivik.SDKCommonDef.ReAlarmEventList getAlarmEventList(int page, int count, int tag, String startDate, String endDate)
	{
		return SDK_Native.getAlarmEventList(page, count, tag, startDate, endDate);
	}

	/**
	 * Same filters as the overload above, limited to one address.
	 */
	public com.norvivik.SDKCommonDef.ReAlarmEventList_02 getAlarmEventListByAddress(String addressId, int page, int count, int tag, String startDate, String endDate)
	{
		return SDK_Native.getAlarmEventListByAddress(addressId, page, count, tag, startDate, endDate);
	}
}
