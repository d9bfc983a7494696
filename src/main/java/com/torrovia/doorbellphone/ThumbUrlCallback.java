/*
 * Receives the thumbnail URLs for one page of news items and writes them into the items by
 * position. It then replaces or extends the activity's newsList depending on loadMore. Finally it
 * stops the spinner, updates the footer status for load-more pages and refreshes the news adapter.
 */
package com.torrovia.doorbellphone;

import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import java.util.List;

class ThumbUrlCallback implements ImageUrlCallback {

    final ReleaseListCallback parent;
    /**
     * Raw list of ListBean items from ReleaseListCallback; each element is cast when its URL is
     * set.
     */
    final List releaseList;

    ThumbUrlCallback(ReleaseListCallback parent, List releaseList) {
        this.parent = parent;
        this.releaseList = releaseList;
    }

    @Override
    public void result(List<String> imgUrlList) {
        int len = imgUrlList.size();
        for (int i = 0; i < len; i++) {
            ((GetReleaseInfoListBean.ListBean)releaseList.get(i)).setThumbImgId(imgUrlList.get(i));
        }
        // A fresh load clears the old items first, so a refresh shows only page 1.
        if (!parent.loadMore) parent.activity.newsList.clear();
        if (releaseList.size()>0)
        parent.activity.newsList.addAll(releaseList);
        parent.activity.refreshLayout.setRefreshing(false);
        if (parent.loadMore){
            LogUtil2.i(parent.activity.logTag, "DISCOVERY_COMMON  size : " + releaseList.size());
            // An empty load-more page ends paging: hasMore turns false, so the scroll listener
            // stops requesting pages.
            if (releaseList.size() == 0) {
                parent.activity.hasMore = false;
                parent.activity.newsAdapter.changeMoreStatus(2);
            } else {
                parent.activity.newsAdapter.changeMoreStatus(0);
            }
        }
        parent.activity.newsAdapter.notifyDataSetChanged();
    }
}
