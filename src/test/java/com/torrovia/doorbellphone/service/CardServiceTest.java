package com.torrovia.doorbellphone.service;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.HexUtil;
import com.torrovia.doorbellphone.util.JsonCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    @Test
    public void readerSelectGetsTheDoorCodeAndOtherApdusGetFail() throws Exception {
        AppUtils.SharedPerferencesCreat("app", "build_id", "4711");
        CardService service = Robolectric.buildService(CardService.class).create().get();

        byte[] answer = service.processCommandApdu(HexUtil.HexStringToByteArray("00A4040006199005171109"), null);
        String random = new String(Arrays.copyOfRange(answer, 0, 8), "US-ASCII");
        assertTrue(random, random.matches("[A-Za-z0-9]{8}"));
        assertArrayEquals(HexUtil.HexStringToByteArray(JsonCodec.makeDoor("4711", random)),
                Arrays.copyOfRange(answer, 8, answer.length));

        assertArrayEquals(new byte[]{0, 0},
                service.processCommandApdu(HexUtil.HexStringToByteArray("00A4040006199005171110"), null));
        assertArrayEquals(new byte[]{0, 0},
                service.processCommandApdu(HexUtil.HexStringToByteArray("00B0000000"), null));
    }
}
