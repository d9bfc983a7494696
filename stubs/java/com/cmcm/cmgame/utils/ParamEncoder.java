// Stand-in for the game SDK's ParamEncoder (the SDK is not served): URL-encodes a report parameter.
package com.cmcm.cmgame.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamEncoder {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
