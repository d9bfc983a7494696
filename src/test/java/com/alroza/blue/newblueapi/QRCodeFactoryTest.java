/*
 * Builds a QR string the way the password screen does, expects it framed by $ and CRLF, and
 * expects reverseQRCode with the same first argument to return the eleven fields joined by commas,
 * while an edited string or another first argument gives an empty string.
 */
package com.alroza.blue.newblueapi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QRCodeFactoryTest {

    @Test
    public void elevatorQrReadsBackOnlyWhenIntact() {
        // As CreatPasswdActivity builds it.
        String qr = QRCodeFactory.createNewQRcode("20240131081500", "60", "12", "01", "111111111111",
                "3", "", "1201", "13800138000", "N", "N");
        assertTrue(qr, qr.startsWith("$") && qr.endsWith("\r\n"));

        assertEquals("20240131081500,60,12,01,111111111111,3,,1201,13800138000,N,N",
                QRCodeFactory.reverseQRCode("20240131081500", qr));
        assertEquals("", QRCodeFactory.reverseQRCode("20240131081500", qr.replace("1201", "1202")));
        assertEquals("", QRCodeFactory.reverseQRCode("AABBCCDDEEFF", qr));
    }
}
