/*
 * Receives the results of loading the user's house list, as items or a failure, and of setting the
 * default building, which delivers the chosen list entry.
 */
package com.torrovia.doorbellphone.callback;

import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;

import java.util.List;

public interface HouseListCallback {
    /**
     * 获取用户下的房间列表
     *
     * @param list
     */
    void getHousesListSuccess(List<MyHoustItem> list);

    /**
     * 获取用户下的房间列表出错
     */
    void getHousesListFail();

    /**
     * 设置默认楼栋成功
     *
     * @param defaultHouse
     */
    void setDefaultHouseSuccess(GetCellListBean.ListBean defaultHouse);
}
