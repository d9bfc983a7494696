/*
 * Collects the door responses of one cell refetch. Each request gets its own instance, all of them
 * share one list and the expected count, and the response that fills the list starts saveDoors on
 * a background thread.
 */
package com.torrovia.doorbellphone.fragment;

import android.os.Handler;

import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ThreadUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.List;

class GetDoorsCallback implements HttpResultCallback {
    final DoorBellFragment fragment;
    final String communityId;
    final String cellNum;
    final String buildId;
    /**
     * Shared by every callback of one fetchDoorsForCells call; null entries mark failed requests.
     */
    final List list;
    final int size;

    GetDoorsCallback(DoorBellFragment f, String communityId, String cellNum, String buildId, List list, int size) {
        fragment = f;
        this.communityId = communityId;
        this.cellNum = cellNum;
        this.buildId = buildId;
        this.list = list;
        this.size = size;
    }

    @Override
    public void faile() {
        // A failure still counts toward size, so saveDoors runs and stops at the null.
        list.add(null);
        if (list.size() == size) {
            ThreadUtils.runOnSubThread(new DoorListSaveFailTask(this));
        } else {
            Handler handler = fragment.messageHandler;
            // An earlier failure is reported at once, unless message 13 is already queued.
            if (handler == null || handler.hasMessages(13)) return;
            handler.sendEmptyMessageDelayed(13, 0);
        }
    }

    @Override
    public void success(CommonBean cmd) {
        GetDoorListBean getDoorListBean = (GetDoorListBean) cmd;
        if (getDoorListBean != null) {
            // Tags the response with its cell's community, cell number and building, which
            // saveDoors copies into each door.
            getDoorListBean.setCommunityId(communityId);
            getDoorListBean.setCellNum(cellNum);
            getDoorListBean.setBuildId(buildId);
        }
        list.add(getDoorListBean);
        if (list.size() == size) {
            ThreadUtils.runOnSubThread(new DoorListSaveTask(this));
        }
    }
}
