package com.torrovia.doorbellphone.net.body.bean;

import com.alibaba.fastjson.JSON;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

/**
 * Reply of community/getConfig: the service names switched on for the community and its extra
 * H5 menu entries. The JSON strings are what the CommunityConfigTab table stores.
 */
public class GetConfigBean extends CommonBean {

    private List<String> services;
    private List<CommonH5Bean> commonH5;

    public List<String> getServices() {
        return services;
    }

    public String getServicesJsonString() {
        return services == null ? "[]" : JSON.toJSONString(services);
    }

    public String getCommonH5JsonString() {
        return commonH5 == null ? "[]" : JSON.toJSONString(commonH5);
    }
}
