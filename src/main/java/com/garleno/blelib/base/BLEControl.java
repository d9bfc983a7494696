/*
 * Holds one mutable static flag, shared by all callers and false until some code assigns true.
 */
package com.garleno.blelib.base;

public class BLEControl {

    /**
     * 是否处于开发人员测试模式
     */
    public static boolean BLEDevelopMode = false;
}
