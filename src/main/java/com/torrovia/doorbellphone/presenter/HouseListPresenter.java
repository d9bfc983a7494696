/*
 * Connects a house-selection screen to ChooseHouseModel through the HouseChooseContract interface,
 * turning model callbacks into HouseListCallback calls. getHouseList needs the activity given to
 * the constructor, while setDeaultHouse passes the model only the position.
 */
package com.torrovia.doorbellphone.presenter;

import android.app.Activity;

import com.torrovia.doorbellphone.ad.request.ChooseHouseModel;
import com.torrovia.doorbellphone.ad.request.HouseChooseContract;
import com.torrovia.doorbellphone.callback.HouseListCallback;
import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;

import java.util.List;

public class HouseListPresenter implements HouseListContract{
    private Activity activity;
    private HouseListCallback view;
    private HouseChooseContract model;
    public HouseListPresenter(Activity activity , HouseListCallback view){
        this.activity = activity;
        this.view = view;
        this.model = new ChooseHouseModel();
    }

    public void onOreate(){

    }

    @Override
    public void setDeaultHouse(int position) {
        // On success the view gets the GetCellListBean.ListBean that the model returns for that
        // position.
        model.setDefaultHouse(position, new HouseChooseContract.DefaultHouseCallback() {
            public void fail() {

            }

            @Override
            public void success(GetCellListBean.ListBean list) {
                view.setDefaultHouseSuccess(list);
            }
        });
    }

    @Override
    public void getHouseList() {
        // Both outcomes of the list request reach the view: a failure with no data, or a success
        // carrying the list of MyHoustItem.
        model.getData(activity, new HouseChooseContract.HouseListCallback() {
            @Override
            public void fail() {
                view.getHousesListFail();
            }

            @Override
            public void success(List<MyHoustItem> houses) {
                view.getHousesListSuccess(houses);
            }
        });
    }
}
