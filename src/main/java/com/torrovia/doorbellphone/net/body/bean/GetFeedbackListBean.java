/*
 * Holds one page of the feedback list. total comes as text, and each ListBean is a single feedback
 * summary that can be put into a Bundle.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;
import java.io.Serializable;

/**
 * Reply of feedback/getFeedbackList: one page of the user's feedback.
 */
public class GetFeedbackListBean extends CommonBean {

    private List<ListBean> list;
    /**
     * Kept as a String, so parse it before using it as a count; it can be null.
     */
    private String total;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * One feedback; it is passed between screens in a Bundle.
     */
    public static class ListBean implements Serializable {
        /**
         * Every field is a String or a primitive, so the whole item serializes; any field added
         * later must be serializable too.
         */
        private String id;
        private int type;
        private int state;
        private String msg;
        private long time;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }

        public long getTime() {
            return time;
        }
    }
}
