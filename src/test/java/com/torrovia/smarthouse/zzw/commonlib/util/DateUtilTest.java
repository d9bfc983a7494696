package com.torrovia.smarthouse.zzw.commonlib.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {

    @Test
    public void pushTimeAgainstLoginTime() {
        // JpushReceiver ignores an "other login" push made before (1) or at (2) this login.
        String login = "20240131081500";
        assertEquals(1, DateUtil.timeCompare(login, "20240131081459"));
        assertEquals(2, DateUtil.timeCompare(login, login));
        assertEquals(3, DateUtil.timeCompare(login, "20240131081501"));
        assertEquals(0, DateUtil.timeCompare("none", "20240131081501"));

        // The login time is stored in the same form.
        assertTrue(DateUtil.getNowString2().matches("\\d{14}"));
        assertTrue(DateUtil.timeCompare(DateUtil.getNowString2(), "20000101000000") == 1);
    }
}
