package com.torrovia.doorbellphone.model;

/**
 * A stored push record as DBManager reads and writes it, whichever of the four PushCheckModel
 * tables holds it.
 */
public interface CallSession {

    String getMsg();

    void setMsg(String msg);

    void setPush_id(String push_id);

    String getPush_jpush();

    void setPush_jpush(String push_jpush);

    Long getPush_time();

    void setPush_time(Long push_time);
}
