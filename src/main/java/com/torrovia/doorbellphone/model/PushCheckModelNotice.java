/*
 * Stores one push record of the notice kind, with the same seven fields as the calling record:
 * Long id, push_id, msg, Long push_time and the push_yunba, push_jpush and push_zpush strings.
 * Through CallSession it exposes msg, push_time, push_jpush and the push_id setter. The id, yunba
 * and zpush values are reached only through this class's own accessors.
 */
package com.torrovia.doorbellphone.model;

public class PushCheckModelNotice implements CallSession {

    /**
     * Boxed so that null can stand for a record with no id yet.
     */
    private Long id;
    private String push_id;
    private String msg;
    /**
     * Boxed Long, so null is possible and unboxing needs a check first.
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
     * Arguments follow field order, and the last three are the yunba, jpush and zpush channel
     * strings.
     */
    public PushCheckModelNotice(Long id, String push_id, String msg,
                                Long push_time, String push_yunba, String push_jpush,
                                String push_zpush) {
        this.id = id;
        this.push_id = push_id;
        this.msg = msg;
        this.push_time = push_time;
        this.push_yunba = push_yunba;
        this.push_jpush = push_jpush;
        this.push_zpush = push_zpush;
    }

    /**
     * Creates a record with every field null, to be filled by the setters.
     */
    public PushCheckModelNotice() {
    }


}
