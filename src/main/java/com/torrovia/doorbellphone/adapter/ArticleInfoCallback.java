/*
 * Handles the reply to an article info request started by a PosterClickListener. It opens
 * NewsDetailActivity with the article's title, message, formatted time, id and poster image URL.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Intent;

import com.torrovia.doorbellphone.NewsDetailActivity;
import com.torrovia.doorbellphone.net.body.bean.GetInfoBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.UserUtilLib;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

class ArticleInfoCallback implements HttpResultCallback {
    final PosterClickListener poster;

    ArticleInfoCallback(PosterClickListener poster) {
        this.poster = poster;
    }

    @Override
    public void success(CommonBean object) {
        // The response must be the GetInfoBean for the info request, because it is cast without a
        // check.
        GetInfoBean bean = (GetInfoBean) object;
        // position % size maps the pager page back to an item, using the same wrap the carousel
        // uses.
        String id = poster.adapter.items.get(poster.position % poster.size).getId();
        Intent intent = new Intent(poster.adapter.activity, NewsDetailActivity.class);
        String stime = poster.adapter.items.get(poster.position % poster.size).getStime();
        // Extras are added only when the item has a start time; without one, the detail screen
        // opens with none.
        if (stime != null) {
            String formattime = UserUtilLib.timeLong2Str(stime);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("msg", bean.getMsg());
            intent.putExtra("formattime", formattime);
            intent.putExtra("id", id);
            intent.putExtra("imageUrl", poster.imageUrl);
        }
        // The screen is started only while the adapter still holds an activity.
        if (poster.adapter.activity != null) {
            poster.adapter.activity.startActivity(intent);
        }
    }

    @Override
    public void faile() {

    }
}
