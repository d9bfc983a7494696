/*
 * A lazily created singleton that holds intranet server URLs. The base URL comes from the
 * intercom.innet system property, or a default, and the upload and file-fetch URLs are derived
 * from it once, at construction.
 */
package com.torrovia.smarthouse.zzw.commonlib.util;

import com.garleno.distributedpush.utils.LogUtil;

public class ServerConfig {

    private ServerConfig() {
        LogUtil.e("ICE", "初始化IceUtils");
    }

    private static class InstanceHolder {
        private final static ServerConfig instance = new ServerConfig();
    }

    public static ServerConfig getInstance() {
        return InstanceHolder.instance;
    }

    private boolean is_in_net = false;

    public boolean isIN_NET() {
        return is_in_net;
    }

        private String IN_NET_BASEURL = System.getProperty("intercom.innet", "http://10.0.0.113:8080");

    public String getIN_NET_BASEURL() {
        return IN_NET_BASEURL;
    }

        /**
         * Relies on IN_NET_BASEURL being declared above it, since field initializers run in text
         * order. If this line were moved above it, the base would still be null and the result
         * would be "null/CommunityStore/upFile".
         */
        private String IN_NET_UPURL = IN_NET_BASEURL + "/CommunityStore/upFile";

    public String getInNetUpUrl() {
        return IN_NET_UPURL;
    }

        private String IN_NET_FILE_SAVE = IN_NET_BASEURL + "/CommunityStore/getFile?fileName=";

    public String getInNetFileSave() {
        return IN_NET_FILE_SAVE;
    }
}
