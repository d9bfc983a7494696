/*
 * Builds the sound-based Wi-Fi setup signal. encode packs the SSID, password, hex device ID and an
 * optional MAC into a length-prefixed block and appends an XOR checksum. It then escapes the bytes
 * 0x30, 0x7B and 0x7D and frames the result between 0x7B and 0x7D. encode_frequency_array maps
 * each framed byte to a pair of tones, one per nibble.
 */
package com.norvivik.base;

import java.util.ArrayList;
import java.util.List;

class SoundConfig {

    static {
        System.loadLibrary("JNIHelper");
        System.loadLibrary("SoundConfig");
    }

    public native int start(String apName, String apPswd, String gatewayAddr, String gatewayPort);

    public native int stop();

    /**
     * Sixteen tones 200 Hz apart, indexed by a byte's low nibble.
     */
    private static final double frequency_low[] = {   //15kHz~18kHz
            15000, 15200, 15400, 15600, 15800, 16000, 16200, 16400,
            16600, 16800, 17000, 17200, 17400, 17600, 17800, 18000,
    };

    /**
     * Indexed by a byte's high nibble.
     */
    private static final double frequency_high[] = {//19kHz~22kHz
            19000, 19200, 19400, 19600, 19800, 20000, 20200, 20400,
            20600, 20800, 21000, 21200, 21400, 21600, 21800, 22000,
    };

    /**
     * XOR of the first length bytes; for example, {0x01, 0x03} gives 0x02.
     */
    private byte chksum(byte[] block, int length) {

        byte crc = 0;

        for (int i = 0; i < length; crc ^= block[i++]) {
        }

        return crc;
    }

    /**
     * 0x30, 0x7B and 0x7D become 0x30 followed by 0x31, 0x32 or 0x33. After this, 0x7B and 0x7D
     * appear only as frame markers, and 0x30 appears only as an escape lead. escape_length sizes
     * the array exactly.
     */
    private byte[] escape_encode(byte[] block, int length) {

        byte[] escape = new byte[escape_length(block, length)];

        for (int i = 0, j = 0; i < length; ++i) {
            if (block[i] == 0x30) {
                escape[j++] = 0x30;
                escape[j++] = 0x31;
            } else if (block[i] == 0x7B) {
                escape[j++] = 0x30;
                escape[j++] = 0x32;
            } else if (block[i] == 0x7D) {
                escape[j++] = 0x30;
                escape[j++] = 0x33;
            } else {
                escape[j++] = block[i];
            }
        }

        return escape;
    }

    private int escape_length(byte[] block, int length) {

        int increase = 0;

        for (int i = 0; i < length; ++i) {
            if (block[i] == 0x30 || block[i] == 0x7B || block[i] == 0x7D) {
                ++increase;
            }
        }

        return length + increase;
    }

    /**
     * Inserts 0xFF after each byte equal to the next one; for example, {5,5,5} becomes
     * {5,0xFF,5,0xFF,5}. length must be at least 1 because the last byte is copied
     * unconditionally.
     */
    private byte[] dup_encode(byte[] block, int length) {

        byte[] dup = new byte[dup_length(block, length)];

        int j = 0;
        for (int i = 0; i < length - 1; ++i) {
            dup[j++] = block[i];
            if (block[i] == block[i + 1]) {
                dup[j++] = (byte) 0xFF;
            }
        }
        dup[j] = block[length - 1];

        return dup;
    }

    private int dup_length(byte[] block, int length) {

        int increase = 0;

        for (int i = 0; i < length - 1; ++i) {
            if (block[i] == block[i + 1]) {
                ++increase;
            }
        }

        return length + increase;
    }

    /**
     * Parses colon-separated hex octets; null, "" or "any" yield six zero bytes, and at most six
     * parts fit.
     */
    private byte[] macToBytes(String mac){
        byte[] macInt = {0,0,0,0,0,0};

        if(mac==null || mac.equals("") || mac.equals("any"))
            return macInt;

        String[] macStrArr = mac.split(":");
        if(macStrArr!=null){
            int i = 0;
            for(String macStr:macStrArr ){
                macInt[i++] = (byte)Integer.parseInt(macStr, 16);
            }
        }
        return macInt;
    }


    /*
        对payload进行编码
     */
    public byte[] encode(String ssid, String pswd, String ipcId,String mac) {

        // Each length is stored in a single byte, and the whole payload must fit 256 bytes: 2
        // length bytes, the SSID, the password, 4 ID bytes, an optional 6-byte MAC and the
        // checksum.
        int ssidLen = ssid.getBytes().length;
        int pswdLen = pswd.getBytes().length;

        byte[] payload = new byte[256];

        int j = 0;
        payload[j++] = (byte) ssidLen;
        payload[j++] = (byte) pswdLen;
        System.arraycopy(ssid.getBytes(), 0, payload, j, ssidLen);
        j += ssidLen;
        System.arraycopy(pswd.getBytes(), 0, payload, j, pswdLen);
        j += pswdLen;

        // Parsed as hex into an int and written big-endian; for example, "1A2B3C4D" gives 1A 2B 3C
        // 4D. Integer.parseInt rejects values above 7FFFFFFF.
        int ipcIdInt = Integer.parseInt(ipcId, 16);
        payload[j++] = (byte) ((ipcIdInt & 0xFF000000) >> 24);
        payload[j++] = (byte) ((ipcIdInt & 0x00FF0000) >> 16);
        payload[j++] = (byte) ((ipcIdInt & 0x0000FF00) >> 8);
        payload[j++] = (byte) (ipcIdInt & 0x000000FF);

        if(!mac.equals(""))
        {
            System.arraycopy(macToBytes(mac), 0, payload, j, 6);
            j += 6;
        }

        // Java evaluates the index j++ before the right side. chksum therefore sees the
        // incremented j and also XORs the still-zero checksum slot, which leaves the XOR of all
        // earlier bytes.
        payload[j++] = chksum(payload, j);

        byte[] block = escape_encode(payload, j);

        // One extra byte at each end holds the frame markers.
        byte[] bins = new byte[block.length + 1 + 1];

        bins[0] = 0x7B;
        System.arraycopy(block, 0, bins, 1, block.length);
        bins[block.length + 1] = 0x7D;

        return bins;
    }

    public List<double[]> encode_frequency_array(byte[] bins) {

        List<double[]> frequency_array = new ArrayList<double[]>();

        double[] frequency_pair;
        for (byte b : bins) {
            // For example, byte 0x7B maps to low index 0xB (17200 Hz) and high index 7 (20400 Hz).
            frequency_pair = new double[]{frequency_low[b & 0xf], frequency_high[(b & 0xf0) >> 4]};
            frequency_array.add(frequency_pair);
        }

        return frequency_array;
    }

}
