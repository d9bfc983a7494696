/*
 * Splits length-prefixed message buffers and collects message class names. A buffer holds a 4-byte
 * big-endian header length, then that many header bytes, then the body; the first headerLen - 1
 * header bytes are the type name. init walks the class names of the installed APK, keeps those
 * accepted by check, and loads each one. It then records each class's simple name against its full
 * name.
 */
package com.garleno.zzwcamera.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProtoUtil {
    /**
     * Keyed by simple name; when two matching classes share a simple name, only the one enumerated
     * last is kept.
     */
    private static final Map<String, String> _mapClassName = new HashMap<>();
    private static final Set<String> _setPackageName = new HashSet<>();

    static {
        _setPackageName.add("com.norvivik.msg");
        _setPackageName.add("com.norvivik.msgsmart");
    }

    private static final int HeaderLen = 4;

    /**
     * Big-endian: bytes 00 00 01 02 give 258, and a first byte of 0x80 or above gives a negative
     * value.
     */
    static int asInt32(byte[] b) {
        return ((b[0] & 0xFF) << 24)
                | ((b[1] & 0xFF) << 16)
                | ((b[2] & 0xFF) << 8)
                | (b[3] & 0xFF);
    }

    /**
     * Rejects any name containing $, which covers nested and anonymous classes, and matches a
     * package string anywhere in the name, not just as a prefix.
     */
    private static boolean check(String className) {
        if (className.contains("$")) {
            return false;
        }
        for (String packageName : _setPackageName) {
            if (className.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取对应包名的字节
     *
     * @param buffer buffer
     * @return 字节数组
     */
    public static byte[] getByte(byte[] buffer) {
        int size = buffer.length;
        if (size < HeaderLen + 2) return null;
        int headerLen = asInt32(buffer);
        // Example: a 20-byte buffer with header length 6 passes (6 is at most 16) and yields the
        // 10 bytes from offset 10; a header length of 16 yields an empty body.
        if (headerLen < 2 || headerLen > size - HeaderLen) return null;
        byte[] body = new byte[size - HeaderLen - headerLen];
        System.arraycopy(buffer, HeaderLen + headerLen, body, 0, body.length);
        return body;
    }

    /**
     * 获取对应包名的key
     *
     * @param buffer buffer
     * @return 类型名
     */
    public static String getMessageTypeName(byte[] buffer) {
        int size = buffer.length;
        if (size < HeaderLen + 2) return "";
        int headerLen = asInt32(buffer);
        if (headerLen < 2 || headerLen > size - HeaderLen) return "";
        // With header length 6 this reads the 5 bytes at offsets 4 to 8, decoded with the platform
        // default charset.
        String typeName = new String(buffer, HeaderLen, headerLen - 1);
        return typeName;
    }

    /**
     * 更新对应的包名
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (null == pm) {
                System.out.println("null == pm");
                return;
            }

            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            if (null == ai) {
                System.out.println("null == ai");
                return;
            }

            String sourceDir = ai.sourceDir;
            System.out.println(sourceDir);

            // The finally block closes the dex file even if enumeration or class loading throws.
            DexFile df = new DexFile(sourceDir); // Get the DexFile instance
            try {
                Enumeration<String> entries = df.entries(); // Get classes
                if (null == entries) {
                    System.out.println("null == entries");
                    return;
                }

                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    if (check(className)) {
                        updateMap(className);
                    }
                }
            } finally {
                df.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateMap(Context context, String className) {
    }

    private static void updateMap(String className) {
        try {
            // This overload of forName initializes the class, so the static initializers of each
            // match run during init.
            Class clz = Class.forName(className);
            if (clz != null) {
                _mapClassName.put(clz.getSimpleName(), clz.getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
