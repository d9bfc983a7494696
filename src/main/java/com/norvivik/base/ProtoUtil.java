/*
 * Native object-to-bytes encoding and decoding, with its helper library loaded first.
 */
package com.norvivik.base;

public class ProtoUtil {
    public static native byte[] encode(Object obj);
    public static native Object decode(byte[] bytes);

    static {
        System.loadLibrary("JNIHelper");
        System.loadLibrary("NorvivikProto");
    }
}
