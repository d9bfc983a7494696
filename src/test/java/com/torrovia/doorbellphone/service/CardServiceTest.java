/*
 * Calls CardService.processCommandApdu directly, with a stored build id, and checks the reply. One
 * SELECT APDU gets eight random alphanumeric bytes followed by a door JSON XORed with them. The
 * test undoes the XOR and reads build_id back. A SELECT differing only in its last byte, and an
 * unrelated APDU, both get the two-byte reply {0, 0}.
 */
package com.torrovia.doorbellphone.service;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.HexUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    @Test
    public void readerSelectGetsTheDoorCodeAndOtherApdusGetFail() throws Exception {
        // Stored before the service is built, because the reply has to carry this build id.
        AppUtils.SharedPerferencesCreat("app", "build_id", "4711");
        CardService service = Robolectric.buildService(CardService.class).create().get();

        byte[] answer = service.processCommandApdu(HexUtil.HexStringToByteArray("00A4040006199005171109"), null);
        byte[] key = Arrays.copyOfRange(answer, 0, 8);
        String random = new String(key, "US-ASCII");
        // The first eight bytes must be ASCII letters or digits; the message shows the actual text
        // if not.
        assertTrue(random, random.matches("[A-Za-z0-9]{8}"));
        // The reader undoes the XOR with the random bytes in front and reads the door's JSON.
        byte[] door = Arrays.copyOfRange(answer, 8, answer.length);
        for (int i = 0; i < door.length; i++) {
            // The key repeats every 8 bytes: door byte 9 is XORed with key[1], since 9 % 8 is 1.
            door[i] ^= key[i % key.length];
        }
        assertEquals("4711", new JSONObject(new String(door, "UTF-8")).getString("build_id"));

        assertArrayEquals(new byte[]{0, 0},
                service.processCommandApdu(HexUtil.HexStringToByteArray("00A4040006199005171110"), null));
        assertArrayEquals(new byte[]{0, 0},
                service.processCommandApdu(HexUtil.HexStringToByteArray("00B0000000"), null));
    }
}
