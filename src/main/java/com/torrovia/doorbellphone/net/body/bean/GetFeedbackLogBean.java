package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;

/**
 * Reply of feedback/getFeedbackLog: the replies to one feedback.
 */
public class GetFeedbackLogBean extends CommonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reply; time is in milliseconds, as text.
     */
    public static class ListBean {
        private String msg;
        private String time;

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }
    }
}
