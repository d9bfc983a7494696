/*
 * Pairs one GetCellListBean.ListBean entry with an isDeault flag. The flag's false initializer is
 * always overwritten by the constructor, and the bean is held by reference, so later changes to it
 * show through getMyHoustInfo.
 */
package com.torrovia.doorbellphone.model;

import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;

public class MyHoustItem {
    private boolean isDeault = false;
    private GetCellListBean.ListBean myHoustInfo;

    public MyHoustItem(boolean isDeault, GetCellListBean.ListBean myHoustInfo) {
        this.isDeault = isDeault;
        this.myHoustInfo = myHoustInfo;
    }

    public GetCellListBean.ListBean getMyHoustInfo() {
        return myHoustInfo;
    }

    public boolean isDeault() {
        return isDeault;
    }

    public void setDeault(boolean deault) {
        isDeault = deault;
    }

    public void setMyHoustInfo(GetCellListBean.ListBean myHoustInfo) {
        this.myHoustInfo = myHoustInfo;
    }
}
