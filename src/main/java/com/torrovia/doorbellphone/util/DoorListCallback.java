/*
 * Collects the result of one cell's door-list request into a list shared by every request of the
 * same batch. On success it appends the response, tagged with the cell's community id, cell number
 * and build id; on failure it appends null. Whichever callback brings the list to expectedCount
 * schedules dispatchDoors on a sub thread. dispatchDoors treats any null entry as a failed batch.
 */
package com.torrovia.doorbellphone.util;

import com.torrovia.doorbellphone.net.body.bean.GetDoorListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ThreadUtils;

import java.util.List;

class DoorListCallback implements com.torrovia.doorbellphone.callback.HttpResultCallback {
    final PushManager manager;
    final String communityId;
    final String cellNum;
    final String buildId;
    final List doorList;
    final int expectedCount;

    DoorListCallback(PushManager manager, String communityId, String cellNum, String buildId, List doorList, int expectedCount){
        this.manager = manager;
        this.communityId = communityId;
        this.cellNum = cellNum;
        this.buildId = buildId;
        this.doorList = doorList;
        this.expectedCount = expectedCount;
    }
    @Override
    public void faile() {
        doorList.add(null);
        if (doorList.size() == expectedCount) {
            ThreadUtils.runOnSubThread(new DoorsRetryTask(this));
        }
    }

    @Override
    public void success(CommonBean commonBean) {
        GetDoorListBean doorListBean = (GetDoorListBean)commonBean;
        if (doorListBean != null) {
            // The tags let dispatchDoors attach the community id, cell number and build id to
            // every door of this cell.
            doorListBean.setCommunityId(this.communityId);
            doorListBean.setCellNum(this.cellNum);
            doorListBean.setBuildId(this.buildId);
        }
        doorList.add(doorListBean);
        if (doorList.size() == expectedCount) {
            ThreadUtils.runOnSubThread(new DoorsReadyTask(this));
        }

    }
}
