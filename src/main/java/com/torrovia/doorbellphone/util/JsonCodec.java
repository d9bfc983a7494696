package com.torrovia.doorbellphone.util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Wire encoding of the JSON texts the app exchanges with the alarm gateway web and the door
 * readers. make turns a JSON text into the value of the gateway's form field "json" (UTF-8 bytes,
 * Base64 without line breaks); enmake turns the gateway's reply back into JSON text. makeDoor
 * builds the NFC answer for a door reader: the JSON {"build_id":...} XOR-ed with the bytes of the
 * random string that is sent in front of it, as hex.
 */
public class JsonCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String make(String json) {
        return Base64.encodeToString(json.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String enmake(String data) {
        return new String(Base64.decode(data.trim(), Base64.NO_WRAP), UTF8);
    }

    public static String makeDoor(String buildId, String random) {
        String json = "{\"build_id\":" + JSONObject.quote(buildId == null ? "" : buildId) + "}";
        byte[] data = json.getBytes(UTF8);
        byte[] key = random.getBytes(UTF8);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int b = (data[i] ^ key[i % key.length]) & 0xff;
            hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString().toUpperCase();
    }
}
