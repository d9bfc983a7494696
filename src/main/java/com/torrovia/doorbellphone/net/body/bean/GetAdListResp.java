/*
 * Wraps one list of ZZWAD items in a CommonBean subclass. The list stays null until setList is
 * called, and getList returns that same reference.
 */
package com.torrovia.doorbellphone.net.body.bean;

import com.torrovia.doorbellphone.db.ZZWAD;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.List;

public class GetAdListResp extends CommonBean {

    private List<ZZWAD> list;

    public List<ZZWAD> getList() {
        return list;
    }

    public void setList(List<ZZWAD> list) {
        this.list = list;
    }
}
