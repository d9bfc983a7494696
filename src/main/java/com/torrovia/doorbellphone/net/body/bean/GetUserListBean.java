package com.torrovia.doorbellphone.net.body.bean;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import java.util.List;

/**
 * Reply of user/getUserList: the members of a house.
 */
public class GetUserListBean extends CommonBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One member. type 2 is family, 3 a tenant; phone is XTEA-encrypted.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String phone;
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }
    }
}
