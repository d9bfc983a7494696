package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

/**
 * Reply of user/getConfig: the user's settings, as sent by user/updateConfig.
 */
public class GetUserSetBean extends CommonBean {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * The no-disturb ranges; start and end are "HH:mm" or "HH:mm:ss".
     */
    public static class ConfigBean {
        private List<UnCallTimeBean> unCallTime;

        public List<UnCallTimeBean> getUnCallTime() {
            return unCallTime;
        }

        public static class UnCallTimeBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
