/*
 * Request body carrying a token through RToken plus a list of ADPlayBean records; the list stays
 * null until setList is called after construction.
 */
package com.torrovia.doorbellphone.net.body.request;

import com.torrovia.doorbellphone.db.ADPlayBean;

import java.util.List;

public class RADPlayReport extends RToken {
    List<ADPlayBean> list;

    public RADPlayReport(String token) {
        super(token);
    }

    public List<ADPlayBean> getList() {
        return list;
    }

    public void setList(List<ADPlayBean> list) {
        this.list = list;
    }
}
