package com.torrovia.doorbellphone.callback;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public interface FeedbackCallback {
    /**
     * 意见反馈的提交结果
     *
     * @param state
     */
    public void contentFeedbackCallBack(boolean state);

    /**
     * 意见反馈的请求数据
     *
     * @param bean
     */
    public void getDataBack(CommonBean bean);

    /**
     * 更新反馈信息
     *
     * @param state
     */
    public void updateFeedBackCallBack(boolean state);

}
