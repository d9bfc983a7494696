package com.garleno.zzwteccamera.model;

/**
 * 按钮模型
 */
public interface ButtonModel {

    //一般红外
    int BTN_MODEL_OPEN = 1;
    /**
     * Codes run 1 to 12; each hex value below equals its suffix, e.g. 0x0a is 10.
     */
    int BTN_MODEL_CLOSE = 2;

    //电视盒子
    int BTN_MODEL_3 = 0x03; //关闭
    int BTN_MODEL_4 = 0x04; //音量加减
    int BTN_MODEL_5 = 0x05; //单独静音

    //空调
    int BTN_MODEL_6 = 0x06; //单独按键
    int BTN_MODEL_7 = 0x07; //多类按键

    int BTN_MODEL_8 = 0x08; //播放 / 快进 / 返回
    int BTN_MODEL_9 = 0x09; //多媒体相关

    //T68 - 8 8键盘
    int BTN_MODEL_10 = 0x0a;
    int BTN_MODEL_11 = 0x0b; //MI
    int BTN_MODEL_12 = 0x0c; //6键
}
