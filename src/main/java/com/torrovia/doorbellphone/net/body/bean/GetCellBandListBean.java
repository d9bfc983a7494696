/*
 * Holds a list of ListBean entries, each pairing an integer type with an InfoBean that holds
 * string details and a list of ipcId strings. The values nest three levels deep (bean, list entry,
 * then info), so reading a field such as ajbServerip takes
 * getList().get(i).getInfo().getAjbServerip(). Any level left unset returns null at that step.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetCellBandListBean extends CommonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Null until setInfo runs, so callers must check it before reading through it.
         */
        private InfoBean info;
        /**
         * Defaults to 0 when not set; this class attaches no meaning to particular values.
         */
        private int type;

        public InfoBean getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class InfoBean {

            private String addressId;
            private String ajbAlert;
            private String ajbNum;
            private String ajbServerip;
            private String password;
            private String phone;
            /**
             * The only list inside InfoBean; like the other fields it is stored and returned as
             * the same reference, not copied.
             */
            private List<String> ipcId;

            public String getAddressId() {
                return addressId;
            }

            public String getAjbAlert() {
                return ajbAlert;
            }

            public String getAjbNum() {
                return ajbNum;
            }

            public String getAjbServerip() {
                return ajbServerip;
            }

            public List<String> getIpcId() {
                return ipcId;
            }

            public String getPassword() {
                return password;
            }

            public String getPhone() {
                return phone;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public void setAjbAlert(String ajbAlert) {
                this.ajbAlert = ajbAlert;
            }

            public void setAjbNum(String ajbNum) {
                this.ajbNum = ajbNum;
            }

            public void setAjbServerip(String ajbServerip) {
                this.ajbServerip = ajbServerip;
            }

            public void setIpcId(List<String> ipcId) {
                this.ipcId = ipcId;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
