/*
 * Holds a page of ActivityModel items and an int total in a CommonBean subclass. The list is null
 * until setList runs, and total is stored separately, so it need not equal the list size.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.torrovia.doorbellphone.model.ActivityModel;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetReleaseActivityListBean extends CommonBean {

    private int total;
    private List<ActivityModel> list;

    public int getTotal() {
        return total;
    }

    public List<ActivityModel> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ActivityModel> list) {
        this.list = list;
    }
}
