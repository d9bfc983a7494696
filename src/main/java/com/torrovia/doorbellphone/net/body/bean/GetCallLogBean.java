/*
 * Holds a page of call records: an int total plus a list of ListBean entries, each describing one
 * call between a caller and a callee with ids, names, integer types, a long calltime and an image
 * string. total and the list are set separately, so nothing here keeps total equal to list.size();
 * set total to 42 with 10 entries and both read back exactly as given. Each ListBean also carries
 * an isSelect flag that none of the record fields depend on.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetCallLogBean extends CommonBean {

    /**
     * Defaults to 0 when never set, which a caller cannot tell apart from an explicit zero.
     */
    private int total;
    /**
     * Null until setList runs; getList hands back the same reference, so changes made through it
     * show in this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One call record; as a static nested class it can be created without an outer GetCallLogBean
     * instance.
     */
    public static class ListBean {

        private String buildId;
        private String callId;
        private String callName;
        private int callType;
        private String calleeId;
        private String calleeName;
        private int calleeType;
        /**
         * A long rather than an int, so it holds values above 2,147,483,647 that an int field
         * would overflow.
         */
        private long calltime;
        private String cellId;
        private String communityId;
        private String id;
        private String img;

        /**
         * Starts false and changes only through setSelect; its getter is named isSelect rather
         * than getIsSelect.
         */
        private boolean isSelect;

        public String getBuildId() {
            return buildId;
        }

        public String getCallId() {
            return callId;
        }

        public String getCallName() {
            return callName;
        }

        public int getCallType() {
            return callType;
        }

        public String getCalleeId() {
            return calleeId;
        }

        public String getCalleeName() {
            return calleeName;
        }

        public int getCalleeType() {
            return calleeType;
        }

        public long getCalltime() {
            return calltime;
        }

        public String getCellId() {
            return cellId;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public void setCallName(String callName) {
            this.callName = callName;
        }

        public void setCallType(int callType) {
            this.callType = callType;
        }

        public void setCalleeId(String calleeId) {
            this.calleeId = calleeId;
        }

        public void setCalleeName(String calleeName) {
            this.calleeName = calleeName;
        }

        public void setCalleeType(int calleeType) {
            this.calleeType = calleeType;
        }

        public void setCalltime(long calltime) {
            this.calltime = calltime;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
