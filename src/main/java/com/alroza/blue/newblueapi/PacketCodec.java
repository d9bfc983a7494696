package com.alroza.blue.newblueapi;

import com.alroza.blue.newblueapi.d.RegisterEntity;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Frames of the elevator controller, written from BleProxy's and QRCodeFactory's calls.
 * <p>
 * Text commands (sent through BleProxy.sendText, which upper-cases them):
 * {@code $WORD,field,...*CS\r\n}, CS being the XOR of the characters between '$' and '*' as two
 * hex digits (see {@link #checksum(String)}; BleProxy checks card records with the same sum). The
 * command words are this codec's own: the device's words are among the strings hidden in
 * BleProxy.
 * <p>
 * Binary packets (register queue): {@code A5, command, payload..., 00, seq hi, seq lo, flag, 5A};
 * BleProxy rewrites the sequence and flag bytes before resending. They travel as hex text
 * ({@link #toHex(byte[])}).
 */
public class PacketCodec {

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte HEAD = (byte) 0xA5;
    private static final byte TAIL = (byte) 0x5A;

    // ------------------------------------------------------------------ byte helpers

    /** first followed by second. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** data followed by one byte of value. */
    public static byte[] append(byte[] data, int value) {
        return concat(data, new byte[]{(byte) value});
    }

    /** The sequence number as two bytes, high first. */
    public static byte[] shortBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Upper-case hex text of the bytes. */
    public static String toHex(byte[] packet) {
        if (packet == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(packet.length * 2);
        for (byte value : packet) {
            sb.append(String.format(Locale.US, "%02X", value & 0xFF));
        }
        return sb.toString();
    }

    /** Hex text of a binary reply's payload. */
    public static String replyHex(byte[] values) {
        return toHex(values);
    }

    /** XOR of the text's characters as two lower-case hex digits. */
    public static String checksum(String body) {
        int cs = 0;
        for (int i = 0; i < body.length(); i++) {
            cs ^= body.charAt(i) & 0xFF;
        }
        return String.format(Locale.US, "%02x", cs);
    }

    private static String frame(String word, Object... fields) {
        StringBuilder body = new StringBuilder(word);
        for (Object field : fields) {
            body.append(',').append(field == null ? "" : field);
        }
        return "$" + body + "*" + checksum(body.toString()).toUpperCase(Locale.US) + "\r\n";
    }

    private static String flag(Boolean value) {
        return value != null && value ? "Y" : "N";
    }

    private static byte[] packet(int command, byte[] payload) {
        byte[] head = new byte[]{HEAD, (byte) command};
        byte[] tail = new byte[]{0, 0, 1, 0, TAIL};
        return concat(concat(head, payload), tail);
    }

    private static byte[] text(String s) {
        return (s == null ? "" : s).getBytes(ASCII);
    }

    // ------------------------------------------------------------------ text commands

    /** Time window of the sync (type 102200). */
    public static String syncTimeCommand(String range, String second) {
        return frame("SYNT", range, second);
    }

    /** Ask one phone's registration (102100). */
    public static String queryPhoneCommand(String mac) {
        return frame("QREG", mac);
    }

    /** Replace a phone (102000). */
    public static String replacePhoneCommand(String phoneMac, String oldPhoneMac) {
        return frame("CHPH", phoneMac, oldPhoneMac);
    }

    /** Delete a phone (102500). */
    public static String deletePhoneCommand(String mac) {
        return frame("DELP", mac);
    }

    /** Register a phone with its rights (101900). */
    public static String registerPhoneCommand(RegisterEntity r) {
        return frame("REGP", r.phoneMac, r.floors, flag(r.isSjxz), flag(r.isDirect), flag(r.isManager),
                r.yxqStart, r.yxqEnd, r.timeStart, r.timeEnd, r.weeks);
    }

    /** Bind a phone to a slave device (101910). */
    public static String bindSlaveCommand(String phoneMac, String slaveDeviceId) {
        return frame("SLAV", phoneMac, slaveDeviceId);
    }

    /** Door password of a floor (101300). */
    public static String doorPasswordCommand(String doorType, String floor, String cellPsw, String bPsw) {
        return frame("DPSW", doorType, floor, cellPsw, bPsw);
    }

    /** Access password with lift, sector and door numbers (101600). */
    public static String accessPasswordCommand(String psw, int tiHao, int shanQu, int menjin) {
        return frame("ACCS", psw, tiHao, shanQu, menjin);
    }

    /** Device information (101400). */
    public static String deviceInfoCommand() {
        return frame("OBIF");
    }

    /** Card records (101410). */
    public static String cardRecordsCommand() {
        return frame("CREC");
    }

    /** Clear card records (101420). */
    public static String clearCardRecordsCommand() {
        return frame("CCLR");
    }

    /** Device time (101440). */
    public static String deviceTimeCommand() {
        return frame("TIME");
    }

    /** Registration count (102300). */
    public static String registrationCountCommand() {
        return frame("RCNT");
    }

    /** Echo of the device's script (101700). */
    public static String scriptCommand(String script) {
        return frame("SCRP", script);
    }

    /** Finger-vein module state (107200). */
    public static String veinStateCommand() {
        return frame("VSTA");
    }

    /** Open with the door password for a user (102400). */
    public static String openDoorCommand(String doorType, String floor, String userId, String cellPsw, String bPsw) {
        return frame("OPEN", doorType, floor, userId, cellPsw, bPsw);
    }

    /** Finger-vein registration (105200). */
    public static String veinRegisterCommand(String newId, String floors, String lcxx, Boolean sjxz,
                                             Boolean direct, Boolean manager, String yxqStart,
                                             String yxqEnd, String timeStart, String timeEnd,
                                             String weeks, String veinId) {
        return frame("VREG", newId, floors, lcxx, flag(sjxz), flag(direct), flag(manager), yxqStart,
                yxqEnd, timeStart, timeEnd, weeks, veinId);
    }

    /** Finger-vein change (105000, 107000); note is an extra field. */
    public static String veinChangeCommand(String newId, String floors, String lcxx, Boolean sjxz,
                                           Boolean direct, Boolean manager, String yxqStart,
                                           String yxqEnd, String timeStart, String timeEnd,
                                           String weeks, String veinId, String note) {
        return frame("VCHG", newId, floors, lcxx, flag(sjxz), flag(direct), flag(manager), yxqStart,
                yxqEnd, timeStart, timeEnd, weeks, veinId, note);
    }

    /** Finger-vein delete (105100). */
    public static String veinDeleteCommand(String veinId) {
        return frame("VDEL", veinId);
    }

    // ------------------------------------------------------------------ binary packets

    /** Register (100200). */
    public static byte[] registerPacket(RegisterEntity r) {
        return packet(0x02, text(registerPhoneCommand(r)));
    }

    /** Loss report of a phone (100300). */
    public static byte[] lossReportPacket(String phoneMac) {
        return packet(0x03, text(phoneMac));
    }

    /** Start a registration on the device; 1 card, 2 phone (100400). */
    public static byte[] startRegistrationPacket(String address, byte note) {
        return packet(0x04, append(text(address), note));
    }

    /** Query (100800). */
    public static byte[] queryPacket(RegisterEntity r) {
        return packet(0x08, text(r.phoneMac));
    }

    /** Change (100700). */
    public static byte[] changePacket(RegisterEntity r) {
        return packet(0x07, text(replacePhoneCommand(r.phoneMac, r.oldPhoneMac)));
    }

    /** Delete (100500). */
    public static byte[] deletePacket(RegisterEntity r) {
        return packet(0x05, text(r.phoneMac));
    }

    /** Time window (100900). */
    public static byte[] timeWindowPacket(int range, int second) {
        return packet(0x09, concat(shortBytes((short) range), shortBytes((short) second)));
    }

    /** Read all (101000). */
    public static byte[] readAllPacket() {
        return packet(0x10, new byte[0]);
    }

    /** One firmware packet: 3-digit number, 4-digit total, then the data. */
    public static byte[] firmwarePacket(String sn, String totalPackets, byte[] firmware) {
        return packet(0x20, concat(text(sn + totalPackets), firmware));
    }

    /** One chunk of finger-vein data. */
    public static byte[] veinDataPacket(int index, int length, String info) {
        return packet(0x21, concat(concat(shortBytes((short) index), shortBytes((short) length)), text(info)));
    }

    // ------------------------------------------------------------------ QR payloads

    /** Elevator QR of the new rule with rights and validity. */
    public static String encode(String newPhoneMac, String oldPhoneMac, String floors, String isSjxz,
                                String isDirect, String isManager, String yxqStart, String yxqEnd,
                                String timeStart, String timeEnd, String weeks) {
        return frame("QRN", newPhoneMac, oldPhoneMac, floors, isSjxz, isDirect, isManager, yxqStart,
                yxqEnd, timeStart, timeEnd, weeks);
    }

    /** Elevator QR of the older rule. */
    public static String encode(String phoneMac, String floors, String yxqStart, String yxqEnd,
                                String isSjxz, String isDirect, String isManager, String type) {
        return frame("QRO", phoneMac, floors, yxqStart, yxqEnd, isSjxz, isDirect, isManager, type);
    }

    /** Setting QR (open, password). */
    public static String encode(String mobileMac, String value, String extra, String more) {
        return frame("QRS", mobileMac, value, extra, more);
    }

    public static String encodeNewRule(String phoneMac, String type, String floors, String newMobile) {
        return frame("QRR", phoneMac, type, floors, newMobile);
    }

    /**
     * The fields of a QR payload (without word and checksum) when its checksum holds and, given a
     * mac, its first field is that mac; otherwise "".
     */
    public static String decode(String macAddress, String code) {
        if (code == null) {
            return "";
        }
        String c = code.trim();
        int star = c.lastIndexOf('*');
        if (!c.startsWith("$") || star < 0 || star + 3 > c.length()) {
            return "";
        }
        String body = c.substring(1, star);
        if (!checksum(body).equalsIgnoreCase(c.substring(star + 1, star + 3))) {
            return "";
        }
        int comma = body.indexOf(',');
        String fields = comma < 0 ? "" : body.substring(comma + 1);
        if (macAddress != null && macAddress.length() > 0
                && !fields.toUpperCase(Locale.US).startsWith(macAddress.toUpperCase(Locale.US))) {
            return "";
        }
        return fields;
    }
}
