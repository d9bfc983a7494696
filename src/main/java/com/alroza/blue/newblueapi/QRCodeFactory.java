/*
 * Static entry points that build or read QR code strings from phone MACs, floors, validity dates
 * and access flags. Each method forwards its arguments to a PacketCodec call (one of the encode
 * overloads, encodeNewRule or decode) and returns that string without changing it. The class holds
 * no state, so its methods can be called in any order.
 */
package com.alroza.blue.newblueapi;

public class QRCodeFactory {
    /**
     * @param newPhoneMac:新的Mac地址
     * @param oldPhoneMac:旧的Mac地址
     * @param floors:楼层
     * @param isDirect : 是否直达
     * @param isManager:是否管理员
     * @param yxqStart:有效期起始日期
     * @param yxqEnd:有效期结束日期
     * @param timeStart:有效时间段的起始
     * @param timeEnd:有效时间段的结束
     * @param weeks:星期
     */
    public static String createNewQRcode(String newPhoneMac, String oldPhoneMac, String floors, String isSjxz, String isDirect,
                                         String isManager, String yxqStart, String yxqEnd, String timeStart, String timeEnd, String weeks) {
        // Passes all eleven values unchanged and in the same order to the eleven-argument encode.
        // Every flag arrives here as a String, not a Boolean.
        return PacketCodec.encode(newPhoneMac, oldPhoneMac, floors, isSjxz, isDirect, isManager, yxqStart, yxqEnd, timeStart, timeEnd, weeks);
    }

    /**
     * 用于生成非新规则的二维码
     */
    public static String produceQRCode(String phoneMac, String floors, String yxqStart, String yxqEnd, String isSjxz, String isDirect, String isManager, String type) {

        String IsSjxz = "";
        if ("".equals(yxqEnd) || "".equals(yxqEnd)) {
            IsSjxz = "";
        }
        return PacketCodec.encode(phoneMac, floors, yxqStart, IsSjxz, isSjxz, isDirect, isManager, type);
    }

    public static String produceQRCodeForNewRule(String phoneMac, String type, String floors, String newMobile) {
        // Argument order changes here: type comes second, before floors, and is not last as in
        // produceQRCode.
        return PacketCodec.encodeNewRule(phoneMac, type, floors, newMobile);
    }

    public static String produceQRCodeForSettingElevatorOpen(String mobileMac) {
        // Calls the four-argument encode with the upper-cased MAC and three empty strings. A null
        // mobileMac throws NullPointerException before any encoding starts.
        return PacketCodec.encode(mobileMac.toUpperCase(), "", "", "");
    }

    public static String produceQRCodeForSettingElevatorPsw(String mobileMac, String password, String directSpeed) {
        // Uses the same four-argument encode as the open-setting builder, with password and
        // directSpeed in slots two and three and an empty fourth slot.
        return PacketCodec.encode(mobileMac.toUpperCase(), password, directSpeed, "");
    }

    public static String reverseQRCode(String macAddress, String code) {
        // Unlike the two setting builders, it applies no case change to macAddress before handing
        // it to decode.
        return PacketCodec.decode(macAddress, code);
    }
}
