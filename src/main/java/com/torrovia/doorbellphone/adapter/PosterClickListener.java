/*
 * Handles a tap on a carousel poster. It finds the item for the page and, if that item has an id,
 * requests the article info with the adapter's token, passing the result to ArticleInfoCallback.
 */
package com.torrovia.doorbellphone.adapter;

import android.text.TextUtils;
import android.view.View;

import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;

class PosterClickListener implements View.OnClickListener {
    final FragmentDiscoverViewPagerAdapter adapter;
    final int position;
    final int size;
    final String imageUrl;
    PosterClickListener(FragmentDiscoverViewPagerAdapter adapter, int position, int size, String imageUrl) {
        this.adapter=adapter;
        this.position=position;
        this.size=size;
        this.imageUrl = imageUrl;
    }
    @Override
    public void onClick(View view) {
        // Wraps the page into the list; for example, page 7 with 3 items gives item 1.
        String id = adapter.items.get(position % size).getId();
        // Tapping an item with no id does nothing.
        if (TextUtils.isEmpty(id))
            return;
        nHttpClient.getInfo(adapter.token, id, new NHttpResponseHandlerCallBack(adapter.activity, new ArticleInfoCallback(this)));
    }
}
