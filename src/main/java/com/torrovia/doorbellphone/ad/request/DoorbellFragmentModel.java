/*
 * Fetches the openable doors for the saved community and building and opens a door either over BLE
 * or through the server. Both paths report to the OpenDoorContract presenter, and every call to it
 * goes through a null check. Server requests read the token, IDs and phone number from the "app"
 * preferences at call time.
 */
package com.torrovia.doorbellphone.ad.request;

import android.app.Activity;

import com.torrovia.doorbellphone.presenter.OpenDoorContract;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BleSender;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.garleno.blelib.util.ToastUtils;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import java.util.ArrayList;
import java.util.List;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import net.calvetra.smarthome.R;

public class DoorbellFragmentModel implements DoorContract {
    private OpenDoorContract presenter;

    public DoorbellFragmentModel(OpenDoorContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getOpenDoorList(Activity context) {

        // Without a network the server is not asked. A BLE send is made with null doors, and the
        // presenter receives a null list just as on a request failure.
        if (!AppUtils.isNetConneted(context)) {
            BleSender.sendBle(null);
            if(isPresenterAttached()){
                presenter.receiveGetOpenDoorList(null);
            }
            return;
        }

        String accessToken = AppUtils.ReadSharedPerference("app", "token");
        String buildId = AppUtils.ReadSharedPerference("app", "build_id");
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        String homeNum = AppUtils.ReadSharedPerference("app", "cell_num");

        nHttpClient.getDoor(accessToken, communityId, buildId, new NHttpResponseHandlerCallBack(context,new HttpResultCallback() {
            @Override
            public void faile() {

                if(isPresenterAttached()){
                    presenter.receiveGetOpenDoorList(null);
                }
            }

            @Override
            public void success(CommonBean common) {
                GetDoorListBean response =(GetDoorListBean) common;
                List<Doors> doors = new ArrayList<>();
                try {
                    for (GetDoorListBean.EnclosuresBean bean : response.getEnclosures()) {
                        // Enclosure doors are given build id "0" and doorbell doors the saved
                        // build_id, which keeps the two kinds apart inside Doors. All entries
                        // carry the saved community ID and cell_num.
                        doors.add(new Doors(null, 0 + "", bean.getIndex(), bean.getName(), bean.getDoorId(), bean.getNum(), communityId, homeNum));
                    }
                    for (GetDoorListBean.DoorbellsBean bean : response.getDoorbells()) {
                        doors.add(new Doors(null, buildId, bean.getIndex(), bean.getName(), bean.getDoorId(), bean.getNum(), communityId, homeNum));
                    }
                    if(isPresenterAttached()){
                        presenter.receiveGetOpenDoorList(doors);
                    }

                } catch (Exception e) {
                    // On any exception a toast is shown and the presenter receives a null list.
                    ToastUtils.showToast(context.getString(R.string.servers_maintaining));
                    if(isPresenterAttached()){
                        presenter.receiveGetOpenDoorList(null);
                    }
                }


            }
        }));
    }


    @Override
    public void openDoor(Activity context, final Doors doors, int way) {
        /**
         * way 1 蓝牙
         * 其他 服务器
         */
        if (way == 1) {//蓝牙开门
            openDoorByBle(doors);
        } else {//服务器开门
            openDoorOnServer(context,doors);
        }
    }

    private void openDoorByBle(Doors doors) {
        BleSender.sendBle(doors);
        if(isPresenterAttached()){
            // BLE is reported as a success right after sending, with no reply awaited. The last
            // argument is 1 for BLE and 2 for the server path.
            presenter.openStatus(doors, true, 1);
        }
    }

    /**
     * 服务器开门
     *
     * @param doors
     */
    private void openDoorOnServer(Activity activity, final Doors doors) {
        // The log shows the door's build id and index before the server request is made.
        LogUtil2.i("DoorbellFragmentModel", "buildid:" + doors.getBuild_id() + "index:" + doors.getIndex());
        String accessToken = AppUtils.ReadSharedPerference("app", "token");
        String phone = AppUtils.ReadSharedPerference("app", "loginphone");
        // The presenter receives true or false for this door, depending only on whether the HTTP
        // callback reaches success or faile.
        nHttpClient.openDoor(accessToken, doors.getDoorId(), 0, phone,new NHttpResponseHandlerCallBack(activity, new HttpResultCallback() {
            @Override
            public void faile() {
                if(isPresenterAttached()){
                    presenter.openStatus(doors, false, 2);
                }
            }

            @Override
            public void success(CommonBean common) {
                if(isPresenterAttached()){
                    presenter.openStatus(doors, true, 2);
                }
            }
        }));
    }

    /**
     * Every presenter call goes through this check, so a model built with a null presenter still
     * runs its requests but reports nothing.
     */
    private boolean isPresenterAttached() {
        return presenter != null;
    }


}
