// Stand-in for the game SDK's TokenValidator (the SDK is not served).
package com.cmcm.cmgame.utils;

import android.text.TextUtils;

public class TokenValidator {
    public static boolean isValid(String gameToken) {
        return !TextUtils.isEmpty(gameToken) && !"null".equals(gameToken);
    }
}
