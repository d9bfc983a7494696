/*
 * Renders a TT native feed ad into an inflated layout holding an image, logo, title and
 * description. The layout is inflated once and reused by both getView and attach, so either can be
 * called first. attach fills the views from the ad, registers the image as the clickable area, and
 * forwards clicks and impressions to the operation-listener proxy. onHandleShow places the layout
 * in the game's banner container.
 */
package com.cmcm.cmgame.adapter.toutiao.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.base.BaseAd;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdEventListener;
import com.cmcm.cmgame.ad.source.AdSource;
import com.cmcm.cmgame.image.loader.ImageLoader;
import com.cmcm.cmgame.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedAdHolder extends BaseAd<TTFeedAd> {

    /**
     * initViews sets all five view fields together. A null container means none of them are set
     * yet.
     */
    private ViewGroup container;
    private ImageView imageView;
    private ImageView logoView;
    private TextView descView;
    private TextView titleView;

    public FeedAdHolder(TTFeedAd target, AdInfo info, AdSource source) {
        super(target, info, source);
    }

    private void initViews() {
        if (container == null) {
            // Inflated with a null parent against the application context. The root's own layout
            // params are dropped, and the container it is later added to supplies them.
            container = (ViewGroup) LayoutInflater.from(AppInfo.getContext()).inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null);
            imageView = container.findViewById(R.id.cmgame_sdk_flow_ad_image);
            logoView = container.findViewById(R.id.cmgame_sdk_ad_logo);
            descView = container.findViewById(R.id.cmgame_sdk_ad_desc);
            titleView = container.findViewById(R.id.cmgame_sdk_ad_title);
        }
    }

    @Override
    protected void attach(Activity activity, final AdConfig adConfig, AdEventListener listener) {
        initViews();

        // Only the first image is loaded, and only when the list exists and its URL is non-empty.
        // Otherwise imageView keeps whatever it showed before.
        if (adTarget.getImageList() != null && !adTarget.getImageList().isEmpty()
                && !TextUtils.isEmpty(adTarget.getImageList().get(0).getImageUrl())) {
            ImageLoader.load(AppInfo.getContext(), adTarget.getImageList().get(0).getImageUrl(), imageView);
        }

        descView.setText(adTarget.getDescription());
        titleView.setText(adTarget.getTitle());
        logoView.setImageBitmap(adTarget.getAdLogo());

        List<View> clickableViews = new ArrayList<>();
        // The same one-element list is passed as both the click views and the creative-click
        // views. onAdClicked and onAdCreativeClick both report the same click to the proxy.
        clickableViews.add(imageView);

        adTarget.registerViewForInteraction(container, clickableViews, clickableViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                getAdOperationListenerProxy().onAdClicked();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                getAdOperationListenerProxy().onAdClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                getAdOperationListenerProxy().onAdShowed();
            }
        });
    }

    @Override
    public View getView() {
        initViews();
        return container;
    }

    @Override
    public void onHandleShow(Activity activity) {
        View view = getView();
        if (view != null && view.getParent() == null) {
            if (gameInfo != null && gameInfo.getBannerContainer() != null) {
                gameInfo.getBannerContainer().addView(view);
            }
        }
    }
}
