package com.torrovia.doorbellphone.callback;

import com.torrovia.doorbellphone.model.Doors;

import java.util.List;

public interface DoorOpenCallback {
    /**
     * 开门请求的结果
     *
     * @param door
     * @param results 是否请求成功
     * @param requestType
     */
    void openStatus(Doors door, boolean results, int requestType);

    /**
     * 得到门禁数据
     *
     * @param list
     */
    void receiveOpenDoorList(List<Doors> list);
}
