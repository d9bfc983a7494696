package com.torrovia.doorbellphone.util;

import com.garleno.distributedpush.utils.encode.ZPushXTEA;
import com.garleno.zzwcamera.util.UserUtilLib;
import com.torrovia.doorbellphone.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void xteaIsThePushClientsCodingBothWays() {
        // A password as the login sends it, and a stored door password read back as
        // OpenDoorActivity does; 8 characters fill one block exactly.
        for (String plain : new String[]{"a1b2c3d4e5", "12345678", "13800138000"}) {
            String coded = AppUtils.xteaEncrypt(plain);
            assertEquals(ZPushXTEA.encryptZ(plain), coded);
            assertNotEquals(plain, coded);
            assertEquals(0, coded.length() % 16);
            assertEquals(plain, ZPushXTEA.decryptZ(coded));
            assertEquals(plain, AppUtils.xteaDecrypt(ZPushXTEA.encryptZ(plain)));
        }
    }

    @Test
    public void missingPreferenceReadsNoneInBothModules() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("none", screen.readPreference("token"));
        assertEquals("none", UserUtilLib.ReadSharedPerference("app", "token"));
        assertEquals("none", screen.readXPreference("RegistrationID"));

        screen.savePreference("token", "t-1");
        assertEquals("t-1", AppUtils.ReadSharedPerference("app", "token"));
        assertEquals("t-1", UserUtilLib.ReadSharedPerference("app", "token"));

        AppUtils.clearSpecialPerfssences("app", "token");
        assertEquals("none", screen.readPreference("token"));
        assertTrue(AppUtils.isNullString(screen.readPreference("token")));
    }

    @Test
    public void statusFlagsAreSeparateAndOutliveTheLogoutClear() {
        assertFalse(AppUtils.isStatusActive(1));
        AppUtils.saveStatus(1, true);
        assertTrue(AppUtils.isStatusActive(1));
        assertFalse(AppUtils.isStatusActive(2));

        // Logout and an expired session clear the "app" file.
        AppUtils.SharedPerferencesCreat("app", "token", "t-1");
        AppUtils.clearPerfssences("app");
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
        assertTrue(AppUtils.isStatusActive(1));

        AppUtils.saveStatus(1, false);
        assertFalse(AppUtils.isStatusActive(1));
    }
}
