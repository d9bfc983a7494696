/*
 * Holds nine string values for one item: the location ids buildId, cellId and communityId, plus
 * imgs, msg, stime, title, type and url. Getters and setters pass values straight through, so no
 * field is trimmed, parsed or validated here.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class GetInfoBean extends CommonBean {

    private String buildId;
    private String cellId;
    private String communityId;
    /**
     * A single String even though the name is plural; this class does not split it, so separating
     * it into several images is left to the code that reads it.
     */
    private String imgs;
    private String msg;
    private String stime;
    private String title;
    /**
     * A String, unlike the int type field in GetCellBandListBean.ListBean, so comparisons on it
     * must use equals rather than ==.
     */
    private String type;
    private String url;

    public String getBuildId() {
        return buildId;
    }

    public String getCellId() {
        return cellId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getImgs() {
        return imgs;
    }

    public String getMsg() {
        return msg;
    }

    public String getStime() {
        return stime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
