// Stand-in for the camera vendor's native SDK libraries and the camera cloud behind them (not available): accounts, addresses, cameras, sensors, rooms, scenes, appliances and events kept in memory; ShadowSDKNative hands SDK_Native's calls here.
package standin;

import com.norvivik.SDKCommonDef.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NorvivikCloud {

    /** Host of the media and talk relays named in the answers; a setting so runs stay on this machine. */
    public static String relayHost() {
        return System.getProperty("norvivik.relay.host", "127.0.0.1");
    }

    static final class Account {
        String mobile;
        String pwd;
        String userId;
    }

    static final class Camera {
        IpcInfomation info = new IpcInfomation();
        String addressId;
        final ArrayList<AppSensorInfo> sensors = new ArrayList<AppSensorInfo>();
        String watchSession;
        int talkSsrc;
        /** The Wi-Fi the device was last given (updateIpcWifipwd); its scan finds it. */
        WiFiAPInfo wifi;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, AddressInfo> addresses = new LinkedHashMap<String, AddressInfo>();
    static final Map<String, String> addressOwner = new LinkedHashMap<String, String>();
    /** Devices that exist (powered), by serial; bound ones carry an addressId. */
    static final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
    static final Map<String, RoomEntity> rooms = new LinkedHashMap<String, RoomEntity>();
    static final Map<String, ScenceEntity> scences = new LinkedHashMap<String, ScenceEntity>();
    static final Map<String, ArrayList<ScenceDeviceEntity>> scenceDevices = new LinkedHashMap<String, ArrayList<ScenceDeviceEntity>>();
    static final ArrayList<AlarmEventinfo> alarmEvents = new ArrayList<AlarmEventinfo>();
    static final ArrayList<DeviceEventinfo> deviceEvents = new ArrayList<DeviceEventinfo>();
    /** Service events by the user they were made for. */
    static final Map<String, ArrayList<ServiceEventinfo>> serviceEvents = new LinkedHashMap<String, ArrayList<ServiceEventinfo>>();
    /** Firmware the maker has published, by device model (IpcInfomation.device_type). */
    static final Map<String, VersionInfo> firmware = new LinkedHashMap<String, VersionInfo>();
    /** Learned keys of each infrared appliance: key number to the key's scene name. */
    static final Map<String, java.util.TreeMap<Integer, String>> learnedKeys = new LinkedHashMap<String, java.util.TreeMap<Integer, String>>();
    /** The key each appliance's repeater is learning. */
    static final Map<String, Integer> studying = new LinkedHashMap<String, Integer>();
    static Account current;
    static int seq;

    public static synchronized void reset() {
        accounts.clear();
        addresses.clear();
        addressOwner.clear();
        cameras.clear();
        rooms.clear();
        scences.clear();
        scenceDevices.clear();
        alarmEvents.clear();
        deviceEvents.clear();
        serviceEvents.clear();
        firmware.clear();
        learnedKeys.clear();
        studying.clear();
        current = null;
        seq = 0;
    }

    /** Camera ids are matched without regard to case (the app lower-cases some of them). */
    static Camera cam(String serial) {
        return serial == null ? null : cameras.get(serial.toLowerCase(java.util.Locale.ROOT));
    }

    static String newId(String prefix) {
        seq++;
        return prefix + String.format("%08x", seq * 2654435761L & 0xffffffffL) + seq;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    // ---- devices and the maker: what happens outside the app ----

    /** A camera with this serial is powered and, if online, reachable by the cloud. */
    public static void powerOnCamera(String serial, boolean online) {
        powerOn(serial, ESensorType.E_CONTROLLER_IPC, "ipc", online);
    }

    /**
     * A device (camera or gateway) of this type and model is powered, with firmware 1.0.0 when
     * new. A bound device going on or off line reports it as a device event.
     */
    public static synchronized void powerOn(String serial, ESensorType type, String model, boolean online) {
        Camera c = cam(serial);
        if (c == null) {
            c = new Camera();
            c.info.ipc_serial_number = serial;
            c.info.ipc_id = serial;
            c.info.name = serial;
            c.info.ipc_version = "1.0.0";
            c.info.sensor_type = type;
            c.info.device_type = model;
            c.info.sensors = c.sensors;
            cameras.put(serial.toLowerCase(java.util.Locale.ROOT), c);
        } else if (c.addressId != null && c.info.online != online) {
            deviceEvent(c, online ? EAlarmType.E_ALARM_IPC_ONLINE : EAlarmType.E_ALARM_IPC_OUTLINE);
        }
        c.info.online = online;
    }

    /** The maker publishes firmware for a device model. */
    public static synchronized void publishFirmware(String model, String version, String url, String note) {
        VersionInfo v = new VersionInfo();
        v.soft_name = model;
        v.soft_version = version;
        v.soft_dowload_url = url;
        v.soft_note = note;
        firmware.put(model, v);
    }

    /** A bound camera reports an alarm (with a picture and a video when given). */
    public static synchronized void cameraAlarm(String serial, EAlarmType type, String pictureUrl, String videoUrl) {
        Camera c = cam(serial);
        if (c == null || c.addressId == null)
            return;
        AlarmEventinfo e = new AlarmEventinfo();
        e.eventid = newId("ev");
        e.alarmid = e.eventid;
        e.Alarmtype = type;
        e.alarm_type = type.value();
        e.ipc_id = serial;
        e.ipc_name = c.info.name;
        e.alarm_addrid = c.addressId;
        e.sensor_type = ESensorType.E_CONTROLLER_IPC;
        e.sensor_name = c.info.name;
        e.alarm_time = now();
        e.PictureUrl = pictureUrl;
        e.VideoUrl = videoUrl;
        e.hasrecord = videoUrl == null ? 0 : 1;
        alarmEvents.add(0, e);
    }

    static void deviceEvent(Camera c, EAlarmType type) {
        DeviceEventinfo e = new DeviceEventinfo();
        e.eventid = newId("de");
        e.EventType = type;
        e.SensorType = c.info.sensor_type;
        e.sensor_id = c.info.ipc_id;
        e.sensor_name = c.info.name;
        e.ipc_id = c.info.ipc_id;
        e.ipc_name = c.info.name;
        e.event_time = now();
        deviceEvents.add(0, e);
    }

    /** A service event for the user, with the numeric code serviceEventAdapter shows (10 armed, 12 disarmed, 30 camera added, 31 removed ...). */
    static void serviceEvent(int code, String content) {
        ServiceEventinfo e = new ServiceEventinfo();
        e.eventid = newId("sv");
        e.EventType = String.valueOf(code);
        e.event_time = now();
        e.event_content = content;
        ArrayList<ServiceEventinfo> list = serviceEvents.get(current.userId);
        if (list == null)
            serviceEvents.put(current.userId, list = new ArrayList<ServiceEventinfo>());
        list.add(0, e);
    }

    static ArrayList<RoomEntity> roomsOf(String addressId) {
        ArrayList<RoomEntity> list = new ArrayList<RoomEntity>();
        for (RoomEntity r : rooms.values())
            if (addressId.equals(r.address_id))
                list.add(r);
        return list;
    }

    static ArrayList<ScenceEntity> scencesOf(String addressId) {
        ArrayList<ScenceEntity> list = new ArrayList<ScenceEntity>();
        for (ScenceEntity s : scences.values())
            if (addressId.equals(s.address_id))
                list.add(s);
        return list;
    }

    // ---- accounts ----

    static synchronized MobileExists mobileExists(String mobile) {
        MobileExists r = new MobileExists();
        r.mobile = mobile;
        r.isExists = accounts.containsKey(mobile);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized MutiUsersRegitser register(UserRegister[] users, int type) {
        MutiUsersRegitser r = new MutiUsersRegitser();
        r.users = new ArrayList<UserRegister>();
        r.app_type = type;
        r.res = ErrorCode.ERR_OK;
        for (UserRegister u : users) {
            if (accounts.containsKey(u.mobile)) {
                u.res = ErrorCode.ERR_MOBILE_ALREADY_REGISTER;
                r.res = ErrorCode.ERR_MOBILE_ALREADY_REGISTER;
            } else {
                Account a = new Account();
                a.mobile = u.mobile;
                a.pwd = u.pwd;
                a.userId = newId("u");
                accounts.put(a.mobile, a);
                u.userid = a.userId;
                u.res = ErrorCode.ERR_OK;
            }
            r.users.add(u);
        }
        return r;
    }

    static synchronized UserLogin login(String mobile, String pwd) {
        UserLogin r = new UserLogin();
        r.mobile = mobile;
        Account a = accounts.get(mobile);
        if (a == null) {
            r.res = ErrorCode.ERR_LOGIN_ACCOUNT_NOTEXIST;
        } else if (a.pwd == null ? pwd != null : !a.pwd.equals(pwd)) {
            r.res = ErrorCode.ERR_LOGIN_PWD_ERROR;
        } else {
            current = a;
            r.userid = a.userId;
            r.clientid = "c" + a.userId;
            r.res = ErrorCode.ERR_OK;
        }
        return r;
    }

    static synchronized ErrorCode changePwd(String pwd, String newPwd) {
        if (current == null)
            return ErrorCode.ERR_USER_OFFLINE;
        if (!current.pwd.equals(pwd))
            return ErrorCode.ERR_LOGIN_PWD_ERROR;
        current.pwd = newPwd;
        return ErrorCode.ERR_OK;
    }

    // ---- addresses ----

    static boolean mine(String addressId) {
        return current != null && addressId != null && current.userId.equals(addressOwner.get(addressId));
    }

    static ArrayList<IpcInfomation> ipcsOf(String addressId) {
        ArrayList<IpcInfomation> list = new ArrayList<IpcInfomation>();
        for (Camera c : cameras.values())
            if (addressId.equals(c.addressId))
                list.add(c.info);
        return list;
    }

    static synchronized UserGetAddress getAddress() {
        UserGetAddress r = new UserGetAddress();
        r.my_address = new ArrayList<AddressInfo>();
        r.invite_address = new ArrayList<AddressInfo>();
        r.public_address = new ArrayList<AddressInfo>();
        if (current == null) {
            r.res = ErrorCode.ERR_USER_OFFLINE;
            return r;
        }
        r.userid = current.userId;
        for (AddressInfo a : addresses.values()) {
            if (mine(a.Address_id)) {
                a.ipcs = ipcsOf(a.Address_id);
                r.my_address.add(a);
            }
        }
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized UserAddAddress addAddress(String address, String mobile, String name) {
        UserAddAddress r = new UserAddAddress();
        if (current == null) {
            r.res = ErrorCode.ERR_USER_OFFLINE;
            return r;
        }
        AddressInfo a = new AddressInfo();
        a.Address_id = newId("a");
        a.address = address;
        a.name = name;
        a.mobile_phone = mobile;
        a.address_type = 1;
        a.ipcs = new ArrayList<IpcInfomation>();
        a.address_register_time = now();
        addresses.put(a.Address_id, a);
        addressOwner.put(a.Address_id, current.userId);
        r.address_id = a.Address_id;
        r.address_addr = address;
        r.name = name;
        r.address_mobile = mobile;
        r.address_type = 1;
        r.address = a;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized ErrorCode removeAddress(String addressId) {
        if (!mine(addressId))
            return ErrorCode.ERR_PERMISSION_DENIED;
        addresses.remove(addressId);
        addressOwner.remove(addressId);
        for (Camera c : cameras.values())
            if (addressId.equals(c.addressId))
                c.addressId = null;
        return ErrorCode.ERR_OK;
    }

    static synchronized UserGetAddressIpcs getAddressIpcs(String addressId) {
        UserGetAddressIpcs r = new UserGetAddressIpcs();
        r.address_id = addressId;
        if (!mine(addressId)) {
            r.res = current == null ? ErrorCode.ERR_USER_OFFLINE : ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        r.address_ipcs = ipcsOf(addressId);
        r.address_type = addresses.get(addressId).address_type;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized AddressSetAgainst setAddressAgainst(String addressId, boolean enable) {
        AddressSetAgainst r = new AddressSetAgainst();
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        addresses.get(addressId).address_safe_status = enable;
        for (IpcInfomation ipc : ipcsOf(addressId))
            ipc.safe_status = enable;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    // ---- cameras ----

    static Camera myCamera(String serial) {
        Camera c = cam(serial);
        if (c == null || c.addressId == null || !mine(c.addressId))
            return null;
        return c;
    }

    static synchronized refreshIpcIsOnline refreshOnline(String serial) {
        refreshIpcIsOnline r = new refreshIpcIsOnline();
        r.ipc_productionid = serial;
        Camera c = cam(serial);
        r.isOnline = c != null && c.info.online;
        r.res = r.isOnline ? ErrorCode.ERR_OK : ErrorCode.ERR_IPC_UNLINE;
        return r;
    }

    static synchronized AddressBindIpcs bind(String addressId, String serial, String name) {
        AddressBindIpcs r = new AddressBindIpcs();
        r.ipcs = new ArrayList<IpcInfomation>();
        r.reipcs = new ArrayList<IpcInfomation>();
        Camera c = cam(serial);
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
        } else if (c == null) {
            r.res = ErrorCode.ERR_BIND_IPC_NOTEXIST;
        } else if (!c.info.online) {
            r.res = ErrorCode.ERR_IPC_UNLINE;
        } else if (c.addressId != null && !c.addressId.equals(addressId)) {
            r.res = ErrorCode.ERR_IPC_ISBIND;
        } else {
            c.addressId = addressId;
            c.info.address_id = addressId;
            c.info.address_name = addresses.get(addressId).name;
            if (name != null && name.length() > 0)
                c.info.name = name;
            c.info.register_time = now();
            serviceEvent(30, c.info.name);
            r.ipcs.add(c.info);
            r.reipcs.add(c.info);
            r.address_type = addresses.get(addressId).address_type;
            r.res = ErrorCode.ERR_OK;
        }
        return r;
    }

    static synchronized ErrorCode removeIpcs(String addressId, String[] serials) {
        if (!mine(addressId))
            return ErrorCode.ERR_PERMISSION_DENIED;
        for (String s : serials) {
            Camera c = cam(s);
            if (c != null && addressId.equals(c.addressId)) {
                c.addressId = null;
                c.info.address_id = null;
                c.sensors.clear();
                serviceEvent(31, c.info.name);
            }
        }
        return ErrorCode.ERR_OK;
    }

    /** Applies one setting to a bound camera of the user; the camera must be online. */
    interface Setting {
        void apply(IpcInfomation info);
    }

    static synchronized ErrorCode set(String serial, Setting setting) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        if (!c.info.online)
            return ErrorCode.ERR_IPC_UNLINE;
        setting.apply(c.info);
        return ErrorCode.ERR_OK;
    }

    /** Arms or disarms the cameras, all or none; the user's service events tell which (10/12 done, 11/13 failed). */
    static synchronized ErrorCode setArmed(String[] serials, boolean enable) {
        ErrorCode res = ErrorCode.ERR_OK;
        for (String s : serials) {
            Camera c = myCamera(s);
            if (c == null)
                return ErrorCode.ERR_FIND_IPC_FAIL;
            if (!c.info.online)
                res = ErrorCode.ERR_IPC_UNLINE;
        }
        for (String s : serials) {
            if (res == ErrorCode.ERR_OK)
                cam(s).info.safe_status = enable;
            serviceEvent((enable ? 10 : 12) + (res == ErrorCode.ERR_OK ? 0 : 1), cam(s).info.name);
        }
        return res;
    }

    static com.sun.net.httpserver.HttpServer snapshots;

    /**
     * The address of a camera's snapshot. The pictures are served on this machine: a small JPEG of
     * one colour worked out from the camera's serial, for a camera that exists.
     */
    static String snapshotUrl(String serial) throws java.io.IOException {
        if (snapshots == null) {
            snapshots = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(relayHost(), 0), 0);
            snapshots.createContext("/snapshot/", new com.sun.net.httpserver.HttpHandler() {
                public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                    String name = ex.getRequestURI().getPath().substring("/snapshot/".length());
                    String serial = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
                    boolean exists;
                    synchronized (NorvivikCloud.class) {
                        exists = cam(serial) != null;
                    }
                    if (!exists) {
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                    }
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    int rgb = serial.toLowerCase(java.util.Locale.ROOT).hashCode() & 0x7f7f7f | 0x404040;
                    for (int y = 0; y < img.getHeight(); y++)
                        for (int x = 0; x < img.getWidth(); x++)
                            img.setRGB(x, y, rgb);
                    java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "jpg", jpeg);
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, jpeg.size());
                    ex.getResponseBody().write(jpeg.toByteArray());
                    ex.close();
                }
            });
            snapshots.start();
        }
        return "http://" + relayHost() + ":" + snapshots.getAddress().getPort() + "/snapshot/" + serial + ".jpg";
    }

    static synchronized GetIpcImg ipcImg(String[] serials) {
        GetIpcImg r = new GetIpcImg();
        r.Ipcs = new ArrayList<IpcInfomation>();
        r.ipc_ids = new ArrayList<String>();
        try {
            for (String s : serials) {
                Camera c = myCamera(s);
                if (c != null) {
                    c.info.Img_Url = snapshotUrl(s);
                    r.Ipcs.add(c.info);
                    r.ipc_ids.add(s);
                }
            }
        } catch (java.io.IOException e) {
            r.res = ErrorCode.ERR_UNKNOWN;
            return r;
        }
        r.res = current == null ? ErrorCode.ERR_USER_OFFLINE : r.Ipcs.isEmpty() ? ErrorCode.ERR_FIND_IPC_FAIL : ErrorCode.ERR_OK;
        return r;
    }

    // ---- firmware: the maker's latest for the device's model ----

    static VersionInfo newerFirmware(Camera c) {
        VersionInfo v = firmware.get(c.info.device_type);
        return v == null || v.soft_version.equals(c.info.ipc_version) ? null : v;
    }

    static synchronized CheckIpcUpdate checkUpdate(String serial) {
        CheckIpcUpdate r = new CheckIpcUpdate();
        r.ipc_id = serial;
        Camera c = myCamera(serial);
        if (c == null) {
            r.res = ErrorCode.ERR_FIND_IPC_FAIL;
            return r;
        }
        VersionInfo v = newerFirmware(c);
        r.isNeedUpdate = v != null;
        r.oldVersionNumber = c.info.ipc_version;
        if (v != null) {
            r.newVersionNumber = v.soft_version;
            r.updateInfo = v.soft_note;
            r.updateUrl = v.soft_dowload_url;
        }
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized CheckAllIpcUpdate checkAllUpdate() {
        CheckAllIpcUpdate r = new CheckAllIpcUpdate();
        r.ipc_vs = new ArrayList<IpcInfomation>();
        if (current == null) {
            r.res = ErrorCode.ERR_USER_OFFLINE;
            return r;
        }
        for (Camera c : cameras.values()) {
            VersionInfo v = c.addressId != null && mine(c.addressId) ? newerFirmware(c) : null;
            if (v != null) {
                c.info.updateUrl = v.soft_dowload_url;
                r.ipc_vs.add(c.info);
            }
        }
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    /** The device fetches the package at url and runs it: only the maker's newer firmware for its model. */
    static synchronized ErrorCode upgrade(String serial, String url) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        if (!c.info.online)
            return ErrorCode.ERR_IPC_UNLINE;
        VersionInfo v = newerFirmware(c);
        if (v == null)
            return ErrorCode.ERR_IPC_VERSION_IS_LATEST;
        if (!v.soft_dowload_url.equals(url))
            return ErrorCode.ERR_UPGRADE_PARAM_INVALID;
        c.info.ipc_version = v.soft_version;
        c.info.updateUrl = null;
        deviceEvent(c, EAlarmType.E_ALARM_IPC_UPDATE_SUCCEED);
        return ErrorCode.ERR_OK;
    }

    static synchronized AllIpcUpdate upgradeAll(IpcInfomation[] ipcs) {
        AllIpcUpdate r = new AllIpcUpdate();
        r.ipc_vs = new ArrayList<IpcInfomation>();
        r.ipc_vs_err = new ArrayList<IpcInfomation>();
        for (IpcInfomation ipc : ipcs) {
            Camera c = myCamera(ipc.ipc_id);
            VersionInfo v = c == null ? null : newerFirmware(c);
            if (v != null && upgrade(ipc.ipc_id, v.soft_dowload_url) == ErrorCode.ERR_OK)
                r.ipc_vs.add(c.info);
            else
                r.ipc_vs_err.add(ipc);
        }
        r.res = r.ipc_vs_err.isEmpty() ? ErrorCode.ERR_OK : ErrorCode.ERR_UPDATEERROR;
        return r;
    }

    /** The maker's firmware for a model; error_code 1 offline, 2 none published (as UserClient reads them). */
    static synchronized VersionInfo upgradeInfo(String model) {
        VersionInfo v = firmware.get(model);
        VersionInfo r = new VersionInfo();
        if (current == null) {
            r.error_code = 1;
        } else if (v == null) {
            r.error_code = 2;
        } else {
            r.soft_name = v.soft_name;
            r.soft_version = v.soft_version;
            r.soft_note = v.soft_note;
            r.soft_dowload_url = v.soft_dowload_url;
        }
        return r;
    }

    // ---- Wi-Fi ----

    static synchronized ErrorCode setWifi(String serial, IpcEncryptType type, byte[] ssid, String password, String bssid) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        if (!c.info.online)
            return ErrorCode.ERR_IPC_UNLINE;
        c.wifi = new WiFiAPInfo();
        c.wifi.ssid = ssid;
        c.wifi.password = password;
        c.wifi.bssid = bssid;
        c.wifi.encryptType = type;
        c.info.ipc_wifi = ssid;
        return ErrorCode.ERR_OK;
    }

    /** The networks the device finds: the one it was last given. */
    static synchronized AppWiFiAPScannig scanWifi(String serial) {
        AppWiFiAPScannig r = new AppWiFiAPScannig();
        r.ipc_uuid = serial;
        r.APInfo = new ArrayList<WiFiAPInfo>();
        Camera c = myCamera(serial);
        if (c == null) {
            r.res = ErrorCode.ERR_FIND_IPC_FAIL;
        } else if (!c.info.online) {
            r.res = ErrorCode.ERR_IPC_UNLINE;
        } else {
            if (c.wifi != null)
                r.APInfo.add(c.wifi);
            r.res = ErrorCode.ERR_OK;
        }
        return r;
    }

    static synchronized ReqWatchIpc watch(String serial, int streamType) {
        ReqWatchIpc r = new ReqWatchIpc();
        r.ipc_id = serial;
        Camera c = myCamera(serial);
        if (c == null) {
            r.res = ErrorCode.ERR_FIND_IPC_FAIL;
        } else if (!c.info.online) {
            r.res = ErrorCode.ERR_IPC_UNLINE;
        } else {
            c.watchSession = newId("w");
            r.address_id = c.addressId;
            r.url_address = c.watchSession;
            r.url_address_rtsp = "rtsp://" + relayHost() + ":8554/" + serial + "/" + c.watchSession;
            r.res = ErrorCode.ERR_OK;
        }
        return r;
    }

    static synchronized ErrorCode stopWatch(String serial) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        c.watchSession = null;
        return ErrorCode.ERR_OK;
    }

    static synchronized ReqStartTalkIpc startTalk(String serial) {
        ReqStartTalkIpc r = new ReqStartTalkIpc();
        r.ipc_id = serial;
        Camera c = myCamera(serial);
        if (c == null) {
            r.res = ErrorCode.ERR_FIND_IPC_FAIL;
        } else if (c.talkSsrc != 0) {
            r.res = ErrorCode.ERR_IPC_HAS_TALKING;
        } else {
            seq++;
            c.talkSsrc = 0x1000 + seq;
            r.app_ssrc = c.talkSsrc;
            r.server_host = relayHost();
            r.rtp_port = "5004";
            r.rtcp_port = "5005";
            r.res = ErrorCode.ERR_OK;
        }
        return r;
    }

    static synchronized ErrorCode stopTalk(String serial, int ssrc) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        if (c.talkSsrc != ssrc)
            return ErrorCode.ERR_TALK_FAILED;
        c.talkSsrc = 0;
        return ErrorCode.ERR_OK;
    }

    // ---- sensors ----

    static synchronized UserGetAddressIpcSensors ipcSensors(String serial) {
        UserGetAddressIpcSensors r = new UserGetAddressIpcSensors();
        r.ipcid = serial;
        Camera c = myCamera(serial);
        if (c == null) {
            r.res = ErrorCode.ERR_FIND_IPC_FAIL;
            return r;
        }
        r.sensors = new ArrayList<AppSensorInfo>(c.sensors);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static AppSensorInfo findSensor(String sensorId) {
        for (Camera c : cameras.values())
            for (AppSensorInfo s : c.sensors)
                if (sensorId.equals(s.sensor_id) || sensorId.equals(s.serial_number))
                    return s;
        return null;
    }

    static synchronized ErrorCode bindSensor(String roomId, String ipcId, AppSensorInfo sensor) {
        Camera c = myCamera(ipcId != null ? ipcId : sensor.ipc_uuid);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        if (findSensor(sensor.serial_number != null ? sensor.serial_number : sensor.sensor_id) != null)
            return ErrorCode.ERR_SERSOR_ISBIND;
        if (sensor.sensor_id == null)
            sensor.sensor_id = sensor.serial_number;
        sensor.ipc_uuid = c.info.ipc_id;
        sensor.roomid = roomId;
        RoomEntity room = roomId == null ? null : rooms.get(roomId);
        sensor.room_name = room == null ? null : room.roomname;
        if (sensor.sensor_child == null)
            sensor.sensor_child = new ArrayList<SensorChildEntity>();
        // A sensor without sub-devices is its own device number 1; a learning repeater's
        // sub-devices are the appliances added to it later.
        if (sensor.sensor_child.isEmpty() && sensor.type != ESensorType.E_INFRARED_REPEATER_LEARNING) {
            SensorChildEntity self = new SensorChildEntity();
            self.device_num = 1;
            self.device_name = sensor.sensor_name == null ? null : new String(sensor.sensor_name, java.nio.charset.StandardCharsets.UTF_8);
            self.roomid = roomId;
            sensor.sensor_child.add(self);
        }
        for (SensorChildEntity child : sensor.sensor_child) {
            if (child.device_id == null)
                child.device_id = newId("d");
            child.sensor_mac = sensor.sensor_id;
            child.sensor_type = sensor.type;
        }
        c.sensors.add(sensor);
        return ErrorCode.ERR_OK;
    }

    static synchronized ErrorCode removeSensor(String serial, String sensorId) {
        Camera c = myCamera(serial);
        if (c == null)
            return ErrorCode.ERR_FIND_IPC_FAIL;
        for (Iterator<AppSensorInfo> it = c.sensors.iterator(); it.hasNext(); ) {
            AppSensorInfo s = it.next();
            if (sensorId.equals(s.sensor_id)) {
                it.remove();
                return ErrorCode.ERR_OK;
            }
        }
        return ErrorCode.ERR_SERSOR_IS_NOT_BIND;
    }

    static synchronized ErrorCode rename(String deviceId, String name) {
        Camera c = myCamera(deviceId);
        if (c != null) {
            c.info.name = name;
            return ErrorCode.ERR_OK;
        }
        AppSensorInfo s = findSensor(deviceId);
        if (s != null) {
            try {
                s.sensor_name = name.getBytes("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                s.sensor_name = name.getBytes();
            }
            return ErrorCode.ERR_OK;
        }
        SensorChildEntity child = findChild(deviceId);
        if (child != null) {
            child.device_name = name;
            return ErrorCode.ERR_OK;
        }
        return ErrorCode.ERR_FIND_SENSOR_FAIL;
    }

    static SensorChildEntity findChild(String childId) {
        if (childId == null)
            return null;
        for (Camera c : cameras.values())
            for (AppSensorInfo s : c.sensors)
                if (s.sensor_child != null)
                    for (SensorChildEntity child : s.sensor_child)
                        if (childId.equals(child.device_id))
                            return child;
        return null;
    }

    // ---- rooms and devices ----

    static synchronized ErrorCode addRoom(String addressId, String name, int type) {
        if (!mine(addressId))
            return ErrorCode.ERR_PERMISSION_DENIED;
        for (RoomEntity r : roomsOf(addressId))
            if (r.roomname.equals(name))
                return ErrorCode.ERR_TARGET_EXISTED;
        RoomEntity r = new RoomEntity();
        r.roomid = newId("r");
        r.roomname = name;
        r.roomtype = type;
        r.address_id = addressId;
        r.alldevice = new ArrayList<DeviceEntity>();
        rooms.put(r.roomid, r);
        return ErrorCode.ERR_OK;
    }

    static synchronized ErrorCode editRoom(String roomId, String name, int type) {
        RoomEntity r = rooms.get(roomId);
        if (r == null || !mine(r.address_id))
            return ErrorCode.ERR_TARGET_EXISTED;
        r.roomname = name;
        r.roomtype = type;
        return ErrorCode.ERR_OK;
    }

    static synchronized ErrorCode delRooms(String[] roomIds) {
        for (String id : roomIds) {
            RoomEntity r = rooms.get(id);
            if (r != null && mine(r.address_id))
                rooms.remove(id);
        }
        return ErrorCode.ERR_OK;
    }

    /**
     * Devices of an address (of one room when roomId is given): each sensor's sub-devices (lights,
     * sockets, curtains, detectors), and a learning repeater itself, whose appliances
     * getHomeAppliance lists.
     */
    static ArrayList<DeviceEntity> devicesOf(String addressId, String roomId) {
        ArrayList<DeviceEntity> list = new ArrayList<DeviceEntity>();
        for (Camera c : cameras.values()) {
            if (!addressId.equals(c.addressId))
                continue;
            for (AppSensorInfo s : c.sensors) {
                if (s.type == ESensorType.E_INFRARED_REPEATER_LEARNING) {
                    if (roomId == null || roomId.equals(s.roomid))
                        list.add(device(c, s, s.sensor_id, s.sensor_name == null ? null : new String(s.sensor_name, java.nio.charset.StandardCharsets.UTF_8), s.type.value(), null));
                    continue;
                }
                for (SensorChildEntity child : s.sensor_child) {
                    String childRoom = child.roomid != null ? child.roomid : s.roomid;
                    if (roomId == null || roomId.equals(childRoom))
                        list.add(device(c, s, child.device_id, child.device_name, child.sensor_type.value(), child));
                }
            }
        }
        return list;
    }

    static DeviceEntity device(Camera c, AppSensorInfo s, String id, String name, int type, SensorChildEntity child) {
        DeviceEntity d = new DeviceEntity();
        d.device_id = id;
        d.device_name = name;
        d.sensor_mac = s.sensor_id;
        d.ipc_id = c.info.ipc_id;
        d.device_type = type;
        d.Device_child = new ArrayList<SensorChildEntity>();
        if (child != null) {
            d.device_status = child.device_value;
            d.Device_child.add(child);
        }
        return d;
    }

    /** Every room of the user's addresses with its devices. */
    static synchronized GetAllRoom allRoomsOfUser() {
        GetAllRoom r = new GetAllRoom();
        r.allrooms = new ArrayList<RoomEntity>();
        if (current == null) {
            r.res = ErrorCode.ERR_USER_OFFLINE;
            return r;
        }
        for (String addressId : addresses.keySet())
            if (mine(addressId))
                r.allrooms.addAll(allRooms(addressId).allrooms);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized GetAllRoom_01 allRooms(String addressId) {
        GetAllRoom_01 r = new GetAllRoom_01();
        r.address_id = addressId;
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        r.allrooms = roomsOf(addressId);
        for (RoomEntity room : r.allrooms)
            room.alldevice = devicesOf(addressId, room.roomid);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized HomeDeviceStatus homeStatus(String addressId) {
        HomeDeviceStatus r = new HomeDeviceStatus();
        r.home_id = addressId;
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        r.device = devicesOf(addressId, null);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized DeviceAction action(DeviceEntity[] devices) {
        DeviceAction r = new DeviceAction();
        r.device = new ArrayList<DeviceEntity>();
        r.failed_device = new ArrayList<DeviceEntity>();
        for (DeviceEntity d : devices) {
            SensorChildEntity child = findChild(d.device_id);
            if (child == null) {
                r.failed_device.add(d);
                continue;
            }
            child.device_value = d.device_status;
            r.device.add(d);
        }
        r.res = r.failed_device.isEmpty() ? ErrorCode.ERR_OK : ErrorCode.ERR_CONTROL_DEVICE_FAIL;
        return r;
    }

    // ---- scenes ----

    static synchronized AddScence_01 addScence(String addressId, ScenceEntity scence) {
        AddScence_01 r = new AddScence_01();
        r.address_id = addressId;
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        scence.scence_id = newId("s");
        scence.address_id = addressId;
        scence.scence_userid = current.userId;
        if (scence.open_time == null)
            scence.open_time = "";
        scences.put(scence.scence_id, scence);
        scenceDevices.put(scence.scence_id, new ArrayList<ScenceDeviceEntity>());
        r.myscence = scence;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized GetAllScence_01 allScences(String addressId) {
        GetAllScence_01 r = new GetAllScence_01();
        r.address_id = addressId;
        if (!mine(addressId)) {
            r.res = ErrorCode.ERR_PERMISSION_DENIED;
            return r;
        }
        r.allscence = scencesOf(addressId);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static ScenceEntity myScence(String id) {
        ScenceEntity s = id == null ? null : scences.get(id);
        return s != null && mine(s.address_id) ? s : null;
    }

    static synchronized ErrorCode openScence(String id) {
        ScenceEntity s = myScence(id);
        if (s == null)
            return ErrorCode.ERR_OPEN_SCENCE_FAIL;
        ArrayList<ScenceDeviceEntity> list = scenceDevices.get(id);
        for (ScenceDeviceEntity d : list) {
            SensorChildEntity child = findChild(d.device_id);
            if (child != null)
                child.device_value = d.scence_status;
        }
        return ErrorCode.ERR_OK;
    }

    static synchronized ErrorCode delScences(String[] ids) {
        for (String id : ids) {
            if (myScence(id) == null)
                return ErrorCode.ERR_DEL_SCENCE_FAIL;
        }
        for (String id : ids) {
            scences.remove(id);
            scenceDevices.remove(id);
        }
        return ErrorCode.ERR_OK;
    }

    static synchronized GetScenceInfo scenceInfo(String id) {
        GetScenceInfo r = new GetScenceInfo();
        r.scence_id = id;
        ScenceEntity s = myScence(id);
        if (s == null) {
            r.res = ErrorCode.ERR_TARGET_EXISTED;
            return r;
        }
        r.scence_device = new ArrayList<DeviceEntity>();
        for (ScenceDeviceEntity sd : scenceDevices.get(id)) {
            DeviceEntity d = new DeviceEntity();
            d.device_id = sd.device_id;
            d.isipc = sd.isipc;
            d.ipc_id = sd.ipc_id;
            d.device_status = sd.scence_status;
            d.device_status_type = sd.scence_status_type;
            d.Device_child = new ArrayList<SensorChildEntity>();
            SensorChildEntity child = sd.isipc ? null : findChild(sd.device_id);
            if (child != null) {
                d.device_name = child.device_name;
                d.device_type = child.sensor_type.value();
                d.sensor_mac = child.sensor_mac;
                d.Device_child.add(child);
            } else if (cam(sd.ipc_id) != null) {
                d.device_name = cam(sd.ipc_id).info.name;
                d.device_type = cam(sd.ipc_id).info.sensor_type.value();
            }
            r.scence_device.add(d);
        }
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized ErrorCode editScenceBase(String id, String name) {
        ScenceEntity s = myScence(id);
        if (s == null)
            return ErrorCode.ERR_TARGET_EXISTED;
        s.scence_name = name;
        return ErrorCode.ERR_OK;
    }

    /**
     * The scene's devices. The add screen sends only the devices newly picked, the edit screen
     * (save, delete) the scene's whole new list: a list naming a device the scene lacks adds to
     * it, a list of the scene's own devices replaces it.
     */
    static synchronized ErrorCode editScence(ScenceEntity scence, ScenceDeviceEntity[] devices) {
        ScenceEntity s = myScence(scence.scence_id);
        if (s == null)
            return ErrorCode.ERR_TARGET_EXISTED;
        ArrayList<ScenceDeviceEntity> old = scenceDevices.get(s.scence_id);
        LinkedHashMap<String, ScenceDeviceEntity> byId = new LinkedHashMap<String, ScenceDeviceEntity>();
        for (ScenceDeviceEntity d : old)
            byId.put(d.device_id, d);
        boolean adds = false;
        for (ScenceDeviceEntity d : devices)
            adds |= !byId.containsKey(d.device_id);
        if (!adds)
            byId.clear();
        for (ScenceDeviceEntity d : devices)
            byId.put(d.device_id, d);
        scenceDevices.put(s.scence_id, new ArrayList<ScenceDeviceEntity>(byId.values()));
        return ErrorCode.ERR_OK;
    }

    static synchronized ErrorCode setTimeScence(String ids, boolean enable, String time) {
        for (String id : ids.split(",")) {
            ScenceEntity s = myScence(id.trim());
            if (s == null)
                return ErrorCode.ERR_TARGET_EXISTED;
            s.is_open_time = enable;
            s.open_time = time;
        }
        return ErrorCode.ERR_OK;
    }

    /** Sensors whose alarm opens the scene (UserClient passes the scene's id). */
    static synchronized ErrorCode linkage(String scenceId, LinkageScenceAlarm[] linkages) {
        ScenceEntity s = myScence(scenceId);
        if (s == null)
            return ErrorCode.ERR_TARGET_EXISTED;
        ArrayList<LinkageScenceAlarm> list = new ArrayList<LinkageScenceAlarm>();
        for (LinkageScenceAlarm l : linkages) {
            if (!scenceId.equals(l.scence_uuid) || findSensor(l.sensor_id) == null)
                return ErrorCode.ERR_FIND_SENSOR_FAIL;
            list.add(l);
        }
        s.ipc_linkagescences = list;
        return ErrorCode.ERR_OK;
    }

    static synchronized GetLinkageScenceAlarm linkageOf(String scenceId) {
        GetLinkageScenceAlarm r = new GetLinkageScenceAlarm();
        r.scence_id = scenceId;
        ScenceEntity s = myScence(scenceId);
        if (s == null) {
            r.res = ErrorCode.ERR_TARGET_EXISTED;
            return r;
        }
        r.ipc_linkagescences = s.ipc_linkagescences == null ? new ArrayList<LinkageScenceAlarm>() : s.ipc_linkagescences;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    // ---- infrared appliances (children of an infrared repeater) ----

    static AppSensorInfo anySensor(String... ids) {
        for (String id : ids)
            if (id != null && findSensor(id) != null)
                return findSensor(id);
        return null;
    }

    static synchronized GetHomeAppliance appliances(String ipcId, String sensorId) {
        GetHomeAppliance r = new GetHomeAppliance();
        r.ipc_id = ipcId;
        r.sensor_id = sensorId;
        AppSensorInfo s = anySensor(sensorId, ipcId);
        if (s == null) {
            r.res = ErrorCode.ERR_FIND_SENSOR_FAIL;
            return r;
        }
        r.home_appliances = new ArrayList<SensorChildEntity>(s.sensor_child);
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized AddHomeAppliance addAppliance(String ipcId, String sensorId, String otherId, SensorChildEntity child) {
        AddHomeAppliance r = new AddHomeAppliance();
        r.ipc_id = ipcId;
        r.sensor_id = sensorId;
        AppSensorInfo s = anySensor(sensorId, otherId, ipcId);
        if (s == null) {
            r.res = ErrorCode.ERR_FIND_SENSOR_FAIL;
            return r;
        }
        for (SensorChildEntity c : s.sensor_child)
            if (c.device_name != null && c.device_name.equals(child.device_name)) {
                r.res = ErrorCode.ERR_HOME_APPLIANCE_EXIST;
                return r;
            }
        child.device_id = newId("h");
        child.sensor_mac = s.sensor_id;
        s.sensor_child.add(child);
        r.home_appliance_id = child.device_id;
        r.home_appliance = child;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    static synchronized ErrorCode delAppliance(String applianceId) {
        SensorChildEntity child = findChild(applianceId);
        if (child == null)
            return ErrorCode.ERR_IR_NOTEXIST;
        anySensor(child.sensor_mac).sensor_child.remove(child);
        learnedKeys.remove(applianceId);
        return ErrorCode.ERR_OK;
    }

    /** Renames the appliance and moves it to the room given. */
    static synchronized ErrorCode editAppliance(String applianceId, String name, String roomId) {
        SensorChildEntity child = findChild(applianceId);
        if (child == null)
            return ErrorCode.ERR_IR_NOTEXIST;
        child.device_name = name;
        child.roomid = roomId;
        return ErrorCode.ERR_OK;
    }

    /** The appliance's repeater learns key keyNumber from the next remote signal. */
    static synchronized ErrorCode startStudy(String applianceId, int keyNumber) {
        if (findChild(applianceId) == null)
            return ErrorCode.ERR_IR_NOTEXIST;
        studying.put(applianceId, keyNumber);
        return ErrorCode.ERR_OK;
    }

    /** Ends the learning; unless given up, the key is kept under the scene name given. */
    static synchronized ErrorCode stopStudy(String applianceId, boolean giveUp, ApplianceScenceKeySceneInfo keyScene) {
        Integer key = studying.remove(applianceId);
        if (key == null)
            return ErrorCode.ERR_IR_STUDY_NOSAVE;
        if (!giveUp) {
            if (!learnedKeys.containsKey(applianceId))
                learnedKeys.put(applianceId, new java.util.TreeMap<Integer, String>());
            learnedKeys.get(applianceId).put(key, keyScene == null ? null : keyScene.key_scence_name);
        }
        return ErrorCode.ERR_OK;
    }

    static synchronized GetAlreadyStudyApplianceButton learned(String ipcId, String applianceId) {
        GetAlreadyStudyApplianceButton r = new GetAlreadyStudyApplianceButton();
        r.ipc_id = ipcId;
        r.home_appliance_id = applianceId;
        r.key_scences = new ArrayList<ApplianceScenceKeySceneInfo>();
        if (findChild(applianceId) == null) {
            r.res = ErrorCode.ERR_IR_NOTEXIST;
            return r;
        }
        if (learnedKeys.containsKey(applianceId))
            for (Map.Entry<Integer, String> e : learnedKeys.get(applianceId).entrySet()) {
                ApplianceScenceKeySceneInfo k = new ApplianceScenceKeySceneInfo();
                k.key_number = e.getKey();
                k.key_scence_name = e.getValue();
                r.key_scences.add(k);
            }
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    /** Forgets the given learned keys, or (rename) gives them the scene names sent. */
    static synchronized ErrorCode editLearned(String applianceId, ApplianceScenceKeySceneInfo[] keys, boolean forget) {
        java.util.TreeMap<Integer, String> learned = learnedKeys.get(applianceId);
        for (ApplianceScenceKeySceneInfo k : keys)
            if (learned == null || !learned.containsKey(k.key_number))
                return ErrorCode.ERR_INFRARED_REPEATER_LEARNING_CONTROL_KEY_NOTEXIST;
        for (ApplianceScenceKeySceneInfo k : keys) {
            if (forget)
                learned.remove(k.key_number);
            else
                learned.put(k.key_number, k.key_scence_name);
        }
        return ErrorCode.ERR_OK;
    }

    /** The repeater sends a learned key; the appliance's value is the key it was last sent. */
    static synchronized ErrorCode sendKey(String applianceId, int keyNumber) {
        SensorChildEntity child = findChild(applianceId);
        if (child == null)
            return ErrorCode.ERR_IR_NOTEXIST;
        if (!learnedKeys.containsKey(applianceId) || !learnedKeys.get(applianceId).containsKey(keyNumber))
            return ErrorCode.ERR_INFRARED_REPEATER_LEARNING_CONTROL_KEY_NOTEXIST;
        child.device_value = keyNumber;
        return ErrorCode.ERR_OK;
    }

    /** A sensor answers when its camera or gateway is online (status: on line). */
    static synchronized AppGetDeviceStatus deviceStatus(String ipcId, String sensorId) {
        AppGetDeviceStatus r = new AppGetDeviceStatus();
        r.ipc_id = ipcId;
        r.sensor_id = sensorId;
        Camera c = myCamera(ipcId);
        if (c == null || sensorId == null || !c.sensors.contains(findSensor(sensorId))) {
            r.res = ErrorCode.ERR_FIND_SENSOR_FAIL;
            return r;
        }
        r.status = c.info.online;
        r.res = ErrorCode.ERR_OK;
        return r;
    }

    // ---- events ----

    /** limit rows from offset (the app's paging: offset grows by the rows received). */
    static <T> ArrayList<T> page(ArrayList<T> all, int limit, int offset) {
        ArrayList<T> list = new ArrayList<T>();
        for (int i = Math.max(0, offset); i < all.size() && list.size() < limit; i++)
            list.add(all.get(i));
        return list;
    }

    static boolean myEvent(String ipcId) {
        Camera c = ipcId == null ? null : cam(ipcId);
        return c != null && c.addressId != null && mine(c.addressId);
    }

    /** alarmType 0 = every type; begin/end (yyyy-MM-dd HH:mm:ss) bound the time when given. */
    static synchronized ReAlarmEventList alarmEvents(int limit, int offset, int alarmType, String begin, String end) {
        ReAlarmEventList r = new ReAlarmEventList();
        ArrayList<AlarmEventinfo> mineList = new ArrayList<AlarmEventinfo>();
        for (AlarmEventinfo e : alarmEvents) {
            if (!myEvent(e.ipc_id))
                continue;
            if (alarmType != 0 && e.alarm_type != alarmType)
                continue;
            if (begin != null && e.alarm_time.compareTo(begin) < 0)
                continue;
            if (end != null && e.alarm_time.compareTo(end) > 0)
                continue;
            mineList.add(e);
        }
        r.AlarmEvents = page(mineList, limit, offset);
        r.offset = offset;
        r.limit = limit;
        r.selAlarmtype = alarmType;
        r.begintime = begin;
        r.endtime = end;
        r.res = current == null ? ErrorCode.ERR_USER_OFFLINE : ErrorCode.ERR_OK;
        return r;
    }

    static synchronized ReDeviceEventlist deviceEvents(int limit, int offset) {
        ReDeviceEventlist r = new ReDeviceEventlist();
        ArrayList<DeviceEventinfo> mineList = new ArrayList<DeviceEventinfo>();
        for (DeviceEventinfo e : deviceEvents)
            if (myEvent(e.ipc_id))
                mineList.add(e);
        r.DeviceEvents = page(mineList, limit, offset);
        r.offset = offset;
        r.limit = limit;
        r.res = current == null ? ErrorCode.ERR_USER_OFFLINE : ErrorCode.ERR_OK;
        return r;
    }

    static synchronized ReServiceEventlist serviceEvents(int limit, int offset) {
        ReServiceEventlist r = new ReServiceEventlist();
        ArrayList<ServiceEventinfo> mineList = current == null ? null : serviceEvents.get(current.userId);
        r.ServiceEvents = page(mineList == null ? new ArrayList<ServiceEventinfo>() : mineList, limit, offset);
        r.offset = offset;
        r.limit = limit;
        r.res = current == null ? ErrorCode.ERR_USER_OFFLINE : ErrorCode.ERR_OK;
        return r;
    }
}
