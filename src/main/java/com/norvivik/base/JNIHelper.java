package com.norvivik.base;

public class JNIHelper {

    /** Combine the class name of JAVA and C++
     *
     * @param javaClassName
     * @param clazz
     */
    public static native void addClassMap(String javaClassName, Class clazz);

    static {
        // Every other native wrapper in this package loads this library before its own.
        System.loadLibrary("JNIHelper");
    }
}
