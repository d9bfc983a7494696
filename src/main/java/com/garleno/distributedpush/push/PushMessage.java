/*
 * Carries one request: its JSON text, the millis stamped into it as num, its type t, the result
 * set when it is answered, and the observer to call. obtain(String) builds the stamped request
 * PushClient matches replies by; obtain() and recycle keep a pool.
 */
package com.garleno.distributedpush.push;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    public String msg;
    public long millis;
    public int t;
    @Deprecated
    public boolean success;
    public PushResult result;
    public IPushClient.PushObserver observer;
    private static final String TAG=PushMessage.class.getSimpleName();

    public static synchronized PushMessage obtain(){
        PushMessage tarMsg=null;
        if(recycleMsgs.size()>0)tarMsg=recycleMsgs.removeLast();
        return tarMsg==null? new PushMessage():tarMsg;
    }

    /**
     * Resets every field and adds to the front, while obtain() takes from the end, so the oldest
     * recycled message is reused first.
     */
    public static synchronized void recycle(PushMessage pm){
        if(pm==null)return;
        pm.t=0;
        pm.millis=0;
        pm.msg=null;
        pm.success=false;
        pm.observer=null;
        pm.result=null;
        recycleMsgs.addFirst(pm);
    }
    private static LinkedList<PushMessage> recycleMsgs=new LinkedList<>();

    /**
     * Always creates a new instance; "{\"t\":4}" at millis 1234 gives t=4 and msg
     * {"t":4,"num":1234}. Text that is not JSON is kept unchanged, with t 0 and no num.
     */
    public static synchronized PushMessage obtain(String msg) {
        PushMessage pm=new PushMessage();
        pm.millis= System.currentTimeMillis();
        try{
            JSONObject jo=new JSONObject(msg);
            // 取t字段作为消息类型,并以当前时间写入num字段
            if(jo.has("t")){
                pm.t=jo.getInt("t");
            }
            jo.put("num",pm.millis);
            pm.msg=jo.toString();
        }catch (JSONException e){
            e.printStackTrace();
            pm.msg=msg;
        }
        return pm;
    }
}
