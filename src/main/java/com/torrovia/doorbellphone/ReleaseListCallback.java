/*
 * Handles the response to a news-page request. It collects each item's thumbnail image id,
 * resolves the ids to URLs with AppUtils.getOrderImagUrl, and passes the items on to
 * ThumbUrlCallback, which writes them into the activity. A failed request only stops the refresh
 * spinner.
 */
package com.torrovia.doorbellphone;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import java.util.ArrayList;
import java.util.List;

class ReleaseListCallback implements HttpResultCallback {

    final CommunityNewsActivity activity;
    /**
     * True for a scroll-triggered next page and false for a fresh page 1; ThumbUrlCallback reads
     * it to choose between append and replace.
     */
    final boolean loadMore;

    ReleaseListCallback(CommunityNewsActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void success(CommonBean object) {
        final GetReleaseInfoListBean getReleaseInfoListBean = (GetReleaseInfoListBean) object;
        final List<GetReleaseInfoListBean.ListBean> releaseList = getReleaseInfoListBean.getList();
        List<String> imgList = new ArrayList<>();
        // With a null list the spinner is reset and the list is left untouched.
        if (releaseList==null){
            activity.refreshLayout.setRefreshing(false);
            activity.newsAdapter.changeMoreStatus(2);
            return;
        }
        // An empty page sets footer status 2 but still continues, so ThumbUrlCallback runs with an
        // empty list.
        if (releaseList.size()==0){
            activity.newsAdapter.changeMoreStatus(2);
        }
        for (GetReleaseInfoListBean.ListBean movement : releaseList) {
            // Thumbnail ids are collected in item order so ThumbUrlCallback can match the URLs
            // back by index.
            imgList.add(movement.getThumbImgId());
        }
        ImageUrlCallback callback = new ThumbUrlCallback(this,releaseList);
        AppUtils.getOrderImagUrl(imgList, activity.token, activity, callback);
        LogUtil2.i(activity.logTag, "DISCOVERY_COMMON");
    }

    @Override
    public void faile() {
        // On failure only the spinner is reset; the list and the footer status stay as they were.
        activity.refreshLayout.setRefreshing(false);
    }
}
