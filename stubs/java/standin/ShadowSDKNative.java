// Stand-in for the native side of com.norvivik.SDK_Native (libJNIHelper, libHttpUtil, libNorvivikProto, libNorvivikSDK, not available): a Robolectric shadow whose methods answer from NorvivikCloud; natives not listed here return Robolectric's defaults (null / 0 / nothing).
package standin;

import com.norvivik.SDKCommonDef.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.norvivik.SDK_Native", isInAndroidSdk = false)
public class ShadowSDKNative {

    /** No libraries to load and no native class map to fill. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Resetter
    public static void reset() {
        NorvivikCloud.reset();
    }

    static String ipc(String serial) {
        return serial != null && serial.length() == 10 ? serial.substring(2) : serial;
    }

    @Implementation
    protected static ErrorCode connectService() {
        return ErrorCode.ERR_OK;
    }

    @Implementation
    protected static ErrorCode heartBeat() {
        return NorvivikCloud.current == null ? ErrorCode.ERR_USER_OFFLINE : ErrorCode.ERR_OK;
    }

    @Implementation
    protected static UserLogin userLogin(String mobile, String password, int channel, LangType lagType, String extra, int notifyType, String osVersion, String phoneModel, int appType, boolean force) {
        return NorvivikCloud.login(mobile, password);
    }

    @Implementation
    protected static MobileExists mobileExists(String mobile, int type, String sign) {
        return NorvivikCloud.mobileExists(mobile);
    }

    @Implementation
    protected static MutiUsersRegitser mutiUsersRegister(UserRegister[] users, int type, String sign) {
        return NorvivikCloud.register(users, type);
    }

    @Implementation
    protected static ErrorCode userChangePwd(String password, String newpassword) {
        return NorvivikCloud.changePwd(password, newpassword);
    }

    @Implementation
    protected static UserGetAddress userGetAddress() {
        return NorvivikCloud.getAddress();
    }

    /** SDK.userAddAddress passes (name, mobile, address). */
    @Implementation
    protected static UserAddAddress userAddAddress(String name, String mobile, String address) {
        return NorvivikCloud.addAddress(address, mobile, name);
    }

    @Implementation
    protected static ErrorCode userRemoveAddress(String addressId) {
        return NorvivikCloud.removeAddress(addressId);
    }

    @Implementation
    protected static UserGetAddressIpcs userGetAddressIpcs(String addressId) {
        return NorvivikCloud.getAddressIpcs(addressId);
    }

    @Implementation
    protected static AddressSetAgainst addressSetAgainst(String addressId, boolean enable) {
        return NorvivikCloud.setAddressAgainst(addressId, enable);
    }

    // ---- cameras ----

    @Implementation
    protected static refreshIpcIsOnline reqRefreshIpcIsOnline(String userId, String clientId, String ipcId) {
        return NorvivikCloud.refreshOnline(ipc(ipcId));
    }

    /** SDK.addressBindIpcs passes (addressId, homeId, serial, name). */
    @Implementation
    protected static AddressBindIpcs addressBindIpcs(String addressId, String homeId, String serial, String name) {
        return NorvivikCloud.bind(addressId, ipc(serial), name);
    }

    @Implementation
    protected static ErrorCode addressRemoveIpcs(String addrId, String[] ipcSerials, boolean isCHuange, boolean isRemoveTF) {
        return NorvivikCloud.removeIpcs(addrId, ipcSerials);
    }

    @Implementation
    protected static ErrorCode setIPCArmed(String userId, String version, String[] serialNums, boolean enbale) {
        return NorvivikCloud.setArmed(serialNums, enbale);
    }

