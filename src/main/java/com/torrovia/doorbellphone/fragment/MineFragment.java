/*
 * Shows the "mine" page: a share entry that opens a share panel through the OnekeyShare library,
 * and an image whose background depends on the stored house type. The view fields are filled in
 * onViewCreated, the share click goes through onClick to showSharePanel, and onResume refreshes
 * the image each time the page returns. A single instance is kept in a static field: getInstance
 * creates it on first call, and onDestroy clears it so the next call builds a new fragment.
 */
package com.torrovia.doorbellphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torrovia.doorbellphone.diywidget.RatioImageView;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.qq.e.R;

/**
 * 我的页面：提供分享应用入口，并按房屋类型显示图片
 */
public class MineFragment extends BaseFragment {
    private TextView shareView;
    private RatioImageView houseTypeImage;

    /**
     * Shared instance handed out by getInstance; it is null before the first call and again after
     * onDestroy.
     */
    private static MineFragment instance;

    public static MineFragment getInstance()
    {
    	if(instance == null)
    		instance = new MineFragment();
    	return instance;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(net.calvetra.smarthome.R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist only once inflation has finished, so the lookups and the click listener
        // are set up here and not in onCreateView.
        initView(view);
    }


    private void initView(View view) {
        shareView = (TextView)view.findViewById(net.calvetra.smarthome.R.id.tv_fragmentmine_share);
        houseTypeImage = (RatioImageView) view.findViewById(net.calvetra.smarthome.R.id.riv_fragmentmine);
        // The fragment itself is the listener, so taps arrive in onClick below.
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first; only the share entry is handled here, and any other
        // id falls through to default.
        super.onClick(view);
    	switch (view.getId()) {
         case net.calvetra.smarthome.R.id.tv_fragmentmine_share:
        	 // The analytics event is recorded on every tap, even when the fragment is detached
        	 // and no panel is shown.
        	 AnalyticsUtils.onEvent(getActivity(), "btn_click_share_app");
        	 // showSharePanel calls getString and getActivity, which need the fragment to be
        	 // attached, so the share panel is skipped when it is not.
        	 if (this.isAdded()) {
        		 showSharePanel();
			}
            break;
        default:
            break;
        }
    }

    private void showSharePanel() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(getString(R.string.app_name));
        // 图片的网络路径
        oks.setImageUrl("http://www.vendor.example/share.png");
        // 标题的网络链接
        String url = "http://web.vendor.example/mobile/apk/download?appType=1";
        // The same download address is used for both the title link and the shared link.
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(getString(net.calvetra.smarthome.R.string.share_app_url));
        // 分享链接
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The house type is stored as a string, so "1", "2" and "3" are compared as text. Any
        // other value, including null or an empty string, matches no branch and leaves the
        // background as it was.
        String houseType = readPref("user_house_type");
        if ("1".equals(houseType)) {
            houseTypeImage.setBackground(getActivity().getResources().getDrawable(net.calvetra.smarthome.R.drawable.mine_icon_hz));
        }
        else if ("2".equals(houseType)) {
            houseTypeImage.setBackground(getActivity().getResources().getDrawable(net.calvetra.smarthome.R.drawable.mine_icon_cy));
        }
        else if ("3".equals(houseType)) {
            houseTypeImage.setBackground(getActivity().getResources().getDrawable(net.calvetra.smarthome.R.drawable.mine_icon_zk));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    	// Clearing the static reference stops getInstance from returning a destroyed fragment; the
    	// next call creates a fresh one.
    	instance = null;
    }
}
