package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;

/**
 * Reply of app/getAppInfo: the published app builds, each with its version code and download file.
 */
public class GetAppInfoBean extends CommonBean {

    private List<AppsBean> apps;

    public List<AppsBean> getApps() {
        return apps;
    }

    public void setApps(List<AppsBean> apps) {
        this.apps = apps;
    }

    /**
     * One published build. url is the file name passed on to filestore/getDownToken.
     */
    public static class AppsBean {
        private String appid;
        private int version;
        private String url;
        private String log;
        private String info;

        public String getAppid() {
            return appid;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getLog() {
            return log;
        }

        public String getInfo() {
            return info;
        }
    }
}