    @Implementation
    protected static ErrorCode setIPCMotionDetect(String userId, String version, String serialNumber, final boolean enable) {
        return NorvivikCloud.set(serialNumber, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.openMotionDetection = enable;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIPCAlarmSound(String userId, String version, String serialNumber, final boolean enable) {
        return NorvivikCloud.set(serialNumber, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.voice_prompt_active = enable;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIPCAntiFlicker(String userId, String version, String serialNum, final boolean enable) {
        return NorvivikCloud.set(serialNum, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.ipc_seeflashing = enable;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIPCArmedDelayTime(String userId, String version, String serialNum, final int second) {
        return NorvivikCloud.set(serialNum, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.delay_defence_times = second;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIPCTimeZone(String userId, String version, String serialNumber, final String timezone, final int timezoneVal) {
        return NorvivikCloud.set(ipc(serialNumber), new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.TimeZoneName = timezone;
                info.TimeZoneOffset = timezoneVal;
            }
        });
    }

    @Implementation
    protected static ErrorCode ipcAutoLevelUp(String serialNumber, final boolean autoLevle) {
        return NorvivikCloud.set(serialNumber, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.level_up = autoLevle;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIpcImageReverse(String serialNumber, final int reverse) {
        return NorvivikCloud.set(serialNumber, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                for (EImageReverseType t : EImageReverseType.values())
                    if (t.value() == reverse)
                        info.reversetype = t;
            }
        });
    }

    @Implementation
    protected static ErrorCode setIpcOsd(String serialNumber, final String value) {
        return NorvivikCloud.set(ipc(serialNumber), new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.ipc_osd = value;
            }
        });
    }

    @Implementation
    protected static ErrorCode updateIpcInfo(final IpcInfomation changeIpc) {
        return NorvivikCloud.set(changeIpc.ipc_id, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                if (changeIpc.name != null)
                    info.name = changeIpc.name;
            }
        });
    }

    @Implementation
    protected static ErrorCode appIPCRestoreSettings(String serialNumber) {
        return NorvivikCloud.set(serialNumber, new NorvivikCloud.Setting() {
            public void apply(IpcInfomation info) {
                info.openMotionDetection = false;
                info.voice_prompt_active = false;
                info.ipc_seeflashing = false;
                info.level_up = false;
                info.delay_defence_times = 0;
                info.safe_status = false;
                info.ipc_osd = null;
            }
        });
    }

    /** SDK.updateIpcWifipwd passes (id, encryption, SSID bytes, password, BSSID). */
    @Implementation
    protected static ErrorCode updateIpcWifipwd(String ipcSerialNumber, int encryptType, byte[] ssid, String password, String bssid) {
        return NorvivikCloud.setWifi(ipc(ipcSerialNumber), IpcEncryptType.fromInt(encryptType), ssid, password, bssid);
    }

    @Implementation
    protected static AppWiFiAPScannig appWiFiAPScannig(String baseInfo) {
        return NorvivikCloud.scanWifi(ipc(baseInfo));
    }

    @Implementation
    protected static GetIpcImg getIpcImg(String[] serialnumbers) {
        return NorvivikCloud.ipcImg(serialnumbers);
    }

    @Implementation
    protected static CheckAllIpcUpdate checkAllIpcUpdate() {
        return NorvivikCloud.checkAllUpdate();
    }

    @Implementation
    protected static CheckIpcUpdate checkIpcUpdate(String serialNumber) {
        return NorvivikCloud.checkUpdate(serialNumber);
    }

    /** SDK.reqUpdateIpcPackage passes (userId, clientId, serial, url). */
    @Implementation
    protected static ErrorCode reqUpdateIpcPackage(String userId, String clientId, String serial, String url) {
        return NorvivikCloud.upgrade(serial, url);
    }

    @Implementation
    protected static AllIpcUpdate allIpcUpdate(IpcInfomation[] ipc) {
        return NorvivikCloud.upgradeAll(ipc);
    }

    /** SDK.checkUpgradeInfo passes the device model (AJBGatewayActivity: gateway.device_type). */
    @Implementation
    protected static VersionInfo checkUpgradeInfo(String model, String version) {
        return NorvivikCloud.upgradeInfo(model);
    }

    @Implementation
    protected static ReqWatchIpc reqWatchIpc(String userId, String clientID, int streamType, String ipcId) {
        return NorvivikCloud.watch(ipcId, streamType);
    }

    @Implementation
    protected static ErrorCode reqStopWatchIpc(String userId, String clientID, String ipcId, String sessionId, boolean isrtp) {
        return NorvivikCloud.stopWatch(ipcId);
    }

    @Implementation
    protected static ReqStartTalkIpc reqStartTalkIpc(String ipcSerial) {
        return NorvivikCloud.startTalk(ipcSerial);
    }

    @Implementation
    protected static ErrorCode reqStopTalkIpc(String ipcSerial, int sessionId) {
        return NorvivikCloud.stopTalk(ipcSerial, sessionId);
    }

    // ---- sensors ----

    /** Called with a camera id (UserClient.getAddressIpcSensors). */
    @Implementation
    protected static UserGetAddressIpcSensors userGetAddressIpcSensors(String ipcId) {
        return NorvivikCloud.ipcSensors(ipcId);
    }

    /** UserClient.HomeBindSensors passes (roomId, ipcId, sensor). */
    @Implementation
    protected static ErrorCode homeBindSensors(String roomId, String ipcId, AppSensorInfo push) {
        return NorvivikCloud.bindSensor(roomId, ipcId, push);
    }

    @Implementation
    protected static ErrorCode ipcRemoveSensors(String serialNumber, String sensorId) {
        return NorvivikCloud.removeSensor(serialNumber, sensorId);
    }

    @Implementation
    protected static ErrorCode editDeviceName(String deviceId, String name) {
        return NorvivikCloud.rename(deviceId, name);
    }

    @Implementation
    protected static ErrorCode editSensorChildDeviceName(String childId, String name) {
        return NorvivikCloud.rename(childId, name);
    }

    // ---- rooms and devices ----

    /** UserClient.addRoomByAddress passes (addressId, roomName, roomPicName, roomType). */
    @Implementation
    protected static ErrorCode addRoomByAddress(String addressId, String roomName, String roomPicName, int roomtype) {
        return NorvivikCloud.addRoom(addressId, roomName, roomtype);
    }

    /** UserClient.editRoom passes (roomId, roomName, roomPicName, roomType). */
    @Implementation
    protected static ErrorCode editroom(String roomId, String roomName, String roomPicName, int roomType) {
        return NorvivikCloud.editRoom(roomId, roomName, roomType);
    }

    @Implementation
    protected static ErrorCode delRoom(String[] roomids) {
        return NorvivikCloud.delRooms(roomids);
    }

    @Implementation
    protected static GetAllRoom getAllRoom() {
        return NorvivikCloud.allRoomsOfUser();
    }

    @Implementation
    protected static GetAllRoom_01 getAllRoomByAddress(String addressId) {
        return NorvivikCloud.allRooms(addressId);
    }

    @Implementation
    protected static HomeDeviceStatus homeDeviceStatus(String addressId) {
        return NorvivikCloud.homeStatus(addressId);
    }

    @Implementation
    protected static DeviceAction deviceAction(DeviceEntity[] devices) {
        return NorvivikCloud.action(devices);
    }

    // ---- scenes ----

    @Implementation
    protected static AddScence_01 addScenceByAddress(String addressId, ScenceEntity scence) {
        return NorvivikCloud.addScence(addressId, scence);
    }

    @Implementation
    protected static GetAllScence_01 getAllScenceByAddress(String addressId) {
        return NorvivikCloud.allScences(addressId);
    }

    @Implementation
    protected static ErrorCode openScence(String sceneid) {
        return NorvivikCloud.openScence(sceneid);
    }

    @Implementation
    protected static ErrorCode delScence(String[] scenceids) {
        return NorvivikCloud.delScences(scenceids);
    }

    @Implementation
    protected static GetScenceInfo getScenceInfo(String scenceid) {
        return NorvivikCloud.scenceInfo(scenceid);
    }

    @Implementation
    protected static ErrorCode editScenceBaseInfo(String scenceid, String name) {
        return NorvivikCloud.editScenceBase(scenceid, name);
    }

    @Implementation
    protected static ErrorCode editScence(ScenceEntity scence, ScenceDeviceEntity[] scenceDevice) {
        return NorvivikCloud.editScence(scence, scenceDevice);
    }

    @Implementation
    protected static ErrorCode setTimeScence(String scenceid, boolean enable, String time) {
        return NorvivikCloud.setTimeScence(scenceid, enable, time);
    }

    /** UserClient passes the scene's id. */
    @Implementation
    protected static ErrorCode appMutiLinkageScenceAlarm(String scenceId, LinkageScenceAlarm[] linkageScence) {
        return NorvivikCloud.linkage(scenceId, linkageScence);
    }

    @Implementation
    protected static GetLinkageScenceAlarm getLinkageScenceAlarm(String scenceId) {
        return NorvivikCloud.linkageOf(scenceId);
    }

    // ---- infrared appliances: UserClient passes (ipcId, sensorSerialNumber, sensorId, applianceId, ...) ----

    @Implementation
    protected static GetHomeAppliance getHomeAppliance(String ipcId, String sensorId, String childId) {
        return NorvivikCloud.appliances(ipcId, sensorId);
    }

    @Implementation
    protected static AddHomeAppliance addHomeAppliance(String ipcId, String sensorId, String childId, SensorChildEntity sensorChild) {
        return NorvivikCloud.addAppliance(ipcId, sensorId, childId, sensorChild);
    }

    @Implementation
    protected static ErrorCode delHomeAppliance(String ipcId, String sensorNumber, String sensorId, String applianceId) {
        return NorvivikCloud.delAppliance(applianceId);
    }

    @Implementation
    protected static ErrorCode editHomeAppliance(String ipcId, String sensorNumber, String sensorId, String applianceId, String name, String roomId) {
        return NorvivikCloud.editAppliance(applianceId, name, roomId);
    }

    /** UserClient passes (ipcId, sensorId). */
    @Implementation
    protected static AppGetDeviceStatus appGetDeviceStatus(String ipcId, String sensorId) {
        return NorvivikCloud.deviceStatus(ipcId, sensorId);
    }

    @Implementation
    protected static ErrorCode startStudyApplianceButton(String ipcId, String sensorNumber, String sensorId, String applianceId, int keyId) {
        return NorvivikCloud.startStudy(applianceId, keyId);
    }

    @Implementation
    protected static ErrorCode stopStudyApplianceButton(String ipcId, String sensorNumber, String sensorId, String applianceId, boolean giveUp, ApplianceScenceKeySceneInfo keyScene) {
        return NorvivikCloud.stopStudy(applianceId, giveUp, keyScene);
    }

    @Implementation
    protected static ErrorCode controlApplianceKeyButton(String ipcId, String sensorNumber, String sensorId, String applianceId, int keyNumber) {
        return NorvivikCloud.sendKey(applianceId, keyNumber);
    }

    /** UserClient passes (ipcId, applianceId) to the learned-key calls. */
    @Implementation
    protected static GetAlreadyStudyApplianceButton getAlreadyStudyApplianceButton(String ipcId, String applianceId) {
        return NorvivikCloud.learned(ipcId, applianceId);
    }

    @Implementation
    protected static ErrorCode delAlreadyStudyApplianceScence(String ipcId, String applianceId, ApplianceScenceKeySceneInfo[] scenes) {
        return NorvivikCloud.editLearned(applianceId, scenes, true);
    }

    @Implementation
    protected static ErrorCode editAlreadyStudyApplianceScence(String ipcId, String applianceId, ApplianceScenceKeySceneInfo[] scenes) {
        return NorvivikCloud.editLearned(applianceId, scenes, false);
    }

    // ---- events ----

    /** UserClient passes (limit, offset) to the event lists. */
    @Implementation
    protected static ReAlarmEventList getAlarmEventList(int limit, int offset) {
        return NorvivikCloud.alarmEvents(limit, offset, 0, null, null);
    }

    /** UserClient passes (limit, offset, alarmType, beginTime, endTime). */
    @Implementation
    protected static ReAlarmEventList getAlarmEventList(int limit, int offset, int alarmType, String begindt, String enddt) {
        return NorvivikCloud.alarmEvents(limit, offset, alarmType, begindt, enddt);
    }

    @Implementation
    protected static ReDeviceEventlist getDeviceEventList(int limit, int offset) {
        return NorvivikCloud.deviceEvents(limit, offset);
    }

    @Implementation
    protected static ReServiceEventlist getServiceEventList(int limit, int offset) {
        return NorvivikCloud.serviceEvents(limit, offset);
    }
}
