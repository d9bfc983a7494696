/*
 * Contract for the house-selection model: load the user's houses, then mark one at a list position
 * as the default. The result is delivered to a callback.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;

import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;

import java.util.List;

public interface HouseChooseContract {
    void getData(Activity activity, HouseListCallback callback);

    interface HouseListCallback {
        void fail();

        void success(List<MyHoustItem> data);
    }
    /**
     * position indexes the list handed to HouseListCallback.success.
     */
    void setDefaultHouse(int position, DefaultHouseCallback callback);

    interface DefaultHouseCallback {
        void success(GetCellListBean.ListBean listBean);
    }


}
