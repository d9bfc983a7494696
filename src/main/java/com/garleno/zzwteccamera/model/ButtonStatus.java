/*
 * Mutable set of on/off flags for remote-control buttons: open and close, volume down, up and
 * mute, media navigation (back, stop, suspend, play, exit, home, fast forward and rewind, next,
 * last) and six air_status flags. Every flag starts false. The fields have package access, so
 * classes in this package can change them without going through the setters.
 */
package com.garleno.zzwteccamera.model;

/**
 * 按钮状态
 */
public class ButtonStatus {

    //MODEL_5
    boolean status_open = false;
    /**
     * status_open and status_close are independent; nothing clears one when the other is set, so
     * both can be true at once.
     */
    boolean status_close = false;
    //MODEL_5,7
    boolean sound_sub = false;
    /**
     * The three volume flags are likewise independent booleans.
     */
    boolean sound_add = false;
    boolean sound_off = false;
    //MODEL_5,9
    boolean back_status = false;
    /**
     * The playback flags carry no mutual exclusion either: setting play leaves suspend and stop
     * unchanged.
     */
    boolean stop = false;
    boolean suspend = false;
    boolean play = false;
    boolean exit = false;
    boolean home = false;
    /**
     * fast_forward and fast_rewind, like next and last, come in pairs but are stored and set
     * separately.
     */
    boolean fast_forward = false;
    boolean fast_rewind = false;
    boolean next = false;
    boolean last = false;

    //MODEL_7 空调温度
    boolean air_status_3 = false;
    /**
     * air_status_3 to air_status_8 are separate flags; any number of them may be true at once.
     */
    boolean air_status_4 = false;
    boolean air_status_5 = false;
    boolean air_status_6 = false;
    boolean air_status_7 = false;
    boolean air_status_8 = false;

    /**
     * Each getter returns its field unchanged and has no side effects; a new object reports false
     * for all of them.
     */
    public boolean isAir_status_3() {
        return air_status_3;
    }

    public boolean isAir_status_4() {
        return air_status_4;
    }

    public boolean isAir_status_5() {
        return air_status_5;
    }

    public boolean isAir_status_6() {
        return air_status_6;
    }

    public boolean isAir_status_7() {
        return air_status_7;
    }

    public boolean isAir_status_8() {
        return air_status_8;
    }

    public boolean isBack_status() {
        return back_status;
    }

    public boolean isExit() {
        return exit;
    }

    public boolean isFast_forward() {
        return fast_forward;
    }

    public boolean isFast_rewind() {
        return fast_rewind;
    }

    public boolean isHome() {
        return home;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isNext() {
        return next;
    }

    public boolean isPlay() {
        return play;
    }

    public boolean isSound_add() {
        return sound_add;
    }

    public boolean isSound_off() {
        return sound_off;
    }

    public boolean isSound_sub() {
        return sound_sub;
    }

    public boolean isStatus_close() {
        return status_close;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public boolean isStop() {
        return stop;
    }

    public boolean isSuspend() {
        return suspend;
    }

    /**
     * Each setter only assigns its own field; there is no validation, no notification and no
     * change to any other flag.
     */
    public void setAir_status_3(boolean air_status_3) {
        this.air_status_3 = air_status_3;
    }

    public void setAir_status_4(boolean air_status_4) {
        this.air_status_4 = air_status_4;
    }

    public void setAir_status_5(boolean air_status_5) {
        this.air_status_5 = air_status_5;
    }

    public void setAir_status_6(boolean air_status_6) {
        this.air_status_6 = air_status_6;
    }

    public void setAir_status_7(boolean air_status_7) {
        this.air_status_7 = air_status_7;
    }

    public void setAir_status_8(boolean air_status_8) {
        this.air_status_8 = air_status_8;
    }

    public void setBack_status(boolean back_status) {
        this.back_status = back_status;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setFast_forward(boolean fast_forward) {
        this.fast_forward = fast_forward;
    }

    public void setFast_rewind(boolean fast_rewind) {
        this.fast_rewind = fast_rewind;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setSound_add(boolean sound_add) {
        this.sound_add = sound_add;
    }

    public void setSound_off(boolean sound_off) {
        this.sound_off = sound_off;
    }

    public void setSound_sub(boolean sound_sub) {
        this.sound_sub = sound_sub;
    }

    public void setStatus_close(boolean status_close) {
        this.status_close = status_close;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }
}
