package com.torrovia.doorbellphone.service;

import android.annotation.SuppressLint;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.HexUtil;
import com.torrovia.doorbellphone.util.JsonCodec;

import java.util.Arrays;

/**
 * Host card emulation service.
 * <p/>
 * Answers the door SELECT APDU with a random string followed by the door data;
 * any other command gets the fail response {@code 0000}.
 */
@SuppressLint("NewApi")
public class CardService extends HostApduService {

    private static final byte[] failResponse = HexUtil.HexStringToByteArray("0000");
    /**
     * Only an APDU equal byte for byte to this one counts as the select; any extra byte makes it a
     * fail.
     */
    private static final byte[] selectAid = buildSelectApdu("199005171109");
    private String buildId;

    /**
     * Builds CLA 00, INS A4, P1 04, P2 00, then Lc as the AID's byte count. For example, the 12
     * hex digits here give Lc 06.
     */
    private static byte[] buildSelectApdu(String aid) {
        // Format: [CLASS | INSTRUCTION | PARAMETER 1 | PARAMETER 2 | LENGTH |
        // DATA]
        return HexUtil.HexStringToByteArray(
                "00A40400"
                        + String.format("%02X", aid.length() / 2)
                        + aid);
    }

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {
        Log.i("CardService", "Received APDU: "
                + HexUtil.ByteArrayToHexString(apdu));

        // If the APDU matches the SELECT AID command for this service,
        // send the random string followed by the door data.
        if (Arrays.equals(selectAid, apdu)) {
            // build_id is read on every select, so a changed value applies without a restart.
            buildId = AppUtils.ReadSharedPerference("app", "build_id");
            String randomStr = AppUtils.randomString(8);
            String doorHex = JsonCodec.makeDoor(buildId, randomStr);
            final byte[] doorData = HexUtil.HexStringToByteArray(doorHex);
            // Reply is the 8 random characters, encoded with the default charset, followed by the
            // bytes decoded from the hex string doorHex.
            return HexUtil.ConcatArrays(randomStr.getBytes(), doorData);
        }

        // Every other APDU, including a select for another AID, gets the two bytes of 0000.
        return failResponse;
    }

    @Override

    public void onDeactivated(int reason) {
    }
}
