package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;

/**
 * Reply of feedback/getFeedback: one feedback with its replies. Its time is in ms; a reply's time is yyyyMMddHHmmss.
 */
public class GetFeedbackBean extends CommonBean {

    private int type;
    private String num;
    private long time;
    private int state;
    private String msg;
    private String imgs;
    private List<ListBean> list;

    public int getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public long getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getImgs() {
        return imgs;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reply. userType "0" is the user, "1" to "3" the property staff.
     */
    public static class ListBean {
        private String userType;
        private String msg;
        private long time;
        private String imgs;

        public String getUserType() {
            return userType;
        }

        public String getMsg() {
            return msg;
        }

        public long getTime() {
            return time;
        }

        public String getImgs() {
            return imgs;
        }
    }
}
