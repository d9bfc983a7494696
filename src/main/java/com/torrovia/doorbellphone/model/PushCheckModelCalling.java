/*
 * Stores one push record of the calling kind: a Long id, a push_id, the msg text, a push_time, and
 * three channel strings named push_yunba, push_jpush and push_zpush. It implements CallSession.
 * The overridden members cover msg, push_time, push_jpush and the push_id setter, while id,
 * push_yunba and push_zpush have plain accessors.
 */
package com.torrovia.doorbellphone.model;

public class PushCheckModelCalling implements CallSession {

    /**
     * Boxed, so a record not yet given an id can hold null.
     */
    private Long id;
    private String push_id;
    private String msg;
    /**
     * Boxed Long, so a caller that unboxes it must first handle null.
     */
    private Long push_time;
    private String push_yunba;
    private String push_jpush;

    private String push_zpush;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPush_id() {
        return this.push_id;
    }

    @Override
    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    @Override
    public String getPush_jpush() {
        return this.push_jpush;
    }

    @Override
    public void setPush_jpush(String push_jpush) {
        this.push_jpush = push_jpush;
    }

    @Override
    public Long getPush_time() {
        return this.push_time;
    }

    @Override
    public void setPush_time(Long push_time) {
        this.push_time = push_time;
    }

    public String getPush_yunba() {
        return this.push_yunba;
    }

    public void setPush_yunba(String push_yunba) {
        this.push_yunba = push_yunba;
    }

    public String getPush_zpush() {
        return this.push_zpush;
    }

    public void setPush_zpush(String push_zpush) {
        this.push_zpush = push_zpush;
    }

    /**
     * Arguments go in field order: id, push_id, msg, push_time, then yunba, jpush and zpush.
     */
    public PushCheckModelCalling(Long id, String push_id, String msg,
                                 Long push_time, String push_yunba, String push_jpush, String push_zpush) {
        this.id = id;
        this.push_id = push_id;
        this.msg = msg;
        this.push_time = push_time;
        this.push_yunba = push_yunba;
        this.push_jpush = push_jpush;
        this.push_zpush = push_zpush;
    }

    /**
     * Leaves all seven fields null.
     */
    public PushCheckModelCalling() {
    }


}
