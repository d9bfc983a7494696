/*
 * Carries the play and click counts recorded for one ad on one date and turns them into JSON for
 * sending. Gson and fastjson annotations both map the string zzwId to the JSON key "id", and keep
 * the numeric id out of that key. getJsonString builds its JSON by hand rather than through either
 * library.
 */
package com.torrovia.doorbellphone.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ADPlayBean {
    /**
     * fastjson skips this field in both directions. Gson names it unuse_id so it cannot clash with
     * the "id" key used by zzwId.
     */
    @SerializedName( "unuse_id" )
    @JSONField(deserialize = false, serialize = false)
    @Expose(serialize = false, deserialize = false)
    private Long id;
    /**
     * Both libraries read and write this field under the key "id".
     */
    @SerializedName("id")
    @JSONField(name = "id", deserialize = true, serialize = true)
    private String zzwId;
    private int playTimes;
    private int clickTimes;
    private long date;
    public ADPlayBean() {
    }
    public int getClickTimes() {
        return this.clickTimes;
    }
    public long getDate() {
        return this.date;
    }
    public Long getId() {
        return this.id;
    }
    public int getPlayTimes() {
        return this.playTimes;
    }
    public String getZzwId() {
        return this.zzwId;
    }
    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }
    public void setZzwId(String zzwId) {
        this.zzwId = zzwId;
    }
    public ADPlayBean(Long id, String zzwId, int playTimes, int clickTimes,
            long date) {
        this.id = id;
        this.zzwId = zzwId;
        this.playTimes = playTimes;
        this.clickTimes = clickTimes;
        this.date = date;
    }
    /**
     * Puts each key in by hand, and playTimes goes out as "times". For example, zzwId "a7",
     * playTimes 3 and clickTimes 1 give "id":"a7", "times":3 and "clickTimes":1, along with the
     * date.
     */
    public String getJsonString(){
        JSONObject object = JSON.parseObject("{}");
        object.put("id", zzwId);
        object.put("date", date);
        object.put("times", playTimes);
        object.put("clickTimes", clickTimes);
        return object.toJSONString();
    }
    // 字符串形式的 id 即服务端的 zzwId
    public void setId(String zzwId) {
        this.zzwId = zzwId;
    }
}
