/*
 * Holds a count plus a list of ListBean entries, each carrying ids, a type, a title, a summary, a
 * url and start and end times as plain strings. The outer class extends CommonBean and adds only
 * these two fields. ListBean objects are built through their nine-argument constructor, and
 * cacheImageUrl is filled in afterwards through its setter. No method here validates, copies or
 * cross-checks any value.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetReleaseInfoListBean extends CommonBean {

    /**
     * Set independently of list, so nothing keeps it equal to list.size(); total can be 40 while
     * list holds 10 entries.
     */
    private int total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList().
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        private String id;
        private int type;
        private String imgId;
        private String thumbImgId;
        private String title;
        private String url;
        private String summary;
        private String etime;
        private String stime;

        /**
         * Left out of the constructor, so it stays null until setCacheImageUrl is called.
         */
        private String cacheImageUrl;

        /**
         * Parameter order puts etime before stime; swapping those two arguments still compiles but
         * stores each time in the other field. ListBean has no no-argument constructor.
         */
        public ListBean(String id, int type, String imgId, String thumbImgId, String title, String url, String summary, String etime, String stime) {
            this.id = id;
            this.type = type;
            this.imgId = imgId;
            this.thumbImgId = thumbImgId;
            this.title = title;
            this.url = url;
            this.summary = summary;
            this.etime = etime;
            this.stime = stime;
        }

        public String getCacheImageUrl() {
            return cacheImageUrl;
        }

        public String getEtime() {
            return etime;
        }

        public String getId() {
            return id;
        }

        public String getImgId() {
            return imgId;
        }

        public String getStime() {
            return stime;
        }

        public String getSummary() {
            return summary;
        }

        public String getThumbImgId() {
            return thumbImgId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCacheImageUrl(String cacheImageUrl) {
            this.cacheImageUrl = cacheImageUrl;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setThumbImgId(String thumbImgId) {
            this.thumbImgId = thumbImgId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
