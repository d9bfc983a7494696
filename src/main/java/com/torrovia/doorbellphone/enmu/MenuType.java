/*
 * Enumerates menu entries, each pairing an icon drawable, a name string (0 for entries with
 * neither) and one or more type names. A list of type names stored through setCommunityConfig is
 * shared by all constants. support and getSupport compare each entry's names against it, so until
 * setCommunityConfig is called with a list every entry reads as unsupported. Two fixed arrays give
 * the display order of the more menu and the property menu.
 */
package com.torrovia.doorbellphone.enmu;

import java.util.List;

import net.calvetra.smarthome.R;

public enum MenuType {
    roomMember(R.drawable.member_manager, R.string.live_member, "roomMember"),//房间成员
    calltransfer(R.drawable.call_turn, R.string.call_transfer, "calltransfer"),//呼叫转移
    callLog(R.drawable.call_record_top, R.string.call_record, "callLog"),//通话记录
    openDoorLog(R.drawable.call_opendoor_top, R.string.call_opendoor_record, "openDoorLog"),//开门记录
    callManager(R.drawable.call_manager, R.string.call_manager, "callManager"),//联系人
    desktopShortcut(R.drawable.desktop_shortcut, R.string.desktop_launch, "desktopShortcut"),//桌面快捷
    propertyMsg(R.drawable.communitynotification, R.string.community_notification, "propertyMsg"),//小区通知
    AppUpdateFace(R.drawable.face_enter, R.string.get_face, "AppUpdateFace"),//人脸录入
    AppMonitor(R.drawable.open_monitor, R.string.door_video, "AppMonitor"),//门口视频
    elevatorControl(R.drawable.elevator_contorl, R.string.elevator_fun, "elevatorControl"),
    closePasswordOpen(R.drawable.opendoor_psw, R.string.open_door_psw, "closePasswordOpen"),//密码开门开关
    tempPassword(R.drawable.temp_pwd_opendoor, R.string.temp_psw, "tempPassword"),//临时密码开门
    /**
     * Any one of these names in the config enables the entry; e.g. a config holding only
     * "JDPropertyPay" makes it supported.
     */
    propertyPay(R.drawable.life_propertypay, R.string.property_fee, "propertyPay", "DJPropertyPay", "JDPropertyPay"),//物业费
    telephone(R.drawable.life_telephone, R.string.service_telephone, "telephone"),//服务电话
    feedback(R.drawable.life_feedback, R.string.feedback, "feedback", "JDRepair"),//意见反馈
    CQNanAn(R.drawable.life_cqnanan, R.string.life_cqnanan, "CQNanAn"),
    news(R.drawable.life_new, R.string.life_news, "news"),//新闻
    lubanyangche(R.drawable.life_luban, R.string.luban_car, "lubanyangche"),
    benlai(R.drawable.life_benlai, R.string.benlai_life, "benlai"),
    millinkSmartHome(R.drawable.life_milinke, R.string.life_milinke, "millinkSmartHome"),
    qieziFresh(R.drawable.qiezi_sir, R.string.cheeseman, "qieziFresh"),
    KeytopPark(R.drawable.life_keytop, R.string.keytop_park, "KeytopPark"),
    /**
     * This label comes from a different R class than the other entries.
     */
    ajbCamera(R.drawable.smartcamera, com.garleno.zzwcamear.R.string.smart_camera, "ajbCamera"),
    ajbGateway(R.drawable.smartgateway, R.string.smart_gateway, "ajbGateway"),
    smartHomeShop(R.drawable.xing_market, R.string.mall, "smartHomeShop"),
    myhouse(R.drawable.myhouse, R.string.my_house, "myhouse"),//我的房产
    /**
     * jifen and wasteRecycling share the name "WasteRecycling", so the config turns both on or off
     * together.
     */
    jifen(R.drawable.jifen, R.string.jifen, "WasteRecycling"),//积分
    wasteRecycling(R.drawable.wasterecy, R.string.feipin, "WasteRecycling"),//废品回收
    crossBorderECommerce(R.drawable.ecshop, R.string.ec, "CrossBorderECommerce"),//跨境电商
    /**
     * Zero resource ids: these entries carry no icon or label, only a type name to match.
     */
    soundWaveOpenDoor(0, 0, "soundWaveOpenDoor"),
    shakeOpenDoor(0, 0, "shakeOpenDoor"),
    faceRecognition(0, 0, "faceRecognition"),
    indoor(0, 0, "indoor"),
    unableNetworkOpenDoor(0, 0, "unableNetworkOpenDoor"),
    APPAD(0, 0, "APPAD"),
    NetEaseYouLiao(0, 0, "NetEaseYouLiao"),
    elevatorQRControl(0, 0, "elevatorQRControl"),
    unableAddUser(0, 0, "unableAddUser"),
    NFCCard(0, 0, "NFCCard"),//NFC补卡
    CommonH5(0, 0, "CommonH5"),//通用H5
    more(R.drawable.more_item, R.string.more_item, "more")
    ;

