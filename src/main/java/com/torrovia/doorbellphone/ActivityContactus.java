/*
 * Shows a contact screen with a back button and a tappable image. Tapping the image opens a
 * customer-service chat through the WeChat open SDK, but only when the installed app reports a
 * high enough API support level. Analytics page start and end are recorded in onResume and
 * onPause.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.calvetra.smarthome.R;

public class ActivityContactus extends BaseActivity implements View.OnClickListener   {
	/**
	 * Sets the title and shows the back button with its text cleared.
	 */
	private void initViews() {

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.lianxiwomen);
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		backBtn.setText("");
	}

	/**
	 * If the reported support level is below the threshold, the method returns without sending a
	 * request or showing any message.
	 */
	private void openCustomerService() {
		IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		int wxSdkVersion = wxAPI.getWXAppSupportAPI();
		if (wxSdkVersion >= 671090490) {
			WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
			req.corpId = "YOUR_CORP_ID"; // 企业ID
			req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID?enc_scene=YOUR_ENC_SCENE"; // 客服URL

			wxAPI.sendReq(req);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.qrImage) {
			openCustomerService();
		}

	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // The image listener is registered here and the back button's in initViews; both lead to
        // onClick.
        findViewById(R.id.qrImage).setOnClickListener(this);
		initViews();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one used in onResume, so each visit is recorded as one span.
		AnalyticsUtils.onPageEnd("page_feadback");
		AnalyticsUtils.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onPageStart("page_feadback");
		AnalyticsUtils.onResume(this);
	}
}