    private static final String TAG = MenuType.class.getSimpleName();
    private int menuIconDrawableRes;
    private int menuNameStringRes;
    private String[] typeNames;

    public static final MenuType[] MORE_MENU_ARRAY = {
            AppMonitor, AppUpdateFace, propertyPay, KeytopPark, closePasswordOpen, openDoorLog,
            CQNanAn, telephone, qieziFresh, lubanyangche, benlai, millinkSmartHome, elevatorControl,
            ajbGateway, ajbCamera, news, jifen, wasteRecycling, CommonH5
    };
    /**
     * Property menu order, with the more entry last.
     */
    public static final MenuType[] PROPERTY_MENU_ARRAY = {
            roomMember, myhouse, calltransfer, tempPassword,
            callManager, feedback, propertyMsg, callLog, MenuType.more
    };

    /**
     * typeNames[0] is the primary name; support reads it for closePasswordOpen.
     */
    MenuType(int menuIconDrawableRes, int menuNameStringRes, String... typeNames) {
        this.menuIconDrawableRes = menuIconDrawableRes;
        this.menuNameStringRes = menuNameStringRes;
        this.typeNames = typeNames;
    }


    /**
     * Null until setCommunityConfig runs; only the reference is stored, so later changes to the
     * caller's list show up here.
     */
    private static List<String> communityConfig;

    public static void setCommunityConfig(List<String> communityConfig) {
        MenuType.communityConfig = communityConfig;
    }

    public static boolean support(MenuType type) {
        if (communityConfig == null) {
            return false;
        }
        // Inverted: the config lists this entry's name to switch it off, so it is supported only
        // when that name is absent.
        if (type == closePasswordOpen) {
            return !MenuType.communityConfig.contains(
                    MenuType.closePasswordOpen.typeNames[0]);
        }
        boolean support = false;
        // True on the first name found in the config, false when none of the entry's names
        // appears.
        for (String name : type.typeNames) {
            if (MenuType.communityConfig.contains(name)) {
                support = true;
                break;
            }
        }
        return support;
    }

    public static String getSupport(MenuType type) {
        if (communityConfig == null) {
            return null;
        }
        // No name is reported for closePasswordOpen, even when support returns true for it.
        if (type == closePasswordOpen) {
            return null;
        }
        // Returns the first match in declaration order; e.g. propertyPay with a config holding
        // both "DJPropertyPay" and "JDPropertyPay" gives "DJPropertyPay".
        for (String name : type.typeNames) {
            if (MenuType.communityConfig.contains(name)) {
                return name;
            }
        }
        return null;
    }

    public int getMenuIconDrawableRes() {
        return menuIconDrawableRes;
    }

    public int getMenuNameStringRes() {
        return menuNameStringRes;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

}
